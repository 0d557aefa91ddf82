/*
 * Concrete binding for talk_landscape_screen. A static table gives the five child ids slots 1 to
 * 5, mapBindings fills a six-slot array whose slot 0 is the root LinearLayout, and the private
 * constructor passes the slots up in the superclass's field order. The root is untagged and then
 * tagged with this binding, and the layout is marked dirty; with no variables or observed fields,
 * each binding pass only clears that flag.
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
 * Binding for R.layout.talk_landscape_screen: one final field for each view with an id, set once
 * in the constructor.
 */
public class TalkLandscapeScreenBindingImpl extends TalkLandscapeScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow this table: iv_close_full_talk 1, tv_full_talk_tips 2, iv_full_talk_start
        // 3, tv_full_talk_tips_phone 4, iv_full_talk_start_phone 5. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close_full_talk, 1);
        sViewsWithIds.put(R.id.tv_full_talk_tips, 2);
        sViewsWithIds.put(R.id.iv_full_talk_start, 3);
        sViewsWithIds.put(R.id.tv_full_talk_tips_phone, 4);
        sViewsWithIds.put(R.id.iv_full_talk_start_phone, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TalkLandscapeScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five children, so the highest index is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TalkLandscapeScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace of the reordering: ivCloseFullTalk gets slot 1, ivFullTalkStart slot 3,
        // ivFullTalkStartPhone slot 5, tvFullTalkTips slot 2 and tvFullTalkTipsPhone slot 4.
        // Changing the table above without changing these casts hands the wrong view to a field,
        // or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared before setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Placed last, so the requested rebind runs against a fully set up binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only defined bit, replacing the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock that invalidateAll and executeBindings use to write.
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
        // No observable is registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written to, so a binding pass just clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
