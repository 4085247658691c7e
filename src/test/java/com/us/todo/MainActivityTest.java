package com.us.todo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startOpensLoginScreen() {
        LoginActivity login = startMain();
        assertNotNull(login.findViewById(R.id.user_name));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(login.findViewById(R.id.sign_in_button));
    }

    @Test
    public void aFailedStartSaysWhy() throws Exception {
        // A file holds the name of the app's data folder, so the folder can't be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AcmeApps").createNewFile());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(lastDialogMessage(), lastDialogMessage().startsWith("Unable to create application data directory."));
    }
}
