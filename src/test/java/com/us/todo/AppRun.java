package com.us.todo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app against a server that already runs (README: "Start the app against it"): signs in
 * as -Dtodo.user / -Dtodo.password (alice by default) and prints the main screen's rows.
 */
public class AppRun extends AppTestBase {
    @Override
    public void startServer() {
        MainActivity.controller = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void stopServer() {
        MainActivity.controller.close();
    }

    @Test
    public void run() throws Exception {
        signIn(System.getProperty("todo.user", "alice"), System.getProperty("todo.password", "alice123"));
        System.out.println(main.getTitle());
        for (String row : rows((RecyclerView) main.findViewById(R.id.lvwTaskGroups)))
            System.out.println(row);
    }
}
