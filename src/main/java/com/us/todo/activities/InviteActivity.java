/*
 * Screen for inviting a user to a task group. onCreate loads the group's view model by the "id"
 * extra, binds a copy of it to the layout and collects the user names of the available members.
 * onBrowse offers those names in a single-choice dialog that fills the text field. onOk passes the
 * trimmed name to the copy's invite method and finishes with RESULT_OK. Up navigation returns to
 * the activity named by the "parentClassName" extra when one is given, and any exception is shown
 * in a message box while the screen stays open.
 */
package com.us.todo.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.us.openserver.Level;
import com.us.todo.MainActivity;
import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.databinding.ActivityInviteBinding;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;

public class InviteActivity extends AppCompatActivity {

    @Bind(R.id.txtInviteUser) EditText txtInviteUser;
    public TaskGroupViewModel vm;
    private ActivityInviteBinding binding;
    private AccountViewModel[] members;
    /**
     * memberUserNames is index-aligned with members, so a dialog position maps straight to a name.
     */
    private String[] memberUserNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_invite);
            // ButterKnife binds after setContentView so that txtInviteUser can be found in the
            // inflated layout.
            ButterKnife.bind(this);
            int id = getIntent().getExtras().getInt("id");
            vm = (TaskGroupViewModel) MainActivity.controller.getBaseTaskGroupViewModel(id);
            vm = new TaskGroupViewModel(vm); // Make a copy so we don't alter the original object if the user cancels!
            binding.setVm(vm);

            // Get a list of available members
            members = vm.getAvailableMembers();
            memberUserNames = new String[members.length];
            for (int index = 0; index < members.length; index++) {
                memberUserNames[index] = members[index].account.userName;
            }

            // With exactly one candidate the field is pre-filled, e.g. available members [alice]
            // gives "alice"; with none or several candidates it stays empty.
            if (memberUserNames.length == 1) txtInviteUser.setText(memberUserNames[0]);

        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return getParentActivityIntentImpl();
    }

    @Override
    public android.content.Intent getParentActivityIntent() {
        return getParentActivityIntentImpl();
    }

    /**
     * Both parent-intent overrides use this. A missing, empty or unloadable class name falls back
     * to the framework's getParentActivityIntent, and a lookup failure is logged at Error level
     * rather than shown to the user.
     */
    private Intent getParentActivityIntentImpl() {
        try {
            String parentClassName = getIntent().getExtras().getString("parentClassName");
            if (parentClassName != null && !parentClassName.isEmpty()) return new Intent(this, Class.forName(parentClassName));
        } catch (Exception ex) {
            MainActivity.controller.onLogMessage(Level.Error, ex.getMessage());
        }

        // We're here if there is no named parent activity...
        return super.getParentActivityIntent();
    }

    public void onBrowse(View v) {
        try {
            final AlertDialog.Builder bldr = new AlertDialog.Builder(this);
            bldr.setTitle(getString(R.string.title_activity_select_user));
            // -1 opens the list with nothing checked; the matching name is checked after show,
            // below.
            bldr.setSingleChoiceItems(memberUserNames, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int item) {
                    if (item > -1) {
                        txtInviteUser.setText(memberUserNames[item]);
                    }
                    dlg.cancel();
                }
            });
            bldr.setCancelable(true);
            bldr.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dlg = bldr.create();
            dlg.show();

            // Select the item on open
            String userName = txtInviteUser.getText().toString().trim();
            // Checks the first entry equal to the trimmed field text; an empty field or an unknown
            // name leaves nothing checked.
            if (!userName.isEmpty()) {
                for (int index = 0; index < memberUserNames.length; index++) {
                    if (memberUserNames[index].equals(userName)) {
                        dlg.getListView().setItemChecked(index, true);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onOk(View v) {
        try {
            String userName = txtInviteUser.getText().toString().trim();
            // Throwing here sends the empty-name case to the same message box as invite failures,
            // so the screen stays open.
            if (userName.equals("")) throw new Exception("No username specified.");
            vm.invite(userName);
            setResult(RESULT_OK);
            finish();
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onCancel(View v) {
        finish();
    }

}
