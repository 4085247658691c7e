/*
 * Requests the interface definitions with a header-only request that names no object. SerializeIn
 * sizes ReturnValue from the reply's int32 count and decodes each ObjectInterfaceDefinition in
 * turn, so a count of 0 gives an empty array.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.openserver.protocols.BinaryReader;

/**
 * Reply: int32 count and the ObjectInterfaceDefinitions.
 */
public class CommandInterfaceDefinitionsGet extends Command {
    public ObjectInterfaceDefinition[] ReturnValue;

    public CommandInterfaceDefinitionsGet() {
        super(RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITIONS, null);
    }

    public void SerializeIn(BinaryReader br) {
        ReturnValue = new ObjectInterfaceDefinition[br.readInt32()];
        for (int i = 0; i < ReturnValue.length; i++) {
            ReturnValue[i] = new ObjectInterfaceDefinition();
            ReturnValue[i].serializeIn(br);
        }
    }
}
