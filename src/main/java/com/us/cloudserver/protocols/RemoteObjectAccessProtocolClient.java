/*
 * Sends object access commands over a session and matches each reply to its command by command ID.
 * Each public call builds a Command, and send() writes the protocol identifier and the serialized
 * command and records the command in pendingResponses. Most calls then block in waitForResponse
 * until onPacketReceived routes the reply to a private handler, which fills the command, sets
 * isComplete and notifies the waiter. Variable and event subscriptions are kept in separate maps
 * keyed by subscription ID, so that later change and trigger packets reach their observers. Error
 * replies and session errors mark pending commands complete with an exception, and close()
 * releases every waiter.
 */
package com.us.cloudserver.protocols;

import com.us.cloudserver.Event;
import com.us.cloudserver.IEventTriggeredObserver;
import com.us.cloudserver.IVariableUpdatedObserver;
import com.us.cloudserver.Method;
import com.us.cloudserver.ObjectInterface;
import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.Variable;
import com.us.openserver.Level;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.PacketWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteObjectAccessProtocolClient extends RemoteObjectAccessProtocol {
    // Holds all commands sent and waiting for a response
    private HashMap<Integer, Command> pendingResponses = new HashMap<>();
    // Variable subscription callbacks
    private HashMap<Integer, CommandVariableSubscribe> variableSubscriptions = new HashMap<>();
    // Event subscription callbacks
    private HashMap<Integer, CommandEventSubscribe> eventSubscriptions = new HashMap<>();
    // Set if client is closing
    private boolean signalClose;

    @Override
    public void close() {
        // Once this is set, the loop in waitForResponse no longer runs, so any later call returns
        // at once without waiting for a reply.
        signalClose = true;
        // Mark all pending commands complete so waiting callers return
        ArrayList<Command> runningCommands;
        // The values are copied under the map lock and each command is locked afterwards, so this
        // method never holds both locks at once. Released commands get no exception, so their
        // callers return with whatever result fields the reply had not filled.
        synchronized (pendingResponses) {
            runningCommands = new ArrayList<>(pendingResponses.values());
        }
        for (Command cmd : runningCommands) {
            synchronized (cmd) {
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    @Override
    public void onPacketReceived(BinaryReader br) {
        // Packets are handled one at a time under this object's lock, and observer callbacks run
        // while that lock is held.
        synchronized (this) {
            // A packet that arrives with no session is dropped without being read.
            if (session != null) {
                // Read command and command ID
                byte command = br.readByte();
                // Every reply starts with a one-byte command code and a 16-bit command ID. For
                // change and trigger pushes, the subscription ID that follows is what selects the
                // target.
                int commandId = br.readUInt16();
                try {
                    // Handle command
                    switch (command) {
                        case RemoteObjectAccessProtocolCommands.ERROR:
                            errorResponseReceived(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.GET_INTERFACES:
                            getInterfaces(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITIONS:
                            getInterfaceDefinitions(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITION:
                            getInterfaceDefinition(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.INVOKE_FUNCTION:
                            invokeMethod(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.GET_VARIABLE:
                            getVariable(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.SET_VARIABLE:
                        // These replies carry no body and only signal completion.
                        case RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_VARIABLE:
                        case RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_EVENT:
                            genericResponseReceived(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.SUBSCRIBE_VARIABLE:
                            subscribeVariable(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.VARIABLE_CHANGED:
                            variableChanged(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENT:
                            subscribeEvent(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.EVENT_TRIGGERED:
                            eventTriggered(commandId, br);
                            break;
                        case RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENTS:
                            subscribeEvents(commandId, br);
                            break;
                        // The rest of an unknown packet is left unread.
                        default:
                            log(Level.Error, String.format("Invalid or unsupported command.  Command: %d", command));
                            break;
                    }
                } catch (Exception ex) {
                    log(Level.Error, String.format("Errored handling command.  Command: %d  Error: %s", command, ex.getMessage()));
                    // A decoding failure is treated as a session error: every pending command, not
                    // only the one this packet answers, receives the exception.
                    onErrorReceived(ex);
                }
            }
        }
    }

    @Override
    public void onErrorReceived(String message) {
        // Wraps the text so that it takes the same path as a decoding failure.
        onErrorReceived(new Exception(message));
    }

    /**
     * Handle Errors on any pending requests and stop waiting for commands
     */
    private void onErrorReceived(Exception ex) {
        // Commands are left in pendingResponses, and each waiting caller removes its own in
        // waitForResponse before rethrowing. The map lock is held while each command lock is
        // taken. Async method calls are only marked; their callbacks are not invoked here.
        synchronized (pendingResponses) {
            log(Level.Error, ex.getMessage());
            for (Command cmd : pendingResponses.values()) {
                synchronized (cmd) {
                    cmd.exception = ex;
                    cmd.isComplete = true;
                    cmd.notifyAll();
                }
            }
        }
    }

    /**
     * Send command and store for response
     */
    private void send(Command cmd) {
        BinaryWriterEx bw = new BinaryWriterEx();
        // The packet layout is the 16-bit protocol identifier followed by the command's own
        // serialization.
        bw.writeUInt16(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER);
        cmd.Serialize(bw);
        // The command is registered before the packet goes out, so a reply that arrives at once
        // still finds it through getCommand instead of being ignored.
        synchronized (pendingResponses) {
            pendingResponses.put(cmd.commandId, cmd);
        }
        PacketWriter pw = new PacketWriter(session, bw.toByteArray());
        pw.execute();
    }

    /**
     * Wait for command to be completed and ensure no exception occurred.
     */
    private void waitForResponse(Command cmd) throws Exception {
        // Waits in slices of TIMEOUT. A timeout or an interrupt only re-checks isComplete, so the
        // loop ends on completion or close, never on the timeout alone.
        while (!signalClose) {
            synchronized (cmd) {
                if (!cmd.isComplete) {
                    try {
                        cmd.wait(TIMEOUT);
                    } catch (InterruptedException e) {
                    }
                }
                if (cmd.isComplete) {
                    break;
                }
            }
        }

        // The command is removed here whether it succeeded, failed or was released by close.
        synchronized (pendingResponses) {
            if (pendingResponses.containsKey(cmd.commandId)) {
                pendingResponses.remove(cmd.commandId);
            }
        }

        // The exception from an error reply or a session error is rethrown to the blocked caller.
        if (cmd.exception != null) {
            throw cmd.exception;
        }
    }

    /**
     * Locate the stored command by command ID
     */
    private Command getCommand(int commandId) {
        // Returns null for an unknown or already removed ID, and each handler then ignores the
        // reply.
        synchronized (pendingResponses) {
            Command command = null;
            if (pendingResponses.containsKey(commandId)) {
                command = pendingResponses.get(commandId);
            }
            return command;
        }
    }

    //region Interface Definitions

    public ObjectInterface[] getInterfaces() throws Exception {
        // Create command and send
        CommandInterfacesGet cmd = new CommandInterfacesGet();
        send(cmd);
        waitForResponse(cmd);
        // This holds what SerializeIn read from the reply. If close() released the wait first, no
        // reply was read into it.
        return cmd.ReturnValue;
    }

    /**
     * Data packet was received for getInterfaces command
     */
    private void getInterfaces(int commandId, BinaryReader br) throws IOException {
        // The cast assumes the ID belongs to a command of this type. A mismatch throws
        // ClassCastException, which onPacketReceived reports as a session error.
        CommandInterfacesGet cmd = (CommandInterfacesGet) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                // Decoding happens under the command lock, so the waiting caller sees the filled
                // fields once notifyAll wakes it.
                cmd.SerializeIn(br);
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    public ObjectInterfaceDefinition[] getInterfaceDefinitions() throws Exception {
        // Create command and send
        CommandInterfaceDefinitionsGet cmd = new CommandInterfaceDefinitionsGet();
        send(cmd);
        waitForResponse(cmd);

        return cmd.ReturnValue;
    }

    /**
     * Data packet was received for getInterfaceDefinitions command
     */
    private void getInterfaceDefinitions(int commandId, BinaryReader br) throws IOException {

        CommandInterfaceDefinitionsGet cmd = (CommandInterfaceDefinitionsGet) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.SerializeIn(br);
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    public ObjectInterfaceDefinition getInterfaceDefinition(String objectInterfaceId) throws Exception {
        // Create command and send
        CommandInterfaceDefinitionGet cmd = new CommandInterfaceDefinitionGet(objectInterfaceId);
        send(cmd);
        waitForResponse(cmd);

        return cmd.ReturnValue;
    }

    /**
     * Data packet was received for getInterfaceDefinition command
     */
    private void getInterfaceDefinition(int commandId, BinaryReader br) throws IOException {
        CommandInterfaceDefinitionGet cmd = (CommandInterfaceDefinitionGet) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.SerializeIn(br);
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }
    //endregion

    //region Methods

    public Object invokeMethod(ObjectInterfaceDefinition oid, Method m, Object[] parameters) throws Exception {
        // Create command and send
        CommandMethodInvoke cmd = new CommandMethodInvoke(oid, m, parameters);
        send(cmd);
        waitForResponse(cmd);
        // Filled by the INVOKE_FUNCTION handler, or left as it was if close() released the wait.
        return cmd.returnValue;
    }

    /**
     * Returns the command ID at once without waiting. The result arrives later through
     * callback.onMethodComplete on the packet thread, and the command is removed from
     * pendingResponses there instead of in waitForResponse.
     */
    public int invokeMethod(ObjectInterfaceDefinition oid, Method m, ICommandCompleteObserver callback, Object[] parameters) throws Exception {
        // Create command and send
        CommandMethodInvoke cmd = new CommandMethodInvoke(oid, m, parameters);
        cmd.callback = callback;
        send(cmd);
        return cmd.commandId;
    }

    public Object invokeMethod(ObjectInterfaceDefinition oid, String methodName, Object... parameters) throws Exception {
        // The method is looked up by name first, so an unknown name throws before anything is
        // sent.
        return invokeMethod(oid, getMethodDefinition(oid, methodName), parameters);
    }

    public Object invokeMethod(ObjectInterfaceDefinition oid, String methodName, ICommandCompleteObserver callback, Object... parameters) throws Exception {
        // Returns the command ID from the async overload, boxed as Object.
        return invokeMethod(oid, getMethodDefinition(oid, methodName), callback, parameters);
    }

    /**
     * Data packet was received for invokeMethod command
     */
    private void invokeMethod(int commandId, BinaryReader br) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        CommandMethodInvoke cmd = (CommandMethodInvoke) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                int dataType = br.readByte();
                // A dataType of NULL has no array flag after it. The readBoolean must stay behind the
                // != NULL test, or the next field is read as the flag.
                boolean isArray = dataType != BinaryWriterEx.NULL && br.readBoolean();

                // The wrapper reads on from the same reader, just after the type byte and the
                // array flag.
                BinaryReaderEx brEx = new BinaryReaderEx(br);
                cmd.returnValue = brEx.read(dataType, isArray);
                cmd.isComplete = true;
                cmd.notifyAll();
            }
            // Called outside the command's lock but still inside the packet lock. No caller waits
            // to remove a command with a callback, so it is removed here.
            if (cmd.callback != null) {
                synchronized (pendingResponses) {
                    pendingResponses.remove(commandId);
                }
                // On success the callback gets a null error. errorResponseReceived makes the
                // matching call with a null value and the exception.
                cmd.callback.onMethodComplete(cmd.commandId, cmd.method.name, cmd.returnValue, null);
            }
        }
    }
    //endregion

    //region Variables

    /**
     * Get the variable value by using the variable definition.
     *
     * @param oid Object interface definition for the variable
     * @param v   Variable to get value of
     * @return value of the variable
     * @throws Exception
     */
    public Object getVariable(ObjectInterfaceDefinition oid, Variable v) throws Exception {
        // Create command and send
        CommandVariableGet cmd = new CommandVariableGet(oid, v);
        send(cmd);
        waitForResponse(cmd);
        // Returns what the GET_VARIABLE handler passed to setValue.
        return cmd.getValue();
    }

    public Object getVariable(ObjectInterfaceDefinition oid, String variableName) throws Exception {
        return getVariable(oid, getVariableDefinition(oid, variableName));
    }

    /**
     * The reply has the same layout as a method result: a type byte, an array flag unless the type
     * is NULL, then the value.
     */
    private void getVariable(int commandId, BinaryReader br) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        CommandVariableGet cmd = (CommandVariableGet) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                int dataType = br.readByte();
                boolean isArray = dataType != BinaryWriterEx.NULL && br.readBoolean();
                BinaryReaderEx brEx = new BinaryReaderEx(br);
                cmd.setValue(brEx.read(dataType, isArray));
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    public void setVariable(ObjectInterfaceDefinition oid, Variable v, Object value) throws Exception {
        // Create command and send
        CommandVariableSet cmd = new CommandVariableSet(oid, v, value);
        send(cmd);
        // Nothing is returned; the reply only signals completion through genericResponseReceived,
        // or it carries an error that is rethrown here.
        waitForResponse(cmd);
    }

    public void setVariable(ObjectInterfaceDefinition oid, String variableName, Object value) throws Exception {
        setVariable(oid, getVariableDefinition(oid, variableName), value);
    }

    public int subscribe(ObjectInterfaceDefinition oid, Variable v, long rate, IVariableUpdatedObserver callback) throws Exception {
        CommandVariableSubscribe cmd = new CommandVariableSubscribe(oid, v, rate, callback);
        send(cmd);
        waitForResponse(cmd);

        // The entry is stored only after the reply, so a change push handled before this put finds
        // no entry and is skipped. A repeated subscription ID replaces the earlier entry.
        synchronized (variableSubscriptions) {
            variableSubscriptions.put(cmd.subscriptionId, cmd);
        }
        return cmd.subscriptionId;
    }

    public int subscribe(ObjectInterfaceDefinition oid, String variableName, long rate, IVariableUpdatedObserver callback) throws Exception {
        return subscribe(oid, getVariableDefinition(oid, variableName), rate, callback);
    }

    private void subscribeVariable(int commandId, BinaryReader br) {
        // The reply body is just a 32-bit subscription ID.
        int subscriptionId = br.readInt32();
        CommandVariableSubscribe cmd = (CommandVariableSubscribe) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.subscriptionId = subscriptionId;
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    private void variableChanged(int commandId, BinaryReader br) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The command ID is not used here; the 32-bit subscription ID picks the entry.
        int subscriptionId = br.readInt32();

        synchronized (variableSubscriptions) {
            // For an unknown subscription, the value bytes are left unread.
            if (variableSubscriptions.containsKey(subscriptionId)) {
                CommandVariableSubscribe cmd = variableSubscriptions.get(subscriptionId);
                int dataType = br.readByte();
                boolean isArray = dataType != BinaryWriterEx.NULL && br.readBoolean();
                BinaryReaderEx brEx = new BinaryReaderEx(br);
                Object value = brEx.read(dataType, isArray);
                // The observer runs while both the packet lock and the variableSubscriptions lock
                // are held.
                cmd.callback.onVariableUpdated(cmd.oid, cmd.variable, value);
            }
        }
    }

    public void unSubscribeFromVariable(ObjectInterfaceDefinition oid, int subscriptionId) throws Exception {
        // Create command and send
        CommandVariableUnSubscribe cmd = new CommandVariableUnSubscribe(oid, subscriptionId);
        send(cmd);
        waitForResponse(cmd);

        // The local entry is removed only after the server confirms. If the reply is an error,
        // waitForResponse throws and the entry stays.
        synchronized (variableSubscriptions) {
            variableSubscriptions.remove(subscriptionId);
        }
    }
    //endregion

    //region Events

    public int subscribe(ObjectInterfaceDefinition oid, Event e, IEventTriggeredObserver callback) throws Exception {
        CommandEventSubscribe cmd = new CommandEventSubscribe(oid, e, callback);
        send(cmd);
        waitForResponse(cmd);
        // The subscription is stored under the ID from the reply, so EVENT_TRIGGERED packets for
        // it can reach the callback.
        synchronized (eventSubscriptions) {
            eventSubscriptions.put(cmd.subscriptionId, cmd);
        }
        return cmd.subscriptionId;
    }

    public int subscribe(ObjectInterfaceDefinition oid, String eventName, IEventTriggeredObserver callback) throws Exception {
        return subscribe(oid, getEventDefinition(oid, eventName), callback);
    }

    private void subscribeEvent(int commandId, BinaryReader br) {
        int subscriptionId = br.readInt32();
        CommandEventSubscribe cmd = (CommandEventSubscribe) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.subscriptionId = subscriptionId;
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    /**
     * One request covers every event, and the IDs in the reply are matched to es by their
     * position.
     */
    public int[] subscribe(ObjectInterfaceDefinition oid, Event[] es, IEventTriggeredObserver callback) throws Exception {
        // Create command and send
        CommandEventsSubscribe cmd = new CommandEventsSubscribe(oid, es, callback);
        send(cmd);
        waitForResponse(cmd);

        // Create individual subscriptions to track
        synchronized (eventSubscriptions) {
            // Each ID gets its own single-event command, so eventTriggered and
            // unSubscribeFromEvent treat it like a single subscription. For example, events {A, B}
            // with reply IDs {7, 8} store A under 7 and B under 8. The loop counts IDs but indexes
            // cmd.events, so it relies on the reply having no more IDs than there were events.
            for (int i = 0; i < cmd.subscriptionIds.length; i++) {
                CommandEventSubscribe item = new CommandEventSubscribe(cmd.oid, cmd.events[i], cmd.callback);
                item.subscriptionId = cmd.subscriptionIds[i];
                eventSubscriptions.put(item.subscriptionId, item);
            }
        }

        return cmd.subscriptionIds;
    }

    public int[] subscribe(ObjectInterfaceDefinition oid, String[] eventNames, IEventTriggeredObserver callback) throws Exception {
        Event[] es = new Event[eventNames.length];
        // Every name is resolved before sending, so a single unknown name throws and nothing is
        // sent.
        for (int i = 0; i < eventNames.length; i++) {
            es[i] = getEventDefinition(oid, eventNames[i]);
        }
        return subscribe(oid, es, callback);
    }

    private void subscribeEvents(int commandId, BinaryReader br) {
        // Reads the whole array of subscription IDs from the reply body.
        int[] subscriptionIds = br.readInt32s();
        CommandEventsSubscribe cmd = (CommandEventsSubscribe) getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.subscriptionIds = subscriptionIds;
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }

    private void eventTriggered(int commandId, BinaryReader br) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        int subscriptionId = br.readInt32();
        synchronized (eventSubscriptions) {
            if (eventSubscriptions.containsKey(subscriptionId)) {
                CommandEventSubscribe cmd = eventSubscriptions.get(subscriptionId);
                BinaryReaderEx brEx = new BinaryReaderEx(br);
                // Parameters are decoded using the event's parameter definitions, and the observer
                // is called under both the packet lock and the eventSubscriptions lock.
                Object[] parameters = brEx.read(cmd.event.parameters);
                cmd.callback.onEventTriggered(cmd.oid, cmd.event, parameters);
            }
        }
    }

    public void unSubscribeFromEvent(ObjectInterfaceDefinition oid, int subscriptionId) throws Exception {
        // Create command and send
        CommandEventUnSubscribe cmd = new CommandEventUnSubscribe(oid, subscriptionId);
        send(cmd);
        waitForResponse(cmd);

        synchronized (eventSubscriptions) {
            // Removed only after the server confirms, as for variables.
            eventSubscriptions.remove(subscriptionId);
        }
    }
    //endregion

    private Method getMethodDefinition(ObjectInterfaceDefinition oid, String name) throws Exception {
        // Resolved from the local definition, so a missing name fails without any request being
        // sent.
        Method m = oid.getMethod(name);
        if (m == null) {
            throw new Exception("Method not found.");
        }
        return m;
    }

    private Variable getVariableDefinition(ObjectInterfaceDefinition oid, String name) throws Exception {
        Variable v = oid.getVariable(name);
        if (v == null) {
            throw new Exception("Variable not found.");
        }
        return v;
    }

    private Event getEventDefinition(ObjectInterfaceDefinition oid, String name) throws Exception {
        Event evt = oid.getEvent(name);
        if (evt == null) {
            throw new Exception("Event not found.");
        }
        return evt;
    }

    private void errorResponseReceived(int commandId, BinaryReader br) throws IOException {
        Command cmd = getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                // The error text follows the command ID and becomes the exception that the waiting
                // caller rethrows.
                cmd.exception = new Exception(br.readString());
                cmd.isComplete = true;
                cmd.notifyAll();
            }
            // Only async method calls need handling here; any other command is picked up by its
            // waiting caller in waitForResponse.
            if (cmd instanceof CommandMethodInvoke && cmd.callback != null) {
                synchronized (pendingResponses) {
                    pendingResponses.remove(commandId);
                }
                cmd.callback.onMethodComplete(cmd.commandId, ((CommandMethodInvoke)cmd).method.name, null, cmd.exception);
            }
        }
    }

    /**
     * Used for replies with no body, so br is not read.
     */
    private void genericResponseReceived(int commandId, BinaryReader br) {
        Command cmd = getCommand(commandId);
        if (cmd != null) {
            synchronized (cmd) {
                cmd.isComplete = true;
                cmd.notifyAll();
            }
        }
    }
}
