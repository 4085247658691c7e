/*
 * Requests the list of hosted objects with a header-only request. SerializeIn sizes ReturnValue
 * from the reply's int32 count and reads each ObjectInterface name into it.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.ObjectInterface;
import com.us.openserver.protocols.BinaryReader;

/**
 * Reply: int32 count and the ObjectInterfaces.
 */
public class CommandInterfacesGet extends Command {
    public ObjectInterface[] ReturnValue;

    public CommandInterfacesGet() {
        super(RemoteObjectAccessProtocolCommands.GET_INTERFACES, null);
    }

    public void SerializeIn(BinaryReader br) {
        ReturnValue = new ObjectInterface[br.readInt32()];
        for (int i = 0; i < ReturnValue.length; i++) {
            ReturnValue[i] = new ObjectInterface();
            ReturnValue[i].serializeIn(br);
        }
    }
}
