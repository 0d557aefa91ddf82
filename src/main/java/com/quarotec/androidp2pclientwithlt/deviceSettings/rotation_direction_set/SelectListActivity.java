/*
 * Lets the user pick one of four flip modes for a device's video and applies it. onCreate reads
 * the title, type, uid and channel extras. When the type is 1 and a uid is given it finds the
 * device in the LAN manager, otherwise in DeviceManager, then builds a matching LanSettingCtrl and
 * issues command 501. The reply arrives as EventBus message 12289; its XML is parsed into a video
 * config, and the HFlip and VFlip values become a tab index from 0 to 3. Picking a tab maps the
 * index back to a flip pair, sends it through the same controller, and closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.CustomTabsLayout;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.VideoFlip;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectListActivity extends SettingBaseActivity implements View.OnClickListener {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TYPE = "ARG_TYPE";
    public static final String ARG_ARRAY = "ARG_ARRAY";
    public static final String ARG_SELECTED_ITEM = "ARG_SELECTED_ITEM";
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_USERNAME";

    private static final String TAG = "SelectListActivity";
    /**
     * Value of the ARG_TYPE extra, -1 when absent; only 1 selects the LAN lookup and the LAN
     * controller constructor.
     */
    private int mType;
    private String uid;
    /**
     * Passed to the non-LAN LanSettingCtrl constructor; it is -1 when the extra is missing.
     */
    private int channel;
    Typeface mIconfont;

    private DeviceManager.Device device;

    /**
     * Created in onCreate once a device is found, used by the tab listener, and stopped in
     * onDestroy.
     */
    private LanSettingCtrl mSettingCtrl;

    private NetSDK_Media_Video_Config mVideoCfg;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.customTabLayout)
    CustomTabsLayout customTabLayout;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    private EventMsg.LanSettingExchangeResult result;

    /**
     * Tab index derived from the last 501 reply; it is -1 until such a reply arrives.
     */
    private int position = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ButterKnife.bind(this);
        // Registration on the default bus is undone in onDestroy.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);


        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        main_toolbar_iv_left.setOnClickListener(this);
        Intent intent = getIntent();
        toolbar_title.setText(intent.getStringExtra(ARG_TITLE));
        mType = intent.getIntExtra(ARG_TYPE, -1);
        uid = intent.getStringExtra(ARG_UID);
        channel = intent.getIntExtra(ARG_PLAY_USERNAME, -1);
        if (mType == 1 && !TextUtils.isEmpty(uid)) {
            device = LanDeviceManager.getInstance().findDevice(uid);
        } else {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }


        // Without a device, no controller is made and no tab listener is set, so tapping a tab
        // does nothing.
        if (device == null) {
            return;
        }

        if (mType == 1 && !TextUtils.isEmpty(uid)) {
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, null);
            mSettingCtrl.P2PSetDevConfig(device, 501, "");
        } else {
            mSettingCtrl = new LanSettingCtrl(device.uid, channel, device.username, device.password, false, false, false, null);
            mSettingCtrl.P2PGetDevConfig(device, 501, "");
        }


        // Maps a tab index to a flip pair: 0 means neither, 1 horizontal only, 2 vertical only,
        // and 3 both. This is the inverse of the mapping in Event. Any other index sets neither
        // field in this method.
        customTabLayout.setTabSelect(new CustomTabsLayout.ITabSelect() {
            @Override
            public void onTabSelect(int position) {
                VideoFlip mVideoFlip = new VideoFlip();
                if (position == 0) {
                    mVideoFlip.hflip = 0;
                    mVideoFlip.vflip = 0;
                } else if (position == 1) {
                    mVideoFlip.hflip = 1;
                    mVideoFlip.vflip = 0;
                } else if (position == 2) {
                    mVideoFlip.hflip = 0;
                    mVideoFlip.vflip = 1;
                } else if (position == 3) {
                    mVideoFlip.hflip = 1;
                    mVideoFlip.vflip = 1;
                }

                boolean setVideoFlip = mSettingCtrl.setVideoFlip(mVideoFlip);

                // Success and failure both close the screen; only the toast text differs.
                if (setVideoFlip) {
                    ToastUtils.showShort(R.string.set_success);
                    SelectListActivity.this.finish();
                } else {
                    ToastUtils.showShort(R.string.auth_err_config_err);
                    SelectListActivity.this.finish();
                }
            }
        });

    }

    /**
     * Handles only message type 12289 whose result has cmd 501; other commands fall through the
     * switch untouched. A null result is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        //配置交换回来的信息
        if (msg._msg_type == 12289) {
            result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result != null) {
                switch (result.cmd) {
                    case 501:
                        mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                        // Both flags are parsed as ints. For example, HFlip "1" with VFlip "0"
                        // gives position 1, both "1" give 3, and any other pair falls to 0. A
                        // non-numeric value throws NumberFormatException here.
                        int mHFlip = Integer.parseInt(mVideoCfg.capture.HFlip); //是否水平翻转
                        int mVFlip = Integer.parseInt(mVideoCfg.capture.VFlip); //是否垂直翻转
                        if (mHFlip == 1 && mVFlip == 1) {
                            position = 3;
                        } else if (mVFlip == 1 && mHFlip == 0) {
                            position = 2;
                        } else if (mHFlip == 1 && mVFlip == 0) {
                            position = 1;
                        } else
                            position = 0;
                        //提交更新view
                        customTabLayout.setCurrentIndex(position);
                        break;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before stopping the controller so no more reply events reach this screen.
        EventBus.getDefault().unregister(this);
        //关闭客户端，释放资源
        if (mSettingCtrl != null) {
            // The null check covers the case where onCreate returned early with no device and
            // never built a controller.
            mSettingCtrl.stop();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the back button is routed here; other ids do nothing.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                this.finish();

                break;


        }


    }
}
