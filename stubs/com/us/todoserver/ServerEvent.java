// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.cloudserver.Event;

import java.util.Collection;

/**
 * An event of a hosted object. StubServer names it after its field when it hosts the object.
 */
public class ServerEvent {
    final Class<?>[] parameterTypes;
    StubServer server;
    Event definition;

    public ServerEvent(Class<?>... parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    /**
     * Sends EVENT_TRIGGERED to every subscribed session signed in to one of accountIds.
     */
    public void raise(Collection<Integer> accountIds, Object... parameters) {
        for (Session session : server.getSessions()) {
            if (session.isSignedIn() && accountIds.contains(session.accountId)) {
                session.eventTriggered(this, parameters);
            }
        }
    }
}
