/*
 * Screen for editing a task group. onCreate binds a copy of the group's view model, found by the
 * "id" extra, and shows its members through a RecyclerView adapter. onInvite opens InviteActivity
 * for this group and names this class as its Up target. onOk stores the edited name and saves the
 * group through the controller only if it changed. Exceptions are shown in a message box.
 */
package com.us.todo.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.us.todo.BR;
import com.us.todo.MainActivity;
import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.databinding.ActivityTaskGroupBinding;
import com.us.todo.viewmodels.MemberViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinderBase;

public class TaskGroupActivity extends AppCompatActivity {

    @Bind(R.id.txtTaskGroupName) EditText txtTaskGroupName;
    public TaskGroupViewModel vm;
    private ActivityTaskGroupBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int id = getIntent().getExtras().getInt("id");
            vm = (TaskGroupViewModel) MainActivity.controller.getBaseTaskGroupViewModel(id);
            vm = new TaskGroupViewModel(vm); // Make a copy so we don't alter the original object if the user cancels!
            binding = DataBindingUtil.setContentView(this, R.layout.activity_task_group);
            ButterKnife.bind(this);
            binding.setVm(vm);
            // The RecyclerView needs a layout manager before it can lay out rows; the adapter
            // shows vm.members using the row binder below.
            binding.lvwMembers.setLayoutManager(new LinearLayoutManager(this));
            binding.lvwMembers.setAdapter(
                    new TaskGroupMembersRecyclerViewAdapter<MemberViewModel>(
                            vm, itemViewBinder(), vm.members)
            );
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    private ItemBinder<MemberViewModel> itemViewBinder() {
        // Each member row inflates row_task_group_member and receives its item through that
        // layout's vm variable.
        return new ItemBinderBase<>(BR.vm, R.layout.row_task_group_member);
    }

    public void onInvite(View v) {
        try {
            String parentClassName = TaskGroupActivity.class.getName();
            Intent i = new Intent(this, InviteActivity.class);
            // InviteActivity reads these two extras: the group id to load and the class to return
            // to on Up. No result is requested back.
            i.putExtra("id", vm.taskGroup.id);
            i.putExtra("parentClassName", parentClassName);
            startActivity(i);
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onOk(View v) {
        try {
            // The name is stored untrimmed, and set saves at once, where the task screens use
            // setAsync.
            vm.taskGroup.setName(txtTaskGroupName.getText().toString());
            if (vm.taskGroup.getIsDirty()) {
                MainActivity.controller.set(vm.taskGroup); // Save now
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onCancel(View v) {
        finish();
    }

}
