package com.us.cloudserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.us.cloudserver.protocols.ICommandCompleteObserver;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocol;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocolClient;
import com.us.openserver.Client;
import com.us.openserver.configuration.ServerConfiguration;
import com.us.openserver.protocols.ProtocolConfiguration;
import com.us.openserver.protocols.databaseauth.DatabaseAuthProtocolClient;
import com.us.todo.GroupSchema;
import com.us.todo.TaskGroup;
import com.us.todoserver.StubServer;
import com.us.todoserver.TodoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The public calls of RemoteObjectAccessProtocolClient, signed in as alice on the stand-in server.
 * The Todo objects have no variables, so the variable calls run against an object of the test's.
 */
public class ProtocolClientTest {
    private StubServer server;
    private Client client;
    private RemoteObjectAccessProtocolClient roap;
    private ObjectInterfaceDefinition todo;

    @Before
    public void signIn() throws Exception {
        // The port is the openserver.port system property when set, otherwise DEFAULT_PORT,
        // matching the ServerConfiguration the client is built with in connect.
        server = TodoServer.start(new ServerConfiguration().getPort());
        connect();
        // Every test except the variable test calls methods on, or reads events from, this
        // definition.
        todo = roap.getInterfaceDefinition("TodoObject");
    }

    private void connect() throws Exception {
        // Wired as MyController wires it
        HashMap<Integer, ProtocolConfiguration> protocols = new HashMap<>();
        protocols.put(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, DatabaseAuthProtocolClient.class.getName()));
        protocols.put(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, RemoteObjectAccessProtocolClient.class.getName()));
        // The connection-lost observer ignores everything; the tests only ever end the connection
        // through close().
        client = new Client(ex -> { }, new ServerConfiguration(), protocols);
        client.connect();
        // Authentication comes before the remote-object protocol is initialized; authenticate
        // blocks until the server replies, and a false result fails the test.
        assertTrue(((DatabaseAuthProtocolClient) client.initialize(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER)).authenticate("alice", "alice123"));
        roap = (RemoteObjectAccessProtocolClient) client.initialize(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER);
    }

    @After
    public void stop() {
        client.close();
        server.stop();
    }

    /** A callback that completes with what it was given. */
    private static ICommandCompleteObserver callback(CompletableFuture<Object[]> result) {
        // Packs the four callback arguments in order: index 0 is the command id, 1 the method, 2
        // the return value and 3 the exception.
        return (commandId, method, returnValue, ex) -> result.complete(new Object[]{commandId, method, returnValue, ex});
    }

    /** The number of commands the client still holds for a reply. */
    private int pending() throws ReflectiveOperationException {
        // Looks the private field up by its name, so renaming pendingResponses in the client
        // breaks this helper.
        Field f = RemoteObjectAccessProtocolClient.class.getDeclaredField("pendingResponses");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(roap)).size();
    }

    @Test
    public void interfaceListAndDefinitions() throws Exception {
        ObjectInterface[] interfaces = roap.getInterfaces();
        ObjectInterfaceDefinition[] definitions = roap.getInterfaceDefinitions();
        assertEquals(2, interfaces.length);
        assertEquals(2, definitions.length);
        // Pairs interface i with definition i, so both lists must come back in the same order;
        // none of them declares a variable.
        for (int i = 0; i < 2; i++) {
            assertEquals(interfaces[i].name, definitions[i].name);
            assertEquals(0, definitions[i].variables.length);
        }
        assertEquals("[TodoObject, AccountManagerObject]", Arrays.toString(new String[]{interfaces[0].name, interfaces[1].name}));
        ObjectInterfaceDefinition accountManager = roap.getInterfaceDefinition("AccountManagerObject");
        assertEquals(1, accountManager.getMethod("GetUserImage").parameters.length);
        assertEquals(2, todo.getEvent("TaskUpdatedEvent").parameters.length);
    }

    @Test
    public void methodCallWaitsOrCallsBack() throws Exception {
        String[] themes = {"Default", "Chimes", "Retro"};
        // Without a callback, the call blocks and returns the method's value.
        assertArrayEquals(themes, (String[]) roap.invokeMethod(todo, "GetSoundThemesNames"));
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        // With a callback, the call returns a command id, which the callback later receives back
        // as its first argument.
        Object commandId = roap.invokeMethod(todo, "GetSoundThemesNames", callback(result));
        Object[] completed = result.get(10, TimeUnit.SECONDS);
        assertEquals(commandId, completed[0]);
        assertEquals("GetSoundThemesNames", completed[1]);
        assertArrayEquals(themes, (String[]) completed[2]);
        assertNull(completed[3]);
        // Completing the callback must leave no command behind in pendingResponses.
        assertEquals(0, pending());
    }

    @Test
    public void errorReplyReachesTheCaller() throws Exception {
        try {
            // The arguments are null and 999; the blocking form throws with the server's error
            // message as its text.
            roap.invokeMethod(todo, "GetAccount", new Object[]{null, 999});
            fail();
        } catch (Exception ex) {
            assertEquals("Account not found.", ex.getMessage());
        }
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        // In the callback form, the error arrives as the fourth argument instead of being thrown,
        // and the return value is null.
        roap.invokeMethod(todo, "DeleteTaskGroup", callback(result), null, 999);
        Object[] completed = result.get(10, TimeUnit.SECONDS);
        assertNull(completed[2]);
        assertEquals("Task group not found.", ((Exception) completed[3]).getMessage());
        assertEquals(0, pending());
    }

    @Test
    public void eventSubscriptionsAndUnsubscribing() throws Exception {
        // {event name, first parameter}; events are sent before the reply to the call that raised
        // them, so each is in by that call's return.
        List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
        // Records each event's name and first parameter; the list is synchronized because the
        // observer may be called on a thread other than the test's.
        IEventTriggeredObserver observer = (oid, e, parameters) -> events.add(new Object[]{e.name, parameters[0]});
        int one = roap.subscribe(todo, "TaskGroupAddedEvent", observer);
        // Subscribes to two events in one call, getting one id per name; these ids, together with
        // the single id above, are what unSubscribeFromEvent takes later.
        int[] several = roap.subscribe(todo, new String[]{"TaskGroupUpdatedEvent", "TaskGroupDeletedEvent"}, observer);
        roap.invokeMethod(todo, "AddTaskGroup", new Object[]{null, new TaskGroup("Trip")});
        roap.invokeMethod(todo, "AddTaskGroup", new Object[]{null, new TaskGroup("Later")});
        // The added groups are read back from the first two events, in call order, to learn the
        // ids the server gave them.
        TaskGroup trip = new TaskGroup(((GroupSchema) events.get(0)[1]).group);
        TaskGroup later = new TaskGroup(((GroupSchema) events.get(1)[1]).group);
        assertEquals("Trip Later", trip.name + " " + later.name);
        trip.name = "Holiday";
        roap.invokeMethod(todo, "SetTaskGroup", new Object[]{null, trip});
        roap.invokeMethod(todo, "DeleteTaskGroup", new Object[]{null, trip.id});
        // Two adds, one update and one delete give four events in total.
        assertEquals(4, events.size());
        assertEquals("TaskGroupUpdatedEvent Holiday", events.get(2)[0] + " " + ((TaskGroup) events.get(2)[1]).name);
        // The delete event's first parameter is the deleted group's id.
        assertArrayEquals(new Object[]{"TaskGroupDeletedEvent", trip.id}, events.get(3));

        roap.unSubscribeFromEvent(todo, one);
        for (int id : several)
            roap.unSubscribeFromEvent(todo, id);
        // With all three subscriptions removed, the update, delete and add below raise no events,
        // so the count stays at four.
        later.name = "Soon";
        roap.invokeMethod(todo, "SetTaskGroup", new Object[]{null, later});
        roap.invokeMethod(todo, "DeleteTaskGroup", new Object[]{null, later.id});
        roap.invokeMethod(todo, "AddTaskGroup", new Object[]{null, new TaskGroup("Again")});
        assertEquals(4, events.size());
    }

    @Test
    public void closeWakesAWaitingCall() throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        Thread caller = new Thread(() -> {
            try {
                result.complete(roap.invokeMethod(todo, "GetSoundThemesNames"));
            } catch (Exception ex) {
                result.completeExceptionally(ex);
            }
        });
        // Holding the client's lock keeps the reply from being handled.
        synchronized (roap) {
            caller.start();
            // Polls every 10 ms until the caller is in a timed wait for its reply; if it never
            // reaches that state, the test hangs at this point.
            while (caller.getState() != Thread.State.TIMED_WAITING)
                Thread.sleep(10);
            roap.close();
            // The caller must finish within 5 seconds of close, with the test still holding roap's
            // lock.
            caller.join(5000);
            assertFalse(caller.isAlive());
        }
        // A call woken by close returns null rather than throwing, so result completes normally
        // with null.
        assertNull(result.get());
    }

    /** A hosted object with a variable. */
    public static class Counter {
        /**
         * The restarted server hosts this object; its public field count is the variable the test
         * reads and writes.
         */
        public int count;
    }

    @Test
    public void variableGetSetSubscribeAndUnsubscribe() throws Exception {
        // Swaps the connection and server that signIn opened for a StubServer hosting a Counter,
        // whose sign-in function returns 1 for any user name and password.
        client.close();
        server.stop();
        server = new StubServer(new ServerConfiguration().getPort(), (userName, password) -> 1, new Counter());
        server.start();
        connect();
        ObjectInterfaceDefinition counter = roap.getInterfaceDefinition("Counter");
        List<Object> changes = Collections.synchronizedList(new ArrayList<>());
        // The third argument is 0; the returned id is later passed to unSubscribeFromVariable.
        int id = roap.subscribe(counter, "count", 0, (oid, v, value) -> changes.add(v.name + "=" + value));
        roap.setVariable(counter, "count", 5);
        assertEquals(5, roap.getVariable(counter, "count"));
        // The change is sent before the reply to the set
        assertEquals(Arrays.asList("count=5"), changes);
        roap.unSubscribeFromVariable(counter, id);
        // After unsubscribing, setting 6 still takes effect but adds nothing to changes.
        roap.setVariable(counter, "count", 6);
        assertEquals(6, roap.getVariable(counter, "count"));
        assertEquals(Arrays.asList("count=5"), changes);
    }
}
