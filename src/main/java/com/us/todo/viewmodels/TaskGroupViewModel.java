/*
 * View model for a plain task group: it builds new tasks for the group, inserts task view models
 * at the index from getInsertIndex, and passes group deletion, member removal, member lookup and
 * invitations to the shared controller.
 */
package com.us.todo.viewmodels;

import com.us.todo.BR;
import com.us.todo.MainActivity;
import com.us.todo.Task;
import com.us.todo.TaskGroup;

public class TaskGroupViewModel extends BaseTaskCollectionViewModel {
    public TaskGroupViewModel(TaskGroup taskGroup) {
        super(taskGroup);
    }

    /**
     * The group is copied with TaskGroup's copy constructor, but the members and tasks lists are
     * the same objects as in vm, so changes to them show in both.
     */
    public TaskGroupViewModel(TaskGroupViewModel vm) {
        this.taskGroup = new TaskGroup(vm.taskGroup);
        this.members = vm.members;
        this.tasks = vm.tasks;
    }

    @Override
    public void initialize() {
    }

    @Override
    public Task createNewTask() {
        // The task gets the signed-in account id, this group's id and the next sort order in the
        // group.
        Task task = new Task(MainActivity.controller.accountViewModel.account.id, taskGroup.id, getNextSortOrder(), (short) 0);
        task.groupName = taskGroup.name;
        return task;
    }

    public void insert(Task task) {
        // Tasks already present are ignored and raise no notice; new entries carry no recurring
        // state.
        if (!contains(task)) {
            tasks.add(getInsertIndex(), new TaskViewModel(this, task, null));
            notifyPropertyChanged(BR.taskSize);
        }
    }

    public void delete() throws Exception {
        MainActivity.controller.delete(this);
    }

    public void delete(MemberViewModel memberViewModel) throws Exception {
        MainActivity.controller.unassignAccountFromTaskGroup(taskGroup, memberViewModel.getAccount());
    }

    public AccountViewModel[] getAvailableMembers() throws Exception {
        return MainActivity.controller.getAvailableMembers(this);
    }

    public void invite(String userName) throws Exception {
        MainActivity.controller.invite(userName, taskGroup);
    }

}
