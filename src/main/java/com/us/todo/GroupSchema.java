/*
 * Bundles one task group with its members, tasks and recurring-task states for transfer over the
 * binary stream. serializeIn reads the group, then a member count and the members, then a task
 * count and the tasks, then a state count and the states. serializeOut writes the same sequence,
 * so the two methods must change together or a written stream will no longer read back.
 */
package com.us.todo;

import com.us.cloudserver.ISerializable;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupSchema implements ISerializable {
    public TaskGroup group;
    public Task []tasks;
    /**
     * Keyed by member id, so reading two members with the same id keeps the later one, and writing
     * again sends fewer members than were read.
     */
    public HashMap<Integer, TaskGroupMember> members = new HashMap<>();
    public ArrayList<ReaccuringTaskState> reaccuringTaskStates = new ArrayList<>();

    public GroupSchema() {
    }

    @Override
    public void serializeIn(BinaryReader br) throws IOException {
        group = new TaskGroup();
        group.serializeIn(br);
        int count = br.readInt32();
        for (int i = 0; i < count; ++i) {
            TaskGroupMember tgm = new TaskGroupMember();
            tgm.serializeIn(br);
            members.put(tgm.id, tgm);
        }
        count = br.readInt32();
        tasks = new Task[count];
        for (int i = 0; i < count; ++i) {
            Task t = new Task();
            t.serializeIn(br);
            tasks[i] = t;
        }
        count = br.readInt32();
        for (int i = 0; i < count; ++i) {
            ReaccuringTaskState rts = new ReaccuringTaskState();
            rts.serializeIn(br);
            reaccuringTaskStates.add(rts);
        }
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        group.serializeOut(bw);
        bw.writeInt(members.size());
        for (TaskGroupMember m : members.values())
            m.serializeOut(bw);
        bw.writeInt(tasks.length);
        for (Task t : tasks)
            t.serializeOut(bw);
        bw.writeInt(reaccuringTaskStates.size());
        for (ReaccuringTaskState s : reaccuringTaskStates)
            s.serializeOut(bw);
    }
}
