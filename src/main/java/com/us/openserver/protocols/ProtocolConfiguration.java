package com.us.openserver.protocols;

/**
 * A protocol id and the name of the ProtocolBase class the client makes for it.
 */
public class ProtocolConfiguration {
    public final int id;
    public final String className;

    public ProtocolConfiguration(int id, String className) {
        this.id = id;
        this.className = className;
    }
}
