// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

public interface Authenticator {
    /**
     * Returns the account id, or null when access is denied.
     */
    Integer authenticate(String userName, String password);
}
