// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.cloudserver.Event;
import com.us.cloudserver.Method;
import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.Variable;
import com.us.cloudserver.protocols.BinaryWriterEx;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves the hosted objects on 127.0.0.1. An object is named by its class's simple name; its
 * methods are its public declared instance methods, its events its public final ServerEvent fields,
 * its variables its other public non-final fields of a supported type. A Session parameter stands
 * for the caller.
 */
public class StubServer {
    private final int port;
    final Authenticator authenticator;
    final LinkedHashMap<String, Object> objects = new LinkedHashMap<>();
    final LinkedHashMap<String, ObjectInterfaceDefinition> definitions = new LinkedHashMap<>();
    // By "object.method"
    final HashMap<String, java.lang.reflect.Method> methods = new HashMap<>();
    private final ArrayList<Session> sessions = new ArrayList<>();
    private ServerSocket listener;
    private Thread acceptor;

    public StubServer(int port, Authenticator authenticator, Object... hostedObjects) {
        this.port = port;
        this.authenticator = authenticator;
        for (Object o : hostedObjects) {
            String name = o.getClass().getSimpleName();
            objects.put(name, o);
            definitions.put(name, define(name, o));
        }
    }

    private ObjectInterfaceDefinition define(String name, Object o) {
        ArrayList<Method> ms = new ArrayList<>();
        for (java.lang.reflect.Method m : o.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && !m.isSynthetic()) {
                ms.add(new Method(m.getName(), parameters(m.getParameterTypes())));
                methods.put(name + "." + m.getName(), m);
            }
        }
        ArrayList<Variable> variables = new ArrayList<>();
        ArrayList<Event> events = new ArrayList<>();
        for (Field f : o.getClass().getFields()) {
            int modifiers = f.getModifiers();
            if (f.getType() == ServerEvent.class && Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)) {
                ServerEvent e = (ServerEvent) get(f, o);
                e.server = this;
                e.definition = new Event(f.getName(), parameters(e.parameterTypes));
                events.add(e.definition);
            } else if (!Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)) {
                try {
                    variables.add(new Variable(f.getName(), BinaryWriterEx.getDataType(f.getType()), f.getType().isArray()));
                } catch (IllegalArgumentException ex) {
                    // Not a supported type, so not a variable
                }
            }
        }
        return new ObjectInterfaceDefinition(name, ms.toArray(new Method[0]), variables.toArray(new Variable[0]), events.toArray(new Event[0]));
    }

    private static Variable[] parameters(Class<?>[] types) {
        Variable[] parameters = new Variable[types.length];
        for (int i = 0; i < types.length; i++) {
            byte dataType = types[i] == Session.class ? BinaryWriterEx.CALLER : BinaryWriterEx.getDataType(types[i]);
            parameters[i] = new Variable("p" + i, dataType, types[i].isArray());
        }
        return parameters;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Listens on 127.0.0.1:port and returns; connections are served on background threads.
     */
    public void start() throws IOException {
        listener = new ServerSocket();
        // Tests start a new server on the same port right after stopping the last one.
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(() -> {
            try {
                while (true) {
                    Session session = new Session(this, listener.accept());
                    synchronized (sessions) {
                        sessions.add(session);
                    }
                    session.start();
                }
            } catch (IOException ex) {
                // stop() closed the listener
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Returns once the port is free: the listener is only released when its accepting thread ends.
     */
    public void stop() {
        try {
            listener.close();
            acceptor.join();
        } catch (IOException | InterruptedException ex) {
        }
        for (Session session : getSessions()) {
            session.close();
        }
    }

    List<Session> getSessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    void remove(Session session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    /**
     * Sends VARIABLE_CHANGED to the subscribers of key ("object.variable").
     */
    void variableChanged(String key, Object value) {
        for (Session session : getSessions()) {
            session.variableChanged(key, value);
        }
    }
}
