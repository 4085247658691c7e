/*
 * Connects the activity_tasks layout to a TasksActivity. The constructor locates the root
 * CoordinatorLayout, the RecyclerView and the floating action button, and the static inflate and
 * bind methods build an instance from the layout or from an already tagged view. Setting the
 * activity through setVariable or setView marks a dirty bit and requests a rebind. executeBindings
 * then reads the bits, asks the activity for its click and long-click handlers and hands both to
 * the RecyclerView. Setters, change callbacks and executeBindings share the dirty-bit field, and
 * each access to it holds the instance lock.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.R;
import com.us.todo.activities.TasksActivity;
import com.us.todo.viewmodels.TaskGroupViewModel;
import com.us.todo.viewmodels.TaskViewModel;
import com.us.todo.views.recyclerview.adapter.ClickHandler;
import com.us.todo.views.recyclerview.adapter.LongClickHandler;
import com.us.todo.views.recyclerview.binding.RecyclerViewBindings;

public class ActivityTasksBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The button has an id but no binding expression, so it is located by id and placed in
        // slot 2 of the bindings array.
        sViewsWithIds.put(R.id.fabTasks, 2);
    }

    public final FloatingActionButton fabTasks;
    private TasksActivity mView;
    public final RecyclerView lvwTasks;
    private final CoordinatorLayout mboundView0;

    /**
     * Bits: 0x1 means the vm object changed, 0x2 means the view was set and 0x4 means full
     * invalidation; the constructor's invalidateAll overwrites this starting value.
     */
    private long mDirtyFlags = -1L;

    public ActivityTasksBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only slot 0, the vm, exists and is
        // dispatched in onFieldChange.
        super(bindingComponent, root, 1);
        // The array has 3 slots: 0 is the root, 1 is the RecyclerView and 2 is the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fabTasks = (FloatingActionButton) bindings[2];
        this.lvwTasks = (RecyclerView) bindings[1];
        this.lvwTasks.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; 0x4 alone falls inside the 0x6 mask, so the next
                // executeBindings applies every binding.
                mDirtyFlags = 0x4L;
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
            // Id 54 routes to setView; id 55 reports success but stores nothing.
            case 54 :
                setView((TasksActivity) variable);
                return true;
            case 55 :
                // vm is declared in the layout but not bound to any view
                return true;
        }
        return false;
    }

    /**
     * Stores nothing, so getVm returns null whatever was passed.
     */
    public void setVm(TaskGroupViewModel vm) {
    }
    public TaskGroupViewModel getVm() {
        return null;
    }

    public void setView(TasksActivity view) {
        this.mView = view;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next pass fetches fresh handlers from this
            // activity.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public TasksActivity getView() {
        return mView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((TaskGroupViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field 0, meaning the whole object changed, sets 0x1; any other field id returns false
     * and requests no rebind. Bit 0x1 lies outside the 0x6 mask, so executeBindings touches no
     * view for it.
     */
    private boolean onChangeVm(TaskGroupViewModel Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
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
            // Takes and clears the flags in one locked step, so a change that arrives during
            // binding sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LongClickHandler<TaskViewModel> viewLongClickHandler = null;
        TasksActivity view = mView;
        ClickHandler<TaskViewModel> viewClickHandler = null;

        // 0x6 is view-set (0x2) or full invalidation (0x4); for example, after setView alone the
        // flags are 0x2, 0x2 & 0x6 is nonzero, and the handlers are re-read.
        if ((dirtyFlags & 0x6L) != 0) {
                // Without an activity both handlers stay null, and null is passed to setHandler.
                if (view != null) {
                    viewLongClickHandler = view.longClickHandler();
                    viewClickHandler = view.clickHandler();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Two setHandler overloads, one per handler type, attach to the same list.
            RecyclerViewBindings.setHandler(this.lvwTasks, viewClickHandler);
            RecyclerViewBindings.setHandler(this.lvwTasks, viewLongClickHandler);
        }
    }
    public static ActivityTasksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTasksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityTasksBinding)DataBindingUtil.<ActivityTasksBinding>inflate(inflater, R.layout.activity_tasks, root, attachToRoot, bindingComponent);
    }
    public static ActivityTasksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTasksBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_tasks, null, false), bindingComponent);
    }
    public static ActivityTasksBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTasksBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling equals on the literal makes a null tag fail the check and throw here, not a
        // NullPointerException.
        if (!"layout/activity_tasks_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTasksBinding(bindingComponent, view);
    }
}
