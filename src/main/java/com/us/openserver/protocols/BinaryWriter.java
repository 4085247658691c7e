package com.us.openserver.protocols;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Big-endian writer. Strings are UTF-8 bytes as in writeBytes; a byte array is an int32 length
 * (-1 for null) and its bytes. A date is its milliseconds since the epoch as int64, a null date
 * Long.MIN_VALUE; a nullable value is a boolean (has value) and then the value.
 */
public class BinaryWriter {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void put(long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) (value >> (i * 8)));
        }
    }

    public void write(boolean value) {
        out.write(value ? 1 : 0);
    }

    public void write(byte value) {
        out.write(value);
    }

    public void write(int value) {
        put(value, 4);
    }

    public void write(long value) {
        put(value, 8);
    }

    public void write(Date value) {
        put(value == null ? Long.MIN_VALUE : value.getTime(), 8);
    }

    public void writeInt(int value) {
        put(value, 4);
    }

    public void writeInt16(short value) {
        put(value, 2);
    }

    public void writeUInt16(int value) {
        put(value, 2);
    }

    public void writeString(String value) {
        writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(byte[] value) {
        if (value == null) {
            put(-1, 4);
        } else {
            put(value.length, 4);
            out.write(value, 0, value.length);
        }
    }

    public void writeNullable(Date value) {
        write(value != null);
        if (value != null) {
            write(value);
        }
    }

    public void writeNullable(Long value) {
        write(value != null);
        if (value != null) {
            write((long) value);
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
