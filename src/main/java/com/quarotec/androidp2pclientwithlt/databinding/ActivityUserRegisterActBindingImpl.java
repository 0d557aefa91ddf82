/*
 * Connects the inflated activity_user_register_act tree to the parent class's fields. A static
 * table gives each view id a slot from 1 to 18. mapBindings fills a 19-slot array from that table.
 * The private constructor casts slots 1–18 into the parent's constructor and keeps slot 0, the
 * root LinearLayout, for itself. The flag methods afterwards run a bind cycle that only clears
 * state, because the layout has no variables.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_user_register_act: one final field for each view with an id, set
 * once in the constructor.
 */
public class ActivityUserRegisterActBindingImpl extends ActivityUserRegisterActBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, which mapBindings takes from the root view itself, so
        // the table starts at 1. Each id must have a distinct slot; two ids sharing a slot would
        // leave one of the views unrecorded.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.ll_step_bind, 3);
        sViewsWithIds.put(R.id.et_email, 4);
        sViewsWithIds.put(R.id.iv_edit_act_close, 5);
        sViewsWithIds.put(R.id.et_code, 6);
        sViewsWithIds.put(R.id.tv_get_code, 7);
        sViewsWithIds.put(R.id.tv_bind, 8);
        sViewsWithIds.put(R.id.ll_step_password, 9);
        sViewsWithIds.put(R.id.et_password_set, 10);
        sViewsWithIds.put(R.id.iv_edit_pwd_close_set, 11);
        sViewsWithIds.put(R.id.pwd_eye_set, 12);
        sViewsWithIds.put(R.id.ll_pwd_strength, 13);
        sViewsWithIds.put(R.id.v_strength1, 14);
        sViewsWithIds.put(R.id.v_strength2, 15);
        sViewsWithIds.put(R.id.v_strength3, 16);
        sViewsWithIds.put(R.id.tv_pwd_strength, 17);
        sViewsWithIds.put(R.id.tv_confirm_set, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityUserRegisterActBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 is the root plus the 18 ids. It must be larger than the highest slot in
        // sViewsWithIds, or the bindings[18] cast below indexes past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityUserRegisterActBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's alphabetical parameter list, not slot order. etCode is
        // slot 6 and comes first, etEmail is slot 4 and comes second, etPasswordSet is slot 10 and
        // comes third. If a view in the XML changes class, its cast here throws ClassCastException
        // when the binding is built. Adding an id needs a table entry, a larger count and a cast
        // at the matching parameter position.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root, so the tag no longer marks
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and requests a rebind. hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // None of the 18 views gets a value here, because the layout binds no expressions. The
        // pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
