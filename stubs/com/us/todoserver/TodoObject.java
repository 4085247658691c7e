// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.todo.GroupSchema;
import com.us.todo.ReaccuringTaskState;
import com.us.todo.Schema;
import com.us.todo.ScheduleType;
import com.us.todo.ScheduleTypes;
import com.us.todo.Task;
import com.us.todo.TaskGroup;
import com.us.todo.TaskGroupMember;
import com.us.todo.TaskState;
import com.us.todo.TaskStates;
import com.us.todo.TodoAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The hosted object "TodoObject": accounts, task groups, their members and tasks. The Session
 * parameter is the signed-in caller; events go to the accounts concerned.
 */
public class TodoObject {
    public final ServerEvent AccountUpdatedEvent = new ServerEvent(TodoAccount.class);
    /** Subscribed by the app; this server sends no account messages. */
    public final ServerEvent AccountMessageEvent = new ServerEvent(String.class);
    public final ServerEvent TaskGroupAddedEvent = new ServerEvent(GroupSchema.class);
    public final ServerEvent TaskGroupUpdatedEvent = new ServerEvent(TaskGroup.class);
    public final ServerEvent TaskGroupDeletedEvent = new ServerEvent(int.class);
    public final ServerEvent TaskGroupInviteEvent = new ServerEvent(TaskGroup.class);
    public final ServerEvent TaskGroupMemberAddedEvent = new ServerEvent(int.class, TaskGroupMember.class);
    public final ServerEvent TaskGroupMemberRemovedEvent = new ServerEvent(int.class, int.class);
    public final ServerEvent TaskUpdatedEvent = new ServerEvent(Task.class, ReaccuringTaskState.class);
    public final ServerEvent TaskDeletedEvent = new ServerEvent(int.class, int.class);

    private final TodoData data;

    public TodoObject(TodoData data) {
        this.data = data;
    }

    /**
     * Gives the caller a Calendar group when it has none.
     */
    public void CreateDefaultObjects(Session caller) {
        synchronized (data) {
            for (TaskGroup group : data.groups.values()) {
                if (group.name.equals(TaskGroup.CALENDAR) && data.isMember(group.id, caller.accountId))
                    return;
            }
            data.addGroup(caller.accountId, TaskGroup.CALENDAR);
        }
    }

    /**
     * Ids 1 to 4, as TaskStates numbers them.
     */
    public TaskState[] GetTaskStates(Session caller) {
        return new TaskState[]{
                new TaskState(TaskStates.fromType(TaskStates.New), "New"),
                new TaskState(TaskStates.fromType(TaskStates.Assigned), "Assigned"),
                new TaskState(TaskStates.fromType(TaskStates.InProgress), "In Progress"),
                new TaskState(TaskStates.fromType(TaskStates.Complete), "Complete")};
    }

    /**
     * Every schedule type but None, numbered as ScheduleTypes numbers them.
     */
    public ScheduleType[] GetScheduleTypes(Session caller) {
        List<ScheduleType> types = new ArrayList<>();
        for (ScheduleTypes type : ScheduleTypes.values()) {
            if (type != ScheduleTypes.None)
                types.add(new ScheduleType(ScheduleTypes.fromType(type), type.name()));
        }
        return types.toArray(new ScheduleType[0]);
    }

    /**
     * The caller's groups (pending invitations included) with their members, tasks and
     * reaccuring task states, and the accounts of those members.
     */
    public Schema GetSchema(Session caller) {
        synchronized (data) {
            Schema schema = new Schema();
            schema.accounts.put(caller.accountId, data.view(data.accounts.get(caller.accountId), caller.accountId));
            for (TaskGroup group : data.groups.values()) {
                if (!data.isMember(group.id, caller.accountId))
                    continue;
                GroupSchema groupSchema = data.groupSchema(group);
                schema.groups.put(group.id, group);
                schema.members.put(group.id, groupSchema.members);
                for (Task task : groupSchema.tasks)
                    schema.tasks.put(task.id, task);
                for (ReaccuringTaskState rts : groupSchema.reaccuringTaskStates)
                    schema.reaccuringTaskStates.put(rts.id, rts);
                for (int accountId : groupSchema.members.keySet())
                    schema.accounts.put(accountId, data.view(data.accounts.get(accountId), caller.accountId));
            }
            return schema;
        }
    }

    public TodoAccount GetAccount(Session caller, int accountId) throws Exception {
        synchronized (data) {
            TodoAccount account = data.accounts.get(accountId);
            if (account == null)
                throw new Exception("Account not found.");
            return data.view(account, caller.accountId);
        }
    }

    /**
     * Stores the caller's email, sound theme and UTC offset, its password when one is given, and
     * the image when given, under a new file name. Everyone sharing a group with the caller is
     * told.
     */
    public void SetAccount(Session caller, TodoAccount account, byte[] image) {
        synchronized (data) {
            TodoAccount stored = data.accounts.get(caller.accountId);
            Date now = new Date();
            stored.setEmail(account.email);
            stored.setSoundTheme(account.soundTheme);
            stored.setBaseUtcOffset(account.getBaseUtcOffset());
            if (account.getPassword() != null && !account.getPassword().isEmpty())
                stored.setPassword(account.getPassword());
            if (image != null) {
                data.images.put(stored.id, image);
                stored.setImageFileName("account" + stored.id + "-" + data.nextId() + ".png");
                stored.setDateImageFileCreated(now);
            }
            stored.setDateUpdated(now);

            AccountUpdatedEvent.raise(Collections.singleton(stored.id), data.view(stored, stored.id));
            AccountUpdatedEvent.raise(data.sharingWith(stored.id), data.view(stored, 0));
        }
    }

    /**
     * Adds a group owned by the caller, with the caller as its member.
     */
    public void AddTaskGroup(Session caller, TaskGroup value) {
        synchronized (data) {
            TaskGroup group = data.addGroup(caller.accountId, value.name);
            TaskGroupAddedEvent.raise(data.memberIds(group.id), data.groupSchema(group));
        }
    }

    /**
     * Renames a group of the caller's.
     */
    public void SetTaskGroup(Session caller, TaskGroup value) throws Exception {
        synchronized (data) {
            TaskGroup group = new TaskGroup(data.group(value.id, caller.accountId));
            group.name = value.name;
            group.dateUpdated = new Date();
            data.groups.put(group.id, group);
            TaskGroupUpdatedEvent.raise(data.memberIds(group.id), group);
        }
    }

    /**
     * Only the owner deletes a group; it goes with its tasks for every member.
     */
    public void DeleteTaskGroup(Session caller, int groupId) throws Exception {
        synchronized (data) {
            TaskGroup group = data.group(groupId, caller.accountId);
            if (group.accountId != caller.accountId)
                throw new Exception("Only the owner can delete this group.");
            List<Integer> memberIds = data.memberIds(groupId);
            for (Task task : data.groupTasks(groupId))
                data.removeTask(task.id);
            data.groups.remove(groupId);
            data.members.remove(groupId);
            TaskGroupDeletedEvent.raise(memberIds, groupId);
        }
    }

    /**
     * Adds the named user to the group as a pending member. The members are told of the new
     * member; the invitee gets the group and the invitation.
     */
    public void InviteAccountToTaskGroup(Session caller, String userName, int groupId) throws Exception {
        synchronized (data) {
            TaskGroup group = data.group(groupId, caller.accountId);
            TodoAccount account = data.findAccount(userName);
            if (account == null)
                throw new Exception("User not found.");
            HashMap<Integer, TaskGroupMember> members = data.members.get(groupId);
            if (members.containsKey(account.id))
                throw new Exception(userName + " is already a member of this group.");
            List<Integer> memberIds = data.memberIds(groupId);
            TaskGroupMember member = new TaskGroupMember(account.id);
            members.put(account.id, member);

            TaskGroupMemberAddedEvent.raise(memberIds, groupId, member);
            TaskGroupAddedEvent.raise(Collections.singleton(account.id), data.groupSchema(group));
            TaskGroupInviteEvent.raise(Collections.singleton(account.id), group);
        }
    }

    /**
     * Removes a member other than the owner. Every member, the removed one too, is told; the
     * removed account also loses the group.
     */
    public void UnassignAccountFromTaskGroup(Session caller, int groupId, int accountId) throws Exception {
        synchronized (data) {
            TaskGroup group = data.group(groupId, caller.accountId);
            if (!data.isMember(groupId, accountId))
                throw new Exception("The account is not a member of this group.");
            if (group.accountId == accountId)
                throw new Exception("The owner can't be removed from the group.");
            List<Integer> memberIds = data.memberIds(groupId);
            data.members.get(groupId).remove(accountId);

            TaskGroupMemberRemovedEvent.raise(memberIds, groupId, accountId);
            TaskGroupDeletedEvent.raise(Collections.singleton(accountId), groupId);
        }
    }

    /**
     * Adds the task (id 0) or updates it, in a group of the caller's, and returns it as stored.
     * For a scheduled task the state given is stored for the day of the date, as a reaccuring task
     * state, and the task keeps its own state.
     */
    public Task SetTask(Session caller, Task task, Date date) throws Exception {
        synchronized (data) {
            TaskGroup group = data.group(task.groupId, caller.accountId);
            Task old = null;
            if (!task.isNew()) {
                old = data.tasks.get(task.id);
                if (old == null)
                    throw new Exception("Task not found.");
                data.group(old.groupId, caller.accountId);
            }

            Date now = new Date();
            Task stored = new Task(task);
            stored.groupName = group.name;
            stored.dateUpdated = now;
            ReaccuringTaskState rts = null;
            if (old == null) {
                stored.id = data.nextId();
                stored.ownerId = caller.accountId;
                stored.dateCreated = now;
            } else {
                stored.ownerId = old.ownerId;
                stored.dateCreated = old.dateCreated;
                if (stored.schedule != null) {
                    rts = data.setReaccuringTaskState(stored.id, stored.assignedId, stored.state, date);
                    stored.state = old.state;
                }
            }
            stored.dateStateUpdated = old == null || old.state != stored.state ? now : old.dateStateUpdated;
            data.tasks.put(stored.id, stored);

            TaskUpdatedEvent.raise(data.memberIds(group.id), stored, rts);
            return stored;
        }
    }

    public void DeleteTask(Session caller, Task task) throws Exception {
        synchronized (data) {
            Task stored = data.tasks.get(task.id);
            if (stored == null)
                throw new Exception("Task not found.");
            data.group(stored.groupId, caller.accountId);
            data.removeTask(stored.id);
            TaskDeletedEvent.raise(data.memberIds(stored.groupId), stored.groupId, stored.id);
        }
    }

    public String[] GetSoundThemesNames() {
        return TodoData.SOUND_THEMES.clone();
    }
}
