/*
 * Shows anti-flicker and night-vision switches for one device channel, loads the device's video
 * capture configuration and writes each change back. onCreate picks a settings control and sends a
 * 501 request, then shows the spinner until the reply arrives. The 12289 event handler parses the
 * 501 reply into m_video_config, and loadConfigToUI copies its two flags onto the switches. Each
 * switch listener edits that shared object and sends the capture section with command 524. An
 * accepted 524 reply passes the object on to the current control.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAcquisitionActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    public static final String ARG_SERIAL_ID                    = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL                 = "ARG_PLAY_CHANNEL";
    public static final String ARG_DEV_TYPE                     = "ARG_DEV_TYPE";
    private final static String TAG = "VideoAcquisitionActivity";
    private static final int VIDEO_ACQUISITION = 0x01;

    /**
     * Replaced by the ARG_SERIAL_ID extra in onCreate, which is null when the extra is absent; on
     * the P2P path device is then left null.
     */
    private String mUid="";
    private int mChannel;
    private DeviceManager.Device device;

    Typeface mIconfont;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)  Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)  RelativeLayout toolbar_normal;
    @BindView(R.id.id_settings_group_content)  LinearLayout settings_group_content;
    @BindView(R.id.wait_spin_view) LoadingSpinView wait_spin_view;

    private SettingsItem siAcquisition;       // 视频采集下的抗频闪
    private SettingsItem siANightSeeFace;     // 视频采集下的夜视顾人脸
    /**
     * Null until the 501 reply is parsed. Both switch listeners edit this same object, so a 524
     * write from either switch also carries the other switch's value as it stands here.
     */
    NetSDK_Media_Video_Config m_video_config;
    /**
     * Assigned only on the P2P path; the LAN path works through whatever control CurrentCtrl
     * already holds.
     */
    private LanSettingCtrl mSettingCtrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_acquisition);

        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(VideoAcquisitionActivity.this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(getString(R.string.video_acquisition));

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        // Becomes -1 when the caller passes no channel.
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);


        // The static mLanDev flag on DeviceSettingsActivity picks the path: P2P creates and
        // registers a new control, while LAN reuses the one already current.
        if(DeviceSettingsActivity.mLanDev == false) {
            if (null != mUid)
                device = DeviceManager.getInstance().findDeviceFromUid(mUid);

            mSettingCtrl = new LanSettingCtrl(mUid, mChannel, "", "");
            // Registered before the request so that the listeners and the 524 handler, which all
            // go through CurrentCtrl, reach this same control.
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // 获取配置
            mSettingCtrl.P2PGetDevConfig(device, 501, null);
        } else {
            // The LAN path looks the device up in LanDeviceManager rather than DeviceManager, and
            // does not create a control of its own.
            device = LanDeviceManager.getInstance().findDevice(mUid);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(device, 501, null);
        }

        //get video acquisition
        siAcquisition = new SettingsItem(this).initMine(0, getString(R.string.resistance_to_flash), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        //get the night see or face set
        siANightSeeFace = new SettingsItem(this).initMine(0, getString(R.string.night_see_face), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        // Outside develop mode only the night-vision row is added to the screen, though both
        // switches get listeners below.
        if (GlobalData.developMode)
            settings_group_content.addView(siAcquisition);

        settings_group_content.addView(siANightSeeFace);

        // Stays visible until the 501 reply arrives; the handler hides it before parsing, so a
        // parse failure does not leave it spinning.
        wait_spin_view.show();

        siAcquisition.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Toggles made before the config has loaded, or that only copy the loaded value
                // onto the switch, change nothing and send nothing.
                if (m_video_config == null || isChecked == "1".equals(m_video_config.capture.ForctAntiflicker))
                    return;

                if (isChecked) {
                    m_video_config.capture.ForctAntiflicker = "1";
                } else {
                    m_video_config.capture.ForctAntiflicker = "0";
                }

                m_video_config.addHead(false);

                // The whole capture section is serialised, so this write also sends ispadvmode
                // exactly as it is held in m_video_config.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device, 524, m_video_config.getCaptureXMLString());
                wait_spin_view.show();
            }
        });

        siANightSeeFace.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same guard as the anti-flicker switch: when loadConfigToUI checks the box
                // because ispadvmode is "1", isChecked true matches the stored value and nothing
                // is sent.
                if (m_video_config == null || isChecked == "1".equals(m_video_config.capture.ispadvmode))
                    return;

                if (isChecked) {
                    m_video_config.capture.ispadvmode= "1";
                } else {
                    m_video_config.capture.ispadvmode = "0";
                }

                m_video_config.addHead(false);

                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device, 524, m_video_config.getCaptureXMLString());
                wait_spin_view.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left://点击左侧按钮时执行
                finish();
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        int flag = (int)view.getTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only message type 12289 is handled; any other type is ignored.
        switch(msg._msg_type) {

            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)(msg._msg_body);
                    if (result.cmd == 501) {
                        wait_spin_view.hide();
                        // The 501 reply replaces m_video_config wholesale with the parsed XML,
                        // dropping any local edits made before it.
                        m_video_config = (NetSDK_Media_Video_Config)(new NetSDK_Media_Video_Config().fromXML(result.response));
                        loadConfigToUI();
                    } else if (result.cmd == 524){
                        wait_spin_view.hide();
                        // A reply whose header flag is not 0 is the device refusing the write,
                        // and the current control keeps its config.
                        if (result.flag != 0) {
                            ToastUtils.showShort(R.string.setting_change_fail);
                            break;
                        }
                        // After an accepted 524 reply, the local copy is handed to the current
                        // control so later users of that control see the written values.
                        CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = m_video_config;
                    }
                } catch(Exception e) {
                    // A failed cast of the body or a failed parse is only logged, and
                    // m_video_config keeps its earlier value.
                    e.printStackTrace();
                }
                break;
        }
    }

    void loadConfigToUI() {
        try {
            NetSDK_Media_Video_Config.Capture capture = m_video_config.capture;
            // A reply missing either field counts as a failed load: the timeout tip is shown and
            // both switches keep their current state.
            if (TextUtils.isEmpty(capture.ForctAntiflicker) || TextUtils.isEmpty(capture.ispadvmode)) {
                ToastUtils.showShort(R.string.tip_get_config_timeout);
                wait_spin_view.hide();
            } else {
                // Setting the switch fires its listener, which returns early because the new state
                // matches the field just read.
                if (capture.ForctAntiflicker.equals("1"))
                    siAcquisition.setSwitchButton().setChecked(true);
                else
                    siAcquisition.setSwitchButton().setChecked(false);

                if (capture.ispadvmode.equals("1"))
                    siANightSeeFace.setSwitchButton().setChecked(true);
                else
                    siANightSeeFace.setSwitchButton().setChecked(false);

                wait_spin_view.hide();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so that replies arriving after the screen closes are no longer
        // delivered to this activity.
        EventBus.getDefault().unregister(this);
        settings_group_content.removeAllViews();
    }
}
