/*
 * Decodes one packet in the big-endian layout BinaryWriter produces. A single ByteBuffer position
 * advances with every read, so fields must be read in the order they were written. Each
 * length-prefixed read returns null when its count is negative.
 */
package com.us.openserver.protocols;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Reads what BinaryWriter writes, from one packet.
 */
public class BinaryReader {
    private ByteBuffer buffer;

    public BinaryReader(byte[] packet) {
        this.buffer = ByteBuffer.wrap(packet);
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readInt16() {
        return buffer.getShort();
    }

    public int readUInt16() {
        // Masking the sign-extended short gives 0 to 65535, so a wire value of 0xFFFF reads as
        // 65535, not -1.
        return buffer.getShort() & 0xFFFF;
    }

    public int readInt32() {
        return buffer.getInt();
    }

    public long readInt64() {
        return buffer.getLong();
    }

    public byte[] readBytes() {
        int length = buffer.getInt();
        // Any negative length reads as null, not only -1.
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        // Throws BufferUnderflowException when fewer than length bytes remain in the packet.
        buffer.get(value);
        return value;
    }

    public String readString() {
        byte[] value = readBytes();
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * An int32 count (-1 for null) and the values.
     */
    public int[] readInt32s() {
        int length = buffer.getInt();
        if (length < 0) {
            return null;
        }
        int[] value = new int[length];
        for (int i = 0; i < length; i++) {
            value[i] = buffer.getInt();
        }
        return value;
    }

    public Date readDateTime() {
        long value = buffer.getLong();
        // Long.MIN_VALUE is the writer's mark for a null date, so that one instant cannot be sent
        // as a real date.
        return value == Long.MIN_VALUE ? null : new Date(value);
    }

    public Date readNullableDateTime() {
        // The leading boolean is always consumed; when it is false, no int64 follows it.
        return readBoolean() ? readDateTime() : null;
    }

    /**
     * A time span is an int64; the unit is the caller's.
     */
    public Long readNullableTimeSpan() {
        return readBoolean() ? buffer.getLong() : null;
    }
}
