/*
 * Fills the pyrotechnic settings layout's typed view fields and keeps a dirty-flag word for
 * rebinding. The static tables tell mapBindings which array slot each id'd view and the included
 * toolbar layout go into. The private constructor then casts those slots in the parent
 * constructor's argument order, links the toolbar as a contained binding, and calls invalidateAll
 * to mark everything dirty. The layout has no variables, so executeBindings only clears the flags
 * and lets the nested toolbar binding run its own bindings. Changes the toolbar reports raise bit
 * 0x1.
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
 * Binding for R.layout.activity_pyrotechnic_set: one final field for each view with an id, set
 * once in the constructor.
 */
public class ActivityPyrotechnicSetBindingImpl extends ActivityPyrotechnicSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 is the size of the bindings array: slot 0 holds the root, slot 1 the included
        // toolbar, and slots 2 through 28 the id'd views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        // The include belongs to the view in slot 0 (the root), its binding is stored in slot 1,
        // and it is inflated from R.layout.toolbar_normal2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        // Each put maps a view id to its slot, and the constructor must read the same slot for
        // that view; for example R.id.btn_ok goes to 28, and bindings[28] becomes the first view
        // argument of the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.wait_spin_view, 3);
        sViewsWithIds.put(R.id.sb_enable_region_invade, 4);
        sViewsWithIds.put(R.id.ll_draw_rect_set, 5);
        sViewsWithIds.put(R.id.md_sense_seek_bar, 6);
        sViewsWithIds.put(R.id.tv_sensitivity_seek_bar_value, 7);
        sViewsWithIds.put(R.id.md_sense_seek_bar_smoke, 8);
        sViewsWithIds.put(R.id.tv_sensitivity_seek_bar_value_smoke, 9);
        sViewsWithIds.put(R.id.ll_defence_time, 10);
        sViewsWithIds.put(R.id.tv_defence_time_choice, 11);
        sViewsWithIds.put(R.id.ll_warning_push_set, 12);
        sViewsWithIds.put(R.id.tv_push_time_choice, 13);
        sViewsWithIds.put(R.id.sb_enable_audio_set, 14);
        sViewsWithIds.put(R.id.ll_audio_file_set, 15);
        sViewsWithIds.put(R.id.ll_audio_times, 16);
        sViewsWithIds.put(R.id.tv_audio_times_choice, 17);
        sViewsWithIds.put(R.id.ll_audio_interval, 18);
        sViewsWithIds.put(R.id.tv_audio_interval_choice, 19);
        sViewsWithIds.put(R.id.ll_audio_time_set, 20);
        sViewsWithIds.put(R.id.tv_audio_time_choice, 21);
        sViewsWithIds.put(R.id.ll_red_blue_light_set, 22);
        sViewsWithIds.put(R.id.sb_enable_red_blue_light, 23);
        sViewsWithIds.put(R.id.ll_red_blue_time_set, 24);
        sViewsWithIds.put(R.id.tv_red_blue_time_choice, 25);
        sViewsWithIds.put(R.id.ll_human_auto_zoom, 26);
        sViewsWithIds.put(R.id.ll_auto_zoom, 27);
        sViewsWithIds.put(R.id.btn_ok, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPyrotechnicSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 29-entry array using sIncludes and
        // sViewsWithIds; the private constructor below receives that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityPyrotechnicSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the toolbar binding, which
        // onFieldChange handles as local field 0. The casts follow the parent's parameter order,
        // not slot order, so slot 28 comes first and slot 3 comes last.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[28]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (com.xw.repo.BubbleSeekBar) bindings[6]
            , (com.xw.repo.BubbleSeekBar) bindings[8]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (com.suke.widget.SwitchButton) bindings[23]
            , (com.suke.widget.SwitchButton) bindings[4]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[3]
            );
        // Links the included toolbar binding to this one as its container, so the toolbar is tied
        // to this binding rather than standing alone.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This call must come after every field is assigned, because invalidateAll calls
        // idToolbarNormal.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x2 is the layout's own bit; the toolbar bit 0x1 stays clear because the toolbar
        // binding is invalidated directly on the next line.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if any bit of this binding is set; if none is, the toolbar binding is
        // asked as well.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Passes the same owner down, so the included toolbar observes the same lifecycle as this
        // binding.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the toolbar binding, is the only field observed; any other local field id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only a change with field id 0 sets the toolbar bit and returns true, which asks for a
        // rebind; any other field id is ignored.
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
            // The flags are cleared under the lock before binding, so a change that arrives while
            // binding sets new bits and leads to another pass.
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so its only step is to run pending bindings
        // on the toolbar.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
