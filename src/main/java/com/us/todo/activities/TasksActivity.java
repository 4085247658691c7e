/*
 * Shows the tasks of one task group and sends the user to screens for viewing and adding tasks;
 * deletion happens here. onCreate reads the group id from the "id" extra, fetches that group's
 * view model from MainActivity.controller and binds both the view model and this activity to the
 * layout. It then fills the list with a TasksRecyclerViewAdapter over vm.tasks. The tap and
 * long-press handlers are public so the layout, which receives this activity as its view variable,
 * can obtain them. Navigation ends in viewTask or addTask, which start TaskActivity or
 * NewTaskActivity with the group id attached.
 */
package com.us.todo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.us.todo.BR;
import com.us.todo.MainActivity;
import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.databinding.ActivityTasksBinding;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.viewmodels.TaskViewModel;
import com.us.todo.views.recyclerview.DividerItemDecoration;
import com.us.todo.views.recyclerview.adapter.ClickHandler;
import com.us.todo.views.recyclerview.adapter.LongClickHandler;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinderBase;

public class TasksActivity extends AppCompatActivity {


    public TaskGroupViewModel vm;

    private ActivityTasksBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extras bundle throws here, and so does a group the controller cannot
            // supply; the catch below shows the message and skips the remaining setup steps.
            int id = getIntent().getExtras().getInt("id");
            vm = (TaskGroupViewModel) MainActivity.controller.getBaseTaskGroupViewModel(id);
            this.setTitle(vm.taskGroup.name);

            binding = DataBindingUtil.setContentView(this, R.layout.activity_tasks);
            ButterKnife.bind(this);

            binding.setVm(vm);
            binding.setView(this);

            binding.lvwTasks.setLayoutManager(new LinearLayoutManager(this));
            binding.lvwTasks.addItemDecoration(new DividerItemDecoration(this));
            // The adapter reads rows by position from vm.tasks, so passing vm.tasks as its items
            // keeps positions and list contents in step.
            binding.lvwTasks.setAdapter(new TasksRecyclerViewAdapter(vm,  itemViewBinder(), vm.tasks));

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabTasks);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addTask();
                }
            });
        }
        catch (Exception ex) {
            // Any exception from the steps above, such as a ClassCastException when the controller
            // returns another view-model type, is shown to the user instead of ending the
            // activity.
            MessageBox.show(this, ex.getMessage());
        }
    }

    private ItemBinder<TaskViewModel> itemViewBinder() {
        // Each row inflates row_task, and its item is assigned to that layout's vm variable.
        return new ItemBinderBase<>(BR.vm, R.layout.row_task);
    }

    public ClickHandler<TaskViewModel> clickHandler() {
        return new ClickHandler<TaskViewModel>() {
            @Override
            public void onClick(TaskViewModel vm) {
                viewTask(vm.task.id);
            }
        };
    }

    public LongClickHandler<TaskViewModel> longClickHandler() {
        return new LongClickHandler<TaskViewModel>() {
            @Override
            public void onLongClick(final TaskViewModel vm) {
                // The dialog reports the chosen index, so case 0 is "Edit", 1 is "Schedule", 2 is
                // "Delete" and 3 is "New".
                CharSequence[] items = { "Edit", "Schedule", "Delete", "New" };
                final AlertDialog.Builder dlg = new AlertDialog.Builder(TasksActivity.this);
                dlg.setTitle(vm.task.text);
                dlg.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch(item) {
                            case 0:
                                viewTask(vm.task.id);
                                break;
                            case 1:
                                viewSchedule(vm.task.id);
                                break;
                            case 2:
                                try {
                                    // Deletion goes through the shared controller rather than this
                                    // screen's view model. A failure is reported in a message box
                                    // that uses the builder's context.
                                    MainActivity.controller.delete(vm.task);
                                }
                                catch (Exception ex) {
                                    MessageBox.show(dlg.getContext(), ex.getMessage());
                                }
                                break;
                            case 3:
                                addTask();
                                break;
                            default:
                        }
                    }
                });
                AlertDialog alert = dlg.create();
                alert.show();
            }
        };
    }

    /**
     * The group id travels as "groupId", so NewTaskActivity receives the group this screen shows.
     */
    private void addTask() {
        Intent i = new Intent(this, NewTaskActivity.class);
        i.putExtra("groupId", vm.taskGroup.id);
        startActivity(i);
    }

    private void viewTask(int id) {
        Intent i = new Intent(this, TaskActivity.class);
        // TaskActivity gets the group id under "groupId" and the task id under "id".
        i.putExtra("groupId", vm.taskGroup.id);
        i.putExtra("id", id);
        startActivity(i);
    }

    private void viewSchedule(int id) {
        // not implemented yet
        Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
    }
}
