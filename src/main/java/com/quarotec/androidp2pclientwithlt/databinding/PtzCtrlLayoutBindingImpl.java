/*
 * Connects the inflated ptz_ctrl_layout view tree to the typed view fields declared by
 * PtzCtrlLayoutBinding. A static table gives each view id a slot number, mapBindings walks the
 * root view and fills a 12-slot array, and the private constructor casts each slot and passes it
 * up in the order the superclass constructor expects. The layout has no variables or observed
 * fields, so the dirty flag only records whether a rebind is pending, and executeBindings clears
 * it.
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
 * Binding for R.layout.ptz_ctrl_layout: one final field for each view with an id, set once in the
 * constructor.
 */
public class PtzCtrlLayoutBindingImpl extends PtzCtrlLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root (mboundView0), so child ids are numbered from 1; the highest
        // slot here, 11, is why mapBindings is asked for 12 slots. Renumbering a slot means
        // changing the matching cast in the private constructor too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pan_control_view, 1);
        sViewsWithIds.put(R.id.ll_direct_speech, 2);
        sViewsWithIds.put(R.id.sb_speed, 3);
        sViewsWithIds.put(R.id.tv_speed_value, 4);
        sViewsWithIds.put(R.id.cl_live_zoom_layout, 5);
        sViewsWithIds.put(R.id.iv_zoom_in, 6);
        sViewsWithIds.put(R.id.iv_zoom_out, 7);
        sViewsWithIds.put(R.id.cl_live_focus_layout, 8);
        sViewsWithIds.put(R.id.iv_focus_in, 9);
        sViewsWithIds.put(R.id.iv_focus_out, 10);
        sViewsWithIds.put(R.id.tv_reset_ptz, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PtzCtrlLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must finish before the superclass constructor runs, so its array is built in
        // this delegating call and not inside the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PtzCtrlLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. The arguments follow the superclass
        // parameter order, not the slot order: the first is slot 8 (cl_live_focus_layout), the
        // second slot 5 (cl_live_zoom_layout), then slots 9, 10, 6 and 7.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[1]
            , (com.xw.repo.BubbleSeekBar) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field is set, so the scheduled rebind sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in the mapping below, and it overwrites the all-ones
                // start value, so a single bit stands for "everything is dirty".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the writes in invalidateAll and executeBindings, so a flag set
            // on one thread is seen on another.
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
        // No observable is registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression writes to any view, so running the bindings only clears the pending
            // flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
