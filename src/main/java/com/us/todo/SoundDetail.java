/*
 * Describes a sound entry for an account and a SoundTypes kind, with a bindable file name and
 * binary serialization in a fixed field order. A non-positive id marks a theme sound and a
 * positive id a user sound.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.Date;

public class SoundDetail extends BaseObject
{
    // region Fields
    private int id;
    public int AccountId;
    public SoundTypes Type;
    public Date DateFileCreated;
    @Bindable
    private String fileName;
    // endregion

    // region Properties

    public boolean IsThemeSound()
    {
        return (id <= 0);
    }

    public boolean IsUserSound()
    {
        return (id > 0);
    }

    public String getFileName() {
        // Falls back to the type's enum name plus .wav when no file name is set, e.g.
        // NewMessage.wav.
        return (fileName == null || fileName.isEmpty()) ? Type.toString() + ".wav" : fileName;
    }

    public void setFileName(String value)
    {
        if(fileName != value)
        {
            fileName = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.fileName);
        }
    }

    public int getId() {
        return id;
    }
    // endregion

    // region Constructor
    public SoundDetail()
    {
    }

    public SoundDetail(int id, int accountId, SoundTypes type, String fileName)
    {
        this.id = id;
        this.AccountId = accountId;
        this.Type = type;
        this.fileName = fileName;
    }
    // endregion

    // region ISerializable
    @Override
    public void serializeIn(BinaryReader r) throws IOException
    {
        this.id = r.readInt32();
        this.AccountId = r.readInt32();
        this.Type = SoundTypes.fromInteger(r.readByte());
        this.fileName = r.readString();
        // DateFileCreated is assigned only here; no setter or constructor sets it.
        this.DateFileCreated = r.readDateTime();
    }

    @Override
    public void serializeOut(BinaryWriter w)
    {
        w.writeInt(this.id);
        w.writeInt(this.AccountId);
        w.write(SoundTypes.fromType(this.Type));
        // Writes through getFileName, so an empty name is stored as the fallback name.
        w.writeString(getFileName());
        w.write(this.DateFileCreated);
    }
    // endregion
}
