/*
 * Holds the data set in maps keyed by id: accounts, task groups, group members, tasks and
 * recurring-task states. serializeIn and serializeOut move it as five count-prefixed sections in a
 * fixed order, and each entry encodes itself through its own serializeIn/serializeOut. clear
 * empties all five maps.
 */
package com.us.todo;

import com.us.cloudserver.ISerializable;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Schema implements ISerializable
{
    // region Fields
    public HashMap<Integer, TodoAccount> accounts = new HashMap<Integer, TodoAccount>();
    public HashMap<Integer, TaskGroup> groups = new HashMap<Integer, TaskGroup>();
    /**
     * Two-level map: the outer key is the group id and the inner key is the member id.
     */
    public HashMap<Integer, HashMap<Integer, TaskGroupMember>> members = new HashMap<Integer, HashMap<Integer, TaskGroupMember>>();
    public HashMap<Integer, Task> tasks = new HashMap<Integer, Task>();
    public HashMap<Integer, ReaccuringTaskState> reaccuringTaskStates = new HashMap<Integer, ReaccuringTaskState>();
    // endregion

    // region Constructor
    public Schema()
    {
    }
    // endregion

    // region Methods
    public void clear()
    {
        this.accounts.clear();
        this.groups.clear();
        this.members.clear();
        this.tasks.clear();
        this.reaccuringTaskStates.clear();
    }
    // endregion

    // region ISerializable
    @Override
    public void serializeIn(BinaryReader br) throws IOException
    {
        // Entries are added to the existing maps without clearing them, so call clear first to
        // replace the data rather than merge it. An id already present is overwritten by the entry
        // read later.
        int size = br.readInt32();
        for(int i = 0; i < size; i++)
        {
            TodoAccount value = new TodoAccount();
            value.serializeIn(br);
            this.accounts.put(value.getId(), value);
        }

        size = br.readInt32();
        for(int i = 0; i < size; i++)
        {
            TaskGroup value = new TaskGroup();
            value.serializeIn(br);
            this.groups.put(value.id, value);
        }

        // Members come grouped: each record is a group id, a member count, then that many members.
        size = br.readInt32();
        for(int i = 0; i < size; i++)
        {
            int groupId = br.readInt32();

            int memberSize = br.readInt32();
            HashMap<Integer, TaskGroupMember> memberMap = new HashMap<Integer, TaskGroupMember>();
            for(int x = 0; x < memberSize; x++)
            {
                TaskGroupMember value = new TaskGroupMember();
                value.serializeIn(br);
                memberMap.put(value.id, value);
            }
            this.members.put(groupId, memberMap);
        }

        size = br.readInt32();
        for(int i = 0; i < size; i++)
        {
            Task value = new Task();
            value.serializeIn(br);
            this.tasks.put(value.id, value);
        }

        size = br.readInt32();
        for(int i = 0; i < size; i++)
        {
            ReaccuringTaskState value = new ReaccuringTaskState();
            value.serializeIn(br);
            this.reaccuringTaskStates.put(value.id, value);
        }
    }

    @Override
    public void serializeOut(BinaryWriter bw)
    {
        // Writes the sections in the order serializeIn reads them: accounts, groups, members,
        // tasks, recurring-task states. Each section starts with its size.
        bw.write(this.accounts.size());
        for(TodoAccount value : this.accounts.values())
            value.serializeOut(bw);

        bw.write(this.groups.size());
        for(TaskGroup value : this.groups.values())
            value.serializeOut(bw);

        // The group id and member count come before each group's members, matching the nested read
        // loop.
        bw.write(this.members.size());
        for(Map.Entry<Integer, HashMap<Integer, TaskGroupMember>> value : this.members.entrySet())
        {
            bw.write(value.getKey());
            bw.write(value.getValue().size());
            for(TaskGroupMember member : value.getValue().values())
            {
                member.serializeOut(bw);
            }
        }

        bw.write(this.tasks.size());
        for(Task value : this.tasks.values())
            value.serializeOut(bw);

        bw.write(this.reaccuringTaskStates.size());
        for(ReaccuringTaskState value : this.reaccuringTaskStates.values())
            value.serializeOut(bw);
    }
    // endregion
}
