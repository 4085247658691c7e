/*
 * Wraps one Task for data binding, optionally paired with a recurring-task state for a given date.
 * With a state present, completion, state id and assignee are read from that state; without one,
 * from the task. A MyObservable registered on the task makes onPropertyChanged re-raise the
 * derived bindable properties. Saves and completion changes send a copy of the task, together with
 * date, to the shared controller.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;
import android.databinding.Observable;

import com.us.openserver.Level;
import com.us.todo.BR;
import com.us.todo.MainActivity;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.Task;
import com.us.todo.TaskState;

import java.util.Date;

public class TaskViewModel extends BaseViewModel implements IPropertyChanged {
    private MyObservable myObservable;
    public BaseTaskGroupViewModel groupViewModel;
    public Task task;
    public ReaccuringTaskState rts;
    public Date date;

    @Bindable
    public boolean isSaved;

    public TaskViewModel(BaseTaskGroupViewModel groupViewModel, Task task, ReaccuringTaskState rts) {
        this.groupViewModel = groupViewModel;
        this.task = task;

        myObservable = new MyObservable(this);
        this.task.addOnPropertyChangedCallback(myObservable);

        // Without a recurring state, date stays null and is passed as null to the controller on
        // save.
        if (rts != null) {
            date = rts.date;
            this.rts = rts;
        }

        // Only tasks that already have a positive id count as saved.
        this.isSaved = task.id > 0;
    }

    public TaskViewModel(TaskViewModel vm) {
        // The copy gets its own Task but drops the recurring state and date.
        this (vm.groupViewModel, new Task(vm.task), null);
    }

    //
    // properties
    //

    @Bindable
    public boolean isComplete() {
        return rts == null ? task.isComplete() : rts.isComplete();
    }

    /**
     * The value is compared with the source isComplete reads from; in both cases a copy of the
     * task with the new value goes to the controller, and any exception is logged, not thrown.
     */
    public void setIsComplete(boolean value) {
        try {
            if (rts == null) {
                if (task.isComplete() != value) {
                    Task updatedTask = new Task(task);
                    updatedTask.setIsComplete(value);
                    MainActivity.controller.setAsync(updatedTask, date);
                }
            } else {
                if (rts.isComplete() != value) {
                    Task updatedTask = new Task(task);
                    updatedTask.setIsComplete(value);
                    MainActivity.controller.setAsync(updatedTask, date);
                }
            }
        } catch (Exception ex) {
            MainActivity.controller.onLogMessage(Level.Error, ex.getMessage());
        }
    }

    @Bindable
    public TaskState getState() {
        // State ids start at 1, so id 1 maps to the first entry of taskStates.
        return MainActivity.controller.taskStates[task.getStateId() - 1];
    }

    public int getStateId() {
        return rts == null ? task.getStateId() : rts.getStateId();
    }

    public void setStateId(int value) {
        if (rts == null) {
            task.setStateId(value);
        } else {
            rts.setStateId(value);
        }
    }

    @Bindable
    public String getIsCompleteString() {
        return isComplete() ? "Completed" : "Todo";
    }

    public ReaccuringTaskState getReaccuringTaskState() {
        return rts;
    }

    public void setReaccuringTaskState(ReaccuringTaskState value) {
        rts = value;
    }

    public void setIsSaved(boolean value) {
        // A notice is raised only when the value really changes.
        if (isSaved != value) {
            isSaved = value;
            notifyPropertyChanged(BR.isSaved);
        }
    }

    /**
     * Unsaved tasks cannot be dragged.
     */
    public boolean canDrag() {
        return isSaved;
    }

    @Bindable
    public AccountViewModel getOwnerViewModel() {
        return MainActivity.controller.getAccountViewModel(task.ownerId);
    }

    @Bindable
    public AccountViewModel getAssignedViewModel() {
        return MainActivity.controller.getAccountViewModel(rts == null ? task.assignedId : rts.accountId);
    }

    public TaskState[] getStates() {
        return MainActivity.controller.taskStates;
    }

    public String getDateCreatedString() {
        return task.dateCreated.toString();
    }

    public String getDateUpdatedString() {
        return task.dateUpdated.toString();
    }

    public String getDateStateUpdatedString() {
        return task.dateStateUpdated.toString();
    }

    //
    // actions
    //

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Whichever task property changed, all four derived properties are re-raised.
        notifyPropertyChanged(BR.assignedViewModel);
        notifyPropertyChanged(BR.state);
        notifyPropertyChanged(BR.isComplete);
        notifyPropertyChanged(BR.isCompleteString);
    }

    public void delete() throws Exception {
        MainActivity.controller.delete(task);
    }

    public void save() throws Exception {
        // Clean tasks are not sent. Empty text deletes an existing task and silently drops a new
        // one. A new task copies back the result of set so it takes on the stored values. isSaved
        // is set directly here, so no isSaved notice is raised.
        if (task.getIsDirty()) {
            Task updateTask = new Task(task);
            if (updateTask.text == null || updateTask.text.isEmpty()) {
                if (!updateTask.isNew()) {
                    delete();
                }
            } else {
                if (updateTask.isNew()) {
                    task.copyFrom(MainActivity.controller.set(updateTask, date));
                } else {
                    MainActivity.controller.set(updateTask, date);
                }
                isSaved = true;
            }
        }
    }

    //
    // ToString override
    //

    @Override
    public String toString() {
        return task.text;
    }

}
