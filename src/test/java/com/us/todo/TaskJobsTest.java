package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.us.todo.activities.NewTaskActivity;
import com.us.todo.activities.SelectTaskAssignedToActivity;
import com.us.todo.activities.TaskActivity;
import com.us.todo.activities.TasksActivity;
import com.us.todo.viewmodels.MemberViewModel;
import com.us.todoserver.TodoObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskJobsTest extends AppTestBase {
    /** Signs alice in and opens her group of that name from the main list. */
    private TasksActivity openGroup(String name) throws Exception {
        signIn("alice", "alice123");
        RecyclerView groups = main.findViewById(R.id.lvwTaskGroups);
        // Its result is discarded; the call is made only for its effect on the list before its
        // children are walked.
        rows(groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Matches on "name |" so a group is chosen by its whole name, not by a longer name
            // that starts with it.
            if (texts(groups.getChildAt(i)).startsWith(name + " |"))
                groups.getChildAt(i).performClick();
        }
        return (TasksActivity) open(main);
    }

    private List<String> groupRows() {
        return rows((RecyclerView) main.findViewById(R.id.lvwTaskGroups));
    }

    /** The row of the task with that text, or null. */
    private static View row(TasksActivity tasks, String text) {
        RecyclerView list = tasks.findViewById(R.id.lvwTasks);
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The match is on the exact task text, and the first matching child wins. Null means
            // no laid-out row shows that text, which is how removals are asserted.
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtTaskText)).getText().toString()))
                return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the row is checked and struck through; null when it shows only one of them. */
    private static Boolean shownComplete(View row) {
        boolean struck = (((TextView) row.findViewById(R.id.txtTaskText)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        // Checked and struck both true gives TRUE, and both false gives FALSE. A mismatch gives
        // null, which fails assertEquals(true or false) and the == Boolean.TRUE or FALSE tests.
        return struck == ((CheckBox) row.findViewById(R.id.chkCompleteTask)).isChecked() ? struck : null;
    }

    private Task stored(String text) {
        // Holds data()'s monitor while walking its task map, as AccountManagerObject does for its
        // reads, so the map isn't read mid-change.
        synchronized (data()) {
            for (Task task : data().tasks.values()) {
                if (task.text.equals(text))
                    return task;
            }
        }
        return null;
    }

    /** Picks the state, then the assignee through the picker, on a NewTaskActivity or TaskActivity. */
    private void pick(Activity screen, Runnable onState, Runnable onAssignedTo, int state, String member) {
        onState.run();
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The state dialog must offer four entries, with "In Progress" at index 2.
        assertEquals(4, states.getCount());
        assertEquals("In Progress", states.getAdapter().getItem(2).toString());
        // The state is passed as both position and id. Index 2 gives InProgress and index 3 gives
        // Complete, as the tests below confirm.
        states.performItemClick(null, state, state);
        onAssignedTo.run();
        // Peeks rather than takes the request, so open can still start the picker and the request
        // is kept to answer with its result.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        SelectTaskAssignedToActivity picker = (SelectTaskAssignedToActivity) open(screen);
        ListView members = picker.getListView();
        for (int i = 0; i < members.getCount(); i++) {
            if (((MemberViewModel) members.getAdapter().getItem(i)).getDisplayString().equals(member))
                members.performItemClick(null, i, i);
        }
        // The picker's result code and intent are fed back by hand, then the looper is idled so
        // the screen shows the choice.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openGroupListsItsTasksCompleteOnesStruck() throws Exception {
        TasksActivity tasks = openGroup("Work");
        assertEquals("Work", tasks.getTitle().toString());
        assertEquals(3, rows((RecyclerView) tasks.findViewById(R.id.lvwTasks)).size());
        // Work lists three tasks, and only the meeting room booking is shown complete.
        assertEquals(true, shownComplete(row(tasks, "Book the meeting room")));
        assertEquals(false, shownComplete(row(tasks, "Write the report")));
        assertEquals(false, shownComplete(row(tasks, "Answer the emails")));
    }

    @Test
    public void addTaskWithStateAndAssignee() throws Exception {
        TasksActivity tasks = openGroup("Shopping");
        row(tasks, "Milk").performLongClick();
        // Long-press item 3 asks for a new task and passes this group's id as "groupId".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Taking the intent off the queue here keeps it from being the activity that open(tasks)
        // returns after the fab click.
        Intent fromMenu = shadowOf(tasks).getNextStartedActivity();
        assertEquals(NewTaskActivity.class.getName(), fromMenu.getComponent().getClassName());
        assertEquals(tasks.vm.taskGroup.id, fromMenu.getIntExtra("groupId", 0));
        tasks.findViewById(R.id.fabTasks).performClick();
        NewTaskActivity add = (NewTaskActivity) open(tasks);
        add.onOk(null);
        // An empty text is refused with an error on the field, and the screen stays open.
        assertEquals("Enter the task.", ((EditText) add.findViewById(R.id.txtNewTaskText)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.txtNewTaskText)).setText("Eggs");
        pick(add, () -> add.onState(null), () -> add.onAssignedTo(null), 2, "bob");
        String shown = texts(add.findViewById(android.R.id.content));
        // The screen's texts, joined by " | ", must show the chosen state and assignee next to
        // their labels.
        assertTrue(shown, shown.contains("State | In Progress | Select | Assigned to | bob"));
        add.onOk(null);
        assertTrue(add.isFinishing());
        waitFor("the new row", () -> row(tasks, "Eggs") != null);
        // Adding Eggs raises the Shopping count on the main list from 3 to 4.
        assertTrue(groupRows().contains("Shopping | 4"));
        Task task = stored("Eggs");
        assertEquals(TaskStates.InProgress, task.state);
        assertEquals(data().findAccount("bob").id, task.assignedId);
    }

    @Test
    public void editTaskByTapOrLongPress() throws Exception {
        TasksActivity tasks = openGroup("Shopping");
        row(tasks, "Bread").performLongClick();
        // Long-press item 0 opens the task editor, the same screen a plain tap opens below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Bread", ((EditText) ((TaskActivity) open(tasks)).findViewById(R.id.txtTaskText)).getText().toString());

        row(tasks, "Milk").performClick();
        TaskActivity edit = (TaskActivity) open(tasks);
        ((EditText) edit.findViewById(R.id.txtTaskText)).setText("Oat milk");
        pick(edit, () -> edit.onState(null), () -> edit.onAssignedTo(null), 3, "bob");
        edit.onOk(null);
        waitFor("the changed row", () -> row(tasks, "Oat milk") != null);
        // State index 3 is Complete, so the renamed row is both checked and struck. No row shows
        // the old text any more.
        assertEquals(true, shownComplete(row(tasks, "Oat milk")));
        assertNull(row(tasks, "Milk"));
        Task task = stored("Oat milk");
        assertEquals(TaskStates.Complete, task.state);
        assertEquals(data().findAccount("bob").id, task.assignedId);
    }

    @Test
    public void checkBoxCompletesAndReopens() throws Exception {
        TasksActivity tasks = openGroup("Work");
        row(tasks, "Write the report").findViewById(R.id.chkCompleteTask).performClick();
        // Each click must change both the server's copy and the row, so both are polled together.
        waitFor("complete", () -> stored("Write the report").isComplete() && shownComplete(row(tasks, "Write the report")) == Boolean.TRUE);
        row(tasks, "Write the report").findViewById(R.id.chkCompleteTask).performClick();
        waitFor("reopened", () -> !stored("Write the report").isComplete() && shownComplete(row(tasks, "Write the report")) == Boolean.FALSE);
    }

    @Test
    public void deleteTask() throws Exception {
        TasksActivity tasks = openGroup("Work");
        row(tasks, "Answer the emails").performLongClick();
        // Long-press item 2 deletes the task with no confirmation step.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor("the row gone", () -> row(tasks, "Answer the emails") == null);
        assertNull(stored("Answer the emails"));
        assertEquals(2, rows((RecyclerView) tasks.findViewById(R.id.lvwTasks)).size());
        // Work drops from 3 tasks to 2, both in the list and in the main list's count.
        assertTrue(groupRows().contains("Work | 2"));
    }

    @Test
    public void otherMembersTaskChangesKeepTheListInStep() throws Exception {
        TasksActivity tasks = openGroup("Shopping");
        TodoObject todo = (TodoObject) ((Map<?, ?>) stub("objects")).get("TodoObject");
        // Apples is copied, so the change below is only pushed by the event, not written into the
        // server's data.
        Task apples = new Task(stored("Apples"));
        Task bread = stored("Bread");
        int bob = data().findAccount("bob").id;
        // Cheese is a new task for bob, with an id taken from data().nextId(), in the same group
        // as Apples.
        Task cheese = new Task(data().nextId(), bob, bob, apples.groupId, TaskStates.New, "Cheese", (short) 9, (short) 0, new Date(), new Date(), new Date());
        apples.setIsComplete(true);
        List<Integer> members = data().memberIds(apples.groupId);
        todo.TaskUpdatedEvent.raise(members, apples, null);
        todo.TaskUpdatedEvent.raise(members, cheese, null);
        // The events go to every member id of the group, and the deletion names the group and the
        // task.
        todo.TaskDeletedEvent.raise(members, bread.groupId, bread.id);
        waitFor("the changes", () -> row(tasks, "Bread") == null && row(tasks, "Cheese") != null);
        assertEquals(true, shownComplete(row(tasks, "Apples")));
        assertEquals(false, shownComplete(row(tasks, "Cheese")));
        // Shopping keeps three rows: Apples, Bread and Milk, less Bread, plus Cheese.
        assertEquals(3, rows((RecyclerView) tasks.findViewById(R.id.lvwTasks)).size());
    }

    @Test
    public void aReusedRowFollowsOnlyTheTaskItNowShows() throws Exception {
        TasksActivity tasks = openGroup("Shopping");
        RecyclerView list = tasks.findViewById(R.id.lvwTasks);
        // One row high, scrolled a row at a time: the row that left the screen is reused at once.
        list.setItemViewCacheSize(0);
        // Lays the one-pixel list out at positions 0, 1 and 2 in turn, so each row view is reused
        // as the list scrolls.
        for (int position = 0; position < 3; position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
        }
        View apples = list.getChildAt(0);
        // After this scrolling, the first child shows Apples.
        assertEquals("Apples", ((TextView) apples.findViewById(R.id.txtTaskText)).getText().toString());
        Task milk = new Task(stored("Milk"));
        milk.setIsComplete(true);
        TodoObject todo = (TodoObject) ((Map<?, ?>) stub("objects")).get("TodoObject");
        todo.TaskUpdatedEvent.raise(data().memberIds(milk.groupId), milk, null);
        // Waits until the view model holds Milk as complete, so the event has been handled.
        waitFor("Milk complete", () -> tasks.vm.get(milk.id).task.isComplete());
        // That handling must leave the Apples row view unchecked and unstruck.
        assertEquals(false, shownComplete(apples));
    }

    @Test
    public void deletingATaskGoneFromTheServerShowsItsError() throws Exception {
        TasksActivity tasks = openGroup("Work");
        synchronized (data()) {
            // Removes the task from the server's data only, under its lock, so the screen still
            // shows a row for it.
            data().removeTask(stored("Answer the emails").id);
        }
        row(tasks, "Answer the emails").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The delete reaches the server for a task it no longer has, and the server's message
        // appears in a dialog.
        waitFor("the error", () -> "Task not found.".equals(lastDialogMessage()));
    }
}
