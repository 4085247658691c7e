/*
 * Task list titled "Search" that holds the tasks for one chosen day. setDate replaces the list
 * with the tasks the controller returns from that date up to one day later, and insert and
 * addReaccuringTaskState then add or update entries.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;

import com.us.todo.MainActivity;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.Task;

import java.util.Calendar;
import java.util.Date;

public class TaskCalendarSearchViewModel extends BaseTaskCollectionViewModel {
    public Date date;

    private TaskCalendarViewModel calendarViewModel;

    @Bindable
    public String getName() {
        return "Search";
    }

    public void setDate(Date value) {
        // Dates are compared by millisecond value, so setting an equal Date object does not reload
        // the list.
        if (date == null || date.getTime() != value.getTime()) {
            date = value;
            this.tasks.clear();
            // A null or non-positive date leaves the list empty.
            if (date != null && date.getTime() > 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Calendar.add keeps the time of day across month ends and daylight-saving
                // changes, so the range is one calendar day, which is not always exactly 24 hours.
                c.add(Calendar.DAY_OF_MONTH, 1);   // Add one day to get the end of the search range
                Date nextDay = c.getTime();


                for (TaskViewModel tvm : MainActivity.controller.getTasks(date, nextDay)) {
                    tasks.add(tvm);
                }
            }
        }
    }

    public void insert(Task task, ReaccuringTaskState rts) {
        BaseTaskGroupViewModel vm = MainActivity.controller.getBaseTaskGroupViewModel(task.groupId);
        if (vm == null)
            return;
        // Appended at the end, whereas the page view model inserts after the last saved task.
        tasks.add(new TaskViewModel(vm, task, rts));
    }

    public TaskCalendarSearchViewModel(TaskCalendarViewModel calendarViewModel) {
        this.calendarViewModel = calendarViewModel;
        this.taskGroup = calendarViewModel.taskGroup;
        this.members = calendarViewModel.members;
    }

    public void addReaccuringTaskState(Task task, ReaccuringTaskState rts) {
        for (TaskViewModel vm : tasks) {
            // Only the first task with this id is updated; if the id is not in the list, nothing
            // happens.
            if (vm.task.id == task.id) {
                vm.rts = rts;
                return;
            }
        }
    }
}
