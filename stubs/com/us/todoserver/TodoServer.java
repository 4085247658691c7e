// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.cloudserver.ObjectClassMap;
import com.us.todo.*;

import java.io.File;
import java.io.IOException;

/**
 * Runs the stand-in server with the seeded accounts: `TodoServer [port]`, run from the project
 * folder (the stock images are read from stubs/images).
 */
public class TodoServer {
    public static final File IMAGE_FOLDER = new File("stubs/images");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("openserver.port", 21000);
        TodoData data = new TodoData(IMAGE_FOLDER);
        start(port, data);
        for (TodoAccount account : data.accounts.values())
            System.out.println("account: " + account.userName);
        System.out.println("listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /**
     * Starts a server with freshly seeded data, for tests; stop() it when done.
     */
    public static StubServer start(int port) throws IOException {
        return start(port, new TodoData(IMAGE_FOLDER));
    }

    private static StubServer start(int port, TodoData data) throws IOException {
        // The server's type names, as the app's controller maps them to its model classes.
        for (Class<?> c : new Class<?>[]{TaskState.class, ScheduleType.class, SoundType.class, Account.class, ReaccuringTaskState.class, Schedule.class, Schema.class, GroupSchema.class, SoundDetail.class, Task.class, TaskGroup.class, TaskGroupMember.class, TodoAccount.class, FileContents.class})
            ObjectClassMap.put("US.Todo." + c.getSimpleName() + ", US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", c.getName());
        data.seed();
        StubServer server = new StubServer(port, data, new TodoObject(data), new AccountManagerObject(data));
        server.start();
        return server;
    }
}
