package com.us.cloudserver.protocols;

import com.us.cloudserver.ISerializable;
import com.us.cloudserver.ObjectClassMap;
import com.us.cloudserver.Variable;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Date;

/**
 * Writes values by type code. A value: BOOLEAN and BYTE one byte, INT16/INT32/INT64 2/4/8 bytes,
 * STRING as writeString, DATETIME as writeNullable(Date), OBJECT as its server type name string
 * (null for a null object) and then its serializeOut. An array: int32 count (-1 for null), for
 * OBJECT the component's type name, then each element as above.
 */
public class BinaryWriterEx extends BinaryWriter {
    public static final byte NULL = 0;
    public static final byte BOOLEAN = 1;
    public static final byte BYTE = 2;
    public static final byte INT16 = 3;
    public static final byte INT32 = 4;
    public static final byte INT64 = 5;
    public static final byte STRING = 6;
    public static final byte DATETIME = 7;
    public static final byte OBJECT = 8;
    /**
     * A method's caller parameter: the client writes nothing for it, the server puts in the
     * signed-in session.
     */
    public static final byte CALLER = 9;

    /**
     * The type code of a class, or of an array class's component.
     */
    public static byte getDataType(Class<?> c) {
        if (c.isArray()) {
            c = c.getComponentType();
        }
        if (c == void.class || c == Void.class) {
            return NULL;
        } else if (c == boolean.class || c == Boolean.class) {
            return BOOLEAN;
        } else if (c == byte.class || c == Byte.class) {
            return BYTE;
        } else if (c == short.class || c == Short.class) {
            return INT16;
        } else if (c == int.class || c == Integer.class) {
            return INT32;
        } else if (c == long.class || c == Long.class) {
            return INT64;
        } else if (c == String.class) {
            return STRING;
        } else if (c == Date.class) {
            return DATETIME;
        } else if (ISerializable.class.isAssignableFrom(c)) {
            return OBJECT;
        }
        throw new IllegalArgumentException("Unsupported type: " + c.getName());
    }

    /**
     * Writes the type code, the array flag and the value. A null value is the code NULL alone.
     */
    public void writeValue(Object value) {
        if (value == null) {
            write(NULL);
        } else {
            byte dataType = getDataType(value.getClass());
            write(dataType);
            write(value.getClass().isArray());
            write(dataType, value.getClass().isArray(), value);
        }
    }

    /**
     * Writes each value by its parameter's type; a CALLER parameter writes nothing. Missing values
     * count as null.
     */
    public void write(Variable[] parameters, Object[] values) {
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].dataType != CALLER) {
                write(parameters[i].dataType, parameters[i].isArray, values != null && i < values.length ? values[i] : null);
            }
        }
    }

    public void write(int dataType, boolean isArray, Object value) {
        if (!isArray) {
            writeOne(dataType, value);
        } else if (value == null) {
            writeInt(-1);
        } else {
            int length = Array.getLength(value);
            writeInt(length);
            if (dataType == OBJECT) {
                writeString(ObjectClassMap.getTypeName(value.getClass().getComponentType()));
            }
            for (int i = 0; i < length; i++) {
                writeOne(dataType, Array.get(value, i));
            }
        }
    }

    private void writeOne(int dataType, Object value) {
        switch (dataType) {
            case BOOLEAN:
                write((boolean) (Boolean) value);
                break;
            case BYTE:
                write(((Number) value).byteValue());
                break;
            case INT16:
                writeInt16(((Number) value).shortValue());
                break;
            case INT32:
                writeInt(((Number) value).intValue());
                break;
            case INT64:
                write(((Number) value).longValue());
                break;
            case STRING:
                writeString((String) value);
                break;
            case DATETIME:
                writeNullable((Date) value);
                break;
            case OBJECT:
                if (value == null) {
                    writeString(null);
                } else {
                    writeString(ObjectClassMap.getTypeName(value.getClass()));
                    try {
                        ((ISerializable) value).serializeOut(this);
                    } catch (IOException ex) {
                        throw new IllegalStateException(ex.getMessage(), ex);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported data type: " + dataType);
        }
    }
}
