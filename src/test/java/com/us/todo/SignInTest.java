package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.ObservableList;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.us.todo.viewmodels.BaseTaskGroupViewModel;
import com.us.todoserver.TodoServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SignInTest extends AppTestBase {
    private List<String> mainRows() {
        return rows((RecyclerView) main.findViewById(R.id.lvwTaskGroups));
    }

    @Test
    public void signInShowsTheUsersGroups() throws Exception {
        signIn("alice", "alice123");
        assertEquals("Todo", main.getTitle().toString());
        RecyclerView list = main.findViewById(R.id.lvwTaskGroups);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Calendar | 0", "Work | 3", "Shopping | 3")));
        assertEquals(3, rows.size());
        // Proves the account image reached the row view: the owner ImageView of the second row on
        // screen must already hold a drawable.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.ownerImage)).getDrawable());
    }

    @Test
    public void wrongPasswordIsDeniedAndLoginStays() throws Exception {
        LoginActivity login = startMain();
        ((android.widget.EditText) login.findViewById(R.id.user_name)).setText("alice");
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.sign_in_button).performClick();
        // Denial comes back from the server as a dialog message, so the test polls for its text
        // instead of reading it right after the click.
        waitFor("the error", () -> "Access denied.".equals(lastDialogMessage()));
        // A failed sign-in must leave the login screen open and the controller disconnected.
        assertFalse(login.isFinishing());
        assertFalse(MainActivity.controller.getIsConnected());
    }

    @Test
    public void switchUsersReplacesTheGroups() throws Exception {
        signIn("alice", "alice123");
        // The switch-users menu item starts a LoginActivity, and open(main) picks that started
        // activity up so bob can sign in on it.
        shadowOf(main).clickMenuItem(R.id.menu_switch_users);
        signIn((LoginActivity) open(main), "bob", "bob123");
        List<String> rows = mainRows();
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Calendar | 0", "Home | 2", "Shopping | 3")));
    }

    @Test
    public void lostConnectionGoesOfflineAndSignsInAgainAfterASwitch() throws Exception {
        signIn("alice", "alice123");
        // The main list's rows change on the main thread alone, though sign-in runs off it.
        List<Thread> changedOn = new ArrayList<>();
        // All five range callbacks forward to onChanged, so every kind of list change records the
        // thread it ran on.
        MainActivity.controller.listViewModels.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<BaseTaskGroupViewModel>>() {
            public void onChanged(ObservableList<BaseTaskGroupViewModel> list) { changedOn.add(Thread.currentThread()); }
            public void onItemRangeChanged(ObservableList<BaseTaskGroupViewModel> list, int start, int count) { onChanged(list); }
            public void onItemRangeInserted(ObservableList<BaseTaskGroupViewModel> list, int start, int count) { onChanged(list); }
            public void onItemRangeMoved(ObservableList<BaseTaskGroupViewModel> list, int from, int to, int count) { onChanged(list); }
            public void onItemRangeRemoved(ObservableList<BaseTaskGroupViewModel> list, int start, int count) { onChanged(list); }
        });
        shadowOf(main).clickMenuItem(R.id.menu_switch_users);
        signIn((LoginActivity) open(main), "bob", "bob123");
        // Stopping the server drops the connection, and the app marks this by appending "
        // (offline)" to the main title.
        server.stop();
        waitFor("offline", () -> "Todo (offline)".contentEquals(main.getTitle()));
        server = TodoServer.start(PORT);
        waitFor("online", () -> "Todo".contentEquals(main.getTitle()));
        // Three rows means the reconnect signed in as bob, the last user chosen, and reloaded his
        // groups.
        assertEquals(3, mainRows().size());
        // The recorded threads collapse to a set, so a single change from any other thread adds a
        // second element and fails. An empty record also fails, so at least one change must have
        // happened.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(changedOn));
    }
}
