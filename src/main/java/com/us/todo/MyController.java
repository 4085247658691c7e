package com.us.todo;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.us.cloudserver.Event;
import com.us.cloudserver.IEventTriggeredObserver;
import com.us.cloudserver.ObjectClassMap;
import com.us.cloudserver.ObjectInterfaceDefinition;
import com.us.cloudserver.protocols.ICommandCompleteObserver;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocol;
import com.us.cloudserver.protocols.RemoteObjectAccessProtocolClient;
import com.us.openserver.Client;
import com.us.openserver.IClientObserver;
import com.us.openserver.Level;
import com.us.openserver.Logger;
import com.us.openserver.configuration.ServerConfiguration;
import com.us.openserver.protocols.ProtocolConfiguration;
import com.us.openserver.protocols.databaseauth.DatabaseAuthProtocolClient;
import com.us.openserver.protocols.keepalive.KeepAliveProtocol;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.BaseTaskGroupViewModel;
import com.us.todo.viewmodels.ImageViewModel;
import com.us.todo.viewmodels.MemberViewModel;
import com.us.todo.viewmodels.TaskCalendarViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.viewmodels.TaskViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as observer for the client, for event subscriptions and for command completion, so all
 * three kinds of callback arrive on this one object.
 */
public class MyController extends BaseObservable implements Serializable, IClientObserver, IEventTriggeredObserver, ICommandCompleteObserver {
    /**
     * Filled by downloadSoundThemeNames and null until then.
     */
    public String[] soundThemeNames;
    /**
     * User id returned by authentication, used by onConnected to pick accountViewModel and reset
     * to 0 by initialize.
     */
    private int accountId;
    /**
     * Volatile because close writes it on one thread while the reconnect thread reads it in its
     * loop condition.
     */
    private volatile boolean signalClose;
    /**
     * Remote interface definitions fetched during login; together with roap they are null until a
     * login succeeds, so the remote-call methods must wait for that.
     */
    private ObjectInterfaceDefinition todo;
    private ObjectInterfaceDefinition accountManager;
    private RemoteObjectAccessProtocolClient roap;
    private Client client;
    private Logger logger;
    /**
     * Kept after login so the reconnect thread can call login again with the same credentials.
     */
    private String password;
    private String userName;
    /**
     * Local copy of server state, replaced on each login and edited in place by the event
     * handlers.
     */
    private Schema schema;
    private MainActivity mainActivity;
    /**
     * One view model per known account, keyed by account id, built at load time and whenever an
     * event brings in a new account.
     */
    public HashMap<Integer, AccountViewModel> accountViewModels = new HashMap<>();
    /**
     * View model of the signed-in account, or null if no account in the schema has accountId.
     */
    public AccountViewModel accountViewModel;

    /**
     * One view model per task group in the order addGroup appended them, including the calendar
     * group.
     */
    @Bindable
    public ObservableArrayList<BaseTaskGroupViewModel> listViewModels = new ObservableArrayList<>();
    /**
     * Bound to the main looper, so every message and posted Runnable runs on the UI thread in the
     * order it was queued.
     */
    private static Handler handler;

    /**
     * Message codes for handler; MESSAGE_LOG_MESSAGE and MESSAGE_VARIABLE_UPDATED are accepted but
     * do nothing.
     */
    private final int MESSAGE_CONNECTED = 1;
    private final int MESSAGE_LOG_MESSAGE = 2;
    private final int MESSAGE_VARIABLE_UPDATED = 3;
    private final int MESSAGE_EVENT_TRIGGERED = 4;
    private final int MESSAGE_CONNECTION_LOST = -1;



    /**
     * Can run on any thread because the Handler is given the main looper explicitly, and login
     * relies on handler, so it is created here before any login can happen.
     */
    public MyController(MainActivity mainActivity) throws Exception {
        this.mainActivity = mainActivity;

        USPath.Initialize();

        // Registers fourteen pairs in ObjectClassMap, each pairing a type-name string with the
        // name of a Java class in this package used in the remote calls.
        ObjectClassMap.put("US.Todo.TaskState, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.TaskState");
        ObjectClassMap.put("US.Todo.ScheduleType, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.ScheduleType");
        ObjectClassMap.put("US.Todo.SoundType, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.SoundType");
        ObjectClassMap.put("US.Todo.Account, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.Account");
        ObjectClassMap.put("US.Todo.ReaccuringTaskState, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.ReaccuringTaskState");
        ObjectClassMap.put("US.Todo.Schedule, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.Schedule");
        ObjectClassMap.put("US.Todo.Schema, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.Schema");
        ObjectClassMap.put("US.Todo.GroupSchema, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.GroupSchema");
        ObjectClassMap.put("US.Todo.SoundDetail, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.SoundDetail");
        ObjectClassMap.put("US.Todo.Task, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.Task");
        ObjectClassMap.put("US.Todo.TaskGroup, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.TaskGroup");
        ObjectClassMap.put("US.Todo.TaskGroupMember, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.TaskGroupMember");
        ObjectClassMap.put("US.Todo.TodoAccount, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.TodoAccount");
        ObjectClassMap.put("US.Todo.FileContents, US.Todo.Shared, Version=1.0.0.41, Culture=neutral, PublicKeyToken=null", "com.us.todo.FileContents");


        ServerConfiguration cfg = new ServerConfiguration();
        cfg.setHost("todo-server.example");

        // Protocol registry keyed by protocol identifier, each entry giving the class the client
        // builds; login initializes all three by these same identifiers.
        HashMap<Integer, ProtocolConfiguration> protocolConfigurations = new HashMap<>();
        protocolConfigurations.put(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER, "com.us.openserver.protocols.databaseauth.DatabaseAuthProtocolClient"));
        protocolConfigurations.put(KeepAliveProtocol.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(KeepAliveProtocol.PROTOCOL_IDENTIFIER, "com.us.openserver.protocols.keepalive.KeepAliveProtocol"));
        protocolConfigurations.put(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, new ProtocolConfiguration(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER, "com.us.cloudserver.protocols.RemoteObjectAccessProtocolClient"));

        // Passing this as observer routes onConnectionLost and onLogMessage to this controller.
        client = new Client(this, cfg, protocolConfigurations);
        logger = client.getLogger();
        logger.setLogDebug(true);

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                // Any exception from a dispatched handler is logged here so it does not escape
                // into the main looper.
                try {
                    switch (inputMessage.what) {
                        case MESSAGE_CONNECTED:
                            MyController.this.onConnected();
                            break;
                        case MESSAGE_LOG_MESSAGE:
                            break;
                        case MESSAGE_VARIABLE_UPDATED:
                            break;
                        case MESSAGE_EVENT_TRIGGERED:
                            // obj is the three-element array built in onEventTriggered.
                            MyController.this.onEventTriggeredEx((Object[]) inputMessage.obj);
                            break;
                        case MESSAGE_CONNECTION_LOST:
                            // obj is the exception that onConnectionLost received.
                            MyController.this.onNotifyUIConnectionLostEx((Exception)inputMessage.obj);
                            break;
                    }
                } catch (Exception ex) {
                    logger.log(ex);
                }
            }
        };
    }

    public String getHost() {
        return client.getServerConfiguration().getHost();
    }

    /**
     * Blocks on every remote call it makes, and the reconnect thread calls it too; on any failure
     * the client is closed and the exception is rethrown, so a failed login leaves no open
     * connection.
     */
    public void login(String userName, String password, boolean isFirstLogin) throws Exception {
        client.connect();
        try {
            // Has to come before the credentials are stored, because initialize sets userName and
            // password to null.
            initialize();

            this.userName = userName;
            this.password = password;
            // Authentication has to succeed before the other two protocols are initialized.
            DatabaseAuthProtocolClient ap = (DatabaseAuthProtocolClient) client.initialize(DatabaseAuthProtocolClient.PROTOCOL_IDENTIFIER);

            // A false result becomes an exception, caught below, so the client is closed just as
            // for network errors.
            if (!ap.authenticate(userName, password))
                throw new Exception("Access denied.");

            accountId = ap.getUserId();
            client.initialize(KeepAliveProtocol.PROTOCOL_IDENTIFIER);

            roap = (RemoteObjectAccessProtocolClient) client.initialize(RemoteObjectAccessProtocol.PROTOCOL_IDENTIFIER);

            accountManager = roap.getInterfaceDefinition("AccountManagerObject");
            todo = roap.getInterfaceDefinition("TodoObject");

            // Only a first login asks the server to create default objects; reconnects pass false.
            if (isFirstLogin) {
                roap.invokeMethod(todo, "CreateDefaultObjects", new Object[]{this});
            }

            // initialize never clears taskStates or scheduleTypes, so they are fetched once per
            // controller and reused on reconnect; taskStateStrings[i] holds the name of
            // taskStates[i].
            if (taskStates == null) {
                this.taskStates = (TaskState[]) roap.invokeMethod(todo, "GetTaskStates", new Object[]{this});
                this.taskStateStrings = new String[this.taskStates.length];
                for (int i = 0; i < this.taskStates.length; i++) {
                    this.taskStateStrings[i] = taskStates[i].name;
                }
            }
            if(scheduleTypes == null)
                scheduleTypes = (ScheduleType[]) roap.invokeMethod(todo, "GetScheduleTypes", new Object[]{this});

            // Subscribes to ten event names with this as observer; onEventTriggeredEx acts on
            // eight of them and ignores the rest.
            String[] eventNames = {"AccountUpdatedEvent", "AccountMessageEvent", "TaskGroupAddedEvent", "TaskGroupUpdatedEvent", "TaskGroupDeletedEvent", "TaskGroupInviteEvent", "TaskGroupMemberAddedEvent", "TaskGroupMemberRemovedEvent", "TaskUpdatedEvent", "TaskDeletedEvent"};
            roap.subscribe(todo, eventNames, this);

            schema = (Schema) roap.invokeMethod(todo, "GetSchema", new Object[]{this});

            // Both this message and the Runnable posted in initialize go to the same handler with
            // no delay, so the old view models are cleared before onConnected builds new ones.
            handler.obtainMessage(MESSAGE_CONNECTED).sendToTarget();
        } catch (Exception ex) {
            client.close();
            throw ex;
        }
    }

    /**
     * Rebuilds all view models from the freshly fetched schema and restores the title; errors are
     * shown in a message box instead of being thrown.
     */
    private void onConnected() {
        try {
            loadSchema(accountId);

            mainActivity.setTitle("Todo");

        } catch (Exception ex) {
            MessageBox.show(mainActivity, ex.getMessage());
        }
    }

    /**
     * Drops the remote handles and credentials and resets accountId and signalClose, so a login
     * after close can start a reconnect loop again.
     */
    private void initialize() {
        roap = null;
        todo = null;
        accountManager = null;

        // login runs off the main thread, so what the UI and the events read is cleared on the main
        // looper, ahead of the onConnected that fills it again. The old schema is cleared, not the
        // one login is about to fetch.
        final Schema oldSchema = schema;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The UI-facing collections and the old schema are cleared inside the Runnable, so
                // that clearing runs on the main thread.
                if (listViewModels != null)
                    listViewModels.clear();
                taskCalendarViewModel = null;
                accountViewModel = null;
                if(accountViewModels != null)
                    accountViewModels.clear();
                if(oldSchema != null)
                    oldSchema.clear();
            }
        });

        userName = null;
        password = null;
        accountId = 0;
        signalClose = false;
    }

    /**
     * Order matters: account view models come first because addGroup looks them up for members,
     * groups come before tasks because updateViewModels inserts into existing group view models,
     * and initialize runs only once every task is in place.
     */
    private void loadSchema(int accountId) throws Exception {
        for (TodoAccount account : schema.accounts.values()) {
            AccountViewModel avm = new AccountViewModel(account);
            accountViewModels.put(account.id, avm);
            // accountViewModel stays null when no account in the schema has this id.
            if (account.getId() == accountId) {
                this.accountViewModel = avm;
            }
        }

        for (TaskGroup group : schema.groups.values()) {
            addGroup(group);
        }

        for (Task task : schema.tasks.values()) {
            updateViewModels(task);
        }

        for(BaseTaskGroupViewModel vm: listViewModels) {
            vm.initialize();
        }
    }

    public boolean getIsConnected() {
        return client.getIsConnected();
    }

    /**
     * Does not end a sleep that is already running in the reconnect thread; that loop checks
     * signalClose before each attempt, so it stops within about three seconds.
     */
    public void close() {
        // Set before closing the client. It stops any reconnect loop started by onConnectionLost.
        signalClose = true;
        client.close();
    }

    @Override
    public void onConnectionLost(final Exception ex) {
        try
        {
            logger.log(ex);
            handler.obtainMessage(MESSAGE_CONNECTION_LOST, ex).sendToTarget();

            // Keep trying to log in again every 3 seconds until closed
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A successful login breaks out; a failed one is logged and followed by a
                        // 3000 ms sleep before signalClose is checked again.
                        while(!signalClose)
                        {
                            try
                            {
                                // The field values are read before login runs, so initialize
                                // nulling the fields inside login does not affect this call, and
                                // login stores them again before authenticating.
                                login(userName, password, false);
                                break;
                            }
                            catch (Exception ex)
                            {
                                logger.log(ex);
                                Thread.sleep(3000);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // An InterruptedException from the sleep ends up here and stops the
                        // retries.
                        logger.log(ex);
                    }
                }
            });
            t.start();
        }
        catch (Exception threadEx)
        {
            logger.log(threadEx);
        }
    }

    /**
     * Only the title changes; the view models stay as they were until a new login rebuilds them.
     */
    private void onNotifyUIConnectionLostEx(Exception ex) {
        mainActivity.setTitle("Todo (offline)");
    }

    @Override
    public void onEventTriggered(ObjectInterfaceDefinition oid, Event e, Object[] parameters) {
        handler.obtainMessage(MESSAGE_EVENT_TRIGGERED, new Object[]{oid, e, parameters}).sendToTarget();
    }

    /**
     * Event names not listed in the switch are ignored; a wrong cast or missing parameter is
     * caught and logged instead of stopping the handler.
     */
    private void onEventTriggeredEx(Object[] parameters) {
        try
        {
            Event e = (Event) parameters[1];
            Object[] os = (Object[]) parameters[2];

            switch (e.name)
            {
                case "AccountUpdatedEvent":
                    onAccountUpdatedEvent((TodoAccount)os[0]);
                    break;
                case "TaskGroupAddedEvent":
                    onTaskGroupAddedEvent((GroupSchema)os[0]);
                    break;
                case "TaskGroupUpdatedEvent":
                    onTaskGroupUpdatedEvent((TaskGroup)os[0]);
                    break;
                case "TaskGroupDeletedEvent":
                    // The boxed Integer is unboxed into the handler's int parameter.
                    onTaskGroupDeletedEvent((Integer)os[0]);
                    break;
                case "TaskUpdatedEvent":
                    onTaskUpdatedEvent((Task)os[0], (ReaccuringTaskState)os[1]);
                    break;
                case "TaskDeletedEvent":
                    onTaskDeletedEvent((Integer)os[0], (Integer)os[1]);
                    break;
                case "TaskGroupMemberAddedEvent":
                    onTaskGroupMemberAddedEvent((Integer)os[0], (TaskGroupMember)os[1]);
                    break;
                case "TaskGroupMemberRemovedEvent":
                    onTaskGroupMemberRemovedEvent((Integer)os[0], (Integer)os[1]);
                    break;
            }
        }
        catch (Exception ex)
        {
            logger.log(ex);
        }
    }

    /**
     * Forwards log output from the client to the client's own logger.
     */
    public void onLogMessage(Level level, String message) {
        logger.log(level, message);
    }

    /**
     * Uses the same varargs call form as setAsync and reads no return value.
     */
    public void set(TodoAccount account, byte[] image) throws Exception {
        roap.invokeMethod(todo, "SetAccount", this, this, account, image);
    }

    public AccountViewModel getAccountViewModel(int accountId) {
        return accountViewModels.get(accountId);
    }

    private void onAccountUpdatedEvent(TodoAccount account) throws Exception {
        if (!schema.accounts.containsKey(account.id)) {
            schema.accounts.put(account.id, account);
            accountViewModels.put(account.id, new AccountViewModel(account));
        } else {
            schema.accounts.get(account.id).copyFrom(account);
        }
    }

    /**
     * Null until downloadAndSaveImages runs.
     */
    public ObservableArrayList<ImageViewModel> images;

    /**
     * Each call replaces images with a new list, so anything bound to the previous list keeps the
     * old contents.
     */
    public void downloadAndSaveImages() throws Exception {
        FileContents[] fileContentsArray = (FileContents[]) roap.invokeMethod(accountManager, "GetImages", null);
        ArrayList<ImageViewModel> imageList = new ArrayList<>();
        for (FileContents fileContents : fileContentsArray) {
            // The server's file name is checked before writing; one that resolves outside the
            // image folder throws and stops the remaining images from being saved.
            fileContents.Path = resolveImageFile(USPath.getAccountImagePath(), fileContents.FileName).getPath();
            save(fileContents);
            imageList.add(new ImageViewModel(fileContents));
        }
        images = new ObservableArrayList<>();
        images.addAll(imageList);
    }

    /**
     * Reads only the local cache and returns null when the file is absent; it never downloads.
     */
    public FileContents getCachedUserImage(Account account) throws Exception {
        File file = resolveImageFile(USPath.getAccountImagePath(account.getId()), account.getImageFileName());
        return file.exists() ? getImage(file) : null;
    }

    /**
     * Compares canonical paths with a trailing separator added; for folder /data/img and file name
     * ../x.png the result /data/x.png does not start with /data/img/ and throws, and the added
     * separator also keeps /data/img2/a from matching /data/img.
     */
    private static File resolveImageFile(String folder, String fileName) throws IOException {
        File file = new File(folder + "/" + fileName);
        String basePath = new File(folder).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
            throw new IOException("Invalid image file name: " + fileName);
        return file;
    }

    /**
     * Sizes the buffer from the file length cast to int and reads into it with one read call.
     */
    private FileContents getImage(File file) throws IOException {
        FileContents image = new FileContents();
        image.FileName = file.getName();
        image.Path = file.getAbsolutePath();
        FileInputStream inputStream = new FileInputStream(file);
        try {
            image.Bytes = new byte[(int) file.length()];
            inputStream.read(image.Bytes);
        } finally {
            inputStream.close();
        }
        return image;
    }

    /**
     * Downloads the image, stores it in that account's folder and returns it with Path set to the
     * cached file.
     */
    private FileContents getUserImage(int accountId) throws Exception {
        FileContents image = (FileContents) roap.invokeMethod(accountManager, "GetUserImage", accountId);
        image.Path = resolveImageFile(USPath.getAccountImagePath(accountId), image.FileName).getPath();
        save(image);
        return image;
    }

    /**
     * Deletes any existing file before writing a fresh one; the folder must already exist, since
     * FileOutputStream throws FileNotFoundException otherwise.
     */
    private void save(FileContents image) throws FileNotFoundException, IOException {
        File file = new File(image.Path);
        if (file.exists())
            file.delete();

        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(image.Bytes);
        } finally {
            outputStream.close();
        }
    }

    /**
     * Downloads when the file is missing or older than dateImageFileCreated, for example
     * lastModified 1000 against a date of 2000 ms; a null date means any cached file is used.
     * BitmapFactory returns null for bytes it cannot decode.
     */
    public Bitmap getAccountImage(int accountId, String imageFileName, Date dateImageFileCreated) throws Exception {
        File file = resolveImageFile(USPath.getAccountImagePath(accountId), imageFileName);
        FileContents image;
        if (!file.exists() || dateImageFileCreated != null && file.lastModified() < dateImageFileCreated.getTime()) {
            image = getUserImage(accountId);
        } else
            image = getImage(file);
        return BitmapFactory.decodeByteArray(image.Bytes, 0, image.Bytes.length);
    }

    /**
     * Makes the remote call only; local lists change only in the event handlers.
     */
    public void add(TaskGroup value) throws Exception {
        roap.invokeMethod(todo, "AddTaskGroup", new Object[]{this, value});
    }

    public void set(TaskGroup value) throws Exception {
        roap.invokeMethod(todo, "SetTaskGroup", new Object[]{this, value});
    }

    public void delete(TaskGroupViewModel vm) throws Exception {
        roap.invokeMethod(todo, "DeleteTaskGroup", new Object[]{this, vm.taskGroup.id});
    }

    /**
     * Linear search by group id that returns null when no view model matches.
     */
    public BaseTaskGroupViewModel getBaseTaskGroupViewModel(int taskGroupId) {
        for (BaseTaskGroupViewModel model : listViewModels) {
            if (model.taskGroup.id == taskGroupId)
                return model;
        }
        return null;
    }

    /**
     * A blocking remote call, reached from event handlers that run on the main thread.
     */
    private TodoAccount getAccount(int accountId) throws Exception {
        return (TodoAccount) roap.invokeMethod(todo, "GetAccount", new Object[]{this, accountId});
    }

    /**
     * Merges the new group into schema only where entries are missing, so existing accounts, tasks
     * and states are not overwritten; accounts are fetched first so view models can be built for
     * every member.
     */
    private void onTaskGroupAddedEvent(GroupSchema groupSchema) {
        try {
            for (TaskGroupMember member : groupSchema.members.values())
                if (!schema.accounts.containsKey(member.id)) {
                    TodoAccount account = getAccount(member.id);
                    schema.accounts.put(account.id, account);
                }

            if (!schema.groups.containsKey(groupSchema.group.id)) {
                schema.groups.put(groupSchema.group.id, groupSchema.group);
            }
            if (!schema.members.containsKey(groupSchema.group.id)) {
                schema.members.put(groupSchema.group.id, groupSchema.members);
            }
            for (Task task : groupSchema.tasks) {
                if (!schema.tasks.containsKey(task.id)) {
                    schema.tasks.put(task.id, task);
                }
            }
            for (ReaccuringTaskState rts : groupSchema.reaccuringTaskStates) {
                if (!schema.reaccuringTaskStates.containsKey(rts.id))
                    schema.reaccuringTaskStates.put(rts.id, rts);
            }

            // A member whose account could not be added gets no view model, so addGroup leaves it
            // out of the member list.
            for (TaskGroupMember member : groupSchema.members.values()) {
                if (!accountViewModels.containsKey(member.id)) {
                    if (schema.accounts.containsKey(member.id)) {
                        TodoAccount account = schema.accounts.get(member.id);
                        accountViewModels.put(account.id, new AccountViewModel(account));
                    }
                }
            }

            // Tasks are inserted after the group view model exists and before initialize, the same
            // order loadSchema uses.
            BaseTaskGroupViewModel selectedListViewModel = addGroup(groupSchema.group);
            for (Task task : groupSchema.tasks) {
                updateViewModels(task);
            }
            selectedListViewModel.initialize();
        } catch (Exception ex) {
            logger.log(Level.Error, ex.getMessage());
        }
    }

    /**
     * Only schema is changed; a group not yet known is stored but no view model is created for it
     * here.
     */
    private void onTaskGroupUpdatedEvent(TaskGroup group) {
        try {
            if(schema.groups.containsKey(group.id))
                schema.groups.get(group.id).copyFrom(group);
            else schema.groups.put(group.id, group);
        } catch (Exception ex) {
            logger.log(Level.Error, ex.getMessage());
        }
    }

    /**
     * Set by addGroup for a group named Calendar; a later Calendar group replaces it.
     */
    public TaskCalendarViewModel taskCalendarViewModel;

    /**
     * Appends a new view model every time it is called; its members are the group members that
     * have an account view model, sorted by userName with String.compareTo, which is
     * case-sensitive, so Zed sorts before amy.
     */
    private BaseTaskGroupViewModel addGroup(TaskGroup group) {
        BaseTaskGroupViewModel vm;
        if (group.name.equals("Calendar")) {
            taskCalendarViewModel = new TaskCalendarViewModel(group);
            vm = taskCalendarViewModel;
        } else
            vm = new TaskGroupViewModel(group);
        // A group with no entry in schema.members keeps whatever members its view model was built
        // with.
        if (schema.members.containsKey(group.id)) {
            HashMap<Integer, TaskGroupMember> members = schema.members.get(group.id);
            List<MemberViewModel> memberViewModelList = new ArrayList<>();
            for (TaskGroupMember member : members.values()) {
                AccountViewModel avm = getAccountViewModel(member.id);
                if (avm != null) {
                    memberViewModelList.add(new MemberViewModel(avm, member));
                }
            }
            Collections.sort(memberViewModelList, new Comparator<MemberViewModel>() {
                @Override
                public int compare(MemberViewModel lvm, MemberViewModel rvm) {
                    return lvm.getAccount().userName.compareTo(rvm.getAccount().userName);
                }
            });

            vm.members.clear();
            vm.members.addAll(memberViewModelList);
        }

        listViewModels.add(vm);

        return vm;
    }

    /**
     * Deletes every task of the group through onTaskDeletedEvent, which also clears those tasks
     * from all view models and drops their recurring states, before the group and its members
     * leave schema.
     */
    private void onTaskGroupDeletedEvent(int groupId) throws Exception {
        BaseTaskGroupViewModel vm = getBaseTaskGroupViewModel(groupId);
        if (vm != null) {
            listViewModels.remove(vm);
        }

        // Iterates over an array copy because onTaskDeletedEvent removes entries from schema.tasks,
        // and removing from the live values view during the loop would throw
        // ConcurrentModificationException.
        for (Task task : schema.tasks.values().toArray(new Task[0])) {
            if (task.groupId == groupId) {
                onTaskDeletedEvent(groupId, task.id);
            }
        }

        schema.members.remove(groupId);
        schema.groups.remove(groupId);
    }

    /**
     * Makes sure the account and its view model exist, then either updates an existing member in
     * place or appends a new one; appended members are not re-sorted as addGroup sorts them.
     */
    private void onTaskGroupMemberAddedEvent(int taskGroupId, TaskGroupMember member) throws Exception {
        TodoAccount account;
        if (!schema.accounts.containsKey(member.id)) {
            account = getAccount(member.id);
            schema.accounts.put(account.id, account);
        } else
            account = schema.accounts.get(member.id);

        if (!accountViewModels.containsKey(member.id)) {
            accountViewModels.put(account.id, new AccountViewModel(account));
        }

        BaseTaskGroupViewModel vm = getBaseTaskGroupViewModel(taskGroupId);
        if (vm != null)
        {
            for (MemberViewModel currentMemberViewModel : vm.members)
            {
                if (currentMemberViewModel.getAccount().id == member.id)
                {
                    currentMemberViewModel.member.copyFrom(member);
                    return;
                }
            }
            vm.members.add(new MemberViewModel(accountViewModels.get(member.id), member));
        }
    }

    /**
     * The account and its view model stay known after the member is removed.
     */
    private void onTaskGroupMemberRemovedEvent(int groupId, int accountId) {
        BaseTaskGroupViewModel vm = getBaseTaskGroupViewModel(groupId);
        if (vm != null)
        {
            for (MemberViewModel currentMemberViewModel : vm.members)
            {
                if (currentMemberViewModel.getAccount().id == accountId)
                {
                    vm.members.remove(currentMemberViewModel);
                    // The break is required, because going on iterating after removing from
                    // vm.members would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        if (schema.members.containsKey(groupId))
        {
            HashMap<Integer, TaskGroupMember> members = schema.members.get(groupId);
            members.remove(accountId);
        }
    }

    public void unassignAccountFromTaskGroup(TaskGroup group, Account member) throws Exception {
        roap.invokeMethod(todo, "UnassignAccountFromTaskGroup", new Object[]{this, group.id, member.id});
    }

    /**
     * Copies every known account into a new map and removes current members, so accountViewModels
     * itself is untouched; the result follows HashMap value order, which is not defined.
     */
    public AccountViewModel[] getAvailableMembers(TaskGroupViewModel tgvm) {
        HashMap<Integer, AccountViewModel> distinctMemberList = new HashMap<>();
        for (AccountViewModel avm : accountViewModels.values()) {
            distinctMemberList.put(avm.account.id, avm);
        }

        for (MemberViewModel mvm : tgvm.members) {
            if (distinctMemberList.containsKey(mvm.getAccount().id)) {
                distinctMemberList.remove(mvm.getAccount().id);
            }
        }

        return distinctMemberList.values().toArray(new AccountViewModel[0]);
    }

    /**
     * Identifies the invitee by user name rather than by account id.
     */
    public void invite(String userName, TaskGroup group) throws Exception {
        roap.invokeMethod(todo, "InviteAccountToTaskGroup", new Object[]{this, userName, group.id});
    }

    /**
     * A null or epoch-zero date is replaced by the current time, so new Date(0) is sent as now;
     * blocks and returns the Task from the server.
     */
    public Task set(Task task, Date date) throws Exception {
        Date date1 = (date == null || date.getTime() == 0) ? new Date() : date;
        return (Task) roap.invokeMethod(todo, "SetTask", new Object[]{this, task, date1});
    }

    /**
     * Same date rule as set, using the varargs call form and ignoring any return value.
     */
    public void setAsync(Task task, Date date) throws Exception {
        Date date1 = (date == null || date.getTime() == 0) ? new Date() : date;
        roap.invokeMethod(todo, "SetTask", this, this, task, date1);
    }

    public void delete(Task task) throws Exception {
        roap.invokeMethod(todo, "DeleteTask", new Object[]{this, task});
    }

    /**
     * Inserts the task into every TaskGroupViewModel with the task's group id and always passes it
     * to the calendar view model, so a Calendar group must already have been added or
     * taskCalendarViewModel is null.
     */
    private void updateViewModels(Task task) {
        for (BaseTaskGroupViewModel vm : listViewModels) {
            if (vm instanceof TaskGroupViewModel) {
                TaskGroupViewModel tgvm = (TaskGroupViewModel) vm;
                if (tgvm.taskGroup.id == task.groupId) {
                    tgvm.insert(task);
                }
            }
        }
        taskCalendarViewModel.update(task);
    }

    /**
     * Looks for a stored state of this task in the window from startDate inclusive to endDate
     * exclusive and returns the first match in HashMap order; with none, it returns a new state
     * with id 0, assigned to the task's assignee and dated startDate, which is not added to
     * schema.
     */
    public ReaccuringTaskState getReaccuringTaskState(Task task, Date startDate) {
        Date endDate = DateUtil.addDays(startDate, 1);
        ArrayList<ReaccuringTaskState> rtss = new ArrayList<>();
        for (ReaccuringTaskState rts : schema.reaccuringTaskStates.values()) {
            if (rts.taskId == task.id && rts.date.getTime() >= startDate.getTime() && rts.date.getTime() < endDate.getTime())
                rtss.add(rts);
        }
        for (ReaccuringTaskState rts : rtss) {
            return rts;
        }
        return new ReaccuringTaskState(0, task.id, task.assignedId, TaskStates.Assigned, startDate);
    }

    /**
     * Considers only scheduled tasks whose next scheduled time from startDate falls in the range
     * and whose group has a view model; each stored state in the range becomes a view model, and a
     * placeholder dated startDate is added unless a stored state is dated exactly startDate. A
     * state only at startDate plus two hours yields that state and the placeholder.
     */
    public ObservableArrayList<TaskViewModel> getTasks(Date startDate, Date endDate) {
        ObservableArrayList<TaskViewModel> tasks = new ObservableArrayList<>();
        ArrayList<Task> ts = new ArrayList<>();
        for (Task task : schema.tasks.values()) {
            if (task.schedule != null)
                ts.add(task);
        }

        for (Task t : ts) {
            Schedule s = t.schedule;
            Date firstDateTimeInRange = s.getNextScheduledTime(startDate);
            if (Schedule.isBetween(firstDateTimeInRange, startDate, endDate)) {
                ArrayList<ReaccuringTaskState> rtss = new ArrayList<>();
                for (ReaccuringTaskState rts : schema.reaccuringTaskStates.values()) {
                    if (rts.taskId == t.id && rts.date.getTime() >= startDate.getTime() && rts.date.getTime() < endDate.getTime())
                        rtss.add(rts);
                }
                BaseTaskGroupViewModel tgvm = getBaseTaskGroupViewModel(t.groupId);
                if (tgvm != null) {
                    boolean addTask = true;
                    for (ReaccuringTaskState rts : rtss) {
                        if (startDate.getTime() == rts.date.getTime())
                            addTask = false;
                        tasks.add(new TaskViewModel(tgvm, t, rts));
                    }
                    if (addTask)
                        tasks.add(new TaskViewModel(tgvm, t, new ReaccuringTaskState(0, t.id, t.assignedId, TaskStates.Assigned, startDate)));
                }
            }
        }

        return tasks;
    }

    /**
     * Null until the first login and kept across reconnects; taskStateStrings is index-aligned
     * with taskStates.
     */
    public TaskState[] taskStates;
    public String[] taskStateStrings;
    public ScheduleType[] scheduleTypes;



    /**
     * A known task is updated in place and an unknown one is added; a recurring state is merged by
     * its id the same way before the view models are refreshed.
     */
    private void onTaskUpdatedEvent(Task task, ReaccuringTaskState rts) {
        try {
            if (schema.tasks.containsKey(task.id)) {
                Task oldTask = new Task(schema.tasks.get(task.id));
                schema.tasks.get(task.id).copyFrom(task);
                if (!oldTask.isComplete() && task.isComplete()) {
                }
            } else schema.tasks.put(task.id, task);
            if (rts != null) {
                if (schema.reaccuringTaskStates.containsKey(rts.id))
                    schema.reaccuringTaskStates.get(rts.id).copyFrom(rts);
                else
                    schema.reaccuringTaskStates.put(rts.id, rts);
            }

            updateViewModels(task);
        } catch (Exception ex) {
            logger.log(Level.Error, ex.getMessage());
        }
    }

    /**
     * Every view model in listViewModels is told about the deletion, not only the one for
     * taskGroupId; schema is cleaned only if the task is still there.
     */
    private void onTaskDeletedEvent(int taskGroupId, int taskId) {
        for (BaseTaskGroupViewModel vm : listViewModels)
            vm.onTaskDeleted(taskId);
        if (schema.tasks.containsKey(taskId))
            onTaskDeleted(taskId);
    }

    /**
     * Iterates over an array copy because entries are removed from schema.reaccuringTaskStates
     * inside the loop; all states of the task go before the task itself.
     */
    private void onTaskDeleted(int taskId) {
        for (ReaccuringTaskState rts : schema.reaccuringTaskStates.values().toArray(new ReaccuringTaskState[0])) {
            if (rts.taskId == taskId)
                schema.reaccuringTaskStates.remove(rts.id);
        }

        schema.tasks.remove(taskId);
    }

    public void foo() {
    }

    /**
     * A blocking remote call that replaces soundThemeNames with the server's result.
     */
    public void downloadSoundThemeNames() throws Exception {
        soundThemeNames = (String[]) roap.invokeMethod(todo,"GetSoundThemesNames", null);
    }

    @Override
    public void onMethodComplete(int commandId, String method, Object returnValue, Exception ex) {
        if(ex != null)
            logger.log(Level.Error, ex.getMessage());
    }
}
