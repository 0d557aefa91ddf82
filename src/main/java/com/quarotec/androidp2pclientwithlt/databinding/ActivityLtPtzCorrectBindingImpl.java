/*
 * Concrete binding for the PTZ correction screen: the constructor maps the root plus 16 id-bearing
 * views into a 17-slot array and hands them to the parent class in its parameter order. The layout
 * has no variables, no included layouts and no observed fields, so the dirty mask has a single
 * flag. invalidateAll sets that flag and requests a rebind, and executeBindings only clears it,
 * with no view updates.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class ActivityLtPtzCorrectBindingImpl extends ActivityLtPtzCorrectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-bearing views take slots 1 to 16; slot 0 is the root ScrollView, found through its
        // binding tag.
        sViewsWithIds.put(R.id.main_toolbar, 1);
        sViewsWithIds.put(R.id.main_toolbar_iv_left, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.main_toolbar_iv_right, 4);
        sViewsWithIds.put(R.id.rlGunPtzCorrect, 5);
        sViewsWithIds.put(R.id.lpGun, 6);
        sViewsWithIds.put(R.id.ivLinkCorrect1, 7);
        sViewsWithIds.put(R.id.ivGun, 8);
        sViewsWithIds.put(R.id.rlBallPtzCorrect, 9);
        sViewsWithIds.put(R.id.lpBall, 10);
        sViewsWithIds.put(R.id.ivLinkCorrect2, 11);
        sViewsWithIds.put(R.id.ivLinkCorrect3, 12);
        sViewsWithIds.put(R.id.ivLinkCorrect4, 13);
        sViewsWithIds.put(R.id.ivBall, 14);
        sViewsWithIds.put(R.id.btnReset, 15);
        sViewsWithIds.put(R.id.btnConfirm, 16);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityLtPtzCorrectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots are the root plus the 16 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLtPtzCorrectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so the framework has nothing to report, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (deadline.statebutton.StateButton) bindings[16]
            , (deadline.statebutton.StateButton) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout) bindings[10]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // The root ScrollView has no public field in the parent class, so it is kept privately
        // here; its lookup tag is cleared once it is mapped.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag, the whole-binding entry in the flag map.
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
        // No variables exist; any id yields true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole pass, because no expressions are bound to views.
            mDirtyFlags = 0;
        }
    }
    /**
     * Begins with all bits set until the constructor's invalidateAll reduces the mask to 0x1L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
