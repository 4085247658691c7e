/*
 * Keeps a calendar view of one task group as a list of pages: seven day pages for consecutive
 * dates beginning with the date taken from the current time, then an all page and a search page.
 * Initialize, contains and delete notices are passed to every page, and task counts are summed
 * over them. update re-files a changed task: remove first drops it from day and search pages whose
 * date no longer matches its next scheduled time, then insert adds it where the date does match
 * and adds any scheduled task to the all page. runMidnightTasks moves the day window forward one
 * day.
 */
package com.us.todo.viewmodels;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

import com.us.todo.BR;
import com.us.todo.DateUtil;
import com.us.todo.MainActivity;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.ScheduleTypes;
import com.us.todo.Task;
import com.us.todo.TaskGroup;

import java.util.Date;

public class TaskCalendarViewModel extends BaseTaskGroupViewModel {
    /**
     * Order matters: indexes 0 to 6 are day pages, 7 the all page and 8 the search page;
     * runMidnightTasks relies on the day pages sitting at 0 to 6.
     */
    public ObservableArrayList<BaseTaskCollectionViewModel> pageViewModels = new ObservableArrayList<>();
    public BaseTaskCollectionViewModel SelectedPageViewModel;

    public TaskCalendarViewModel(TaskGroup taskGroup) {
        super(taskGroup);

        Date now = new Date();
        Date startDate = DateUtil.getDate(now);
        Date endDate = DateUtil.addDays(startDate, 1);
        // Each pass gives the current start date to a page, then moves both bounds on a day;
        // endDate only carries the next start, so from date D the pages get D, D+1 up to D+6.
        for (int n = 0; n < 7; n++) {
            pageViewModels.add(new TaskCalendarPageViewModel(this, startDate));
            startDate = endDate;
            endDate = DateUtil.addDays(endDate, 1);
        }

        pageViewModels.add(new TaskCalendarAllViewModel(this));
        pageViewModels.add(new TaskCalendarSearchViewModel(this));

        // The first day page is selected at creation.
        SelectedPageViewModel = pageViewModels.get(0);
    }

    @Override
    public void initialize() {
        for (BaseTaskCollectionViewModel vm : pageViewModels) {
            vm.initialize();
        }
    }

    /**
     * A task shown on a day page and on the all page is counted once for each page it sits on.
     */
    public int getTaskCount() {
        int taskCount = 0;
        for (BaseTaskCollectionViewModel vm : pageViewModels) {
            taskCount += vm.getTaskCount();
        }
        return taskCount;
    }

    @Override
    @Bindable
    public String getTaskSize() {
        return "" + getTaskCount();
    }

    @Override
    public boolean contains(Task task) {
        for (BaseTaskCollectionViewModel collectionViewModel : pageViewModels) {
            if (collectionViewModel.contains(task)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTaskDeleted(int taskId) {
        for (BaseTaskCollectionViewModel collectionViewModel : pageViewModels) {
            collectionViewModel.onTaskDeleted(taskId);
        }
        // One taskSize notice is raised after every page has handled the deletion.
        notifyPropertyChanged(BR.taskSize);
    }

    @Override
    public String toString() {
        return taskGroup.name;
    }

    /**
     * Removing first means insert sees only pages where the task still belongs, so it either adds
     * the task there or attaches a recurring state to the entry already present.
     */
    public void update(Task task) {
            remove(task);
            insert(task);
            notifyPropertyChanged(BR.taskSize);
    }

    private void insert(Task task) {
        // Unscheduled tasks are not added anywhere, not even the all page, and remove never takes
        // tasks off the all page.
        if (task.schedule == null || task.schedule.type == ScheduleTypes.None) {
            return;
        }

        for (BaseTaskCollectionViewModel collectionViewModel : pageViewModels) {
            if (collectionViewModel instanceof TaskCalendarPageViewModel) {
                TaskCalendarPageViewModel tcpvm = (TaskCalendarPageViewModel) collectionViewModel;
                // The recurring state is looked up before the containment test because both
                // branches use it: to build a new entry or to attach to an existing one.
                ReaccuringTaskState rts = MainActivity.controller.getReaccuringTaskState(task, tcpvm.date);
                if (!tcpvm.contains(task)) {
                    Date nextScheduledTime = task.schedule.getNextScheduledTime(tcpvm.date);
                    if (nextScheduledTime != null && nextScheduledTime.getTime() > 0L) {
                        Date nextScheduledDate = DateUtil.getDate(nextScheduledTime);
                        // For a page dated D, a next scheduled time of D at 09:00 truncates to D
                        // and the task is inserted; a time on D+1 leaves this page untouched.
                        if (nextScheduledDate.getTime() == tcpvm.date.getTime()) {
                            tcpvm.insert(task, rts);
                        }
                    }
                } else {
                    // For a task already on the page, only a state whose date equals the page date
                    // is attached.
                    if (rts != null && rts.date.getTime() == tcpvm.date.getTime()) {
                        tcpvm.addReaccuringTaskState(task, rts);
                    }
                }
            }
            if (collectionViewModel instanceof TaskCalendarSearchViewModel) {
                TaskCalendarSearchViewModel tcsvm = (TaskCalendarSearchViewModel) collectionViewModel;
                ReaccuringTaskState rts = null;
                // The search page may have no date or a non-positive one; then rts stays null and
                // nothing new is inserted there.
                if (tcsvm.date != null && tcsvm.date.getTime() > 0L) {
                    rts = MainActivity.controller.getReaccuringTaskState(task, tcsvm.date);
                }
                if (!tcsvm.contains(task)) {
                    if (tcsvm.date != null && tcsvm.date.getTime() > 0L) {
                        Date nextScheduledTime = task.schedule.getNextScheduledTime(tcsvm.date);
                        // As on the day pages, the next scheduled time, truncated to its date, must
                        // equal the search date.
                        if (nextScheduledTime != null && nextScheduledTime.getTime() > 0L && DateUtil.getDate(nextScheduledTime).getTime() == tcsvm.date.getTime()) {
                            tcsvm.insert(task, rts);
                        }
                    }
                } else {
                    // rts is only non-null when the search date passed the check above, so the
                    // date is known to be set when it is compared here.
                    if (rts != null && rts.date.getTime() == tcsvm.date.getTime()) {
                        tcsvm.addReaccuringTaskState(task, rts);
                    }
                }
            }
            if (collectionViewModel instanceof TaskCalendarAllViewModel) {
                TaskCalendarAllViewModel tcavm = (TaskCalendarAllViewModel) collectionViewModel;
                // The all page takes every scheduled task it does not already hold, whatever its
                // date.
                if (!tcavm.contains(task)) {
                    tcavm.insert(task);
                }
            }
        }
    }

    /**
     * A day or search page drops the task when it has no schedule, no positive next scheduled
     * time, or a next scheduled date differing from the page date; otherwise it is kept.
     */
    private void remove(Task task) {
        for (BaseTaskCollectionViewModel collectionViewModel : pageViewModels) {
            if (collectionViewModel instanceof TaskCalendarPageViewModel) {
                TaskCalendarPageViewModel tcpvm = (TaskCalendarPageViewModel) collectionViewModel;
                if (tcpvm.contains(task)) {
                    if (task.schedule != null) {
                        Date nextScheduledTime = task.schedule.getNextScheduledTime(tcpvm.date);
                        if (nextScheduledTime != null && nextScheduledTime.getTime() > 0L) {
                            Date nextScheduledDate = DateUtil.getDate(nextScheduledTime);
                            if (nextScheduledDate.getTime() != tcpvm.date.getTime()) {
                                tcpvm.remove(task);
                            }
                        } else {
                            tcpvm.remove(task);
                        }
                    } else {
                        tcpvm.remove(task);
                    }
                }
            }
            if (collectionViewModel instanceof TaskCalendarSearchViewModel) {
                TaskCalendarSearchViewModel tcsvm = (TaskCalendarSearchViewModel) collectionViewModel;
                if (tcsvm.contains(task)) {
                    if (task.schedule != null) {
                        // Without a usable search date, the search page drops every task it holds
                        // as it is updated.
                        if (tcsvm.date != null && tcsvm.date.getTime() > 0L) {
                            Date nextScheduledTime = task.schedule.getNextScheduledTime(tcsvm.date);
                            if (nextScheduledTime != null && nextScheduledTime.getTime() > 0L) {
                                Date nextScheduledDate = DateUtil.getDate(nextScheduledTime);
                                if (nextScheduledDate.getTime() != tcsvm.date.getTime()) {
                                    tcsvm.remove(task);
                                }
                            } else {
                                tcsvm.remove(task);
                            }
                        } else {
                            tcsvm.remove(task);
                        }
                    } else {
                        tcsvm.remove(task);
                    }
                }
            }
        }
    }

    public void runMidnightTasks() {
        if (pageViewModels.get(0) instanceof TaskCalendarPageViewModel) {
            // The new page's date is seven days after the first page, so pages D to D+6 become D+1
            // to D+7.
            Date date = DateUtil.addDays(((TaskCalendarPageViewModel) pageViewModels.get(0)).date, 7);
            pageViewModels.remove(0);
            // After removing index 0 the six remaining day pages occupy 0 to 5, so index 6 puts
            // the new day just before the all page.
            pageViewModels.add(6, new TaskCalendarPageViewModel(this, date));
        }
    }
}
