/*
 * Holds a hosted object's full interface and reads or writes it in one fixed order: the name, an
 * int32 method count and the methods, the variables in Variable's array format, then an int32
 * event count and the events. The three getters search their array linearly by exact name and
 * return the first match, or null when there is none.
 */
package com.us.cloudserver;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

/**
 * A hosted object's name with its methods, variables and events.
 */
public class ObjectInterfaceDefinition implements ISerializable {
    public String name;
    public Method[] methods;
    public Variable[] variables;
    public Event[] events;

    public ObjectInterfaceDefinition() {
    }

    public ObjectInterfaceDefinition(String name, Method[] methods, Variable[] variables, Event[] events) {
        this.name = name;
        this.methods = methods;
        this.variables = variables;
        this.events = events;
    }

    /**
     * Returns null when there is no method of that name.
     */
    public Method getMethod(String name) {
        // Requires methods to be set, either by the full constructor or by serializeIn. A null
        // name finds nothing, because equals is called on each entry's name rather than on the
        // argument.
        for (Method m : methods) {
            if (m.name.equals(name)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Works like getMethod: the first exact name match in variables wins.
     */
    public Variable getVariable(String name) {
        for (Variable v : variables) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    public Event getEvent(String name) {
        for (Event e : events) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public void serializeIn(BinaryReader br) {
        name = br.readString();
        // The count is read before the array is built, so the reader must sit right after the
        // name. A count of 0 gives an empty array and reads no methods.
        methods = new Method[br.readInt32()];
        for (int i = 0; i < methods.length; i++) {
            methods[i] = new Method();
            methods[i].serializeIn(br);
        }
        variables = Variable.readArray(br);
        events = new Event[br.readInt32()];
        for (int i = 0; i < events.length; i++) {
            events[i] = new Event();
            events[i].serializeIn(br);
        }
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeString(name);
        // Counts go before their elements, mirroring serializeIn, so the reader can size each
        // array before filling it.
        bw.writeInt(methods.length);
        for (Method m : methods) {
            m.serializeOut(bw);
        }
        Variable.writeArray(bw, variables);
        bw.writeInt(events.length);
        for (Event e : events) {
            e.serializeOut(bw);
        }
    }
}
