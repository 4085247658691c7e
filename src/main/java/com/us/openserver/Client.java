package com.us.openserver;

import com.us.openserver.configuration.ServerConfiguration;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.PacketWriter;
import com.us.openserver.protocols.ProtocolBase;
import com.us.openserver.protocols.ProtocolConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A TCP connection to the server. A reading thread hands each packet to the protocol registered
 * under the uint16 protocol id the packet starts with. After close() the client can connect again.
 */
public class Client {
    private IClientObserver observer;
    private ServerConfiguration serverConfiguration;
    private HashMap<Integer, ProtocolConfiguration> protocolConfigurations;
    private HashMap<Integer, ProtocolBase> protocols = new HashMap<>();
    private Logger logger = new Logger();
    // Both null while not connected
    private Socket socket;
    private DataOutputStream out;

    public Client(IClientObserver observer, ServerConfiguration serverConfiguration, HashMap<Integer, ProtocolConfiguration> protocolConfigurations) {
        this.observer = observer;
        this.serverConfiguration = serverConfiguration;
        this.protocolConfigurations = protocolConfigurations;
    }

    public Logger getLogger() {
        return logger;
    }

    public ServerConfiguration getServerConfiguration() {
        return serverConfiguration;
    }

    public synchronized boolean getIsConnected() {
        return socket != null;
    }

    public void log(Level level, String message) {
        logger.log(level, message);
    }

    public void connect() throws IOException {
        final Socket s = new Socket(serverConfiguration.getHost(), serverConfiguration.getPort());
        final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        synchronized (this) {
            socket = s;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(s, in);
            }
        });
        t.setDaemon(true);
        t.start();
        log(Level.Info, String.format("Connected to %s:%d.", serverConfiguration.getHost(), serverConfiguration.getPort()));
    }

    /**
     * Makes the protocol configured under protocolId, registers it and returns it.
     */
    public ProtocolBase initialize(int protocolId) throws Exception {
        ProtocolBase protocol = (ProtocolBase) Class.forName(protocolConfigurations.get(protocolId).className).getDeclaredConstructor().newInstance();
        protocol.initialize(this);
        synchronized (this) {
            protocols.put(protocolId, protocol);
        }
        return protocol;
    }

    /**
     * Sends one packet; throws if not connected or the connection fails.
     */
    public void send(byte[] packet) {
        DataOutputStream o;
        synchronized (this) {
            o = out;
        }
        if (o == null) {
            throw new IllegalStateException("Not connected.");
        }
        try {
            PacketWriter.write(o, packet);
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /**
     * Closes the connection and its protocols. The observer is not told.
     */
    public void close() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (disconnect(s, null)) {
            log(Level.Info, "Connection closed.");
        }
    }

    /**
     * Reads one packet written by PacketWriter.write.
     */
    public static byte[] readPacket(DataInputStream in) throws IOException {
        byte[] packet = new byte[in.readInt()];
        in.readFully(packet);
        return packet;
    }

    private void receive(Socket s, DataInputStream in) {
        try {
            while (true) {
                BinaryReader br = new BinaryReader(readPacket(in));
                int protocolId = br.readUInt16();
                ProtocolBase protocol;
                synchronized (this) {
                    protocol = protocols.get(protocolId);
                }
                if (protocol != null) {
                    protocol.onPacketReceived(br);
                } else {
                    log(Level.Error, String.format("Packet for unknown protocol %d.", protocolId));
                }
            }
        } catch (Exception ex) {
            // Only a connection that is still the current one, not closed on request, is lost.
            if (disconnect(s, "Connection lost.")) {
                log(Level.Error, "Connection lost.");
                observer.onConnectionLost(ex);
            }
        }
    }

    /**
     * Ends connection s if it is the current one: each protocol gets the error (if any) and is
     * closed. Returns false if s is not the current connection.
     */
    private boolean disconnect(Socket s, String error) {
        ArrayList<ProtocolBase> closing;
        synchronized (this) {
            if (s == null || s != socket) {
                return false;
            }
            socket = null;
            out = null;
            closing = new ArrayList<>(protocols.values());
            protocols.clear();
        }
        for (ProtocolBase protocol : closing) {
            if (error != null) {
                protocol.onErrorReceived(error);
            }
            protocol.close();
        }
        try {
            s.close();
        } catch (IOException ex) {
        }
        return true;
    }
}
