package com.us.openserver;

public interface IClientObserver {
    /**
     * Called on the client's reading thread when the connection breaks; not after close().
     */
    void onConnectionLost(Exception ex);
}
