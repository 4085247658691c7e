/*
 * Extends an account with a sound theme and a map of sound details keyed by sound type.
 * Serialization writes the base account first, then the theme, then a one-byte count followed by
 * each sound detail. copyFrom applies another account through the base class and the theme setter,
 * then clears the dirty flag.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class TodoAccount extends Account implements Serializable {
	/**
	 * Holds at most one SoundDetail per type.
	 */
	public HashMap<SoundTypes, SoundDetail> SoundDetails;
    
    @Bindable
    public String soundTheme;

    public TodoAccount() {
        super();
        SoundDetails = new HashMap<SoundTypes, SoundDetail>();
    }

	public TodoAccount(Account account, String soundTheme) {
        super(account);
        SoundDetails = new HashMap<SoundTypes, SoundDetail>();
		this.soundTheme = soundTheme;
	}

	public TodoAccount(TodoAccount account) {
        super(account);
        // The map is shared, not copied, so changes through either account show in both.
        SoundDetails = account.SoundDetails;
        this.soundTheme = account.soundTheme;
    }

    public String getSoundTheme() {
        // Null and empty themes both read as "Default"; the stored field itself stays null or
        // empty.
        return (this.soundTheme == null || this.soundTheme.isEmpty()) ? "Default" : this.soundTheme;
    }

    public void setSoundTheme(String value) {
        if(!Objects.equals(this.soundTheme, value)) {
            this.soundTheme = value;
            this.isDirty = true;

            notifyPropertyChanged(BR.soundTheme);
        }
    }

    /**
     * The sound map is taken by reference, so the two accounts share it afterward.
     */
    public void copyFrom(TodoAccount account) {
        super.copyFrom(account);

        setSoundTheme(account.soundTheme);

        this.SoundDetails = account.SoundDetails;

        this.isDirty = false;
    }

	@Override
	public void serializeIn(BinaryReader br) throws IOException {
		super.serializeIn(br);

        this.soundTheme = br.readString();

        // The count is a signed byte, so the loop reads at most 127 entries.
        byte count = br.readByte();

        for(byte i = 0; i < count; i++) {
            SoundDetail sd = new SoundDetail();
            sd.serializeIn(br);

            // If a type shows up more than once, the first entry read is kept. Entries already in
            // the map are not cleared beforehand.
            if(!this.SoundDetails.containsKey(sd.Type)) {
                this.SoundDetails.put(sd.Type, sd);
            }
        }
	}

	@Override
	public void serializeOut(BinaryWriter bw) {
		super.serializeOut(bw);

        bw.writeString(this.soundTheme);

        // The size is cast to a byte, matching the single-byte count that serializeIn reads.
        bw.write((byte)this.SoundDetails.size());

        for(SoundDetail sd : SoundDetails.values()) {
            sd.serializeOut(bw);
        }

        this.isDirty = false;
	}
}
