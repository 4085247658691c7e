/*
 * Binds task rows and keeps each row's check box and strike-through in step with its task's
 * completion. Each MyViewHolder owns a MyObservable built around itself. onBindViewHolder moves
 * that observer from the row's previous TaskViewModel to the one at the new position, so later
 * property changes reach onPropertyChanged and redraw the row. Tapping the check box reads the new
 * checked state and passes it to setIsComplete on the task at the holder's position in vm.tasks.
 */
package com.us.todo.activities;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.Task;
import com.us.todo.viewmodels.IPropertyChanged;
import com.us.todo.viewmodels.MyObservable;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.viewmodels.TaskViewModel;
import com.us.todo.views.recyclerview.adapter.BindingRecyclerViewAdapter;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;

import java.util.Collection;

public class TasksRecyclerViewAdapter<T> extends BindingRecyclerViewAdapter<T> {
    private final TaskGroupViewModel vm;


    public TasksRecyclerViewAdapter(TaskGroupViewModel vm, ItemBinder<T> itemBinder, @Nullable Collection<T> items) {
        super(itemBinder, items);
        this.vm = vm;
    }

    @Override
    public BindingRecyclerViewAdapter.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The cast holds because onCreateViewHolder in this class returns only MyViewHolder
        // instances.
        TasksRecyclerViewAdapter<T>.MyViewHolder myVh = (TasksRecyclerViewAdapter<T>.MyViewHolder)viewHolder;
        TaskViewModel vm = this.vm.tasks.get(position);
        // Registers the row's observer so that later property changes on this task redraw the
        // check box and the strike-through. A reused row first stops following its last task.
        if (myVh.boundViewModel != null)
            myVh.boundViewModel.removeOnPropertyChangedCallback(myVh.myObservable);
        myVh.boundViewModel = vm;
        vm.addOnPropertyChangedCallback(myVh.myObservable);
        myVh.onIsComplete(position);
    }

    public class MyViewHolder extends BindingRecyclerViewAdapter.ViewHolder implements View.OnClickListener, IPropertyChanged {

        public CheckBox chkCompleteTask;
        public TextView txt;
        public MyObservable myObservable;
        public TaskViewModel boundViewModel;

        MyViewHolder(ViewDataBinding binding) {
            super(binding);
            View root = binding.getRoot();
            chkCompleteTask = (CheckBox) root.findViewById(R.id.chkCompleteTask);
            chkCompleteTask.setOnClickListener(this);
            txt = (TextView) root.findViewById(R.id.txtTaskText);
            myObservable = new MyObservable(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            TaskViewModel vm = (TaskViewModel)sender;
            onIsComplete(vm.task);
        }

        public void onIsComplete(int position) {
            TaskViewModel vm = TasksRecyclerViewAdapter.this.vm.tasks.get(position);
            onIsComplete(vm.task);
        }

        public void onIsComplete(Task task) {
            chkCompleteTask.setChecked(task.isComplete());
            if ( ! task.isComplete()) {
                // Only the strike-through bit changes, so other paint flags survive. For example,
                // anti-alias plus strike-through (0x01 | 0x10 = 0x11) becomes 0x01 when the task
                // is incomplete.
                txt.setPaintFlags(txt.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                txt.setPaintFlags(txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == chkCompleteTask.getId()) {
                    TaskViewModel tvm = vm.tasks.get(this.getAdapterPosition());
                    // A check box has already toggled itself when its click listener runs, so
                    // isChecked() gives the new state. If the view model then reports a property
                    // change, this row's observer redraws the check box and the strike-through to
                    // match.
                    tvm.setIsComplete(chkCompleteTask.isChecked());
                }
            }
            catch (Exception ex) {
                MessageBox.show(v.getContext(), ex.getMessage());
            }
        }
    }
}
