// Stand-in for the Aliyun IoT device-center SDK's AddDeviceBiz: no device can be provisioned here, so a started provisioning ends unsuccessful once the Wi-Fi credentials time out.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class AddDeviceBiz {

    private static final AddDeviceBiz sInstance = new AddDeviceBiz();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return sInstance;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        this.listener = listener;
        boolean ok = device != null;
        listener.onPreCheck(ok, ok ? null : new DCErrorCode("PRECHECK", "no device set"));
        if (ok) {
            listener.onProvisionPrepare(0);
        }
    }

    /**
     * The password goes unused here; the SDK sends both credentials to the device.
     */
    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
        final IAddDeviceListener l = listener;
        if (l == null) {
            return;
        }
        l.onProvisioning();
        l.onProvisionStatus(new ProvisionStatus(0, "broadcasting " + ssid));
        handler.postDelayed(() -> l.onProvisionedResult(false, device, new DCErrorCode("TIMEOUT", "no device answered")),
                timeoutSeconds * 1000L);
    }

}
