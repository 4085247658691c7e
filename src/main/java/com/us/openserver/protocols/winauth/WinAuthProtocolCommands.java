/*
 * Integer command codes for the winauth protocol: authenticate, authenticated, access denied and
 * error.
 */
package com.us.openserver.protocols.winauth;

public class WinAuthProtocolCommands {
    public static final int AUTHENTICATE =    1;
    public static final int AUTHENTICATED =   2;
    public static final int ACCESS_DENIED =   3;
    public static final int ERROR = 255;
}
