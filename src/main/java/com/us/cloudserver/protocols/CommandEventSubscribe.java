package com.us.cloudserver.protocols;

import com.us.cloudserver.Event;
import com.us.cloudserver.IEventTriggeredObserver;
import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * Request: event name. Reply: int32 subscription id. EVENT_TRIGGERED then carries the id and the
 * event's parameters by their declared types.
 */
public class CommandEventSubscribe extends Command {
    public Event event;
    public IEventTriggeredObserver callback;
    public int subscriptionId;

    public CommandEventSubscribe(ObjectInterfaceDefinition oid, Event e, IEventTriggeredObserver callback) {
        super(RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENT, oid);
        this.event = e;
        this.callback = callback;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(event.name);
    }
}
