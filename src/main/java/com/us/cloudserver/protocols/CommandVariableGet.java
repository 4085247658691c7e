/*
 * Requests one variable's value, writing its name after the header. Serialize never writes value;
 * the field only holds the reply through setValue and getValue, and stays null until it is set.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.Variable;

/**
 * Request: variable name. Reply: the value as BinaryWriterEx.writeValue writes it.
 */
public class CommandVariableGet extends Command {
    public Variable variable;
    private Object value;

    public CommandVariableGet(ObjectInterfaceDefinition oid, Variable v) {
        super(RemoteObjectAccessProtocolCommands.GET_VARIABLE, oid);
        this.variable = v;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(variable.name);
    }
}
