package com.us.openserver.protocols;

import com.us.openserver.Client;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sends one packet over a connection. On the wire a packet is an int32 length and then that many
 * bytes, which start with the uint16 protocol id.
 */
public class PacketWriter {
    private Client session;
    private byte[] packet;

    public PacketWriter(Client session, byte[] packet) {
        this.session = session;
        this.packet = packet;
    }

    public void execute() {
        session.send(packet);
    }

    /**
     * Writes the packet with its length in front. Client.readPacket reads it back.
     */
    public static void write(DataOutputStream out, byte[] packet) throws IOException {
        synchronized (out) {
            out.writeInt(packet.length);
            out.write(packet);
            out.flush();
        }
    }
}
