/*
 * Binds the main layout to a MyController and a MainActivity. The controller's listViewModels
 * become the RecyclerView's items, and the activity supplies the item binder plus the click and
 * long-click handlers. The controller and its list are observed in slots 0 and 1, while the
 * activity is stored without a listener. Setters and notifications only set bits in mDirtyFlags.
 * executeBindings splits the work by those bits: 0x1, 0x2 or 0x8 refresh the items, and 0x4 or 0x8
 * refresh the binder and handlers. Every factory method ends in the tag-checked bind.
 */
package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.MainActivity;
import com.us.todo.MyController;
import com.us.todo.R;
import com.us.todo.viewmodels.BaseTaskGroupViewModel;

public class ActivityMainBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings places toolbar at index 2 and fab at index 3 by id. The root and the
        // RecyclerView, at indexes 0 and 1, have no entry here and get their tags cleared in the
        // constructor.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.fab, 3);
    }
    public final android.support.design.widget.FloatingActionButton fab;
    public final android.support.v7.widget.RecyclerView lvwTaskGroups;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbar;
    private MainActivity mView;
    private MyController mController;

    /**
     * Dirty bits: 0x1 means the controller was set or changed as a whole, 0x2 means controller
     * field 36 or a change in its list, 0x4 means the view was set, and 0x8 means full
     * invalidation.
     */
    private long mDirtyFlags = -1;

    public ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the controller and 1 for its listViewModels.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fab = (android.support.design.widget.FloatingActionButton) bindings[3];
        this.lvwTaskGroups = (android.support.v7.widget.RecyclerView) bindings[1];
        this.lvwTaskGroups.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks of executeBindings, so the first pass sets the items, the
                // binder and both handlers.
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
        // Accepts ids 54 and 6; any other id returns false. Each cast throws ClassCastException
        // when given a value of the wrong type.
        switch(variableId) {
            case 54 :
                setView((MainActivity) variable);
                break;
            case 6 :
                setController((MyController) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * No updateRegistration here, because MainActivity is not observed. A new binder or new
     * handlers inside it reach the RecyclerView only after another setView or an invalidateAll.
     */
    public void setView(MainActivity View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public MainActivity getView() {
        return mView;
    }
    public void setController(MyController Controller) {
        // Registering in slot 0 before storing the controller lets its notifications reach
        // onChangeController.
        updateRegistration(0, Controller);
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public MyController getController() {
        return mController;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 holds whichever list controller.listViewModels referenced on the last pass; any
        // other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeController((MyController) object, fieldId);
            case 1 :
                return onChangeListViewMode((android.databinding.ObservableArrayList<BaseTaskGroupViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeController(MyController Controller, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 36 sets 0x2 rather than 0x1. Both bits lie in mask 0xb, so either one re-reads
            // listViewModels and pushes the items again.
            case 36: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeListViewMode(android.databinding.ObservableArrayList<BaseTaskGroupViewModel> ListViewModels, int fieldId) {
        switch (fieldId) {
            // Any change the list reports under fieldId 0 sets 0x2, so setItems is called again on
            // the next pass.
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
            // Copy and clear happen under one lock, so notifications arriving during the pass set
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.us.todo.views.recyclerview.adapter.LongClickHandler<BaseTaskGroupViewModel> viewLongClickHandler = null;
        MyController controller = mController;
        com.us.todo.views.recyclerview.adapter.binder.ItemBinder<BaseTaskGroupViewModel> viewItemViewBinder = null;
        android.databinding.ObservableArrayList<BaseTaskGroupViewModel> controllerListViewModels = null;
        MainActivity view = mView;
        com.us.todo.views.recyclerview.adapter.ClickHandler<BaseTaskGroupViewModel> viewClickHandler = null;

        // 0xb is 0x1, 0x2 and 0x8 combined: a controller change, a list change or invalidation
        // re-reads listViewModels. With a null controller the list stays null.
        if ((dirtyFlags & 0xbL) != 0) {
                updateRegistration(0, controller);

                if (controller != null) {
                    // read controller.listViewModels
                    controllerListViewModels = controller.listViewModels;
                }
                // Re-registering slot 1 with the list read on this pass moves the list listener
                // whenever the controller exposes a different list.
                updateRegistration(1, controllerListViewModels);
        }
        // 0xc is 0x4 and 0x8 combined. Example: a lone setView leaves dirtyFlags at 0x4. Since 0x4
        // & 0xb is 0, the items are skipped, and since 0x4 & 0xc is 0x4, the binder and handlers
        // are read and applied.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null view all three values stay null, and null is passed to each
                // RecyclerViewBindings call below.
                if (view != null) {
                    // read view.longClickHandler()
                    viewLongClickHandler = view.longClickHandler();
                    // read view.itemViewBinder()
                    viewItemViewBinder = view.itemViewBinder();
                    // read view.clickHandler()
                    viewClickHandler = view.clickHandler();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            com.us.todo.views.recyclerview.binding.RecyclerViewBindings.setItems(this.lvwTaskGroups, controllerListViewModels);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.us.todo.views.recyclerview.binding.RecyclerViewBindings.setItemViewBinder(this.lvwTaskGroups, viewItemViewBinder);
            com.us.todo.views.recyclerview.binding.RecyclerViewBindings.setHandler(this.lvwTaskGroups, viewClickHandler);
            com.us.todo.views.recyclerview.binding.RecyclerViewBindings.setHandler(this.lvwTaskGroups, viewLongClickHandler);
        }
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a missing or different tag throws
        // RuntimeException.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
