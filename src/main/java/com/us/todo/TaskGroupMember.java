/*
 * Tracks a group member by id with an optional join date, and reads and writes both through the
 * binary protocol, where the date is nullable. A member whose date is null or not after the epoch
 * counts as pending, and toString shows either the join date or "(Pending)".
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.Date;

public class TaskGroupMember extends BaseObject {
	public int id;

	@Bindable
	public Date dateJoined;

	public TaskGroupMember() {
	}

	public TaskGroupMember(int id) {
		this.id = id;
	}

	public TaskGroupMember(int id, Date dateJoined) {
		this(id);

		this.dateJoined = dateJoined;
	}

	public TaskGroupMember(TaskGroupMember member) {
		this.id = member.id;
		this.dateJoined = member.dateJoined;
	}

	/**
	 * Compares by reference and only raises a binding notification; it does not touch isDirty.
	 */
	public void setDateJoined(Date value) {
		if (this.dateJoined != value) {
			this.dateJoined = value;

			notifyPropertyChanged(BR.dateJoined);
		}
	}

	public void copyFrom(TaskGroupMember taskGroupMember) {
		this.id = taskGroupMember.id;
		setDateJoined(taskGroupMember.dateJoined);
	}

	@Override
	public void serializeIn(BinaryReader br) throws IOException {
		this.id = br.readInt32();
		// A nullable read, so dateJoined may be null and getHasJoined must allow for that.
		this.dateJoined = br.readNullableDateTime();
	}

	@Override
	public void serializeOut(BinaryWriter bw) {
		bw.writeInt(this.id);
		bw.writeNullable(this.dateJoined);
	}

	/**
	 * A date at the epoch (time 0) or earlier counts as not joined, the same as null.
	 */
	public boolean getHasJoined() {
		return (this.dateJoined != null && this.dateJoined.getTime() > 0);
	}

	@Override
	public String toString() {
		return (this.getHasJoined() ? String.format("%1$s Joined on %2$s", id,
				dateJoined.toString()) : String.format("%1$s (Pending)", id));
	}
}
