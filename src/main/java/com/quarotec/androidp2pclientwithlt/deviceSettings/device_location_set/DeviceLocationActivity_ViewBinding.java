/*
 * Fills and clears the view fields of DeviceLocationActivity. Each field is looked up by its
 * layout id in a root view and cast to its declared type. unbind sets the same seven fields back
 * to null, so the activity no longer holds the views.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarotec.androidp2pclientwithlt.R;

public class DeviceLocationActivity_ViewBinding implements Unbinder {
    private DeviceLocationActivity target;

    public DeviceLocationActivity_ViewBinding(DeviceLocationActivity target) {
        // Without an explicit root the window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceLocationActivity_ViewBinding(DeviceLocationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and the quoted field name appears in that error message.
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceLocationActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map = null;
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.recyclerView = null;
        target.tvEmpty = null;
    }
}
