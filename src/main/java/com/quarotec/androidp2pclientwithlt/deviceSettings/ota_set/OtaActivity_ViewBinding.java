/*
 * Connects an OtaActivity to the views of its layout and later lets them go. The constructor looks
 * up 23 views by resource id inside a root view and assigns each one to a field of the activity.
 * unbind sets the same 23 fields back to null and drops the activity reference, so it can succeed
 * only once per instance.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

/**
 * Holds the activity between construction and unbind; a non-null target means the bindings are
 * live, and null means they were already cleared.
 */
public class OtaActivity_ViewBinding implements Unbinder {
    private OtaActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity must already have its
     * content view set; otherwise the lookups below find nothing and throw.
     */
    public OtaActivity_ViewBinding(OtaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OtaActivity_ViewBinding(OtaActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted field text only names the field in that error. Views are assigned in
        // order, so a failure leaves earlier fields set and later ones untouched.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.tv_device_gid = Utils.findRequiredViewAsType(source, R.id.tv_device_gid, "field 'tv_device_gid'", TextView.class);
        target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
        target.tv_device_version = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tv_device_version'", TextView.class);
        target.tv_device_serial = Utils.findRequiredViewAsType(source, R.id.tv_device_serial, "field 'tv_device_serial'", TextView.class);
        target.ll_serial = Utils.findRequiredViewAsType(source, R.id.ll_serial, "field 'll_serial'", LinearLayout.class);
        target.tv_device_build_date = Utils.findRequiredViewAsType(source, R.id.tv_device_build_date, "field 'tv_device_build_date'", TextView.class);
        target.tv_device_latest_version = Utils.findRequiredViewAsType(source, R.id.tv_device_latest_version, "field 'tv_device_latest_version'", TextView.class);
        target.spin_wait_upgrade = Utils.findRequiredViewAsType(source, R.id.spin_wait_upgrade, "field 'spin_wait_upgrade'", SpinKitView.class);
        target.ll_latest_ver = Utils.findRequiredViewAsType(source, R.id.ll_latest_ver, "field 'll_latest_ver'", LinearLayout.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
        target.btn_ctrl = Utils.findRequiredViewAsType(source, R.id.btn_ctrl, "field 'btn_ctrl'", StateButton.class);
        target.btnSendCmdUpgrade = Utils.findRequiredViewAsType(source, R.id.btnSendCmdUpgrade, "field 'btnSendCmdUpgrade'", StateButton.class);
        target.llVersion = Utils.findRequiredViewAsType(source, R.id.llVersion, "field 'llVersion'", LinearLayout.class);
        target.btnDevelop = Utils.findRequiredViewAsType(source, R.id.btnDevelop, "field 'btnDevelop'", StateButton.class);
        target.sbLocation = Utils.findRequiredViewAsType(source, R.id.sbLocation, "field 'sbLocation'", SwitchButton.class);
        target.tvLocationDeafultInfo = Utils.findRequiredViewAsType(source, R.id.tvLocationDeafultInfo, "field 'tvLocationDeafultInfo'", TextView.class);
        target.tvLocationTime = Utils.findRequiredViewAsType(source, R.id.tvLocationTime, "field 'tvLocationTime'", TextView.class);
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.llLocation, "field 'llLocation'", LinearLayout.class);
        target.llLocationInfo = Utils.findRequiredViewAsType(source, R.id.llLocationInfo, "field 'llLocationInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local before being cleared so the nulling below still reaches
        // the activity; a second call finds null and throws IllegalStateException.
        OtaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the view hierarchy be collected while the activity
        // object lives on; any code reading these fields afterwards gets null.
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.tv_device_gid = null;
        target.tv_device_type = null;
        target.tv_device_version = null;
        target.tv_device_serial = null;
        target.ll_serial = null;
        target.tv_device_build_date = null;
        target.tv_device_latest_version = null;
        target.spin_wait_upgrade = null;
        target.ll_latest_ver = null;
        target.wait_spin_view = null;
        target.btn_ctrl = null;
        target.btnSendCmdUpgrade = null;
        target.llVersion = null;
        target.btnDevelop = null;
        target.sbLocation = null;
        target.tvLocationDeafultInfo = null;
        target.tvLocationTime = null;
        target.llLocation = null;
        target.llLocationInfo = null;
    }
}
