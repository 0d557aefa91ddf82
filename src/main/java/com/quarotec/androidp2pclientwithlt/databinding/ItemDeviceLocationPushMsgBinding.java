/*
 * Typed references to the three TextViews of item_device_location_push_msg, plus the same inflate
 * and bind factories as the other bindings. Every factory ends in ViewDataBinding.inflateInternal
 * or the static bind lookup with R.layout.item_device_location_push_msg. Overloads without a
 * component use DataBindingUtil.getDefaultComponent. The final fields are set once, by the
 * protected constructor.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public abstract class ItemDeviceLocationPushMsgBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDeviceBindContent;
    @NonNull
    public final TextView tvDeviceBindPrompt;
    @NonNull
    public final TextView tvDeviceBindTime;

    /**
     * Arguments are stored in declaration order: content, prompt, then time. Swapping two
     * parameters would silently swap which TextView each field names.
     */
    protected ItemDeviceLocationPushMsgBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView tvDeviceBindContent, TextView tvDeviceBindPrompt,
        TextView tvDeviceBindTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDeviceBindContent = tvDeviceBindContent;
        this.tvDeviceBindPrompt = tvDeviceBindPrompt;
        this.tvDeviceBindTime = tvDeviceBindTime;
    }

    @NonNull
    public static ItemDeviceLocationPushMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceLocationPushMsgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceLocationPushMsgBinding>inflateInternal(inflater, R.layout.item_device_location_push_msg, null, false, component);
    }

    /**
     * With a parent and attachToRoot false, the parent supplies layout params but the view is not
     * added. Whoever holds the item, such as a list adapter, attaches it later.
     */
    @NonNull
    public static ItemDeviceLocationPushMsgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceLocationPushMsgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceLocationPushMsgBinding>inflateInternal(inflater, R.layout.item_device_location_push_msg, root, attachToRoot, component);
    }

    /**
     * The view should be the root of an inflated item_device_location_push_msg, since only the
     * layout id selects the binding type.
     */
    @NonNull
    public static ItemDeviceLocationPushMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDeviceLocationPushMsgBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ItemDeviceLocationPushMsgBinding)bind(component, view, R.layout.item_device_location_push_msg);
    }
}
