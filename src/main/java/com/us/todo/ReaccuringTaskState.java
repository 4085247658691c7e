/*
 * Tracks one dated state of a recurring task for one account, as a bindable object that records
 * unsaved changes. Each setter changes a field only when the new value differs, then sets isDirty
 * and notifies data binding. serializeIn fills the fields directly without either step, and
 * serializeOut writes them in the same order and clears isDirty.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.util.Date;

public class ReaccuringTaskState extends BaseObject {

    public int id;
    public int taskId;
    @Bindable
    public int accountId;
    @Bindable
    public TaskStates state = TaskStates.New;
    @Bindable
    public Date date;

    public ReaccuringTaskState() { }

    public ReaccuringTaskState(int id, int taskId, int accountId, TaskStates state, Date date) {
        this.id = id;
        this.taskId = taskId;
        this.accountId = accountId;
        this.state = state;
        this.date = date;
    }

    public void setAccountId(int value) {
        if (accountId != value){
            accountId = value;
            isDirty = true;
            notifyPropertyChanged(BR.accountId);
        }
    }

    public void setState(TaskStates value) {
        if (state != value) {
            state = value;
            isDirty = true;
            notifyPropertyChanged(BR.state);
            // isComplete is derived from state, so bindings on it must be notified as well.
            notifyPropertyChanged(BR.isComplete);
        }
    }

    public int getStateId() {
        return TaskStates.fromType(state);
    }

    /**
     * Goes through setState only when the numeric id differs, so an id equal to the current
     * state's causes no change and no notification.
     */
    public void setStateId(int value) {
        if (getStateId() != value)
            setState(TaskStates.fromInteger(value));
    }

    public boolean isComplete() {
        return state == TaskStates.Complete;
    }

    /**
     * true always sets Complete; false reverts only Complete to Assigned and leaves any other
     * state, such as New, untouched.
     */
    public void setIsComlete(boolean value) {
        if (value)
            setState(TaskStates.Complete);
        else if (state == TaskStates.Complete)
            setState(TaskStates.Assigned);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date value) {
        if (date != value) {
            date = value;
            isDirty = true;
            notifyPropertyChanged(BR.date);
        }
    }

    /**
     * id and taskId are copied directly and the rest through the setters, so only real changes
     * mark this object dirty and notify bindings.
     */
    public void copyFrom(ReaccuringTaskState rts) {
        id = rts.id;
        taskId = rts.taskId;
        setAccountId(rts.accountId);
        setState(rts.state);
        setDate(rts.date);
    }

    @Override
    public void serializeIn(BinaryReader br) {
        id = br.readInt32();
        taskId = br.readInt32();
        accountId = br.readInt32();
        // State travels as one byte on the stream and is converted through TaskStates.
        state = TaskStates.fromInteger(br.readByte());
        date = br.readDateTime();
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeInt(id);
        bw.writeInt(taskId);
        bw.writeInt(accountId);
        bw.write(TaskStates.fromType(state));
        bw.write(date);
        isDirty = false;
    }
}
