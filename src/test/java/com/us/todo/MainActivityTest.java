/*
 * Checks that starting MainActivity opens a login screen that has user name, password and sign-in
 * views.
 */
package com.us.todo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startOpensLoginScreen() {
        LoginActivity login = startMain();
        assertNotNull(login.findViewById(R.id.user_name));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(login.findViewById(R.id.sign_in_button));
    }
}
