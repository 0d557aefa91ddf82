/*
 * Lets the user view and edit a camera's region-intrusion alarm: which object types trigger it,
 * their sensitivities, arming periods, push, warning light and voice alerts, and the voice file.
 * initData resolves the device and its capability string. loadData then reads the current config,
 * through a PanelDevice when devType is 1 and through a DataChannel otherwise, parses it into the
 * static smartAnalyseResponse and fills the screen with loadConfigToUI. Edits go into that shared
 * object or into fields that mirror menu choices; saveDataToDevice folds them back, serializes the
 * object to XML and sends a set command over the same transport. Two capability flags choose
 * between schedule sub-pages and in-place bottom menus, and several rows ignore clicks until the
 * config has loaded.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityHumandetectSet2Binding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter.AdapterDataChannelListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.region_draw_set.RegionDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set.DefenderTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_light_set.AlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_push_set.PushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_voice_set.VoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

import glnk.client.DataChannel;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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

/**
 * Gives BaseActivity its layout and view model class through the two getters below, and does its
 * setup in the initData and initListener overrides.
 */
public class RegionInvadeSetActivity2 extends BaseActivity<ActivityHumandetectSet2Binding, RegionInvadeSetViewModel> {
    public static final String TAG = "RegionInvadeSetActivity2";
    /**
     * Request code for the audio file picker opened from llAudioFileSet; onActivityResult acts on
     * it only together with result code 1.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;
    /**
     * Extra key under which startActivity stores the CommonDevice and the picker intent passes it
     * on; initData reads it back with getSerializableExtra.
     */
    private static final String intent_key_device = "device";
    /**
     * Index of the in-place arming menu, used when the device has no custom schedule page: 0 day,
     * 1 night, 2 all day, as read by showDefenceTime and saveDataToDevice. It starts at 2, so an
     * unarmed config on first load still shows the all-day label.
     */
    private int mDefenceTime = 2;//防区布防
    /**
     * Index of the in-place push menu (0 off, 1 all day, 2 day, 3 night), written unchanged into
     * alarm_push when custom pages are not supported; loadConfigToUI overwrites it with the
     * device's alarm_push.
     */
    private int mDefencePushTime = 3;//推送时间
    /**
     * Warning light choice in alarm_led_enable terms: 0 off, 1 all day, 2 day, 3 night. The menu
     * stores its index plus one, so 0 stays free for the switch being off.
     */
    private int mRedBlueLightTime = 1;//红蓝灯
    /**
     * Voice alarm choice for the non-custom mode: 0 day only, 1 night only, 2 all day. The voice
     * switch listener and saveDataToDevice turn it into the Enable and EnableNight pair of
     * audioPlayAction.
     */
    private int mAudioWarningTime = 2;//语音告警时间
    /**
     * Last arming_flag that loadConfigToUI parsed in custom-schedule mode, which it maps to
     * labels: 0 off, 1 all day, 2 day, 3 night, 4 custom.
     */
    private int armingFlag = 0;
    /**
     * Last audioPlayAction.enable_flag that loadConfigToUI parsed, with the same 0 to 4 label
     * mapping as armingFlag.
     */
    private int enable_flag = 0;
    /**
     * Static, so it outlives this activity. initData clears it, so it stays null until the next
     * 808 reply arrives.
     */
    public static NetSDK_PersonDetectAlarm smartAnalyseResponse;

    /**
     * Launches this screen for one device. initData uses the device directly, so callers must pass
     * a non-null one.
     */
    public static void startActivity(Context from, CommonDevice device) {
        Intent intent = new Intent(from, RegionInvadeSetActivity2.class);
        intent.putExtra(intent_key_device, device);
        from.startActivity(intent);
    }

    /**
     * Dialog shown while a save is in flight. showLoading replaces it with a new instance on every
     * call, and hideLoading dismisses only the latest one.
     */
    private Dialog loadingDialog;

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    /**
     * Does nothing when showLoading has not run or the dialog is already gone, so the shared reply
     * handler in onIOCtrlByManu can also call it after reads.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created for each audio file choice in onActivityResult. Its timeout callback hides the
     * spinner and shows a failure dialog, and setAudioFile stops it once the file has been sent.
     */
    private DialogTimeoutChecker timeoutChecker;

    /**
     * Voice play count and interval in seconds, kept as the strings the device sent.
     * loadConfigToUI seeds them, the bottom menus replace them, and saveDataToDevice writes them
     * back into audioPlayAction.
     */
    private String mAudioTimes;//循环次数
    private String mAudioInterval;//播放间隔，单位s

    /**
     * Transport used when device.devType is not 1. loadData creates and starts it, every later
     * send reuses it, and onDestroy stops it. Replies to both get and set commands come back
     * through its listener.
     */
    private DataChannel mDataChannel;
    private ipc.android.sdk.com.NetSDK_PersonDetectAlarm mConfig;

    /**
     * Transport used when device.devType is 1. loadData creates and initializes it, and the save
     * and audio paths check isInit before sending.
     */
    private PanelDevice panelDevice;
    private CommonDevice mCommonDevice;

    //============LT移植
    private DeviceManager.Device device;
    private String uid;

    @Override
    protected Class<RegionInvadeSetViewModel> getViewModel() {
        return RegionInvadeSetViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_humandetect_set2;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        smartAnalyseResponse = null;
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_area_invasion));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        initLtData();
        // The reply to this request is expected through EventBus; Event handles CMD_GET_ALARM_PD
        // results and keeps them in mConfig. The screen itself is filled from the separate read
        // that loadData starts.
        new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber(), "", "")
                .P2PGetDevConfig(device, PrivateProtocolUtil.Define.CMD_GET_ALARM_PD, "");
        // checkDeviceState may schedule finish for an offline or capability-less device, but it
        // returns here. The condition below repeats its checks so that loadData is skipped in
        // those cases.
        checkDeviceState();
        if (mCommonDevice != null && mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            // Both flags end up true exactly when the capability string contains the substring
            // alarm_arming: "alarm_arming,humantrack" gives true for both, "humantrack" false for
            // both. True sends the time rows to the schedule sub-pages; false uses the bottom
            // menus and the EnableDay/EnableNight style fields.
            boolean support = !(TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()));
            if ((TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) || !(mCommonDevice.getExtraCapabilities().contains("alarm_arming")) || !(mCommonDevice.getExtraCapabilities().contains("alarm_arming"))) {
                support = false;
            }
            isSupportCustomDefenderTime = support;
            support = (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) || !(mCommonDevice.getExtraCapabilities().contains("alarm_arming")) ? false : true;
            isSupportCustomOtherTime = support;
            // Without a DeviceManager entry nothing is read, smartAnalyseResponse stays null, and
            // the rows gated on it ignore clicks.
            if (device != null) {
                loadData();
            }

        }
    }

    /**
     * Looks up the device by its iot id; device stays null when the id is null or DeviceManager
     * has no match.
     */
    private void initLtData() {
        uid = mCommonDevice.getIotId();
        if (uid != null) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }
    }

    /**
     * Custom schedule support, the first for the region arming time and the second for push,
     * warning light and voice times. Both stay false unless initData reaches its capability check.
     */
    private boolean isSupportCustomDefenderTime;
    private boolean isSupportCustomOtherTime;

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> {
            finish();
        });
        // Calls correctOffsetWhenContainerOnScrolling on every scroll change, which a
        // BubbleSeekBar placed inside a scrolling container needs.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> {
            mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling();

        });
        //音频播放次数选择
        mViewBinding.llAudioTimes.setOnClickListener(v -> {
            showDialogBottomAudioTimesChoice();
        });
        //音频播放间隔选择
        mViewBinding.llAudioInterval.setOnClickListener(v -> {
            showDialogBottomAudioIntervalChoice();
        });
        //防区布防时间段
        mViewBinding.llDefenceTime.setOnClickListener(v -> {
            if (isSupportCustomDefenderTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                DefenderTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mDefenceTime = index;
                        mViewBinding.tvDefenceTimeChoice.setText(list.get(index));
                    }
                });
            }
        });
        //警告推送时间段
        mViewBinding.llWarningPushSet.setOnClickListener(v -> {
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                PushTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_disable));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mDefencePushTime = index;
                        mViewBinding.tvPushTimeChoice.setText(list.get(index));
                    }
                });
            }
        });
        //警灯设置
        mViewBinding.llRedBlueTimeSet.setOnClickListener(v -> {
            if (!mViewBinding.sbEnableRedBlueLight.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                AlarmLightTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        int selectIndex = index + 1;
                        mRedBlueLightTime = selectIndex;
                        mViewBinding.tvRedBlueTimeChoice.setText(list.get(index));
                    }
                });
            }
        });
        //语音告警时间段
        mViewBinding.llAudioTimeSet.setOnClickListener(v -> {
            if (!mViewBinding.sbEnableAudioSet.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                VoiceTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mAudioWarningTime = index;
                        mViewBinding.tvAudioTimeChoice.setText(list.get(index));
                    }
                });
            }
        });
        // A tap before the config has loaded does nothing; see saveDataToDevice.
        mViewBinding.btnOk.setOnClickListener(v -> {
            saveDataToDevice();
        });
        //选择音频文件
        mViewBinding.llAudioFileSet.setOnClickListener(v -> {
            if (smartAnalyseResponse == null)
                return;

            if (ExtraFunc.GetPlang() == 1) {
                CustomAlarmVoiceActivity.startActivity(this, mCommonDevice, smartAnalyseResponse.audioPlayAction.FileName, 11);
                return;
            }
            Intent start_intent = new Intent(RegionInvadeSetActivity2.this, IPCAudioFilesManageActivity.class);
            start_intent.putExtra("ARG_SELECT_AUDIO_FILE", smartAnalyseResponse.audioPlayAction.FileName);//当前已选的音频文件名
            start_intent.putExtra(intent_key_device, mCommonDevice);
            startActivityForResult(start_intent, GET_AUDIO_FILE_PATH_REQ_CODE);
        });
        //区域入侵绘制
        mViewBinding.llDrawRectSet.setOnClickListener(v -> {
            if (smartAnalyseResponse == null) {
                return;
            }
            //跳转到绘制区域的界面去
            RegionDrawActivity.startActivity(this, mCommonDevice);
        });


        // Type is a bit mask with one bit per switch: bit 0 car, 1 moto, 2 scooter, 3 bicycle, 4
        // human, 8 gas tank. For example, car and human on with the rest off gives 1 + 16 = 17,
        // stored as "17".
        mViewBinding.sbCar.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value0 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                // Each switch rebuilds the whole mask from the six cached bits, so loadConfigToUI
                // must have seeded them first, and nothing is written until smartAnalyseResponse
                // has been loaded.
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));
            }
        });
        mViewBinding.sbMoto.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value1 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));

            }
        });
        mViewBinding.sbScooter.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value2 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));

            }
        });
        mViewBinding.sbBicycle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value3 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));

            }
        });
        // Gas tank is bit 8, so turning it on adds 256; with only car already on, Type goes from
        // "1" to "257".
        mViewBinding.sbGastank.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value8 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));

            }
        });
        mViewBinding.sbHuman.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value4 = isChecked ? 1 : 0;
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Type = "" + (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));

            }
        });

        // The five per-object bars only update their value labels. getSensitivity sets them from
        // the device, and saveDataToDevice reads their progress when isAiObjectSensivity is set.
        mViewBinding.carSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarCar.setText(progress + "");
            }
        });
        mViewBinding.motoSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarMoto.setText(progress + "");
            }
        });
        mViewBinding.scooterSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarScooter.setText(progress + "");
            }
        });
        mViewBinding.bycycleSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarBycycle.setText(progress + "");
            }
        });
        mViewBinding.gastankSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarGastank.setText(progress + "");
            }
        });
        // The general sensitivity label shows the progress with a 0 appended, so 7 reads "70",
        // while Sensitivity keeps the raw "7". saveDataToDevice sends ten times the progress as
        // the human entry of mSensitivitys.
        mViewBinding.mdSenseSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSensitivitySeekBarValue.setText(progress + "0");
                smartAnalyseResponse.Sensitivity = "" + progress;
            }
        });

        // Both auto zoom switches need no listener logic: saveDataToDevice copies their checked
        // state into change_time_track_enable and track_human_enable.
        mViewBinding.sbEnableAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
        mViewBinding.sbEnableHumanAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
        // This listener is active only until the first loadConfigToUI, which detaches it and later
        // installs onCheckedChangeListenerRedBlue in its place. Until then a toggle writes "1" or
        // "0" straight into alarm_led_enable.
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
            }
        });
        // Like the light switch, this listener is replaced by onCheckedChangeListenerAudio after
        // the first config load. Until then it maps mAudioWarningTime onto Enable/EnableNight (1
        // gives "0"/"1") and turning off clears both; values other than 0 to 2 leave the pair
        // unchanged.
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    switch (mAudioWarningTime) {
                        case 0:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                            break;
                        case 1:
                            smartAnalyseResponse.audioPlayAction.Enable = "0";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        case 2:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        default:
                            break;
                    }
                } else {
                    smartAnalyseResponse.audioPlayAction.Enable = "0";
                    smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                }
            }
        });
    }

    /**
     * Records whether per-object sensitivity is supported, then turns the screen away when the
     * device cannot be used. An offline device, or one with no capability string, shows a message
     * and the screen closes after 1.5 seconds.
     */
    private void checkDeviceState() {
        if (!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                && (mCommonDevice.getExtraCapabilities().contains(AbilityConfig.FUNCTION_AI_OBJECT_SENSIVITY))) {
            isAiObjectSensivity = true;
        } else {
            isAiObjectSensivity = false;

        }
        // Status 1 is treated as online; any other value closes the screen.
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
            return;
        }
        if (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            WaitDialog.show(this, getString(R.string.dev_no_support));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
            return;
        }
        // The warning light row appears only when the capability string contains
        // FUNCTION_ALARM_LED. loadConfigToUI can still hide it when alarm_led_enable does not
        // parse.
        if (mCommonDevice.getExtraCapabilities().contains(NetSDK_SysControlString.FUNCTION_ALARM_LED)) {
            mViewBinding.llRedBlueLightSet.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides each detection row from the capability string, then starts the read over the
     * transport the device type selects. initData calls this only with a non-empty string and a
     * resolved device. With per-object sensitivity, each supported object keeps its type code in
     * the matching field: 0 car, 1 moto, 2 scooter, 3 bicycle, 4 human, 8 gas tank.
     */
    private void loadData() {
        String capability = mCommonDevice.getExtraCapabilities();

        if (!capability.contains(AbilityConfig.FUNCTION_ALARM_PD)) {
            mViewBinding.humanSetHuman.setVisibility(View.GONE);
            mViewBinding.llOldSensitivity.setVisibility(View.GONE);
        } else {
            mViewBinding.humanSetHuman.setVisibility(View.VISIBLE);
            mViewBinding.llOldSensitivity.setVisibility(View.VISIBLE);
            if (isAiObjectSensivity) {
                mHuman = 4;
            }
        }

        // This row is only ever shown here; without the capability it keeps its layout visibility.
        if (capability.contains("nonMotionFilter")) {
            mViewBinding.humanSetNonMotionFilter.setVisibility(View.VISIBLE);
        }

        // The object rows share one pattern. A missing capability hides both switch and bar; a
        // present one shows the switch. The bar is shown only with per-object sensitivity, because
        // otherwise saveDataToDevice copies the general value to every object.
        if (!capability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_CAR)) {
            mViewBinding.humanSetCar.setVisibility(View.GONE);
            mViewBinding.llCarSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mCar = 0;
                mViewBinding.humanSetCar.setVisibility(View.VISIBLE);
                mViewBinding.llCarSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetCar.setVisibility(View.VISIBLE);
                mViewBinding.llCarSensitivity.setVisibility(View.GONE);
            }
        }

        if (!capability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE)) {
            mViewBinding.humanSetScooter.setVisibility(View.GONE);
            mViewBinding.llScooterSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mScooter = 2;
                mViewBinding.humanSetScooter.setVisibility(View.VISIBLE);
                mViewBinding.llScooterSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetScooter.setVisibility(View.VISIBLE);
                mViewBinding.llScooterSensitivity.setVisibility(View.GONE);
            }
        }

        if (!capability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_BICYCLE)) {
            mViewBinding.humanSetBicycle.setVisibility(View.GONE);
            mViewBinding.llBycycleSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mBicycle = 3;
                mViewBinding.humanSetBicycle.setVisibility(View.VISIBLE);
                mViewBinding.llBycycleSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llBycycleSensitivity.setVisibility(View.GONE);
                mViewBinding.humanSetBicycle.setVisibility(View.VISIBLE);

            }

        }
        if (!capability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_MOTO)) {
            mViewBinding.humanSetMoto.setVisibility(View.GONE);
            mViewBinding.llMotoSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mMoto = 1;
                mViewBinding.humanSetMoto.setVisibility(View.VISIBLE);
                mViewBinding.llMotoSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llMotoSensitivity.setVisibility(View.GONE);
                mViewBinding.humanSetMoto.setVisibility(View.VISIBLE);
            }
        }
        if (!capability.contains(NetSDK_SysControlString.FUNCTION_GASTANK)) {
            mViewBinding.humanSetGastank.setVisibility(View.GONE);
            mViewBinding.llGastankSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mGasTank = 8;
                mViewBinding.humanSetGastank.setVisibility(View.VISIBLE);
                mViewBinding.llGastankSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetGastank.setVisibility(View.VISIBLE);
                mViewBinding.llGastankSensitivity.setVisibility(View.GONE);
            }
        }

        if (capability.contains("humantrack")) {
            mViewBinding.llHumanAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llHumanAutoZoom.setVisibility(View.GONE);
        }

        if (capability.contains("zoom_track") || capability.contains("ele_zoom")) {
            mViewBinding.llAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llAutoZoom.setVisibility(View.GONE);
        }

        // devType 1 goes through PanelDevice, and realLoadData runs once init reports success; on
        // failure the screen closes. Any other type uses a DataChannel whose listener handles both
        // the read reply and later set replies.
        if (device.devType == 1) {
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            panelDevice.init(this, (isSuc, o) -> {
                if (isSuc) {//初始化成功
                    realLoadData();
                } else {
                    Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                    finish();
                }

            });
        } else {
            mViewBinding.waitSpinView.show();
            mDataChannel = new DataChannel();
            mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
            mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {
                @Override
                public void onAuthorized(int result) {
                    super.onAuthorized(result);
                    if (result == 1) {
                        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", PrivateProtocolUtil.Define.CMD_GET_ALARM_PD, "");
                        Log.d(TAG, "onAuthorized:--------->" + "通道号：" + mCommonDevice.getChannelNumber());
                        byte[] resByte = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                        mDataChannel.sendManuData(resByte);
                    }
                }

                @Override
                public void onConnected(int iRet, String errorMsg, int connectStyle) {
                    super.onConnected(iRet, errorMsg, connectStyle);
                    Log.d(TAG, "onConnected:--------->" + iRet);
                }

                @Override
                public void onDisconnected(int iRet) {
                    super.onDisconnected(iRet);
                    Log.d(TAG, "onDisconnected:--------->" + iRet);


                }

                @Override
                public void onIOCtrlByManu(boolean is_success, String successMsg, XmlHeader header, Document doc, String xml, String errorMsg) {
                    if (is_success) {//成功
                        if (header.getMsg_code() == PrivateProtocolUtil.Define.CMD_GET_ALARM_PD) {
                            smartAnalyseResponse = new NetSDK_PersonDetectAlarm();
                            smartAnalyseResponse = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(xml);
                            loadConfigToUI(smartAnalyseResponse);
                            if (isAiObjectSensivity) {
                                getSensitivity();
                            }
                        } else if (header.getMsg_code() == PrivateProtocolUtil.Define.CMD_SET_ALARM_PD) {
                            Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {//错误
                        Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onIOCtrlByManu:errorMsg：" + errorMsg);
                    }
                    mViewBinding.waitSpinView.hide();
                    hideLoading();

                }
            });
            mDataChannel.start();
        }

    }


    /**
     * Reads the config over PanelDevice; the p2PSendXml in PrivateProtocolUtil2 hands back an
     * already parsed NetSDK_PersonDetectAlarm. On success the object bars load on a background
     * thread, which works because getSensitivity posts every UI change to the main thread. On
     * failure the timeout text shows and the screen closes after 1.5 seconds.
     */
    private void realLoadData() {
        mViewBinding.waitSpinView.show();
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", PrivateProtocolUtil.Define.CMD_GET_ALARM_PD, "");
        Log.d(TAG, "messages:" + messages);
        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), PrivateProtocolUtil.Define.CMD_GET_ALARM_PD, (isSuc, msg) -> {
            if (isSuc) {
                smartAnalyseResponse = (NetSDK_PersonDetectAlarm) msg;
                loadConfigToUI(smartAnalyseResponse);
                if (isAiObjectSensivity) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getSensitivity();
                        }
                    }).start();
                }
            } else {
                WaitDialog.show(this, getString(R.string.tip_get_config_timeout));
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    WaitDialog.dismiss();
                    finish();
                }, 1500);
            }
            // new Handler() binds to the Looper of the thread running this callback, so that
            // thread needs one. The spinner is hidden 500 ms after either outcome.
            new Handler().postDelayed(() -> {
                mViewBinding.waitSpinView.hide();

            }, 500);
        });
    }

    /**
     * Applies each entry of mSensitivitys to a seek bar chosen by its type code t, parsing v as an
     * integer; for example, t "3" with v "40" sets the bicycle bar to 40. t "4" has no case
     * because the human value is shown on the general bar, filled from Sensitivity. Unknown codes
     * are ignored. Each Runnable captures its own entry, so the posted updates see the right
     * values.
     */
    private void getSensitivity() {
        for (int i = 0; i < smartAnalyseResponse.mSensitivitys.size(); i++) {
            NetSDK_PersonDetectAlarm.d_2 sensitivity = smartAnalyseResponse.mSensitivitys.get(i);
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            switch (sensitivity.t) {
                                case "0":
                                    mViewBinding.carSeekbar.setProgress(Integer.parseInt(sensitivity.v));
                                    mViewBinding.tvSeekbarCar.setText(sensitivity.v);
                                    break;
                                case "1":
                                    mViewBinding.motoSeekbar.setProgress(Integer.parseInt(sensitivity.v));
                                    mViewBinding.tvSeekbarMoto.setText(sensitivity.v);
                                    break;
                                case "2":
                                    mViewBinding.scooterSeekbar.setProgress(Integer.parseInt(sensitivity.v));
                                    mViewBinding.tvSeekbarScooter.setText(sensitivity.v);
                                    break;
                                case "3":
                                    mViewBinding.bycycleSeekbar.setProgress(Integer.parseInt(sensitivity.v));
                                    mViewBinding.tvSeekbarBycycle.setText(sensitivity.v);
                                    break;
                                case "8":
                                    mViewBinding.gastankSeekbar.setProgress(Integer.parseInt(sensitivity.v));
                                    mViewBinding.tvSeekbarGastank.setText(sensitivity.v);
                                    break;
                                default:

                                    break;

                            }

                        }
                    }
            );
        }
    }

    public static String FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT = "audio_action_daynight";
    /**
     * Cached bits of the Type mask, seeded by loadConfigToUI and updated by the switches. value8
     * holds bit 8, not the bit after value4.
     */
    private int value0, value1, value2, value3, value4, value8;
    /**
     * -1 until loadData stores the object's type code. They are set only for supported objects,
     * and only when per-object sensitivity is on.
     */
    private int mCar = -1;
    private int mHuman = -1;
    private int mMoto = -1;
    private int mBicycle = -1;
    private int mScooter = -1;
    private int mGasTank = -1;
    /**
     * Set by checkDeviceState from FUNCTION_AI_OBJECT_SENSIVITY. It chooses per-object bars over
     * one shared value in loadData, getSensitivity and saveDataToDevice.
     */
    private boolean isAiObjectSensivity = false;

    /**
     * 加载配置信息
     *
     * @param smartAnalyse
     */
    private void loadConfigToUI(NetSDK_PersonDetectAlarm smartAnalyse) {
        // The three arming switches lose their listeners while this method sets them. Otherwise
        // filling the screen would trigger the toggle handlers, which reset menu choices and
        // rewrite arming_flag, alarm_led_enable or enable_flag. The replacement listeners are
        // attached 800 ms after the end of this method.
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);
        // A flag counts as on only when it is exactly "1"; null or any other text counts as off.
        boolean enableDay = "1".equals(smartAnalyse.EnableDay);
        boolean enableNight = "1".equals(smartAnalyse.EnableNight);

        //是否打开智能变倍
        mViewBinding.sbEnableAutoZoom.setChecked(smartAnalyse.change_time_track_enable);
        // Sensitivity must be numeric. The label shows it times ten ("6" reads "60"), and the bar
        // takes the raw 6.
        int sensitivity = Integer.parseInt(smartAnalyse.Sensitivity);
        mViewBinding.tvSensitivitySeekBarValue.setText(sensitivity + "0");
        mViewBinding.mdSenseSeekBar.setProgress(sensitivity);
        mViewBinding.sbEnableHumanAutoZoom.setChecked(smartAnalyse.track_human_enable);
        // nonMotionFilter must be present, since equals is called on it; only "1" turns the switch
        // on.
        mViewBinding.sbNonMotionFilter.setChecked(smartAnalyse.nonMotionFilter.equals("1"));
        // Each bit is read from the parsed Type. For example, Type "273" (256 + 16 + 1) turns car,
        // human and gas tank on and moto, scooter and bicycle off.
        value0 = (Integer.parseInt(smartAnalyse.Type) >> 0) & 0x1;
        value1 = (Integer.parseInt(smartAnalyse.Type) >> 1) & 0x1;
        value2 = (Integer.parseInt(smartAnalyse.Type) >> 2) & 0x1;
        value3 = (Integer.parseInt(smartAnalyse.Type) >> 3) & 0x1;
        value4 = (Integer.parseInt(smartAnalyse.Type) >> 4) & 0x1;
        value8 = (Integer.parseInt(smartAnalyse.Type) >> 8) & 0x1;

        mViewBinding.sbCar.setChecked(value0 == 1);
        mViewBinding.sbMoto.setChecked(value1 == 1);
        mViewBinding.sbScooter.setChecked(value2 == 1);
        mViewBinding.sbBicycle.setChecked(value3 == 1);
        mViewBinding.sbHuman.setChecked(value4 == 1);
        mViewBinding.sbGastank.setChecked(value8 == 1);

        //区域入侵防区布防开关状态
        mViewBinding.sbHuman.setEnabled(false);
        mViewBinding.sbHuman.setAlpha(0.5f);
        // In custom mode arming_flag alone sets the switch and label. A value outside 0 to 4
        // leaves both as they were, and a non-numeric value throws.
        if (isSupportCustomDefenderTime) {
            armingFlag = Integer.parseInt(smartAnalyse.arming_flag);
            if (armingFlag == 0) {
                //关闭
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                //24小时布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                //白天布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                //夜间布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        } else {
            if (enableDay && !enableNight) {
                //白天布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 0;
            } else if (!enableDay && enableNight) {
                //夜间布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 1;
            } else if (enableDay && enableNight) {
                //全天布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 2;
            } else {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }
            //防区布防
            showDefenceTime(mDefenceTime);
        }
        //警灯
        try {
            mRedBlueLightTime = Integer.parseInt(smartAnalyse.alarm_led_enable);
            showRedBlueLightTime(mRedBlueLightTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }
        //告警推送
        try {
            mDefencePushTime = Integer.parseInt(smartAnalyse.alarm_push);
            showPushTime(mDefencePushTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llWarningPushSet.setVisibility(View.GONE);
        }
        //语音告警
        if (isSupportCustomOtherTime) {
            enable_flag = Integer.parseInt(smartAnalyse.audioPlayAction.enable_flag);
            if (enable_flag == 0) {
                //关闭
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (enable_flag == 1) {
                //24小时布防
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (enable_flag == 2) {
                //白天布防
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enable_flag == 3) {
                //夜间布防
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enable_flag == 4) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        } else {
            enableDay = "1".equals(smartAnalyse.audioPlayAction.Enable);
            enableNight = "1".equals(smartAnalyse.audioPlayAction.EnableNight);
            if (enableDay && !enableNight) {
                //白天布防
                mAudioWarningTime = 0;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (!enableDay && enableNight) {
                //夜间布防
                mAudioWarningTime = 1;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enableDay && enableNight) {
                //全天布防
                mAudioWarningTime = 2;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }

        // Times and Intervel are shown as received, with a count or seconds suffix; no range is
        // checked.
        mViewBinding.tvAudioTimesChoice.setText(smartAnalyse.audioPlayAction.Times + getString(R.string.area_mix_line_frequency));
        mViewBinding.tvAudioIntervalChoice.setText(smartAnalyse.audioPlayAction.Intervel + getString(R.string.second));

        //获取休息日和封装播放时间段
        for (NetSDK_PersonDetectAlarm.Workday workday : smartAnalyse.mWorkdays) {
            String day0TimeStr = "";
            for (int i = 0; i < workday.mTimespans.size(); i++) {
                NetSDK_PersonDetectAlarm.Workday.TimeSpan timeSpan0 = workday.mTimespans.get(i);
                day0TimeStr += reCombineTimeStr(timeSpan0.StartTime) + "-" + reCombineTimeStr(timeSpan0.EndTime);
            }
            LogUtils.dTag(TAG, "day:" + workday.Day + ",day0TimeStr:" + day0TimeStr);
        }

        //音频播放次数
        mAudioTimes = smartAnalyse.audioPlayAction.Times;
        //播放间隔，单位s
        mAudioInterval = smartAnalyse.audioPlayAction.Intervel;

        // These listeners replace the ones initListener set on the light and voice switches; the
        // region switch gets its first listener here. Toggles made during the 800 ms before they
        // are attached reach no listener.
        new Handler().postDelayed(() -> {
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }, 800);
    }


    /**
     * Once attached, a toggle resets the menu choice to all day (2). With the custom page,
     * arming_flag becomes "0" when off and keeps a non-zero flag when on ("1" if it was "0"), and
     * the labels are redrawn from it.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // The reset to 2 matters only in the non-custom mode; in custom mode it is arming_flag
            // that gets saved.
            mDefenceTime = 2;
            if (!isSupportCustomDefenderTime) {
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                return;
            }
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.arming_flag = (isChecked ? ("0".equals(smartAnalyseResponse.arming_flag) ? "1" : smartAnalyseResponse.arming_flag) : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };
    /**
     * Turning the light switch either way resets the in-place choice to 1, all day. In custom mode
     * it writes "1" or "0" into alarm_led_enable, so an earlier "4" becomes "1" when the switch
     * goes on, and the labels are redrawn.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            mRedBlueLightTime = 1;
            if (!isSupportCustomOtherTime) {
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                return;
            }
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.alarm_led_enable = (isChecked ? "1" : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };
    /**
     * The voice switch works the same way: the in-place choice resets to 2, all day, and in custom
     * mode enable_flag becomes "1" or "0" before the labels are redrawn.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            mAudioWarningTime = 2;
            if (!isSupportCustomOtherTime) {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                return;
            }
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.audioPlayAction.enable_flag = (isChecked ? "1" : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };

    /**
     * Maps alarm_push values 0 to 4 to labels; other values leave the label unchanged. Only text
     * changes, since push has no switch.
     */
    private void showPushTime(int pushTime) {
        switch (pushTime) {
            case 0:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_disable));
                break;
            case 1:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
            default:
                break;
        }
    }

    /**
     * Sets both the light switch and its label from an alarm_led_enable value: 0 turns the switch
     * off, 1 to 4 turn it on, and other values change nothing.
     */
    private void showRedBlueLightTime(int normalLightTime) {
        switch (normalLightTime) {
            case 0:
                //关闭
                mViewBinding.sbEnableRedBlueLight.setChecked(false);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
                break;
            case 1:
                //24小时布防
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:
                //白天布防
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:
                //夜间布防
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the three in-place choices; any other value leaves the label unchanged.
     */
    private void showDefenceTime(int defenceTime) {
        if (defenceTime == 0) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (defenceTime == 1) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (defenceTime == 2) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }

    /**
     * Offers intervals of 0, 5, 10, 15 or 20 seconds and stores the chosen text itself; index 2
     * keeps "10".
     */
    private void showDialogBottomAudioIntervalChoice() {
        ArrayList<String> list = new ArrayList<>();
        list.add("0");
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("20");

        TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioInterval = "" + list.get(index);
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + getString(R.string.second));
            }
        });
    }

    /**
     * Offers 1 to 3 plays, stored as text like the interval.
     */
    private void showDialogBottomAudioTimesChoice() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");

        TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioTimes = "" + list.get(index);
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes + getString(R.string.area_mix_line_frequency));
            }
        });

    }

    /**
     * 将界面上的设置写入配置参数，并下发到设备
     */
    private void saveDataToDevice() {
        // Does nothing before the config has loaded. Otherwise it writes the screen state into the
        // shared static object in place, serializes it and sends one set command. The reply comes
        // through the PanelDevice callback below or, on a DataChannel, through the set branch of
        // onIOCtrlByManu; a successful reply closes the screen either way.
        if (smartAnalyseResponse != null) {
            // Only switches whose own visibility is VISIBLE are reread; the others keep the bit
            // loaded from the device.
            if (mViewBinding.sbCar.getVisibility() == View.VISIBLE) {
                value0 = mViewBinding.sbCar.isChecked() ? 1 : 0;
            }
            if (mViewBinding.sbMoto.getVisibility() == View.VISIBLE) {
                value1 = mViewBinding.sbMoto.isChecked() ? 1 : 0;
            }
            if (mViewBinding.sbScooter.getVisibility() == View.VISIBLE) {
                value2 = mViewBinding.sbScooter.isChecked() ? 1 : 0;
            }
            if (mViewBinding.sbBicycle.getVisibility() == View.VISIBLE) {
                value3 = mViewBinding.sbBicycle.isChecked() ? 1 : 0;
            }
            if (mViewBinding.sbHuman.getVisibility() == View.VISIBLE) {
                value4 = mViewBinding.sbHuman.isChecked() ? 1 : 0;
            }
            if (mViewBinding.sbGastank.getVisibility() == View.VISIBLE) {
                value8 = mViewBinding.sbGastank.isChecked() ? 1 : 0;
            }
            // For example, car, bicycle and gas tank on gives 1 + 8 + 256 = 265.
            int value = (value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8));
            smartAnalyseResponse.Type = "" + value;
            smartAnalyseResponse.track_human_enable = mViewBinding.sbEnableHumanAutoZoom.isChecked();
            smartAnalyseResponse.nonMotionFilter = mViewBinding.sbNonMotionFilter.isChecked() ? "1" : "0";
            smartAnalyseResponse.change_time_track_enable = mViewBinding.sbEnableAutoZoom.isChecked();
            // The human value is ten times the general bar, the same scale its label shows, so
            // progress 6 sends 60. Without per-object sensitivity, every object gets that same
            // value.
            int human = mViewBinding.mdSenseSeekBar.getProgress() * 10;
            int Car, Moto, Scooter, Bicycle, GasTank;
            if (isAiObjectSensivity) {
                Car = mViewBinding.carSeekbar.getProgress();
                Moto = mViewBinding.motoSeekbar.getProgress();
                Scooter = mViewBinding.scooterSeekbar.getProgress();
                Bicycle = mViewBinding.bycycleSeekbar.getProgress();
                GasTank = mViewBinding.gastankSeekbar.getProgress();
            } else {
                Car = Moto = Bicycle = Scooter = GasTank = human;
            }

            // An empty list is filled with six entries in this order: car 0, moto 1, scooter 2,
            // bicycle 3, human 4, gas tank 8. These are the codes getSensitivity reads back.
            if (smartAnalyseResponse.mSensitivitys == null || smartAnalyseResponse.mSensitivitys.size() < 0 || smartAnalyseResponse.mSensitivitys.size() == 0) {
                NetSDK_PersonDetectAlarm.d_2 car = new NetSDK_PersonDetectAlarm.d_2();
                car.v = String.valueOf(Car);
                car.t = String.valueOf(0);
                smartAnalyseResponse.mSensitivitys.add(car);
                NetSDK_PersonDetectAlarm.d_2 moto = new NetSDK_PersonDetectAlarm.d_2();
                moto.v = String.valueOf(Moto);
                moto.t = String.valueOf(1);
                smartAnalyseResponse.mSensitivitys.add(moto);
                NetSDK_PersonDetectAlarm.d_2 scooter = new NetSDK_PersonDetectAlarm.d_2();
                scooter.v = String.valueOf(Scooter);
                scooter.t = String.valueOf(2);
                smartAnalyseResponse.mSensitivitys.add(scooter);
                NetSDK_PersonDetectAlarm.d_2 bicycle = new NetSDK_PersonDetectAlarm.d_2();
                bicycle.v = String.valueOf(Bicycle);
                bicycle.t = String.valueOf(3);
                smartAnalyseResponse.mSensitivitys.add(bicycle);
                NetSDK_PersonDetectAlarm.d_2 human1 = new NetSDK_PersonDetectAlarm.d_2();
                human1.v = String.valueOf(human);
                human1.t = String.valueOf(4);
                smartAnalyseResponse.mSensitivitys.add(human1);

                NetSDK_PersonDetectAlarm.d_2 gastank = new NetSDK_PersonDetectAlarm.d_2();
                gastank.v = String.valueOf(GasTank);
                gastank.t = String.valueOf(8);
                smartAnalyseResponse.mSensitivitys.add(gastank);
            } else {
                smartAnalyseResponse.mSensitivitys.get(0).v = String.valueOf(Car);
                smartAnalyseResponse.mSensitivitys.get(0).t = String.valueOf(0);

                smartAnalyseResponse.mSensitivitys.get(1).v = String.valueOf(Moto);
                smartAnalyseResponse.mSensitivitys.get(1).t = String.valueOf(1);

                smartAnalyseResponse.mSensitivitys.get(2).v = String.valueOf(Scooter);
                smartAnalyseResponse.mSensitivitys.get(2).t = String.valueOf(2);

                smartAnalyseResponse.mSensitivitys.get(3).v = String.valueOf(Bicycle);
                smartAnalyseResponse.mSensitivitys.get(3).t = String.valueOf(3);

                smartAnalyseResponse.mSensitivitys.get(4).t = "4";
                smartAnalyseResponse.mSensitivitys.get(4).v = "" + human;

                smartAnalyseResponse.mSensitivitys.get(smartAnalyseResponse.mSensitivitys.size() - 1).v = String.valueOf(GasTank);
                smartAnalyseResponse.mSensitivitys.get(smartAnalyseResponse.mSensitivitys.size() - 1).t = String.valueOf(8);
            }

            // Sensitivity keeps the raw bar value, the form loadConfigToUI parses, while the human
            // entry above carries ten times it.
            smartAnalyseResponse.Sensitivity = "" + mViewBinding.mdSenseSeekBar.getProgress();
            // Only without custom schedules do the switch and mDefenceTime decide EnableDay and
            // EnableNight; with the switch off, both become "0".
            if (!isSupportCustomDefenderTime) {
                if (mViewBinding.sbEnableRegionInvade.isChecked()) {
                    switch (mDefenceTime) {
                        case 0:
                            //白天布防
                            smartAnalyseResponse.EnableDay = "1";
                            smartAnalyseResponse.EnableNight = "0";
                            break;
                        case 1:
                            //夜间布防
                            smartAnalyseResponse.EnableDay = "0";
                            smartAnalyseResponse.EnableNight = "1";
                            break;
                        case 2:
                            //全天布防
                            smartAnalyseResponse.EnableDay = "1";
                            smartAnalyseResponse.EnableNight = "1";
                            break;
                        default:
                            break;
                    }
                } else {
                    smartAnalyseResponse.EnableDay = "0";
                    smartAnalyseResponse.EnableNight = "0";
                }
            }
            // Without custom pages, push, light and voice come from the in-place choices: the
            // light switch on with night chosen sends alarm_led_enable "3", and off sends "0".
            // With custom pages, these fields are sent as the shared object holds them.
            if (!isSupportCustomOtherTime) {
                smartAnalyseResponse.alarm_push = "" + mDefencePushTime;
                if (mViewBinding.sbEnableRedBlueLight.isChecked()) {
                    smartAnalyseResponse.alarm_led_enable = "" + mRedBlueLightTime;
                } else {
                    smartAnalyseResponse.alarm_led_enable = "0";
                }
                if (mViewBinding.sbEnableAudioSet.isChecked()) {
                    switch (mAudioWarningTime) {
                        case 0:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                            break;
                        case 1:
                            smartAnalyseResponse.audioPlayAction.Enable = "0";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        case 2:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        default:
                            break;
                    }
                } else {
                    smartAnalyseResponse.audioPlayAction.Enable = "0";
                    smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                }
            }
            // Play count and interval come from the menus or, if the menus were not used, from the
            // loaded values.
            smartAnalyseResponse.audioPlayAction.Times = mAudioTimes;
            smartAnalyseResponse.audioPlayAction.Intervel = mAudioInterval;

            // Enable is always sent as "1". EnableDay and EnableNight are set to "1" only with the
            // custom defence page, where arming_flag carries the choice; otherwise they keep what
            // the region switch and mDefenceTime chose above.
            smartAnalyseResponse.Enable = "1";
            if (isSupportCustomDefenderTime) {
                smartAnalyseResponse.EnableDay = "1";
                smartAnalyseResponse.EnableNight = "1";
            }

            // addHead(false) is called before each toXMLString in this class. The XML is then
            // wrapped by generateAJNormalConfigString as a SYSTEM_CONFIG_SET_MESSAGE for
            // CMD_SET_ALARM_PD.
            smartAnalyseResponse.addHead(false);
            String reqXml = smartAnalyseResponse.toXMLString();
            LogUtils.dTag(TAG, "====reqXml:" + reqXml);

            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                    "SYSTEM_CONFIG_SET_MESSAGE", PrivateProtocolUtil.Define.CMD_SET_ALARM_PD, reqXml);
            Log.d(TAG, "send messagesBody:" + messages);
            // The loading dialog is hidden at once when PanelDevice is not ready, in the
            // PanelDevice callback on reply, or by onIOCtrlByManu for a DataChannel.
            showLoading();
            if (device.devType == 1) {
                if (panelDevice == null || !panelDevice.isInit()) {
                    hideLoading();
                    Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The PanelDevice path sends the message encoded as gb2312, while the
                    // DataChannel path sends the default charset bytes, compressed.
                    PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"), PrivateProtocolUtil.Define.CMD_SET_ALARM_PD, (isSuc, msg) -> {
                        hideLoading();
                        if (isSuc) {
                            // On success the DeviceManager entry's trackHumanSwitch is set to 1 or
                            // 0 from the human auto zoom switch before the screen closes.
                            DeviceManager.getInstance().findDeviceFromUid(mCommonDevice.getIotId()).trackHumanSwitch = mViewBinding.sbEnableHumanAutoZoom.isChecked() ? 1 : 0;
                            Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(RegionInvadeSetActivity2.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // If the runtime does not support gb2312, this ends in an unchecked exception.
                    throw new RuntimeException(e);
                }

            } else {
                byte[] resByte = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                mDataChannel.sendManuData(resByte);
            }
        }

    }

    /**
     * 将时间格式转换为HH:MM:SS，各字段补足两位；格式有误时返回空字符串
     *
     * @param timeStr
     * @return
     */
    private String reCombineTimeStr(String timeStr) {
        // Only the first three colon parts are used, and each is trimmed: " 7:5 : 0" becomes
        // "07:05:00", and "1:2:3:4" becomes "01:02:03". Fewer than three parts, a non-number or a
        // null input all end in the catch. No range is checked, so "25:70:0" gives "25:70:00".
        try {
            String[] split = timeStr.split(":");
            int hour = Integer.parseInt(split[0].trim());
            int min = Integer.parseInt(split[1].trim());
            int sec = Integer.parseInt(split[2].trim());
            timeStr = String.format("%02d:%02d:%02d", hour, min, sec);
        } catch (Exception e) {
            e.printStackTrace();
            timeStr = "";
        }
        return timeStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a choice. Other codes, including RESULT_OK (-1) and a
        // cancel (0), are logged and dropped.
        if (resultCode != 1) {//选取失败
            Log.d(TAG, "resultCode != 1.");
            return;
        }
        if (requestCode == GET_AUDIO_FILE_PATH_REQ_CODE) {//重新选择音频文件
            // The picker must return an intent carrying FILE_NAME. The spinner and a 10 second
            // timeout start before setAudioFile sends, and on timeout the save button text is
            // reset and a failure dialog is shown.
            String fileName = data.getStringExtra("FILE_NAME");
            try {
                mViewBinding.waitSpinView.show();
                timeoutChecker = DialogTimeoutChecker.createChecker(this, mViewBinding.waitSpinView, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object o) {
                        mViewBinding.waitSpinView.hide();
                        mViewBinding.btnOk.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(RegionInvadeSetActivity2.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                });
                timeoutChecker.start(10 * 1000);
                setAudioFile(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setAudioFile(String audioFileName) {
        // Writes the new file name into the shared static config itself, not a copy, so the name
        // also goes out with any later save. The whole config is sent as a set command. On
        // PanelDevice the timeout stops, and the file plays, only after a successful reply. On a
        // DataChannel both happen right after sending, and the set reply later reaches
        // onIOCtrlByManu, which closes the screen on success.
        NetSDK_PersonDetectAlarm smartAnalyseRequest = smartAnalyseResponse;
        smartAnalyseRequest.addHead(false);
        smartAnalyseRequest.audioPlayAction.FileName = audioFileName;
        String reqXml = smartAnalyseRequest.toXMLString();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);

        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", PrivateProtocolUtil.Define.CMD_SET_ALARM_PD, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (device.devType == 1) {
            // With an uninitialized PanelDevice a toast is shown, but the timeout keeps running
            // and also reports failure after 10 seconds.
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), PrivateProtocolUtil.Define.CMD_SET_ALARM_PD, (isSuc, msg) -> {
                    if (isSuc) {
                        timeoutChecker.stop();
                        playHasSetAudio(audioFileName);
                    }
                });
            } else {
                Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            timeoutChecker.stop();
            byte[] resByte = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(resByte);
            playHasSetAudio(audioFileName);
        }
        // The spinner is hidden as soon as the send is issued, without waiting for a PanelDevice
        // reply.
        mViewBinding.waitSpinView.hide();
    }

    private void playHasSetAudio(String audioFileName) {
        // Asks the device to play the chosen file once. makeAudioTextReqXml builds the
        // REQUEST_PARAM element, which is sent as a SYSTEM_CONTROL_MESSAGE with command 1083 over
        // the same transport as the config. The PanelDevice reply is ignored, and the addHead call
        // affects only the shared config object, not this message.
        smartAnalyseResponse.addHead(false);
        String reqXml = makeAudioTextReqXml(audioFileName);
        LogUtils.dTag(TAG, "reqXml:" + reqXml);

        //发送通知喇叭播报文件
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (device.devType == 1) {
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (isSuc, msg) -> {

                });
            } else {
                Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            byte[] resByte = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(resByte);
        }

    }

    private String makeAudioTextReqXml(String audioFileName) {
        // Builds one empty element with FileName and PlayTimes "1" attributes and no XML
        // declaration, such as <REQUEST_PARAM FileName="a.wav" PlayTimes="1"/>, with special
        // characters escaped by the transformer. The output is a Java string, so the gb2312
        // setting does not transcode it; the caller's getBytes decides the bytes. Any builder or
        // transformer failure returns "".
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("FileName", audioFileName);
            root.setAttribute("PlayTimes", "1");

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        // Redraws the custom-mode switches and labels from the static config whenever the screen
        // comes back to the front, such as after a schedule sub-page closes. Before the first load
        // it does nothing.
        super.onResume();
        if (smartAnalyseResponse != null) {
            showOtherPageSelectState(smartAnalyseResponse);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        if (eventMsg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult event_body = (EventMsg.LanSettingExchangeResult) eventMsg._msg_body;
            switch (event_body.cmd) {
                case PrivateProtocolUtil.Define.CMD_SET_ALARM_PD:
                    break;
                case PrivateProtocolUtil.Define.CMD_GET_ALARM_PD:
                    mConfig = (ipc.android.sdk.com.NetSDK_PersonDetectAlarm) ipc.android.sdk.com.NetSDK_PersonDetectAlarm.fromXML(event_body.response);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the registration in initData, and stops the
        // DataChannel if one was created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
    }

    private void showOtherPageSelectState(NetSDK_PersonDetectAlarm smartAnalyse) {
        // Redraws only what the custom modes own. With custom arming it sets the region switch and
        // label from arming_flag; with the other custom pages it sets the light, push and voice
        // rows from alarm_led_enable, alarm_push and enable_flag. Each field must be numeric, and
        // an unknown number leaves its row as it was.
        if (isSupportCustomDefenderTime) {
            int armingFlag = Integer.parseInt(smartAnalyse.arming_flag);
            if (armingFlag == 0) {
                //关闭
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                //24小时布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                //白天布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                //夜间布防
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }
        if (isSupportCustomOtherTime) {
            showRedBlueLightTime(Integer.parseInt(smartAnalyse.alarm_led_enable));
            showPushTime(Integer.parseInt(smartAnalyse.alarm_push));
            int enableFlag = Integer.parseInt(smartAnalyse.audioPlayAction.enable_flag);
            if (enableFlag == 0) {
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (enableFlag == 1) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (enableFlag == 2) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enableFlag == 3) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enableFlag == 4) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }
    }


    /**
     * Plain holder for a segment from (x1, y1) to (x2, y2); the constructor just copies its four
     * arguments.
     */
    public static class Line {
        public double x1;
        public double y1;
        public double x2;
        public double y2;

        public Line(double X1, double Y1, double X2, double Y2) {
            y2 = Y2;
            x2 = X2;
            y1 = Y1;
            x1 = X1;
        }


    }

}
