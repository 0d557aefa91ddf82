/*
 * Shows a calibration screen for the device whose IoT id arrives in the intent, builds a title and
 * two buttons in code, and sends every calibration step through one LanSettingCtrl. onCreate must
 * resolve the device before anything is sent; if the lookup fails, the activity finishes without
 * creating a controller. The controller lives from onCreate until onDestroy stops it. calibrate is
 * the single path that turns a mode number into a request, and the buttons and the back key all go
 * through it.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

/**
 * Gun-ball link calibration of devType 1 (cloud panel) devices, the counterpart of
 * LtPtzCorrectActivity: command 1166 with ptz_calibrat 1 starts calibration (on entering and on
 * reset), 2 completes it, 0 cancels it on leaving.
 */
public class PtzCorrectActivity extends SettingBaseActivity {
    /**
     * Intent extra key under which startActivity stores the device's IoT id and onCreate reads it
     * back.
     */
    private static final String ARG_UID = "ARG_UID";

    /**
     * Created in onCreate only after the device is found, so it stays null when onCreate finishes
     * early.
     */
    private LanSettingCtrl mCtrl;
    private DeviceManager.Device mDevice;

    /**
     * Only the IoT id travels in the intent; onCreate looks the device up again by that id.
     */
    public static void startActivity(Context context, CommonDevice device, boolean isLan, long lUser) {
        Intent intent = new Intent(context, PtzCorrectActivity.class);
        intent.putExtra(ARG_UID, device.getIotId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra(ARG_UID);
        mDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
        // Finishing here leaves mCtrl null, which is why onDestroy checks it before stopping.
        if (mDevice == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.ptz_link_correct);
        Button reset = new Button(this);
        reset.setText(R.string.ptz_correct_reset);
        Button confirm = new Button(this);
        confirm.setText(R.string.ok);
        root.addView(title);
        root.addView(reset);
        root.addView(confirm);
        setContentView(root);

        mCtrl = new LanSettingCtrl(mDevice.uid, -1, "", "");
        // Mode 1 is sent as soon as the screen opens, so calibration starts without a tap; the
        // reset button sends the same mode again.
        calibrate(1);
        reset.setOnClickListener(v -> calibrate(1));
        // The success toast appears right after mode 2 is sent; no reply from the device is
        // awaited first.
        confirm.setOnClickListener(v -> {
            calibrate(2);
            Toast.makeText(this, R.string.operation_success, Toast.LENGTH_SHORT).show();
        });
    }

    private void calibrate(int mode) {
        // Mode 2, for example, yields the parameter <REQUEST_PARAM ptz_calibrat="2" /> for command
        // 1166.
        mCtrl.P2PSystemControl(mDevice, 1166, "<REQUEST_PARAM ptz_calibrat=\"" + mode + "\" />");
    }

    @Override
    public void onBackPressed() {
        // Cancel goes out before super.onBackPressed() finishes the activity, while mCtrl is still
        // running.
        calibrate(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCtrl != null)
            mCtrl.stop();
    }
}
