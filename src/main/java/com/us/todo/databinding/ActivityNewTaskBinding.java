/*
 * Binds the new-task layout to a TaskViewModel. It shows the task text, the schedule's short
 * description, the state's text, and the assigned account's image and user name. Six observable
 * slots follow the chain: 5 is the view model, 0 its assignedViewModel, 4 that model's account, 2
 * the state, 3 the task and 1 the task's schedule. Each notification sets one of ten bits in
 * mDirtyFlags. executeBindings tests nested masks, so only the reads and view writes that depend
 * on a changed bit run again. The factory methods end in the tag-checked bind.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.R;
import com.us.todo.Schedule;
import com.us.todo.Task;
import com.us.todo.TaskState;
import com.us.todo.TodoAccount;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.TaskViewModel;

public class ActivityNewTaskBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, no view is placed by id; every view field below has its tag cleared in
        // the constructor.
        sViewsWithIds = null;
    }
    public final android.widget.TextView lblSchedule;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.TextView mboundView3;
    private final android.widget.ImageView mboundView4;
    private final android.widget.TextView mboundView5;
    public final android.widget.EditText txtNewTaskText;
    private TaskViewModel mVm;

    /**
     * Dirty bits: 0x1 assignedViewModel whole or vm field 3, 0x2 schedule whole or task field 41,
     * 0x4 state whole or vm field 47, 0x8 task whole, 0x10 account whole, 0x20 vm set or whole,
     * 0x40 assignedViewModel field 22, 0x80 task field 49, 0x100 account field 52, 0x200 full
     * invalidation.
     */
    private long mDirtyFlags = -1;

    public ActivityNewTaskBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six observable slots, numbered as in onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lblSchedule = (android.widget.TextView) bindings[2];
        this.lblSchedule.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.txtNewTaskText = (android.widget.EditText) bindings[1];
        this.txtNewTaskText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 lies in every mask of executeBindings, so the first pass fills all five
                // bound views.
                mDirtyFlags = 0x200L;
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
        // Only variable id 55 is accepted; other ids return false, and a non-TaskViewModel value
        // makes the cast throw.
        switch(variableId) {
            case 55 :
                setVm((TaskViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setVm(TaskViewModel Vm) {
        // Slot 5 is registered before the field is stored. Bit 0x20 is in every mask of
        // executeBindings, so a new view model re-reads the entire chain.
        updateRegistration(5, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }
    public TaskViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 assignedViewModel, 1 schedule, 2 state, 3 task, 4 account, 5 vm. Any other slot
        // returns false and requests no rebind.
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
            // Field 22 marks only 0x40. That bit is in 0x371 and 0x261 but not in 0x331, so the
            // image is reloaded while the user name is left alone.
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
            // Field 41 shares 0x2 with a whole-schedule change. 0x2 is in 0x22a but not 0x2a8, so
            // the schedule description is refreshed without rewriting the task text.
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // 0x80 does the opposite: it is in 0x2a8 but not 0x22a, so only txtNewTaskText is
            // rewritten.
            case 49: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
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
            // vm field 3 reuses 0x1 and field 47 reuses 0x4, so they refresh the same views as a
            // whole-object change of assignedViewModel or state.
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps changes made during this pass for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTaskText = null;
        com.us.todo.viewmodels.AccountViewModel vmAssignedViewModel = null;
        java.lang.String vmStateToString = null;
        com.us.todo.Schedule vmTaskSchedule = null;
        com.us.todo.TaskState vmState = null;
        java.lang.String vmTaskScheduleShortDescription = null;
        android.graphics.Bitmap vmAssignedViewModelImage = null;
        com.us.todo.Task vmTask = null;
        com.us.todo.TodoAccount vmAssignedViewModelAccount = null;
        TaskViewModel vm = mVm;
        java.lang.String vmAssignedViewModelAccountUserName = null;

        // 0x3ff is every bit, so this block runs on any pending change; the inner masks narrow the
        // work.
        if ((dirtyFlags & 0x3ffL) != 0) {
                updateRegistration(5, vm);

                // 0x371 gathers every bit the image or the user name depends on. assignedViewModel
                // is read and registered in slot 0 whenever either is needed.
                if ((dirtyFlags & 0x371L) != 0) {
                    if (vm != null) {
                        // read vm.assignedViewModel
                        vmAssignedViewModel = vm.getAssignedViewModel();
                    }
                    updateRegistration(0, vmAssignedViewModel);

                    // 0x261 is 0x200, 0x40, 0x20 and 0x1: the bits that can change the image.
                    if ((dirtyFlags & 0x261L) != 0) {

                            if (vmAssignedViewModel != null) {
                                // read vm.assignedViewModel.image
                                vmAssignedViewModelImage = vmAssignedViewModel.getImage();
                            }
                    }
                    // Example: account field 52 sets 0x100, which passes 0x371 and 0x331 but not
                    // 0x261, so only userName is re-read and written to mboundView5.
                    if ((dirtyFlags & 0x331L) != 0) {

                            if (vmAssignedViewModel != null) {
                                // read vm.assignedViewModel.account
                                vmAssignedViewModelAccount = vmAssignedViewModel.account;
                            }
                            // Slot 4 follows the account read on this pass; it is null when vm or
                            // assignedViewModel is null.
                            updateRegistration(4, vmAssignedViewModelAccount);


                            if (vmAssignedViewModelAccount != null) {
                                // read vm.assignedViewModel.account.userName
                                vmAssignedViewModelAccountUserName = vmAssignedViewModelAccount.getUserName();
                            }
                    }
                }
                // 0x224 covers a state change, vm field 47, a new vm and invalidation. The state
                // is registered in slot 2, and its toString becomes mboundView3's text, or null
                // when the state is null.
                if ((dirtyFlags & 0x224L) != 0) {
                    if (vm != null) {
                        // read vm.state
                        vmState = vm.getState();
                    }
                    updateRegistration(2, vmState);

                    if (vmState != null) {
                        // read vm.state.toString()
                        vmStateToString = vmState.toString();
                    }
                }
                // 0x2aa unites the text mask 0x2a8 and the schedule mask 0x22a, so vm.task is read
                // and registered in slot 3 once for both.
                if ((dirtyFlags & 0x2aaL) != 0) {
                    if (vm != null) {
                        // read vm.task
                        vmTask = vm.task;
                    }
                    updateRegistration(3, vmTask);

                    if ((dirtyFlags & 0x2a8L) != 0) {

                            if (vmTask != null) {
                                // read vm.task.text
                                vmTaskText = vmTask.text;
                            }
                    }
                    // Example: task field 41 sets 0x2, which passes 0x2aa and 0x22a but fails
                    // 0x2a8, so the schedule path runs while vmTaskText stays null.
                    if ((dirtyFlags & 0x22aL) != 0) {

                            if (vmTask != null) {
                                // read vm.task.schedule
                                vmTaskSchedule = vmTask.schedule;
                            }
                            // Slot 1 tracks the current task's schedule, so replacing the schedule
                            // object moves the listener to the new one.
                            updateRegistration(1, vmTaskSchedule);


                            if (vmTaskSchedule != null) {
                                // read vm.task.schedule.shortDescription
                                vmTaskScheduleShortDescription = vmTaskSchedule.getShortDescription();
                            }
                    }
                }
        }
        // Each write uses the same mask as the read that produced its value. A value left null
        // because its read was skipped is therefore never written over a view.
        if ((dirtyFlags & 0x22aL) != 0) {
            this.lblSchedule.setText(vmTaskScheduleShortDescription);
        }
        if ((dirtyFlags & 0x224L) != 0) {
            this.mboundView3.setText(vmStateToString);
        }
        if ((dirtyFlags & 0x261L) != 0) {
            // loadImage receives the view and the bitmap, which is null when vm, assignedViewModel
            // or its image is null.
            com.us.todo.AccountActivity.loadImage(this.mboundView4, vmAssignedViewModelImage);
        }
        if ((dirtyFlags & 0x331L) != 0) {
            this.mboundView5.setText(vmAssignedViewModelAccountUserName);
        }
        if ((dirtyFlags & 0x2a8L) != 0) {
            this.txtNewTaskText.setText(vmTaskText);
        }
    }

    public static ActivityNewTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityNewTaskBinding) DataBindingUtil.inflate(inflater, R.layout.activity_new_task, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityNewTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewTaskBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_new_task, null, false), bindingComponent);
    }

    public static ActivityNewTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewTaskBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag that
        // was found.
        if (!"layout/activity_new_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewTaskBinding(bindingComponent, view);
    }
}
