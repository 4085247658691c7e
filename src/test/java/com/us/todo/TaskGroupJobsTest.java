package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.us.cloudserver.protocols.RemoteObjectAccessProtocol;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocolClient;
import com.us.openserver.Client;
import com.us.openserver.configuration.ServerConfiguration;
import com.us.openserver.protocols.ProtocolConfiguration;
import com.us.openserver.protocols.databaseauth.DatabaseAuthProtocolClient;
import com.us.todo.activities.InviteActivity;
import com.us.todo.activities.TaskGroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Jobs 4 and 10 to 14 (task groups, their members and invitations), run from MainActivity.
 */
public class TaskGroupJobsTest extends AppTestBase {
    private List<String> mainRows() {
        return rows((RecyclerView) main.findViewById(R.id.lvwTaskGroups));
    }

    /** Long-presses the main list's row that starts with the group's name. */
    private void longPress(String name) {
        // Assumes row i is child i of the RecyclerView, so the group's row must be laid out on
        // screen.
        RecyclerView list = main.findViewById(R.id.lvwTaskGroups);
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Matching on "name | " rather than the bare name keeps "Work" from also matching a
            // group whose name merely starts with it.
            if (rows.get(i).startsWith(name + " | "))
                list.getChildAt(i).performLongClick();
        }
        // Idling the main looper lets the dialog or toast posted by the long click appear before
        // the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the group's row and picks the item of its dialog, then idles. */
    private void pick(String name, int item) {
        longPress(name);
        // The item index selects the job: 0 opens InviteActivity, 1 opens TaskGroupActivity, and 2
        // asks to delete, which pressYes then confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in on a second connection of its own and calls the TodoObject method. */
    private static Object call(String user, String password, String method, Object... args) throws Exception {
        // Registers only the two protocols this call needs: database authentication, then remote
        // object access.
        HashMap<Integer, ProtocolConfiguration> protocols = new HashMap<>();
        protocols.put(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, DatabaseAuthProtocolClient.class.getName()));
        protocols.put(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, RemoteObjectAccessProtocolClient.class.getName()));
        // Errors reported to the handler are ignored; a failed sign-in still fails the test
        // through the assertTrue below.
        Client client = new Client(ex -> { }, new ServerConfiguration(), protocols);
        client.connect();
        try {
            assertTrue(((DatabaseAuthProtocolClient) client.initialize(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER)).authenticate(user, password));
            RemoteObjectAccessProtocolClient roap = (RemoteObjectAccessProtocolClient) client.initialize(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER);
            // Slot 0 is left null and the arguments shift up by one. For example,
            // ("UnassignAccountFromTaskGroup", shopping, carol) is sent as {null, shopping,
            // carol}.
            Object[] parameters = new Object[args.length + 1];
            System.arraycopy(args, 0, parameters, 1, args.length);
            return roap.invokeMethod(roap.getInterfaceDefinition("TodoObject"), method, parameters);
        } finally {
            // The connection is closed after every call, so each call signs in afresh and leaves
            // no session behind.
            client.close();
        }
    }

    /** The group of that name as the server holds it for alice, or null. */
    private static TaskGroup serverGroup(String name) throws Exception {
        // Reads the whole schema as alice and returns the first group with that exact name. The
        // null result is what proves a deletion.
        for (TaskGroup group : ((Schema) call("alice", "alice123", "GetSchema")).groups.values()) {
            if (group.name.equals(name))
                return group;
        }
        return null;
    }

    /** The group's members as the server holds them, user name to date joined (null: pending). */
    private static HashMap<String, Date> serverMembers(int groupId) throws Exception {
        Schema schema = (Schema) call("alice", "alice123", "GetSchema");
        HashMap<String, Date> members = new HashMap<>();
        // Members are keyed by account id, so each one is turned into a user name through
        // schema.accounts.
        for (TaskGroupMember member : schema.members.get(groupId).values())
            members.put(schema.accounts.get(member.id).userName, member.dateJoined);
        return members;
    }

    private TaskGroupActivity editGroup(String name) {
        // Dialog item 1 starts the group editor, which open(main) then returns.
        pick(name, 1);
        return (TaskGroupActivity) open(main);
    }

    private static List<String> members(TaskGroupActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.lvwMembers));
    }

    @Test
    public void addTaskGroupShowsItAndBlankNameIsRefused() throws Exception {
        signIn("alice", "alice123");
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A name of three spaces must be refused, so whitespace-only counts as blank; the refusal
        // is a toast, checked after idling.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("   ");
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please specify a name.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Holiday");
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new group shows with 0 tasks, giving four rows. The server must record the signed-in
        // account as its owner.
        waitFor("the new group", () -> mainRows().contains("Holiday | 0"));
        assertEquals(4, mainRows().size());
        assertEquals(MainActivity.controller.accountViewModel.account.id, serverGroup("Holiday").accountId);
    }

    @Test
    public void renameTaskGroupListsItsMembers() throws Exception {
        signIn("alice", "alice123");
        TaskGroupActivity edit = editGroup("Shopping");
        assertEquals(Arrays.asList("alice", "bob"), members(edit));
        ((EditText) edit.findViewById(R.id.txtTaskGroupName)).setText("Groceries");
        // onOk finishes the editor before the server replies, so the new name is waited for rather
        // than asserted.
        edit.onOk(null);
        assertTrue(edit.isFinishing());
        waitFor("the new name", () -> mainRows().contains("Groceries | 3"));
        assertFalse(mainRows().toString(), mainRows().contains("Shopping | 3"));
        // The same id under the new name shows that the group was renamed in place, not replaced
        // by a new group.
        assertEquals(edit.vm.taskGroup.id, serverGroup("Groceries").id);
    }

    @Test
    public void inviteFromTaskGroupScreenShowsPendingMember() throws Exception {
        signIn("alice", "alice123");
        TaskGroupActivity edit = editGroup("Work");
        assertEquals(Arrays.asList("alice"), members(edit));
        edit.onInvite(null);
        InviteActivity invite = (InviteActivity) open(edit);
        invite.onBrowse(null);
        // The browse dialog offers exactly one name, bob; clicking it copies that name into the
        // invite field.
        ListView browse = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, browse.getCount());
        assertEquals("bob", browse.getItemAtPosition(0));
        shadowOf(browse).performItemClick(0);
        assertEquals("bob", ((EditText) invite.findViewById(R.id.txtInviteUser)).getText().toString());
        invite.onOk(null);
        assertTrue(invite.isFinishing());
        // A pending member shows as the name followed by four spaces and "(Pending)". On the
        // server its joined date is null.
        waitFor("bob pending", () -> members(edit).equals(Arrays.asList("alice", "bob    (Pending)")));
        HashMap<String, Date> members = serverMembers(edit.vm.taskGroup.id);
        assertTrue(members.containsKey("bob"));
        assertNull(members.get("bob"));
    }

    @Test
    public void inviteRefusesEmptyAndUnknownNames() throws Exception {
        signIn("alice", "alice123");
        pick("Shopping", 0);
        InviteActivity invite = (InviteActivity) open(main);
        // An empty name is refused on the device straight away, with no waitFor. An unknown name
        // needs a server round trip, so that error is polled.
        invite.onOk(null);
        assertEquals("No username specified.", lastDialogMessage());
        ((EditText) invite.findViewById(R.id.txtInviteUser)).setText("nobody");
        invite.onOk(null);
        waitFor("the server's error", () -> "User not found.".equals(lastDialogMessage()));
        assertFalse(invite.isFinishing());
        // The refused invite left the group with its two existing members.
        assertEquals(2, serverMembers(invite.vm.taskGroup.id).size());
    }

    @Test
    public void removeMemberTakesItOffTheListAndTheServer() throws Exception {
        signIn("alice", "alice123");
        TaskGroupActivity edit = editGroup("Shopping");
        RecyclerView list = edit.findViewById(R.id.lvwMembers);
        assertEquals("bob", rows(list).get(1));
        // The second member row is bob; its delete button asks for confirmation before anything is
        // sent.
        list.getChildAt(1).findViewById(R.id.btnDeleteTaskGroupMember).performClick();
        pressYes();
        waitFor("bob removed", () -> members(edit).equals(Arrays.asList("alice")));
        assertEquals(Collections.singleton("alice"), serverMembers(edit.vm.taskGroup.id).keySet());
    }

    @Test
    public void deleteTaskGroupTakesItOffTheListAndTheServer() throws Exception {
        signIn("alice", "alice123");
        pick("Work", 2);
        pressYes();
        waitFor("Work deleted", () -> !mainRows().contains("Work | 3"));
        // After Work is deleted, the remaining rows keep their order: Calendar, then Shopping.
        assertEquals(Arrays.asList("Calendar | 0", "Shopping | 3"), mainRows());
        assertNull(serverGroup("Work"));
    }

    @Test
    public void deletingAGroupTakesItsScheduledTaskOffTheCalendar() throws Exception {
        signIn("carol", "carol123");
        // Carol's Calendar row counts 7 while Garden counts 3.
        assertTrue(mainRows().toString(), mainRows().containsAll(Arrays.asList("Calendar | 7", "Garden | 3")));
        pick("Garden", 2);
        pressYes();
        // Deleting Garden must bring the Calendar count from 7 to 0, leaving Calendar as the only
        // row.
        waitFor("Garden deleted", () -> mainRows().equals(Collections.singletonList("Calendar | 0")));
    }

    @Test
    public void calendarCantBeModified() throws Exception {
        signIn("alice", "alice123");
        // Long-pressing Calendar shows a toast instead of the job dialog.
        longPress("Calendar");
        assertEquals("The Calendar list does not support inviting other users and can't be modified or removed.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherUsersChangesKeepTheListInStep() throws Exception {
        signIn("alice", "alice123");
        // Copies the server's group before renaming it, so the object returned by GetSchema is
        // left as it was.
        TaskGroup renamed = new TaskGroup(serverGroup("Shopping"));
        renamed.name = "Market";
        int shopping = renamed.id;
        call("bob", "bob123", "SetTaskGroup", renamed);
        waitFor("bob's rename", () -> mainRows().contains("Market | 3"));
        call("bob", "bob123", "InviteAccountToTaskGroup", "carol", shopping);
        // Bob's invite reaches alice as a third, pending member in the controller's view model of
        // that group.
        waitFor("carol pending", () -> MainActivity.controller.getBaseTaskGroupViewModel(shopping).members.size() == 3);
        // The group editor lists members in order: the owner, then bob, then the pending carol.
        assertEquals(Arrays.asList("alice", "bob", "carol    (Pending)"), members(editGroup("Market")));
        // Carol's account id comes from alice's copy of the members, the third entry, so bob can
        // unassign her.
        int carol = MainActivity.controller.getBaseTaskGroupViewModel(shopping).members.get(2).getAccount().id;
        call("bob", "bob123", "UnassignAccountFromTaskGroup", shopping, carol);
        waitFor("carol removed", () -> MainActivity.controller.getBaseTaskGroupViewModel(shopping).members.size() == 2);
    }

    @Test
    public void errorRepliesAreShown() throws Exception {
        signIn("bob", "bob123");
        TaskGroupActivity edit = editGroup("Shopping");
        RecyclerView list = edit.findViewById(R.id.lvwMembers);
        // Signed in as bob, the first member row is alice, the owner.
        assertEquals("alice", rows(list).get(0));
        list.getChildAt(0).findViewById(R.id.btnDeleteTaskGroupMember).performClick();
        pressYes();
        // The server refuses to remove the owner and its message is shown in a dialog.
        waitFor("the owner error", () -> "The owner can't be removed from the group.".equals(lastDialogMessage()));
        edit.onCancel(null);
        pick("Shopping", 2);
        pressYes();
        // Bob, as a member rather than the owner, is refused the delete as well. The screen and
        // the server must both be unchanged afterwards.
        waitFor("the delete error", () -> "Only the owner can delete this group.".equals(lastDialogMessage()));
        assertTrue(mainRows().contains("Shopping | 3"));
        assertEquals(2, serverMembers(edit.vm.taskGroup.id).size());
    }
}
