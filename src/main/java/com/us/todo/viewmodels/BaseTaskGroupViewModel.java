/*
 * Base for view models of one task group. It holds the group, an observable member list, and
 * bindable getters for the size text, the owner's image and the created and updated dates. Account
 * data is looked up through MainActivity.controller by the group's accountId on every call, so the
 * image follows whatever that lookup returns at the time.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;

import com.us.todo.MainActivity;
import com.us.todo.Task;
import com.us.todo.TaskGroup;

public abstract class BaseTaskGroupViewModel extends BaseViewModel {
    // Data
    public ObservableArrayList<MemberViewModel> members;
    public TaskGroup taskGroup;

    // State
    @Bindable
    public abstract String getTaskSize();

    @Bindable
    public Bitmap getImage() {
        AccountViewModel avm = getAccountViewModel();
        // avm is dereferenced without a check, so the controller must know the group's accountId.
        return avm.image;
    }

    // Constructors
    protected BaseTaskGroupViewModel() {
        members = new ObservableArrayList<MemberViewModel>();
    }

    protected BaseTaskGroupViewModel(TaskGroup taskGroup) {
        members = new ObservableArrayList<MemberViewModel>();
        this.taskGroup = taskGroup;
    }

    public void initialize() {
    }

    // API
    public abstract boolean contains(Task task);
    public abstract void onTaskDeleted(int taskId);

    public AccountViewModel getAccountViewModel() {
        return MainActivity.controller.getAccountViewModel(taskGroup.accountId);
    }

    public Bitmap getDuplicateGroupOwnerImage() {
        // Returns a bitmap only when another group in the controller's list, with a different id,
        // has the same name; the bitmap is the one for this group's own accountId. If there is no
        // such group the result is null.
        for (BaseTaskGroupViewModel vm : MainActivity.controller.listViewModels) {
            if (vm.taskGroup.id != taskGroup.id) {
                if (vm.taskGroup.name.equals(taskGroup.name)) {
                    AccountViewModel avm = MainActivity.controller.getAccountViewModel(taskGroup.accountId);
                    return avm.image;
                }
            }
        }
        return null;
    }

    @Bindable
    public String getDateCreatedString() {
        // Uses Date.toString, so the text is in the device's default time zone and a fixed English
        // format.
        return taskGroup.dateCreated.toString();
    }

    @Bindable
    public String getDateUpdatedString() {
        return taskGroup.dateUpdated.toString();
    }

    @Override
    public String toString() {
        return taskGroup.name;
    }
}
