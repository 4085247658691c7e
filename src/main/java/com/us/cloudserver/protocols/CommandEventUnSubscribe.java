/*
 * Builds the request that cancels one event subscription: the common command header followed by
 * the int32 subscription id from the subscribe reply.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * Request: int32 subscription id. Reply: empty.
 */
public class CommandEventUnSubscribe extends Command {
    public int subscriptionId;

    public CommandEventUnSubscribe(ObjectInterfaceDefinition oid, int subscriptionId) {
        super(RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_EVENT, oid);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeInt(subscriptionId);
    }
}
