/*
 * Pairs a group member record with its account view model and builds the name shown for the
 * member.
 */
package com.us.todo.viewmodels;

import com.us.todo.Account;
import com.us.todo.TaskGroupMember;

public class MemberViewModel extends BaseViewModel {
    public Account getAccount() {
        return accountViewModel.account;
    }

    public TaskGroupMember member;
    public AccountViewModel accountViewModel;

    public String getDisplayString() {
        // A member counts as joined only with a join date after the epoch; a null or zero date
        // adds the pending marker after the user name.
        if (member.dateJoined != null && member.dateJoined.getTime() > 0)
           return accountViewModel.account.userName;
        else
            return accountViewModel.account.userName + "    (Pending)";
    }

    public MemberViewModel(AccountViewModel accountViewModel, TaskGroupMember member) {
        this.accountViewModel = accountViewModel;
        this.member = member;
    }
}
