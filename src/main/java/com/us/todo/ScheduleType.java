/*
 * Pairs a numeric id with a display name for a schedule type. It is read as an int followed by a
 * string and shown through toString.
 */
package com.us.todo;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;

public class ScheduleType extends BaseObject
{
    // region Fields
    private int id;
    private String name;
    // endregion

    // region Getters
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    // endregion

    // region Constructor
    public ScheduleType()
    {
    }
    public ScheduleType(int id, String name)
    {
        this.id = id;
        this.name = name;
    }
    // endregion

    // region ISerializable
    @Override
    public void serializeIn(BinaryReader br) throws IOException
    {
        // Reads in the same order serializeOut writes.
        id = br.readInt32();
        name = br.readString();
    }

    @Override
    public void serializeOut(BinaryWriter bw)
    {
        bw.write(id);
        bw.writeString(name);
    }
    // endregion

    // region Methods
    @Override
    public String toString()
    {
        // Returns the name unchanged, so a null name gives null.
        return name;
    }
    // endregion
}
