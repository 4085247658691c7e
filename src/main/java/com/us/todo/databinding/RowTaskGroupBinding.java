/*
 * Connects the row_task_group layout to a BaseTaskGroupViewModel. It fills a name TextView from
 * the model's task group, a count TextView from getTaskSize() and an ImageView from the account
 * model's image. Three objects are observed: the view model in slot 1, its task group in slot 0
 * and its account view model in slot 2, with the latter two registered during executeBindings as
 * they are read. Change callbacks set dirty bits under the instance lock, and executeBindings
 * clears them in one step and refreshes only the views whose mask overlaps the bits.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.us.todo.AccountActivity;
import com.us.todo.R;
import com.us.todo.TaskGroup;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.BaseTaskGroupViewModel;

public class RowTaskGroupBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Every view here is found by tag, so no id map is needed.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    public final ImageView ownerImage;
    public final TextView txtTasksSize;

    private BaseTaskGroupViewModel mVm;

    /**
     * Bits: 0x1 means the task group object changed, 0x2 the vm, 0x4 the account object, 0x8 group
     * property 37, 0x10 vm property 48, 0x20 account property 22, and 0x40 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public RowTaskGroupBinding(DataBindingComponent bindingComponent, View root) {
        // There are three observed slots: 0 is the task group, 1 the vm and 2 the account model.
        super(bindingComponent, root, 3);
        // The array has four slots: 0 is the root, 1 the owner image, 2 the group-name text and 3
        // the size text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.ownerImage = (ImageView) bindings[1];
        this.ownerImage.setTag(null);
        this.txtTasksSize = (TextView) bindings[3];
        this.txtTasksSize.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in all three view masks, so every view refreshes.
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
            // Only id 55 is accepted; any other id returns false.
            case 55 :
                setVm((BaseTaskGroupViewModel) variable);
                return true;
        }
        return false;
    }

    public void setVm(BaseTaskGroupViewModel vm) {
        // Moves the slot-1 listener onto the new vm, dropping the listener on any previous vm.
        updateRegistration(1, vm);
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public BaseTaskGroupViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the slot ids used in updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeTaskGroupVm((TaskGroup) object, fieldId);
            case 1 :
                return onChangeVm((BaseTaskGroupViewModel) object, fieldId);
            case 2 :
                return onChangeVmGetAccount((AccountViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskGroupVm(TaskGroup TaskGroupVm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 37 sets 0x8, which lies only in the name mask 0x4b.
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVm(BaseTaskGroupViewModel Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 48 sets 0x10, which lies only in the size mask 0x52.
            case 48: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmGetAccount(AccountViewModel VmGetAccount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Property 22 sets 0x20, which lies only in the image mask 0x66.
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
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
            // Snapshot and clear in one locked step, so changes made during binding mark the next
            // pass.
            mDirtyFlags = 0;
        }
        String vmTaskGroupName = null;
        String vmTaskSize = null;
        TaskGroup vmTaskGroup = null;
        Bitmap vmGetAccountViewModelImage = null;
        BaseTaskGroupViewModel vm = mVm;
        AccountViewModel vmGetAccountViewModel = null;

        // 0x7f covers every bit, so any pending change enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {
                updateRegistration(1, vm);
                // 0x52 is 0x40, 0x10 and 0x2; the size depends only on the vm. For example,
                // property 48 gives 0x10 & 0x52 = 0x10, so the size is re-read, while 0x10 & 0x4b
                // = 0 and 0x10 & 0x66 = 0 leave the name and image alone.
                if ((dirtyFlags & 0x52L) != 0) {
                    if (vm != null) {
                        // read vm.taskSize
                        vmTaskSize = vm.getTaskSize();
                    }
                }
                // 0x4b is 0x40, 0x8, 0x2 and 0x1: full invalidation, a group property, a new vm or
                // a new group object.
                if ((dirtyFlags & 0x4bL) != 0) {
                    if (vm != null) {
                        // read vm.taskGroup
                        vmTaskGroup = vm.taskGroup;
                    }
                    // Registering a null group drops the listener on the old one.
                    updateRegistration(0, vmTaskGroup);
                    if (vmTaskGroup != null) {
                        // read vm.taskGroup.name
                        vmTaskGroupName = vmTaskGroup.name;
                    }
                }
                // 0x66 is 0x40, 0x20, 0x4 and 0x2: full invalidation, an account property, a new
                // account object or a new vm.
                if ((dirtyFlags & 0x66L) != 0) {
                    if (vm != null) {
                        // read vm.getAccountViewModel()
                        vmGetAccountViewModel = vm.getAccountViewModel();
                    }
                    // Moves the slot-2 listener to the account model just read, or removes it when
                    // that model is null.
                    updateRegistration(2, vmGetAccountViewModel);
                    if (vmGetAccountViewModel != null) {
                        // read vm.getAccountViewModel().image
                        vmGetAccountViewModelImage = vmGetAccountViewModel.getImage();
                    }
                }
        }
        if ((dirtyFlags & 0x4bL) != 0) {
            // Sets null text when the vm or its task group is null.
            this.mboundView2.setText(vmTaskGroupName);
        }
        if ((dirtyFlags & 0x66L) != 0) {
            // loadImage receives null when the vm or its account model is null.
            AccountActivity.loadImage(this.ownerImage, vmGetAccountViewModelImage);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.txtTasksSize.setText(vmTaskSize);
        }
    }
    public static RowTaskGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowTaskGroupBinding)DataBindingUtil.<RowTaskGroupBinding>inflate(inflater, R.layout.row_task_group, root, attachToRoot, bindingComponent);
    }
    public static RowTaskGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskGroupBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.row_task_group, null, false), bindingComponent);
    }
    public static RowTaskGroupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowTaskGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag fails the check and throws.
        if (!"layout/row_task_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowTaskGroupBinding(bindingComponent, view);
    }
}
