package com.us.cloudserver;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;

/**
 * An object that travels by value. It needs a public no-argument constructor, and its server type
 * name is its key in ObjectClassMap.
 */
public interface ISerializable {
    void serializeIn(BinaryReader br) throws IOException;

    void serializeOut(BinaryWriter bw) throws IOException;
}
