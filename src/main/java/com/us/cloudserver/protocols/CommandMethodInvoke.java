package com.us.cloudserver.protocols;

import com.us.cloudserver.Method;
import com.us.cloudserver.ObjectInterfaceDefinition;

/**
 * Request: method name and the parameters by their declared types (nothing for the caller).
 * Reply: the return value as BinaryWriterEx.writeValue writes it.
 */
public class CommandMethodInvoke extends Command {
    public Method method;
    public Object[] parameters;
    public Object returnValue;

    public CommandMethodInvoke(ObjectInterfaceDefinition oid, Method m, Object[] parameters) {
        super(RemoteObjectAccessProtocolCommands.INVOKE_FUNCTION, oid);
        this.method = m;
        this.parameters = parameters;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(method.name);
        bw.write(method.parameters, parameters);
    }
}
