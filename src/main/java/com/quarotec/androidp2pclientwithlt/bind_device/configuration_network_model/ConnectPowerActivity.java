/*
 * Shows the step that asks the user to power on the device before network setup. Its tips, image
 * and button text follow GlobalData.wifi_config_type, and a spoken prompt plays once on creation.
 * For the device-scans-QR-code type it also runs a SearchIPCEngine: created and started in
 * onCreate, restarted in onStart, stopped in onStop and released in onDestroy. In that type the
 * next button stays disabled through a countdown. The next button opens the activity that matches
 * the same config type, while the retry tip opens ResetDeviceHintActivity tagged with this class
 * name.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.ApConfigActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.VoiceCfgActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

/**
 * 配置设备网络，连接上电
 */
public class ConnectPowerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApConfigActivity.class.getSimpleName();

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @BindView(R.id.example_image)
    ResizableImageView example_image;
    @BindView(R.id.btn_next)
    StateButton btn_next;
    @BindView(R.id.retry_config_tip)
    TextView retry_config_tip;
    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.tip2)
    TextView tip2;

    /**
     * Icon font loaded from assets, so the toolbar buttons can show glyphs given as string
     * resources such as icon_back.
     */
    Typeface mIconfont;
    MediaPlayer mAudioPlayer;
    /**
     * Created only for the QR-code config type and null otherwise, which is why each lifecycle
     * method checks it before use.
     */
    SearchIPCEngine mSearchEngine;
    /**
     * Seconds left in the countdown that keeps btn_next disabled; it is decremented by the posted
     * runnable.
     */
    int delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_power);

        //change the color of status bar
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.reset_device);

        main_toolbar_iv_left.setOnClickListener(this);
        retry_config_tip.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // Picks the layout by config type; any type other than AP or QR code falls to the last
        // branch.
        if(GlobalData.wifi_config_type == GlobalData.AP_CONFIG_T) {
            tip1.setText(R.string.connect_to_power);
            tip2.setText(R.string.voice_prompt);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.start_send_signal);
        } else if (GlobalData.wifi_config_type == GlobalData.DEV_SCAN_QRCODE_T) {
            tip1.setText(R.string.connect_to_power);
            tip2.setText(R.string.voice_prompt);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.start_send_signal);
            btn_next.setEnabled(false);
            GlobalData.except_devices.clear();
            mSearchEngine = SearchIPCEngine.newInstance(this);
            mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
                @Override
                public void OnIPCSearched(NetSDK_IPC_ENTRY netSDK_ipc_entry) {

                }
            });
            mSearchEngine.startSearch();
            delay = 6;
            // countdown before the button becomes usable
            btn_next.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delay > 0) {
                        btn_next.setText(getString(R.string.start_send_signal) + "(" + delay + "s)");
                        btn_next.postDelayed(this, 1000);
                        delay--;
                    } else {
                        btn_next.setText(R.string.start_send_signal);
                        btn_next.setEnabled(true);
                    }
                }
            }, 0);
        } else {
            tip1.setText(R.string.connect_to_power);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.connect_power_sure);
        }

        SystemInfoUtil.adjustMediaVolume(this);

        // The player plays the prompt once (looping off) and is released in onStop, not here.
        mAudioPlayer = MediaPlayer.create(this, R.raw.tip_connect_power_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);
        mAudioPlayer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, and it resumes the search that onStop halted
        // when the screen comes back into view.
        if(mSearchEngine != null) {
            mSearchEngine.startSearch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mSearchEngine != null) {
            mSearchEngine.stopSearch();
        }
        // The player is never recreated in onStart, so a later onStop calls stop on an already
        // released player. The catch keeps that exception from ending the activity.
        try {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSearchEngine != null) {
            // Frees the engine only at destruction; onStop merely stops it so onStart can restart
            // it.
            mSearchEngine.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            // Passes this class name as ARG_FROM so the hint screen labels its button as returning
            // here.
            case R.id.retry_config_tip:
                Intent intent = new Intent(ConnectPowerActivity.this, ResetDeviceHintActivity.class);
                intent.putExtra(ResetDeviceHintActivity.ARG_FROM, ConnectPowerActivity.class.getName());
                ActivityUtils.startActivity(intent);

                break;

            // Only the AP, sound and QR-code types lead anywhere; any other type leaves the click
            // without effect.
            case R.id.btn_next: //Next Button
                if(GlobalData.wifi_config_type == GlobalData.AP_CONFIG_T) { //configure via ap config
                    ActivityUtils.startActivity(ApConfigActivity.class);
                } else if (GlobalData.wifi_config_type == GlobalData.SOUND_CONFIG_T){ //configure via voice
                    ActivityUtils.startActivity(VoiceCfgActivity.class);
                } else if (GlobalData.wifi_config_type == GlobalData.DEV_SCAN_QRCODE_T){
                    Intent intent2 = new Intent(this, DeviceScanQrCodeActivity.class);
                    intent2.putExtra("camera_type", "2");
                    ActivityUtils.startActivity(intent2);
                }
                break;
        }
    }
}
