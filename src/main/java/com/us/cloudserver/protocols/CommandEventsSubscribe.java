package com.us.cloudserver.protocols;

import com.us.cloudserver.Event;
import com.us.cloudserver.IEventTriggeredObserver;
import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * Request: the event names as a STRING array. Reply: the subscription ids as int32 count and ids,
 * in the order of the names.
 */
public class CommandEventsSubscribe extends Command {
    public Event[] events;
    public IEventTriggeredObserver callback;
    public int[] subscriptionIds;

    public CommandEventsSubscribe(ObjectInterfaceDefinition oid, Event[] es, IEventTriggeredObserver callback) {
        super(RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENTS, oid);
        this.events = es;
        this.callback = callback;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        String[] names = new String[events.length];
        for (int i = 0; i < events.length; i++) {
            names[i] = events[i].name;
        }
        bw.write(BinaryWriterEx.STRING, true, names);
    }
}
