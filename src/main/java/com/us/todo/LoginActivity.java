package com.us.todo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for user name and password and signs in through the controller. RESULT_OK on success.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void onSignIn(View v) {
        String userName = ((EditText) findViewById(R.id.user_name)).getText().toString();
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        new ControllerConnectAsyncTask(this, userName, password).execute();
    }

    /**
     * Called off the UI thread with null on success or the login's exception on failure.
     */
    public void onConnected(final Exception ex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ex == null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MessageBox.show(LoginActivity.this, ex.getMessage());
                }
            }
        });
    }
}
