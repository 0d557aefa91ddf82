/*
 * Binds the ConstraintLayout root and the 41 id-bearing views of its layout to the typed fields of
 * PrePointLayoutBinding. mapBindings walks the tree once into a 42-slot array indexed by the
 * static id table. The private constructor casts each slot and passes it in the parent
 * constructor's parameter order, which differs from table order. There are no variables or
 * observable fields. The only state is a dirty flag that invalidateAll sets and executeBindings
 * clears without writing to any view.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class PrePointLayoutBindingImpl extends PrePointLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preset_layout, 1);
        sViewsWithIds.put(R.id.btn_preset0, 2);
        sViewsWithIds.put(R.id.btn_preset1, 3);
        sViewsWithIds.put(R.id.btn_preset2, 4);
        sViewsWithIds.put(R.id.btn_preset3, 5);
        sViewsWithIds.put(R.id.btn_preset4, 6);
        sViewsWithIds.put(R.id.btn_preset5, 7);
        sViewsWithIds.put(R.id.btn_preset_set, 8);
        sViewsWithIds.put(R.id.btn_preset_del, 9);
        sViewsWithIds.put(R.id.af_four_preset_layout, 10);
        sViewsWithIds.put(R.id.ptz_et_preset, 11);
        sViewsWithIds.put(R.id.tv_add_preset, 12);
        sViewsWithIds.put(R.id.tv_call_preset, 13);
        sViewsWithIds.put(R.id.tv_del_preset, 14);
        sViewsWithIds.put(R.id.btn_preset_zero, 15);
        sViewsWithIds.put(R.id.btn_preset_one, 16);
        sViewsWithIds.put(R.id.btn_preset_two, 17);
        sViewsWithIds.put(R.id.btn_preset_three, 18);
        sViewsWithIds.put(R.id.btn_preset_four, 19);
        sViewsWithIds.put(R.id.btn_preset_five, 20);
        sViewsWithIds.put(R.id.af_five_preset_layout, 21);
        sViewsWithIds.put(R.id.ll_af5_set, 22);
        sViewsWithIds.put(R.id.tv_af5_set, 23);
        sViewsWithIds.put(R.id.tv_af5_curise_set, 24);
        sViewsWithIds.put(R.id.tv_af5_scan_set, 25);
        sViewsWithIds.put(R.id.ll_peizhi, 26);
        sViewsWithIds.put(R.id.tv_set_kanshouwei, 27);
        sViewsWithIds.put(R.id.tv_set_del_kanshouwei, 28);
        sViewsWithIds.put(R.id.tv_set_del_point, 29);
        sViewsWithIds.put(R.id.tv_set_finish, 30);
        sViewsWithIds.put(R.id.ll_xunhang, 31);
        sViewsWithIds.put(R.id.tv_start_xunhang, 32);
        sViewsWithIds.put(R.id.tv_stop_xunhang, 33);
        // The Barrier has an id, so it gets a slot and is passed to the parent like any visible
        // widget.
        sViewsWithIds.put(R.id.barrier, 34);
        sViewsWithIds.put(R.id.gridViewPrePoint, 35);
        sViewsWithIds.put(R.id.ll_saomiao, 36);
        sViewsWithIds.put(R.id.tv_set_left_bround, 37);
        sViewsWithIds.put(R.id.tv_set_right_bround, 38);
        sViewsWithIds.put(R.id.tv_start_scan, 39);
        sViewsWithIds.put(R.id.tv_stop_scan, 40);
        sViewsWithIds.put(R.id.directionView, 41);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


    /**
     * The count 42 is root slot 0 plus the 41 table entries, so the highest slot, 41 for
     * directionView, still fits.
     */
    public PrePointLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are read out of table order. The first argument is bindings[21]
     * (af_five_preset_layout) and the second is bindings[10] (af_four_preset_layout). btn_preset0
     * to btn_preset5 use consecutive slots 2 to 7 and are passed in that order. The next arguments
     * are 9, 20, 19, 16, 8, 18, 17 and 15. Changing a view's element type in the layout without
     * changing its cast makes construction throw ClassCastException.
     */
    private PrePointLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[34]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (deadline.statebutton.StateButton) bindings[9]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[20]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[19]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[16]
            , (deadline.statebutton.StateButton) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[18]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[17]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[15]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[33]
            );
        // Slot 0 is the layout root, so its cast must match the layout's top element.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag only after mapBindings has finished reading tags.
        this.mboundView0.setTag(null);
        // Lets later binding lookups on root return this instance.
        setRootTag(root);
        // Sets the flag and schedules executeBindings, which only clears it again.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
