package com.us.openserver.configuration;

/**
 * The server address. The system properties openserver.host and openserver.port, when set, take
 * the place of the configured host and of the default port.
 */
public class ServerConfiguration {
    public static final int DEFAULT_PORT = 21000;

    private String host;

    public String getHost() {
        return System.getProperty("openserver.host", host);
    }

    public void setHost(String value) {
        this.host = value;
    }

    public int getPort() {
        return Integer.getInteger("openserver.port", DEFAULT_PORT);
    }
}
