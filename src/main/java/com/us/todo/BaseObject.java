/*
 * Base for the app's data objects. It adds an isDirty flag, which subclass setters set when a
 * value changes, and requires each subclass to read itself from and write itself to a binary
 * stream.
 */
package com.us.todo;

import android.databinding.BaseObservable;

import com.us.cloudserver.ISerializable;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;

public abstract class BaseObject extends BaseObservable implements ISerializable {
    protected BaseObject() {
    }

    protected boolean isDirty;

    public boolean getIsDirty() { return this.isDirty; }

    public abstract void serializeIn(BinaryReader br) throws IOException;
    public abstract void serializeOut(BinaryWriter bw) throws IOException;
}
