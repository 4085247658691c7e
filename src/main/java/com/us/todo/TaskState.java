/*
 * Pairs a numeric id with a display name, read from and written to the binary protocol, with
 * toString returning the name.
 */
package com.us.todo;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;

public class TaskState extends BaseObject {
	public int id;
	public String name;

	public TaskState() {
	}

	public TaskState(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public void serializeIn(BinaryReader br) throws IOException {
		// Reads the id as a 32-bit int and then the name string.
		this.id = br.readInt32();
		this.name = br.readString();
	}

	@Override
	public void serializeOut(BinaryWriter bw) {
		bw.write(this.id);
		bw.writeString(this.name);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
