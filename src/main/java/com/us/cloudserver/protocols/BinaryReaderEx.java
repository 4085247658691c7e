/*
 * Decodes values from a BinaryReader by type code, the reverse of BinaryWriterEx. readValue reads
 * a self-describing value: a code, an array flag and a payload. read(Variable[]) reads a parameter
 * list whose types come from the definitions, not from the stream. Both funnel into read(int,
 * boolean), which builds typed arrays by reflection and hands each element to readOne. OBJECT
 * values are created through ObjectClassMap from a type name and then fill themselves through
 * serializeIn.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ISerializable;
import com.us.cloudserver.ObjectClassMap;
import com.us.cloudserver.Variable;
import com.us.openserver.protocols.BinaryReader;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Date;

/**
 * Reads the values BinaryWriterEx writes. Arrays come back typed: int[], String[], Task[] and so on.
 */
public class BinaryReaderEx {
    // The array component class of each type code but OBJECT, indexed by code
    private static final Class<?>[] COMPONENT_CLASSES = {Object.class, boolean.class, byte.class, short.class, int.class, long.class, String.class, Date.class};

    private BinaryReader br;

    public BinaryReaderEx(BinaryReader br) {
        this.br = br;
    }

    /**
     * Reads what BinaryWriterEx.writeValue writes.
     */
    public Object readValue() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // For NULL no array flag follows, so the && skips readBoolean and readOne returns null.
        // For example, code 4 (INT32), a false flag and four bytes give an Integer.
        int dataType = br.readByte();
        return read(dataType, dataType != BinaryWriterEx.NULL && br.readBoolean());
    }

    /**
     * Reads one value per parameter; a CALLER parameter reads nothing and gives null.
     */
    public Object[] read(Variable[] parameters) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            // CALLER slots stay null because the writer sends nothing for them, which keeps later
            // parameters aligned with the stream.
            if (parameters[i].dataType != BinaryWriterEx.CALLER) {
                values[i] = read(parameters[i].dataType, parameters[i].isArray);
            }
        }
        return values;
    }

    public Object read(int dataType, boolean isArray) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!isArray) {
            return readOne(dataType);
        }
        int length = br.readInt32();
        // A count of -1 is how a null array is written.
        if (length < 0) {
            return null;
        }
        // For OBJECT, the component class comes from the type name written after the count. Other
        // codes index COMPONENT_CLASSES, so INT32 (4) gives int.class and the result is an int[].
        Class<?> c = dataType == BinaryWriterEx.OBJECT ? ObjectClassMap.getJavaClass(br.readString()) : COMPONENT_CLASSES[dataType];
        Object array = Array.newInstance(c, length);
        for (int i = 0; i < length; i++) {
            // Array.set unwraps boxed values into primitive arrays, for example an Integer into an
            // int[] slot.
            Array.set(array, i, readOne(dataType));
        }
        return array;
    }

    private Object readOne(int dataType) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        switch (dataType) {
            case BinaryWriterEx.NULL:
                return null;
            case BinaryWriterEx.BOOLEAN:
                return br.readBoolean();
            case BinaryWriterEx.BYTE:
                return br.readByte();
            case BinaryWriterEx.INT16:
                return br.readInt16();
            case BinaryWriterEx.INT32:
                return br.readInt32();
            case BinaryWriterEx.INT64:
                return br.readInt64();
            case BinaryWriterEx.STRING:
                return br.readString();
            case BinaryWriterEx.DATETIME:
                return br.readNullableDateTime();
            case BinaryWriterEx.OBJECT:
                // A null type name marks a null object. Any other name must resolve to a class
                // with a public no-argument constructor for newInstance.
                String typeName = br.readString();
                if (typeName == null) {
                    return null;
                }
                ISerializable value = (ISerializable) ObjectClassMap.getJavaClass(typeName).newInstance();
                value.serializeIn(br);
                return value;
            default:
                throw new IOException("Unsupported data type: " + dataType);
        }
    }
}
