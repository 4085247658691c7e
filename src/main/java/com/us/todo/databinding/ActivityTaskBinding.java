/*
 * Keeps the task screen's views in step with a TaskViewModel and the objects reachable from it.
 * setVm and the observer callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, reads just the properties whose bits are set,
 * re-registers observers on whatever it read, and pushes the values into the matching views. Eight
 * observer slots, 0 to 7, each lead to one onChange method, and the meaning of each bit is listed
 * in the flag mapping block after executeBindings. The static inflate and bind methods build an
 * instance from the activity_task layout.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.us.todo.AccountActivity;
import com.us.todo.R;
import com.us.todo.Schedule;
import com.us.todo.Task;
import com.us.todo.TaskState;
import com.us.todo.TodoAccount;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.TaskViewModel;

public class ActivityTaskBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Pending-change bits, one per entry in the flag mapping block. Every read and write is inside
     * synchronized(this), so a change recorded while executeBindings runs is not lost between its
     * read and its reset. It starts at -1 (all bits) until the constructor's invalidateAll
     * replaces it with 0x2000.
     */
    private long mDirtyFlags = -1L;

    public final TextView lblSchedule;
    private final ScrollView mboundView0;
    private final TextView mboundView3;
    private final ImageView mboundView4;
    private final TextView mboundView5;
    private final ImageView mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;
    public final EditText txtTaskText;

    /**
     * Stays null until setVm; with a null model every derived value in executeBindings stays null,
     * and that null is what gets written to the views.
     */
    private TaskViewModel mVm;
    public ActivityTaskBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 given to the base class is the number of observer slots, matching the local field
        // ids 0 to 7 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // Collects the 10 bound views into an array by their layout index. sViewsWithIds is null,
        // so none is looked up by id, and each tag is cleared with setTag(null) once the view has
        // been taken.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.lblSchedule = (TextView)bindings[2];
        this.lblSchedule.setTag(null);
        this.mboundView0 = (ScrollView)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView)bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView)bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView)bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView)bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView)bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView)bindings[9];
        this.mboundView9.setTag(null);
        this.txtTaskText = (EditText)bindings[1];
        this.txtTaskText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if setVm is never called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is flag 13, which every read mask and every write mask in executeBindings
                // contains, so this one bit forces a full refresh. Assigning it also drops any
                // bits set earlier, since they are covered anyway.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 start value, means executeBindings still has work to
            // do.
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
            // Id 55 is the one variable this layout routes to setVm; any other id returns false so
            // the caller knows the variable was not taken.
            case 55 :
                setVm((TaskViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(TaskViewModel Vm) {
        // Moves observer slot 5 onto the new model, so changes from a previously bound model no
        // longer reach onChangeVm.
        updateRegistration(5, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is in every read and write mask, so binding a new model refreshes all views
            // on the next pass.
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }
    public TaskViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAssignedView((AccountViewModel) object, fieldId);
            case 1 :
                return onChangeScheduleTask((Schedule) object, fieldId);
            case 2 :
                return onChangeStateVm((TaskState) object, fieldId);
            case 3 :
                return onChangeTaskVm((Task) object, fieldId);
            case 4 :
                return onChangeAccountAssig((TodoAccount) object, fieldId);
            case 5 :
                return onChangeVm((TaskViewModel) object, fieldId);
            case 6 :
                return onChangeAccountOwner((TodoAccount) object, fieldId);
            case 7 :
                return onChangeOwnerViewMod((AccountViewModel) object, fieldId);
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
            // Property 22 sets the assigned image bit 0x100, which is in mask 0x2121 but not
            // 0x2431, so only the assigned image is reloaded and the user name is left alone.
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeScheduleTask(Schedule ScheduleTask, int fieldId) {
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
    private boolean onChangeStateVm(TaskState StateVm, int fieldId) {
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
    private boolean onChangeTaskVm(Task TaskVm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Property 41 reuses the schedule bit 0x2, the same bit onChangeScheduleTask sets, so
            // a new schedule on the task and a change inside the schedule both refresh
            // lblSchedule.
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 49 sets the text bit 0x200, which reaches only the txtTaskText write.
            case 49: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccountAssig(TodoAccount AccountAssig, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // Property 52 marks the assigned user name 0x400, which is reread through the
            // assignedViewModel and account chain under masks 0x2531 and 0x2431.
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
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
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // Property 3 reuses bit 0x1, so the assigned view model is fetched again and slot 0
            // follows the new object. Properties 39 and 47 do the same for the owner view model
            // (0x80) and the state (0x4).
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccountOwner(TodoAccount AccountOwner, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // Same as the assigned account, but bit 0x800 feeds the owner user name in
            // mboundView7.
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOwnerViewMod(AccountViewModel OwnerViewMod, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // Property 22 sets the owner image bit 0x1000, which is in 0x30a0 but not 0x28e0, so
            // only mboundView6 is reloaded.
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change reported while the views
        // are being written sets fresh bits for the next pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts null and is filled only when its branch's mask matches the taken
        // bits.
        java.lang.String vmAssignedViewModelUserName = null;
        com.us.todo.TaskState vmState = null;
        com.us.todo.viewmodels.TaskViewModel vm = mVm;
        java.lang.String vmDateCreatedString = null;
        java.lang.String vmTaskScheduleShortDescription = null;
        com.us.todo.Schedule vmTaskSchedule = null;
        android.graphics.Bitmap vmOwnerViewModelImage = null;
        java.lang.String vmDateUpdatedString = null;
        android.graphics.Bitmap vmAssignedViewModelImage = null;
        com.us.todo.TodoAccount vmOwnerViewModelAccount = null;
        java.lang.String vmStateString = null;
        java.lang.String vmTaskText = null;
        com.us.todo.TodoAccount vmAssignedViewModelAccount = null;
        com.us.todo.viewmodels.AccountViewModel vmAssignedViewModel = null;
        com.us.todo.viewmodels.AccountViewModel vmOwnerViewModel = null;
        com.us.todo.Task vmTask = null;
        java.lang.String vmOwnerViewModelUserName = null;

        // 0x3fff covers all 14 bits, so this block is skipped only when nothing is pending.
        if ((dirtyFlags & 0x3fffL) != 0) {
            updateRegistration(5, vm);

            if ((dirtyFlags & 0x2020L) != 0) {
                if (vm != null) {
                    // read vm.dateCreatedString
                    vmDateCreatedString = vm.getDateCreatedString();
                    // read vm.dateUpdatedString
                    vmDateUpdatedString = vm.getDateUpdatedString();
                }
            }

            // 0x2531 joins the bits of every link on the assigned chain (the view model, its
            // image, its account, the user name) with the model and full-refresh bits, so the
            // chain's root is fetched whenever anything below it is needed.
            if ((dirtyFlags & 0x2531L) != 0) {
                if (vm != null) {
                    // read vm.assignedViewModel
                    vmAssignedViewModel = vm.getAssignedViewModel();
                }
                // Runs on each pass through this branch so that slot 0 follows whatever
                // getAssignedViewModel now returns.
                updateRegistration(0, vmAssignedViewModel);

                if ((dirtyFlags & 0x2121L) != 0) {
                    if (vmAssignedViewModel != null) {
                        // read vm.assignedViewModel.image
                        vmAssignedViewModelImage = vmAssignedViewModel.getImage();
                    }
                }
                if ((dirtyFlags & 0x2431L) != 0) {
                    if (vmAssignedViewModel != null) {
                        // read vm.assignedViewModel.account
                        vmAssignedViewModelAccount = vmAssignedViewModel.account;
                    }
                    updateRegistration(4, vmAssignedViewModelAccount);

                    if (vmAssignedViewModelAccount != null) {
                        // read vm.assignedViewModel.account.userName
                        vmAssignedViewModelUserName = vmAssignedViewModelAccount.getUserName();
                    }
                }
            }

            if ((dirtyFlags & 0x2024L) != 0) {
                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
                updateRegistration(2, vmState);

                if (vmState != null) {
                    // read vm.state.toString()
                    vmStateString = vmState.toString();
                }
            }

            // Example: if only the task text changed, dirtyFlags is 0x200. It matches 0x222a and
            // 0x2228 but not 0x202a or any other read mask, so vm.task and its text are read and
            // only txtTaskText is written.
            if ((dirtyFlags & 0x222aL) != 0) {
                if (vm != null) {
                    // read vm.task
                    vmTask = vm.task;
                }
                updateRegistration(3, vmTask);

                if ((dirtyFlags & 0x2228L) != 0) {
                    if (vmTask != null) {
                        // read vm.task.text
                        vmTaskText = vmTask.text;
                    }
                }
                if ((dirtyFlags & 0x202aL) != 0) {
                    if (vmTask != null) {
                        // read vm.task.schedule
                        vmTaskSchedule = vmTask.schedule;
                    }
                    updateRegistration(1, vmTaskSchedule);

                    if (vmTaskSchedule != null) {
                        // read vm.task.schedule.getShortDescription()
                        vmTaskScheduleShortDescription = vmTaskSchedule.getShortDescription();
                    }
                }
            }

            // 0x38e0 gathers the owner chain bits 0x80, 0x40, 0x800 and 0x1000 with 0x20 and
            // 0x2000, mirroring the assigned chain above.
            if ((dirtyFlags & 0x38e0L) != 0) {
                if (vm != null) {
                    // read vm.ownerViewModel
                    vmOwnerViewModel = vm.getOwnerViewModel();
                }
                updateRegistration(7, vmOwnerViewModel);

                if ((dirtyFlags & 0x30a0L) != 0) {
                    if (vmOwnerViewModel != null) {
                        // read vm.ownerViewModel.image
                        vmOwnerViewModelImage = vmOwnerViewModel.getImage();
                    }
                }
                if ((dirtyFlags & 0x28e0L) != 0) {
                    if (vmOwnerViewModel != null) {
                        // read vm.ownerViewModel.account
                        vmOwnerViewModelAccount = vmOwnerViewModel.account;
                    }
                    updateRegistration(6, vmOwnerViewModelAccount);

                    if (vmOwnerViewModelAccount != null) {
                        // read vm.ownerViewModel.account.userName
                        vmOwnerViewModelUserName = vmOwnerViewModelAccount.getUserName();
                    }
                }
            }
        }
        // Each write is guarded by exactly the mask that computed its value above, so a view whose
        // inputs did not change is never overwritten with one of the null defaults.
        if ((dirtyFlags & 0x202aL) != 0) {
            this.lblSchedule.setText(vmTaskScheduleShortDescription);
        }
        if ((dirtyFlags & 0x2024L) != 0) {
            this.mboundView3.setText(vmStateString);
        }
        if ((dirtyFlags & 0x2121L) != 0) {
            AccountActivity.loadImage(this.mboundView4, vmAssignedViewModelImage);
        }
        if ((dirtyFlags & 0x2431L) != 0) {
            this.mboundView5.setText(vmAssignedViewModelUserName);
        }
        if ((dirtyFlags & 0x30a0L) != 0) {
            AccountActivity.loadImage(this.mboundView6, vmOwnerViewModelImage);
        }
        if ((dirtyFlags & 0x28e0L) != 0) {
            this.mboundView7.setText(vmOwnerViewModelUserName);
        }
        if ((dirtyFlags & 0x2020L) != 0) {
            this.mboundView8.setText(vmDateCreatedString);
            this.mboundView9.setText(vmDateUpdatedString);
        }
        if ((dirtyFlags & 0x2228L) != 0) {
            this.txtTaskText.setText(vmTaskText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.assignedViewModel
        flag 1 (0x2L): vm.task.schedule
        flag 2 (0x4L): vm.state
        flag 3 (0x8L): vm.task
        flag 4 (0x10L): vm.assignedViewModel.account
        flag 5 (0x20L): vm
        flag 6 (0x40L): vm.ownerViewModel.account
        flag 7 (0x80L): vm.ownerViewModel
        flag 8 (0x100L): vm.assignedViewModel.image
        flag 9 (0x200L): vm.task.text
        flag 10 (0x400L): vm.assignedViewModel.account.userName
        flag 11 (0x800L): vm.ownerViewModel.account.userName
        flag 12 (0x1000L): vm.ownerViewModel.image
        flag 13 (0x2000L): null
    flag mapping end*/
    public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component, and the ones
        // without a parent inflate the layout detached and then pass through bind.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTaskBinding>inflate(inflater, R.layout.activity_task, root, attachToRoot, bindingComponent);
    }
    public static ActivityTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_task, null, false), bindingComponent);
    }
    public static ActivityTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTaskBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; any other view throws
        // RuntimeException before a binding is created.
        if (!"layout/activity_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTaskBinding(bindingComponent, view);
    }
}
