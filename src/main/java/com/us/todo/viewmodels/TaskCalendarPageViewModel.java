/*
 * Task list for one calendar date, sharing the group and members of its TaskCalendarViewModel and
 * titled with the day of the week. Tasks are inserted with their recurring-task state after the
 * last saved task. New tasks are scheduled once on this page's date, and addReaccuringTaskState
 * attaches state to a task already in the list.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;

import com.us.todo.DateUtil;
import com.us.todo.MainActivity;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.Schedule;
import com.us.todo.ScheduleTypes;
import com.us.todo.Task;

import java.util.Date;

public class TaskCalendarPageViewModel extends BaseTaskCollectionViewModel {
    public Date date;

    private TaskCalendarViewModel calendarViewModel;

    public TaskCalendarPageViewModel(TaskCalendarViewModel calendarViewModel, Date date) {
        this.calendarViewModel = calendarViewModel;
        this.date = date;
        this.taskGroup = calendarViewModel.taskGroup;
        this.members = calendarViewModel.members;
    }

    @Bindable
    public String getName() {
        return DateUtil.getDayOfWeekAsString(date);
    }

    @Override
    public void initialize() {
    }

    public void insert(Task task, ReaccuringTaskState rts) {
        BaseTaskGroupViewModel vm = MainActivity.controller.getBaseTaskGroupViewModel(task.groupId);
        // A task whose group the controller does not know is dropped without an error.
        if (vm == null)
            return;
        // getInsertIndex places the item after the last saved task and ahead of any unsaved ones.
        tasks.add(getInsertIndex(), new TaskViewModel(vm, task, rts));
    }

    @Override
    public Task createNewTask() {
        Task task = new Task(MainActivity.controller.accountViewModel.account.id, taskGroup.id, (short)0, getNextSortOrder());

        task.groupName = taskGroup.name;
        task.schedule = new Schedule();
        task.schedule.type = ScheduleTypes.Once;
        // Cloned so that later changes to the task's date do not move this page's date.
        task.schedule.date = (Date)date.clone();
        return task;
    }

    @Override
    public short getNextSortOrder() {
        short maxSortOrderValue = 0;
        for (TaskViewModel vm : tasks) {
            maxSortOrderValue = (short)Math.max(maxSortOrderValue, vm.task.sortOrderEx);
        }
        return (short)(maxSortOrderValue + 1);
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
