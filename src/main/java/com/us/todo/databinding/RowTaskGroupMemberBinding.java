/*
 * Binds one task-group member row. It holds the row's views, watches a MemberViewModel and the
 * AccountViewModel it points to, and copies the member's display string and the account's bitmap
 * onto the views. Each change, whether it comes through setVm or through a property callback
 * routed by onFieldChange, only sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the object lock and updates only the views whose bits
 * were set. Rows are created through the static inflate and bind methods, which check the root
 * view's layout tag first.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.AccountActivity;
import com.us.todo.R;

public class RowTaskGroupMemberBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the delete button's id to slot 3 of the bindings array, so mapBindings can find
        // that view even though nothing is bound to it.
        sViewsWithIds.put(R.id.btnDeleteTaskGroupMember, 3);
    }
    // views
    public final android.widget.ImageButton btnDeleteTaskGroupMember;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    public final android.widget.ImageView ownerImage;
    // variables
    private com.us.todo.viewmodels.MemberViewModel mVm;

    public RowTaskGroupMemberBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields: slot 0 for the account view model and slot
        // 1 for the member view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings walks the view tree and fills a 4-slot array: slots 0 to 2 from the layout's
        // binding tags and slot 3 from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnDeleteTaskGroupMember = (android.widget.ImageButton) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags were only needed to locate these views, so they are cleared once the views are
        // found.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.ownerImage = (android.widget.ImageView) bindings[1];
        this.ownerImage.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the "everything" bit, and it is part of both the 0x12 and 0x1b masks in
                // executeBindings, so this one bit refreshes the text and the image.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any dirty bit is still set, meaning a change that executeBindings
            // has not applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // view
            case 54 :
                break;
            // vm
            case 55 :
                setVm((com.us.todo.viewmodels.MemberViewModel) variable);
                break;
            default :
                // Unknown ids return false so the caller can tell the variable does not belong to
                // this layout.
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setView(com.us.todo.activities.TaskGroupActivity View) {
    }
    public com.us.todo.activities.TaskGroupActivity getView() {
        return null;
    }
    public void setVm(com.us.todo.viewmodels.MemberViewModel Vm) {
        // Moves the slot 1 listener from the old view model to the new one, so onChangeVm fires
        // for it; bit 0x2 then refreshes both the text and the image.
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.us.todo.viewmodels.MemberViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in setVm and executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountViewM((com.us.todo.viewmodels.AccountViewModel) object, fieldId);
            case 1 :
                return onChangeVm((com.us.todo.viewmodels.MemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountViewM(com.us.todo.viewmodels.AccountViewModel AccountViewM, int fieldId) {
        switch (fieldId) {
            // _all
            case 0: {
                synchronized(this) {
                        // A whole-object change on the account model sets only 0x1, which reaches
                        // the image branch of executeBindings but not the text branch.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // image
            case 22: {
                synchronized(this) {
                        // A change to the image property sets 0x8, which likewise refreshes only
                        // the image.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVm(com.us.todo.viewmodels.MemberViewModel Vm, int fieldId) {
        switch (fieldId) {
            // _all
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
        com.us.todo.viewmodels.AccountViewModel vmAccountViewModel = null;
        android.graphics.Bitmap vmAccountViewModelImage = null;
        java.lang.String vmDisplayString = null;
        com.us.todo.viewmodels.MemberViewModel vm = mVm;

        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a change that arrives while
            // the views are being updated sets fresh bits and schedules another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1b covers every bit in use (0x1, 0x2, 0x8, 0x10). For example, 0x8 alone after an
        // image change still re-reads the account view model and re-registers both listeners, but
        // skips the text.
        if ((dirtyFlags & 0x1bL) != 0) {
            updateRegistration(1, vm);
                // 0x12 is 0x2 or 0x10: the display string is read only when the member view model
                // was replaced or everything was invalidated.
                if ((dirtyFlags & 0x12L) != 0) {

                        if (vm != null) {
                            // read Vm.displayString
                            vmDisplayString = vm.getDisplayString();
                        }
                }


                if (vm != null) {
                    // read Vm.accountViewModel
                    vmAccountViewModel = vm.accountViewModel;
                }
            // Re-registering slot 0 on each pass keeps the image listener on whichever account
            // view model the member currently points to; a null vm registers null here.
            updateRegistration(0, vmAccountViewModel);


                if (vmAccountViewModel != null) {
                    // read Vm.accountViewModel.image
                    vmAccountViewModelImage = vmAccountViewModel.getImage();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView2.setText(vmDisplayString);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // The bitmap passed here is null when vm or its account view model is null.
            AccountActivity.loadImage(this.ownerImage, vmAccountViewModelImage);
        }
    }

    public static RowTaskGroupMemberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowTaskGroupMemberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (RowTaskGroupMemberBinding) DataBindingUtil.inflate(inflater, R.layout.row_task_group_member, root,
                attachToRoot, bindingComponent);
    }

    public static RowTaskGroupMemberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowTaskGroupMemberBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, and then
        // goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.row_task_group_member, null, false), bindingComponent);
    }

    public static RowTaskGroupMemberBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowTaskGroupMemberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view raises a
        // RuntimeException instead of being bound to the wrong views.
        if (!"layout/row_task_group_member_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowTaskGroupMemberBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Vm.accountViewModel
        flag 1 (0x2L): Vm
        flag 3 (0x8L): Vm.accountViewModel.image
        flag 4 (0x10L): null
    flag mapping end*/
}
