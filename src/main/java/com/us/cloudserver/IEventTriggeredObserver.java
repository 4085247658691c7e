/*
 * Receives a triggered event with its object definition and decoded parameter values.
 */
package com.us.cloudserver;

public interface IEventTriggeredObserver {
    void onEventTriggered(ObjectInterfaceDefinition oid, Event e, Object[] parameters);
}
