/*
 * Asks for one object's interface by name. The header carries no object, since oid is null, and
 * the requested name follows it. SerializeIn then decodes the reply into a new
 * ObjectInterfaceDefinition stored in ReturnValue.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.openserver.protocols.BinaryReader;

/**
 * Request: the object's name. Reply: its ObjectInterfaceDefinition.
 */
public class CommandInterfaceDefinitionGet extends Command {
    public String objectInterfaceId;
    public ObjectInterfaceDefinition ReturnValue;

    public CommandInterfaceDefinitionGet(String objectInterfaceId) {
        super(RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITION, null);
        this.objectInterfaceId = objectInterfaceId;
    }

    @Override
    public void Serialize(BinaryWriterEx bw) {
        super.Serialize(bw);
        bw.writeString(objectInterfaceId);
    }

    public void SerializeIn(BinaryReader br) {
        ReturnValue = new ObjectInterfaceDefinition();
        ReturnValue.serializeIn(br);
    }
}
