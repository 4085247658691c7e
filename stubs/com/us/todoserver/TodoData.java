// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.todo.Account;
import com.us.todo.GroupSchema;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.Schedule;
import com.us.todo.ScheduleTypes;
import com.us.todo.Task;
import com.us.todo.TaskGroup;
import com.us.todo.TaskGroupMember;
import com.us.todo.TaskStates;
import com.us.todo.TodoAccount;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in server's data, kept in memory and shared by TodoObject and AccountManagerObject,
 * which lock this object while they use it. Tasks, groups and reaccuring task states are replaced
 * rather than changed, so objects already handed out stay as they were sent. Also signs users in
 * against the stored accounts.
 */
public class TodoData implements Authenticator {
    public static final String[] SOUND_THEMES = {"Default", "Chimes", "Retro"};

    public final HashMap<Integer, TodoAccount> accounts = new HashMap<>();
    /** The current image of each account, by account id. */
    public final HashMap<Integer, byte[]> images = new HashMap<>();
    public final HashMap<Integer, TaskGroup> groups = new HashMap<>();
    /** Members by group id, then account id. A null dateJoined marks a pending invitee. */
    public final HashMap<Integer, HashMap<Integer, TaskGroupMember>> members = new HashMap<>();
    public final HashMap<Integer, Task> tasks = new HashMap<>();
    public final HashMap<Integer, ReaccuringTaskState> reaccuringTaskStates = new HashMap<>();
    /** The folder of the stock images (PNG files). */
    public final File imageFolder;
    private int lastId;

    public TodoData(File imageFolder) {
        this.imageFolder = imageFolder;
    }

    /**
     * Seeds alice, bob and carol, each with a Calendar group and a group of tasks; alice's
     * "Shopping" group is shared with bob, and carol's "Water the seedlings" is daily at 08:00.
     */
    public synchronized void seed() throws IOException {
        int alice = addAccount("alice", "alice123", "alice@example.com", "red.png", "Default");
        int bob = addAccount("bob", "bob123", "bob@example.com", "blue.png", "Chimes");
        int carol = addAccount("carol", "carol123", "carol@example.com", "green.png", "Retro");

        int work = addGroup(alice, "Work").id;
        addTask(work, alice, "Write the report", false);
        addTask(work, alice, "Book the meeting room", true);
        addTask(work, alice, "Answer the emails", false);

        int shopping = addGroup(alice, "Shopping").id;
        members.get(shopping).put(bob, new TaskGroupMember(bob, new Date()));
        addTask(shopping, alice, "Milk", false);
        addTask(shopping, bob, "Bread", true);
        addTask(shopping, bob, "Apples", false);

        int home = addGroup(bob, "Home").id;
        addTask(home, bob, "Fix the door", false);
        addTask(home, bob, "Water the plants", true);

        int garden = addGroup(carol, "Garden").id;
        addTask(garden, carol, "Cut the grass", true);
        addTask(garden, carol, "Plant the tulips", false);
        addTask(garden, carol, "Water the seedlings", false).schedule =
                new Schedule(nextId(), ScheduleTypes.Daily, null, 28800000L, null, (byte) 127, (byte) 0, null, null);
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /**
     * Adds an account with one of the stock images and its Calendar group.
     */
    public int addAccount(String userName, String password, String email, String imageFileName, String soundTheme) throws IOException {
        Date now = new Date();
        Account account = new Account(nextId(), userName, password, (short) 0, imageFileName, email, null, true, false, now, now, true, true);
        account.setDateImageFileCreated(now);
        accounts.put(account.id, new TodoAccount(account, soundTheme));
        images.put(account.id, Files.readAllBytes(new File(imageFolder, imageFileName).toPath()));
        addGroup(account.id, TaskGroup.CALENDAR);
        return account.id;
    }

    /**
     * Adds a group owned by the account, with the owner as its first member.
     */
    public TaskGroup addGroup(int ownerId, String name) {
        Date now = new Date();
        TaskGroup group = new TaskGroup(nextId(), ownerId, name, now, now);
        groups.put(group.id, group);
        HashMap<Integer, TaskGroupMember> groupMembers = new HashMap<>();
        groupMembers.put(ownerId, new TaskGroupMember(ownerId, now));
        members.put(group.id, groupMembers);
        return group;
    }

    private Task addTask(int groupId, int ownerId, String text, boolean complete) {
        Date now = new Date();
        Task task = new Task(nextId(), ownerId, ownerId, groupId, complete ? TaskStates.Complete : TaskStates.Assigned,
                text, (short) (groupTasks(groupId).size() + 1), (short) 0, now, now, now);
        task.groupName = groups.get(groupId).name;
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public synchronized Integer authenticate(String userName, String password) {
        TodoAccount account = findAccount(userName);
        return account != null && account.getPassword().equals(password) ? account.id : null;
    }

    /**
     * Returns null when no account has the user name.
     */
    public TodoAccount findAccount(String userName) {
        for (TodoAccount account : accounts.values()) {
            if (account.userName.equals(userName))
                return account;
        }
        return null;
    }

    /**
     * A copy of the account as the given caller sees it: no password, and the email only for the
     * account's own user.
     */
    public TodoAccount view(TodoAccount account, int callerId) {
        TodoAccount copy = new TodoAccount(account);
        copy.clearPrivateInformation();
        if (account.id == callerId)
            copy.email = account.email;
        return copy;
    }

    /**
     * The group, when the account is a member of it (pending or joined); throws otherwise.
     */
    public TaskGroup group(int groupId, int accountId) throws Exception {
        TaskGroup group = groups.get(groupId);
        if (group == null || !members.get(groupId).containsKey(accountId))
            throw new Exception("Task group not found.");
        return group;
    }

    public boolean isMember(int groupId, int accountId) {
        return members.get(groupId).containsKey(accountId);
    }

    public List<Integer> memberIds(int groupId) {
        return new ArrayList<>(members.get(groupId).keySet());
    }

    /**
     * The accounts that share a group with the given account, not counting the account itself.
     */
    public Set<Integer> sharingWith(int accountId) {
        Set<Integer> ids = new HashSet<>();
        for (HashMap<Integer, TaskGroupMember> groupMembers : members.values()) {
            if (groupMembers.containsKey(accountId))
                ids.addAll(groupMembers.keySet());
        }
        ids.remove(accountId);
        return ids;
    }

    public List<Task> groupTasks(int groupId) {
        List<Task> result = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.groupId == groupId)
                result.add(task);
        }
        return result;
    }

    /**
     * The group with its members, tasks and their reaccuring task states.
     */
    public GroupSchema groupSchema(TaskGroup group) {
        GroupSchema schema = new GroupSchema();
        schema.group = group;
        schema.members = new HashMap<>(members.get(group.id));
        schema.tasks = groupTasks(group.id).toArray(new Task[0]);
        for (ReaccuringTaskState rts : reaccuringTaskStates.values()) {
            if (tasks.get(rts.taskId).groupId == group.id)
                schema.reaccuringTaskStates.add(rts);
        }
        return schema;
    }

    /**
     * Stores the state of a task for the day of the given date, replacing the one stored for that
     * task and day, if any.
     */
    public ReaccuringTaskState setReaccuringTaskState(int taskId, int accountId, TaskStates state, Date date) {
        int id = 0;
        for (ReaccuringTaskState rts : reaccuringTaskStates.values()) {
            if (rts.taskId == taskId && day(rts.date).equals(day(date)))
                id = rts.id;
        }
        ReaccuringTaskState rts = new ReaccuringTaskState(id == 0 ? nextId() : id, taskId, accountId, state, date);
        reaccuringTaskStates.put(rts.id, rts);
        return rts;
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Removes the task and its reaccuring task states.
     */
    public void removeTask(int taskId) {
        tasks.remove(taskId);
        reaccuringTaskStates.values().removeIf(rts -> rts.taskId == taskId);
    }
}
