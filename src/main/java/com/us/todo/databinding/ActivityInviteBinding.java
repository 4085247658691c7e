/*
 * Ties the invite layout's views to a TaskGroupViewModel and shows the name of its taskGroup in
 * txtTaskGroupName. setVm, invalidateAll and change notifications from the view model or its
 * taskGroup only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object's lock, re-registers listeners along the chain from vm to
 * vm.taskGroup, and writes the name. Every static inflate and bind method ends in the constructor
 * through bind's tag check.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.R;
import com.us.todo.viewmodels.TaskGroupViewModel;

public class ActivityInviteBinding extends android.databinding.ViewDataBinding  {

    /**
     * mapBindings reads sViewsWithIds to place the view with id txtInviteUser at index 2 of the
     * array it returns.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtInviteUser, 2);
    }
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.EditText txtInviteUser;
    public final android.widget.TextView txtTaskGroupName;
    private TaskGroupViewModel mVm;

    /**
     * Dirty bits: 0x1 means the taskGroup changed as a whole, 0x2 means the view model was set or
     * changed, 0x4 means taskGroup reported field 37, and 0x8 means full invalidation. The
     * starting value -1 has every bit set.
     */
    private long mDirtyFlags = -1;

    public ActivityInviteBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 watches vm.taskGroup and slot 1 watches the view model, as
        // the cases in onFieldChange show.
        super(bindingComponent, root, 2);
        // Three views are mapped: index 0 is the root LinearLayout, 1 is txtTaskGroupName and 2 is
        // txtInviteUser.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtInviteUser = (android.widget.EditText) bindings[2];
        this.txtTaskGroupName = (android.widget.TextView) bindings[1];
        this.txtTaskGroupName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the -1 start value becomes the single bit 0x8, which
                // is inside the 0xf mask tested in executeBindings.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only variable id 55 belongs to this layout; any other id returns false and changes
        // nothing. A value of the wrong type makes the cast throw ClassCastException.
        switch(variableId) {
            case 55 :
                setVm((TaskGroupViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setVm(TaskGroupViewModel Vm) {
        // Registers the new view model in slot 1 before storing it, so its later notifications
        // reach onChangeVm; bit 0x2 then makes the next pass re-read vm.taskGroup.
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public TaskGroupViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskGroupVm((com.us.todo.TaskGroup) object, fieldId);
            case 1 :
                return onChangeVm((TaskGroupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskGroupVm(com.us.todo.TaskGroup TaskGroupVm, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object notification. Apart from it only field 37 marks work;
            // any other field returns false and requests no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVm(TaskGroupViewModel Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Copying and clearing under the lock means a change that lands during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.us.todo.TaskGroup taskGroupVm = null;
        java.lang.String taskGroupVmName = null;
        TaskGroupViewModel Vm = mVm;

        // 0xf covers all four bits, so any change re-reads the whole chain. With a null vm or a
        // null taskGroup, the name stays null and setText receives null.
        if ((dirtyFlags & 0xfL) != 0) {
                updateRegistration(1, Vm);

                if (Vm != null) {
                    // read Vm.taskGroup
                    taskGroupVm = Vm.taskGroup;
                }
                // Registering the taskGroup read on this pass, even when it is null, keeps slot 0
                // on whatever group vm.taskGroup holds now.
                updateRegistration(0, taskGroupVm);


                if (taskGroupVm != null) {
                    // read Vm.taskGroup.name
                    taskGroupVmName = taskGroupVm.name;
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.txtTaskGroupName.setText(taskGroupVmName);
        }
    }

    public static ActivityInviteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityInviteBinding) DataBindingUtil.inflate(inflater, R.layout.activity_invite, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityInviteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_invite, null, false), bindingComponent);
    }

    public static ActivityInviteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A missing tag or a different one fails
        // equals and throws RuntimeException, with the tag in the message.
        if (!"layout/activity_invite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInviteBinding(bindingComponent, view);
    }
}
