/*
 * Runs a camera settings session over one of two transports, picked once by mIsP2pTransMode: a
 * PanelDevice cloud channel (P2P mode) or FunclibAgent calls on a LAN login handle. Every request
 * is an XML message built by generateAJNormalConfigString. Replies arrive later as EventBus
 * messages, and Event parses each one into the matching public config field or passes a result to
 * the listener. The worker runnables send get requests, poll those fields until the needed set is
 * filled, then call OnSettingInitResult. Getters read the cached configs; setters edit them in
 * place and send them back, so the matching config must have arrived first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageInfo;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.bean.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.TimeOutReTryUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.utils.TranscodeUtils;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_RecordConfig;
import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_ServerConfig;
import ipc.android.sdk.com.NetSDK_Set_Mtu;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_TemperatureHumilityAlarm;
import ipc.android.sdk.com.NetSDK_WifiApInfos;
import ipc.android.sdk.com.NetSDK_Wifi_Config;
import ipc.android.sdk.impl.FunclibAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Carries out the SettingCtrl operations for one device and channel. The shared state is the set
 * of cached config objects, the capability flags inherited from SettingCtrl, and wifilist; Event
 * writes them and the getters, setters and workers read them.
 */
public class LanSettingCtrl extends SettingCtrl
{
    /**
     * Holds the worker that runs one of the config runnables. startGetConfigAll replaces it and
     * stopGetCfgThread interrupts it.
     */
    private Thread mGetCfgThread = null;
    /**
     * These three flags narrow which configs the workers fetch and which ones isAllReady demands.
     * When several are set, getCfgRunnable tests the Wi-Fi flag first, while isAllReady tests the
     * stream-bit flag first.
     */
    private boolean mIsSetStreamBitOnly = false;
    private boolean mIsSetWifiOnly = false;
    /**
     * Receives init and set results. It stays null with the four-argument constructor.
     */
    private SettingChangeListener mListener = null;
    private boolean mIsStorageMngOnly = false;

    private static final String TAG = "LanSettingCtrl";
    /**
     * Looked up by uid in P2P mode or by LAN handle otherwise. When it is null, the P2P send
     * methods route through the PanelDevice channel.
     */
    public DeviceManager.Device device = null;
    /**
     * Starts at -1 until a constructor or setChannel supplies a value. It is written into
     * Msg_channel of every outgoing message.
     */
    private int mChannel = -1;

    /**
     * PanelDevice used in P2P mode to send XML and to supply the iotId in the JSON envelope.
     * createP2pChannel creates it and stop releases it.
     */
    private PanelDevice mSettingChn;
    /**
     * Set true either by a successful PanelDevice init callback or directly by the two-argument
     * LAN constructor. The config runnables wait on it before sending anything.
     */
    public boolean isCfgChnAuthed = false;

    private Thread heartbeatTid = null;

    /**
     * LAN login handle passed to every FunclibAgent call. Event also uses it to drop replies
     * addressed to another handle.
     */
    private long mUserHandle;
    /**
     * True for the uid-based constructors and false for the handle-based ones. Every request
     * method branches on it.
     */
    private boolean mIsP2pTransMode = false;
    private String mGid;
    private String mUsername;
    private String mPassword;

    /**
     * stopCreateChannel cancels and clears this timer.
     */
    Timer mConnectingTimer   = null;

    /**
     * Raw capability text taken from the reply to command 1020. It stays null until Event parses
     * that reply, and the workers and isAllReady treat null as not ready.
     */
    public String mSysControlString = null;
    /**
     * Configs cached from device replies by Event. Each stays null until its reply arrives. The
     * setters edit these same objects and send them back, so local edits are visible before the
     * device confirms them.
     */
    public NetSDK_Media_Capability m_media_capability = null;
    public NetSDK_Media_Video_Config m_video_config = null;
    public NetSDK_AUDIO_PARAM_EXTEND m_audio_config = null;
    public NetSDK_ServerConfig mServerCfg = null;
    public NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
    public NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
    public NetSDK_TemperatureHumilityAlarm mTemperatureHumilityAlarm = null;
    public NetSDK_Storage_Info mStorageInfo = null;
    public NetSDK_RecordConfig mRecordConfig = null;
    public NetSDK_Wifi_Config mWifiConfig = null;
    public NetSDK_WifiApInfos mWifiApInfos = null;
    public NetSDK_Set_Mtu netSDK_set_mtu = null;
    public NetSDK_FlameAndFlumesAlarm netSDK_flameAndFlumesAlarm = null;
    public NetSDK_ScareOff mScareOff = null;

    /**
     * Access-point list sorted by descending signal quality. Event clears and refills it, and
     * getWifiList hands out this same list.
     */
    private List<WifiInfo> wifilist = new ArrayList<WifiInfo>();

    /**
     * P2P constructor with no listener. It finds the device by uid, registers for EventBus replies
     * and opens the PanelDevice channel, but starts no config worker.
     */
    public LanSettingCtrl(String gid, int channel, String user, String pass)
    {
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = channel;
        mUsername = user;
        mPassword = pass;

        // A missing device is only logged. The P2P senders then fall back to the PanelDevice
        // channel because dev is null.
        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if(device == null) {
            Log.e(TAG, "device not find?");
        }
        else {
            initDeviceAbility();
        }

        // Registration has to happen before any request goes out so that Event sees the replies;
        // stop() undoes it.
        EventBus.getDefault().register(this);
        createP2pChannel();
    }

    /**
     * Same as the first P2P constructor but keeps a listener. It does not call initDeviceAbility
     * even when the device is found.
     */
    public LanSettingCtrl(String gid, int channel, String user, String pass, SettingChangeListener l)
    {
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = channel;
        mUsername = user;
        mPassword = pass;

        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if(device == null) {
            Log.e(TAG, "device not find?");
        }

        mListener = l;
        EventBus.getDefault().register(this);
        createP2pChannel();
    }

    /**
     * P2P constructor that also takes the three narrowing flags. It stores them, but starts no
     * fetch.
     */
    public LanSettingCtrl(String gid, int channel, String user, String pass, boolean isOnlySetBit, boolean isOnlySetWifi, boolean isOnlyStorageMng, SettingChangeListener l)
    {
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = channel;
        mUsername = user;
        mPassword = pass;

        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if(device == null) {
            Log.e(TAG, "device not find?");
        }
        else {
            initDeviceAbility();
        }

        mIsSetStreamBitOnly = isOnlySetBit;
        mIsSetWifiOnly = isOnlySetWifi;
        mIsStorageMngOnly = isOnlyStorageMng;
        mListener = l;

        EventBus.getDefault().register(this);
        createP2pChannel();
    }

    /**
     * LAN constructor. It looks the device up by handle, stores the narrowing flags and starts the
     * fetch at once. mIsP2pTransMode stays false, so startGetConfigAll picks getCfgRunnable.
     */
    public LanSettingCtrl(long user, boolean isOnlySetBit, boolean isOnlySetWifi, boolean isStorageMng, SettingChangeListener l)
    {
        mUserHandle = user;
        // The flags are stored before startGetConfigAll because the worker reads them when
        // choosing what to request.
        mIsSetStreamBitOnly = isOnlySetBit;
        mIsSetWifiOnly = isOnlySetWifi;
        mIsStorageMngOnly = isStorageMng;
        mListener = l;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(mUserHandle);
        if(device == null) {
            Log.e(TAG, "device not find?");
        }
        else {
            initDeviceAbility();
        }

        EventBus.getDefault().register(this);
        startGetConfigAll();
    }

    /**
     * Its body is empty, so calling it has no effect.
     */
    void initDeviceAbility()
    {
    }

    /**
     * LAN constructor that only confirms readiness. It marks the channel as authenticated itself
     * and runs getCfgRunnable1, which reports to the listener without requesting any config.
     */
    public LanSettingCtrl(long user, SettingChangeListener l)
    {
        mUserHandle = user;
        mListener = l;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(mUserHandle);
        if(device == null) {
            Log.e(TAG, "device not find?");
        }
        else {
            initDeviceAbility();
        }

        EventBus.getDefault().register(this);

        // This must be set before the thread starts. With it set, getCfgRunnable1 stops after its
        // first 100 ms sleep; without it, the runnable would keep polling for up to 2 × 1000 × 100
        // ms = 200 s and then report false.
        isCfgChnAuthed = true;
        mGetCfgThread = new Thread(getCfgRunnable1);
        mGetCfgThread.start();
    }

    /**
     * Uninitialises any earlier channel, then starts PanelDevice init for mGid. Init completes
     * asynchronously: only a successful completion sets isCfgChnAuthed, and a failure leaves the
     * flag as it was.
     */
    void createP2pChannel()
    {
        if(mSettingChn != null) {
            mSettingChn.uninit();
            mSettingChn = null;
        }
        mSettingChn = new PanelDevice(mGid);
        mSettingChn.init(P2PApplication.getInstance(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (b) {
                    isCfgChnAuthed = true;
                }
            }
        });
    }

    /**
     * Interrupts a running MP3 upload and cancels the connecting timer, each in its own try so one
     * failure does not skip the other. The config runnables call this once the channel is
     * authenticated, so an upload running at that moment is interrupted too.
     */
    void stopCreateChannel()
    {
        try {
            if(mUploadThread != null) {
                mUploadThread.interrupt();
                mUploadThread = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (mConnectingTimer != null)
            {
                mConnectingTimer.cancel();
                mConnectingTimer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 1021 with the date-query XML built by NetSDK_RecordList. In LAN mode a nonzero
     * SystemControl return is only logged.
     */
    public void getRecDateList()
    {
        NetSDK_RecordList recdateInfo = new NetSDK_RecordList();
        String query = recdateInfo.makeDateReqXml();
        if(mIsP2pTransMode)
        {
            P2PSystemControl(device, 1021, query);
        }
        else
        {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1021, query) != 0)
            {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
            }
        }
    }

    /**
     * LAN fetch loop. It runs up to five rounds; each round re-requests only the items still null,
     * pauses 100 ms after each send, then waits 500 ms and checks isAllReady. Replies are filled
     * in on the EventBus side while this thread sleeps, and a further 1 s gap separates rounds.
     */
    private Runnable getCfgRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            boolean bIsTimeout = true;
            boolean bIsAllReady = false;
            // The post-decrement test runs the body for counter values 5 down to 1, giving five
            // rounds.
            int timeoutTimes = 5;
            while (timeoutTimes-- > 0)
            {
                //get system control string
                if (mSysControlString == null)
                {
                    // The request is resent only while the reply is missing. When Event parses the
                    // reply it also sets the capability flags, and later rounds read those flags
                    // when choosing what to request.
                    if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1020, "") != 0)
                    {
                        Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                // These flags are rebuilt every round because wifiSupport and ftpEmailSupport can
                // change once the capability string arrives. Wi-Fi mode asks for the Wi-Fi config
                // and AP list, stream-bit mode for the video config only, and storage mode for
                // storage info only. The unrestricted mode asks for the full set, adding the
                // server config when ftpEmailSupport is on.
                boolean checkWifi = false;
                boolean checkVideoConfig = false;
                boolean checkAudioConfig = false;
                boolean checkMediaCap = false;
                boolean checkStorageInfo = false;
                boolean checkServerCfg = false;
                boolean checkWifiApcfg = false;
                if(mIsSetWifiOnly)
                {
                    checkWifi = true;
                    checkWifiApcfg = true;
                }
                else if(!mIsSetStreamBitOnly)
                {
                    if(mIsStorageMngOnly)
                    {
                        checkStorageInfo = true;
                    }
                    else
                    {
                        checkWifi = wifiSupport;
                        if (ftpEmailSupport)
                        {
                            checkVideoConfig = true;
                            checkAudioConfig = true;
                            checkMediaCap = true;
                            checkStorageInfo = true;
                            checkServerCfg = true;
                        }
                        else
                        {
                            checkVideoConfig = true;
                            checkAudioConfig = true;
                            checkMediaCap = true;
                            checkStorageInfo = true;
                        }
                    }
                }
                else
                {
                    checkVideoConfig = true;
                }

                if (checkVideoConfig && m_video_config == null)
                {
                    if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 501) != 0)
                    {
                        Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkAudioConfig && (m_audio_config == null))
                {
                    if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 502) != 0)
                    {
                        Log.e(TAG, "send CMD_GET_MEDIA_AUDIO_CONFIG fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkMediaCap && m_media_capability == null)
                {
                    if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1031, "") != 0)
                    {
                        Log.e(TAG, "send CMD_GET_MEDIA_CAPABILITY fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkWifi && mWifiConfig == null)
                {
                    if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 306) != 0)
                    {
                        Log.e(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG fail!");
                    }
                    else
                    {
                        Log.i(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG success!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkWifiApcfg && mWifiApInfos == null)
                {
                    try
                    {
                        if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "") != 0)
                        {
                            Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                        }
                        else
                        {
                            Log.i(TAG, "send CMD_GET_WIFI_AP_INFO success!");
                        }
                        // This pause is 3 s, not the 100 ms used after the other requests. An
                        // exception from the send or from the sleep ends the loop the same way an
                        // interrupt does.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkStorageInfo && mStorageInfo == null)
                {
                    if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1014, "") != 0)
                    {
                        Log.e(TAG, "send CMD_GET_STORAGE_INFO fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                if(checkServerCfg && (mServerCfg == null))
                {
                    if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 400) != 0)
                    {
                        Log.e(TAG, "send CMD_GET_SERVER_CONFIG fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        bIsTimeout = true;
                        break;
                    }
                }

                // The motion, person and temperature alarm configs and the record config are
                // fetched only in the unrestricted mode.
                if(!mIsSetStreamBitOnly && !mIsSetWifiOnly && !mIsStorageMngOnly)
                {
                    if (mMotionDetectAlarmCfg == null)
                    {
                        // The non-short-circuit | makes all three GetDevConfig calls run every
                        // time, so 802, 808 and 811 are all requested even when the first call
                        // succeeds. Only a missing motion-detect config triggers the group.
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 802) != 0
                                | FunclibAgent.getInstance().GetDevConfig(mUserHandle, 808) != 0 |
                                            FunclibAgent.getInstance().GetDevConfig(mUserHandle, 811) != 0)
                        {
                            Log.e(TAG, "send CMD_GET_ALARM_MOTIONDETECT_CONFIG fail!");
                        }
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            bIsTimeout = true;
                            break;
                        }
                    }

                    if (mRecordConfig == null) {
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 700) != 0) {
                            Log.e(TAG, "send CMD_GET_RECORD_CONFIG fail!");
                        }
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            bIsTimeout = true;
                            break;
                        }
                    }
                }

                try
                {
                    Thread.sleep(500);
                }catch (Exception e)
                {
                    bIsTimeout = true;
                    break;
                }

                // Success ends the loop with bIsAllReady true. Otherwise bIsTimeout is cleared, so
                // running out of rounds still reports false to the listener.
                if (isAllReady())
                {
                    Log.i(TAG, "all info ready, stop get thread.");
                    bIsTimeout = false;
                    bIsAllReady = true;
                    break;
                }
                else
                {
                    bIsTimeout = false;
                }

                try
                {
                    // If this final pause is interrupted, the loop breaks with bIsTimeout already
                    // false, so the listener still hears false.
                    Thread.sleep(1000);
                }catch (Exception e)
                {
                    break;
                }
            }

            // The listener is skipped only when a sleep during the request steps was interrupted.
            // Any exception it throws is swallowed.
            if(!bIsTimeout)
            {
                try {
                    mListener.OnSettingInitResult(bIsAllReady);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * P2P fetch sequence. It waits for channel authentication, fetches the capability string,
     * works out which configs to request, sends them all, polls for them in a fixed order, and
     * finally re-requests stragglers one at a time. The first two stages report false to the
     * listener when they run out of time.
     */
    private Runnable getLTCfgRunnable = new Runnable() {
        @Override
        public void run() {
            boolean bIsInterrupted = false;
            // Up to 1000 checks 100 ms apart, so about 100 s for the PanelDevice init callback to
            // set isCfgChnAuthed.
            int timeoutTimes = 1000;
            while (timeoutTimes-- > 0) {
                Log.d(TAG, "wait config channel connect...");
                if(!isCfgChnAuthed) {
                    try {
                        Thread.sleep(100);
                    }catch (Exception e) { bIsInterrupted = true; break; }
                    continue;
                }

                // Once authenticated, the connect timer and any upload thread are stopped before
                // requests begin.
                stopCreateChannel();
                break;
            }

            if(!isCfgChnAuthed) {
                if(!bIsInterrupted)
                    mListener.OnSettingInitResult(false);
                return;
            }

            // Up to three attempts at command 1020, each waiting 600 × 10 ms = 6 s for Event to
            // fill mSysControlString, so about 18 s in the worst case.
            timeoutTimes = 3;
            while (timeoutTimes-- > 0) {
                P2PSystemControl(device, 1020, null);

                int timeoutTimes2 = 600;
                while(timeoutTimes2-- > 0 && mSysControlString == null) {
                    try { Thread.sleep(10); }
                    catch (Exception e) { bIsInterrupted = true; break; }
                }

                // A missing reply without an interrupt moves on to the next attempt; a reply or an
                // interrupt leaves the loop.
                if(!bIsInterrupted && mSysControlString == null)
                    continue;

                break;
            }
            if(bIsInterrupted) return;

            if(mSysControlString == null) {
                Log.w(TAG, "p2p CMD_GET_SYSTEMCONTROLSTRING timeout");
                mListener.OnSettingInitResult(false);
                return;
            }

            // The capability flags are read only now, after the 1020 reply has been parsed, so
            // each optional item is requested only if the device reports it. In storage mode
            // without storage support nothing is requested, and the polling stage below succeeds
            // on its first pass.
            boolean checkWifi = false;
            boolean checkAudioCfg = false;
            boolean checkFtpCfg = false;
            boolean checkMedia = false;
            boolean checkStorage = false;
            boolean checkRecord =  false;
            boolean checkWifiAp = false;
            boolean checkMdCfg = false;
            boolean checkPdCfg = false;
            boolean checkVideoCfg = false;
            boolean checkTemperatureHumility = false;
            if(mIsSetWifiOnly)
            {
                checkWifi = true;
                checkWifiAp = true;
            }
            else if(mIsSetStreamBitOnly)
            {
                checkVideoCfg = true;
            }
            else
            {
                if(mIsStorageMngOnly)
                {
                    if(isStorageSupport)
                    {
                        checkStorage = true;
                    }
                    else
                    {
                        Log.e(TAG, "this device not support storage, but you try get config!");
                    }
                }
                else
                {
                    checkAudioCfg = audioSupport;
                    checkWifi = wifiSupport;
                    Log.i(TAG,"wifiSupport:"+wifiSupport + "");
                    checkFtpCfg = ftpEmailSupport;
                    checkStorage = isStorageSupport;
                    // Storage info and record config both follow isStorageSupport, which is true
                    // unless the capability string contains no_record.
                    checkRecord = isStorageSupport;
                    checkMdCfg = mdSupport;
                    checkPdCfg = pdSuppport;
                    checkVideoCfg = true;
                    checkMedia = true;
                    checkTemperatureHumility= tempHumilitySupport;
                }
            }

            //send get command
            if(checkVideoCfg)
            {
                P2PGetDevConfig(device, 501, null);
            }

            if(checkMedia)
            {
                P2PSystemControl(device, 1031, null);
            }

            if(checkAudioCfg)
            {
                P2PGetDevConfig(device, 502, null);
            }

            if(checkWifi)
            {
                P2PGetDevConfig(device, 306, null);
            }

            if(checkWifiAp)
            {
                P2PSystemControl(device, 1050, null);
            }

            if(checkStorage)
            {
                P2PSystemControl(device, 1014, null);
            }

            if(checkFtpCfg)
            {
                P2PGetDevConfig(device, 400, null);
            }

            if(checkMdCfg)
            {
                P2PGetDevConfig(device, 802, null);
            }

            if(checkPdCfg)
            {
                P2PGetDevConfig(device, 808, null);
            }

            if(checkTemperatureHumility)
            {
                P2PGetDevConfig(device, 811, null);
            }

            if(checkRecord)
            {
                P2PGetDevConfig(device, 700, null);
            }

            // Command 1120 is always sent but never waited for; Event stores its reply in
            // netSDK_set_mtu.
            P2PGetDevConfig(device, 1120, null);


            //wait for the replies, clearing each pending item in turn
            timeoutTimes = 1000;
            // Set only when every check flag has been cleared.
            boolean is_all_init_ok = false;
            // Each 10 ms pass looks only at the first item still pending, in the order the
            // requests went out, so all items share the 1000 passes (about 10 s). For example,
            // with video and media both pending, media is not examined until the video config has
            // arrived.
            while(timeoutTimes-- > 0)
            {
                if(checkVideoCfg)
                {
                    if(m_video_config != null) {
                        checkVideoCfg = false;
                    }
                }
                else if(checkMedia)
                {
                    if(m_media_capability != null)
                    {
                        checkMedia = false;
                    }
                }
                else if(checkAudioCfg)
                {
                    if(m_audio_config != null)
                    {
                        checkAudioCfg = false;
                    }
                }
                else if(checkWifi)
                {
                    if(mWifiConfig != null)
                    {
                        checkWifi = false;
                    }
                }
                else if(checkWifiAp)
                {
                    if(mWifiApInfos != null)
                    {
                        checkWifiAp = false;
                    }
                }
                else if(checkStorage)
                {
                    if(mStorageInfo != null)
                    {
                        checkStorage = false;
                    }
                }
                else if(checkFtpCfg)
                {
                    if(mServerCfg != null)
                    {
                        checkFtpCfg = false;
                    }
                }
                else if(checkMdCfg)
                {
                    if(mMotionDetectAlarmCfg != null)
                    {
                        checkMdCfg = false;
                    }
                }
                else if(checkPdCfg)
                {
                    if(mPersonDetectAlarmCfg != null)
                    {
                        checkPdCfg = false;
                    }
                }
                else if(checkTemperatureHumility)
                {
                    if(mTemperatureHumilityAlarm != null)
                    {
                        checkTemperatureHumility = false;
                    }
                }
                else if(checkRecord)
                {
                    if(mRecordConfig != null)
                    {
                        checkRecord = false;
                    }
                }
                else
                {
                    is_all_init_ok = true;
                    break;
                }

                try { Thread.sleep(10); }
                catch (Exception e) { bIsInterrupted =  true; break; }
            }

            if(bIsInterrupted) return;

            if(is_all_init_ok)
            {
                mListener.OnSettingInitResult(true);
                return;
            }

            // Slow path: for up to 42 s, resend the request for the first pending item and wait up
            // to 6 s (600 × 10 ms) for it. Items cleared here stay cleared, so each outer pass
            // moves on to the next pending one.
            long t1 = System.currentTimeMillis();
            while (System.currentTimeMillis() < (t1+42000)) {
                //send get command
                if (checkVideoCfg) {
                    P2PGetDevConfig(device, 501, null);
                } else if (checkMedia) {
                    P2PSystemControl(device, 1031, null);
                } else if (checkAudioCfg) {
                    P2PGetDevConfig(device, 502, null);
                } else if (checkWifi) {
                    P2PGetDevConfig(device, 306, null);
                } else if (checkWifiAp) {
                    P2PSystemControl(device, 1050, null);
                } else if (checkStorage) {
                    P2PSystemControl(device, 1014, null);
                } else if (checkFtpCfg) {
                    P2PGetDevConfig(device, 400, null);
                } else if (checkMdCfg) {
                    P2PGetDevConfig(device, 802, null);
                } else if (checkPdCfg) {
                    P2PGetDevConfig(device, 808, null);
                } else if (checkTemperatureHumility) {
                    P2PGetDevConfig(device, 811, null);
                } else if (checkRecord) {
                    P2PGetDevConfig(device, 700, null);
                }

                int timeoutTimes2 = 600;
                while (timeoutTimes2-- > 0) {
                    if (checkVideoCfg) {
                        if (m_video_config == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkVideoCfg = false;
                            break;
                        }
                    } else if (checkMedia) {
                        if (m_media_capability == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkMedia = false;
                            break;
                        }
                    } else if (checkAudioCfg) {
                        if (m_audio_config == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkAudioCfg = false;
                            break;
                        }
                    } else if (checkWifi) {
                        if (mWifiConfig == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkWifi = false;
                            break;
                        }
                    } else if (checkWifiAp) {
                        if (mWifiApInfos == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkWifiAp = false;
                            break;
                        }
                    } else if (checkStorage) {
                        if (mStorageInfo == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkStorage = false;
                            break;
                        }
                    } else if (checkFtpCfg) {
                        if (mServerCfg == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) {bIsInterrupted = true; break; }
                        } else {
                            checkFtpCfg = false;
                            break;
                        }
                    } else if (checkMdCfg) {
                        if (mMotionDetectAlarmCfg == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) {bIsInterrupted = true; break; }
                        } else {
                            checkMdCfg = false;
                            break;
                        }
                    } else if (checkPdCfg) {
                        if (mPersonDetectAlarmCfg == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkPdCfg = false;
                            break;
                        }
                    } else if (checkTemperatureHumility) {
                        if (mTemperatureHumilityAlarm == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkTemperatureHumility = false;
                            break;
                        }
                    } else if (checkRecord) {
                        if (mRecordConfig == null) {
                            try { Thread.sleep(10); }
                            catch (Exception e) { bIsInterrupted = true; break; }
                        } else {
                            checkRecord = false;
                            break;
                        }
                    }
                    else
                    {
                        is_all_init_ok = true;
                        break;
                    }
                }

                if(bIsInterrupted) break;
                if(is_all_init_ok) break;
            }
            if(!bIsInterrupted)
                mListener.OnSettingInitResult(true);
        }
    };

    /**
     * Readiness wait that requests no config. It checks isCfgChnAuthed every 100 ms for up to two
     * outer rounds of 1000 checks, then reports that flag's value unless a sleep was interrupted.
     */
    private Runnable getCfgRunnable1 = new Runnable() {
        @Override
        public void run() {
            boolean bIsInterrupted = false;
            int timeoutTimes = 2;
            while (timeoutTimes-- > 0 && !bIsInterrupted) {
                int timeoutTimes2 = 1000;
                while (timeoutTimes2-- > 0) {
                    try { Thread.sleep(100); }
                    catch (Exception e) { bIsInterrupted = true; break; }

                    if(!isCfgChnAuthed) {
                        continue;
                    }

                    // Reached once isCfgChnAuthed is true; the timer and upload thread are stopped
                    // before the result is reported.
                    stopCreateChannel();
                    break;
                }

                Log.d(TAG, "wait config channel connect...");
                if(isCfgChnAuthed) {
                    break;
                }
            }

            if(!bIsInterrupted) {
                mListener.OnSettingInitResult(isCfgChnAuthed);
            }
        }
    };

    /**
     * Sets each capability flag from whether the string contains the matching
     * NetSDK_SysControlString token. Flags that no check here covers keep their earlier values.
     */
    private void ParseSystemConfigString(String s)
    {
        try {
            audioSupport = s.contains(NetSDK_SysControlString.FUNCTION_AUDIO);
            wifiSupport = s.contains(NetSDK_SysControlString.FUNCTION_WIRELESS_STATION);
            apSupport = s.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP) || s.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP_STATION_SAMETIME);
            pdSuppport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD);
            carSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_CAR);
            motoSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_MOTO);
            scooterSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE);
            bycycleSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_BICYCLE);
            activeCallSupport = s.contains(NetSDK_SysControlString.FUNCTION_ACTIVE_CALL);
            alarmCoverSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_COVER);
            batteryModeSupport = s.contains(NetSDK_SysControlString.FUNCTION_BATTERY_MODE);
            gastankSupport = s.contains(NetSDK_SysControlString.FUNCTION_GASTANK);
            pdPolygonSupport = s.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON);
            pd2RectCfgSupport = s.contains(NetSDK_SysControlString.FUNCTION_PD_RECT_2);
            pdTrackHumanSupport = s.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_HUMAN);
            pdChangeTimeTrackSupport = s.contains(NetSDK_SysControlString.FUNCTION_AUTO_ZOOM);
            mdSupport = s.contains(NetSDK_SysControlString.FUNCTION_MD_18X22);
            ftpEmailSupport = s.contains(NetSDK_SysControlString.FUNCTION_FTPEMAIL_STORAGE);
            emailSSLSupport = s.contains(NetSDK_SysControlString.FUNCTION_EMAIL_SSL);
            tempHumilitySupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_TEMP_HUMIDITY);
            ioOutputSupport = s.contains(NetSDK_SysControlString.FUCTION_IO_OUTPUT_SET);
            isLedTypeSetSupport = s.contains(NetSDK_SysControlString.FUNCTION_LED_TYPE);
            isLedDelaySetSupport = s.contains(NetSDK_SysControlString.FUNCTION_IRCUT_LED_DELAY);
            // OTA support is set to true whatever the string holds.
            isOtaSupport = true;
            isRtmpSupport = s.contains(NetSDK_SysControlString.FUNCTION_SUPPORT_RTMP);
            isMobleNetSupport = s.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET);
            isAudioUploadSupport = s.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION);
            brLightSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_LED);
            isAecSupport = s.contains(NetSDK_SysControlString.FUNCTION_AEC_ENABLE);
            isPowerDisplaySupport = s.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY);
            isLowPowerSupport = s.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            isPtzSupport = s.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL);
            isMtuValue = s.contains(NetSDK_SysControlString.FUNCTION_SET_MTU);
            isPilotPowerLightSupport = s.contains(NetSDK_SysControlString.FUNCTION_PILOT_POWER_LIGHT);
            isToxicGasSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_TOXIC_GAS);
            isAudioPlayAction = s.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT);
            isPartRestore = s.contains(NetSDK_SysControlString.FUNCTION_RESTORE_RETAIN_PART);
            isEleZoom = s.contains(NetSDK_SysControlString.FUNCTION_ELE_ZOOM);
            isZoomTrack = s.contains(NetSDK_SysControlString.FUNCTION_ZOOM_TRACK);
            isWork4gCard = s.contains(NetSDK_SysControlString.FUNCTION_4G_SWITCH_2CARD);
            isIrLedPanel = s.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_IR);
            isWhiteLedPanel = s.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_WHITE);
            isDoubleLedPanel = s.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_DOUBLE);
            // These two checks use literal tokens rather than NetSDK_SysControlString constants.
            isArmingBytime = s.contains("alarm_arming");
            isNormallyOpenClos = s.contains("ircut_ledmanualswitch");

            // The output count is derived only when output support is present. Tokens are tested
            // in the order two, three, four, so a string carrying several takes the first match,
            // and none gives 1. Without output support, ioOutputNum keeps its previous value.
            if(ioOutputSupport)
            {
                if(s.contains(NetSDK_SysControlString.FUCTION_TWO_OUTPUT)) ioOutputNum = 2;
                else if(s.contains(NetSDK_SysControlString.FUCTION_THREE_OUTPUT)) ioOutputNum = 3;
                else if(s.contains(NetSDK_SysControlString.FUCTION_FOUR_OUTPUT)) ioOutputNum = 4;
                else ioOutputNum = 1;
            }

            // Storage is assumed present unless the string says no_record, so a string with no
            // storage token at all yields true.
            if(s.contains("no_record")) {
                isStorageSupport = false;
            }
            else {
                isStorageSupport = true;
            }

            // These flags are only ever set, never cleared, so a later string without the token
            // leaves them true.
            if(s.contains("TPS_DEVICE")) {
                isTpsDevice = true;
            }

            if(s.contains("light_two_pwm")) {
                isTpsLightTwoPwmSupport = true;
            }
        }
        catch (Exception e)
        {
            // A null string throws on the first contains call, so no flag changes.
            e.printStackTrace();
        }
    }

    /**
     * Asks the device for its capability string over mSettingChn and passes cb the first element
     * inside MESSAGE_BODY, serialised without an XML declaration. It calls invokeService on the
     * channel directly rather than through TimeOutReTryUtil. The header carries mChannel. A null
     * mSettingChn throws inside the outer try, and cb then gets false.
     */
    public void getAbilityCaps(int chn, final ResultCallBack cb)
    {
        try
        {
            //1. compose xml
            String xml = generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", 1020, null);
            // String.getBytes() encodes with the platform default charset, while the reply below
            // is decoded as GBK.
            byte []xmlBuff = xml.getBytes();

            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{\n    \"args\":{\n");

            // The request is split into four Base64 fields, msg0 to msg3, of at most 1500 bytes
            // each, so up to 6000 bytes travel. A 3200-byte request gives 1500, 1500 and 200
            // bytes, and msg3 is an empty string because s becomes 0.
            byte []buff = new byte[1500];
            int offset = 0;
            for(int i=0; i<4; i++)
            {
                int s = xmlBuff.length - offset;
                if(s > 1500) s = 1500;
                System.arraycopy(xmlBuff, offset, buff, 0, s);
                jsonBuilder.append("\"msg"+i+"\":\""+Base64.encodeToString(buff, 0, s, 0)+"\",\n");
                offset += s;
            }
            // The JSON envelope names the MSG_EXCHANGE service and the channel's iotId.
            jsonBuilder.append("    },\n    \"identifier\":\"MSG_EXCHANGE\",\n    \"iotId\":\""+mSettingChn.getIotId()+"\"\n}");
            Log.i(TAG, "jsonBuilder: "+jsonBuilder.toString());

            mSettingChn.invokeService(jsonBuilder.toString(), new IPanelCallback()
            {
                @Override
                public void onComplete(boolean b, Object o)
                {
                    if(o instanceof AError)
                    {
                        AError _error = (AError) o;
                    }

                    // A failed invocation reports false with an empty string.
                    if (!b)
                    {
                        cb.onComplete(false, "");
                        return;
                    }

                    String xml = "";

                    try
                    {
                        // The reply's data field is itself a JSON string holding msg0 to msg3.
                        // Each is Base64-decoded, read as GBK and appended in order to rebuild the
                        // XML. A missing field throws, and cb then gets false.
                        JSONObject jsonObj = JSON.parseObject((String) o);
                        StringBuilder strbuilder = new StringBuilder();
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg0"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg1"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg2"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg3"), Base64.DEFAULT), "GBK"));
                        xml = strbuilder.toString();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        cb.onComplete(false, "");
                        return;
                    }

                    Log.i(TAG, mSettingChn.getIotId()+" xml :"+xml);
                    String returnXml = "";
                    // Only replies starting with an XML declaration are parsed; a reply that
                    // begins with unsupport reports false.
                    if(xml.startsWith("<?xml"))
                    {
                        try
                        {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));

                            NodeList nodeList = doc.getElementsByTagName("MESSAGE_HEADER");

                            Node headerNode = nodeList.item (0);
                            if(headerNode == null)
                            {
                                Log.i(TAG, "not find msg header in xml!!");
                            }

                            // If MESSAGE_HEADER is absent, the getAttribute calls below throw and
                            // the outer catch reports false. The attribute values are read but
                            // never stored.
                            Element elemHead = (Element) headerNode;
                            elemHead.getAttribute("Msg_type");
                            elemHead.getAttribute("Msg_code");
                            elemHead.getAttribute("Msg_flag");
                            elemHead.getAttribute("Msg_channel");

                            try
                            {
                                Node bodyNode = null;
                                NodeList nodeList_body = doc.getElementsByTagName("MESSAGE_BODY");
                                // Text nodes such as whitespace are skipped; the first element
                                // child of MESSAGE_BODY becomes the result.
                                if(nodeList_body.getLength() > 0)
                                {
                                    NodeList bodyList = ((Element)nodeList_body.item (0)).getChildNodes();
                                    for(int i=0; i< bodyList.getLength();i++)
                                    {
                                        Node node = bodyList.item(i);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            bodyNode = node;
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    Log.w(TAG, "msg body not found!");

                                    cb.onComplete(false, "");
                                }
                                if(bodyNode != null) {
                                    Element elemBody = (Element) bodyNode;
                                    final StringWriter writer = new StringWriter();
                                    // The Transformer serialises just that element with the
                                    // declaration omitted, so cb receives a bare XML fragment.
                                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                    transformer.transform(new DOMSource(elemBody), new StreamResult(new PrintWriter(writer)));
                                    returnXml = writer.toString();

                                    cb.onComplete(true, returnXml);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();

                                cb.onComplete(false, "");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                            cb.onComplete(false, "");
                        }
                    }
                    else if(xml.startsWith("unsupport"))
                    {
                        cb.onComplete(false, "");

                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();

            cb.onComplete(false, "");
        }
    }

    /**
     * Handles EventBus messages on the posting thread. Type 66305 carries a Wi-Fi scan list. Type
     * 12289 carries a device reply, dispatched by command code to the cached fields or to listener
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(EventMsg _event)
    {
        if(_event._msg_type == 66305)
        {
            CwWifiListEvent cw = (CwWifiListEvent) _event._msg_body;

            // An empty NetSDK_WifiApInfos is stored, which makes mWifiApInfos non-null for
            // isAllReady and the wait loops. The scanned entries go into wifilist, each with
            // authMode fixed to WPA2.
            wifilist.clear();
            mWifiApInfos = new NetSDK_WifiApInfos();
            for(CwWifiListEvent.WifiItem item : cw.WifiList)
            {
                WifiInfo wi = new WifiInfo();
                wi.ssid = item.WifiSsid;
                wi.authMode = "WPA2";
                wi.quality = item.WifiSignal;
                wifilist.add(wi);
            }

            // Sorts by descending quality; entries of equal quality keep their order because
            // Collections.sort is stable. Qualities 40, 90, 70 come out as 90, 70, 40.
            Collections.sort(wifilist, new Comparator<WifiInfo>() {
                @Override
                public int compare(WifiInfo o1, WifiInfo o2) {
                    if(o1.quality < o2.quality)
                        return 1;
                    else if(o1.quality == o2.quality)
                        return 0;
                    else
                        return -1;
                }
            });
            // Posts 12305 with an empty body; the 1050 case below posts the same after rebuilding
            // the list.
            EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
            return;
        }

        if(_event._msg_type == 12289)
        {
            try {
                EventMsg.LanSettingExchangeResult res = (EventMsg.LanSettingExchangeResult) _event._msg_body;
                // Replies built by P2PSendXml carry lUser 0, so every registered instance accepts
                // them. LAN replies bearing another instance's handle are dropped.
                if (res.lUser != 0 && res.lUser != mUserHandle) {
                    Log.d(TAG, "recv a msg not for us.");
                    return;
                }

                Log.i(TAG, "cmd: "+ res.cmd+" resp:" +res.response);
                switch (res.cmd) {
                    case 1020: {
                        // A flag of -1, which P2PSendXml sets for an unsupport answer, posts 12308
                        // with -1 and leaves mSysControlString null, so the waiting loops go on
                        // waiting or retry.
                        if(res.flag == -1)
                        {
                            EventBus.getDefault().post(EventMsg.NewMsg(12308, -1));
                            return;
                        }

                        // The capability flags are parsed before mSysControlString is assigned,
                        // because the workers treat a non-null string as the signal that the flags
                        // can be read. 12308 is then posted with 0.
                        NetSDK_SysControlString scs = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(res.response);
                        ParseSystemConfigString(scs.SystemConfigString);
                        mSysControlString = scs.SystemConfigString;
                        EventBus.getDefault().post(EventMsg.NewMsg(12308, 0));
                    }
                    break;

                    case 501: {
                        // m_video_config is written under GlobalData.ltApiLocker, the same lock
                        // the send methods hold while building and sending messages.
                        synchronized (GlobalData.ltApiLocker) {
                            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(res.response);
                        }
                        break;
                    }

                    case 502: {
                        m_audio_config = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(res.response);
                        break;
                    }

                    case 1031: {
                        m_media_capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(res.response);
                        break;
                    }

                    case 1014: {
                        mStorageInfo = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(res.response);
                        break;
                    }

                    // Set replies (523, 822, 829, 720, 1002, 1007, 1005, 420, 524) report success
                    // to the listener as soon as they arrive, without reading the reply body or
                    // flag.
                    case 523: {
                        mListener.OnSetStreamQualityResult(true);
                        break;
                    }

                    case 306: {
                        mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(res.response);
                        break;
                    }

                    case 400: {
                        mServerCfg = (NetSDK_ServerConfig) NetSDK_ServerConfig.fromXML(res.response);
                        break;
                    }

                    case 802: {
                        mMotionDetectAlarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(res.response);
                        break;
                    }

                    case 822: {
                        mListener.OnSetMotionSensitivityResult(true);
                        break;
                    }

                    case 808: {
                        mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(res.response);
                        break;
                    }
                    case 811: {
                        mTemperatureHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(res.response);
                        break;
                    }
                    case 816: {
                        netSDK_flameAndFlumesAlarm = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(res.response);
                        break;
                    }
                    case 829: {
                        mListener.OnSetPDSensitivityResult(true);
                        break;
                    }

                    case 700: {
                        mRecordConfig = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(res.response);
                        break;
                    }

                    case 720: {
                        mListener.OnSetRecordModeResult(true);
                        break;
                    }

                    // A fresh AP list replaces wifilist, keeping each entry's own authMode and
                    // quality, sorted the same way as in the scan-event path.
                    case 1050: {
                        wifilist.clear();
                        mWifiApInfos = NetSDK_WifiApInfos.fromXML(res.response);
                        for(NetSDK_WifiApInfos.WifiAp item : mWifiApInfos.apList)
                        {
                            WifiInfo wi = new WifiInfo();
                            wi.ssid = item.ssid;
                            wi.authMode = item.authMode;
                            wi.quality = item.quality;
                            wifilist.add(wi);
                        }

                        Collections.sort(wifilist, new Comparator<WifiInfo>() {
                            @Override
                            public int compare(WifiInfo o1, WifiInfo o2) {
                                if(o1.quality < o2.quality)
                                    return 1;
                                else if(o1.quality == o2.quality)
                                    return 0;
                                else
                                    return -1;
                            }
                        });
                        EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
                        break;
                    }

                    // After a Wi-Fi set reply, command 1027 is sent from CwUserClient.thread
                    // rather than from the posting thread, and 12306 is posted with true.
                    case 326: {
                        CwUserClient.thread.execute(new Runnable() {
                            @Override
                            public void run() {
                                P2PSystemControl(device, 1027, "");
                            }
                        });

                        EventBus.getDefault().post(EventMsg.NewMsg(12306, true));
                    }
                    break;
                    case 1002:
                        mListener.OnRestoreResult(true);
                        break;

                    case 1007:
                        mListener.OnRebootResult(true);
                        break;

                    case 1005:
                        mListener.OnSyncTimeResult(true);
                        break;

                    case 1017:
                        EventBus.getDefault().post(EventMsg.NewMsg(12307, true));
                        break;
                    case 420:
                        mListener.OnSetAlarmLinkageResult(true);
                        break;

                    case 1120:
                        new NetSDK_Set_Mtu();
                        // Stored for callers; the fetch loops never wait for this reply.
                        netSDK_set_mtu = (NetSDK_Set_Mtu) NetSDK_Set_Mtu.fromXML(res.response);
                        break;

                    case 524:
                    {
                        mListener.OnSetVideoCaptureResult(true);
                        break;
                    }

                    default:
                        break;
                }
            }
            catch (Exception e)
            {e.printStackTrace();}
        }
    }

    /**
     * Tears down in order: the timer and upload, the config worker, the heartbeat thread, the
     * PanelDevice, then the EventBus registration. The heartbeat interrupt sits in its own try, so
     * a null thread does not stop the remaining steps.
     */
    @Override
    public void stop()
    {
        stopCreateChannel();
        stopGetCfgThread();

        try
        {
            heartbeatTid.interrupt();
        }
        catch (Exception e)
        {}

        if(mSettingChn != null)
        {
            mSettingChn.uninit();
            mSettingChn = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Interrupts any running worker before starting a new one; the runnable is chosen by transport
     * mode.
     */
    private void startGetConfigAll()
    {
        stopGetCfgThread();

        if(mIsP2pTransMode)
            mGetCfgThread = new Thread(getLTCfgRunnable);
        else
            mGetCfgThread = new Thread(getCfgRunnable);
        mGetCfgThread.start();
    }

    /**
     * interrupt only asks the old thread to stop; it ends at its next sleep. The field is cleared
     * whether or not a thread existed.
     */
    private void stopGetCfgThread()
    {
        try
        {
            if(null != mGetCfgThread)
                mGetCfgThread.interrupt();
            mGetCfgThread = null;
        }catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * The narrowed modes are tested in the order stream-bit, Wi-Fi, storage, so when several flags
     * are set the first one wins. Stream-bit mode needs the media capability and video config,
     * Wi-Fi mode needs the Wi-Fi config and AP list, and storage mode needs only storage info.
     */
    @Override
    public boolean isAllReady()
    {
        if(mIsSetStreamBitOnly)
        {
            if(m_media_capability!=null && m_video_config!=null)
                return true;
            else
                return false;
        }
        if(mIsSetWifiOnly)
        {
            if(mWifiConfig!=null && mWifiApInfos!=null)
                return true;
            else
                return false;
        }
        if(mIsStorageMngOnly)
        {
            if(mStorageInfo!=null)
                return true;
            else
                return false;
        }

        if(mSysControlString == null)
        {
            Log.i(TAG, "mSysControlString not ready");
            return false;
        }

        // In the full mode the video config and media capability are always required, and each
        // optional item only when its support flag is set. A device with wifiSupport false and
        // isStorageSupport true needs mStorageInfo and mRecordConfig but not mWifiConfig. The &
        // operator on booleans evaluates both sides and gives the same result as &&.
        if(m_video_config==null || m_media_capability==null || (audioSupport & m_audio_config==null)
                || (mdSupport & mMotionDetectAlarmCfg==null) || (pdSuppport & mPersonDetectAlarmCfg==null) || (ftpEmailSupport & mServerCfg==null)
                ||  (tempHumilitySupport & mTemperatureHumilityAlarm==null)
                || (isStorageSupport & (mStorageInfo==null || mRecordConfig==null))
                || (wifiSupport & mWifiConfig==null))
        {
            // The logging below is diagnostic only; the return value is already decided.
            if(m_video_config == null)
            {
                Log.i(TAG, "m_video_config not ready");
            }
            if(m_audio_config==null)
            {
                Log.i(TAG, "m_audio_config not ready");
            }
            if(m_media_capability==null)
            {
                Log.i(TAG, "m_media_capability not ready");
            }
            if (mMotionDetectAlarmCfg==null)
            {
                Log.i(TAG, "mMotionDetectAlarmCfg not ready");
            }
            if ((pdSuppport & mPersonDetectAlarmCfg==null))
            {
                Log.i(TAG, "mPersonDetectAlarmCfg not ready");
            }
            if((ftpEmailSupport & mServerCfg==null))
            {
                Log.i(TAG, "mServerCfg not ready");
            }
            if(tempHumilitySupport & mTemperatureHumilityAlarm==null)
            {
                Log.i(TAG, "mTemperatureHumilityAlarm not ready");
            }
            if(mStorageInfo==null)
            {
                Log.i(TAG, "mStorageInfo not ready");
            }
            if(wifiSupport & mWifiConfig==null)
            {
                Log.i(TAG, "mWifiConfig not ready");
            }

            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Maps the stream's current bitrate onto 0 to 100 between the capability's minimum and maximum
     * bitrate. Only streams 0 and 1 are accepted, and any failure or out-of-range result returns
     * 50.
     */
    @Override
    public int getStreamQuality(int chn)
    {
        try
        {
            if(!isAllReady() || chn < 0 || chn > 1) return 50;

            NetSDK_Media_Capability.VideoCap cap = null;
            // The capability entry is matched on stream_type equal to the channel number as text.
            // cap is reset to null after each miss, so a full scan with no match leaves it null.
            Iterator<NetSDK_Media_Capability.VideoCap> iter_cap = m_media_capability.videoCaps.iterator();
            while (iter_cap.hasNext())
            {
                cap = iter_cap.next();
                if (cap.stream_type.equals(String.valueOf(chn)))
                {
                    break;
                }
                cap = null;
            }
            if (cap == null)
            {
                Log.e(TAG, "warn:this stream not found media capability!!");
                return 50;
            }

            int bitrate = -1;
            // The last encode entry for this stream wins. With none, bitrate stays -1 and the
            // percentage falls outside 0 to 100.
            Iterator<NetSDK_Media_Video_Config.EncodeConfig> iter_vc = m_video_config.encode.EncodeList.iterator();
            while (iter_vc.hasNext())
            {
                NetSDK_Media_Video_Config.EncodeConfig ec = iter_vc.next();
                if (ec.Stream.equals(String.valueOf(chn)))
                    bitrate = Integer.valueOf(ec.BitRate);
            }

            int maxKB = Integer.valueOf(cap.max_bit_rate);
            int minKB = Integer.valueOf(cap.min_bit_rate);

            // Integer arithmetic: with min 256, max 2048 and bitrate 1152, 100 × 896 / 1792 = 50.
            // Equal min and max divide by zero, and the catch turns that into 50.
            int percentage = 100 * (bitrate - minKB) / (maxKB - minKB);
            if (percentage >= 0 && percentage <= 100)
                return percentage;

            return 50;
        } catch (Exception e) {
            e.printStackTrace();
            return 50;
        }
    }

    @Override
    public boolean setStreamQuality(int chn, int percentage)
    {
        // Fails unless all required configs are present and chn is 0 or 1.
        if(!isAllReady() || chn < 0 || chn > 1) return false;

        NetSDK_Media_Capability.VideoCap cap = null;
        Iterator<NetSDK_Media_Capability.VideoCap> iter_cap = m_media_capability.videoCaps.iterator();
        while(iter_cap.hasNext())
        {
            cap = iter_cap.next();
            if(cap.stream_type.equals(String.valueOf(chn)))
            {
                break;
            }
            cap = null;
        }
        if(cap == null)
        {
            Log.e(TAG, "warn:this stream not found media capability!!");
            return false;
        }

        Iterator<NetSDK_Media_Video_Config.EncodeConfig> iter = m_video_config.encode.EncodeList.iterator();
        while(iter.hasNext())
        {
            NetSDK_Media_Video_Config.EncodeConfig ec = iter.next();
            if(!ec.Stream.equals(String.valueOf(chn)))
                continue;

            int maxKB = Integer.valueOf(cap.max_bit_rate);
            int minKB = Integer.valueOf(cap.min_bit_rate);

            // The inverse of getStreamQuality, with integer truncation: with min 256, max 2048 and
            // 50 percent, 1792 × 50 / 100 = 896, plus 256 gives 1152. A percentage above 100 or
            // below 0 lands outside the range and is rejected before anything is changed.
            int bitratePer = (maxKB - minKB) * percentage / 100;
            bitratePer += minKB;
            if(bitratePer < minKB || bitratePer > maxKB)
            {
                Log.e(TAG, "set bitrate not in range??");
                return false;
            }

            // The cached config is edited in place, so getStreamQuality reflects the new value
            // before the device confirms it.
            ec.BitRate = String.valueOf(bitratePer);
            if(mIsP2pTransMode)
            {
                m_video_config.addHead(true);
                // A P2P send returns true at once. The device's reply to 523 reaches Event, which
                // calls OnSetStreamQualityResult.
                P2PSetDevConfig(device, 523, m_video_config.getEncodeXMLString());
            }
            else
            {
                m_video_config.addHead(false);
                if(FunclibAgent.getInstance().SetDevConfig(mUserHandle, 523, m_video_config.getEncodeXMLString()) != 0)
                {
                    Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
                    return false;
                }
            }

            // Only the first matching encode entry is changed and sent.
            break;
        }

        return true;
    }

    @Override
    public VideoFlip getVideoFlip()
    {
        // With no capture config cached, the VideoFlip is returned with its default fields.
        // Otherwise HFlip and VFlip are parsed as integers, which throws on non-numeric text.
        VideoFlip vf = new VideoFlip();
        if(m_video_config != null && m_video_config.capture != null)
        {
            vf.hflip = Integer.valueOf(m_video_config.capture.HFlip);
            vf.vflip = Integer.valueOf(m_video_config.capture.VFlip);

            return vf;
        }
        return vf;
    }

    @Override
    public boolean setVideoFlip(VideoFlip vf)
    {
        // Writes both flips into the cached capture config and sends the whole capture XML with
        // command 524. Without a capture config nothing is sent and false is returned.
        if(m_video_config != null && m_video_config.capture != null)
        {
            m_video_config.capture.HFlip = String.valueOf(vf.hflip);
            m_video_config.capture.VFlip = String.valueOf(vf.vflip);

            m_video_config.addHead(false);
            if(mIsP2pTransMode)
            {
                P2PSetDevConfig(device, 524, m_video_config.getCaptureXMLString());
            }
            else
            {
                if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString()) != 0) {
                    Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public int getForctAntiflicker()
    {
        // Returns 0 when the config is absent or the value is not numeric.
        int antiflickerType = 0;
        try
        {
            antiflickerType = Integer.valueOf(m_video_config.capture.ForctAntiflicker);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return antiflickerType;
    }

    @Override
    public boolean setForctAntiflicker(int chn)
    {
        // Stores the given value as ForctAntiflicker and resends the capture XML with 524.
        // m_video_config and its capture must already be cached.
        m_video_config.capture.ForctAntiflicker = String.valueOf(chn);
        m_video_config.addHead(false);
        if(mIsP2pTransMode)
        {
            P2PSetDevConfig(device, 524, m_video_config.getCaptureXMLString());
        }
        else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public int getMotionSensitivity()
    {
        // Returns 0 when detection is disabled, the stored sensitivity otherwise, and 80 when the
        // config is missing or the value is not numeric.
        try
        {
            if(mMotionDetectAlarmCfg.Enable.equals("0"))
                return 0;

            return Integer.valueOf(mMotionDetectAlarmCfg.Sensitivity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 80;
    }

    @Override
    public boolean setMotionSensitivity(int sensitivity)
    {
        // A value from 1 to 100 enables detection; anything else, including 0, disables it and
        // leaves sensitivity and threshold untouched. The threshold falls as sensitivity rises: 90
        // or more gives 10, 80–89 gives 15, 70–79 gives 20, 60–69 gives 25, and below 60 gives 30.
        // For example, 85 sends Sensitivity 85 with AlarmThreshold 15.
        if(sensitivity > 0 && sensitivity <= 100)
        {
            mMotionDetectAlarmCfg.Enable = "1";
            mMotionDetectAlarmCfg.Sensitivity = String.valueOf(sensitivity);

            int alarmThreshold = 30;
            if(sensitivity >= 90)
                alarmThreshold = 10;
            else if(sensitivity >= 80)
                alarmThreshold = 15;
            else if(sensitivity >= 70)
                alarmThreshold = 20;
            else if(sensitivity >= 60)
                alarmThreshold = 25;

            mMotionDetectAlarmCfg.AlarmThreshold = String.valueOf(alarmThreshold);
        }
        else
        {
            mMotionDetectAlarmCfg.Enable = "0";
        }

        // mMotionDetectAlarmCfg must already be cached. The whole config goes out with command
        // 822, and its reply triggers OnSetMotionSensitivityResult in Event.
        mMotionDetectAlarmCfg.addHead(false);
        if(mIsP2pTransMode)
        {
            P2PSetDevConfig(device, 822, mMotionDetectAlarmCfg.toXMLString());
        }
        else
        {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 822, mMotionDetectAlarmCfg.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public int getPDSensitivity()
    {
        try
        {
            // Person detection is treated as on or off only: 0 when both day and night are
            // disabled, a fixed 80 otherwise, and 0 when the config is missing.
            if(mPersonDetectAlarmCfg.EnableDay.equals("0") && mPersonDetectAlarmCfg.EnableNight.equals("0"))
            {
                return 0;
            }
            else
            {
                return 80;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean setPDSensitivity(int sensitivity)
    {
        // Any positive value enables both day and night detection; the value itself is not stored.
        if(sensitivity > 0)
        {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
        }
        else
        {
            mPersonDetectAlarmCfg.EnableDay = "0";
            mPersonDetectAlarmCfg.EnableNight = "0";
        }

        mPersonDetectAlarmCfg.addHead(false);
        if(mIsP2pTransMode)
        {
            P2PSetDevConfig(device, 829, mPersonDetectAlarmCfg.toXMLString());
        }
        else
        {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 829, mPersonDetectAlarmCfg.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_ALARM_PD fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public List<StorageInfo> getStorageInfo()
    {
        // mStorageInfo must have arrived, because its list is read outside the try. Entries whose
        // fields fail to parse are skipped one at a time.
        List<StorageInfo> stlist = new ArrayList<StorageInfo>();
        Iterator<NetSDK_Storage_Info.DeviceInfo> iter = mStorageInfo.m_dev_list.iterator();
        NetSDK_Storage_Info.DeviceInfo di = null;
        while (iter.hasNext())
        {
            try {
                di = iter.next();
                StorageInfo si = new StorageInfo();
                si.DevName = di.DevName;
                si.Status = di.Status;
                si.Mounted = di.Mounted.equals("0") ? false : true;
                si.Total = Integer.valueOf(di.Total);
                si.Free = Integer.valueOf(di.Free);

                // Entries with no capacity are dropped. Free space above the total, or at zero,
                // marks the device unmounted: Total 0 is dropped, while Total 1000 with Free 0 is
                // kept as unmounted.
                if (si.Total > 0) {
                    if (si.Free > si.Total || si.Free <= 0)
                        si.Mounted = false;

                    stlist.add(si);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stlist;
    }

    @Override
    public int getRecordMode()
    {
        // The mode is derived by RecordMode from the cached mRecordConfig.
        return RecordMode.getRecordMode(mRecordConfig);
    }

    @Override
    public boolean setRecordMode(int mode)
    {
        // Mode 0 turns local recording off, mode 1 records on schedule only, and mode 2 records on
        // motion only. Any other mode sends the cached config unchanged.
        if(mode == 0)
        {
            mRecordConfig.common.LocalEnable = "0";
        }
        else if(mode == 1)
        {
            mRecordConfig.common.LocalEnable = "1";
            mRecordConfig.motionDetectRecord.LocalStore = "0";
            mRecordConfig.scheduleRecord.LocalStore = "1";
            // The old schedule is replaced by a single Workday with Day 7 that spans 00:00:00 to
            // 23:59:59.
            mRecordConfig.scheduleRecord.EnableTimeList.clear();

            NetSDK_RecordConfig.Workday wd = new NetSDK_RecordConfig.Workday();
            wd.Day = "7";
            NetSDK_RecordConfig.Workday.TimeSpan ts = new NetSDK_RecordConfig.Workday.TimeSpan();
            ts.StartTime = "00:00:00";
            ts.EndTime = "23:59:59";
            wd.mTimespans.add(ts);

            mRecordConfig.scheduleRecord.EnableTimeList.add(wd);
        }
        else if(mode == 2)
        {
            mRecordConfig.common.LocalEnable = "1";
            mRecordConfig.scheduleRecord.LocalStore = "0";
            mRecordConfig.motionDetectRecord.LocalStore = "1";
        }

        mRecordConfig.addHead(false);
        if(mIsP2pTransMode)
        {
            P2PSetDevConfig(device, 720, mRecordConfig.toXMLString());
        }
        else
        {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 720, mRecordConfig.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_RECORD_CONFIG fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean syncTime(Locale locale)
    {
        // The time XML comes from NetSDK_SyncTime built for the given locale. Completion arrives
        // as 1005 in Event, which calls OnSyncTimeResult.
        NetSDK_SyncTime st = new NetSDK_SyncTime(locale);
        if(mIsP2pTransMode)
        {
            P2PSystemControl(device, 1005, st.toXmlString());
        }
        else
        {
            if(FunclibAgent.getInstance().SystemControl(mUserHandle, 1005, st.toXmlString()) != 0)
            {
                Log.e(TAG, "send CMD_SET_SYSTEM_TIME fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean rebootDevice()
    {
        // P2P mode returns true at once; LAN mode fails on a nonzero SystemControl return. The
        // 1007 reply triggers OnRebootResult.
        if(mIsP2pTransMode)
        {
            P2PSystemControl(device, 1007, "");
        }
        else
        {
            if(FunclibAgent.getInstance().SystemControl(mUserHandle, 1007, "") != 0)
            {
                Log.e(TAG, "send CMD_CONFIG_REBOOT_DEVICE fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean restoreDevice(boolean retainNetwork)
    {
        // retain is network when retainNetwork is true and - otherwise, so true gives
        // <REQUEST_PARAM retain="network" />.
        String strReq = "<REQUEST_PARAM retain=\"%s\" />";
        String strPartReq = String.format(strReq,retainNetwork?"network":"-");

        if(mIsP2pTransMode)
        {
            P2PSystemControl(device, 1002, strPartReq);
        }
        else
        {
            if(FunclibAgent.getInstance().SystemControl(mUserHandle, 1002, strPartReq) != 0)
            {
                Log.e(TAG, "send CMD_CONFIG_RESTORE fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public String getCurrWifiSSID()
    {
        try
        {
            // Returns the SSID from the cached Wi-Fi config, or an empty string when none has
            // arrived.
            return mWifiConfig.ESSID;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean refreshWifiListRequest()
    {
        // Requests a new AP scan with command 1050. Event rebuilds wifilist and posts 12305, so
        // the list only changes after that reply.
        if(mIsP2pTransMode)
        {
            P2PSystemControl(device, 1050, null);
        }
        else
        {
            if(FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "") != 0)
            {
                Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                return false;
            }
        }

        return true;
    }

    @Override
    public List<WifiInfo> getWifiList()
    {
        // Returns the same list object that Event clears and refills.
        return wifilist;
    }

    @Override
    public boolean setWifiConfig(String authMode, String ssid, String password)
    {
        // Nothing is sent until the Wi-Fi config has arrived.
        if(mWifiConfig != null)
        {
            mWifiConfig.Enable = "1";
            mWifiConfig.DHCP = "1";
            mWifiConfig.ESSID = ssid;
            // SHARED and WEPAUTO select WEP with the password as the key, and OPEN turns
            // encryption off. Every other mode stores the password as the WPA key and leaves
            // EncryptType as it was.
            if(authMode.equals("SHARED") || authMode.equals("WEPAUTO"))
            {
                mWifiConfig.encrypt.Enable = "1";
                mWifiConfig.encrypt.EncryptType = "wep";
                mWifiConfig.encrypt.wep.KeyValue = password;
            }
            else if(authMode.equals("OPEN"))
            {
                mWifiConfig.encrypt.Enable = "0";
            }
            else
            {
                mWifiConfig.encrypt.Enable = "1";
                mWifiConfig.encrypt.wpa.KeyValue = password;
            }

            mWifiConfig.addHead(false);
            if(mIsP2pTransMode)
            {
                // The 326 reply makes Event send 1027 and post 12306.
                P2PSetDevConfig(device, 326, mWifiConfig.toXMLString());
            }
            else
            {
                Log.i(TAG, "send wifi config, ssid:" + ssid);
                if(FunclibAgent.getInstance().SetDevConfig(mUserHandle, 326, mWifiConfig.toXMLString()) != 0)
                {
                    Log.e(TAG, "send CMD_SET_NETWORK_WIFI_CONFIG fail!");
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Routes the same way as P2PSystemControl, but logs the outgoing XML first and does nothing in
     * LAN mode.
     */
    public void P2PSystemControl2(DeviceManager.Device dev, int cmd, String args)
    {
        if (mIsP2pTransMode) {
            Log.i(TAG, "send manu:"+generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args).toString());
            synchronized (GlobalData.ltApiLocker) {
                if (dev == null) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args).getBytes());
                } else if (dev.devType == 1) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args).getBytes());
                } else {
                    // sendXmlCmd packs the message itself, as the device reads it.
                    new DataChannelEx(dev).sendXmlCmd(generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a PTZ_CONTROL_MESSAGE with the same routing as P2PSystemControl. In LAN mode it falls
     * back to SystemControl and ignores the return value.
     */
    public void P2PPtzSystemControl(DeviceManager.Device dev, int cmd, String args)
    {
        if (mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                if (dev == null) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "PTZ_CONTROL_MESSAGE", cmd, args).getBytes());
                } else if (dev.devType == 1) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "PTZ_CONTROL_MESSAGE", cmd, args).getBytes());
                } else
                    new DataChannelEx(dev).sendXmlCmd(generateAJNormalConfigString(mChannel, "PTZ_CONTROL_MESSAGE", cmd, args), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                        }
                    });
            }
        }
        else
        {
            FunclibAgent.getInstance().SystemControl(mUserHandle, cmd, args);
        }
    }

    /**
     * Main sender for system-control commands. A null device or devType 1 goes through P2PSendXml
     * on mSettingChn, with the reply reaching Event as a 12289 message; other device types use
     * DataChannelEx with an empty response handler. The shared lock serialises sends across
     * threads. In LAN mode the SystemControl return is ignored, which is why the setters call
     * FunclibAgent directly when they need to report failure.
     */
    public void P2PSystemControl(DeviceManager.Device dev, int cmd, String args)
    {
        if (mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                if (dev == null) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args).getBytes());
                } else if (dev.devType == 1) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args).getBytes());
                } else
                    new DataChannelEx(dev).sendXmlCmd(generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, args), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                        }
                    });
            }
        }
        else
        {
            FunclibAgent.getInstance().SystemControl(mUserHandle, cmd, args);
        }
    }

    /**
     * Like P2PSystemControl but with SYSTEM_CONFIG_GET_MESSAGE. Only devType 2 uses DataChannelEx,
     * and any device type other than 1 or 2 sends nothing. In LAN mode GetDevConfig takes no body,
     * so args is dropped.
     */
    public void P2PGetDevConfig(DeviceManager.Device dev, int cmd, String args)
    {
        if (mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                if (dev == null) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", cmd, args).getBytes());
                } else if (dev.devType == 1) {
                    P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", cmd, args).getBytes());
                } else if (dev.devType == 2)
                    new DataChannelEx(dev).sendXmlCmd(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", cmd, args), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                        }
                    });
            }
        }
        else
        {
            FunclibAgent.getInstance().GetDevConfig(mUserHandle, cmd);
        }
    }

    /**
     * Over the panel channel, set messages are converted with TranscodeUtils.utf8ToGb2312 before
     * sending, matching the GB2312 declaration in the header. Get and control messages use
     * String.getBytes() instead.
     */
    public void P2PSetDevConfig(DeviceManager.Device dev, int cmd, String args)
    {
        if (mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                if (dev == null) {
                    P2PSendXml(mSettingChn, TranscodeUtils.utf8ToGb2312(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", cmd, args)));
                } else if (dev.devType == 1) {
                    P2PSendXml(mSettingChn, TranscodeUtils.utf8ToGb2312(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", cmd, args)));
                } else
                    new DataChannelEx(dev).sendXmlCmd(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", cmd, args), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                        }
                    });
            }
        }
        else
        {
            FunclibAgent.getInstance().SetDevConfig(mUserHandle, cmd, args);
        }
    }

    @Override
    public boolean formatStorage(String devName) {
        // devName is placed into the attribute verbatim. The 1017 reply makes Event post 12307
        // with true.
        String cmdXml = "<REQUEST_PARAM DevName=\"" + devName + "\" />";

        if (mIsP2pTransMode) {
            P2PSystemControl(device, 1017, cmdXml);
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1017, cmdXml) != 0) {
                Log.e(TAG, "send CMD_STORAGE_DEVICE_FORMAT fail!");
                return false;
            }
        }

        return true;
    }

    public int getChannel()
    {
        return mChannel;
    }

    public void setChannel(int chn)
    {
        // Affects only messages built after the change.
        mChannel = chn;
    }

    public static boolean isPlayBackSendXml = false;

    public static void P2PSendXml(PanelDevice panelDevice, byte []xmlBuf)
    {
        // Channel -1 appears only in the channel field of an unsupport reply event.
        P2PSendXml(panelDevice, -1, xmlBuf);
    }

    /**
     * Wraps up to 6000 bytes of XML in the MSG_EXCHANGE JSON, invokes it through TimeOutReTryUtil,
     * and turns the device's answer into a 12289 EventBus message for Event. The reply is rebuilt
     * from msg0 to msg3 and decoded as GBK; its MESSAGE_HEADER supplies the command code, flag and
     * channel.
     */
    public static void P2PSendXml(PanelDevice panelDevice, int chn, byte []xmlBuf)
    {
        try
        {
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{\n    \"args\":{\n");
            byte[] buff = new byte[1500];

            int offset = 0;
            // The same four-field split as getAbilityCaps. An 8000-byte buffer fills all four
            // fields with 1500 bytes each, and the remaining 2000 bytes are not included.
            for (int i = 0; i < 4; i++)
            {
                int s = xmlBuf.length - offset;
                if (s > 1500) s = 1500;
                System.arraycopy(xmlBuf, offset, buff, 0, s);
                jsonBuilder.append("\"msg" + i + "\":\"" + Base64.encodeToString(buff, 0, s, 0) + "\",\n");
                offset += s;
            }
            jsonBuilder.append("    },\n    \"identifier\":\"MSG_EXCHANGE\",\n    \"iotId\":\"" + panelDevice.getIotId() + "\"\n}");
            Log.i(TAG, "jsonBuilder: " + jsonBuilder);
            // PTZ messages go out with flag 0, all others with flag 3
            int flag = 0;
            if(!(new String(xmlBuf, StandardCharsets.UTF_8)).contains("PTZ_CONTROL_MESSAGE"))
            {
                flag = 3;
            }
            // A new TimeOutReTryUtil is created for each message, bound to the panel's iotId, and
            // the flag chosen above is passed as its last argument.
            TimeOutReTryUtil panelUtil = new TimeOutReTryUtil(P2PApplication.getInstance(), panelDevice.getIotId(), panelDevice);
            panelUtil.invokeService(jsonBuilder.toString(), new IPanelCallback()
            {
                @Override
                public void onComplete(boolean b, Object o)
                {
                    if (o instanceof AError)
                    {
                        AError _error = (AError) o;
                    }

                    // A failed invocation produces no event, so the waiting loops simply run out
                    // of time.
                    if (!b) return;

                    String xml = "";

                    try
                    {
                        JSONObject jsonObj = JSON.parseObject((String) o);
                        StringBuilder strbuilder = new StringBuilder();
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg0"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg1"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg2"), Base64.DEFAULT), "GBK"));
                        strbuilder.append(new String(Base64.decode(JSON.parseObject(jsonObj.getString("data")).getString("msg3"), Base64.DEFAULT), "GBK"));
                        xml = strbuilder.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.i(TAG, panelDevice.getIotId() + " xml :" + xml);
                    String returnXml = "";
                    if (xml.startsWith("<?xml")) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));

                            String code = "";
                            // This local String flag shadows the outer int flag inside the
                            // callback; here it holds the reply's Msg_flag text.
                            String flag = "";
                            String channel = "";

                            NodeList nodeList = doc.getElementsByTagName("MESSAGE_HEADER");

                            Node headerNode = nodeList.item(0);
                            if (headerNode == null) {
                                Log.i(TAG, "not find msg header in xml!!");
                            }

                            Element elemHead = (Element) headerNode;
                            elemHead.getAttribute("Msg_type");
                            code = elemHead.getAttribute("Msg_code");
                            flag = elemHead.getAttribute("Msg_flag");
                            channel = elemHead.getAttribute("Msg_channel");

                            try {
                                Node bodyNode = null;
                                NodeList nodeList_body = doc.getElementsByTagName("MESSAGE_BODY");
                                if (nodeList_body.getLength() > 0) {
                                    NodeList bodyList = ((Element) nodeList_body.item(0)).getChildNodes();
                                    for (int i = 0; i < bodyList.getLength(); i++) {
                                        Node node = bodyList.item(i);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            bodyNode = node;
                                            break;
                                        }
                                    }

                                    // A body with no element child still posts a reply with an
                                    // empty response, so answers that carry only a header reach
                                    // Event.
                                    if (bodyNode == null) {
                                        EventMsg.LanSettingExchangeResult res = new EventMsg.LanSettingExchangeResult();

                                        res.lUser = 0;
                                        // Only the low 24 bits of Msg_code are kept; a code of
                                        // 16778236 (0x010003FC) becomes 1020.
                                        res.cmd = Integer.parseInt(code)&0xFFFFFF;
                                        res.response = "";
                                        // A missing or non-numeric flag or channel leaves that
                                        // event field unset.
                                        try {
                                            res.flag = Integer.parseInt(flag);
                                        } catch (Exception e) {
                                        }
                                        try {
                                            res.channel = Integer.parseInt(channel);
                                        } catch (Exception e) {
                                        }

                                        EventBus.getDefault().post(EventMsg.NewMsg(12289, res));
                                    } else {
                                        Element elemBody = (Element) bodyNode;
                                        final StringWriter writer = new StringWriter();
                                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                        transformer.transform(new DOMSource(elemBody), new StreamResult(new PrintWriter(writer)));
                                        returnXml = writer.toString();

                                        EventMsg.LanSettingExchangeResult res = new EventMsg.LanSettingExchangeResult();

                                        res.lUser = 0;
                                        res.cmd = Integer.parseInt(code)&0xFFFFFF;
                                        // Only this path records the iotId on the event.
                                        res.iotid = panelDevice.getIotId();
                                        try {
                                            res.flag = Integer.parseInt(flag);
                                        } catch (Exception e) {
                                        }
                                        try {
                                            res.channel = Integer.parseInt(channel);
                                        } catch (Exception e) {
                                        }
                                        res.response = returnXml;

                                        EventBus.getDefault().post(EventMsg.NewMsg(12289, res));
                                    }
                                } else {
                                    Log.w(TAG, "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (xml.startsWith("unsupport")) {
                        // An unsupport answer is reported as command 1020 with flag -1, whatever
                        // command was sent; Event treats it as the capability string being
                        // unavailable.
                        EventMsg.LanSettingExchangeResult res = new EventMsg.LanSettingExchangeResult();
                        res.lUser = 0;
                        res.cmd = 1020;
                        res.flag = -1;
                        res.channel = chn;
                        res.response = "";

                        EventBus.getDefault().post(EventMsg.NewMsg(12289, res));
                    }
                }
            }, flag);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The current MP3 upload worker. A new upload interrupts the previous one, and
     * stopCreateChannel interrupts it as well.
     */
    Thread mUploadThread = null;
    /**
     * In P2P mode, interrupts any previous upload under the shared lock and starts
     * MyUploadMp3FileRunnable on a new thread. In LAN mode, FunclibAgent.UploadOEMMp3 performs the
     * whole transfer.
     */
    public void P2PUploadMp3File(String filepath)
    {
        if(mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                if (mUploadThread != null) {
                    mUploadThread.interrupt();
                    mUploadThread = null;
                }

                mUploadThread = new Thread(new MyUploadMp3FileRunnable(filepath));
                mUploadThread.start();
            }
        }
        else
        {
            FunclibAgent.getInstance().UploadOEMMp3(mUserHandle, filepath);
        }
    }

    /**
     * Streams a local file to the device as 4096-byte XML chunks, then deletes the file and posts
     * 65808 with true.
     */
    class MyUploadMp3FileRunnable implements Runnable
    {
        String mPath;

        public MyUploadMp3FileRunnable(String path)
        {
            mPath = path;
        }

        @Override
        public void run()
        {
            File file = new File(mPath);
            long filesize = file.length();
            boolean isFinished = true;
            // A missing file posts 65808 right away, also with true.
            if(!file.exists()) {
                EventBus.getDefault().post(EventMsg.NewMsg(65808, isFinished));
                return;
            }

            String xmlCmd = NetSDK_FileTransport.getStartSendXmlBody(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, mPath, filesize);
            // Announces the transfer and its size with command 1022, then waits 2 s before sending
            // the first chunk.
            P2PSystemControl(device, 1022, xmlCmd);
            BufferedInputStream bis = null;
            try
            {
                Thread.sleep(2000);
                bis =  new BufferedInputStream(new FileInputStream(file));
                long offset = 0;
                final int BUF_SIZE = 4096;
                byte []buf = new byte[BUF_SIZE];
                while(offset < filesize) {

                    int readlen = 0;
                    // Fills the buffer completely unless end of file comes first, so every chunk
                    // except the last is 4096 bytes.
                    while(true) {
                        int len = bis.read(buf, readlen, BUF_SIZE - readlen);
                        if (len < 0) {
                            break;
                        } else {
                            readlen += len;
                            if (readlen == BUF_SIZE)
                                break;
                        }
                    }

                    if(readlen == 0) break;

                    // Each chunk carries its byte offset and is followed by a 100 ms pause. A
                    // 10000-byte file goes out as 4096 bytes at 0, 4096 at 4096 and 1808 at 8192,
                    // then an empty chunk at 10000 marks the end.
                    byte []xmlcmd = NetSDK_FileTransport.getSendDataXml(mChannel, offset, buf, readlen);

                    P2PSendXml(mSettingChn, xmlcmd);
                    Thread.sleep(100);

                    offset += readlen;
                }

                byte []xmlcmd = NetSDK_FileTransport.getSendDataXml(mChannel, offset, buf, 0);

                P2PSendXml(mSettingChn, xmlcmd);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try { if (bis != null) bis.close(); } catch (Exception e) {}
            }

            // Runs after an exception too, so the file is deleted and completion posted even when
            // the transfer stopped partway.
            new File(mPath).delete();
            EventBus.getDefault().post(EventMsg.NewMsg(65808, isFinished));
        }

        @Subscribe (threadMode = ThreadMode.MAIN)
        public void Event(EventMsg _event)
        {
            if(_event._msg_type == 12289)
            {
                EventMsg.LanSettingExchangeResult res = (EventMsg.LanSettingExchangeResult) _event._msg_body;
                Log.d(TAG, "Get" + res.response);
            }
        }
    }

    /**
     * Builds the envelope every request uses: header attributes Msg_type, Msg_code, Msg_flag
     * (always 0) and Msg_channel, then the body. A null body gives an empty MESSAGE_BODY element;
     * otherwise the body text is inserted verbatim between spaces. For example, channel 0,
     * SYSTEM_CONTROL_MESSAGE, 1020 and a null body give Msg_code="1020", Msg_channel="0" and
     * <MESSAGE_BODY/>.
     */
    public static String generateAJNormalConfigString(int chn, String type, int cmd, String body)
    {
        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>\n");
        b.append("<MESSAGE_HEADER\n");
        b.append("Msg_type=\""+type+"\"\n");
        b.append("Msg_code=\""+ cmd +"\"\n");
        b.append("Msg_flag=\"0\"\n");
        b.append("Msg_channel=\""+ chn +"\"/>\n");
        b.append(body == null ? "<MESSAGE_BODY/>" : "<MESSAGE_BODY> " + body + " </MESSAGE_BODY>\n");
        b.append("</XML_TOPSEE>");
        return b.toString();
    }

}
