/*
 * Concrete binding for item_device_location_push_msg. mapBindings fills a four-slot array with the
 * root LinearLayout in slot 0 and the three TextViews in slots 1 to 3 per the static table. The
 * private constructor passes them to the parent. A single dirty flag is set by invalidateAll,
 * cleared by executeBindings, and reported by hasPendingBindings. No view value is ever set.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class ItemDeviceLocationPushMsgBindingImpl extends ItemDeviceLocationPushMsgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_device_bind_prompt, 1);
        sViewsWithIds.put(R.id.tv_device_bind_time, 2);
        sViewsWithIds.put(R.id.tv_device_bind_content, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;


    public ItemDeviceLocationPushMsgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is root slot 0 plus three table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceLocationPushMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is content, prompt, time, so the slots are read as 3, 1, 2. For
        // example, tv_device_bind_content sits in slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a pass that only clears the flag.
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
