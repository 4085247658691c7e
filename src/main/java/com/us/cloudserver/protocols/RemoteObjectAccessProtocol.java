/*
 * Base for the object access protocol: its packet identifier, the reply wait slice and a log
 * prefix.
 */
package com.us.cloudserver.protocols;

import com.us.openserver.Level;
import com.us.openserver.protocols.ProtocolBase;

public class RemoteObjectAccessProtocol extends ProtocolBase {
    public static final int PROTOCOL_IDENTIFIER = 16;
    /**
     * Milliseconds for each Object.wait in waitForResponse; a timed-out wait re-checks and waits
     * again.
     */
    public static final int TIMEOUT = 120000;

    protected RemoteObjectAccessProtocol() {
    }

    @Override
    protected void log(Level level, String message) {
        session.log(level, String.format("[ObjectAccess] %s", message));
    }
}
