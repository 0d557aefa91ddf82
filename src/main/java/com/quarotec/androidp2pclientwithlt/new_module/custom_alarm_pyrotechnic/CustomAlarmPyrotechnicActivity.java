package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmPyrotechnicBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter.AdapterDataChannelListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.new_module.util.AppConstant;
import com.quarotec.androidp2pclientwithlt.new_module.util.MediaUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PermissionTool;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;
import com.quarotec.androidp2pclientwithlt.share_dev.LTDeviceSharedUserListModel;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import glnk.client.DataChannel;

import io.github.krtkush.lineartimer.LinearTimer;

import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.com.NetSDK_Record_File_List;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

public class CustomAlarmPyrotechnicActivity extends BaseActivity<ActivityCustomAlarmPyrotechnicBinding, CustomAlarmPyrotechnicViewModel>
        implements SettingsItem.OnRootClickListener {
    /**
     * Device passed in the "device" extra; its iotId locates `device` and its channel number goes
     * into every protocol message built here.
     */
    private CommonDevice mCommonDevice;
    /**
     * Entry found in DeviceManager by iotId; its `devType` decides everywhere whether the panel
     * route (1) or the data channel route (anything else) is used.
     */
    private DeviceManager.Device device;
    public static final String TAG = CustomAlarmPyrotechnicActivity.class.getSimpleName();
    public static final String ARG_LAN_DEV = "ARG_LAN_DEV";
    public static final String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";
    /**
     * Action type values compared with `mActionType`; `setAudioFile` branches only on
     * TYPE_OVER_STEP and TYPE_PYROTECHNIC.
     */
    public static final int TYPE_REGION = 11;
    public static final int TYPE_OVER_STEP = 12;
    public static final int TYPE_PYROTECHNIC = 13;
    /**
     * Device path of the audio currently configured, from the ARG_SELECT_AUDIO_FILE extra;
     * `reFreshUi` calls `equals` on it, so the extra must not be null.
     */
    private String mSelectedPath;
    /**
     * Any file-list entry whose path contains one of these three paths becomes `currentFilePath`
     * in `reFreshUi`; the header upload always targets CUSTOM_VOICE_DEVICE_PATH.
     */
    private static String CUSTOM_VOICE_DEVICE_PATH = "/mnt/nand/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH1 = "/tmp/oem/mp3/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH2 = "/tmp/oem/mp3/tts.mp3";
    /**
     * Path written by `resetDefaultVoice` without any upload.
     */
    private static String DEFAULT_VOICE_DEVICE_PATH = "/opt/ch/attention.mp3";
    /**
     * Index of the last entry of `spinner_string`, the free-text entry; set in `initData` to
     * length minus one, e.g. 4 for a five-entry array.
     */
    private int mCustomIndex = 0;
    /**
     * Created only for devType 1 when the device status is 1 and its extra capabilities are
     * non-empty; `realLoadData` runs only after its init reports success.
     */
    private PanelDevice panelDevice;
    /**
     * Tab ids accepted by `switchTabsLayout`.
     */
    private final static int TYPE_TEXT_2_VOICE = 0;    //文字转语音
    private final static int TYPE_RECORD_VOICE = 1;    //录制语音

    /**
     * Set true by `startCountDown` and false by `stopCountDown`.
     */
    boolean isRecording = false;
    /**
     * Shared recorder; `getRecordRealPath()` is read by the listen and upload buttons to find the
     * last recording.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Spinner position last selected, handed to `text2Voice` by the listen and upload buttons.
     */
    private int mSelectedIndex = 0;
    /**
     * Path last passed to `playVoice`; the upload confirmation after playback uploads this same
     * file.
     */
    private String mLocalAudioPath = "";
    /**
     * Description sent in the upload header for recorded audio, replacing any text from the
     * spinner.
     */
    private static final String RECORD_VOICE_DESC = "录制的提示音";
    /**
     * Flame/smoke config parsed from the 816 reply in `Event`; `mRun1` requests it while it is
     * null and `onRootClick` edits and resends it.
     */
    private NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig;
    private String mSelectedPathOld = "";
    /**
     * Rows built from 1021 replies in `Event`, holding only entries under "/opt/ch/";
     * `loadUserList` and `onRootClick` render them.
     */
    List<LTDeviceSharedUserListModel.DUserItem> mFilesList = new ArrayList<>();
    /**
     * File-list request XML cached in `initData` and reused for the re-queries after a delete
     * (1024) or an upload result (65808).
     */
    private String mReqFileXml;
    /**
     * Sends config get/set and system-control commands; their replies arrive in `Event` as message
     * type 12289.
     */
    private LanSettingCtrl mCtrl;
    /**
     * Channel for non-panel devices, opened in `initData` and stopped in `onDestroy`.
     */
    private DataChannel mDataChannel;
    /**
     * Progress view that runs for 8000 ms, the same eight-second cap the chronometer listener
     * enforces on recordings.
     */
    private LinearTimer linearTimer;
    /**
     * Read from the "custom_alarm_time_intent_key" extra, default 0; selects which config
     * `setAudioFile` writes.
     */
    private int mActionType;     //触发动作的类型
    /**
     * Last parsed file list from either transport, overwritten on every 1021 reply.
     */
    private AudioFileResponse audioFileResponse;
    /**
     * Single thread, so uploads run off the UI thread one at a time in submit order; its blocking
     * sleeps never stall the UI.
     */
    private ExecutorService executorService;
    /**
     * Runs `mRun1`; built during construction, so it is bound to the main thread's looper.
     */
    private Handler mHandle = new Handler();
    //尚未获取到烟火告警配置时请求一次
    Runnable mRun1 = new Runnable() {
        @Override
        public void run() {
            if (mFlameAndFlumesConfig == null) {
                mCtrl.P2PGetDevConfig(device, 816, "");
            }
        }
    };

    /**
     * Packs the selected path, device and action type under the keys that `initData` reads back;
     * the key strings must stay in step with those reads.
     */
    public static void startActivity(Context context, CommonDevice commonDevice, String selectPath, int mActionType) {
        Intent intent = new Intent(context, CustomAlarmPyrotechnicActivity.class);
        intent.putExtra(ARG_SELECT_AUDIO_FILE, selectPath);
        intent.putExtra("device", commonDevice);
        //动作类型
        intent.putExtra("custom_alarm_time_intent_key", mActionType);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_custom_alarm_pyrotechnic;
    }

    @Override
    protected Class<CustomAlarmPyrotechnicViewModel> getViewModel() {
        return CustomAlarmPyrotechnicViewModel.class;
    }

    @Override
    protected void initData() {
        // Registered before any request goes out so that the 12289 replies reach `Event`;
        // `onDestroy` unregisters.
        EventBus.getDefault().register(this);

        mSelectedPath = getIntent().getStringExtra(ARG_SELECT_AUDIO_FILE);
        // Loaded before the spinner listener or `text2Voice` can use it, because both index into
        // this array and compare against `mCustomIndex`.
        tipsStringArray = getResources().getStringArray(R.array.spinner_string);
        mCustomIndex = tipsStringArray.length - 1;
        //获取设备
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra("device");
        //查找Device
        device = DeviceManager.getInstance().findDeviceFromUid(mCommonDevice.getIotId());
        // For devType 2 this creates a bare channel, which the else branch below replaces with a
        // configured one.
        if (device.devType == 2) {
            initLtData();
        }

        // p2p发送命令工具
        mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber(), "", "");
        // Zero delay still defers `mRun1` to the next main-loop pass, after `initData` returns and
        // `mCtrl` exists.
        mHandle.postDelayed(mRun1, 0);

        // Read before any reply can trigger `setAudioFile`, which branches on it.
        mActionType = getIntent().getIntExtra("custom_alarm_time_intent_key", 0);

        mViewBinding.toolbar.toolbarTitle.setText("设置报警语音");
        // Starts on the text-to-speech tab, so the record-permission check only happens when the
        // user opens the record tab.
        switchTabsLayout(TYPE_TEXT_2_VOICE);

        OnlineText2Voice.getInstance().initEngine(this);
        executorService = Executors.newSingleThreadExecutor();
        //获取sdk PanelDevice
        if (device.devType == 1) {
            // The panel is built only for an online device with extra capabilities; `realLoadData`
            // (permission check plus file-list query) waits for a successful `init`.
            if (mCommonDevice.getStatus() == 1 &&
                    !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
                panelDevice = new PanelDevice(mCommonDevice.getIotId());
                panelDevice.init(this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (!success) {
                            return;
                        }
                        realLoadData();
                    }
                });
            }
        } else {
            mDataChannel = new DataChannel();
            // Channel metadata uses the device's uid and credentials plus its channel number.
            mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
            mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {

                @Override
                public void onConnected(int channel, String host, int port) {
                    super.onConnected(channel, host, port);
                    Log.d(TAG, "onConnected:--------->" + channel);
                }

                @Override
                public void onAuthorized(int authorized) {
                    Log.d(TAG, "onAuthorized: ---------" + authorized);
                    // The file-list query goes out only once the channel reports authorization
                    // value 1; the XML is wrapped as a 1021 system-control message and
                    // zlib-compressed before sending.
                    if (authorized == 1) {
                        String reqXml = makeOEMMP3FilesReqXml();
                        byte[] message = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, reqXml).getBytes();
                        Log.d(TAG, "onAuthorized:--------->通道号：" + mCommonDevice.getChannelNumber());
                        byte[] dest = PrivateProtocolUtil.Define.jniZLib.zLibCompress(message, 0);
                        mDataChannel.sendManuData(dest);
                    }
                }

                @Override
                public void onDisconnected(int reason) {
                    super.onDisconnected(reason);
                    Log.d(TAG, "onDisconnected:--------->" + reason);
                }

                @Override
                public void onIOCtrlByManu(boolean b, String error, XmlHeader xmlHeader, Document document, String xml, String errorMsg) {
                    if (b) {
                        // 1021 replies refresh the spinner; 838 replies confirm the pyrotechnic
                        // config write and close the activity.
                        if (xmlHeader.getMsg_code() == 1021) {
                            Log.d(TAG, "onIOCtrlByManu: ====");
                            //语音文件列表
                            audioFileResponse = PrivateProtocolUtil2.parseAudioFileResponse(xml);
                            reFreshUi(audioFileResponse);
                        } else if (xmlHeader.getMsg_code() == 838) {
                            Toast.makeText(CustomAlarmPyrotechnicActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // Failed replies are only logged; no dialog or toast reaches the user.
                        Log.d(TAG, "onIOCtrlByManu:errorMsg：" + errorMsg);
                    }
                }

            });
            mDataChannel.start();

        }
        // Eight-second progress bar shown while recording.
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(mViewBinding.linearTimer)
                .duration(8000)
                .build();
        iosLoadingDialog = new IosLoadingDialog1(this);
        iosLoadingDialog.setCancelable(false);
        // Wait dialog stays up until the 1021 reply arrives in `Event`, which dismisses it or
        // finishes the activity on an empty reply.
        tipDialog = WaitDialog.build(this);
        tipDialog.show();
        mReqFileXml = makeOEMMP3FilesReqXml();
        // List request through `LanSettingCtrl`, sent on every device type; its reply fills
        // `mFilesList` in `Event`.
        mCtrl.P2PSystemControl(device, 1021, mReqFileXml);
    }

    private void initLtData() {
        // Placeholder channel; for devType 2, `initData` overwrites it in its else branch.
        mDataChannel = new DataChannel();
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.clText2Voice.setOnClickListener(v -> {
            // Both tabs share `switchTabsLayout`, which shows exactly one of the two layouts.
            switchTabsLayout(TYPE_TEXT_2_VOICE);
        });
        mViewBinding.clRecordVoice.setOnClickListener(v -> {
            switchTabsLayout(TYPE_RECORD_VOICE);
        });
        mViewBinding.spinnerVoiceList
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only the last (custom) entry shows the text input and opens the soft
                        // keyboard; every other entry hides the input row.
                        mSelectedIndex = position;
                        mViewBinding.llShowInputText.setVisibility(View.INVISIBLE);
                        if (position == mCustomIndex) {
                            mViewBinding.llShowInputText.setVisibility(View.VISIBLE);
                            showSoftInputFromWindow(mViewBinding.etInputVoiceText);
                        }
                        // Default upload description is the spinner text; `text2Voice` later
                        // overwrites it with the text it actually synthesizes.
                        mAudioDesc = tipsStringArray[position];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        //长按录音
        mViewBinding.ivTalk.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-and-hold recording: ACTION_DOWN starts and ACTION_UP stops; returning true
                // consumes the DOWN event so the matching UP is delivered here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startCountDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopCountDown();
                        break;
                }
                return true;
            }
        });
        //计时器
        mViewBinding.timer.setOnChronometerTickListener(chronometer -> {
            // The chronometer text is "MM:SS", and the part after the colon is the seconds;
            // "00:08" parses to 8 and stops the recording, capping it at eight seconds.
            String currentTime = chronometer.getText().toString();
            String[] split = currentTime.split(":");
            int duratioin = Integer.parseInt(split[1]);
            if (duratioin >= 8) {
                ToastUtils.showShort(getString(R.string.record_time_eight));
                stopCountDown();
            }
        });
        //预听 text2voice
        mViewBinding.btnListen.setOnClickListener(v -> {
            // Preview mode: synthesize the current selection and play it instead of uploading.
            text2Voice(mSelectedIndex, true
            );
        });
        mViewBinding.btnListen1.setOnClickListener(v -> {
            // Plays the last recording; `playVoice` warns when no recording file exists yet.
            playVoice(recordManager.getRecordRealPath());
        });
        //恢复默认语音
        mViewBinding.llReset.setOnClickListener(v -> {
            resetDefaultVoice();
        });
        mViewBinding.llReset1.setOnClickListener(v -> {
            // The reset button on the other tab forwards its click, so both tabs reach
            // `resetDefaultVoice`.
            mViewBinding.llReset.performClick();
        });
        //上传按钮
        mViewBinding.btnUpload.setOnClickListener(v -> {
            MyRun myRun;
            // The visible tab decides the source: the text tab synthesizes and then uploads, and
            // the record tab uploads the existing recording through `MyRun` on the executor.
            if (mViewBinding.llLayoutText2Voice.getVisibility() == View.VISIBLE) {
                text2Voice(mSelectedIndex, false);
            } else {
                String recordRealPath = recordManager.getRecordRealPath();
                if (FileUtils.isFileExists(recordRealPath)) {
                    myRun = new MyRun(recordRealPath, RECORD_VOICE_DESC);
                    executorService.execute(myRun);
                } else {
                    ToastTools.showWarningTips(this, "请先录制声音！", 0);
                }
            }
        });
        mViewBinding.btnUpload1.setOnClickListener(v -> {
            // Forwards to `btnUpload`, so both upload buttons share the tab check above.
            mViewBinding.btnUpload.performClick();

        });
    }

    private void resetDefaultVoice() {
        // Sets the default path directly, with no upload; `setAudioFile` hides this dialog on its
        // send paths.
        showProgressDialog();
        setAudioFile(DEFAULT_VOICE_DEVICE_PATH, true);
    }

    private void playVoice(String pcmPath) {
        // Stored first so that, when playback ends (message 1 on `playHandler`), `showUploadAudio`
        // offers to upload this same file.
        mLocalAudioPath = pcmPath;
        if (FileUtils.isFileExists(mLocalAudioPath)) {
            //预听音频
            MediaUtil.build().startMediaMusic(getApplication(), pcmPath, playHandler);
            return;
        }
        ToastTools.showWarningTips(this, "请先录制声音！", 0);

    }

    private void text2Voice(int targetPostion, boolean play) {
        // Every synthesis writes the same tts.mp3, so each run overwrites the previous file, and a
        // finished upload deletes it.
        String savePath = AppConstant.AUDIO_FILE_SAVE_PATH + File.separator + "tts.mp3";
        String speaker;
        // Voice selection: the male radio button picks one speaker name, anything else the other.
        if (mViewBinding.rbBoyVoice.isChecked()) {
            speaker = "xiaoyu";
        } else {
            speaker = "xiaoyan";
        }
        //获取字符串
        String inputTxt;
        //先获取字符串
        if (targetPostion == mCustomIndex) {
            inputTxt = mViewBinding.etInputVoiceText.getText().toString().trim();
            if (TextUtils.isEmpty(inputTxt)) {
                ToastTools.showWarningTips(this, "请输入语音文字！", 0);
                return;
            }
        } else {
            inputTxt = getResources().getStringArray(R.array.spinner_string)[targetPostion];
        }

        // Keeps the exact synthesized text so the upload header describes what was spoken.
        mAudioDesc = inputTxt;

        LogUtils.dTag(TAG, "tts file savePath:" + savePath + ",speaker:" + speaker + ",inputStr:" + inputTxt);
        showProgressDialog();
        boolean ret = OnlineText2Voice.getInstance().SynthesizerToFile(inputTxt, speaker, savePath, new OnlineText2Voice.SynthesizerProgress() {
            @Override
            public void onSynthesizerComplete(boolean ret, String savePath) {
                // In this callback a false flag with an existing, non-empty file counts as
                // success; a true flag deletes the file and shows `tts_fail`.
                if (!ret) {
                    File ttsFile = new File(savePath);
                    if (ttsFile.exists() && (ttsFile.length() > 0)) {
                        // The callback may not be on the main thread, so dialog and playback work
                        // is posted to it; play=true previews, otherwise the file is queued for
                        // upload.
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            if (play) {
                                playVoice(savePath);
                            } else {
                                executorService.execute(new MyRun(savePath, mAudioDesc));
                            }
                        });
                    } else {
                        // A false flag with a missing or empty file only hides the dialog, with no
                        // message.
                        runOnUiThread(() -> hideProgressDialog());
                    }
                } else {
                    Log.w(TAG, "onSynthesizerComplete fail!");
                    File ttsFile = new File(savePath);
                    ttsFile.delete();

                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(CustomAlarmPyrotechnicActivity.this, R.string.tts_fail, Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onSynthesizerProgress(int progress) {
            }
        });
        // A false return means synthesis did not start, so the dialog opened above is closed here
        // instead of in the callback.
        if (!ret) {
            Log.e(TAG, "OnlineText2Voice fail!");
            hideProgressDialog();
        }
    }


    private TipDialog tipDialog;
    private String mAudioDesc;
    private String[] tipsStringArray;


    /**
     * Receives `MediaUtil` playback events: 0 shows the dialog, 1 (playback finished) hides it and
     * asks whether to upload, 2 reports a play error. Returning false only lets the Handler's own
     * no-op `handleMessage` run too.
     */
    Handler playHandler = new Handler(message -> {
        switch (message.what) {
            case 0:
                showProgressDialog();
                break;
            case 1:
                hideProgressDialog();
                showUploadAudio();
                break;
            case 2:
                hideProgressDialog();
                Toast.makeText(this, "播放出错！", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    });

    private void showUploadAudio() {
        // On OK, `mLocalAudioPath` is uploaded if it still exists; on the record tab the
        // description is forced to RECORD_VOICE_DESC, otherwise the last spinner or synthesized
        // text is used.
        TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_set_record_audio), getString(R.string.ok),
                (dialog, which) -> {
                    try {
                        if (!TextUtils.isEmpty(mLocalAudioPath) && FileUtils.isFileExists(mLocalAudioPath)) {
                            LogUtils.dTag(TAG, "audio file:" +
                                    mLocalAudioPath);
                            if (mViewBinding.llLayoutRecordVoice.getVisibility() == View.VISIBLE) {
                                mAudioDesc = RECORD_VOICE_DESC;
                            }
                            executorService.execute(new MyRun(mLocalAudioPath, mAudioDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, getString(R.string.cancel));

    }

    /**
     * 动作：结束计时
     */
    private void stopCountDown() {
        // Stops the chronometer and recorder together, so the recorded length matches the
        // eight-second check in the tick listener.
        mViewBinding.timer.stop();
        recordManager.stop();
        isRecording = false;
        mViewBinding.ivTalk.setPressed(false);
        if (linearTimer != null) {
            try {
                // Timer exceptions are caught and logged so the recording still stops.
                linearTimer.pauseTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动作：启动计时
     */
    private void startCountDown() {
        // Resets the display, drops pending playback messages (so no upload prompt appears
        // mid-recording) and ends any running recording before starting a new one.
        mViewBinding.timer.setText("00:00");
        playHandler.removeCallbacksAndMessages(null);
        try {
            linearTimer.resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordManager.stop();
        mViewBinding.timer.stop();
        // The base must be "now" so the chronometer counts from 00:00, which the seconds parsing
        // in the tick listener relies on.
        mViewBinding.timer.setBase(SystemClock.elapsedRealtime());
        mViewBinding.timer.start();
        recordManager.start();
        isRecording = true;
        mViewBinding.ivTalk.setPressed(true);
        try {
            linearTimer.startTimer();
        } catch (Exception e) {
        }
    }

    private void switchTabsLayout(int type) {
        // Hides both layouts and greys both underlines first, then shows and highlights only the
        // chosen tab.
        mViewBinding.llLayoutRecordVoice.setVisibility(View.GONE);
        mViewBinding.llLayoutText2Voice.setVisibility(View.GONE);
        mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.gray_11));
        mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.gray_11));
        switch (type) {
            case TYPE_RECORD_VOICE:
                mViewBinding.llLayoutRecordVoice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                // Checked on every switch to the record tab; the recorder is configured only once
                // permission is held.
                checkPermissionRecord();
                break;
            case TYPE_TEXT_2_VOICE:
                mViewBinding.llLayoutText2Voice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                break;
        }
    }

    private void checkPermissionRecord() {
        // `initRecord` runs either right away when permission is already held, or after the
        // request grants it; a denial offers the app's system settings page instead.
        if (!PermissionTool.checkAppPermission(this, Manifest.permission.RECORD_AUDIO, getPackageName())) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request((permissions, all) -> {
                        if (!all) {
                            TipDialogs.showQuestionDialog(CustomAlarmPyrotechnicActivity.this, "温馨提示", "需要录音权限！",
                                    "去开启", (dialog, which) -> {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }, "取消", (dialog, which) -> {
                                        dialog.dismiss();
                                        ToastUtil.showShort("需要录音权限！");
                                    });
                            return;
                        }
                        initRecord();
                    });

        } else {
            initRecord();
        }
    }


    private void initRecord() {
        // Recorder set to MP3 in the external cache directory, at 16000 Hz with 8-bit PCM
        // encoding; these settings shape the file that is later uploaded.
        recordManager.init(AppUtils.getApp(), true);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        String recordDir = getExternalCacheDir().getAbsolutePath() + File.separator;
        LogUtils.dTag(TAG, "recordDir:" + recordDir);
        recordManager.changeRecordDir(recordDir);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
    }

    private void checkPerm() {
        //检查读写权限
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                TipDialogs.showQuestionDialog(this, "温馨提示", "需要开启文件访问权限！",
                        "去开启", (dialog, which) -> {
                            XXPermissions.with(CustomAlarmPyrotechnicActivity.this)
                                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            LogUtils.dTag(TAG, "XXPermissions:" + all);
                                            if (all) {
                                                File rootFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                                                if (!rootFile.exists()) {
                                                    rootFile.mkdir();
                                                }
                                            } else {
                                                Toast.makeText(CustomAlarmPyrotechnicActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                XXPermissions.startPermissionActivity(getApplication(), permissions);
                                            }
                                        }
                                    });
                        }, "取消", (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
            } else {
                File rootFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                if (!rootFile.exists()) {
                    rootFile.mkdir();
                }
            }

        } else {
            // Below API 30 the same permission is requested directly; a refusal offers the
            // settings page but keeps the activity open.
            XXPermissions.with(this)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request((permissions, all) -> {
                        if (all) {
                            File rootFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                            if (!rootFile.exists()) {
                                rootFile.mkdir();
                            }
                        } else {
                            TipDialogs.showQuestionDialog(CustomAlarmPyrotechnicActivity.this, "温馨提示", "此次操作需要文件访问权限！",
                                    "去开启", (dialog, which) -> {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }, "取消", (dialog, which) -> {
                                        dialog.dismiss();
                                        Toast.makeText(CustomAlarmPyrotechnicActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                    });
                        }
                    });
        }
    }

    /**
     * Runs the delayed `checkPerm` from `realLoadData`; cleared in `onDestroy`.
     */
    Handler handler = new Handler();
    /**
     * Device path for the uploaded voice, filled by `reFreshUi` from the file list and defaulted
     * to CUSTOM_VOICE_DEVICE_PATH1 in the upload header; `reQueryAudioListAndSetNewPath` writes it
     * into the config.
     */
    private String currentFilePath;

    private void realLoadData() {
        // Clearing first keeps repeated panel inits from stacking permission prompts; `checkPerm`
        // runs 200 ms later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPerm();
            }
        }, 200);
        String reqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml1:" + reqXml);
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        // Panel file-list query (1021); the reply is cast to `AudioFileResponse`, and a failed
        // cast is caught so the spinner keeps its selection.
        PrivateProtocolUtil2.p2PSendXml(getApplication(), "audio_query", panelDevice, messages.getBytes(), 1021, (b, xml) -> {
            if (b) {
                try {
                    audioFileResponse = (AudioFileResponse) xml;
                    reFreshUi(audioFileResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void reFreshUi(AudioFileResponse xml) {
        // The description defaults to the last spinner entry, the custom one, when no file
        // matches.
        List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> recordFile = xml.getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
        String[] stringArray = getResources().getStringArray(R.array.spinner_string);
        String alarmVoiceDesc = stringArray[stringArray.length - 1];
        if (recordFile != null) {
            for (int i = 0; i < recordFile.size(); i++) {
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO recordFileDTO = recordFile.get(i);
                String filePath = recordFileDTO.getFilePath();
                // Substring match, so a later matching entry overwrites an earlier one, and the
                // scan ends at the first break below.
                if (filePath.contains(CUSTOM_VOICE_DEVICE_PATH1) || filePath.contains(CUSTOM_VOICE_DEVICE_PATH) || filePath.contains(CUSTOM_VOICE_DEVICE_PATH2)) {
                    currentFilePath = filePath;
                }
                String unicodeDesc = recordFileDTO.getUnicodeDesc();
                //获取选择的路径
                if (mSelectedPath.equals(filePath)) {
                    alarmVoiceDesc = TranscodeUtils.parseUnicodeToStr(unicodeDesc);
                    break;
                } else {
                    if ((mSelectedPath.contains("upload") || mSelectedPath.contains("tts")) &&
                            (filePath.contains("upload") || filePath.contains("tts"))) {
                        alarmVoiceDesc = TranscodeUtils.parseUnicodeToStr(unicodeDesc);
                        break;
                    }
                }
            }
        }
        LogUtils.dTag(PrivateProtocolUtil.TAG, "alarmVoiceDesc:" + alarmVoiceDesc);
        // The matched description is re-encoded with `encodeTitle`, and only the part from the
        // seventh character on is compared with each encoded spinner string.
        alarmVoiceDesc = TranscodeUtils.encodeTitle(alarmVoiceDesc).substring(6);
        LogUtils.dTag(PrivateProtocolUtil.TAG, "找到：" + alarmVoiceDesc + "=========>" + alarmVoiceDesc.equals(TranscodeUtils.encodeTitle("水深危险,注意安全")));
        // With no match the selection falls to the last entry, which shows the custom text input
        // through the spinner listener.
        int targetIndex = stringArray.length - 1;
        for (int i = 0; i < stringArray.length; i++) {
            String tmpValue = TranscodeUtils.encodeTitle(stringArray[i]);
            LogUtils.dTag(PrivateProtocolUtil.TAG, "遍历：" + tmpValue + "-----------" + alarmVoiceDesc + "---比较：" + tmpValue.equals(alarmVoiceDesc));
            if (alarmVoiceDesc.equals(tmpValue)) {
                targetIndex = i;
                break;
            }
        }
        mViewBinding.spinnerVoiceList.setSelection(targetIndex);
    }


    //请求设备OEM MP3文件列表
    private String makeOEMMP3FilesReqXml() {
        // Returns "" if building or transforming fails, so callers send an empty request body.
        String reqXml = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            org.w3c.dom.Document doc = builder.newDocument();
            //添加根节点
            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            // The root attributes set search mode 0 and media type OEMMP3; `Event` only rebuilds
            // the list for replies whose `searchMode` is 0.
            rootElement.setAttribute("SearchMode", String.valueOf(0));
            rootElement.setAttribute("RecordMode", "SCHEDULE");
            rootElement.setAttribute("MediaType", "OEMMP3");
            rootElement.setAttribute("StreamIndex", "0");
            rootElement.setAttribute("Page", "0");
            //转换XML
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            // GB2312 output without an XML declaration, the same format as the other request
            // builders in this class.
            tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tf.transform(new DOMSource(doc), new StreamResult(pw));
            reqXml = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqXml;
    }


    private void hideProgressDialog() {
        // Guarded by `isShowing` so calls from several paths do not double-dismiss; the dialog
        // must already exist, which `initData` ensures.
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.dismiss();
        }
    }

    private IosLoadingDialog1 iosLoadingDialog;

    private void showProgressDialog() {
        // Guarded so repeated calls from the upload and synthesis paths do not stack dialogs.
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }


    /**
     * Upload task for the single-thread executor; it blocks through header, packets and sleeps, so
     * one upload finishes before the next queued one starts.
     */
    private class MyRun implements Runnable {
        private String pcmPath;
        private String desc;

        public MyRun(String pcmPath, String descripition) {
            this.pcmPath = pcmPath;
            this.desc = descripition;
        }


        @Override
        public void run() {
            String inFilePath = pcmPath;
            File file = new File(inFilePath);
            // A missing file reports failure and hides the dialog instead of sending a header.
            if (file.exists() == false) {
                runOnUiThread(() -> {
                    Toast.makeText(CustomAlarmPyrotechnicActivity.this, "上传失败，文件不存在！", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                });
                return;
            }

            //先发送头
            runOnUiThread(() -> showProgressDialog());
            startUploadMp3FileHeader(file, desc);

        }
    }

    //发送要上传的文件头XML
    private void startUploadMp3FileHeader(File file, String desc) {
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",unicode:" + TranscodeUtils.getUnicode(desc));

        // Without a matching file in the last list, the later config write uses
        // CUSTOM_VOICE_DEVICE_PATH1.
        if (TextUtils.isEmpty(currentFilePath)) {
            currentFilePath = CUSTOM_VOICE_DEVICE_PATH1;
        }


        File localFile = new File(file.getAbsolutePath());
        long totalLen = localFile.length();
        // Header (sent as 1022) carries the transfer type, target path CUSTOM_VOICE_DEVICE_PATH,
        // total byte length and the description as unicode.
        String reqXml = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, CUSTOM_VOICE_DEVICE_PATH, totalLen, TranscodeUtils.getUnicode(desc));
        LogUtils.dTag(TAG, "reqXml1111:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1022, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);

        if (device.devType == 1) {
            // On the panel route the 1022 reply callback is empty; on the data channel route the
            // header is compressed and sent.
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 1022, (b, xml) -> {

            });
        } else {
            byte[] dest = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(dest);
        }

        // The body starts only after a one-second pause following the header; the pause blocks the
        // executor thread, not the UI.
        SystemClock.sleep(1000);
        //再发送数据体
        startUploadMp3FileBody(localFile);
    }

    //开始发送具体的数据体
    private void startUploadMp3FileBody(File file) {
        BufferedInputStream bufferedInputStream = null;
        try {
            File localFile = new File(file.getAbsolutePath());
            long totalLen = localFile.length();
            bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
            Log.d(TAG, "totalLen:" + totalLen);

            long offset = 0;
            // 4096-byte packets; e.g. a 10000-byte file goes out as 4096 at offset 0, 4096 at
            // 4096, 1808 at 8192, then an empty end packet at offset 10000.
            byte[] buf = new byte[1024 * 4];
            int len = 0;

            while ((offset < totalLen) && ((len = bufferedInputStream.read(buf, 0, buf.length)) >= 0)) {
                if (len == 0) {
                    break;
                }
                int commonLen = 0;
                // Keeps reading until the buffer is full or the stream ends, so every packet
                // except the last holds exactly 4096 bytes.
                while (true) {
                    commonLen += len;
                    if (commonLen == buf.length) {
                        break;
                    }
                    len = bufferedInputStream.read(buf, commonLen, buf.length - commonLen);
                    if (len < 0) {
                        break;
                    }
                }

                LogUtils.dTag(TAG, "上传数据体：起始：" + offset + "--->结尾：" + (offset + commonLen));
                // Each packet carries the channel number minus one, the byte offset and the filled
                // length; panel packets use code 99999 with an ignored callback.
                byte[] message = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, offset, buf, commonLen);
                LogUtils.dTag(TAG, "stream:" + new String(message));
                if (device.devType == 1) {
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, message, 99999, (b, xml) -> {

                    });
                } else {
                    byte[] dest = PrivateProtocolUtil.Define.jniZLib.zLibCompress(message, 0);
                    mDataChannel.sendManuData(dest);
                }

                Log.d(TAG, "send:" + offset + " len:" + commonLen + "," + "thread:" + Thread.currentThread().getName());
                offset += commonLen;

                //每包间隔1.5秒发送
                SystemClock.sleep(1500);
            }

            //发送完成
            byte[] message = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, offset, "".getBytes(), 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(message));
            if (device.devType == 1) {
                PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, message, 99999, (b, xml) -> {

                });
            } else {
                byte[] dest = PrivateProtocolUtil.Define.jniZLib.zLibCompress(message, 0);
                mDataChannel.sendManuData(dest);
            }

            SystemClock.sleep(1000);
            try {
                // The local file is removed after sending, so a later listen on the same path
                // finds nothing.
                localFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            runOnUiThread(() -> {
                hideProgressDialog();
                //重新请求列表
                reQueryAudioListAndSetNewPath();
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reQueryAudioListAndSetNewPath() {
        String reqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);
        LogUtils.dTag(TAG, "messages:2" + messages);
        // The panel route waits for the new list and refreshes the spinner before writing
        // `currentFilePath`; the data channel route writes it right away, with the reply handled
        // later in `onIOCtrlByManu`.
        if (device.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "audio_query", panelDevice, messages.getBytes(), 1021, (b, xml) -> {
                if (b) {
                    audioFileResponse = (AudioFileResponse) xml;
                    reFreshUi(audioFileResponse);
                    setAudioFile(CustomAlarmPyrotechnicActivity.this.currentFilePath, true);
                }
            });
        } else {
            byte[] message = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(message);
            setAudioFile(CustomAlarmPyrotechnicActivity.this.currentFilePath, true);
        }
    }

    private void setAudioFile(String filePath, boolean showSuccess) {
        //判断配置类型
        if (mActionType == TYPE_PYROTECHNIC)          //烟火
        {
            // Edits the static config held by `PyrotechnicSetActivity2` in place, so that screen
            // sees the new file name after this one finishes.
            PyrotechnicSetActivity2.smartAnalyseResponse.addHead(false);
            PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.FileName = filePath;
            String reqXml = PyrotechnicSetActivity2.smartAnalyseResponse.toXMLString();
            // Sent as a 838 set message; on the panel route the success tip and play request wait
            // for a successful reply.
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
            LogUtils.dTag(TAG, "messages:3" + messages);
            if (device.devType == 1) {
                if (panelDevice.isInit()) {
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 838, (b, xml) -> {
                        if (b) {
                            ToastTools.showSuccessTips(this, "设置成功", 0);
                            playHasSetAudio(filePath);
                            if (!showSuccess) {
                                //刷新列表
                                mViewBinding.idRoomsListContainer.removeAllViews();
                                for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
                                    if (item.devno.startsWith("/opt")) {
                                        //删除按钮图标
                                        int deleteIconResource = item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                                        if (item.devno.endsWith("upload") && item.devno.endsWith("tts")) {
                                            continue;
                                        }
                                        mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                                                .initMine(R.drawable.audio_file, item.userid, "", true)
                                                .setRootPaddingTopBottom(5, 5)
                                                .setLeftIconSize(24, 24)
                                                .setTextContentSize(12)
                                                .setIvRightIcon(deleteIconResource)
                                                .setRightIconSize(32, 24)
                                                .setOnRootClickListener(CustomAlarmPyrotechnicActivity.this, item));
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On the data channel route, the success tip and the play request go out right
                // after the send, without waiting for the 838 reply. That reply, handled in
                // onIOCtrlByManu, shows its own toast and finishes the activity.
                byte[] message = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                mDataChannel.sendManuData(message);

                ToastTools.showSuccessTips(this, "设置成功", 0);
                playHasSetAudio(filePath);
                if (!showSuccess) {
                    //刷新列表
                    mViewBinding.idRoomsListContainer.removeAllViews();
                    for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
                        if (item.devno.startsWith("/opt")) {
                            //删除按钮图标
                            int deleteIconResource = item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                            if (item.devno.endsWith("upload") && item.devno.endsWith("tts")) {
                                continue;
                            }
                            mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                                    .initMine(R.drawable.audio_file, item.userid, "", true)
                                    .setRootPaddingTopBottom(5, 5)
                                    .setLeftIconSize(24, 24)
                                    .setTextContentSize(12)
                                    .setIvRightIcon(deleteIconResource)
                                    .setRightIconSize(32, 24)
                                    .setOnRootClickListener(CustomAlarmPyrotechnicActivity.this, item));
                        }
                    }
                }
            }
            // Runs right after the send on either route, so the dialog closes and the activity
            // ends without waiting for the reply.
            hideProgressDialog();
            finish();
        } else if (mActionType == TYPE_OVER_STEP)               //越界
        {
            String logTag = TAG;
            LogUtils.dTag(logTag, "videoGate:" + OverStepSetActivity2.videoGate);
            // Over-step config is likewise edited in place on `OverStepSetActivity2.videoGate` and
            // sent as 828; this branch does not finish the activity.
            OverStepSetActivity2.videoGate.alarmAction.audioPlayAction.fileName = filePath;
            String reqXml = OverStepSetActivity2.videoGate.toXMLString();
            LogUtils.dTag(logTag, "====reqXml:" + reqXml);
            String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml);
            LogUtils.dTag(logTag, "send messagesBody:" + messagesBody);
            try {
                //非P2P设备没有PanelDevice，直接走数据通道
                if (device.devType != 1 || panelDevice.isInit()) {
                    if (device.devType == 1) {
                        // Panel bytes are GB2312-encoded, which is why
                        // UnsupportedEncodingException is caught below; the data channel route
                        // uses the default charset.
                        PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messagesBody.getBytes("gb2312"), 828, (b, xml) -> {
                            if (b) {
                                Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();
                                playHasSetAudio(filePath);
                            }
                        });
                    } else {
                        byte[] message = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messagesBody.getBytes(), 0);
                        mDataChannel.sendManuData(message);
                    }
                    hideProgressDialog();
                } else {
                    Toast.makeText(this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }
    }


    private void playHasSetAudio(String filePath) {
        // Asks the device (1083) to play the configured file once, so the user hears the new alarm
        // voice.
        String reqXml = makeAudioTextReqXml(filePath);
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (device.devType == 1) {
            if (panelDevice.isInit()) {
                // Sent through `PrivateProtocolUtil`, not `PrivateProtocolUtil2`, with an empty
                // reply callback.
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (b, xml) -> {
                });
            } else {
                Toast.makeText(this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
            }
        } else {
            byte[] message = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(message);
        }
    }


    private String makeAudioTextReqXml(String filePath) {
        String reqXml = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            org.w3c.dom.Document doc = builder.newDocument();
            //添加根节点
            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            // FileName is the device path and PlayTimes is fixed at one play; returns "" on
            // failure.
            rootElement.setAttribute("FileName", filePath);
            rootElement.setAttribute("PlayTimes", "1");
            //转换XML
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tf.transform(new DOMSource(doc), new StreamResult(pw));
            reqXml = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqXml;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending permission check and playback messages so they cannot reach a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
        if (executorService != null) {
            // Discards queued upload tasks and interrupts the running one.
            executorService.shutdownNow();
        }
        EventBus.getDefault().unregister(this);
        if (mFlameAndFlumesConfig != null) {
            mFlameAndFlumesConfig = null;
        }
    }

    private String makeDelFileReqXml(String filePath) {
        String reqXml = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            org.w3c.dom.Document doc = builder.newDocument();
            //添加根节点
            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            // Request holding only the target FileName; returns "" if building fails.
            rootElement.setAttribute("FileName", filePath);
            //转换XML
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tf.transform(new DOMSource(doc), new StreamResult(pw));
            reqXml = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqXml;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Type 12289 carries `LanSettingCtrl` replies keyed by command code; 65808 carries an
        // upload result as a Boolean.
        switch (msg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult responseBody = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                if (responseBody.cmd == 816) {
                    // The 816 reply only stores the config; after it arrives `mRun1` no longer
                    // requests it and `onRootClick` can edit it.
                    mFlameAndFlumesConfig = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(responseBody.response);
                    return;
                }
                //响应获取文件列表
                if (responseBody.cmd == 1021) {
                    tipDialog.doDismiss();
                    // An empty 1021 reply counts as a timeout and closes the screen.
                    if (TextUtils.isEmpty(responseBody.response)) {
                        ToastUtils.showShort(getString(R.string.get_timeout));
                        finish();
                        return;
                    }
                    try {
                        NetSDK_RecordList mFileList = NetSDK_RecordList.fromXML(responseBody.response);
                        // Only search mode 0 replies rebuild the list, which is cleared first so
                        // re-queries do not duplicate rows.
                        if (mFileList.searchMode == 0) {
                            mFilesList.clear();
                            for (NetSDK_Record_File_List.FileInfo info : mFileList.getRecordFileList()) {

                                LTDeviceSharedUserListModel.DUserItem item = new LTDeviceSharedUserListModel.DUserItem();
                                item.devno = info.FilePath;
                                item.desc = info.UnicodeDesc;
                                Log.d(TAG, "Event:UnicodeDesc：" + info.UnicodeDesc);
                                // Only built-in files under "/opt/ch/" become rows; the label is
                                // the decoded description, or "Audio.mp3" when there is none.
                                if (info.FilePath.startsWith("/opt/ch/")) {
                                    if (null == info.UnicodeDesc) {
                                        item.userid = "Audio.mp3";
                                    } else {
                                        item.userid = TranscodeUtils.parseUnicodeToStr(info.UnicodeDesc);
                                    }
                                    mFilesList.add(item);
                                }

                            }

                            //显示内容
                            loadUserList();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseBody.cmd == 1022) {
                    Log.d(TAG, "File start send ok");
                } else if (responseBody.cmd == 1024) {
                    Log.d(TAG, "File delete ok");
                    // After a delete (1024) the list is requested again with the cached XML.
                    mCtrl.P2PSystemControl(device, 1021, mReqFileXml);
                }
                break;
            case 65808:
                //上传结果，失败时提示，然后重新获取文件列表
                try {
                    // Only a false result shows `tts_upload_fail`; in every case the list is
                    // requested again.
                    if (!(Boolean) msg._msg_body) {
                        Toast.makeText(this, R.string.tts_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCtrl.P2PSystemControl(device, 1021, mReqFileXml);
                break;
            default:
                break;
        }
    }

    void loadUserList() {
        mViewBinding.idRoomsListContainer.removeAllViews();
        for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
            if (item.devno.startsWith("/opt")) {
                // The row whose path equals `mSelectedPath` gets the selected icon and the others
                // the empty one; each row carries its item so `onRootClick` can read it back from
                // the view tag.
                int iconResource = item.devno.equals(mSelectedPath) ? R.drawable.select : item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                if (item.devno.endsWith("upload") && item.devno.endsWith("tts")) {
                    continue;
                }
                mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                        .initMine(R.drawable.audio_file, item.userid, "", true)
                        .setRootPaddingTopBottom(5, 5)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(12)
                        .setIvRightIcon(iconResource)
                        .setRightIconSize(32, 24)
                        .setOnRootClickListener(this, item));
            }
        }

    }

    @Override
    public void onRootClick(View view) {
        try {
            LTDeviceSharedUserListModel.DUserItem item = (LTDeviceSharedUserListModel.DUserItem) view.getTag();

            // Needs the 816 config; if it has not arrived, the exception is caught and the click
            // does nothing.
            mFlameAndFlumesConfig.audioPlayAction.FileName = item.devno;
            mFlameAndFlumesConfig.addHead(false);
            // Writes the clicked path as 838, asks the device to play it (1083), then redraws the
            // rows with the selected icon on the new `FileName`.
            mCtrl.P2PSetDevConfig(device, 838, mFlameAndFlumesConfig.toXMLString());
            mCtrl.P2PSystemControl(device, 1083, makeAudioTextReqXml(item.devno));
            mViewBinding.idRoomsListContainer.removeAllViews();
            for (LTDeviceSharedUserListModel.DUserItem item1 : mFilesList) {
                if (item1.devno.startsWith("/opt")) {
                    //选择按钮图标
                    int iconResource = item1.devno.equals(mFlameAndFlumesConfig.audioPlayAction.FileName) ? R.drawable.select : item1.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                    if (item1.devno.endsWith("upload") && item1.devno.endsWith("tts")) {
                        continue;
                    }
                    mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                            .initMine(R.drawable.audio_file, item1.userid, "", true)
                            .setRootPaddingTopBottom(5, 5)
                            .setLeftIconSize(24, 24)
                            .setTextContentSize(12)
                            .setIvRightIcon(iconResource)
                            .setRightIconSize(32, 24)
                            .setOnRootClickListener(this, item1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
