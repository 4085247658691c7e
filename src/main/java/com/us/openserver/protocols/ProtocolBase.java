package com.us.openserver.protocols;

import com.us.openserver.Client;
import com.us.openserver.Level;

/**
 * One protocol of a connection. The client hands it every packet that starts with its protocol id.
 */
public abstract class ProtocolBase {
    protected Client session;

    /**
     * Called by the client once, before the protocol sends or receives anything.
     */
    public void initialize(Client session) {
        this.session = session;
    }

    public void close() {
    }

    /**
     * br is positioned after the protocol id.
     */
    public void onPacketReceived(BinaryReader br) {
    }

    public void onErrorReceived(String message) {
    }

    protected void log(Level level, String message) {
        session.log(level, message);
    }
}
