/*
 * Gives each app test a Robolectric run against a server started locally on PORT before every test
 * and stopped after it, with storage permissions granted. Helpers start MainActivity and its login
 * screen, follow started activities and sign in. Other helpers read the server's data by
 * reflection and flatten views, lists and dialogs into strings for assertions. waitFor idles the
 * main looper so asynchronous replies reach the UI.
 */
package com.us.todo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.us.todoserver.StubServer;
import com.us.todoserver.TodoData;
import com.us.todoserver.TodoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the stand-in server, started on this machine for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Taken from the openserver.port system property, 21000 when unset.
     */
    protected static final int PORT = Integer.getInteger("openserver.port", 21000);
    protected StubServer server;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = TodoServer.start(PORT);
        // The controller is a static field, so clearing it keeps one test's controller from
        // carrying into the next; stopServer closes it.
        MainActivity.controller = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        if (MainActivity.controller != null)
            MainActivity.controller.close();
        server.stop();
    }

    /** A field of the stand-in server: its data ("authenticator") or hosted "objects". */
    protected Object stub(String field) {
        try {
            // Reads a private StubServer field by name; a wrong name becomes an AssertionError, so
            // the test fails without a checked exception.
            Field f = StubServer.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(server);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    protected TodoData data() {
        return (TodoData) stub("authenticator");
    }

    /** Idles the main looper until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds. The condition is tested before each idle, so one already true
        // returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs queued main-thread work such as posted replies; the short sleep leaves
            // time to other threads between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts MainActivity and returns the login screen it opens. */
    protected LoginActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (LoginActivity) open(main);
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static Activity open(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be opened once; its component class is created with that intent and taken through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Fills the login screen and presses its button; returns when the screen has closed. */
    protected void signIn(LoginActivity login, String userName, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor("sign-in", login::isFinishing);
        // One more idle lets work queued as the login screen closed run before the caller inspects
        // the main screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void signIn(String userName, String password) throws InterruptedException {
        signIn(startMain(), userName, password);
    }

    /** The texts of each row the list shows, one string a row. */
    protected static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 1080 by 20000 pixels; only rows that fit that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    protected static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty())
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        }
        return sb.toString();
    }

    /** The first view of that type in the view's tree, or null. */
    protected static <T extends View> T first(View view, Class<T> type) {
        // Depth-first, testing a view before its children.
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The message of the dialog shown last. */
    protected static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts of a null view is "", so a dialog without a message view gives an empty string.
        return dialog == null ? null : texts(dialog.findViewById(android.R.id.message));
    }
}
