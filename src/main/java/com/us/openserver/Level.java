/*
 * Severity of a log line; Logger prints Debug lines only when debug output is enabled.
 */
package com.us.openserver;

public enum Level {
    Debug,
    Info,
    Error
}
