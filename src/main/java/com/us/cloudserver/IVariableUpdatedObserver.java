/*
 * Receives an updated variable with its object definition and its new value.
 */
package com.us.cloudserver;

public interface IVariableUpdatedObserver {
    void onVariableUpdated(ObjectInterfaceDefinition oid, Variable v, Object value);
}
