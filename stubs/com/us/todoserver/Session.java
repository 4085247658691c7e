// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.cloudserver.Method;
import com.us.cloudserver.ObjectInterface;
import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.protocols.BinaryReaderEx;
import com.us.cloudserver.protocols.BinaryWriterEx;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocol;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocolCommands;
import com.us.cloudserver.protocols.SubscriptionId;
import com.us.openserver.Client;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;
import com.us.openserver.protocols.PacketWriter;
import com.us.openserver.protocols.databaseauth.DatabaseAuthProtocolClient;
import com.us.openserver.protocols.keepalive.KeepAliveProtocol;
import com.us.openserver.protocols.winauth.WinAuthProtocolCommands;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One connection: keep-alive, sign-in and the remote object protocol, read on its own thread.
 */
public class Session {
    /** The signed-in account. */
    public int accountId;
    private boolean signedIn;
    private final StubServer server;
    private final Socket socket;
    private final DataOutputStream out;
    // By subscription id
    private final HashMap<Integer, ServerEvent> events = new HashMap<>();
    private final HashMap<Integer, String> variables = new HashMap<>();

    Session(StubServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    synchronized boolean isSignedIn() {
        return signedIn;
    }

    void start() {
        Thread t = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    byte[] packet = Client.readPacket(in);
                    BinaryReader br = new BinaryReader(packet);
                    switch (br.readUInt16()) {
                        case KeepAliveProtocol.PROTOCOL_IDENTIFIER:
                            PacketWriter.write(out, packet);
                            break;
                        case DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER:
                            authenticate(br);
                            break;
                        case RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER:
                            remoteObjectAccess(br);
                            break;
                    }
                }
            } catch (IOException ex) {
                // The client went away, or stop() closed the socket
            } finally {
                close();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    void close() {
        server.remove(this);
        try {
            socket.close();
        } catch (IOException ex) {
        }
    }

    private static String message(Throwable ex) {
        return ex.getMessage() != null ? ex.getMessage() : ex.toString();
    }

    private void authenticate(BinaryReader br) throws IOException {
        BinaryWriter bw = new BinaryWriter();
        bw.writeUInt16(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER);
        if ((br.readByte() & 0xFF) != WinAuthProtocolCommands.AUTHENTICATE) {
            bw.write((byte) WinAuthProtocolCommands.ERROR);
            bw.writeString("Invalid command.");
        } else {
            Integer id = server.authenticator.authenticate(br.readString(), br.readString());
            if (id == null) {
                bw.write((byte) WinAuthProtocolCommands.ACCESS_DENIED);
            } else {
                synchronized (this) {
                    accountId = id;
                    signedIn = true;
                }
                bw.write((byte) WinAuthProtocolCommands.AUTHENTICATED);
                bw.writeInt(id);
            }
        }
        PacketWriter.write(out, bw.toByteArray());
    }

    private static BinaryWriterEx header(byte command, int commandId) {
        BinaryWriterEx bw = new BinaryWriterEx();
        bw.writeUInt16(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER);
        bw.write(command);
        bw.writeUInt16(commandId);
        return bw;
    }

    /**
     * Answers one request with its reply, or with ERROR and the message of what it threw.
     */
    private void remoteObjectAccess(BinaryReader br) throws IOException {
        BinaryReaderEx brEx = new BinaryReaderEx(br);
        byte command = br.readByte();
        int commandId = br.readUInt16();
        String objectName = br.readString();
        BinaryWriterEx bw = header(command, commandId);
        try {
            if (!isSignedIn()) {
                throw new Exception("Not authenticated.");
            }
            Object target = server.objects.get(objectName);
            ObjectInterfaceDefinition oid = server.definitions.get(objectName);
            if (objectName != null && oid == null) {
                throw new Exception("Object not found: " + objectName);
            }
            switch (command) {
                case RemoteObjectAccessProtocolCommands.GET_INTERFACES:
                    bw.writeInt(server.definitions.size());
                    for (ObjectInterfaceDefinition d : server.definitions.values()) {
                        new ObjectInterface(d.name).serializeOut(bw);
                    }
                    break;
                case RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITIONS:
                    bw.writeInt(server.definitions.size());
                    for (ObjectInterfaceDefinition d : server.definitions.values()) {
                        d.serializeOut(bw);
                    }
                    break;
                case RemoteObjectAccessProtocolCommands.GET_INTERFACE_DEFINITION:
                    String name = br.readString();
                    if (!server.definitions.containsKey(name)) {
                        throw new Exception("Object not found: " + name);
                    }
                    server.definitions.get(name).serializeOut(bw);
                    break;
                case RemoteObjectAccessProtocolCommands.INVOKE_FUNCTION:
                    bw.writeValue(invoke(objectName, target, oid, br.readString(), brEx));
                    break;
                case RemoteObjectAccessProtocolCommands.GET_VARIABLE:
                    bw.writeValue(field(target, oid, br.readString()).get(target));
                    break;
                case RemoteObjectAccessProtocolCommands.SET_VARIABLE:
                    Field f = field(target, oid, br.readString());
                    Object value = brEx.readValue();
                    f.set(target, value);
                    server.variableChanged(objectName + "." + f.getName(), value);
                    break;
                case RemoteObjectAccessProtocolCommands.SUBSCRIBE_VARIABLE:
                    String key = objectName + "." + field(target, oid, br.readString()).getName();
                    // The rate is not used: changes are sent when a variable is set
                    br.readInt64();
                    bw.writeInt(subscribe(variables, key));
                    break;
                case RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_VARIABLE:
                    unsubscribe(variables, br.readInt32());
                    break;
                case RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENT:
                    bw.writeInt(subscribe(events, event(target, oid, br.readString())));
                    break;
                case RemoteObjectAccessProtocolCommands.SUBSCRIBE_EVENTS:
                    String[] names = (String[]) brEx.read(BinaryWriterEx.STRING, true);
                    ServerEvent[] es = new ServerEvent[names.length];
                    for (int i = 0; i < names.length; i++) {
                        es[i] = event(target, oid, names[i]);
                    }
                    int[] ids = new int[es.length];
                    for (int i = 0; i < es.length; i++) {
                        ids[i] = subscribe(events, es[i]);
                    }
                    bw.write(BinaryWriterEx.INT32, true, ids);
                    break;
                case RemoteObjectAccessProtocolCommands.UNSUBSCRIBE_EVENT:
                    unsubscribe(events, br.readInt32());
                    break;
                default:
                    throw new Exception("Invalid command: " + command);
            }
        } catch (Exception ex) {
            bw = header(RemoteObjectAccessProtocolCommands.ERROR, commandId);
            bw.writeString(message(ex));
        }
        PacketWriter.write(out, bw.toByteArray());
    }

    private Object invoke(String objectName, Object target, ObjectInterfaceDefinition oid, String name, BinaryReaderEx brEx) throws Exception {
        Method m = oid.getMethod(name);
        if (m == null) {
            throw new Exception("Method not found: " + name);
        }
        Object[] parameters = brEx.read(m.parameters);
        for (int i = 0; i < parameters.length; i++) {
            if (m.parameters[i].dataType == BinaryWriterEx.CALLER) {
                parameters[i] = this;
            }
        }
        try {
            return server.methods.get(objectName + "." + name).invoke(target, parameters);
        } catch (InvocationTargetException ex) {
            throw new Exception(message(ex.getCause()), ex.getCause());
        }
    }

    private static Field field(Object target, ObjectInterfaceDefinition oid, String name) throws Exception {
        if (oid.getVariable(name) == null) {
            throw new Exception("Variable not found: " + name);
        }
        return target.getClass().getField(name);
    }

    private static ServerEvent event(Object target, ObjectInterfaceDefinition oid, String name) throws Exception {
        if (oid.getEvent(name) == null) {
            throw new Exception("Event not found: " + name);
        }
        return (ServerEvent) target.getClass().getField(name).get(target);
    }

    private synchronized <T> int subscribe(HashMap<Integer, T> subscriptions, T value) {
        int id = SubscriptionId.getNextId();
        subscriptions.put(id, value);
        return id;
    }

    private synchronized void unsubscribe(HashMap<Integer, ?> subscriptions, int id) throws Exception {
        if (subscriptions.remove(id) == null) {
            throw new Exception("Subscription not found.");
        }
    }

    /**
     * Sends EVENT_TRIGGERED for each of this session's subscriptions to e.
     */
    void eventTriggered(ServerEvent e, Object[] parameters) {
        for (int id : subscriptionIds(events, e)) {
            BinaryWriterEx bw = header(RemoteObjectAccessProtocolCommands.EVENT_TRIGGERED, 0);
            bw.writeInt(id);
            bw.write(e.definition.parameters, parameters);
            sendQuietly(bw.toByteArray());
        }
    }

    void variableChanged(String key, Object value) {
        for (int id : subscriptionIds(variables, key)) {
            BinaryWriterEx bw = header(RemoteObjectAccessProtocolCommands.VARIABLE_CHANGED, 0);
            bw.writeInt(id);
            bw.writeValue(value);
            sendQuietly(bw.toByteArray());
        }
    }

    private synchronized ArrayList<Integer> subscriptionIds(HashMap<Integer, ?> subscriptions, Object value) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, ?> s : subscriptions.entrySet()) {
            if (s.getValue().equals(value)) {
                ids.add(s.getKey());
            }
        }
        return ids;
    }

    private void sendQuietly(byte[] packet) {
        try {
            PacketWriter.write(out, packet);
        } catch (IOException ex) {
            // The session's own thread sees the closed connection and ends it
        }
    }
}
