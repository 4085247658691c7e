/*
 * Keeps a connection active with a daemon thread, started in initialize, that waits INTERVAL
 * milliseconds before each send of a packet holding only the protocol id. close interrupts that
 * thread, and the interrupt, or a failed send, ends its loop. Replies from the server are only
 * logged at Debug level.
 */
package com.us.openserver.protocols.keepalive;

import com.us.openserver.Client;
import com.us.openserver.Level;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;
import com.us.openserver.protocols.PacketWriter;
import com.us.openserver.protocols.ProtocolBase;

/**
 * Sends a packet holding only the protocol id every INTERVAL milliseconds; the server sends it back.
 */
public class KeepAliveProtocol extends ProtocolBase {
    public static final int PROTOCOL_IDENTIFIER = 1;
    public static final int INTERVAL = 10000;

    private Thread thread;

    @Override
    public void initialize(Client session) {
        super.initialize(session);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The two id bytes are written once; nothing more goes into bw, so each
                // toByteArray call returns the same packet.
                BinaryWriter bw = new BinaryWriter();
                bw.writeUInt16(PROTOCOL_IDENTIFIER);
                try {
                    while (true) {
                        // Sleeping before the send means the first keep-alive goes out one full
                        // INTERVAL after initialize.
                        Thread.sleep(INTERVAL);
                        new PacketWriter(KeepAliveProtocol.this.session, bw.toByteArray()).execute();
                    }
                } catch (Exception ex) {
                    // Interrupted by close(), or the connection is gone
                }
            }
        });
        // A daemon thread does not keep the JVM running once other threads end.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        thread.interrupt();
    }

    @Override
    public void onPacketReceived(BinaryReader br) {
        log(Level.Debug, "[KeepAlive] Answered.");
    }
}
