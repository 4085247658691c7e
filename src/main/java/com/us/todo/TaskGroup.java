/*
 * Models a named task group as a bindable object that can also be read from and written to the
 * binary protocol. Setters change a field only when it differs and then set the dirty flag and
 * notify data binding. Name changes are also pushed to plain PropertyChangeListeners registered
 * through addChangeListener. copyFrom applies another group through the setters and then clears
 * the dirty flag.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TaskGroup extends BaseObject {
    public int id;

    @Bindable
    public int accountId;

    @Bindable
    public String name;

    @Bindable
    public Date dateCreated;

    @Bindable
    public Date dateUpdated;

    public static final String CALENDAR = "Calendar";

    /**
     * Each constructor creates its own empty list, so listeners are never carried over from a
     * copied group.
     */
    private List<PropertyChangeListener> listeners;

    public TaskGroup() {
        listeners = new ArrayList<PropertyChangeListener>();
    }

    public TaskGroup(int id, int accountId, String name, Date dateCreated,
                     Date dateUpdated) {
        this.id = id;
        this.accountId = accountId;
        this.name = name;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;

        listeners = new ArrayList<PropertyChangeListener>();
    }

    public TaskGroup(TaskGroup group) {
        this.id = group.id;
        this.accountId = group.accountId;
        this.name = group.name;
        this.dateCreated = group.dateCreated;
        this.dateUpdated = group.dateUpdated;

        listeners = new ArrayList<PropertyChangeListener>();
    }

    public TaskGroup(String name) {
        this.name = name;
        listeners = new ArrayList<PropertyChangeListener>();
    }

    public void addChangeListener(PropertyChangeListener newListener) {
        listeners.add(newListener);
    }

    /**
     * Builds a new PropertyChangeEvent for each listener, with this group as the source.
     */
    private void notifyListeners(Object object, String property, String oldValue,
                                 String newValue) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(new PropertyChangeEvent(this, property,
                    oldValue, newValue));
        }
    }

    public void setAccountId(int value) {
        if(this.accountId != value) {
            this.accountId = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.accountId);
        }
    }

    public void setName(String value) {
        // Objects.equals handles null on either side, so setting null twice counts as no change.
        if (!Objects.equals(this.name, value)) {
            this.name = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.name);
            // Only name changes reach the plain listeners, and the old value is passed as null.
            notifyListeners(this, "name", null, value);
        }
    }

    public Date getDateCreated() {
        return this.dateCreated;
    }

    public void setDateCreated(Date value) {
        if (!Objects.equals(this.dateCreated, value)) {
            this.dateCreated = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.dateCreated);
        }
    }

    public void setDateUpdated(Date value) {
        if (!Objects.equals(this.dateUpdated, value)) {
            this.dateUpdated = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.dateUpdated);
        }
    }

    /**
     * The setters notify only for the fields that differ; isDirty is then reset because the group
     * now matches its source.
     */
    public void copyFrom(TaskGroup group) {
        this.id = group.id;

        setAccountId(group.accountId);

        setName(group.name);
        setDateCreated(group.dateCreated);
        setDateUpdated(group.dateUpdated);

        this.isDirty = false;
    }

    /**
     * Reads id, account, name and both dates in the order serializeOut writes them.
     */
    @Override
    public void serializeIn(BinaryReader br) throws IOException {
        this.id = br.readInt32();
        this.accountId = br.readInt32();
        this.name = br.readString();
        this.dateCreated = br.readDateTime();
        this.dateUpdated = br.readDateTime();
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeInt(this.id);
        bw.writeInt(this.accountId);
        bw.writeString(this.name);
        bw.write(this.dateCreated);
        bw.write(this.dateUpdated);

        this.isDirty = false;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
