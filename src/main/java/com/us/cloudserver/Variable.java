/*
 * Reads and writes one definition as a name string, one type-code byte and one array-flag boolean.
 * Its static helpers frame a Variable array as an int32 count followed by each entry, a format
 * that Method, Event and ObjectInterfaceDefinition reuse.
 */
package com.us.cloudserver;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

/**
 * A named value's definition: a remote variable, or a parameter of a method or event. dataType is a
 * type code of BinaryWriterEx.
 */
public class Variable implements ISerializable {
    public String name;
    public byte dataType;
    public boolean isArray;

    public Variable() {
    }

    public Variable(String name, byte dataType, boolean isArray) {
        this.name = name;
        this.dataType = dataType;
        this.isArray = isArray;
    }

    @Override
    public void serializeIn(BinaryReader br) {
        name = br.readString();
        dataType = br.readByte();
        isArray = br.readBoolean();
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeString(name);
        bw.write(dataType);
        bw.write(isArray);
    }

    /**
     * Allocates from the count before reading any entries, so a count of 0 returns an empty array
     * and consumes nothing more.
     */
    static Variable[] readArray(BinaryReader br) {
        Variable[] values = new Variable[br.readInt32()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Variable();
            values[i].serializeIn(br);
        }
        return values;
    }

    /**
     * Expects a non-null array; its length becomes the count that readArray later uses.
     */
    static void writeArray(BinaryWriter bw, Variable[] values) {
        bw.writeInt(values.length);
        for (Variable v : values) {
            v.serializeOut(bw);
        }
    }
}
