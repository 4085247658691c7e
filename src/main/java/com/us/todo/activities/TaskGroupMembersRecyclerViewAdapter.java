/*
 * Lists the members of one task group as bound rows, each with a delete button that removes that
 * member once the user confirms. onCreateViewHolder inflates each row through data binding and
 * wraps it in MyViewHolder, which makes itself the button's click listener. A click finds the
 * member by adapter position in the shared TaskGroupViewModel and asks MessageBox.confirmDelete
 * for confirmation. Only the positive button leads to vm.delete, and a failure at either stage is
 * shown in a message box.
 */
package com.us.todo.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.us.todo.MessageBox;
import com.us.todo.R;
import com.us.todo.viewmodels.MemberViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.views.recyclerview.adapter.BindingRecyclerViewAdapter;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;

import java.util.Collection;

public class TaskGroupMembersRecyclerViewAdapter<T> extends BindingRecyclerViewAdapter<T> {
    private final TaskGroupViewModel vm;


    public TaskGroupMembersRecyclerViewAdapter(TaskGroupViewModel vm, ItemBinder<T> itemBinder, @Nullable Collection<T> items) {
        super(itemBinder, items);
        this.vm = vm;
    }

    @Override
    public BindingRecyclerViewAdapter.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int layoutId) {
        // The inflater field comes from the base adapter. It is created once from the first
        // parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        return new MyViewHolder(binding);
    }

    public class MyViewHolder extends BindingRecyclerViewAdapter.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;
        public ImageButton btnDeleteTaskGroupMember;

        MyViewHolder(ViewDataBinding binding) {
            super(binding);
            View root = binding.getRoot();
            // Every layout this adapter inflates must contain btnDeleteTaskGroupMember; otherwise
            // the lookup yields null and setting the listener throws.
            btnDeleteTaskGroupMember = (ImageButton) root.findViewById(R.id.btnDeleteTaskGroupMember);
            btnDeleteTaskGroupMember.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == btnDeleteTaskGroupMember.getId()) {
                    // The position indexes vm.members, so the items given to the constructor must
                    // be in the same order. The member is captured now so that the dialog deletes
                    // the row that was tapped, even if the list changes while the dialog is open.
                    final MemberViewModel mvm = vm.members.get(getAdapterPosition());
                    MessageBox.confirmDelete(v.getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case Dialog.BUTTON_POSITIVE:
                                    try {
                                        vm.delete(mvm);
                                    }
                                    catch (Exception ex) {
                                        MessageBox.show(((Dialog) dialog).getContext(), ex.getMessage());
                                    }
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    });
                }
            }
            catch (Exception ex) {
                MessageBox.show(v.getContext(), ex.getMessage());
            }
        }
    }
}
