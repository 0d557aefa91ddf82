/*
 * Lets the user view and edit a camera's flame and smoke alarm settings, held as one
 * NetSDK_FlameAndFlumesAlarm object in the static smartAnalyseResponse. initData checks the
 * device, then loadData fetches the config either through a PanelDevice (when the DeviceManager
 * entry has devType 1) or through a DataChannel, and loadConfigToUI fills the switches, seek bars
 * and choice rows. UI listeners write edits straight into the shared object, and saveDataToDevice
 * or setAudioFile serialise the whole object and send it back as a set message. Handlers that need
 * the config return early while it is null, and onResume redraws the switches from it whenever the
 * screen comes back to the foreground.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set;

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
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicSetBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter.AdapterDataChannelListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic.CustomAlarmPyrotechnicActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.region_draw_set.RegionDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_defender_set.DefenderTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_light_set.AlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_push_set.PushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_voice_set.VoiceTimeSetActivity;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 焰火、烟火防区设置(新)
 */
public class PyrotechnicSetActivity2 extends BaseActivity<ActivityPyrotechnicSetBinding, PyrotechnicSetViewModel> {

    public final static String TAG = PyrotechnicSetActivity2.class.getSimpleName();

    /**
     * Extra key used both by startActivity and by the audio file manager intent; initData reads
     * the CommonDevice back from it with getSerializableExtra.
     */
    private final static String intent_key_device = "device";
    private CommonDevice mCommonDevice;

    private Dialog loadingDialog;

    /**
     * Shared, static copy of the loaded config; null means nothing has arrived yet. initData
     * resets it, so handlers that return on null wait for this device's reply instead of acting on
     * an object left by an earlier screen.
     */
    public static NetSDK_FlameAndFlumesAlarm smartAnalyseResponse = null;

    public static String FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT = "audio_action_daynight";

    /**
     * Menu position for the arming period when custom times are not supported: 0 day, 1 night, 2
     * all day, with 2 as the default.
     */
    private int mDefenceTime = 2;
    /**
     * Holds the alarm_push value, which uses the same scale as the push menu positions (0
     * disabled, 1 all day, 2 day, 3 night), so saveDataToDevice writes it unchanged.
     */
    private int mDefencePushTime = 3;
    /**
     * Holds the alarm_led_enable value: the menu maps position p to p + 1, giving 1 all day, 2
     * day, 3 night, matching the cases of showRedBlueLightTime.
     */
    private int mRedBlueLightTime = 1;
    /**
     * Audio period choice: 0 day, 1 night, 2 all day; turned into the Enable and EnableNight flags
     * when the audio switch changes and when saving.
     */
    private int mAudioWarningTime = 2;

    private int value0;
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    /**
     * Parsed from arming_flag: 0 unarmed, 1 all day, 2 day, 3 night, 4 custom, going by the labels
     * loadConfigToUI shows for each value.
     */
    private int armingFlag = 0;//布防设置

    /**
     * Parsed from audioPlayAction.enable_flag and read on the same 0 to 4 scale as arming_flag.
     */
    private int enable_flag = 0;//开关

    /**
     * Both support flags are set in initData from whether the capability string contains
     * "alarm_arming"; when true, the time rows open separate setting screens instead of a bottom
     * menu.
     */
    private boolean isSupportCustomDefenderTime = false;//是否支持自定义布防时间
    private boolean isSupportCustomOtherTime = false;//是否支持其他项的自定义时间
    /**
     * Request code matched in onActivityResult to recognise the reply from the audio file manager.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;

    /**
     * Play count and interval as strings, seeded from the loaded config and copied back into
     * audioPlayAction on save, so unchanged values are written back as they came.
     */
    private String mAudioTimes;
    private String mAudioInterval;

    /**
     * Created only in onActivityResult when an audio file is applied; it can be null on other
     * paths, which is why the 838 reply branch checks it before stopping it.
     */
    private DialogTimeoutChecker timeoutChecker;

    private String uid;
    /**
     * Looked up from the device id in initLtData; loadData and every send method read
     * device.devType to choose between the PanelDevice and DataChannel transports.
     */
    private DeviceManager.Device device;
    private PanelDevice panelDevice;
    /**
     * Used only when devType is not 1; it is created in loadData and stopped in onDestroy.
     */
    private DataChannel mDataChannel;

    /**
     * Passes the CommonDevice as a serialisable extra; initData expects it to be present.
     */
    public static void startActivity(Context context, CommonDevice device) {
        Intent i = new Intent(context, PyrotechnicSetActivity2.class);
        i.putExtra(intent_key_device, device);
        context.startActivity(i);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_pyrotechnic_set;
    }

    @Override
    protected Class<PyrotechnicSetViewModel> getViewModel() {
        return PyrotechnicSetViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.firework_dete));

        // initLtData has to run before loadData, because loadData dereferences the DeviceManager
        // entry it sets.
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        initLtData();

        // checkDeviceState only schedules finish() after 1.5 s, so the same offline and
        // empty-capability conditions are tested again here to keep initData from loading anything
        // in those cases.
        checkDeviceState();
        if (mCommonDevice.getStatus() != 1 || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            return;
        }

        // With a capability string such as "alarm_arming,humantrack" both support flags become
        // true; with one lacking "alarm_arming" both are false and the bottom-menu paths are used.
        isSupportCustomDefenderTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && mCommonDevice.getExtraCapabilities().contains("alarm_arming")
                && mCommonDevice.getExtraCapabilities().contains("alarm_arming");

        isSupportCustomOtherTime = !(TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) || !mCommonDevice.getExtraCapabilities().contains("alarm_arming"));

        // Clearing the shared config before loading makes every null check in the listeners hold
        // off until the new reply arrives.
        smartAnalyseResponse = null;
        loadData();

    }


    /**
     * device stays null when the id is null or no entry matches; loadData and the send methods
     * need a match before they run.
     */
    private void initLtData() {
        uid = mCommonDevice.getIotId();
        if (uid != null) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());

        // The bubble seek bars compute their bubble position from screen offsets, so each scroll
        // of the container asks both bars to correct that offset.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> {
            mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling();
            mViewBinding.mdSenseSeekBarSmoke.correctOffsetWhenContainerOnScrolling();
        });

        mViewBinding.llAudioTimes.setOnClickListener(v -> showDialogBottomAudioTimesChoice());
        mViewBinding.llAudioInterval.setOnClickListener(v -> showDialogBottomAudioIntervalChoice());

        // With custom arming support the dedicated screen is opened, but only once the config is
        // loaded. Otherwise a menu of day, night and all day is shown, and the choice is written
        // to arming_flag only when the config exists and the region switch is on: position 0 gives
        // "2", 1 gives "3", 2 gives "1", which is the loadConfigToUI scale.
        mViewBinding.llDefenceTime.setOnClickListener(v -> {
            if (isSupportCustomDefenderTime) {
                if (smartAnalyseResponse == null) return;
                DefenderTimeSetActivity.startActivity(PyrotechnicSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> itemStringArrayList = new ArrayList<>();
                String value0 = getString(R.string.area_mix_line_armed_during_the_day);
                String value1 = getString(R.string.area_mix_line_armed_during_the_night);
                String value2 = getString(R.string.area_mix_line_armed_all_day);

                itemStringArrayList.add(value0);
                itemStringArrayList.add(value1);
                itemStringArrayList.add(value2);

                TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        mDefenceTime = position;
                        mViewBinding.tvDefenceTimeChoice.setText(itemStringArrayList.get(position));
                        if (smartAnalyseResponse != null && mViewBinding.sbEnableRegionInvade.isChecked()) {
                            smartAnalyseResponse.arming_flag = "" + (position == 2 ? 1 : position + 2);
                        }
                    }
                });
            }
        });

        // Without custom time support the four menu entries are in alarm_push order (0 disabled, 1
        // all day, 2 day, 3 night), so the chosen position is stored as is and written on save.
        mViewBinding.llWarningPushSet.setOnClickListener(v -> {
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) return;
                PushTimeSetActivity.startActivity(PyrotechnicSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> itemStringArrayList = new ArrayList<>();
                String value0 = getString(R.string.area_mix_line_disable);
                String value1 = getString(R.string.area_mix_line_armed_all_day);
                String value2 = getString(R.string.area_mix_line_armed_during_the_day);
                String value3 = getString(R.string.area_mix_line_armed_during_the_night);

                itemStringArrayList.add(value0);
                itemStringArrayList.add(value1);
                itemStringArrayList.add(value2);
                itemStringArrayList.add(value3);

                TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        mDefencePushTime = position;
                        mViewBinding.tvPushTimeChoice.setText(itemStringArrayList.get(position));
                    }
                });
            }
        });

        // The period can only be chosen while the light switch is on. In the menu, position 0 (all
        // day) becomes 1, 1 (day) becomes 2 and 2 (night) becomes 3, the alarm_led_enable scale.
        mViewBinding.llRedBlueTimeSet.setOnClickListener(v -> {
            if (!mViewBinding.sbEnableRedBlueLight.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
                return;
            }

            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) return;
                AlarmLightTimeSetActivity.startActivity(PyrotechnicSetActivity2.this, mCommonDevice,
                        getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> itemStringArrayList = new ArrayList<>();
                String value0 = getString(R.string.area_mix_line_armed_all_day);
                String value1 = getString(R.string.area_mix_line_armed_during_the_day);
                String value2 = getString(R.string.area_mix_line_armed_during_the_night);

                itemStringArrayList.add(value0);
                itemStringArrayList.add(value1);
                itemStringArrayList.add(value2);

                TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        mRedBlueLightTime = position + 1;
                        mViewBinding.tvRedBlueTimeChoice.setText(itemStringArrayList.get(position));
                    }
                });
            }
        });

        // Like the light row, it needs its switch on first. The menu positions (0 day, 1 night, 2
        // all day) are kept in mAudioWarningTime and turned into Enable and EnableNight flags when
        // the switch changes or on save.
        mViewBinding.llAudioTimeSet.setOnClickListener(v -> {

            if (!mViewBinding.sbEnableAudioSet.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) return;
                VoiceTimeSetActivity.startActivity(PyrotechnicSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                ArrayList<String> itemStringArrayList = new ArrayList<>();
                String value0 = getString(R.string.area_mix_line_armed_during_the_day);
                String value1 = getString(R.string.area_mix_line_armed_during_the_night);
                String value2 = getString(R.string.area_mix_line_armed_all_day);

                itemStringArrayList.add(value0);
                itemStringArrayList.add(value1);
                itemStringArrayList.add(value2);

                TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        mAudioWarningTime = position;
                        mViewBinding.tvAudioTimeChoice.setText(itemStringArrayList.get(position));
                    }
                });
            }
        });

        mViewBinding.btnOk.setOnClickListener(v -> saveDataToDevice());

        // Both branches pass the currently configured FileName so the picker can preselect it.
        // When ExtraFunc.GetPlang() returns 1 a custom screen is started; otherwise the file
        // manager is started for a result, handled in onActivityResult under
        // GET_AUDIO_FILE_PATH_REQ_CODE.
        mViewBinding.llAudioFileSet.setOnClickListener(view -> {
            if (smartAnalyseResponse == null) return;
            if (ExtraFunc.GetPlang() == 1) {
                CustomAlarmPyrotechnicActivity.startActivity(this, mCommonDevice,
                        smartAnalyseResponse.audioPlayAction.FileName, 13);
            } else {
                Intent intent = new Intent(PyrotechnicSetActivity2.this, IPCAudioFilesManageActivity.class);
                intent.putExtra("ARG_SELECT_AUDIO_FILE", smartAnalyseResponse.audioPlayAction.FileName);
                intent.putExtra(intent_key_device, mCommonDevice);
                startActivityForResult(intent, GET_AUDIO_FILE_PATH_REQ_CODE);
            }
        });

        // Region drawing happens on its own screen and is only offered once the config has loaded.
        mViewBinding.llDrawRectSet.setOnClickListener(v -> {
            if (smartAnalyseResponse == null) return;
            RegionDrawActivity.startActivity(PyrotechnicSetActivity2.this, mCommonDevice);
        });

        //灵敏度
        mViewBinding.mdSenseSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, i, v, fromUser);
                // The label shows the raw progress here, while loadConfigToUI appends a "0":
                // progress 5 reads "5" after a drag but "50" right after loading.
                mViewBinding.tvSensitivitySeekBarValue.setText("" + i);

                // Writes straight into the loaded config once it has arrived.
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.Sensitivity = "" + i;
            }
        });

        //烟雾灵敏度
        mViewBinding.mdSenseSeekBarSmoke.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, i, v, fromUser);
                mViewBinding.tvSensitivitySeekBarValueSmoke.setText("" + i);
                if (smartAnalyseResponse == null) return;
                // saveDataToDevice reads both bars' progress again, so the value on the bar at
                // save time is what gets sent even if this write was skipped because the config
                // was null.
                smartAnalyseResponse.Sensitivity_smog = "" + i;
            }
        });

        // This listener and the audio one below stay in place only until loadConfigToUI detaches
        // them and, after a delay, installs the field listeners declared further down.
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (smartAnalyseResponse == null) return;
                smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
            }
        });

        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (smartAnalyseResponse == null) return;
                // Maps the stored period to the day and night flags: 0 gives Enable "1" and
                // EnableNight "0", 1 gives "0" and "1", 2 gives "1" and "1"; any other value
                // leaves both flags as they were.
                if (isChecked) {
                    switch (mAudioWarningTime) {
                        case 0://白天模式
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                            break;
                        case 1://夜晚模式
                            smartAnalyseResponse.audioPlayAction.Enable = "0";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        case 2://全天
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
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
     * 是否支持报警声音提示设置
     */
    private boolean isSupportArmingAudioDesc() {
        // An empty or null capability string yields false before contains is called.
        String extraCapabilities = mCommonDevice.getExtraCapabilities();
        return !TextUtils.isEmpty(extraCapabilities) && extraCapabilities.contains("arming_audiodesc");
    }

    /**
     * A status other than 1 is treated as offline: a wait dialog is shown and finish runs 1.5 s
     * later on the main looper. An empty capability string is handled the same way with a
     * not-supported message; otherwise the red/blue light row is shown only when the capability
     * string contains the alarm LED function name.
     */
    private void checkDeviceState() {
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

        if (mCommonDevice.getExtraCapabilities().contains(NetSDK_SysControlString.FUNCTION_ALARM_LED)) {
            mViewBinding.llRedBlueLightSet.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes a non-empty capability string and a found DeviceManager entry, both guaranteed by
     * initData before it calls this. The zoom and human tracking rows are toggled purely by
     * substring matches on the capability string.
     */
    private void loadData() {
        String extraCapabilities = mCommonDevice.getExtraCapabilities();
        if (extraCapabilities.contains("humantrack")) {
            //人形自动追踪
            mViewBinding.llHumanAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llHumanAutoZoom.setVisibility(View.GONE);
        }

        if (extraCapabilities.contains("zoom_track") || extraCapabilities.contains("ele_zoom")) {
            //自动变倍
            mViewBinding.llAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llAutoZoom.setVisibility(View.GONE);
        }

        // The panel path needs PanelDevice.init to succeed before any message is sent; on success
        // realLoadData sends the get request, and on failure the screen shows a timeout toast and
        // closes.
        if (device.devType == 1) {
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            panelDevice.init(PyrotechnicSetActivity2.this, (isSuccess, data) -> {
                if (isSuccess) {
                    realLoadData();
                    return;
                }
                Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                finish();
            });
        } else {
            // On the channel path nothing is sent until onAuthorized fires, and replies to both
            // the load and the save requests come back through onIOCtrlByManu.
            mViewBinding.waitSpinView.show();
            mDataChannel = new DataChannel();
            mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
            mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {

                @Override
                public void onIOCtrlByManu(boolean b, String data, XmlHeader xmlHeader, Document doc, String xmlData, String extraData) {
                    if (b) {
                        if (xmlHeader.getMsg_code() == 816) {
                            smartAnalyseResponse = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(xmlData);
                            loadConfigToUI(smartAnalyseResponse);
                        } else if (xmlHeader.getMsg_code() == 838) {
                            if (timeoutChecker != null) timeoutChecker.stop();
                            Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                    mViewBinding.waitSpinView.hide();
                }

                @Override
                public void onAuthorized(int i) {
                    super.onAuthorized(i);
                    // The get request carries an empty body; on this transport the text is
                    // zlib-compressed before sending, while the panel path sends plain bytes.
                    String strXmlReq = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", 816, "");
                    byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibCompress(strXmlReq.getBytes(), 0);
                    mDataChannel.sendManuData(bytes);
                }

                @Override
                public void onConnected(int i, String s, int i1) {
                    super.onConnected(i, s, i1);

                }

                @Override
                public void onDisconnected(int i) {
                    super.onDisconnected(i);
                }
            });
            // Starting the channel begins the connection; the get request follows only once
            // onAuthorized is called.
            mDataChannel.start();
        }
    }

    /**
     * PrivateProtocolUtil2 returns the reply already parsed, so the callback only casts it. A
     * failure shows the timeout message and closes after 1.5 s, and the spinner is hidden 500 ms
     * after any reply.
     */
    private void realLoadData() {
        mViewBinding.waitSpinView.show();
        String strXmlReq = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", 816, "");
        LogUtils.dTag(TAG, "messages:" + strXmlReq);
        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, strXmlReq.getBytes(), 816, (b, datas) -> {
            if (b) {
                smartAnalyseResponse = (NetSDK_FlameAndFlumesAlarm) datas;
                loadConfigToUI(smartAnalyseResponse);
            } else {
                WaitDialog.show(PyrotechnicSetActivity2.this, getString(R.string.tip_get_config_timeout));
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    WaitDialog.dismiss();
                    finish();
                }, 1500);
            }
            new android.os.Handler().postDelayed(() -> mViewBinding.waitSpinView.hide(), 500);
        });
    }

    /**
     * 加载数据到UI控件
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm response) {
        // The three switch listeners are removed so the setChecked calls below do not run the
        // field listeners, which would overwrite flags in the response and reset the period
        // fields; they are restored after 800 ms at the end.
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);


        //灵敏度
        if (!TextUtils.isEmpty(response.Sensitivity)) {
            // Only emptiness is checked, so the string must otherwise parse as an integer or this
            // method throws before the rest of the UI is filled.
            int senseValue = Integer.parseInt(response.Sensitivity);
            // The label gets a "0" appended while the bar gets the plain value: a stored "7" shows
            // "70" with the bar at 7.
            mViewBinding.tvSensitivitySeekBarValue.setText(senseValue + "0");
            mViewBinding.mdSenseSeekBar.setProgress(senseValue);
        }


        //烟雾灵敏度
        if (!TextUtils.isEmpty(response.Sensitivity_smog)) {
            int senseValue = Integer.parseInt(response.Sensitivity_smog);
            mViewBinding.tvSensitivitySeekBarValueSmoke.setText(senseValue + "0");
            mViewBinding.mdSenseSeekBarSmoke.setProgress(senseValue);
        }

        //布防
        if (isSupportCustomDefenderTime) {
            // Values outside 0 to 4 leave both the region switch and its label as they were.
            armingFlag = Integer.parseInt(response.arming_flag);
            if (armingFlag == 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }

        //声光报警
        try {
            // A missing or non-numeric alarm_led_enable is caught and hides the whole red/blue
            // light row instead of failing the load; the push row below is treated the same way.
            mRedBlueLightTime = Integer.parseInt(response.alarm_led_enable);
            showRedBlueLightTime(mRedBlueLightTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }

        //告警推送
        try {
            mDefencePushTime = Integer.parseInt(response.alarm_push);
            showPushTime(mDefencePushTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llWarningPushSet.setVisibility(View.GONE);
        }

        // With custom time support the audio state comes from enable_flag on the 0 to 4 scale;
        // otherwise it is derived from the day and night flags, where both "1" means all day. With
        // both flags off the switch is cleared and the label reads all day, while
        // mAudioWarningTime keeps its prior value, 2 by default.
        if (isSupportCustomOtherTime) {
            enable_flag = Integer.parseInt(response.audioPlayAction.enable_flag);
            if (enable_flag == 0) {
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (enable_flag == 1) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (enable_flag == 2) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enable_flag == 3) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enable_flag == 4) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        } else {
            //声音警报
            boolean isDayAudioWarning = "1".equals(response.audioPlayAction.Enable);
            boolean isNightAudioWarning = "1".equals(response.audioPlayAction.EnableNight);
            if (isDayAudioWarning && !isNightAudioWarning) {
                mAudioWarningTime = 0;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (!isDayAudioWarning && isNightAudioWarning) {
                mAudioWarningTime = 1;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (isDayAudioWarning && isNightAudioWarning) {
                mAudioWarningTime = 2;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else { //(!isDayAudioWarning && !isNightAudioWarning)
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }
        // Times and Intervel are shown with their unit strings appended; a null value would show
        // as "null" followed by the unit.
        mViewBinding.tvAudioTimesChoice.setText(response.audioPlayAction.Times + getString(R.string.area_mix_line_frequency));
        mViewBinding.tvAudioIntervalChoice.setText(response.audioPlayAction.Intervel + getString(R.string.second));

        // Builds a per-day string of normalised spans only for the log, with spans joined without
        // a separator; nothing in the UI uses it.
        for (NetSDK_FlameAndFlumesAlarm.Workday workday : response.mWorkdays) {
            String day0TimeStr = "";
            for (int j = 0; j < workday.mTimespans.size(); j++) {
                NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timeSpan = workday.mTimespans.get(j);
                day0TimeStr += reCombineTimeStr(timeSpan.StartTime) + "-" + reCombineTimeStr(timeSpan.EndTime);
            }
            LogUtils.dTag(TAG, "day:" + workday.Day + ",day0TimeStr:" + day0TimeStr);
        }

        // Seeds the save values from the device, so saving without opening the count or interval
        // menus writes back what was loaded.
        mAudioTimes = response.audioPlayAction.Times;
        mAudioInterval = response.audioPlayAction.Intervel;

        // Reattaching after 800 ms lets any check-change callbacks triggered by the setChecked
        // calls above pass while no listener is attached.
        new Handler().postDelayed(() -> {
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }, 800);
    }

    /**
     * Any toggle resets the audio period to all day (2). Without custom support only the label
     * changes; the flags are worked out in saveDataToDevice from the switch state and this period.
     * With custom support enable_flag becomes "1" or "0" and the rows are redrawn from the config.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = (view, isChecked) -> {
        mAudioWarningTime = 2;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            return;
        }
        if (smartAnalyseResponse != null) {
            smartAnalyseResponse.audioPlayAction.enable_flag = isChecked ? "1" : "0";
            showOtherPageSelectState(smartAnalyseResponse);
        }
    };

    /**
     * Any toggle resets the light period to 1 (all day). Without custom support saveDataToDevice
     * later writes this value, or 0 when the switch is off; with custom support alarm_led_enable
     * becomes "1" or "0" immediately and the rows are redrawn.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = (view, isChecked) -> {
        mRedBlueLightTime = 1;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            return;
        }
        if (smartAnalyseResponse != null) {
            smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
            showOtherPageSelectState(smartAnalyseResponse);
        }
    };

    /**
     * Any toggle resets the arming period to all day (2). It writes arming_flag "1" or "0"; in
     * custom mode it also redraws.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = (view, isChecked) -> {
        mDefenceTime = 2;
        if (!isSupportCustomDefenderTime) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            // In this mode arming_flag is only changed here and in the arming menu;
            // saveDataToDevice does not touch it.
            if (smartAnalyseResponse != null) smartAnalyseResponse.arming_flag = isChecked ? "1" : "0";
            return;
        }
        if (smartAnalyseResponse != null) {
            smartAnalyseResponse.arming_flag = isChecked ? "1" : "0";//是否布防
            showOtherPageSelectState(smartAnalyseResponse);
        }
    };

    /**
     * 处理跳转其他页面结果
     */
    private void showOtherPageSelectState(NetSDK_FlameAndFlumesAlarm response) {
        //布防
        if (isSupportCustomDefenderTime) {
            // Same 0 to 4 mapping as loadConfigToUI, but into a local that shadows the armingFlag
            // field, which keeps its loaded value. Called from onResume and from the switch
            // listeners to redraw after the config changed.
            int armingFlag = Integer.parseInt(response.arming_flag);
            if (armingFlag == 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }
        // No try/catch wraps the parses below, so with custom time support alarm_led_enable,
        // alarm_push and enable_flag must all hold integers or this throws.
        if (!isSupportCustomOtherTime) return;
        showRedBlueLightTime(Integer.parseInt(response.alarm_led_enable));
        showPushTime(Integer.parseInt(response.alarm_push));

        int enable_flag = Integer.parseInt(response.audioPlayAction.enable_flag);
        if (enable_flag == 0) {
            mViewBinding.sbEnableAudioSet.setChecked(false);
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
        } else if (enable_flag == 1) {
            mViewBinding.sbEnableAudioSet.setChecked(true);
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else if (enable_flag == 2) {
            mViewBinding.sbEnableAudioSet.setChecked(true);
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (enable_flag == 3) {
            mViewBinding.sbEnableAudioSet.setChecked(true);
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (enable_flag == 4) {
            mViewBinding.sbEnableAudioSet.setChecked(true);
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
        }
    }

    /**
     * 展示声光报警时间段
     */
    private void showRedBlueLightTime(int value) {
        // 0 turns the switch off; 1 to 4 turn it on with the matching period label; any other
        // value leaves switch and label unchanged.
        switch (value) {
            case 0:
                mViewBinding.sbEnableRedBlueLight.setChecked(false);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
                break;

            case 1:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;

            case 2:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;

            case 3:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;

        }
    }

    /**
     * 展示推送时间段
     */
    private void showPushTime(int value) {
        // Updates only the label, since the push row has no switch of its own; values outside 0 to
        // 4 leave it unchanged.
        switch (value) {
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

        }
    }

    /**
     * Uses the menu-position scale (0 day, 1 night, 2 all day), not the 0 to 4 arming_flag scale.
     */
    private void showDefenceTime(int value) {
        if (value == 0) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (value == 1) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (value == 2) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }

    /**
     * The chosen interval, in seconds, is kept as a string and only reaches the config when
     * saving.
     */
    private void showDialogBottomAudioIntervalChoice() {
        ArrayList<String> itemStringArrayList = new ArrayList<>();
        itemStringArrayList.add("0");
        itemStringArrayList.add("5");
        itemStringArrayList.add("10");
        itemStringArrayList.add("15");
        itemStringArrayList.add("20");

        TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int position) {
                mAudioInterval = "" + itemStringArrayList.get(position);
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + getString(R.string.second));
            }
        });
    }

    /**
     * The play count is stored the same way as the interval and written to audioPlayAction.Times
     * on save.
     */
    private void showDialogBottomAudioTimesChoice() {
        ArrayList<String> itemStringArrayList = new ArrayList<>();
        itemStringArrayList.add("1");
        itemStringArrayList.add("2");
        itemStringArrayList.add("3");

        TipDialogs.BottomMenu.show(this, itemStringArrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int position) {
                mAudioTimes = "" + itemStringArrayList.get(position);
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes + getString(R.string.area_mix_line_frequency));
            }
        });
    }

    /**
     * 保存数据到设备
     */
    private void saveDataToDevice() {
        // Nothing can be sent before a config has loaded, since the whole object is serialised as
        // the request body.
        if (smartAnalyseResponse == null) return;

        smartAnalyseResponse.Sensitivity = "" + mViewBinding.mdSenseSeekBar.getProgress();
        smartAnalyseResponse.Sensitivity_smog = "" + mViewBinding.mdSenseSeekBarSmoke.getProgress();

        // Without custom time support the push, light and audio values come from the local
        // choices; with it, the values already written by the listeners and other screens are sent
        // unchanged. Audio example: switch on with period 1 gives Enable "0" and EnableNight "1",
        // period 0 gives "1" and "0", period 2 gives "1" and "1", and switch off gives both "0".
        if (!isSupportCustomOtherTime) {
            smartAnalyseResponse.alarm_push = "" + mDefencePushTime;
            if (mViewBinding.sbEnableRedBlueLight.isChecked()) {
                smartAnalyseResponse.alarm_led_enable = "" + mRedBlueLightTime;
            } else {
                smartAnalyseResponse.alarm_led_enable = "" + 0;
            }
            boolean audioOn = mViewBinding.sbEnableAudioSet.isChecked();
            smartAnalyseResponse.audioPlayAction.Enable = audioOn && mAudioWarningTime != 1 ? "1" : "0";
            smartAnalyseResponse.audioPlayAction.EnableNight = audioOn && mAudioWarningTime != 0 ? "1" : "0";
        }
        smartAnalyseResponse.audioPlayAction.Times = mAudioTimes;
        smartAnalyseResponse.audioPlayAction.Intervel = mAudioInterval;

        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // The serialised config becomes the body of a set message with code 838, the code the
        // channel listener treats as the save reply.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messages);
        showLoading();
        // The panel path sends gb2312 bytes and handles the reply in its own callback, closing
        // only on success; the channel path compresses the text and relies on the 838 branch of
        // onIOCtrlByManu.
        if (device.devType == 1) {
            // When the panel is null or not initialised nothing is sent, and the loading dialog is
            // just shown and hidden again.
            if (panelDevice != null && panelDevice.isInit())
                try {
                    PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"), 838, (b, datas) -> {
                        if (b) {
                            Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
        } else {
            byte[] input = messages.getBytes();
            byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibCompress(input, 0);
            mDataChannel.sendManuData(bytes);
        }
        // The dialog is hidden straight after the send call returns, not when the reply arrives.
        hideLoading();
    }

    /**
     * Expects "h:m:s" and zero-pads each part, for example "8:5:0" becomes "08:05:00"; fewer than
     * three parts or a non-number returns an empty string.
     */
    private String reCombineTimeStr(String timeStr) {
        try {
            String[] timeParts = timeStr.split(":");
            int hour = Integer.parseInt(timeParts[0].trim());
            int min = Integer.parseInt(timeParts[1].trim());
            int sec = Integer.parseInt(timeParts[2].trim());

            return String.format("%02d:%02d:%02d", hour, min, sec);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted, which is neither Activity.RESULT_OK (-1) nor
        // RESULT_CANCELED (0), so both of those are ignored.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if (requestCode == GET_AUDIO_FILE_PATH_REQ_CODE) {
            String audio_file_name = data.getStringExtra("FILE_NAME");
            try {
                mViewBinding.waitSpinView.show();
                // On timeout the spinner is hidden, the button text is reset to save and an error
                // dialog with no action is shown.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, mViewBinding.waitSpinView, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object o) {
                        mViewBinding.waitSpinView.hide();
                        mViewBinding.btnOk.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(PyrotechnicSetActivity2.this, getString(R.string.error),
                                getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                    }
                });
                // If nothing stops the checker within 10 s, the spinner is hidden and a failure
                // dialog is shown. A successful panel reply or a channel set reply stops it.
                timeoutChecker.start(10 * 1000);
                // The checker is started before sending so that even a fast reply finds it running
                // and can stop it.
                setAudioFile(audio_file_name);
            } catch (Exception ex) {
                // If anything here throws, the exception is only printed; the checker keeps
                // running and reports failure after 10 s.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes the chosen file name into the shared config, then sends the whole config as an 838
     * set message. On the panel path success stops the checker and asks the device to play the
     * file; on the channel path the 838 reply closes the screen instead. When the panel is not
     * initialised only a toast is shown and the checker later reports a timeout.
     */
    private void setAudioFile(String audio_file_name) {
        smartAnalyseResponse.addHead(false);
        smartAnalyseResponse.audioPlayAction.FileName = audio_file_name;
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (device.devType == 1) {
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 838, (success, obj) -> {
                    if (success) {
                        timeoutChecker.stop();
                        playHasSetAudio(audio_file_name);
                    }
                    mViewBinding.waitSpinView.hide();
                });
            } else {
                Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            byte[] input = messages.getBytes();
            byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibCompress(input, 0);
            mDataChannel.sendManuData(bytes);
        }
    }

    /**
     * Sends a control message with code 1083 whose body names the file and a play count of 1; the
     * panel reply is ignored and the channel path sends it without waiting for any reply.
     */
    private void playHasSetAudio(String audio_file_name) {
        smartAnalyseResponse.addHead(false);
        String reqXml = makeAudioTextReqXml(audio_file_name);
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (device.devType == 1) {
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (success, obj) -> {
                });
            } else {
                Toast.makeText(PyrotechnicSetActivity2.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            byte[] input = messages.getBytes();
            byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibCompress(input, 0);
            mDataChannel.sendManuData(bytes);
        }
    }

    /**
     * Builds a document with one REQUEST_PARAM element carrying FileName and PlayTimes attributes
     * and serialises it without an XML declaration. Any parser or transformer failure is printed
     * and an empty string is returned, which then becomes the message body.
     */
    private String makeAudioTextReqXml(String audio_file_name) {
        try {
            DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element regionNode = doc.createElement("REQUEST_PARAM");
            doc.appendChild(regionNode);
            regionNode.setAttribute("FileName", audio_file_name);
            regionNode.setAttribute("PlayTimes", "1");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            DOMSource source = new DOMSource(doc);
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();

            PrintWriter pw = new PrintWriter(sw);
            StreamResult result = new StreamResult(pw);
            transformer.transform(source, result);

            // The PrintWriter writes through to the StringWriter, so the string read here is the
            // serialised element.
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A new dialog is created on each call and replaces the field, so hideLoading only reaches the
     * most recent one.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(PyrotechnicSetActivity2.this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    //线段
    public static class Line {
        //起始点和终点
        public double x1;
        public double y1;
        public double x2;
        public double y2;

        /**
         * Stores the two endpoints exactly as given, with no ordering or checks.
         */
        public Line(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a config exists. Listeners are detached while showOtherPageSelectState
        // calls setChecked, so redrawing does not write back into the config, and are reattached
        // right away instead of after the delay used in loadConfigToUI.
        if (smartAnalyseResponse != null) {
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);
            showOtherPageSelectState(smartAnalyseResponse);
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the channel before super.onDestroy ends the connection opened in loadData along
        // with the screen.
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
        super.onDestroy();
    }
}
