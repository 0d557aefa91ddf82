/*
 * Shared registry of LAN devices that wraps FunclibAgent: it logs devices in and out, opens and
 * closes live streams, and turns the agent's callbacks into device state changes and EventBus
 * posts. Devices sit in two lists, the visible lanDeviceList and a temporary list searched only by
 * login handle, while open streams sit in a map from stream handle to player channel. init must
 * run first so the agent's callbacks reach this instance. A device goes to INIT at login, then to
 * ONLINE or OFFLINE when onLoginStatus arrives, and logout resets its handle to 0.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.sjplaycontroller.SJPlayController;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.impl.FunclibAgent;

/**
 * Devices found on the local network, logged in through FunclibAgent. A LAN device keeps its IP
 * address in titleName (port 8091) and its login handle in lanUserHandle. The agent's answers are
 * posted on EventBus: 12289 (LanSettingExchangeResult), 65537 (LanUpgradeOnlineResult) and 65538
 * (LanUpgradeProgressResult). A stream's header fills its channel's decoder parameters and opens its
 * decode channel; its frames go to that channel (SJPlayController), which reports them decoded. Once a
 * device is online its capability list (1020) is asked for and kept in capFuncs.
 */
public class LanDeviceManager implements FunclibAgent.FunclibCallback {
    private static final String TAG = "LanDeviceManager";
    public static final int LAN_DEVICE_PORT = 8091;

    private static LanDeviceManager sInstance;

    /**
     * Copy-on-write, so loops over it, here and in the list screen, never fail when a device is
     * added or removed meanwhile.
     */
    public final List<DeviceManager.Device> lanDeviceList = new CopyOnWriteArrayList<>();
    // 临时登录的设备(绑定流程中对时用)，不在列表中显示
    private final List<DeviceManager.Device> mTmpDeviceList = new CopyOnWriteArrayList<>();
    /** stream handle -> the live view's channel */
    private final Map<Long, LanDeviceRealplayerActivity.LanPlayChannel> mPlayChannels = new ConcurrentHashMap<>();

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls share it.
     */
    public static synchronized LanDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new LanDeviceManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        FunclibAgent.getInstance().setCallback(this);
    }

    /**
     * Matches uid over the visible list only; temporary devices are not found here, and an empty
     * uid gives null.
     */
    public DeviceManager.Device findDevice(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (DeviceManager.Device device : lanDeviceList) {
            if (uid.equals(device.uid)) {
                return device;
            }
        }
        return null;
    }

    /** The device of this serial number (the settings hub is opened with it), else of this uid. */
    public DeviceManager.Device getLanDevice(String uid) {
        // A serial number match takes precedence over a uid match.
        for (DeviceManager.Device device : lanDeviceList) {
            if (TextUtils.equals(uid, device.SerialID)) {
                return device;
            }
        }
        return findDevice(uid);
    }

    public DeviceManager.Device findDeviceFromLanHandle(long lUser) {
        // Handle 0 means not logged in, so it matches nothing.
        if (lUser == 0) {
            return null;
        }
        for (DeviceManager.Device device : lanDeviceList) {
            if (device.lanUserHandle == lUser) {
                return device;
            }
        }
        // Temporary devices are searched too, so login and response callbacks still reach devices
        // logged in through tmpLoginDevice.
        for (DeviceManager.Device device : mTmpDeviceList) {
            if (device.lanUserHandle == lUser) {
                return device;
            }
        }
        return null;
    }

    /** Adds a found device, or refreshes the known one of the same uid, and logs it in. */
    public DeviceManager.Device addDevice(DeviceManager.Device device) {
        DeviceManager.Device known = findDevice(device.uid);
        if (known != null) {
            // A device that already holds a handle at the same IP is kept and the new object is
            // dropped, so a repeated search does not log it in again; a changed IP or a missing
            // handle logs the old entry out and the new one in.
            if (known.lanUserHandle != 0 && TextUtils.equals(known.titleName, device.titleName)) {
                return known;
            }
            logoutDevice(known);
            lanDeviceList.remove(known);
        }
        lanDeviceList.add(device);
        loginDevice(device);
        return device;
    }

    public void loginDevice(DeviceManager.Device device) {
        device.loginState = DeviceManager.Device.STATE_DEVICE_INIT;
        // the agent may answer on its own thread before LoginDev returns: onLoginStatus waits for the handle
        synchronized (this) {
            device.lanUserHandle = FunclibAgent.getInstance().LoginDev(device.titleName, LAN_DEVICE_PORT, device.username, device.password);
        }
        Log.d(TAG, device.titleName + " login handle:" + device.lanUserHandle);
    }

    void logoutDevice(DeviceManager.Device device) {
        // Only a non-zero handle is logged out with the agent; the state becomes OFFLINE in either
        // case.
        if (device.lanUserHandle != 0) {
            FunclibAgent.getInstance().LogOutDev(device.lanUserHandle);
            device.lanUserHandle = 0;
        }
        device.loginState = DeviceManager.Device.STATE_DEVICE_OFFLINE;
    }

    public void tmpLoginDevice(DeviceManager.Device device) {
        // Listed before login, so an early login callback can resolve its handle.
        mTmpDeviceList.add(device);
        loginDevice(device);
    }

    public void tmpLogoutDevice(DeviceManager.Device device) {
        logoutDevice(device);
        mTmpDeviceList.remove(device);
    }

    public void logoutAndClearAllDevices() {
        // Only visible devices are logged out and cleared; temporary ones are left as they are.
        for (DeviceManager.Device device : lanDeviceList) {
            logoutDevice(device);
        }
        lanDeviceList.clear();
    }

    public void startPlay(String uid, int stream, LanDeviceRealplayerActivity.LanPlayChannel playChn) {
        DeviceManager.Device device = findDevice(uid);
        if (device == null) {
            Log.e(TAG, "startPlay: no lan device " + uid);
            return;
        }
        // A device without a handle is logged in first, and the stream is requested with the
        // handle that login returned, without waiting for the online report.
        if (device.lanUserHandle == 0) {
            loginDevice(device);
        }
        playChn.lUser = device.lanUserHandle;
        // onRealData looks up channels under this same lock, so data that arrives before put
        // returns waits and then finds its channel.
        synchronized (mPlayChannels) {
            playChn.lanRealDataHandle = FunclibAgent.getInstance().RealPlay(playChn.lUser, stream);
            mPlayChannels.put(playChn.lanRealDataHandle, playChn);
        }
        Log.d(TAG, "startPlay " + uid + " stream:" + stream + " handle:" + playChn.lanRealDataHandle);
    }

    public void stopPlay(LanDeviceRealplayerActivity.LanPlayChannel playChn) {
        // Removed from the map before the agent stops the stream, so late data for this handle is
        // dropped in onRealData.
        if (playChn.lanRealDataHandle != 0) {
            mPlayChannels.remove(playChn.lanRealDataHandle);
            FunclibAgent.getInstance().StopRealPlay(playChn.lanRealDataHandle);
            playChn.lanRealDataHandle = 0;
        }
    }

    public int ptzCtrl(LanDeviceRealplayerActivity.LanPlayChannel playChn, String cmdXml) {
        // The command goes to the device's login handle, not to the stream handle.
        return FunclibAgent.getInstance().PtzControl(playChn.lUser, cmdXml);
    }

    @Override
    public void onLoginStatus(long lUser, boolean isOnline) {
        DeviceManager.Device device;
        synchronized (this) {
            device = findDeviceFromLanHandle(lUser);
        }
        if (device != null) {
            device.loginState = isOnline ? DeviceManager.Device.STATE_DEVICE_ONLINE : DeviceManager.Device.STATE_DEVICE_OFFLINE;
            if (isOnline) {
                // the device's capability list (system control 1020), which the live view and the hub read from capFuncs
                FunclibAgent.getInstance().SystemControl(lUser, 1020, "");
            }
        }
        // Posted whether or not a device matched the handle.
        EventBus.getDefault().post(EventMsg.NewMsg(65537, new EventMsg.LanUpgradeOnlineResult(lUser, isOnline)));
    }

    @Override
    public void onResponse(long lUser, int cmd, int flag, String response) {
        DeviceManager.Device device = findDeviceFromLanHandle(lUser);
        // Only a 1020 answer with flag 0 for a known handle updates capFuncs; a parse result
        // without a SystemConfigString leaves the old list.
        if (cmd == 1020 && flag == 0 && device != null) {
            NetSDK_SysControlString caps = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(response);
            if (caps != null && caps.SystemConfigString != null) {
                device.capFuncs = caps.SystemConfigString;
            }
        }
        // Every response, 1020 included, is forwarded with its handle, command, flag and raw text.
        EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
        result.lUser = lUser;
        result.cmd = cmd;
        result.flag = flag;
        result.response = response;
        EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
    }

    @Override
    public void onUpgradeProgress(long lUser, int progress) {
        EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(lUser, progress)));
    }

    @Override
    public void onRealData(long lRealHandle, int dataType, byte[] data) {
        LanDeviceRealplayerActivity.LanPlayChannel playChn;
        synchronized (mPlayChannels) {
            playChn = mPlayChannels.get(lRealHandle);
        }
        // Data for a stream that was stopped or never registered is dropped.
        if (playChn == null) {
            return;
        }
        if (dataType == FunclibAgent.STREAM_HEADER) {
            // The header is read as a little-endian ADecoderParam; its video width, height and
            // frame rate size the decode channel, and the channel id is kept on the play channel.
            ADecoderParam param = (ADecoderParam) ADecoderParam.createObjectByByteBuffer(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
            playChn.mCurrPlayParam = param;
            playChn.mDecodeChn = SJPlayController.getInstance().CreatePlayChn(param.getVideoParam().getWidth(),
                    param.getVideoParam().getHeight(), param.getVideoParam().getFramerate());
        } else if (playChn.mDecodeChn >= 0) {
            SJPlayController.getInstance().InputVideoData(playChn.mDecodeChn, data, data.length, System.currentTimeMillis());
        }
    }
}
