/*
 * Concrete binding for activity_step_over_set2, a layout that also includes toolbar_normal2 with
 * its own binding. mapBindings fills a 35-slot array: slot 0 is the root, slot 1 the included
 * toolbar binding, and slots 2 to 34 the views with ids. The private constructor passes these to
 * the parent, then makes this binding the toolbar binding's container. Invalidation, pending
 * checks, lifecycle owner and execution are all forwarded to the toolbar binding, so the two run
 * as one unit. A whole-object change to the toolbar binding raises flag 0x1 through onFieldChange.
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
 * Binding for R.layout.activity_step_over_set2: one final field for each view with an id, set once
 * in the constructor.
 */
public class ActivityStepOverSet2BindingImpl extends ActivityStepOverSet2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 35 is the slot count. setIncludes(0, ...) says the root at slot 0 directly contains the
        // include named toolbar_normal2, whose binding goes to slot 1 and is inflated from
        // R.layout.toolbar_normal2. The three arrays are parallel: entry i of each describes the
        // same include.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slots 0 and 1 are taken by the root and the include; every
        // number must stay below 35.
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.wait_spin_view, 3);
        sViewsWithIds.put(R.id.sb_enable_region_invade, 4);
        sViewsWithIds.put(R.id.ll_draw_rect_set, 5);
        sViewsWithIds.put(R.id.md_sense_seek_bar, 6);
        sViewsWithIds.put(R.id.human_set_human, 7);
        sViewsWithIds.put(R.id.sb_human, 8);
        sViewsWithIds.put(R.id.human_set_car, 9);
        sViewsWithIds.put(R.id.sb_car, 10);
        sViewsWithIds.put(R.id.human_set_moto, 11);
        sViewsWithIds.put(R.id.sb_moto, 12);
        sViewsWithIds.put(R.id.human_set_scooter, 13);
        sViewsWithIds.put(R.id.sb_scooter, 14);
        sViewsWithIds.put(R.id.human_set_bicycle, 15);
        sViewsWithIds.put(R.id.sb_bicycle, 16);
        sViewsWithIds.put(R.id.ll_defence_time, 17);
        sViewsWithIds.put(R.id.tv_defence_time_choice, 18);
        sViewsWithIds.put(R.id.ll_warning_push_set, 19);
        sViewsWithIds.put(R.id.tv_push_time_choice, 20);
        sViewsWithIds.put(R.id.sb_enable_audio_set, 21);
        sViewsWithIds.put(R.id.ll_audio_file_set, 22);
        sViewsWithIds.put(R.id.ll_audio_times, 23);
        sViewsWithIds.put(R.id.tv_audio_times_choice, 24);
        sViewsWithIds.put(R.id.ll_audio_interval, 25);
        sViewsWithIds.put(R.id.tv_audio_interval_choice, 26);
        sViewsWithIds.put(R.id.ll_audio_time_set, 27);
        sViewsWithIds.put(R.id.tv_audio_time_choice, 28);
        sViewsWithIds.put(R.id.ll_red_blue_light_set, 29);
        sViewsWithIds.put(R.id.sb_enable_red_blue_light, 30);
        sViewsWithIds.put(R.id.ll_red_blue_time_set, 31);
        sViewsWithIds.put(R.id.tv_red_blue_time_choice, 32);
        sViewsWithIds.put(R.id.sb_enable_human_auto_zoom, 33);
        sViewsWithIds.put(R.id.btn_ok, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityStepOverSet2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityStepOverSet2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the toolbar binding, watched as field 0. Arguments follow the parent's
        // alphabetical parameter order. For example, btnOk takes bindings[34], mapped from
        // R.id.btn_ok, and idToolbarNormal takes bindings[1].
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[19]
            , (com.xw.repo.BubbleSeekBar) bindings[6]
            , (com.suke.widget.SwitchButton) bindings[16]
            , (com.suke.widget.SwitchButton) bindings[10]
            , (com.suke.widget.SwitchButton) bindings[21]
            , (com.suke.widget.SwitchButton) bindings[33]
            , (com.suke.widget.SwitchButton) bindings[30]
            , (com.suke.widget.SwitchButton) bindings[4]
            , (com.suke.widget.SwitchButton) bindings[8]
            , (com.suke.widget.SwitchButton) bindings[12]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[32]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[3]
            );
        // Makes this binding the container of the toolbar binding, so a rebind the toolbar
        // requests is routed through this one. It must run after super has stored idToolbarNormal.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after setContainedBinding, so the child is invalidated along with this binding and
        // both are bound on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks this binding's own state; 0x1 is kept for toolbar changes, so a full
                // invalidation does not set it.
                mDirtyFlags = 0x2L;
        }
        // Without this, executeBindingsOn below could find nothing pending in the child after a
        // full invalidation.
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's bindings run inside this binding's executeBindings, so pending work in the
        // child counts as pending here.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included layout the same owner as the screen it sits in.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0, the toolbar binding, is the only observed field; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // fieldId 0 stands for a change of the whole object. Only that case sets flag 0x1 and
        // returns true, which asks for a rebind; changes to single properties are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change raised while it executes sets
            // fresh flags instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work in this same pass.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
