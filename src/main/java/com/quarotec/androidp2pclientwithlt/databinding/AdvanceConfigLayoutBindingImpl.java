/*
 * Concrete binding for advance_config_layout. mapBindings walks the inflated tree once and places
 * each view into an array slot given by a static id table. The private constructor then casts
 * every slot to its widget type and passes them in the parent's parameter order. The layout has no
 * variables and no observable fields, so a single dirty flag is the only state. invalidateAll sets
 * it, requestRebind schedules executeBindings, and executeBindings clears it without writing to
 * any view. hasPendingBindings reports whether the flag is still set.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class AdvanceConfigLayoutBindingImpl extends AdvanceConfigLayoutBinding {

    /**
     * Null because the layout contributes no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots run from 1 to
        // 36 because slot 0 holds the root. No two ids may share a slot, or one view would
        // overwrite the other.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_senior_ptz, 1);
        sViewsWithIds.put(R.id.ptz_senior_control, 2);
        sViewsWithIds.put(R.id.sv_senior_ptz, 3);
        sViewsWithIds.put(R.id.ll_tracking, 4);
        sViewsWithIds.put(R.id.tracking_circle, 5);
        sViewsWithIds.put(R.id.iv_wiper, 6);
        sViewsWithIds.put(R.id.iv_dfog, 7);
        sViewsWithIds.put(R.id.tracking_ll_scale, 8);
        sViewsWithIds.put(R.id.tracking_iv_scale_in, 9);
        sViewsWithIds.put(R.id.tracking_iv_scale_out, 10);
        sViewsWithIds.put(R.id.tracking_et_preset, 11);
        sViewsWithIds.put(R.id.tracking_btn_preset_add, 12);
        sViewsWithIds.put(R.id.tracking_btn_preset_call, 13);
        sViewsWithIds.put(R.id.tracking_btn_preset_del, 14);
        sViewsWithIds.put(R.id.tracking_btn_open, 15);
        sViewsWithIds.put(R.id.tracking_btn_close, 16);
        sViewsWithIds.put(R.id.ll_cruise, 17);
        sViewsWithIds.put(R.id.cruise_circle, 18);
        sViewsWithIds.put(R.id.cruise_ll_scale, 19);
        sViewsWithIds.put(R.id.cruise_iv_scale_in, 20);
        sViewsWithIds.put(R.id.cruise_iv_scale_out, 21);
        sViewsWithIds.put(R.id.cruise_et_preset, 22);
        sViewsWithIds.put(R.id.cruise_btn_preset_add, 23);
        sViewsWithIds.put(R.id.cruise_btn_preset_call, 24);
        sViewsWithIds.put(R.id.cruise_btn_preset_del, 25);
        sViewsWithIds.put(R.id.cruise_btn_open, 26);
        sViewsWithIds.put(R.id.cruise_btn_close, 27);
        sViewsWithIds.put(R.id.ll_scanning, 28);
        sViewsWithIds.put(R.id.scans_area_circle, 29);
        sViewsWithIds.put(R.id.scans_area_ll_scale, 30);
        sViewsWithIds.put(R.id.scans_area_iv_scale_in, 31);
        sViewsWithIds.put(R.id.scans_area_iv_scale_out, 32);
        sViewsWithIds.put(R.id.scan_area_btn_left, 33);
        sViewsWithIds.put(R.id.scan_area_btn_right, 34);
        sViewsWithIds.put(R.id.scan_area_btn_open, 35);
        sViewsWithIds.put(R.id.scan_area_btn_close, 36);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


    /**
     * The count 37 is the root's slot 0 plus the 36 table entries. It must exceed the largest slot
     * number, or that view has no place in the array.
     */
    public AdvanceConfigLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument reads the slot the table gave its view. For example, the parent's first
     * parameter, cruiseBtnClose, takes bindings[27] because R.id.cruise_btn_close maps to 27. If a
     * view's element type in the layout changes without its cast changing here, construction
     * throws ClassCastException. A local field count of 0 means no observable fields are
     * registered.
     */
    private AdvanceConfigLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[18]
            , (android.widget.EditText) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.sevenheaven.segmentcontrol.SegmentControl) bindings[2]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[5]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Slot 0 is the layout root, so its cast must match the layout's top element.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag only after mapBindings has finished reading tags during the
        // walk.
        this.mboundView0.setTag(null);
        // Attaches this instance to root, so later binding lookups on that view find it instead of
        // building another.
        setRootTag(root);
        // Schedules the first executeBindings, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables whose changes need telling
                // apart.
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
