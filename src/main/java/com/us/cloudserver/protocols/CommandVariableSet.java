/*
 * Sends a new variable value: the header, the variable name, then the value through writeValue.
 * The stream therefore carries the value's own type code and array flag instead of relying on
 * variable.dataType.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.Variable;

/**
 * Request: variable name and the value as BinaryWriterEx.writeValue writes it. Reply: empty.
 */
public class CommandVariableSet extends Command {
    public Variable variable;
    public Object value;

    public CommandVariableSet(ObjectInterfaceDefinition oid, Variable v, Object value) {
        super(RemoteObjectAccessProtocolCommands.SET_VARIABLE, oid);
        this.variable = v;
        this.value = value;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(variable.name);
        bw.writeValue(value);
    }
}
