/*
 * Builds the app's storage paths under external storage and creates each directory on demand.
 * Initialize sets the base path and creates it, and each getter makes sure its folder exists
 * before returning the path. A folder that does not exist and cannot be created causes an
 * Exception.
 */
package com.us.todo;

import android.os.Environment;

import java.io.File;

public class USPath
{
    /**
     * The getters put this prefix in front of their paths, so Initialize must run before them.
     */
    private static String applicationDataPath;

    public static void Initialize() throws Exception {
        applicationDataPath = Environment.getExternalStorageDirectory() + "/AcmeApps/Todo/";

        createDirectory(applicationDataPath);
    }

    public static String getAccountImagePath() throws Exception {
        String path = applicationDataPath + "Images/Accounts";

        createDirectory(path);

        return path;
    }

    public static String getAccountImagePath(int accountId) throws Exception {
        String path = applicationDataPath + "Images/Accounts/" + accountId;

        createDirectory(path);

        return path;
    }

    /**
     * mkdirs also creates any missing parent folders. An existing directory is left as it is, and
     * a failed creation raises an Exception that includes the path.
     */
    private static void createDirectory(String dir) throws Exception {
        File file = new File(dir);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new Exception("Unable to create application data directory.\r\n\r\nDirectory: " + dir);
            }
        }
    }
}
