/*
 * Carries only a hosted object's name, so its wire form is that single string, read by serializeIn
 * and written by serializeOut.
 */
package com.us.cloudserver;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

/**
 * A hosted object, by name.
 */
public class ObjectInterface implements ISerializable {
    public String name;

    public ObjectInterface() {
    }

    public ObjectInterface(String name) {
        this.name = name;
    }

    @Override
    public void serializeIn(BinaryReader br) {
        name = br.readString();
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeString(name);
    }
}
