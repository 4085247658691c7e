package com.us.todo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.us.todo.AccountActivity;
import com.us.todo.R;
import com.us.todo.TodoAccount;
import com.us.todo.viewmodels.AccountViewModel;

public class ActivityAccountBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds the views that have ids but no binding expressions, mapped to their slots in the
     * bindings array (5 and 6 of 7).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private AccountViewModel mVm;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final ImageView mboundView3;
    public final EditText txtAccountEmail;
    public final EditText txtConfirmPassword;
    public final EditText txtPassword;
    public final TextView txtSoundTheme;

    static {
        sViewsWithIds.put(R.id.txtPassword, 5);
        sViewsWithIds.put(R.id.txtConfirmPassword, 6);
    }

    public ActivityAccountBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed sources, which matches registration slots 0 and 1 used
        // by updateRegistration.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.txtAccountEmail = (EditText) bindings[2];
        this.txtAccountEmail.setTag(null);
        // The two password fields are found by id through sViewsWithIds and carry no binding
        // expressions, so their tags are left as they are.
        this.txtConfirmPassword = (EditText) bindings[6];
        this.txtPassword = (EditText) bindings[5];
        this.txtSoundTheme = (TextView) bindings[4];
        this.txtSoundTheme.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 64 is in every view mask below (71, 75, 83 and 98), so setting it forces all four views
     * to refresh on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 55 :
                setVm((AccountViewModel) variable);
                return true;
            default :
                return false;
        }
    }

    /**
     * Registering first makes later changes from this view model arrive in onFieldChange as slot
     * 1. Bit 2 then marks every view dirty, because all four masks contain it.
     */
    public void setVm(AccountViewModel Vm) {
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        super.requestRebind();
    }

    public AccountViewModel getVm() {
        return this.mVm;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccountVm((TodoAccount) object, fieldId);
            case 1 :
                return onChangeVm((AccountViewModel) object, fieldId);
            default :
                return false;
        }
    }

    /**
     * Maps a change on the account to a dirty bit. Field 0 sets bit 1, which reaches the three
     * text views but not the image. Field 17 sets 8, so only the e-mail (mask 75) refreshes; 52
     * sets 4, for the user name only (mask 71); 45 sets 16, for the sound theme only (mask 83).
     */
    private boolean onChangeAccountVm(TodoAccount accountVm, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 17 :
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 45 :
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 52 :
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default :
                return false;
        }
    }

    /**
     * Field 0 sets bit 2 and so refreshes everything. Field 22 sets bit 32, which only the image
     * mask 98 contains. Unlisted fields return false.
     */
    private boolean onChangeVm(AccountViewModel Vm, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 22 :
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default :
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are read and cleared together under the lock. A change that arrives while
            // views are being updated therefore sets fresh bits for a later pass instead of being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String emailAccountVm = null;
        String userNameAccountVm = null;
        String soundThemeAccountVm = null;
        Bitmap imageVm = null;
        TodoAccount accountVm = null;
        // When vm is null every value stays null, so the texts are cleared and loadImage receives
        // null.
        AccountViewModel vm = this.mVm;
        if ((dirtyFlags & 127) != 0) {
            updateRegistration(1, vm);
            if ((dirtyFlags & 98) != 0 && vm != null) {
                imageVm = vm.getImage();
            }
            if ((dirtyFlags & 95) != 0) {
                if (vm != null) {
                    accountVm = vm.account;
                }
                // Re-registering slot 0 with the current account on each pass lets observation
                // follow the view model when it holds a different account object.
                updateRegistration(0, accountVm);
                if ((dirtyFlags & 75) != 0 && accountVm != null) {
                    emailAccountVm = accountVm.getEmail();
                }
                if ((dirtyFlags & 71) != 0 && accountVm != null) {
                    userNameAccountVm = accountVm.getUserName();
                }
                if ((dirtyFlags & 83) != 0 && accountVm != null) {
                    soundThemeAccountVm = accountVm.getSoundTheme();
                }
            }
        }
        if ((71 & dirtyFlags) != 0) {
            this.mboundView1.setText(userNameAccountVm);
        }
        if ((98 & dirtyFlags) != 0) {
            // The image goes to a static helper on AccountActivity rather than straight into the
            // view, so that helper decides how a Bitmap, or null, is shown.
            AccountActivity.loadImage(this.mboundView3, imageVm);
        }
        if ((75 & dirtyFlags) != 0) {
            this.txtAccountEmail.setText(emailAccountVm);
        }
        if ((83 & dirtyFlags) != 0) {
            this.txtSoundTheme.setText(soundThemeAccountVm);
        }
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityAccountBinding) DataBindingUtil.inflate(inflater, R.layout.activity_account, root, attachToRoot, bindingComponent);
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent and then going through bind applies the same root-tag check
        // as the other paths.
        return bind(inflater.inflate(R.layout.activity_account, null, false), bindingComponent);
    }

    public static ActivityAccountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view with a different tag, including a null tag, gets a RuntimeException that shows
        // the tag it has.
        if ("layout/activity_account_0".equals(view.getTag())) {
            return new ActivityAccountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
