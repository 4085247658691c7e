/*
 * Task list titled "All" that shares the task group and member list of a TaskCalendarViewModel.
 * The members field is the same list object, so a change shows in both. New tasks are created as
 * one-off tasks for today, and their sort order comes from sortOrderEx instead of sortOrder.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;

import com.us.todo.DateUtil;
import com.us.todo.MainActivity;
import com.us.todo.Schedule;
import com.us.todo.ScheduleTypes;
import com.us.todo.Task;

import java.util.Date;

public class TaskCalendarAllViewModel extends BaseTaskCollectionViewModel {
    private TaskCalendarViewModel calendarViewModel;

    @Bindable
    public String getName() {
        return "All";
    }

    public void insert(Task task) {
    }

    @Override
    public void initialize() {
    }

    public TaskCalendarAllViewModel(TaskCalendarViewModel calendarViewModel) {
        this.calendarViewModel = calendarViewModel;
        this.taskGroup = calendarViewModel.taskGroup;
        this.members = calendarViewModel.members;
    }

    @Override
    public Task createNewTask() {
        // The owner id is the controller's current account, not the group's accountId.
        Task task = new Task(MainActivity.controller.accountViewModel.account.id, taskGroup.id, (short)0, getNextSortOrder());

        Date now = new Date();

        task.groupName = taskGroup.name;
        task.schedule = new Schedule();
        task.schedule.type = ScheduleTypes.Once;
        // Schedules the task once, on the date that DateUtil.getDate derives from the current
        // time.
        task.schedule.date = DateUtil.getDate(now);
        return task;
    }

    @Override
    public short getNextSortOrder() {
        // Same rule as the base class but over sortOrderEx, so an empty list still gives 1.
        short maxSortOrderValue = 0;
        for (TaskViewModel vm : tasks) {
            maxSortOrderValue = (short)Math.max(maxSortOrderValue, vm.task.sortOrderEx);
        }
        return (short)(maxSortOrderValue + 1);
    }
}
