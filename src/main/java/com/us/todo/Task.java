/*
 * Holds a to-do item as a bindable model shared by the UI and a binary protocol. Each setter
 * changes a field only when the new value differs, marks the object dirty and raises a
 * data-binding notification. copyFrom goes through those setters so bound views refresh, then
 * clears the dirty flag. serializeIn and serializeOut use one field order, with the schedule
 * behind a boolean presence flag, and writing also clears the dirty flag. State is held as a
 * TaskStates value but crosses the wire as its byte code.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.Date;

public class Task extends BaseObject {
    /**
     * Zero means the task has no id yet, which isNew tests; the no-argument constructor and the
     * owner/group constructor leave it at zero.
     */
    public int id;

    @Bindable
    public int ownerId;

    @Bindable
    public int assignedId;

    @Bindable
    public int groupId;

    @Bindable
    public TaskStates state = TaskStates.New;

    @Bindable
    public String text;

    @Bindable
    public short sortOrder;

    @Bindable
    public short sortOrderEx;

    @Bindable
    public Date dateCreated;

    @Bindable
    public Date dateUpdated;

    @Bindable
    public Date dateStateUpdated;

    public String groupName;

    @Bindable
    public Schedule schedule;

    public Task() {
    }

    public Task(int id, int ownerId, int assignedId, int groupId, TaskStates state, String text,
                short sortOrder, short sortOrderEx, Date dateCreated, Date dateUpdated,
                Date dateStateUpdated) {
        this.id = id;
        this.ownerId = ownerId;
        this.assignedId = assignedId;
        this.groupId = groupId;
        this.state = state;
        this.text = text;
        this.sortOrder = sortOrder;
        this.sortOrderEx = sortOrderEx;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
        this.dateStateUpdated = dateStateUpdated;
    }

    /**
     * Sets up a fresh task assigned to its owner, in state Assigned, with empty text and all three
     * dates set to one shared instant.
     */
    public Task(int ownerId, int groupId, short sortOrder, short sortOrderEx) {
        this.ownerId = ownerId;
        this.assignedId = ownerId;
        this.groupId = groupId;
        this.state = TaskStates.Assigned;
        this.text = "";
        this.sortOrder = sortOrder;
        this.sortOrderEx = sortOrderEx;

        Date dateNow = new Date();

        this.dateCreated = dateNow;
        this.dateUpdated = dateNow;
        this.dateStateUpdated = dateNow;
    }

    /**
     * Strings and Date objects are shared by reference, but the schedule is rebuilt through
     * Schedule's copy constructor so the two tasks do not share one.
     */
    public Task(Task task) {
        this.id = task.id;
        this.ownerId = task.ownerId;
        this.assignedId = task.assignedId;
        this.groupId = task.groupId;
        this.state = task.state;
        this.text = task.text;
        this.sortOrder = task.sortOrder;
        this.sortOrderEx = task.sortOrderEx;
        this.dateCreated = task.dateCreated;
        this.dateUpdated = task.dateUpdated;
        this.dateStateUpdated = task.dateStateUpdated;

        this.groupName = task.groupName;

        if(task.schedule != null) {
            this.schedule = new Schedule(task.schedule);
        }
    }

    public boolean isNew() {
        return this.id == 0;
    }

    public void setOwnerId(int value) {
        if (this.ownerId != value) {
            ownerId = value;
            isDirty = true;

            notifyPropertyChanged(BR.ownerId);
        }
    }

    public void setAssignedId(int value) {
        if(this.assignedId != value) {
            this.assignedId = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.assignedId);
        }
    }

    public void setState(TaskStates value) {
        if (this.state != value) {
            this.state = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.state);
            // isComplete is derived from state, so bound views must hear about it whenever state
            // changes.
            notifyPropertyChanged(BR.isComplete);
        }
    }

    public int getStateId() {
        return TaskStates.fromType(this.state);
    }

    /**
     * Maps the number through TaskStates.fromInteger; for example 4 becomes Complete, and any
     * unknown number becomes None.
     */
    public void setStateId(int value) {
        if (this.getStateId() != value) {
            setState(TaskStates.fromInteger(value));
        }
    }

    @Bindable
    public boolean isComplete() {
        return (this.state == TaskStates.Complete);
    }

    /**
     * Checking sets Complete, while unchecking only moves Complete back to Assigned; a task that
     * is InProgress stays InProgress when unchecked.
     */
    @Bindable
    public void setIsComplete(boolean value) {
        if (value) {
            setState(TaskStates.Complete);
        } else if (this.state == TaskStates.Complete) {
            setState(TaskStates.Assigned);
        }
    }

    public void setGroupId(int value) {
        if(this.groupId != value) {
            this.groupId = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.groupId);
        }
    }

    public void setText(String value) {
        if(this.text != value) {
            this.text = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.text);
        }
    }

    public void setSortOrder(short value) {
        if(this.sortOrder != value) {
            this.sortOrder = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.sortOrder);
        }
    }

    public void setSortOrderEx(short value) {
        if(this.sortOrderEx != value) {
            this.sortOrderEx = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.sortOrderEx);
        }
    }

    public void setDateCreated(Date value) {
        if(this.dateCreated != value) {
            this.dateCreated = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.dateCreated);
        }
    }

    public void setDateUpdated(Date value) {
        if(this.dateUpdated != value) {
            this.dateUpdated = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.dateUpdated);
        }
    }

    public void setDateStateUpdated(Date value) {
        if(this.dateStateUpdated != value) {
            this.dateStateUpdated = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.dateStateUpdated);
        }
    }

    public void setSchedule(Schedule value) {
        if(this.schedule != value) {
            this.schedule = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.schedule);
            // scheduleString is computed from the schedule, so it is notified along with it.
            notifyPropertyChanged(BR.scheduleString);
        }
    }

    @Bindable
    public String getScheduleString() {
        if (this.schedule == null) {
            return "Not scheduled";
        }

        return this.schedule.toString();
    }

    /**
     * id has no setter and is assigned directly. The other setters notify for each field that
     * differs and set isDirty, which is reset at the end because the task now matches its source.
     * Unlike the copy constructor, the schedule is shared by reference here.
     */
    public void copyFrom(Task task) {
        this.id = task.id;

        setOwnerId(task.ownerId);
        setAssignedId(task.assignedId);
        setGroupId(task.groupId);
        setState(task.state);
        setText(task.text);
        setSortOrder(task.sortOrder);
        setSortOrderEx(task.sortOrderEx);
        setDateCreated(task.dateCreated);
        setDateUpdated(task.dateUpdated);
        setDateStateUpdated(task.dateStateUpdated);
        setSchedule(task.schedule);

        this.groupName = task.groupName;

        this.isDirty = false;
    }

    @Override
    public void serializeIn(BinaryReader br) throws IOException {
        this.id = br.readInt32();
        this.ownerId = br.readInt32();
        this.assignedId = br.readInt32();
        this.groupId = br.readInt32();
        // State travels as one byte; fromInteger turns an unknown code into None.
        this.state = TaskStates.fromInteger(br.readByte());
        this.text = br.readString();
        this.sortOrder = br.readInt16();
        this.sortOrderEx = br.readInt16();
        this.dateCreated = br.readDateTime();
        this.dateUpdated = br.readDateTime();
        this.dateStateUpdated = br.readDateTime();

        // groupName follows the three dates; this order must match serializeOut.
        this.groupName = br.readString();

        // When the flag is false, the schedule field keeps whatever it held before.
        boolean containSchedule = br.readBoolean();

        if(containSchedule) {
            this.schedule = new Schedule();
            schedule.serializeIn(br);
        }
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeInt(id);
        bw.writeInt(ownerId);
        bw.writeInt(assignedId);
        bw.writeInt(groupId);
        // Writes the byte code from fromType, the inverse of the readByte and fromInteger pair in
        // serializeIn.
        bw.write(TaskStates.fromType(state));
        bw.writeString(text);
        bw.writeInt16(sortOrder);
        bw.writeInt16(sortOrderEx);
        bw.write(dateCreated);
        bw.write(dateUpdated);
        bw.write(dateStateUpdated);
        bw.writeString(groupName);

        // Writes a presence flag and then, only when a schedule exists, its body, matching what
        // serializeIn expects.
        if(schedule == null) {
            bw.write(false);
        } else {
            bw.write(true);
            schedule.serializeOut(bw);
        }

        // Once written out, the task counts as unchanged.
        this.isDirty = false;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
