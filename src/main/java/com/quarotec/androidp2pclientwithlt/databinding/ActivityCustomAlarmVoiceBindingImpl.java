/*
 * Concrete binding for the custom voice alarm layout. A static table assigns each view with an id
 * a slot. mapBindings scans the inflated tree once into a 22-slot array, and the private
 * constructor forwards it to the base class in parameter order. No variables are declared, so
 * executeBindings only resets mDirtyFlags and runs the toolbar's pending bindings. invalidateAll,
 * onChangeToolbar, hasPendingBindings and executeBindings all share mDirtyFlags and access it
 * under the instance lock.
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
 * Binding for R.layout.activity_custom_alarm_voice: one final field for each view with an id, set
 * once in the constructor.
 */
public class ActivityCustomAlarmVoiceBindingImpl extends ActivityCustomAlarmVoiceBinding {

    /**
     * The include table says the root in slot 0 holds the toolbar_normal2 layout, whose binding is
     * stored in slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot count is 22: slot 0 for the root, 1 for the toolbar, and 2 to 21 for ids. The
        // count handed to mapBindings must match it.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        // Each id gets a fixed slot. For example, R.id.timer maps to 15, and the constructor
        // passes bindings[15] as the Chronometer timer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_text2_voice, 2);
        sViewsWithIds.put(R.id.view_bottom_line_text2_voice, 3);
        sViewsWithIds.put(R.id.cl_record_voice, 4);
        sViewsWithIds.put(R.id.view_bottom_line_record, 5);
        sViewsWithIds.put(R.id.ll_layout_text2_voice, 6);
        sViewsWithIds.put(R.id.spinner_voice_list, 7);
        sViewsWithIds.put(R.id.rb_boy_voice, 8);
        sViewsWithIds.put(R.id.ll_show_input_text, 9);
        sViewsWithIds.put(R.id.et_input_voice_text, 10);
        sViewsWithIds.put(R.id.btn_listen, 11);
        sViewsWithIds.put(R.id.btn_upload, 12);
        sViewsWithIds.put(R.id.ll_reset, 13);
        sViewsWithIds.put(R.id.ll_layout_record_voice, 14);
        sViewsWithIds.put(R.id.timer, 15);
        sViewsWithIds.put(R.id.linear_timer, 16);
        sViewsWithIds.put(R.id.iv_talk, 17);
        sViewsWithIds.put(R.id.btn_listen1, 18);
        sViewsWithIds.put(R.id.btn_upload1, 19);
        sViewsWithIds.put(R.id.ll_reset1, 20);
        sViewsWithIds.put(R.id.id_rooms_list_container, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings looks up every id in sViewsWithIds and the include under root, and returns the
     * slot array unpacked below.
     */
    public ActivityCustomAlarmVoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityCustomAlarmVoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the toolbar binding, local field 0. Slots are read in the base
        // constructor's parameter order; for example, bindings[12] and bindings[19] feed btnUpload
        // and btnUpload1.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (io.github.krtkush.lineartimer.LinearTimerView) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.Chronometer) bindings[15]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            );
        // Makes this binding the container of the toolbar binding, so their rebinds are
        // coordinated from here.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout's tag from the root. setRootTag then stores this binding on it, so
        // bind can find it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first binding pass; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 instead of OR-ing, dropping a set toolbar flag.
                // The toolbar is invalidated on its own instead, and requestRebind queues
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding's flags are nonzero or the toolbar still has work. Right after
        // construction the flags are 0x2, so this returns true until the first pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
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
        // Passes the same owner to the toolbar so its observations share this binding's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The toolbar is the only observed field, as local id 0. Other ids return false and cause
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts: it ORs in flag 0x1 and returns true so a rebind is requested. Other
     * field ids return false.
     */
    private boolean onChangeToolbar(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding Toolbar, int fieldId) {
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
        // Resetting the flags before the toolbar runs means a change raised during its pass leaves
        // new flags set instead of being erased.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
