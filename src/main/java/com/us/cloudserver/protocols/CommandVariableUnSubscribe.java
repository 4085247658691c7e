/*
 * Cancels one variable subscription: the common header followed by the int32 subscription id,
 * which is the request's only payload after the header.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * Request: int32 subscription id. Reply: empty.
 */
public class CommandVariableUnSubscribe extends Command {
    public int subscriptionId;

    public CommandVariableUnSubscribe(ObjectInterfaceDefinition oid, int subscriptionId) {
        super(RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_VARIABLE, oid);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeInt(subscriptionId);
    }
}
