/*
 * Loads, edits and saves one device channel's line-crossing alarm settings, held in a VideoGate:
 * which targets trigger it, sensitivity, arming time, red-blue light, push and alarm audio.
 * initData checks that the device is online and reports capabilities, then loadData picks a
 * transport: a PanelDevice when the DeviceManager entry has devType 1, otherwise a DataChannel
 * that sends zlib-compressed messages. Both paths request message code 807 and pass the parsed
 * VideoGate to loadConfigToUI, which fills the static videoGate, mLineBeans, mWorkdays and the
 * switches. saveData writes the UI back into that same object and sends it as code 828. The
 * drawing, file and custom-time screens stay closed, and the save button only warns, until
 * videoGate has been loaded.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set;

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
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityStepOverSet2Binding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter.AdapterDataChannelListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate.Workday;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity.OverStepDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_light_set.OverStepAlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_push_set.OverStepPushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_voice_set.OverStepVoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.PointBean;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.suke.widget.SwitchButton;

import glnk.client.DataChannel;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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
 * The base activity takes the layout from getViewLayoutId and the view model type from
 * getViewModel, and exposes the bound views as mViewBinding. From its use here, it calls initData
 * and initListener.
 */
public class OverStepSetActivity2 extends BaseActivity<ActivityStepOverSet2Binding, OverStepSetViewModel> {
    public final static String TAG = "OverStepSetActivity2";
    private final static String intent_key_device = "device";
    private boolean isSupportVideoGate = false;//是否支持越界
    private boolean isSupportVideoGateByPd = false;//是否支持模拟XDM方式拌线报警
    /**
     * Static, so it outlives this instance. initData sets it to null before each load, and it
     * stays null until a 807 reply has been parsed. saveData, setAudioFile and the switch handlers
     * all write into this one object, and onResume redraws from it.
     */
    public static VideoGate videoGate;
    private int currentRuleIndex = 0;//当前操作的拌线index
    private int mCurrSelectedDay;
    /**
     * Static list with one LineBean per entry of videoGate.lines, rebuilt by loadLines. The
     * LineBeans hold pixel coordinates on a 16:9 view the width of the screen. saveData converts
     * them back to percentages, so the list must stay aligned by index with videoGate.lines.
     */
    public static List<LineBean> mLineBeans = new ArrayList<>();
    /**
     * Filled by loadConfigToUI from timeSpanCfg and passed to videoGate.setWorkdays before every
     * send. loadConfigToUI appends to it and never clears it.
     */
    public ArrayList<Workday> mWorkdays = new ArrayList<Workday>();
    private Dialog loadingDialog;
    // 检测目标类型位：车、摩托车、电动车、自行车、人
    private int value0;
    /**
     * value0 to value4 each hold 0 or 1. loadConfigToUI decodes them from lines[0].type, and
     * saveData and the target switch handlers pack them back.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Set only when devType is 1. While it is non-null, saveData sends through it and returns
     * before reaching the DataChannel path.
     */
    private PanelDevice panelDevice;
    /**
     * Used for every device whose devType is not 1. It is created and started in loadData and
     * stopped in onDestroy.
     */
    private DataChannel mDataChannel;

    private CommonDevice mCommonDevice;
    private String uid;
    private DeviceManager.Device device;

    /**
     * Created for each audio file result in onActivityResult. setAudioFile stops it once the send
     * succeeds or has been handed to the DataChannel; otherwise it fires after 10 seconds.
     */
    private DialogTimeoutChecker timeoutChecker;


    /*默认布控时段
       0-日間
       1-夜間
       2-終始
    */
    private int mDefenceTime = 2;

    /*
        0-不启用
        1-一直启用
        2-日間
        3-夜間
    */
    private int mDefencePushTime = 3;

    /*
        1-一直启用
        2-日間
        3-夜間
    */
    private int mRedBlueLightTime = 1;

    /*
       0-只日間
       1-只夜間
       2-終始
    */
    private int mAudioWarningTime = 2;

    //支持布控时段设置
    private boolean isSupportCustomDefenderTime;
    /**
     * Copy of videoGate.arming_flag used only on the custom arming path. Values 0 to 4 map to
     * unarmed, all day, day, night and custom, matching the labels in loadConfigToUI.
     */
    private int armingFlag = 0;
    /**
     * When true, the red-blue light, push and audio times are edited on separate screens or by the
     * switch listeners directly on videoGate. In that case saveData leaves alarm_push, alarm_led
     * and the audio enable fields as they are.
     */
    private boolean isSupportCustomOtherTime;
    /**
     * Copy of audioPlayAction.enable_flag, using the same 0 to 4 scheme as armingFlag.
     */
    private int enable_flag = 0;

    //----拌线次数与间隔------
    private String mAudioTimes;//播放次数
    /**
     * Kept as decimal strings for display and parsed with Integer.parseInt in saveData. Both come
     * from the loaded config or from the bottom menus, so they are numeric once loadConfigToUI has
     * run.
     */
    private String mAudioInterval;//间隔时间
    /**
     * Request code for the IPCAudioFilesManageActivity result; onActivityResult matches on it.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;
    public static final String ARG_SELECT_AUDIO_FILE_INTENT_KEY = "ARG_SELECT_AUDIO_FILE";

    public static String FUNCTION_ALARM_LED = "alarm_led";


    /**
     * The CommonDevice travels as a Serializable extra under intent_key_device, and initData reads
     * it back.
     */
    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, OverStepSetActivity2.class);
        intent.putExtra(intent_key_device, device);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_step_over_set2;
    }

    @Override
    protected Class<OverStepSetViewModel> getViewModel() {
        return OverStepSetViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view -> {
            finish();
        });
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_alarm));

        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        // Must run before loadData, because loadData reads device.devType and device.uid from the
        // entry found here.
        initLtData();
        // For an offline device, or one with empty capabilities, this shows a dialog and finishes
        // after 1.5 s. The condition below excludes the same cases, so no request is sent for
        // them.
        checkDeviceState();
        if (mCommonDevice.getStatus() == 1
                && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {


            // 获取拌线报警所需配置
            isSupportCustomDefenderTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming")
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming");
            // Same test as the line above: both flags are true exactly when the capability string
            // contains "alarm_arming".
            isSupportCustomOtherTime = TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                    || !mCommonDevice.getExtraCapabilities().contains("alarm_arming") ? false : true;

            // Clears static state from any earlier instance, so nothing stale is shown or saved
            // before the new 807 reply arrives.
            videoGate = null;
            mLineBeans.clear();
            loadData();
        }
    }

    /**
     * device stays null when the CommonDevice has no iot id, and loadData then cannot read
     * devType.
     */
    private void initLtData() {
        uid = mCommonDevice.getIotId();
        if (uid != null) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view -> {
            finish();
        });

        // The sensitivity seek bar is told about every scroll of the container so it can keep its
        // offset correct while the page moves.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> {
            mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling();
        });

        mViewBinding.llAudioTimes.setOnClickListener(view -> {
            showDialogBottomAudioTimesChoice();
        });

        mViewBinding.llAudioInterval.setOnClickListener(view -> {
            showDialogBottomAudioIntervalChoice();
        });

        mViewBinding.llDefenceTime.setOnClickListener((view)->{
            if(!isSupportCustomDefenderTime){
                ArrayList<String> data = new ArrayList<>();
                data.add(getString(R.string.area_mix_line_armed_during_the_day));
                data.add(getString(R.string.area_mix_line_armed_during_the_night));
                data.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, data, (name, index) -> {
                    mDefenceTime = index;
                    mViewBinding.tvDefenceTimeChoice.setText(data.get(index));
                });
            }else{
                if(videoGate == null){
                    return;
                }else{
                    OverStepTimeSetActivity.startActivity(
                            this,
                            mCommonDevice,
                            getString(R.string.area_mix_line_arming_time));
                }

            }
        });

        // The menu order disable, all day, day, night gives indexes 0 to 3. saveData writes that
        // index directly into alarm_push, the same codes showPushTime uses for its labels.
        mViewBinding.llWarningPushSet.setOnClickListener((view)->{
            if(!isSupportCustomOtherTime){
                ArrayList<String> data = new ArrayList<>();
                data.add(getString(R.string.area_mix_line_disable));
                data.add(getString(R.string.area_mix_line_armed_all_day));
                data.add(getString(R.string.area_mix_line_armed_during_the_day));
                data.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, data, (name, index) -> {
                    mDefencePushTime = index;
                    mViewBinding.tvPushTimeChoice.setText(data.get(index));
                });
            }else{
                if(videoGate == null){
                    return;
                }else{
                    OverStepPushTimeSetActivity.startActivity(
                            this,
                            mCommonDevice,
                            getString(R.string.area_mix_line_arming_time));
                }

            }

        });

        // Works only while the red-blue switch is on. The menu lists all day, day, night, and 1 is
        // added so the index matches the alarm_led codes shown by showRedBlueLightTime; for
        // example, picking night (index 2) stores 3.
        mViewBinding.llRedBlueTimeSet.setOnClickListener((v)->{
            if(mViewBinding.sbEnableRedBlueLight.isChecked()){
                if(!isSupportCustomOtherTime){
                    ArrayList<String> data = new ArrayList<>();
                    data.add(getString(R.string.area_mix_line_armed_all_day));
                    data.add(getString(R.string.area_mix_line_armed_during_the_day));
                    data.add(getString(R.string.area_mix_line_armed_during_the_night));
                    TipDialogs.BottomMenu.show(this, data, (name, index) -> {
                        mRedBlueLightTime = (1+index);
                        mViewBinding.tvRedBlueTimeChoice.setText(data.get(index));
                    });
                }else{
                    if(videoGate == null){
                        return;
                    }else{
                        OverStepAlarmLightTimeSetActivity.startActivity(
                                this,
                                mCommonDevice,
                                getString(R.string.area_mix_line_arming_time));
                    }
                }
            }else{
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
            }

        });

        // Works only while the audio switch is on. The menu order day, night, all day gives
        // mAudioWarningTime 0, 1 or 2, the same values that saveData and the audio switch map to
        // enable and enableNight.
        mViewBinding.llAudioTimeSet.setOnClickListener((v)->{
            if(mViewBinding.sbEnableAudioSet.isChecked()){
                if(!isSupportCustomOtherTime){
                    ArrayList<String> data = new ArrayList<>();
                    data.add(getString(R.string.area_mix_line_armed_during_the_day));
                    data.add(getString(R.string.area_mix_line_armed_during_the_night));
                    data.add(getString(R.string.area_mix_line_armed_all_day));
                    TipDialogs.BottomMenu.show(this, data, (name, index) -> {
                        mAudioWarningTime = index;
                        mViewBinding.tvAudioTimeChoice.setText(data.get(index));
                    });
                }else{
                    if(videoGate == null){
                        return;
                    }else{
                        OverStepVoiceTimeSetActivity.startActivity(
                                this,
                                mCommonDevice,
                                getString(R.string.area_mix_line_arming_time));
                    }
                }
            }else{
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
            }
        });

        // Opens the line drawing screen with the device; nothing happens until a configuration has
        // been loaded.
        mViewBinding.llDrawRectSet.setOnClickListener((view)->{
            // 跳转至绘图界面
            if(videoGate != null){
                OverStepDrawActivity.startActivity(
                        this,
                        mCommonDevice);
            }

        });



        // Each target switch sets one bit of lines[0].type: car bit 0, moto bit 1, scooter bit 2,
        // bicycle bit 3, human bit 4. For example, car and human on gives 1 + 16 = 17. The
        // handlers write videoGate only once a configuration has been loaded.
        mViewBinding.sbCar.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value0 = isChecked ? 1 : 0;
                if (videoGate != null) videoGate.lines[0].type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbMoto.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value1 = isChecked ? 1 : 0;
                if (videoGate != null) videoGate.lines[0].type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbScooter.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value2 = isChecked ? 1 : 0;
                if (videoGate != null) videoGate.lines[0].type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbBicycle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value3 = isChecked ? 1 : 0;
                if (videoGate != null) videoGate.lines[0].type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbHuman.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value4 = isChecked ? 1 : 0;
                if (videoGate != null) videoGate.lines[0].type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        // Stores 1 or 0 in track_human. The value is sent only when the whole VideoGate is saved.
        mViewBinding.sbEnableHumanAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (videoGate != null) videoGate.alarmAction.track_human = isChecked ? 1 : 0;
            }
        });


        // This listener is only in effect until loadConfigToUI runs, which removes it and later
        // installs onCheckedChangeListenerRedBlue in its place. It writes alarm_led directly: 1
        // when on, 0 when off.
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //拌线红蓝灯报警
                    videoGate.alarmAction.alarm_led = 1;

                } else {
                    videoGate.alarmAction.alarm_led = 0;
                }

            }
        });


        // Like the red-blue switch, this listener is replaced by onCheckedChangeListenerAudio once
        // loadConfigToUI runs. Until then it maps mAudioWarningTime to the day and night enable
        // flags, as saveData does: 0 gives day only, 1 gives night only, 2 gives both.
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //拌线音频报警
                    switch (mAudioWarningTime) {
                        case 0://只日间
                            videoGate.alarmAction.audioPlayAction.enable = 1;
                            videoGate.alarmAction.audioPlayAction.enableNight = 0;
                            break;
                        case 1://只夜间
                            videoGate.alarmAction.audioPlayAction.enable = 0;
                            videoGate.alarmAction.audioPlayAction.enableNight = 1;
                            break;
                        case 2://全天
                            videoGate.alarmAction.audioPlayAction.enable = 1;
                            videoGate.alarmAction.audioPlayAction.enableNight = 1;
                            break;
                        default:
                            break;
                    }

                } else {
                    videoGate.alarmAction.audioPlayAction.enable = 0;
                    videoGate.alarmAction.audioPlayAction.enableNight = 0;
                }

            }
        });


        // The current fileName is passed so the picker can show the current choice. When
        // ExtraFunc.GetPlang() returns 1 a different screen is opened, without a result callback;
        // otherwise IPCAudioFilesManageActivity returns a file name that onActivityResult sends
        // straight to the device.
        mViewBinding.llAudioFileSet.setOnClickListener((view) -> {
            //选择文件
            if (videoGate != null) {
                String path = videoGate.alarmAction.audioPlayAction.fileName;
                if(ExtraFunc.GetPlang() == 1){
                    CustomAlarmVoiceActivity.startActivity(OverStepSetActivity2.this,
                            mCommonDevice,
                            path,
                            12);
                }else{
                    Intent intent = new Intent(this, IPCAudioFilesManageActivity.class);
                    intent.putExtra(ARG_SELECT_AUDIO_FILE_INTENT_KEY, path);
                    intent.putExtra(intent_key_device, mCommonDevice);
                    startActivityForResult(intent, GET_AUDIO_FILE_PATH_REQ_CODE);
                }
            }
        });

        // Saving needs a loaded VideoGate, because saveData writes into it and reads its view
        // size; without one only a failure tip is shown.
        mViewBinding.btnOk.setOnClickListener((view)->{
            if(videoGate != null){
                saveData();
            }else{
                ToastTools.showWarningTips(
                        this,
                        getString(R.string.setting_change_fail),
                        0);
            }
        });
    }


    //--------是否支持arming_audiodesc
    private boolean isSupportArmingAudioDesc(){
        // True when the capability string contains "arming_audiodesc".
        if(!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                && mCommonDevice.getExtraCapabilities().contains("arming_audiodesc"))
        {
            return true;
        }else{
            return false;
        }
    }


    private void saveData() {
        videoGate.setWorkdays(mWorkdays);
        List<LineBean> linelist = mLineBeans;//这里使用原始数据
        // Set by loadLines from the screen width, so these are the pixel dimensions the LineBean
        // coordinates were laid out on.
        int width = videoGate.getVideoViewWidth();
        int height = videoGate.getVideoViewHeight();


        for (int i = 0; i < linelist.size(); i++) {//转换为百分比
            LineBean line = linelist.get(i);

            // Converts pixels back to percentages, the inverse of loadLines. For example, on a
            // 1080 x 607 view, a start point at x 540, y 303 becomes fromx 50, fromy 50 (303 / 607
            // * 100 = 49.9, rounded).
            int lfromx = Math.round(line.getStartPoint().getPointCenterX() * 1.0f / width * 100);
            int lfromy = Math.round(line.getStartPoint().getPointCenterY() * 1.0f / height * 100);
            int toX = Math.round(line.getEndPoint().getPointCenterX() * 1.0f / width * 100f);
            int toY = Math.round(line.getEndPoint().getPointCenterY() * 1.0f / height * 100);

            videoGate.lines[i].fromx = lfromx;
            videoGate.lines[i].fromy = lfromy;
            videoGate.lines[i].tox = toX;
            videoGate.lines[i].toy = toY;


            videoGate.lines[i].enableDay = line.getEnableDay();
            videoGate.lines[i].enableNight = line.getEnableLight();
            videoGate.lines[i].sensitivity = line.getSensitivity();
            videoGate.lines[i].type = line.getType();
            videoGate.lines[i].direction = line.getDirection();

            // Every line's enable follows the configuration's arming_flag: 0 disables all lines,
            // and any other value enables them.
            if (videoGate.arming_flag == 0) {
                videoGate.lines[i].enable = 0;
            } else {
                videoGate.lines[i].enable = 1;
            }


        }
        // A switch's bit is re-read only while the switch is visible. Hidden rows, for targets the
        // device does not list, keep the bit decoded from the loaded type.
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


        int type = value0 + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
        videoGate.lines[0].type = type;


        // A single seek bar value is applied to every line, replacing the per-line sensitivities
        // copied above.
        for (int i = 0; i < videoGate.lines.length; i++) {
            videoGate.lines[i].sensitivity = mViewBinding.mdSenseSeekBar.getProgress();
        }


        if(!isSupportCustomDefenderTime){
            if(mViewBinding.sbEnableRegionInvade.isChecked()){
                switch (mDefenceTime){
                    case  0://日间
                        videoGate.lines[0].enableDay = 1;
                        videoGate.lines[0].enableNight = 0;
                        break;
                    case 1: //夜间
                        videoGate.lines[0].enableDay = 0;
                        videoGate.lines[0].enableNight = 1;
                        break;
                    case 2://日夜间
                        videoGate.lines[0].enableDay = 1;
                        videoGate.lines[0].enableNight = 1;
                        break;
                    default:
                        break;
                }
            }else{//关闭拌线报警
                videoGate.lines[0].enableDay = 0;
                videoGate.lines[0].enableNight = 0;
            }

        }

        LogUtils.dTag(TAG , "=============>videoGate.lines[0].enableDay:" + videoGate.lines[0].enableDay +
                ",videoGate.lines[0].enableNight:" + videoGate.lines[0].enableNight);



        // Only without custom times. With them, alarm_push, alarm_led and enable_flag stay as set
        // by the sub-screens and the switch listeners.
        if(!isSupportCustomOtherTime){
            videoGate.alarmAction.alarm_push = mDefencePushTime;

            if(mViewBinding.sbEnableRedBlueLight.isChecked()){
                videoGate.alarmAction.alarm_led = mRedBlueLightTime;
            }else{
                videoGate.alarmAction.alarm_led = 0;
            }

            if(mViewBinding.sbEnableAudioSet.isChecked()){
                switch (mAudioWarningTime) {
                    case 0://只日间
                        videoGate.alarmAction.audioPlayAction.enable = 1;
                        videoGate.alarmAction.audioPlayAction.enableNight = 0;
                        break;
                    case 1://只夜间
                        videoGate.alarmAction.audioPlayAction.enable = 0;
                        videoGate.alarmAction.audioPlayAction.enableNight = 1;
                        break;
                    case 2://全天
                        videoGate.alarmAction.audioPlayAction.enable = 1;
                        videoGate.alarmAction.audioPlayAction.enableNight = 1;
                        break;
                    default:
                        break;
                }
            }else{
                videoGate.alarmAction.audioPlayAction.enable = 0;
                videoGate.alarmAction.audioPlayAction.enableNight = 0;
            }


        }


        //----拌线次数与间隔--------
        videoGate.alarmAction.audioPlayAction.times = Integer.parseInt(mAudioTimes);
        videoGate.alarmAction.audioPlayAction.intervel = Integer.parseInt(mAudioInterval);


        //转换为xml格式
        String reqXml = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Wraps the XML as a SYSTEM_CONFIG_SET_MESSAGE with code 828 for this channel; the same
        // code is matched in the DataChannel reply handler.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE",
                828,
                reqXml);

        LogUtils.dTag(TAG, "send messagesBody:" + messages);

        // A new dialog is created for each save. The PanelDevice callback hides it, and on the
        // DataChannel path onIOCtrlByManu hides it when any reply arrives.
        showLoading();

        // The PanelDevice path sends the message encoded as gb2312. On success the screen closes;
        // on failure it stays open with the edits kept.
        if (null != panelDevice) {
            try {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"),
                        828,
                        (success, data) -> {
                            hideLoading();
                            if (success) {
                                Toast.makeText(
                                        OverStepSetActivity2.this,
                                        getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(
                                        OverStepSetActivity2.this,
                                        getString(R.string.setting_change_fail),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // Returning here keeps the message from also being sent over the DataChannel.
            return;
        }

        //---------DataChannel------
        final byte[] compressed = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
        mDataChannel.sendManuData(compressed);

    }

    /**
     * Maps 0, 1 and 2 to the day, night and all-day labels; any other value leaves the label
     * unchanged.
     */
    private void showDefenceTime(int mDefenceTime) {
        if(mDefenceTime == 0){
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        }else if(mDefenceTime == 1){
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        }else if(mDefenceTime == 2){
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }

    /**
     * Offline and capability-less devices each get a dialog that closes itself and the activity
     * after 1500 ms. Otherwise the red-blue light row is shown only when the capability string
     * contains the alarm LED function name.
     */
    private void checkDeviceState() {
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
        } else {
            if (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
                WaitDialog.show(this, getString(R.string.dev_no_support));
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    WaitDialog.dismiss();
                    finish();
                }, 1500);
            } else {
                if (mCommonDevice.getExtraCapabilities().contains(NetSDK_SysControlString.FUNCTION_ALARM_LED)) {
                    mViewBinding.llRedBlueLightSet.setVisibility(View.VISIBLE);
                }else{
                    mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Callers only reach this with a non-empty capability string. It first hides each target
     * switch row whose capability is missing, then starts the transport that fetches the
     * configuration.
     */
    private void loadData() {

        String extraCapability = mCommonDevice.getExtraCapabilities();
        if (!extraCapability.contains(AbilityConfig.FUNCTION_ALARM_PD)) {
            mViewBinding.humanSetHuman.setVisibility(View.GONE);
        }
        if (!extraCapability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_CAR)) {
            mViewBinding.humanSetCar.setVisibility(View.GONE);
        }
        if (!extraCapability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE)) {
            mViewBinding.humanSetScooter.setVisibility(View.GONE);
        }
        if (!extraCapability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_BICYCLE)) {
            mViewBinding.humanSetBicycle.setVisibility(View.GONE);
        }
        if (!extraCapability.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_MOTO)) {
            mViewBinding.humanSetMoto.setVisibility(View.GONE);
        }


        isSupportVideoGate = extraCapability.contains("AlarmVG");
        isSupportVideoGateByPd = extraCapability.contains("AlarmPdVG");

        // devType 1 uses the PanelDevice, keyed by the iot id; init must succeed before
        // realLoadData can send the request. Any other type uses a DataChannel built from the
        // DeviceManager entry.
        if (device.devType == 1) {
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            panelDevice.init(this, (result, data) -> {
                if (result) {
                    realLoadData();
                } else {
                    // Only an AError failure shows its code and message and closes the screen; a
                    // failure with any other data leaves the screen open with no configuration
                    // loaded.
                    if (data instanceof AError) {
                        AError error = (AError) data;

                        Toast.makeText(
                                OverStepSetActivity2.this,
                                getString(R.string.tip_get_config_timeout)
                                        + error.getCode()
                                        + ";msg:"
                                        + error.getMsg(),
                                Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                }
            });
        } else {
            mViewBinding.waitSpinView.show();

//--------------------------------------------dataChannel-----------------------------------
            mDataChannel = new DataChannel();
            // The DataChannel is given the device uid, user and password from the DeviceManager
            // entry, together with the channel number.
            mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
            mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {
                @Override
                public void onIOCtrlByManu(boolean success, String dev_iotID, XmlHeader xmlHead,
                                           Document Xml, String errorXml, String error) {
                    if (success) {
                        if (xmlHead.getMsg_code() == 807) {
                            videoGate = new VideoGate().fromXml(errorXml);//串->对象
                            if (videoGate != null)
                                loadConfigToUI(videoGate);
                        } else if (xmlHead.getMsg_code() == 828) {
                            Toast.makeText(
                                    OverStepSetActivity2.this,
                                    getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(OverStepSetActivity2.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onIOCtrlByManu:errorMsg：" + error);
                    }
                    // Both the spinner and the save dialog are hidden after any reply, whether it
                    // succeeded, failed or carried another code.
                    mViewBinding.waitSpinView.hide();
                    hideLoading();
                }

                @Override
                public void onAuthorized(int auth_code) {
                    super.onAuthorized(auth_code);
                    if (auth_code == 1) {
                        // 获取拌线报警配置
                        String reqXml = PrivateProtocolUtil.generateAJNormalConfigString(
                                mCommonDevice.getChannelNumber(),
                                "SYSTEM_CONFIG_GET_MESSAGE",
                                807,
                                "");
                        final byte[] compressed = PrivateProtocolUtil.Define.jniZLib.zLibCompress(reqXml.getBytes(), 0);
                        mDataChannel.sendManuData(compressed);
                    }
                }

                @Override
                public void onConnected(int code, String msg, int extra) {
                    super.onConnected(code, msg, extra);
                    Log.d(TAG, "onConnected:--------->" + code);
                }

                @Override
                public void onDisconnected(int code) {
                    super.onDisconnected(code);
                    Log.d(TAG, "onDisconnected:--------->" + code);
                }
            });
            // Nothing is requested until start; the request itself goes out from onAuthorized.
            mDataChannel.start();
        }
    }

    // real load data
    private void realLoadData() {
        mViewBinding.waitSpinView.show();
        String reqXml = "";
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        final String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_GET_MESSAGE",
                807,
                "");
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 807,
                (success, data) -> {
                    LogUtils.dTag(TAG,"====>查询拌线报警：" + success + ",data:" + data);
                    if (success) {
                        try {
                            // If the reply is not a VideoGate, the cast throws; this is reported
                            // as an unsupported device and the screen closes.
                            videoGate = (VideoGate) data;
                            if (videoGate != null) {
                                //videoGate总对象对应UI界面进行赋值显示
                                loadConfigToUI(videoGate);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // 设备不支持人车检测
                            Toast.makeText(OverStepSetActivity2.this, getString(R.string.dev_no_support), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // Only an AError failure shows its code and message and closes the screen
                        // after 1.5 s; other failures leave the screen open without data.
                        if (data instanceof AError) {
                            AError error = (AError) data;
                            WaitDialog.show(
                                    OverStepSetActivity2.this,
                                    getString(R.string.tip_get_config_timeout) + error.getCode() + ";msg:" + error.getMsg());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                WaitDialog.dismiss();
                                finish();
                            }, 1500);
                        }
                    }
                    // The spinner is hidden 500 ms after any callback, whatever the outcome.
                    new Handler().postDelayed(() -> {
                        mViewBinding.waitSpinView.hide();
                    }, 500);
                });
    }

    /**
     * Fills the UI from a freshly loaded VideoGate. The three main switches lose their listeners
     * during the load and get the onCheckedChange fields back after 800 ms, so the setChecked
     * calls made here do not write back into videoGate or reset the chosen time values.
     */
    private void loadConfigToUI(VideoGate vadeoGate) {

        // 加载期间先移除开关监听
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);

        LogUtils.dTag(TAG, "=============>vadeoGate:" + vadeoGate.lines[0].sensitivity);

        //添加数据到list中，保存时使用
        loadLines(vadeoGate);
        LineBean lineBean = mLineBeans.get(0);
        System.out.println("===============灵敏度：" + lineBean.getSensitivity());
        // Any value other than 1 is treated as off, so the three-way tests below only see 0 or 1.
        int enableDay = lineBean.getEnableDay() == 1 ? 1 : 0;
        int enableNight = lineBean.getEnableLight() == 1 ? 1 : 0;
        int sensitivity = lineBean.getSensitivity();


        mViewBinding.mdSenseSeekBar.setProgress(sensitivity);

        //人车检测类型
        mViewBinding.sbEnableHumanAutoZoom.setChecked(vadeoGate.alarmAction.track_human == 1);
        Log.d(TAG, "loadConfigToUI:拌线检测第一条线段type：" + vadeoGate.lines[0].type);
        // All five bits are decoded before any switch is set, so when the target switch handlers
        // fire from setChecked they rebuild the same type. For example, type 6 gives value1 = 1
        // and value2 = 1, so moto and scooter are on.
        value0 = vadeoGate.lines[0].type & 1;
        value1 = (vadeoGate.lines[0].type >> 1) & 1;
        value2 = (vadeoGate.lines[0].type >> 2) & 1;
        value3 = (vadeoGate.lines[0].type >> 3) & 1;
        value4 = (vadeoGate.lines[0].type >> 4) & 1;


        mViewBinding.sbCar.setChecked(value0 == 1);

        mViewBinding.sbMoto.setChecked(value1 == 1);
        mViewBinding.sbScooter.setChecked(value2 == 1);
        mViewBinding.sbBicycle.setChecked(value3 == 1);
        mViewBinding.sbHuman.setChecked(value4 == 1);


//---------------------------------------------自定义设备自定义布控时间-----------------------
        /*true:支持自定义布控时段*/
        if (isSupportCustomDefenderTime){
            armingFlag = vadeoGate.arming_flag;
            if(armingFlag == 0){
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            }else if(armingFlag == 1){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }else if(armingFlag == 2){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            }else if(armingFlag == 3){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            }else if(armingFlag == 4){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }else{
            if (enableDay != 0 && enableNight == 0) {//日间
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 0;
            } else if (enableDay == 0 && enableNight != 0) {//夜间报警
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 1;
            } else if (enableDay != 0 && enableNight != 0) {//日夜间
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 2;
            } else {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }
            showDefenceTime(mDefenceTime);
        }



        //红蓝灯布控时段  0-关闭  1-一直开启 2-日间 3-夜间 4-自定义
        mRedBlueLightTime = vadeoGate.alarmAction.alarm_led;
        showRedBlueLightTime(mRedBlueLightTime);

        // Taken as received; on the non-custom path the menu replaces it with 0 to 3.
        mDefencePushTime = vadeoGate.alarmAction.alarm_push;
        showPushTime(mDefencePushTime);




        // 报警联动声音生效布控时间
        /*true:支持自定义布控时段*/
        if (isSupportCustomOtherTime){
            enable_flag = vadeoGate.alarmAction.audioPlayAction.enable_flag;
            if(enable_flag == 0){
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            }else if(enable_flag == 1){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }else if(enable_flag == 2){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            }else if(enable_flag == 3){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            }else if(enable_flag == 4){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }else{
            enableDay = vadeoGate.alarmAction.audioPlayAction.enable == 1 ? 1 : 0;
            enableNight = vadeoGate.alarmAction.audioPlayAction.enableNight == 1 ? 1 : 0;

            if (enableDay != 0 && enableNight == 0) {//日间
                mAudioWarningTime = 0;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enableDay == 0 && enableNight != 0) {//夜间报警
                mAudioWarningTime = 1;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enableDay != 0 && enableNight != 0) {//日夜间
                mAudioWarningTime = 2;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }



        //----------报警音播报次数与间隔---------

        mAudioTimes = ""+vadeoGate.alarmAction.audioPlayAction.times;//播放次数
        mAudioInterval = ""+vadeoGate.alarmAction.audioPlayAction.intervel;//间隔时间

        mViewBinding.tvAudioTimesChoice.setText(mAudioTimes+getString(R.string.area_mix_line_frequency));
        mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval+getString(R.string.second));//秒



        // 每天的布控时段，低24位每一位表示一个小时
        int[] timeSpans = new int[7];
        for (int i = 0; i < timeSpans.length; i++) {
            timeSpans[i] = vadeoGate.timeSpanCfg[i];
        }

        boolean everyDayOpenAll = false;
        // everyDayOpenAll becomes true only if the loop reaches the seventh day without meeting a
        // day whose low 24 bits are not all set.
        for (int i = 0; i < 7; i++) {//该设备的所有天时间段都为全天
            if ((timeSpans[i] & 0xFFFFFF) != 0xFFFFFF) {
                break;
            }
            if (i == 6) {
                everyDayOpenAll = true;
            }
        }

        // When every day is armed all day, the week collapses into one Workday with Day "7" and a
        // single span from 00:00 to 23:59.
        if (everyDayOpenAll) {
            // 转化为全天区间
            Workday day = new Workday();
            day.Day = "7";
            Workday.TimeSpan timeSpan = new Workday.TimeSpan();
            timeSpan.StartTime = "00:00:0";
            timeSpan.EndTime = "23:59:0";
            day.mTimespans.add(timeSpan);
            mWorkdays.add(day);
        } else {
            // 不是每一天都是全天
            for (int i = 0; i < 7; i++) {//转换天时段为数组
                Workday day = new Workday();
                day.Day = "" + i;
                //先判断是否是全天
                if ((timeSpans[i] & 0xFFFFFF) == 0xFFFFFF) {
                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:0";
                    timeSpan.EndTime = "23:59:0";
                    day.mTimespans.add(timeSpan);
                } else {
                    // Scans the hours and emits one span for each run of set bits. For example,
                    // bits 8 to 17 set give startHour 8 and endHour 17; bit 18 is clear, so
                    // "8:00:0" to "17:59:0" is added and both markers reset. A run that reaches
                    // hour 23 is closed at the j == 23 step, because no clear bit follows it.
                    int startHour = -1, endHour = -1;
                    for (int j = 0; j < 24; j++) {
                        if ((timeSpans[i] & (1 << j)) > 0) {
                            if (startHour < 0){
                                startHour = j;
                            }
                            if (j == 23) {
                                Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                timeSpan.StartTime = startHour + ":00:0";
                                timeSpan.EndTime = j + ":59:0";
                                day.mTimespans.add(timeSpan);
                                continue;
                            }
                            endHour = j;
                        } else {
                            if (startHour >= 0 && endHour >= 0) {
                                Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                timeSpan.StartTime = startHour + ":00:0";
                                timeSpan.EndTime = endHour + ":59:0";
                                day.mTimespans.add(timeSpan);
                                startHour = endHour = -1;
                            }
                        }
                    }
                }
                mWorkdays.add(day);
            }
        }

        {
            // Only logs the spans, normalized through reCombineTimeStr; mWorkdays itself keeps the
            // unpadded strings.
            for (Workday day : mWorkdays) {
                String day0TimeStr = "";
                for (int timespanIndex = 0; timespanIndex < day.mTimespans
                        .size(); timespanIndex++) {
                    Workday.TimeSpan timespan = day.mTimespans
                            .get(timespanIndex);
                    day0TimeStr += reCombineTimeStr(timespan.StartTime) + "-"
                            + reCombineTimeStr(timespan.EndTime);
                }
                LogUtils.dTag(TAG, "day:" + day.Day + ",day0TimeStr:" + day0TimeStr);
            }
        }

        // The listeners come back 800 ms later, after the setChecked calls above, so the load
        // itself does not trigger them.
        new Handler().postDelayed(()->{
            // 界面数据加载完毕后，再设置监听
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        },800);

    }

    /**
     * Codes 0 to 4 select disabled, all day, day, night or custom; other values leave the label
     * unchanged.
     */
    private void showPushTime(int mDefencePushTime) {
        switch (mDefencePushTime){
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
     * 0 turns the switch off and 1 to 4 turn it on with the matching label. Other values change
     * neither the switch nor the label.
     */
    private void showRedBlueLightTime(int alarm_led) {
        switch (alarm_led){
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

            default:
                break;
        }

    }

    /**
     * Rebuilds mLineBeans from the percentage coordinates in the reply. The video view is taken as
     * the screen width at 16:9; for example, a 1080 px screen gives a height of 607, and 50 % maps
     * to x 540, y 303. The same size is stored on the VideoGate so saveData can convert back.
     */
    private void loadLines(VideoGate vadeoGate) {

        mLineBeans.clear();
        for (int i = 0; i < vadeoGate.lines.length; i++) {
            // 远程提取
            int fromx = vadeoGate.lines[i].fromx;
            int fromy = vadeoGate.lines[i].fromy;
            int tox = vadeoGate.lines[i].tox;
            int toy = vadeoGate.lines[i].toy;

            int videoWidth = ScreenUtils.getScreenWidth(this);//直接获取屏幕宽度
            int videoHeight = (int) (videoWidth * 0.5625f);


            vadeoGate.setVideoViewWidth(videoWidth);
            vadeoGate.setVideoViewHeight(videoHeight);


            int direction = vadeoGate.lines[i].direction;

            PointBean pointA = new PointBean(
                    this,
                    (int) (fromx * videoWidth / 100f),
                    (int) (fromy * videoHeight / 100f),
                    SmartUtil.dp2px(15)); // 起点

            PointBean pointB = new PointBean(
                    this,
                    (int) (tox * videoWidth / 100f),
                    (int) (toy * videoHeight / 100f),
                    SmartUtil.dp2px(15)); // 终点
            // Each line starts out selected and carries its own direction, enables, sensitivity
            // and type, which saveData copies back by index.
            LineBean rule = new LineBean(this, pointA, pointB, 0);
            rule.setSelect(true);
            rule.setDirection(direction);

            int enableDay = vadeoGate.lines[i].enableDay;
            int enableNight = vadeoGate.lines[i].enableNight;
            int sensitivity = vadeoGate.lines[i].sensitivity;
            int type = vadeoGate.lines[i].type;


            rule.setEnableDay(enableDay);
            rule.setEnableLight(enableNight);
            rule.setSensitivity(sensitivity);
            rule.setType(type);

            mLineBeans.add(rule);
        }

    }

    /**
     * Pads each part to two digits; for example, "8:00:0" becomes "08:00:00". A string with fewer
     * than three colon-separated numeric parts yields "".
     */
    private String reCombineTimeStr(String startTime) {
        try {
            String[] split = startTime.split(":");
            int hour = Integer.parseInt(split[0].trim());
            int minute = Integer.parseInt(split[1].trim());
            int second = Integer.parseInt(split[2].trim());
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Installed after loading. Each toggle resets mDefenceTime to 2 (all day). With custom arming,
     * it sets arming_flag to 0 when off, keeps a non-zero flag when on (1 if it was 0), and
     * redraws from videoGate.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = (SwitchButton view, boolean isChecked) -> {

        mDefenceTime = 2;
        if (!isSupportCustomDefenderTime){
            mViewBinding.tvDefenceTimeChoice.setText(
                getString(R.string.area_mix_line_armed_all_day));
        }else{
            if (videoGate != null) {
                videoGate.arming_flag = isChecked ? (videoGate.arming_flag == 0 ? 1 : videoGate.arming_flag) : 0;
                showOtherPageSelectState(videoGate);
            }
        }

    };

    /**
     * Every toggle resets mRedBlueLightTime to 1 (all day). With custom times, it also writes
     * alarm_led as 1 or 0 and redraws the labels from videoGate.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = (view, isChecked) -> {
        mRedBlueLightTime = 1;
        if(!isSupportCustomOtherTime){
            mViewBinding.tvRedBlueTimeChoice.setText(
                    getString(R.string.area_mix_line_armed_all_day));
        }else{
            if (videoGate != null) {
                videoGate.alarmAction.alarm_led = isChecked ? 1 : 0;
                showOtherPageSelectState(videoGate);
            }
        }

    };

    /**
     * Every toggle resets mAudioWarningTime to 2 (all day). With custom times, it writes
     * enable_flag as 1 or 0 and redraws from videoGate; otherwise saveData maps the switch and
     * mAudioWarningTime to the day and night flags.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = (view, isChecked) -> {

        mAudioWarningTime = 2;
        if(!isSupportCustomOtherTime){
            mViewBinding.tvAudioTimeChoice.setText(
                    getString(R.string.area_mix_line_armed_all_day));
        }else{
            if (videoGate != null) {
                videoGate.alarmAction.audioPlayAction.enable_flag = isChecked ? 1 : 0;
                showOtherPageSelectState(videoGate);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if (requestCode == GET_AUDIO_FILE_PATH_REQ_CODE) {
            String path = data.getStringExtra("FILE_NAME");
            Log.d(TAG, "Get path " + path);
            try {
                mViewBinding.waitSpinView.show();
                // If no success arrives within 10 s, the checker hides the spinner, resets the
                // button text and shows an error dialog. setAudioFile stops it on the success
                // paths.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, mViewBinding.waitSpinView, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object arg) {
                        mViewBinding.waitSpinView.hide();
                        mViewBinding.btnOk.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(
                                OverStepSetActivity2.this,
                                getString(R.string.error),
                                OverStepSetActivity2.this.getString(R.string.setting_change_fail),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                });
                timeoutChecker.start(10 * 1000);

                setAudioFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the chosen file name into the shared videoGate and sends the whole configuration as
     * code 828, so any other unsaved edits on the screen go out with it. After a successful send,
     * playHasSetAudio asks the device to play the file once.
     */
    private void setAudioFile(final String fileName) {
        LogUtils.dTag(TAG, "videoGate:" + videoGate);
        videoGate.setWorkdays(mWorkdays);

        // 声音文件的存放位置 由此传递
        videoGate.alarmAction.audioPlayAction.fileName = fileName;

        String reqXml = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE",
                828,
                reqXml);

        LogUtils.dTag(TAG, "send messagesBody:" + messages);

        try {
            // The PanelDevice path waits for the callback before stopping the timeout and playing.
            // The DataChannel path stops the timeout and plays at once; its 828 reply later
            // reaches onIOCtrlByManu, which shows success and closes the screen.
            if(device.devType == 1){
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"),
                        828,
                        (success, data) -> {
                            if (success) {
                                Toast.makeText(
                                        OverStepSetActivity2.this,
                                        getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                                timeoutChecker.stop();
                                playHasSetAudio(fileName);
                            } else {
                                Toast.makeText(
                                        OverStepSetActivity2.this,
                                        getString(R.string.setting_change_fail),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            }else{
                timeoutChecker.stop();
                final byte[] compressed = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                mDataChannel.sendManuData(compressed);
                //-----------IPC端设置文件后播放对应报警音频文件------------
                playHasSetAudio(fileName);
            }
            // Hidden as soon as the send has been issued, before any reply arrives.
            mViewBinding.waitSpinView.hide();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a SYSTEM_CONTROL_MESSAGE with code 1083 whose body names the file to play. On the
     * PanelDevice path it is sent only if the panel is initialised, and the reply is ignored.
     */
    private void playHasSetAudio(String fileName) {
        String reqXml = makeAudioTextReqXml(fileName);
        LogUtils.dTag(TAG, "reqXml:" + reqXml);

        final String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONTROL_MESSAGE",
                1083,
                reqXml);

        LogUtils.dTag(TAG, "messages:" + messages);
        if(device.devType == 1){
            //-----------IPC端设置文件成功后播放对应报警音频文件------------
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(),
                        1083,
                        (success, data) -> {

                        });
            } else {
                Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
            }

        }else{
            final byte[] compressed = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(compressed);
        }

    }

    /**
     * Builds a single REQUEST_PARAM element with no XML declaration; for example, "a.wav" becomes
     * <REQUEST_PARAM FileName="a.wav" PlayTimes="1"/>. Returns "" if building or transforming
     * fails.
     */
    private String makeAudioTextReqXml(String fileName) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.newDocument(); // 创建一个新的dom节点
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("FileName", fileName); // 音频文件名称
            root.setAttribute("PlayTimes", "1"); // 次数

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // 指定输出的编码
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            //去掉标准xml头部信息
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter(); // 创建一个字符输出流
            PrintWriter pw = new PrintWriter(sw);

            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return sw.toString(); // 返回XMl字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Offers intervals of 0 to 20 seconds in steps of 5. The chosen text is stored as
     * mAudioInterval and parsed when saving.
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
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval+getString(R.string.second));
            }
        });//（ 间隔时间设置）
    }


    /**
     * Offers 1 to 3 plays; the choice is stored as a string in mAudioTimes and parsed in saveData.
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
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes+getString(R.string.area_mix_line_frequency));
            }
        });//（ 拌线次数设置）
    }

    /**
     * Creates a new dialog each time and keeps only the latest in loadingDialog, which is the one
     * hideLoading dismisses.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(OverStepSetActivity2.this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (videoGate != null) //更新显示全局配置信息
            showOtherPageSelectState(videoGate);
    }

    /**
     * Redraws only the parts backed by custom times: arming from arming_flag, and light, push and
     * audio from alarmAction. Devices without these capabilities keep their local labels.
     */
    private void showOtherPageSelectState(VideoGate vadeoGate) {

        if (isSupportCustomDefenderTime){
            int armingFlag = vadeoGate.arming_flag;
            if(armingFlag == 0){
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            }else if(armingFlag == 1){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }else if(armingFlag == 2){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            }else if(armingFlag == 3){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            }else if(armingFlag == 4){
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }

        if(isSupportCustomOtherTime){
            //红蓝灯显示
            showRedBlueLightTime(vadeoGate.alarmAction.alarm_led);

            //Push设置
            showPushTime(vadeoGate.alarmAction.alarm_push);

            int enable_flag = vadeoGate.alarmAction.audioPlayAction.enable_flag;
            if(enable_flag == 0){
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            }else if(enable_flag == 1){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }else if(enable_flag == 2){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            }else if(enable_flag == 3){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            }else if(enable_flag == 4){
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDataChannel != null){
            mDataChannel.stop();
            mDataChannel = null;
        }
    }
}
