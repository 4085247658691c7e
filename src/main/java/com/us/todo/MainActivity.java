/*
 * Runs the app's main screen: it lists task groups through data binding, opens a group's tasks,
 * properties or invite screen, and adds or deletes groups through a controller held in a static
 * field. onCreate builds the controller once, binds the layout, and on API 23 and later asks for
 * storage access first. initialize, which starts login when the controller is not connected, runs
 * only after both storage permissions are granted, either straight away or from the permission
 * callback. A startup failure is shown in a dialog whose dismissal ends the process.
 */
package com.us.todo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.us.todo.activities.InviteActivity;
import com.us.todo.activities.TaskGroupActivity;
import com.us.todo.activities.TasksActivity;
import com.us.todo.databinding.ActivityMainBinding;
import com.us.todo.viewmodels.BaseTaskGroupViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.views.recyclerview.adapter.ClickHandler;
import com.us.todo.views.recyclerview.adapter.LongClickHandler;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinderBase;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any single activity instance; onCreate creates it only when null, and
     * a recreated activity reuses the existing, possibly connected, controller.
     */
    public static MyController controller;
    static final int LOGIN_ACTIVITY = 1;
    static final int ACCOUNT_ACTIVITY = 2;
    static final int TASK_GROUP_PROPERTIES_ACTIVITY = 3;

    private ActivityMainBinding binding;
    private String userName;

    /**
     * Request code for the permission prompt; it shares the value 1 with LOGIN_ACTIVITY, but
     * permission results and activity results arrive through separate callbacks, so the two are
     * never compared.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Read comes before write; onRequestPermissionsResult checks grantResults[0] and
     * grantResults[1] in this order.
     */
    private static String[] PERMISSIONS_STORAGE = { android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public MyController getController() { return controller; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before the controller, so that the activity can show why the controller failed.
        super.onCreate(savedInstanceState);
        try {
            // Only the first activity instance creates the controller; a failure in the
            // MyController constructor lands in the catch below and ends the app.
            if (controller == null)
                controller = new MyController(this);
            binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddTaskGroupClick(view);
                }
            });
            binding.setController(controller);
            binding.setView(this);
            binding.lvwTaskGroups.setLayoutManager(new LinearLayoutManager(this));
            // On API 23 and later storage permissions are granted at runtime; if either is missing
            // the user is asked and onCreate returns early, leaving initialize to
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                int r = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int w = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (r != PackageManager.PERMISSION_GRANTED || w != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            }
            initialize();
        } catch (Exception ex) {
            // A startup error leaves the screen unusable, so dismissing the message closes it and
            // exits the process.
            MessageBox.show(this, ex.getMessage()).setOnDismissListener(exitOnDismiss);
        }
    }

    /**
     * Ends the app once the user has read why it can't go on.
     */
    private final DialogInterface.OnDismissListener exitOnDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // finish closes this screen and System.exit then ends the process, so the static
            // controller does not carry over into a later launch.
            finish();
            System.exit(0);
        }
    };

    /**
     * Creates the row tap handler: a tap opens that group's tasks by the group's id.
     */
    public ClickHandler<BaseTaskGroupViewModel> clickHandler() {
        return new ClickHandler<BaseTaskGroupViewModel>() {
            @Override
            public void onClick(BaseTaskGroupViewModel vm) {
                viewTaskGroup(vm.taskGroup.id);
            }
        };
    }


    /**
     * Creates the row long-press handler, which shows an invite, edit and delete menu for every
     * group except the one named "Calendar".
     */
    public LongClickHandler<BaseTaskGroupViewModel> longClickHandler() {
        return new LongClickHandler<BaseTaskGroupViewModel>() {
            @Override
            public void onLongClick(final BaseTaskGroupViewModel vm) {
                // The Calendar group is recognized by its exact, case-sensitive name and gets only
                // a notice.
                if (vm.taskGroup.name.equals("Calendar"))
                    Toast.makeText(MainActivity.this, "The Calendar list does not support inviting other users and can't be modified or removed.", Toast.LENGTH_SHORT).show();
                else {
                    // Item order matters: the click listener below maps index 0 to invite, 1 to
                    // edit and 2 to delete.
                    final CharSequence[] items = {"Invite", "Edit", "Delete"};
                    // Precondition: every non-Calendar row holds a TaskGroupViewModel, since this
                    // cast throws ClassCastException otherwise.
                    final TaskGroupViewModel tgvm = (TaskGroupViewModel)vm;

                    final AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this);
                    dlg.setTitle(vm.taskGroup.name);
                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    inviteUser(tgvm.taskGroup.id);
                                    break;
                                case 1:
                                    viewTaskGroupProperties(tgvm.taskGroup.id);
                                    break;
                                case 2:
                                    // Deletion runs only after the user confirms; confirmDelete
                                    // sends both Yes and No to this one listener, which tells them
                                    // apart by which.
                                    MessageBox.confirmDelete(dlg.getContext(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    try {
                                                        controller.delete(tgvm);
                                                    } catch (Exception ex) {
                                                        // A failed delete is shown in a dialog instead of
                                                        // being thrown out of the click callback.
                                                        MessageBox.show(dlg.getContext(), ex.getMessage());
                                                    }
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    break;
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    AlertDialog alert = dlg.create();
                    alert.show();
                }
            }
        };
    }

    /**
     * Binds each row_task_group row's view model to its BR.vm binding variable.
     */
    public ItemBinder<BaseTaskGroupViewModel> itemViewBinder() {
        return new ItemBinderBase<>(BR.vm, R.layout.row_task_group);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Continues only when this is the storage request and both permissions come back
            // granted; any other outcome, including a denial or empty result arrays from an
            // interrupted request, falls through to finish and exit.
            if (requestCode == REQUEST_EXTERNAL_STORAGE) {
                if (permissions.length == 2 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                    return;
                }
            }
        } catch (Exception ex) {
            // An initialize failure ends the app once its message is dismissed; the return keeps
            // the exit below from closing the app before the user can read it.
            MessageBox.show(this, ex.getMessage()).setOnDismissListener(exitOnDismiss);
            return;
        }
        // Without both storage permissions the app does not run at all.
        finish();
        System.exit(0);
    }

    private void initialize() throws Exception {
        // Login starts only when the controller is not connected, so a recreated activity sharing
        // a connected controller skips it.
        if (!controller.getIsConnected())
            login(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids return true; other ids go to the superclass, whose result is returned.
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.menu_switch_users:
                switchUsers();
                break;
            case R.id.action_account_properties:
                viewAccount();
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    private void login(boolean clearUserName) {
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, LOGIN_ACTIVITY);
    }

    private void switchUsers() {
        try {
            // The current connection is closed before login starts; if close throws, login is not
            // reached and the error is shown instead.
            controller.close();
            login(true);
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    private void viewAccount() {
        Intent i = new Intent(this, AccountActivity.class);
        startActivityForResult(i, ACCOUNT_ACTIVITY);
    }

    private void viewTaskGroupProperties(int id) {
        Intent i = new Intent(this, TaskGroupActivity.class);
        // Each of these group screens receives the group id as the "id" extra.
        i.putExtra("id", id);
        startActivity(i);
    }

    private void inviteUser(int id) {
        Intent i = new Intent(this, InviteActivity.class);
        i.putExtra("id", id);
        startActivity(i);
    }

    private void viewTaskGroup(int id) {
        Intent i = new Intent(this, TasksActivity.class);
        i.putExtra("id", id);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_ACTIVITY:
                break;
            case ACCOUNT_ACTIVITY:
                break;
            case TASK_GROUP_PROPERTIES_ACTIVITY:
                break;
        }
    }

    /**
     * Asks for a new group's name in a dialog and passes it to the controller as a new TaskGroup.
     */
    private void onAddTaskGroupClick(View view) {
        try {
            android.support.v7.app.AlertDialog.Builder bldr = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppTheme_Dialog);
            bldr.setTitle(getString(R.string.title_activity_add_task_group));
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            bldr.setView(input);

            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        // Surrounding spaces are trimmed, so "  Home " becomes "Home" and an
                        // all-space entry counts as empty.
                        String name = input.getText().toString().trim();
                        if (name.isEmpty())
                            Toast.makeText(getApplicationContext(), "Please specify a name.", Toast.LENGTH_LONG).show();
                        else {
                            // The dialog is dismissed only after the add succeeds; an exception
                            // skips the dismiss and is shown as a toast.
                            controller.add(new TaskGroup(name));
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            bldr.setCancelable(true);
            bldr.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dlg, int which) {
                    dlg.dismiss();
                }
            });
            android.support.v7.app.AlertDialog dlg = bldr.create();
            dlg.show();
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }
}
