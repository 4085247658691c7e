package com.us.openserver.protocols.databaseauth;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;
import com.us.openserver.protocols.PacketWriter;
import com.us.openserver.protocols.ProtocolBase;
import com.us.openserver.protocols.winauth.WinAuthProtocolCommands;

/**
 * Signs in with a user name and password. Request: AUTHENTICATE, user name, password. Reply:
 * AUTHENTICATED and the user id, ACCESS_DENIED, or ERROR and a message. Codes are one byte.
 */
public class DatabaseAuthProtocolClient extends ProtocolBase {
    public static final int PROTOCOL_IDENTIFIER = 3;

    // The reply code, 0 while waiting
    private int reply;
    private String error;
    private int userId;

    /**
     * Blocks until the server answers. Returns false when access is denied.
     */
    public synchronized boolean authenticate(String userName, String password) throws Exception {
        reply = 0;
        BinaryWriter bw = new BinaryWriter();
        bw.writeUInt16(PROTOCOL_IDENTIFIER);
        bw.write((byte) WinAuthProtocolCommands.AUTHENTICATE);
        bw.writeString(userName);
        bw.writeString(password);
        new PacketWriter(session, bw.toByteArray()).execute();
        while (reply == 0) {
            wait();
        }
        if (reply == WinAuthProtocolCommands.ERROR) {
            throw new Exception(error);
        }
        return reply == WinAuthProtocolCommands.AUTHENTICATED;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public synchronized void onPacketReceived(BinaryReader br) {
        int command = br.readByte() & 0xFF;
        if (command == WinAuthProtocolCommands.AUTHENTICATED) {
            userId = br.readInt32();
        } else if (command == WinAuthProtocolCommands.ERROR) {
            error = br.readString();
        }
        reply = command;
        notifyAll();
    }

    /**
     * Ends a waiting authenticate with the message; does nothing when none is waiting.
     */
    @Override
    public synchronized void onErrorReceived(String message) {
        if (reply == 0) {
            error = message;
            reply = WinAuthProtocolCommands.ERROR;
            notifyAll();
        }
    }

    @Override
    public void close() {
        onErrorReceived("Connection closed.");
    }
}
