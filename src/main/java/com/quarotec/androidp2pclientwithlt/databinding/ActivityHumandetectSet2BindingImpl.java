/*
 * Wraps an inflated activity_humandetect_set2 tree that contains an included toolbar_normal2
 * layout. The static tables tell mapBindings where each view goes. Slot 0 is the root, slot 1
 * holds the toolbar binding built from the include, and slots 2 to 58 hold the 57 views with ids.
 * The toolbar binding is the one observed field, so dirty state, pending checks, lifecycle owner
 * and bind passes are all passed on to it. This lets the pair rebind together, while this layout's
 * own pass only clears its flags.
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
 * Binding for R.layout.activity_humandetect_set2: one final field for each view with an id, set
 * once in the constructor.
 */
public class ActivityHumandetectSet2BindingImpl extends ActivityHumandetectSet2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 59 is the size of the binding array. setIncludes(0, ...) says the root in slot 0
        // holds an include tagged toolbar_normal2, whose binding goes in slot 1 and is inflated
        // from R.layout.toolbar_normal2.
        sIncludes = new ViewDataBinding.IncludedLayouts(59);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        // The ids take slots 2 to 58, because slots 0 and 1 are already used by the root and the
        // include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.wait_spin_view, 3);
        sViewsWithIds.put(R.id.sb_enable_region_invade, 4);
        sViewsWithIds.put(R.id.ll_draw_rect_set, 5);
        sViewsWithIds.put(R.id.ll_old_sensitivity, 6);
        sViewsWithIds.put(R.id.md_sense_seek_bar, 7);
        sViewsWithIds.put(R.id.tv_sensitivity_seek_bar_value, 8);
        sViewsWithIds.put(R.id.human_set_human, 9);
        sViewsWithIds.put(R.id.sb_human, 10);
        sViewsWithIds.put(R.id.human_set_car, 11);
        sViewsWithIds.put(R.id.sb_car, 12);
        sViewsWithIds.put(R.id.human_set_moto, 13);
        sViewsWithIds.put(R.id.sb_moto, 14);
        sViewsWithIds.put(R.id.human_set_scooter, 15);
        sViewsWithIds.put(R.id.sb_scooter, 16);
        sViewsWithIds.put(R.id.human_set_bicycle, 17);
        sViewsWithIds.put(R.id.sb_bicycle, 18);
        sViewsWithIds.put(R.id.human_set_gastank, 19);
        sViewsWithIds.put(R.id.sb_gastank, 20);
        sViewsWithIds.put(R.id.human_set_non_motion_filter, 21);
        sViewsWithIds.put(R.id.sb_non_motion_filter, 22);
        sViewsWithIds.put(R.id.ll_car_sensitivity, 23);
        sViewsWithIds.put(R.id.car_seekbar, 24);
        sViewsWithIds.put(R.id.tv_seekbar_car, 25);
        sViewsWithIds.put(R.id.ll_moto_sensitivity, 26);
        sViewsWithIds.put(R.id.moto_seekbar, 27);
        sViewsWithIds.put(R.id.tv_seekbar_moto, 28);
        sViewsWithIds.put(R.id.ll_scooter_sensitivity, 29);
        sViewsWithIds.put(R.id.scooter_seekbar, 30);
        sViewsWithIds.put(R.id.tv_seekbar_scooter, 31);
        sViewsWithIds.put(R.id.ll_bycycle_sensitivity, 32);
        sViewsWithIds.put(R.id.bycycle_seekbar, 33);
        sViewsWithIds.put(R.id.tv_seekbar_bycycle, 34);
        sViewsWithIds.put(R.id.ll_gastank_sensitivity, 35);
        sViewsWithIds.put(R.id.gastank_seekbar, 36);
        sViewsWithIds.put(R.id.tv_seekbar_gastank, 37);
        sViewsWithIds.put(R.id.ll_defence_time, 38);
        sViewsWithIds.put(R.id.tv_defence_time_choice, 39);
        sViewsWithIds.put(R.id.ll_warning_push_set, 40);
        sViewsWithIds.put(R.id.tv_push_time_choice, 41);
        sViewsWithIds.put(R.id.sb_enable_audio_set, 42);
        sViewsWithIds.put(R.id.ll_audio_file_set, 43);
        sViewsWithIds.put(R.id.ll_audio_times, 44);
        sViewsWithIds.put(R.id.tv_audio_times_choice, 45);
        sViewsWithIds.put(R.id.ll_audio_interval, 46);
        sViewsWithIds.put(R.id.tv_audio_interval_choice, 47);
        sViewsWithIds.put(R.id.ll_audio_time_set, 48);
        sViewsWithIds.put(R.id.tv_audio_time_choice, 49);
        sViewsWithIds.put(R.id.ll_red_blue_light_set, 50);
        sViewsWithIds.put(R.id.sb_enable_red_blue_light, 51);
        sViewsWithIds.put(R.id.ll_red_blue_time_set, 52);
        sViewsWithIds.put(R.id.tv_red_blue_time_choice, 53);
        sViewsWithIds.put(R.id.ll_human_auto_zoom, 54);
        sViewsWithIds.put(R.id.sb_enable_human_auto_zoom, 55);
        sViewsWithIds.put(R.id.ll_auto_zoom, 56);
        sViewsWithIds.put(R.id.sb_enable_auto_zoom, 57);
        sViewsWithIds.put(R.id.btn_ok, 58);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHumandetectSet2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 59 slots hold the root, the toolbar binding and 57 views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    private ActivityHumandetectSet2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the toolbar binding observer slot 0. The arguments follow
        // the base constructor's order, so bindings[58], the Button, comes first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[58]
            , (com.xw.repo.BubbleSeekBar) bindings[33]
            , (com.xw.repo.BubbleSeekBar) bindings[24]
            , (com.xw.repo.BubbleSeekBar) bindings[36]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[40]
            , (com.xw.repo.BubbleSeekBar) bindings[7]
            , (com.xw.repo.BubbleSeekBar) bindings[27]
            , (com.suke.widget.SwitchButton) bindings[18]
            , (com.suke.widget.SwitchButton) bindings[12]
            , (com.suke.widget.SwitchButton) bindings[42]
            , (com.suke.widget.SwitchButton) bindings[57]
            , (com.suke.widget.SwitchButton) bindings[55]
            , (com.suke.widget.SwitchButton) bindings[51]
            , (com.suke.widget.SwitchButton) bindings[4]
            , (com.suke.widget.SwitchButton) bindings[20]
            , (com.suke.widget.SwitchButton) bindings[10]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (com.suke.widget.SwitchButton) bindings[22]
            , (com.suke.widget.SwitchButton) bindings[16]
            , (com.xw.repo.BubbleSeekBar) bindings[30]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[8]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[3]
            );
        // Makes this binding the container of the toolbar binding, so rebind requests from the
        // toolbar go through this binding. This must follow super, which assigns idToolbarNormal.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the bit for the whole layout. Flag 0 is left for toolbar
                // changes.
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the toolbar binding, so one rebind refreshes both layouts.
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
        // Pending work in the toolbar counts as pending here, even when this binding's own flags
        // are zero.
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
        // Passes the owner on, so the included toolbar binding follows the same lifecycle.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the toolbar binding. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Field id 0 stands for a change to the whole object. Only that id sets bit 0x1L and
        // reports a change, and any other field id is ignored.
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
            mDirtyFlags = 0;
        }
        // After the flags are cleared, runs the toolbar's pending bindings, so one pass covers
        // both layouts.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
