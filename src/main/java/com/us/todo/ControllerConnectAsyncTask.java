/*
 * Logs in on a background thread while a progress dialog shows "Authenticating...". doInBackground
 * calls controller.login with the stored name and password, then dismisses the dialog. It reports
 * to LoginActivity.onConnected with null on success or with the caught exception on failure, and
 * returns true or false to match.
 */
package com.us.todo;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class ControllerConnectAsyncTask extends AsyncTask<String, Void, Boolean> {
    private LoginActivity activity;
    private ProgressDialog dialog;
    private String userName;
    private String password;

    public ControllerConnectAsyncTask(LoginActivity activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Authenticating...");
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(final String... args) {
        try {
            MainActivity.controller.login(userName, password, false);
            dialog.dismiss();
            activity.onConnected(null);
            return true;
        } catch (Exception ex) {
            dialog.dismiss();
            activity.onConnected(ex);
            return false;
        }
    }
}
