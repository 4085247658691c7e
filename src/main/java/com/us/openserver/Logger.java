package com.us.openserver;

/**
 * Writes log lines to standard output. Debug lines are written only when enabled.
 */
public class Logger {
    private boolean logDebug;

    public void setLogDebug(boolean value) {
        this.logDebug = value;
    }

    public void log(Level level, String message) {
        if (level != Level.Debug || logDebug) {
            System.out.println(String.format("%s: %s", level, message));
        }
    }

    public void log(Exception ex) {
        log(Level.Error, ex.toString());
    }
}
