/*
 * Carries a file's name and raw bytes through the binary stream; only FileName and Bytes are read
 * and written, in that order, so Path is not carried.
 */
package com.us.todo;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;

public class FileContents extends BaseObject {
    public String Path;
    public String FileName;
    public byte[] Bytes;

    @Override
    public void serializeIn(BinaryReader br) throws IOException {
        FileName = br.readString();
        Bytes = br.readBytes();
    }

    @Override
    public void serializeOut(BinaryWriter bw) throws IOException {
        bw.writeString(FileName);
        bw.writeBytes(Bytes);
    }
}
