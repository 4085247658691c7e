/*
 * Keeps the task group screen's views in step with a TaskGroupViewModel: the group name, the
 * account's user name and the created and updated date strings. setVm and the observer callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits, rereads just the affected chains, re-registers observers on what it read and writes the
 * matching views. Four observer slots feed onFieldChange, the bit meanings sit in the flag mapping
 * block after executeBindings, and the static inflate and bind methods build instances from the
 * activity_task_group layout.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.us.todo.R;
import com.us.todo.TaskGroup;
import com.us.todo.TodoAccount;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.TaskGroupViewModel;

public class ActivityTaskGroupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * lvwMembers is looked up by view id at array index 5 rather than by tag, so the constructor
     * leaves its tag alone and executeBindings never writes to it.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lvwMembers, 5);
    }

    /**
     * Pending-change bits, guarded by synchronized(this); -1 until the constructor's invalidateAll
     * sets 0x40.
     */
    private long mDirtyFlags = -1L;

    public final RecyclerView lvwMembers;
    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    public final EditText txtTaskGroupName;

    private TaskGroupViewModel mVm;
    public ActivityTaskGroupBinding(DataBindingComponent bindingComponent, View root) {
        // Four observer slots, matching local field ids 0 to 3 in onFieldChange; mapBindings below
        // fills six view positions.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lvwMembers = (RecyclerView)bindings[5];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView)bindings[4];
        this.mboundView4.setTag(null);
        this.txtTaskGroupName = (EditText)bindings[1];
        this.txtTaskGroupName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6, contained in every mask in executeBindings, so this single bit
                // refreshes all three groups of views.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 55 is routed to setVm; any other id returns false so the caller knows it was not
            // taken.
            case 55 :
                setVm((TaskGroupViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(TaskGroupViewModel Vm) {
        // Moves slot 1 to the new model, and bit 0x2 is in every mask, so all views refresh on the
        // next pass.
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
                return onChangeTaskGroupVm((TaskGroup) object, fieldId);
            case 1 :
                return onChangeVm((TaskGroupViewModel) object, fieldId);
            case 2 :
                return onChangeVmGetAccount((AccountViewModel) object, fieldId);
            case 3 :
                return onChangeAccountVmGet((TodoAccount) object, fieldId);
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
            // Property 37 sets the name bit 0x10, which only mask 0x53 contains, so only
            // txtTaskGroupName is refreshed.
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
    private boolean onChangeVmGetAccount(AccountViewModel VmGetAccount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccountVmGet(TodoAccount AccountVmGet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Property 52 sets the user name bit 0x20, which only mask 0x6e contains, so
            // mboundView2 alone is updated.
            case 52: {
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
            // Reading and clearing in one locked step keeps a change that arrives during the
            // writes below for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTaskGroupName = null;
        java.lang.String vmGetAccountUserName = null;
        com.us.todo.viewmodels.TaskGroupViewModel vm = mVm;
        java.lang.String vmDateCreatedString = null;
        java.lang.String vmDateUpdatedString = null;
        com.us.todo.TodoAccount vmGetAccount = null;
        com.us.todo.TaskGroup vmTaskGroup = null;
        com.us.todo.viewmodels.AccountViewModel vmGetAccountViewModel = null;

        // 0x7f covers all seven bits, so the reads are skipped only when nothing is pending.
        if ((dirtyFlags & 0x7fL) != 0) {
            updateRegistration(1, vm);

            if ((dirtyFlags & 0x42L) != 0) {
                if (vm != null) {
                    // read vm.dateCreatedString
                    vmDateCreatedString = vm.getDateCreatedString();
                    // read vm.dateUpdatedString
                    vmDateUpdatedString = vm.getDateUpdatedString();
                }
            }

            if ((dirtyFlags & 0x53L) != 0) {
                if (vm != null) {
                    // read vm.taskGroup
                    vmTaskGroup = vm.taskGroup;
                }
                // Runs on each pass through this branch so that slot 0 watches whichever TaskGroup
                // the model now holds.
                updateRegistration(0, vmTaskGroup);

                if (vmTaskGroup != null) {
                    // read vm.taskGroup.name
                    vmTaskGroupName = vmTaskGroup.name;
                }
            }

            // 0x6e covers the model, the account view model, its account, the user name and the
            // full-refresh bit. There is no inner mask, so any of them rereads the whole chain and
            // re-registers slots 2 and 3.
            if ((dirtyFlags & 0x6eL) != 0) {
                if (vm != null) {
                    // read vm.accountViewModel
                    vmGetAccountViewModel = vm.getAccountViewModel();
                }
                updateRegistration(2, vmGetAccountViewModel);

                if (vmGetAccountViewModel != null) {
                    // read vm.accountViewModel.account
                    vmGetAccount = vmGetAccountViewModel.account;
                }
                updateRegistration(3, vmGetAccount);

                if (vmGetAccount != null) {
                    // read vm.accountViewModel.account.userName
                    vmGetAccountUserName = vmGetAccount.getUserName();
                }
            }
        }
        // The writes use the same masks as the reads, so a view is written only when its value was
        // just computed. For example, a name change leaves dirtyFlags at 0x10, which matches only
        // 0x53 and sets only txtTaskGroupName.
        if ((dirtyFlags & 0x6eL) != 0) {
            this.mboundView2.setText(vmGetAccountUserName);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.mboundView3.setText(vmDateCreatedString);
            this.mboundView4.setText(vmDateUpdatedString);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            this.txtTaskGroupName.setText(vmTaskGroupName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.taskGroup
        flag 1 (0x2L): vm
        flag 2 (0x4L): vm.accountViewModel
        flag 3 (0x8L): vm.accountViewModel.account
        flag 4 (0x10L): vm.taskGroup.name
        flag 5 (0x20L): vm.accountViewModel.account.userName
        flag 6 (0x40L): null
    flag mapping end*/
    public static ActivityTaskGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component; the ones without
        // a parent inflate detached and go through bind.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTaskGroupBinding>inflate(inflater, R.layout.activity_task_group, root, attachToRoot, bindingComponent);
    }
    public static ActivityTaskGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskGroupBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_task_group, null, false), bindingComponent);
    }
    public static ActivityTaskGroupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's root by throwing RuntimeException, so a
        // binding is only built over the expected view tree.
        if (!"layout/activity_task_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTaskGroupBinding(bindingComponent, view);
    }
}
