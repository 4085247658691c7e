/*
 * Command codes, read as the first byte of each reply and switched on by the client's packet
 * handler. They are grouped by range: interface queries, method invocation, variables and events,
 * with ERROR marking a failed reply. VARIABLE_CHANGED and EVENT_TRIGGERED arrive unrequested.
 */
package com.us.cloudserver.protocols;

public class RemoteObjectAccessProtocolCommands {
    public static final byte ERROR = -0x01;
    public static final byte GET_INTERFACES = 0x01;
    public static final byte GET_INTERFACE_DEFINITIONS = 0x02;
    public static final byte GET_INTERFACE_DEFINITION = 0x03;
    public static final byte INVOKE_FUNCTION = 0x10;
    public static final byte GET_VARIABLE = 0x20;
    public static final byte SET_VARIABLE = 0x21;
    public static final byte SUBSCRIBE_VARIABLE = 0x22;
    public static final byte VARIABLE_CHANGED = 0x23;
    public static final byte UNSUBSCRIBE_VARIABLE = 0x24;
    public static final byte SUBSCRIBE_EVENT = 0x30;
    public static final byte EVENT_TRIGGERED = 0x31;
    public static final byte UNSUBSCRIBE_EVENT = 0x32;
    public static final byte SUBSCRIBE_EVENTS = 0x33;
}
