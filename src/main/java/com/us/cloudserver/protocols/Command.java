package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * A request and, once complete, its result. A request starts with the command code, the command id
 * as uint16 and the object's name (null for none); the reply starts with the code and the id.
 */
public class Command {
    private static int nextId;

    public byte command;
    public int commandId;
    public ObjectInterfaceDefinition oid;
    public boolean isComplete;
    public Exception exception;
    public ICommandCompleteObserver callback;

    public Command(byte command, ObjectInterfaceDefinition oid) {
        this.command = command;
        this.oid = oid;
        // Ids run 1..65535 and then start again at 0, so they fit the uint16 of the reply.
        synchronized (Command.class) {
            nextId = (nextId + 1) & 0xFFFF;
            this.commandId = nextId;
        }
    }

    public void Serialize(BinaryWriterEx bw) {
        bw.write(command);
        bw.writeUInt16(commandId);
        bw.writeString(oid == null ? null : oid.name);
    }
}
