package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.us.todo.viewmodels.TaskCalendarPageViewModel;
import com.us.todo.viewmodels.TaskCalendarSearchViewModel;
import com.us.todo.viewmodels.TaskCalendarViewModel;
import com.us.todo.viewmodels.TaskViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * The calendar view model places a scheduled task on the day page of its next occurrence.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCalendarViewModelTest {
    private TaskCalendarViewModel calendar;

    @After
    public void dropController() {
        MainActivity.controller = null;
    }

    private TaskCalendarPageViewModel page(int n) {
        return (TaskCalendarPageViewModel) calendar.pageViewModels.get(n);
    }

    /**
     * Asserts that only day page n lists the task, and that its state is the one for that day.
     */
    private void assertOnlyOnPage(int n, Task task) {
        for (int i = 0; i < 7; i++)
            assertEquals("page " + i, i == n, page(i).contains(task));
        assertEquals(page(n).date, page(n).get(task.id).rts.date);
    }

    @Test
    public void scheduledTaskIsPlacedOnItsDay() throws Exception {
        MainActivity.controller = new MyController(null);
        Schema schema = new Schema();
        Field f = MyController.class.getDeclaredField("schema");
        f.setAccessible(true);
        f.set(MainActivity.controller, schema);
        calendar = new TaskCalendarViewModel(new TaskGroup(1, 7, TaskGroup.CALENDAR, new Date(), new Date()));
        MainActivity.controller.listViewModels.add(calendar);

        Task task = new Task(5, 7, 7, 1, TaskStates.Assigned, "Dentist", (short) 1, (short) 1, new Date(), new Date(), new Date());
        task.schedule = new Schedule(0, ScheduleTypes.Once, page(2).date, 36000000L, null, (byte) 0, (byte) 0, null, null);
        schema.tasks.put(task.id, task);
        calendar.update(task);
        assertOnlyOnPage(2, task);

        // Moved to day 4, where the day's stored state is Complete.
        schema.reaccuringTaskStates.put(9, new ReaccuringTaskState(9, 5, 7, TaskStates.Complete, page(4).date));
        task.schedule.date = page(4).date;
        calendar.update(task);
        assertOnlyOnPage(4, task);
        assertTrue(page(4).get(task.id).isComplete());

        // The search page lists the day's tasks through MyController.getTasks.
        TaskCalendarSearchViewModel search = (TaskCalendarSearchViewModel) calendar.pageViewModels.get(8);
        search.setDate(page(4).date);
        assertEquals(1, search.tasks.size());
        TaskViewModel found = search.tasks.get(0);
        assertEquals(task, found.task);
        assertTrue(found.isComplete());
        search.setDate(page(3).date);
        assertEquals(0, search.tasks.size());
        // Moved onto the searched day, at its time of day, it joins the search page.
        task.schedule.date = page(3).date;
        calendar.update(task);
        assertEquals(1, search.tasks.size());
    }
}
