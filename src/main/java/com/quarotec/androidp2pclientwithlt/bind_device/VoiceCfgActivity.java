/*
 * Runs one step of device binding by sound: after a short countdown the user starts the signal,
 * and the screen then waits for a device that was not already on the LAN. The Alink local
 * discovery listener records the devices seen before the start so they can be skipped, and takes
 * the first unseen device name afterwards as the new gid. When the private-SDK LAN search reports
 * an entry with that gid and a usable IP, a background thread logs in briefly and pushes a time
 * setting. It then posts the entry back to the main thread, which opens BindDevFinalActivity with
 * the gid and credentials and closes this screen. Both searches, the countdown timer and the wave
 * thread share this activity's fields and are torn down in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.raderView.VoiceLineView;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCfgActivity extends AppCompatActivity implements View.OnClickListener, SearchIPCEngine.OnIPCSearchedListener{

    private static final String TAG = "VoiceCfgActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.btn_next)
    StateButton btn_next;
    @BindView(R.id.voicLine)
    VoiceLineView voiceLineView;


    /**************variable for binding************************/
    Typeface mIconfont;
    /**
     * Holds the current wave-animation worker so that stopVoicePlay can end it; null until the
     * first press of btn_next.
     */
    MyVoicePlayRunable mVoicePlayRun = null;
    /*****************variable for checking**********************************/
    ArrayList<String> mGidIgnore = new ArrayList<String>();//Ignore all gid when start send sound wave signal
    /**
     * Private-SDK LAN search; its results arrive in OnIPCSearched.
     */
    SearchIPCEngine mIpcSearchEngine = null;
    /**
     * Countdown in one-second ticks before btn_next may be pressed; reset to 6 in onStart.
     */
    int mSearchWait = 6;
    /**
     * Switches the discovery listener from recording devices to ignore over to picking the new
     * device; set only when btn_next is pressed.
     */
    boolean mIsWaitNewDev = false;
    Timer mTimer = null;
    /**
     * Device name taken from the first discovery result not in mGidIgnore after sending starts;
     * OnIPCSearched matches LAN entries against it.
     */
    String mGidOfNewDevice = null;
    /**
     * Guards OnIPCSearched so the login and hand-off thread starts once, even if the same entry is
     * reported again.
     */
    boolean mIsDevFound = false;

    static {
        // Loads the native library when the class is first used, before any instance exists.
        System.loadLibrary("voiceRecog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cfg);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.step3));
        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_next.setEnabled(false);

        int[] mSignalInterval = new int[19];
        for(int i =0; i < mSignalInterval.length; ++i) {
            mSignalInterval[i]=4000+i*150;
        }

        mIpcSearchEngine = SearchIPCEngine.newInstance(this);
        mIpcSearchEngine.setListener(this);
        mIpcSearchEngine.startSearch();

        // Discovery started here, before the user presses btn_next, so that devices already online
        // land in mGidIgnore and are not taken for the new device.
        LocalDeviceMgr.getInstance().startDiscovery(this, EnumSet.of(DiscoveryType.LOCAL_ONLINE_DEVICE), null,onLanSearchListener);

        // Posts a tick event every second from the timer thread; Event handles it on the main
        // thread to drive the countdown on btn_next.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(EventMsg.NewMsg(65797,""));
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each teardown step has its own try so that one failure does not skip releasing the
            // others.
            mTimer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }

        // close local search engine
        try {
            mIpcSearchEngine.release();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // stopVoicePlay already catches the failure when no worker was ever started.
            stopVoicePlay();
        }catch (Exception e){
            e.printStackTrace();
        }

        LocalDeviceMgr.getInstance().stopDiscovery();//停止搜索

        voiceLineView.stopWave();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the button unless a signal has already been started, so returning to the
        // screen mid-wait does not allow a second start.
        if (!mIsWaitNewDev) {
            btn_next.setEnabled(true);
            btn_next.setText(R.string.start_send_signal);
        }
        mSearchWait = 6;
        SystemInfoUtil.adjustMediaVolume(this);//媒体声音音量
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are consumed and change the media stream volume, so the signal loudness
        // can be adjusted on this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        // Three event types arrive here: 65796 carries a wave volume, 65797 is the countdown tick,
        // and 65798 carries the matched LAN entry.
        switch (msg._msg_type){
            case 65796:
                int volume = (Integer)msg._msg_body;
                voiceLineView.setVolume(volume);
                break;
            case 65797:
                {
                    String tip = null;
                    // Pre-decrement: starting from 6, ticks show 5, 4, 3, 2, 1, and the sixth tick
                    // reaches 0, which enables the button and stops the timer.
                    if(0 < --mSearchWait) {
                        tip = getString(R.string.tip_waitting) + mSearchWait;
                        btn_next.setText(tip);
                        btn_next.setEnabled(false);
                    }else {
                        btn_next.setText(R.string.start_send_signal);
                        btn_next.setEnabled(true);
                        mTimer.cancel();
                    }
                }
            break;

            case 65798: {
                NetSDK_IPC_ENTRY entryFromIPC = (NetSDK_IPC_ENTRY) msg._msg_body;
                String username = "admin";
                String password = "123456";
                // Uses the first account reported by the device when there is one; otherwise the
                // fixed defaults above are passed on.
                if (entryFromIPC.getUserCfg().getCount() > 0) {
                    NetSDK_UserAccount account = entryFromIPC.getUserCfg().getAccounts()[0];
                    username = account.getUserName();
                    password = account.getPassword();
                }
                Log.i(TAG, "New device of gid:" + entryFromIPC.getP2PID());
                Log.i(TAG, "username:" + username);
                Intent it = new Intent(VoiceCfgActivity.this, BindDevFinalActivity.class);
                it.putExtra(BindDevFinalActivity.ARG_BIND_GID, entryFromIPC.getP2PID());
                it.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, username);
                it.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, password);
                ActivityUtils.startActivity(it);
                // Closing here runs onDestroy, which stops both searches and the wave thread.
                finish();
            }
            break;
        }
    }

    void startVoicePlay(){
        // Stops any earlier worker first so that two threads never post wave volumes together.
        stopVoicePlay();
        mVoicePlayRun = new MyVoicePlayRunable();
        new Thread(mVoicePlayRun).start();
    }

    void stopVoicePlay(){
        try {
            // Only clears the flag; the worker notices it after its current burst ends.
            mVoicePlayRun.Stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drives the wave animation by posting random volume events, repeating bursts until Stop is
     * called.
     */
    class MyVoicePlayRunable implements Runnable {
        boolean mIsPlaying = true;

        public void Stop(){
            mIsPlaying = false;
        }

        public void run() {
            try {
                Log.d(TAG, "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            int len = GlobalData.wificfg_wifi_ssid.length() + GlobalData.wificfg_wifi_password.length();

            // Burst length in seconds grows with the SSID plus password length. For example, 8 +
            // 12 = 20 characters gives 20/5 + 9 = 13 s. Values over 30 s are cut to 30.
            int timeTotal = len/5 + 9;
            if(timeTotal > 30)  timeTotal = 30;

            // The flag is checked only after a whole burst, so the thread can run up to one more
            // burst after Stop.
            do{
                try{
                    // One event every 40 ms, so a 13 s burst posts 13000/40 = 325 volume events.
                    int times = timeTotal*1000 / 40;
                    // Fixed seed: each burst replays the same volume sequence from 0 to 99.
                    Random r = new Random(47);
                    int volume = 0;
                    while(times-- > 0) {
                        Thread.sleep(40);// 每隔40ms post一次，刷新UI
                        volume = r.nextInt(100);
                        EventBus.getDefault().post(EventMsg.NewMsg(65796, volume));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } while(mIsPlaying);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
            break;
            case R.id.btn_next:
                btn_next.setEnabled(false);
                btn_next.setText(R.string.tip_waitting);
                voiceLineView.startWave();
                // From here on, the discovery listener stops filling the ignore list and starts
                // looking for a new device name.
                mIsWaitNewDev = true;
                startVoicePlay();
                break;
        }
    }

    @Override
    public void OnIPCSearched(final NetSDK_IPC_ENTRY ipc_entry) {
        Log.d(TAG, "Private sdk Lan found:" + ipc_entry.getP2PID());
        // Entries without an assigned address cannot be logged into, so they are dropped before
        // gid matching.
        if (ipc_entry.getLanCfg().getIPAddress().equals("0.0.0.0")){
            Log.w(TAG, ipc_entry.getIpc_sn() + " invalid ip");
            return;
        }

        // Nothing matches until discovery has named a new device, which only happens after sending
        // starts.
        if(!TextUtils.isEmpty(mGidOfNewDevice) && ipc_entry.getP2PID().equals(mGidOfNewDevice)){
            Log.d(TAG, "Lan info of p2p device is found");
            if (!mIsDevFound) {
                mIsDevFound = true;
                // The login, the one-second waits and the SDK calls run off the main thread; the
                // result goes back through EventBus.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.Device device = new DeviceManager.Device(true);
                        device.titleName=ipc_entry.getLanCfg().getIPAddress();//设置默认名字为Ip地址


                            try {

                                String username = "admin";
                                String password = "123456";
                                if (ipc_entry.getUserCfg().getCount() > 0) {
                                    NetSDK_UserAccount account = ipc_entry.getUserCfg().getAccounts()[0];
                                    username = account.getUserName();
                                    password = account.getPassword();
                                }

                                device.username = username;
                                device.password = password;

                                LanDeviceManager.getInstance().tmpLoginDevice(device);

                                // Polls loginState once a second for at most 8 s; the time setting
                                // is sent even if the device never reports online.
                                int checkTimes = 8;
                                while (checkTimes-- > 0 && device.loginState != DeviceManager.Device.STATE_DEVICE_ONLINE) {
                                    Log.i(TAG, "wait device login");
                                    Thread.sleep(1000);
                                }

                                //对时功能
                                NetSDK_SyncTime syncTimeCfg = new NetSDK_SyncTime(Locale.getDefault());
                                String timeXml = syncTimeCfg.toXmlString();
                                FunclibAgent.getInstance().SystemControl(device.lanUserHandle, 1005, timeXml);
                                Thread.sleep(1000);

                                // A zero handle means no login session exists, so there is nothing
                                // to log out.
                                if (device.lanUserHandle != 0) {
                                    LanDeviceManager.getInstance().tmpLogoutDevice(device);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        // Posted even when the login or the time setting throws, so binding always
                        // continues to the final screen.
                        EventBus.getDefault().post(EventMsg.NewMsg(65798, ipc_entry));

                    }
                }).start();
            }
        }
    }

    /**
     * local discovery listener for site scan
     */
    IDeviceDiscoveryListener onLanSearchListener = new IDeviceDiscoveryListener() {
        @Override
        public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
            Log.d(TAG, "onDeviceFound");
            // Before sending starts, every reported device is added to the ignore list. After
            // that, the first name not on the list is taken and the loop stops.
            if(mIsWaitNewDev) {
                for (DeviceInfo info : list) {
                    if (!mGidIgnore.contains(info.deviceName)) {
                        mGidOfNewDevice = info.deviceName;
                        Log.d(TAG, "====== ++++ Find new device with gid:" + info.deviceName);
                        break;
                    }
                }
            }else {
                for (DeviceInfo info : list) {
                    mGidIgnore.add(info.deviceName);
                }
            }
        }
    };
}
