/*
 * Base for view models that show a list of TaskViewModel items for one task group. It keeps the
 * observable task list and offers lookups and removal by task id, the count of saved tasks used as
 * the size text, the next sort order for a new task, and the index where a new item should go.
 * Subclasses supply createNewTask and may change how the sort order is derived.
 */
package com.us.todo.viewmodels;

import android.databinding.ObservableArrayList;

import com.us.todo.BR;
import com.us.todo.Task;
import com.us.todo.TaskGroup;

public abstract class BaseTaskCollectionViewModel extends BaseTaskGroupViewModel {
    //
    //  Data
    //
    public ObservableArrayList<TaskViewModel> tasks;

    public int getTaskCount() {
        int count = 0;
        for (TaskViewModel vm : tasks) {
            // Only saved tasks are counted, so unsaved entries in the list do not change the size.
            if (vm.isSaved)
                count++;
        }
        return count;
    }

    @Override
    public String getTaskSize() {
        return "" + getTaskCount();
    }

    public TaskViewModel selectedTaskItem;
    public TaskViewModel getSelectedTaskItem() { return selectedTaskItem; }
    public void setSelectedTaskItem(TaskViewModel value) {
        if (selectedTaskItem != value)
            selectedTaskItem = value;
    }

    //
    //  Helper Methods
    //
    public short getNextSortOrder() {
        // Starts at 0, so an empty list gives 1, and sort orders 3 and 7 give 8. Because of the
        // short cast, a maximum of 32767 comes back as -32768.
        short maxSortOrderValue = 0;
        for (TaskViewModel vm : tasks) {
            maxSortOrderValue = (short)Math.max(maxSortOrderValue, vm.task.sortOrder);
        }
        return (short)(maxSortOrderValue + 1);
    }

    public Task createNewTask() { return null;}


    // Constructor
    protected BaseTaskCollectionViewModel() {
        tasks = new ObservableArrayList<TaskViewModel>();
    }

    public BaseTaskCollectionViewModel(TaskGroup taskGroup) {
        super(taskGroup);
        tasks = new ObservableArrayList<TaskViewModel>();
    }

    public boolean contains(Task task) {
        for(TaskViewModel tvm : tasks) {
            // Matches on id rather than object identity, so a different Task instance with the
            // same id counts as contained.
            if (tvm.task.id == task.id)
                return true;
        }
        return false;
    }


    public TaskViewModel get(int taskId) {
        for(TaskViewModel tvm : tasks)
        {
            if (tvm.task.id == taskId)
                return tvm;
        }
        return null;
    }

    public void onTaskDeleted(int taskId) {
        for (TaskViewModel tvm : tasks) {
            if (tvm.task.id == taskId) {
                // Returning right after the removal ends the loop before the iterator sees the
                // changed list, which would otherwise throw ConcurrentModificationException; only
                // the first match is removed.
                tasks.remove(tvm);
                notifyPropertyChanged(BR.taskSize);
                return;
            }
        }
    }

    protected int getInsertIndex() {
        // Returns the slot after the last saved task. Saved flags true, false, true, false give 3,
        // and a list with no saved task gives 0, so new items go after the saved ones but ahead of
        // any trailing unsaved ones.
        int insertIndex = 0;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).isSaved)
                insertIndex = i + 1;
        }
        return insertIndex;
    }

    public void remove(Task task) {
        for (TaskViewModel vm : tasks) {
            if (vm.task.id == task.id) {
                // Unlike onTaskDeleted, this sends no size notification.
                tasks.remove(vm);
                return;
            }
        }
    }
}
