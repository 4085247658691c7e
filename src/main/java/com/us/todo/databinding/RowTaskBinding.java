/*
 * Connects the row_task layout to a TaskViewModel, showing the task's text in a TextView and the
 * assigned account's image in an ImageView. setVm registers the model as observed object 2.
 * executeBindings then registers the model's task as object 1 and its assigned account model as
 * object 0, so property changes on any of the three return through onFieldChange. Each change
 * handler sets its own dirty bit, and executeBindings uses two masks to refresh the text, the
 * image, or both. The checkbox is found by id and gets no bindings here.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.us.todo.AccountActivity;
import com.us.todo.R;
import com.us.todo.Task;
import com.us.todo.activities.TasksActivity;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.TaskViewModel;

public class RowTaskBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The checkbox has an id but no expression, so it goes into slot 3 by id.
        sViewsWithIds.put(R.id.chkCompleteTask, 3);
    }

    public final CheckBox chkCompleteTask;
    public final ImageView imgTaskAssigned;
    private final RelativeLayout mboundView0;
    public final TextView txtTaskText;

    private TaskViewModel mVm;

    /**
     * Bits: 0x1 means the account object was replaced or vm property 3 changed, 0x2 the task
     * object, 0x4 the vm, 0x10 account property 22, 0x20 task property 49, and 0x40 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public RowTaskBinding(DataBindingComponent bindingComponent, View root) {
        // There are three observed slots: 0 is the assigned account model, 1 the task and 2 the
        // vm.
        super(bindingComponent, root, 3);
        // The array has four slots: 0 is the root, 1 the image, 2 the text and 3 the checkbox.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.chkCompleteTask = (CheckBox) bindings[3];
        this.imgTaskAssigned = (ImageView) bindings[1];
        this.imgTaskAssigned.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTaskText = (TextView) bindings[2];
        this.txtTaskText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in both the 0x55 and 0x66 masks, so both views refresh.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 54 reports success but stores nothing; id 55 routes to setVm.
            case 54 :
                // view is declared in the layout but not bound to any view
                return true;
            case 55 :
                setVm((TaskViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores nothing, so getView returns null.
     */
    public void setView(TasksActivity view) {
    }
    public TasksActivity getView() {
        return null;
    }

    public void setVm(TaskViewModel vm) {
        // Moves the slot-2 listener onto the new vm, dropping the listener on any previous vm;
        // passing null only unregisters it.
        updateRegistration(2, vm);
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new vm refreshes the text and the image.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public TaskViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the slot ids passed to updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeAssignedView((AccountViewModel) object, fieldId);
            case 1 :
                return onChangeTaskVm((Task) object, fieldId);
            case 2 :
                return onChangeVm((TaskViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAssignedView(AccountViewModel AssignedView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 22 sets 0x10, which lies only in the image mask 0x55, so the text is left
            // alone.
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTaskVm(Task TaskVm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 49 sets 0x20, which lies only in the text mask 0x66.
            case 49: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVm(TaskViewModel Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Vm property 3 shares 0x1 with a replaced account object, so the image path re-reads
            // getAssignedViewModel() and re-registers slot 0.
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear in one locked step, so changes during binding land in the next
            // pass.
            mDirtyFlags = 0;
        }
        String vmTaskText = null;
        AccountViewModel vmAssignedViewModel = null;
        Bitmap vmAssignedViewModelImage = null;
        Task vmTask = null;
        TaskViewModel vm = mVm;

        // 0x77 is the union of the image and text masks; if neither is dirty, no model is read.
        if ((dirtyFlags & 0x77L) != 0) {
                updateRegistration(2, vm);
                // For example, flags 0x10 give 0x10 & 0x55 = 0x10, so the image is re-read, while
                // 0x10 & 0x66 = 0 leaves the text untouched.
                if ((dirtyFlags & 0x55L) != 0) {
                    if (vm != null) {
                        // read vm.assignedViewModel
                        vmAssignedViewModel = vm.getAssignedViewModel();
                    }
                    // Registers even a null result, which drops the listener on a previously held
                    // account model.
                    updateRegistration(0, vmAssignedViewModel);
                    if (vmAssignedViewModel != null) {
                        // read vm.assignedViewModel.image
                        vmAssignedViewModelImage = vmAssignedViewModel.getImage();
                    }
                }
                if ((dirtyFlags & 0x66L) != 0) {
                    if (vm != null) {
                        // read vm.task
                        vmTask = vm.task;
                    }
                    // In the same way, this moves the slot-1 listener to the current task or
                    // removes it when the task is null.
                    updateRegistration(1, vmTask);
                    if (vmTask != null) {
                        // read vm.task.text
                        vmTaskText = vmTask.text;
                    }
                }
        }
        if ((dirtyFlags & 0x55L) != 0) {
            // loadImage receives null when the vm or its account model is null.
            AccountActivity.loadImage(this.imgTaskAssigned, vmAssignedViewModelImage);
        }
        if ((dirtyFlags & 0x66L) != 0) {
            // Sets null text when the vm or its task is null.
            this.txtTaskText.setText(vmTaskText);
        }
    }
    public static RowTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowTaskBinding)DataBindingUtil.<RowTaskBinding>inflate(inflater, R.layout.row_task, root, attachToRoot, bindingComponent);
    }
    public static RowTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.row_task, null, false), bindingComponent);
    }
    public static RowTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag fails the check and throws.
        if (!"layout/row_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowTaskBinding(bindingComponent, view);
    }
}
