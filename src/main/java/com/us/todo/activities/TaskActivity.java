/*
 * Screen for editing an existing task. onCreate finds the group view model by the "groupId" extra,
 * fetches the task's view model by the "id" extra, and binds a new TaskViewModel built from it.
 * onState and onAssignedTo change the task's state and assignee; the assignee change goes through
 * SelectTaskAssignedToActivity and onActivityResult. onOk writes the trimmed text and saves
 * through the controller only if the task reports changes, returning RESULT_OK or RESULT_CANCELED,
 * and exceptions are shown in a message box.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.us.todo.MainActivity;
import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.TaskState;
import com.us.todo.databinding.ActivityTaskBinding;
import com.us.todo.viewmodels.BaseTaskCollectionViewModel;
import com.us.todo.viewmodels.TaskViewModel;

public class TaskActivity extends AppCompatActivity {

    public BaseTaskCollectionViewModel groupVM;
    /**
     * Request code sent by onAssignedTo and matched in onActivityResult.
     */
    final int SELECT_TASK_ASSIGNED_TO_ACTIVITY = 0;
    @Bind(R.id.txtTaskText) EditText txtTaskText;
    private ActivityTaskBinding binding;
    public TaskViewModel vm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extras = getIntent().getExtras();
            int groupId = extras.getInt("groupId");
            int id = extras.getInt("id");
            groupVM = (BaseTaskCollectionViewModel) MainActivity.controller.getBaseTaskGroupViewModel(groupId);
            vm = groupVM.get(id);
            // The layout is bound to this newly built view model, not to the entry held by
            // groupVM.
            vm = new TaskViewModel(vm);
            binding = DataBindingUtil.setContentView(this, R.layout.activity_task);
            ButterKnife.bind(this);
            binding.setVm(vm);

        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onScheduleProperties(View v) {
        Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
    }

    public void onDeleteSchedule(View v) {
        Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
    }

    public void onState(View v) {
        try {
            final AlertDialog.Builder bldr = new AlertDialog.Builder(this);
            bldr.setTitle(getString(R.string.title_activity_select_task_state));
            // The dialog's positions index both taskStateStrings and taskStates, so the two arrays
            // must stay aligned. A chosen row sets the task's state id and closes the dialog.
            bldr.setSingleChoiceItems(MainActivity.controller.taskStateStrings, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int item) {
                    if (item > -1) {
                        TaskState state = MainActivity.controller.taskStates[item];
                        vm.task.setStateId(state.id);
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
            int stateId = vm.task.getStateId();
            for (int index = 0; index < MainActivity.controller.taskStates.length; index++) {
                if (MainActivity.controller.taskStates[index].id == stateId) {
                    dlg.getListView().setItemChecked(index, true);
                    return;
                }
            }

        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onAssignedTo(View v) {
        try {
            Intent i = new Intent(this, SelectTaskAssignedToActivity.class);
            i.putExtra(SelectTaskAssignedToActivity.PARAMETER_GROUP_ID, groupVM.taskGroup.id);
            // The current assignee goes along so the picker can check that member's row.
            i.putExtra(SelectTaskAssignedToActivity.PARAMETER_ASSIGNED_ID, vm.task.assignedId);
            startActivityForResult(i, SELECT_TASK_ASSIGNED_TO_ACTIVITY);
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_TASK_ASSIGNED_TO_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // Falls back to the current assignee, so a result missing RESULT_ID changes
                    // nothing.
                    vm.task.setAssignedId(data.getIntExtra(SelectTaskAssignedToActivity.RESULT_ID, vm.task.assignedId));
                }
                break;
        }
    }

    public void onOk(View v) {
        try {
            // Update the task
            String text = txtTaskText.getText().toString().trim();
            // Blank or whitespace-only text shows an error on the field and leaves the screen
            // open.
            if (text.isEmpty()) {
                txtTaskText.setError("Enter the task.");
            } else {
                // Clear any earlier validation error
                txtTaskText.setError(null);
                vm.task.setText(text);

                // Unchanged tasks are not saved and the caller gets RESULT_CANCELED; changed ones
                // are saved and the caller gets RESULT_OK.
                if (vm.task.getIsDirty()) {
                    MainActivity.controller.setAsync(vm.task, vm.date); // Save now
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onCancel(View v) {
        // No setResult call here, so the caller receives the default RESULT_CANCELED.
        finish();
    }
}
