/*
 * Carries a variable subscription request. It holds the variable, the update rate and the
 * observer, and writes the variable's name and the rate after whatever the base Command writes.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.IVariableUpdatedObserver;
import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.Variable;

public class CommandVariableSubscribe extends Command {
    public Variable variable;
    public long rate;
    public IVariableUpdatedObserver callback;
    /**
     * Stays at its default until subscribeVariable copies the ID from the reply. The client then
     * files this command in its variableSubscriptions map under that ID.
     */
    public int subscriptionId;

    public CommandVariableSubscribe(ObjectInterfaceDefinition oid, Variable v, long rate, IVariableUpdatedObserver callback) {
        super(RemoteObjectAccessProtocolCommands.SUBSCRIBE_VARIABLE, oid);
        this.variable = v;
        this.rate = rate;
        this.callback = callback;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(variable.name);
        bw.write(rate);
    }
}
