/*
 * Handles a dialog button click by copying the real-play activity's current main device into a new
 * CommonDevice and opening the firmware update screen with it, whichever button was pressed.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.content.DialogInterface;

import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

class FirmwareUpdateDialogListener implements DialogInterface.OnClickListener {

    /**
     * Device fields are read from this activity at click time, not when the listener is built.
     */
    private final P2pIPCRealplayActivity activity;

    FirmwareUpdateDialogListener(P2pIPCRealplayActivity p2pIPCRealplayActivity) {
        this.activity = p2pIPCRealplayActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Wrap the current P2P device so the firmware update screen can open it
        CommonDevice commonDevice = new CommonDevice();
        commonDevice.setDeviceName(activity.mMainDevice.username);
        commonDevice.setProductKey(activity.mMainDevice.password);
        // Adds one to channel_num, so 0 becomes 1.
        commonDevice.setChannelNumber(activity.mMainDevice.channel_num + 1);
        commonDevice.setIotId(activity.mMainDevice.uid);
        commonDevice.setStatus(1);
        FirmWareUpdateActivity.startActivity(activity, commonDevice);
    }
}
