/*
 * Lets the user choose, synthesize or record an alarm voice for a camera device, upload it as an
 * MP3 and make it the sound of a region-intrusion or over-step alarm configuration. initData picks
 * a transport from the device type: a panel device for type 1 and a DataChannel for any other
 * type. It then queries the device's MP3 file list with message code 1021. List replies arrive
 * either through the transport callbacks, which update the spinner in reFreshUi, or through
 * EventBus, which fills mFilesList and redraws the rows. Uploads run on a single worker thread:
 * MyRun sends a 1022 header, then 4096-byte chunks, then an empty terminator, re-queries the list
 * and passes the device path to setAudioFile. setAudioFile edits static configs held by
 * RegionInvadeSetActivity2 or OverStepSetActivity2, so those must be populated before it runs.
 */
package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmVoiceBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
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
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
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

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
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

/**
 * Implements SettingsItem.OnRootClickListener so that each row of the device file list sends taps
 * to onRootClick, which reads the row's DUserItem back from the view tag.
 */
public class CustomAlarmVoiceActivity extends BaseActivity<ActivityCustomAlarmVoiceBinding, CustomAlarmVoiceViewModel>
        implements SettingsItem.OnRootClickListener {
    public static final String ARG_LAN_DEV = "ARG_LAN_DEV";
    /**
     * Intent key for the device path of the currently chosen alarm audio; startActivity writes it
     * and initData reads it into mSelectedPath.
     */
    public final static String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";

    /**
     * Device-side path of the selected audio. It decides which list row gets the select icon and,
     * in reFreshUi, which response entry names the spinner choice. onRootClick replaces it when a
     * row is tapped.
     */
    private String mSelectedPath;

    boolean isRecording = false;  //是否正在录制
    /**
     * Shared recorder singleton. initRecord configures it for MP3 output, and getRecordRealPath
     * returns the last recording for preview and upload.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    private CommonDevice mCommonDevice;
    public static final String TAG = CustomAlarmVoiceActivity.class.getSimpleName();
    /**
     * Transport for every device type other than 1. Compressed XML goes out through sendManuData,
     * and replies come back in onIOCtrlByManu.
     */
    private DataChannel mDataChannel;
    /**
     * Description sent with an upload as unicode, so the device holds a name for the file. It is
     * set by the spinner, by text2Voice to the synthesized text, or to RECORD_VOICE_DESC for
     * recordings.
     */
    private String mAudioDesc;
    /**
     * Index of the last spinner entry, which stands for free text; for example, a five-entry array
     * gives 4.
     */
    private int mCustomIndex;
    private int mSelectedIndex = 0;
    private String mLocalAudioPath = "";
    private String mReqFileXml;
    /**
     * Device paths that mark a custom upload. Any list reply whose FilePath contains one of the
     * three sets currentFilePath.
     */
    private static String CUSTOM_VOICE_DEVICE_PATH = "/mnt/nand/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH1 = "/tmp/oem/mp3/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH2 = "/tmp/oem/mp3/tts.mp3";
    /**
     * Preset device path that resetDefaultVoice applies without any upload.
     */
    private static String DEFAULT_VOICE_DEVICE_PATH = "/opt/ch/attention.mp3";
    private AudioFileResponse audioFileResponse;
    /**
     * Tab ids for switchTabsLayout; initData opens on the text-to-speech tab.
     */
    private static final int TYPE_TEXT_2_VOICE = 0;
    private static final int TYPE_RECORD_VOICE = 1;
    /**
     * Device path that uploads are written to, learned from file list replies.
     * startUploadMp3FileHeader falls back to CUSTOM_VOICE_DEVICE_PATH1 when no reply has named
     * one.
     */
    private String currentFilePath;
    private LinearTimer linearTimer;
    /**
     * Spinner labels from R.array.spinner_string; the last label belongs to the custom entry.
     */
    private String[] tipsStringArray;
    private NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig;//温感烟感配置
    private String mSelectedPathOld = "";
    /**
     * Fixed description attached to uploads that come from the record tab.
     */
    private static final String RECORD_VOICE_DESC = "录制的提示音";
    /**
     * Values of mActionType. setAudioFile only sends something for TYPE_REGION and TYPE_OVER_STEP.
     */
    public static final int TYPE_REGION = 11;     //区域入侵的语音设置
    public static final int TYPE_OVER_STEP = 12;     //越界遗留物的语音设置
    public static final int TYPE_PYROTECHNIC = 13;     //温感、烟感的语音设置

    /**
     * Looked up by iot id in DeviceManager. devType selects the transport, and uid, duser and dpwd
     * feed the DataChannel metadata.
     */
    private DeviceManager.Device device;
    /**
     * Device files shown in the list: devno holds the device path, userid the display name and
     * desc the raw unicode description.
     */
    List<LTDeviceSharedUserListModel.DUserItem> mFilesList = new ArrayList<>();
    /**
     * Control object registered with CurrentCtrl. Replies to its P2PSystemControl calls come back
     * as EventBus messages handled in Event.
     */
    private LanSettingCtrl mSettingCtrl;
    /**
     * Wait dialog shown during the first 1021 query and dismissed when Event receives that reply.
     */
    private TipDialog tipDialog;
    /**
     * Selects which alarm configuration the chosen path is written into; see the TYPE_ constants.
     */
    private int mActionType;
    private NetSDK_PersonDetectAlarm mConfig = null;
    /**
     * Non-cancelable spinner used around synthesis, uploads and playback. The show and hide
     * helpers check isShowing first, so repeated calls do no harm.
     */
    private IosLoadingDialog1 iosLoadingDialog;


    /**
     * Opens this screen. The three extra keys must match those read in initData, and device must
     * be a Serializable CommonDevice because initData reads it with getSerializableExtra.
     */
    public static void startActivity(Context context, CommonDevice device, String mSelectPath, int actionType) {
        Intent startIntent = new Intent(context, CustomAlarmVoiceActivity.class);
        startIntent.putExtra(ARG_SELECT_AUDIO_FILE, mSelectPath);
        startIntent.putExtra("device", device);
        startIntent.putExtra("custom_alarm_time_intent_key", actionType);
        context.startActivity(startIntent);
    }

    @Override
    protected Class<CustomAlarmVoiceViewModel> getViewModel() {
        return CustomAlarmVoiceViewModel.class;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy. Event receives the file list replies and
        // upload results through it.
        EventBus.getDefault().register(this);
        //获取当前选择的路径
        mSelectedPath = getIntent().getStringExtra(ARG_SELECT_AUDIO_FILE);
        tipsStringArray = getResources().getStringArray(R.array.spinner_string);
        // The custom entry is the last spinner item, so choosing it shows the free-text input.
        mCustomIndex = tipsStringArray.length - 1;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra("device");
        device = DeviceManager.getInstance().findDeviceFromUid(mCommonDevice.getIotId());
        // Type 1 devices use a panel device; every other type, including 2, gets a configured
        // DataChannel in the else branch below.
        if (device.devType == 2) {
            initLtData();
        }
        // Registering the control globally lets Event re-query the list later through CurrentCtrl.
        mSettingCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber(), "", "");
        CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);

        mActionType = getIntent().getIntExtra("custom_alarm_time_intent_key", 0);//0-->无效,11--区域入侵的语音设置，12--越界遗留物的语音设置，13--温感、烟感道的语音设置
        mViewBinding.toolbar.toolbarTitle.setText("设置报警语音");
        switchTabsLayout(TYPE_TEXT_2_VOICE);

        // The synthesis engine is initialized here, before any text2Voice call reaches
        // SynthesizerToFile.
        OnlineText2Voice.getInstance().initEngine(CustomAlarmVoiceActivity.this);
        // A single worker thread, so several upload requests run one after another and never
        // interleave their chunks on the transport.
        executorService = Executors.newSingleThreadExecutor();

        if (device.devType == 1) {
            //通过PanelDevice查询：
            if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
                panelDevice = new PanelDevice(mCommonDevice.getIotId());
                panelDevice.init(CustomAlarmVoiceActivity.this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (!b) {
                            return;
                        }
                        realLoadData();
                    }
                });
            }
        } else {
            //通过DataChannel查询：
            mDataChannel = new DataChannel();
            // Gives the DataChannel the device uid, credentials and channel number. The last two
            // numbers are passed through as given.
            mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
            mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {
                @Override
                public void onAuthorized(int ret) {
                    // The list query is sent only after authorization (ret 1). It is wrapped as a
                    // 1021 system control message and zlib-compressed, the same framing that every
                    // DataChannel send in this class uses.
                    if (ret == 1) {
                        String reqXml = makeOEMMP3FilesReqXml();
                        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);
                        byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                        mDataChannel.sendManuData(sendData);
                    }
                }

                @Override
                public void onConnected(int sessionID, String address, int port) {
                    super.onConnected(sessionID, address, port);
                }

                @Override
                public void onDisconnected(int errID) {
                    super.onDisconnected(errID);
                }

                @Override
                public void onIOCtrlByManu(boolean success, String detail, XmlHeader xmlHeader, Document document, String xmlSource, String error) {
                    if (success) {
                        // 1021 replies carry the MP3 file list; parsing a reply updates the
                        // spinner selection through reFreshUi.
                        if (xmlHeader.getMsg_code() == 1021) {
                            Log.d(TAG, "onIOCtrlByManu: ====");
                            audioFileResponse = PrivateProtocolUtil2.parseAudioFileResponse(xmlSource);
                            reFreshUi(audioFileResponse);

                        } else if (xmlHeader.getMsg_code() == 829) {
                            Toast.makeText(CustomAlarmVoiceActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Log.d(TAG, "onIOCtrlByManu:" + "errorMsg：" + error);
                    }
                }
            });
            mDataChannel.start();
        }

        // 在开始录制或者开始播放时显示倒计时自定义控件
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(mViewBinding.linearTimer)
                .duration(8000)
                .build();
        iosLoadingDialog = new IosLoadingDialog1(this);
        iosLoadingDialog.setCancelable(false);

        // This query goes through the control registered above, for every device type. Its reply
        // is handled in Event under message type 12289, which dismisses this dialog.
        tipDialog = WaitDialog.build(CustomAlarmVoiceActivity.this);
        tipDialog.show();
        mReqFileXml = makeOEMMP3FilesReqXml(); //请求获取文件列表
        mSettingCtrl.P2PSystemControl(device, 1021, mReqFileXml);
    }

    private void initLtData() {
        // Builds a DataChannel for type 2; initData then replaces it with the configured one in
        // its else branch.
        mDataChannel = new DataChannel();
    }

    @Override
    protected void initListener() {
        //返回
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        //在线文字转语音
        mViewBinding.clText2Voice.setOnClickListener(v -> {
            switchTabsLayout(TYPE_TEXT_2_VOICE);
        });
        //录制语音
        mViewBinding.clRecordVoice.setOnClickListener(v -> {
            switchTabsLayout(TYPE_RECORD_VOICE);
        });

        //语音预设列表
        mViewBinding.spinnerVoiceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The index feeds text2Voice. The input box is hidden first and shown again only
                // for the custom index.
                mSelectedIndex = index;
                mViewBinding.llShowInputText.setVisibility(View.INVISIBLE);
                if (index == mCustomIndex) {
                    //选择自定义模式，弹出语音输入框
                    mViewBinding.llShowInputText.setVisibility(View.VISIBLE);
                    //软键盘请求焦点
                    showSoftInputFromWindow(mViewBinding.etInputVoiceText);
                }
                // For the custom entry this stores the entry's label; text2Voice later overwrites
                // mAudioDesc with the typed text.
                mAudioDesc = tipsStringArray[mSelectedIndex];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //录制按钮
        mViewBinding.ivTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int eventAction = motionEvent.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        //开始录制
                        startCountDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        //结束录制
                        stopCountDown();
                        break;
                }
                // Returning true consumes ACTION_DOWN. This view needs that to receive the later
                // ACTION_UP that stops recording.
                return true;
            }
        });

        //倒计时监听，超过8秒停止录制
        mViewBinding.timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer shows MM:SS. For example, "00:08" splits to "08", parses to 8,
                // and recording stops with a toast.
                String chronometerTxt = chronometer.getText().toString();
                String result = chronometerTxt.split(":")[1];
                int sec = Integer.parseInt(result);
                if (sec >= 8) {
                    ToastUtils.showShort(getString(R.string.record_time_eight));
                    stopCountDown();
                }
            }
        });

        //播放试听（文字转语音）,btnListen,btnListen1
        mViewBinding.btnListen.setOnClickListener(v -> {
            // Preview synthesizes the text and plays it without uploading.
            text2Voice(mSelectedIndex, true);
        });
        mViewBinding.btnListen1.setOnClickListener(v -> {
            // Plays the last recording. When playback ends, playHandler can offer to upload the
            // file.
            playVoice(recordManager.getRecordRealPath());
        });

        //恢复预置音频界面
        mViewBinding.llReset.setOnClickListener(v -> {
            resetDefaultVoice();
        });
        mViewBinding.llReset1.setOnClickListener(v -> {
            // Both reset buttons run resetDefaultVoice.
            mViewBinding.llReset.performClick();
        });

        //上传音频按钮
        mViewBinding.btnUpload.setOnClickListener(v -> {
            // The upload source follows the visible tab: the text tab synthesizes and uploads,
            // otherwise the last recording is uploaded with RECORD_VOICE_DESC.
            if (mViewBinding.llLayoutText2Voice.getVisibility() == View.VISIBLE) {
                text2Voice(mSelectedIndex, false);
            } else {
                String path = recordManager.getRecordRealPath();
                if (FileUtils.isFileExists(path)) {
                    executorService.execute(new MyRun(path, RECORD_VOICE_DESC));
                } else {
                    ToastTools.showWarningTips(this, "请先录制声音！", 0);
                }
            }
        });
        mViewBinding.btnUpload1.setOnClickListener(v -> {
            mViewBinding.btnUpload.performClick();
        });
    }

    /**
     * Applies the preset device path directly, with no upload. The dialog is hidden as soon as
     * setAudioFile returns, and with TYPE_REGION that call also finishes the activity.
     */
    private void resetDefaultVoice() {
        showProgressDialog();
        setAudioFile(DEFAULT_VOICE_DEVICE_PATH, true);
        hideProgressDialog();
    }

    private void playVoice(String audioPath) {
        // Remembered so that showUploadAudio can upload the same file after playback ends. A
        // missing file only shows a warning.
        mLocalAudioPath = audioPath;
        if (FileUtils.isFileExists(audioPath)) {
            MediaUtil.build().startMediaMusic(getApplication(), audioPath, playHandler);
        } else {
            ToastTools.showWarningTips(CustomAlarmVoiceActivity.this, "请先录制声音！", 0);
        }
    }

    //文字转语音，isPlayMusic为true则试听，否则上传
    private void text2Voice(int checkIndex, boolean isPlayMusic) {
        //保存mp3文件的路径
        String savePath = AppConstant.AUDIO_FILE_SAVE_PATH + File.separator + "tts.mp3";
        // The output file is fixed, so each synthesis overwrites the previous tts.mp3 under
        // AUDIO_FILE_SAVE_PATH. The default speaker id is replaced when the boy-voice radio button
        // is checked.
        String speaker = "xiaoyan"; //女声
        String inputStr;
        if (mViewBinding.rbBoyVoice.isChecked()) {
            speaker = "xiaoyu";
        }
        //如果是最后一 个,则读取输入框文字转语音
        if (checkIndex == mCustomIndex) {
            // The custom entry reads the text box. Empty input stops here, before the dialog
            // appears.
            inputStr = mViewBinding.etInputVoiceText.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                ToastTools.showWarningTips(CustomAlarmVoiceActivity.this, "请输入语音文字！", 0);
                return;
            }
        } else {
            // Presets speak the label of the chosen spinner entry.
            inputStr = getResources().getStringArray(R.array.spinner_string)[checkIndex];
        }
        // Stored so that the upload in the completion callback sends the spoken text as the file
        // description.
        mAudioDesc = inputStr;
        Log.d(TAG, "tts file savePath:" + savePath + ",speaker:" + speaker + ",inputStr:" + inputStr);
        showProgressDialog();
        // Synthesis completes through a callback, which hops to the UI thread for dialog and
        // playback work. A false return from the call is handled by hiding the dialog below.
        boolean ok = OnlineText2Voice.getInstance().SynthesizerToFile(inputStr, speaker, savePath, new OnlineText2Voice.SynthesizerProgress() {
            @Override
            public void onSynthesizerProgress(int percent) {
            }

            @Override
            public void onSynthesizerComplete(boolean err_occur, String pcm_path) {
                Log.d("Text2Voice", "onSynthesizerComplete: ===========>errOccur=" + err_occur + ",pcm_path=" + pcm_path);
                // On error the partial output is deleted and a failure toast is shown.
                if (err_occur) {
                    Log.w(TAG, "onSynthesizerComplete fail!");
                    File f = new File(pcm_path);
                    f.delete();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(CustomAlarmVoiceActivity.this, R.string.tts_fail, Toast.LENGTH_SHORT).show();
                    });

                } else {
                    //转换完成，查看下文件
                    File f = new File(pcm_path);
                    // Only a non-empty file is used. An empty or missing result just hides the
                    // dialog without any message.
                    if (f.exists() && f.length() > 0) {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Log.d("Text2Voice", "onSynthesizerComplete: ===========>isPlay=" + isPlayMusic + ",pcm_path=" + pcm_path);
                            // Preview plays the file locally; upload hands it to the single upload
                            // thread through MyRun.
                            if (isPlayMusic) {
                                //播放
                                playVoice(pcm_path);
                            } else {
                                //上传
                                executorService.execute(new MyRun(pcm_path, mAudioDesc));
                            }
                        });
                    } else {
                        runOnUiThread(() -> hideProgressDialog());
                    }
                }
            }
        });
        if (!ok) {
            Log.e(TAG, "OnlineText2Voice fail!");
            hideProgressDialog();
        }
    }

    private ExecutorService executorService;


    /**
     * 弹框提示是否设置录制的语音
     */
    private void showUploadAudio() {
        //弹框提示是否上传：
        TipDialogs.showQuestionDialog(CustomAlarmVoiceActivity.this,
                getString(R.string.tip),
                getString(R.string.tip_set_record_audio),
                getString(R.string.ok),
                (dialog, which) -> {
                    try {
                        // Uploads only if playVoice stored a path that still exists. On the record
                        // tab the fixed recording description replaces mAudioDesc.
                        if (!TextUtils.isEmpty(mLocalAudioPath) && FileUtils.isFileExists(mLocalAudioPath)) {
                            LogUtils.dTag(TAG, "audio file:" + mLocalAudioPath);
                            if (mViewBinding.llLayoutRecordVoice.getVisibility() == View.VISIBLE) {
                                mAudioDesc = "录制的提示音";
                            }
                            executorService.execute(new MyRun(mLocalAudioPath, mAudioDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, getString(R.string.cancel));
    }


    //停止计时
    private void stopCountDown() {
        // Stops the clock and the recorder together, so the MP3 ends where the timer stops. This
        // runs both on finger lift and at the eight-second tick.
        mViewBinding.timer.stop();
        recordManager.stop();
        isRecording = false;
        mViewBinding.ivTalk.setPressed(false);
        if (linearTimer != null) {
            try {
                linearTimer.pauseTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //开始计时
    private void startCountDown() {
        mViewBinding.timer.setText("00:00");
        // Clears pending playback messages, so an earlier preview cannot show the upload prompt in
        // the middle of a recording.
        playHandler.removeCallbacksAndMessages(null);
        // 倒计时8秒开始
        try {
            linearTimer.resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any running recording is stopped first. Then the chronometer base is reset to now, so
        // the tick listener counts from zero.
        recordManager.stop();
        mViewBinding.timer.stop();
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

    //tabs切换
    private void switchTabsLayout(int type) {
        // Both panels and both underlines are reset before the chosen one is highlighted. Entering
        // the record tab also checks the microphone permission.
        mViewBinding.llLayoutRecordVoice.setVisibility(View.GONE);
        mViewBinding.llLayoutText2Voice.setVisibility(View.GONE);
        mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.gray_11));
        mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.gray_11));
        switch (type) {
            case TYPE_RECORD_VOICE:
                mViewBinding.llLayoutRecordVoice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                checkPermissionRecord();
                break;
            case TYPE_TEXT_2_VOICE:
                mViewBinding.llLayoutText2Voice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                break;
        }
    }

    //检查录音权限
    private void checkPermissionRecord() {
        // The recorder is configured only once RECORD_AUDIO is granted. A partial grant offers a
        // jump to this app's system settings page.
        if (!PermissionTool.checkAppPermission(this, Manifest.permission.RECORD_AUDIO, getPackageName())) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                initRecord();
                            } else {
                                //跳到授权页面
                                TipDialogs.showQuestionDialog(CustomAlarmVoiceActivity.this,
                                        "温馨提示",
                                        "需要录音权限！",
                                        "去开启",
                                        (dialog, which) -> {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        },
                                        "取消",
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            ToastUtil.showShort("需要录音权限！");
                                        }
                                );
                            }
                        }
                    });
        } else {
            initRecord();
        }

    }

    //MP3录制初始化
    private void initRecord() {
        // Records MP3 into the external cache dir at 16000 Hz with 8-bit PCM encoding.
        // getRecordRealPath later returns the file for preview and upload.
        recordManager.init(AppUtils.getApp(), true);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        String recordDir = this.getExternalCacheDir().getAbsolutePath() + File.separator;
        LogUtils.dTag(TAG, "recordDir:" + recordDir);
        recordManager.changeRecordDir(recordDir);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));

    }


    //检查读写权限
    private void checkPerm() {
        // On API 30 and above, all-files access is checked with isExternalStorageManager. With it,
        // the TTS output directory is created; without it, the user is asked, and cancelling
        // finishes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                File file = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                if (!file.exists()) {
                    // mkdir creates only the last folder, so the parent of AUDIO_FILE_SAVE_PATH
                    // must already exist.
                    file.mkdir();
                }
            } else {
                //跳到授权页面
                TipDialogs.showQuestionDialog(CustomAlarmVoiceActivity.this,
                        "温馨提示",
                        "需要开启文件访问权限！",
                        "去开启",
                        (dialog, which) -> {
                            XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            LogUtils.dTag(TAG, "XXPermissions:" + all);
                                            if (all) {
                                                File file = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                                                if (!file.exists()) {
                                                    file.mkdir();
                                                }
                                            } else {
                                                Toast.makeText(CustomAlarmVoiceActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // When the permission is denied permanently, the
                                            // library opens the permission settings screen.
                                            if (never) {
                                                XXPermissions.startPermissionActivity(getApplication(), permissions);
                                            }
                                        }
                                    });
                        },
                        "取消",
                        (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        }
                );
            }
        } else {
            // Below API 30 the same permission is requested through XXPermissions. Here a partial
            // grant offers the app settings page instead of finishing the activity.
            XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                File file = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                            } else {
                                //跳到授权页面
                                TipDialogs.showQuestionDialog(CustomAlarmVoiceActivity.this,
                                        "温馨提示",
                                        "此次操作需要文件访问权限！",
                                        "去开启",
                                        (dialog, which) -> {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        },
                                        "取消",
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            Toast.makeText(CustomAlarmVoiceActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                        }
                                );
                            }
                        }
                    });
        }
    }

    /**
     * Runs after the panel device has initialized. The storage check is delayed 200 ms after any
     * earlier pending one is dropped, and then the 1021 file list query is sent.
     */
    private void realLoadData() {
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
        LogUtils.dTag(TAG, "messages:5" + messages + ";通道号------=" + mCommonDevice.getChannelNumber());

        // The data arrives already parsed as an AudioFileResponse. A failed cast or refresh is
        // only logged.
        PrivateProtocolUtil2.p2PSendXml(getApplication(), "audio_query", panelDevice, messages.getBytes(), 1021, (success, data) -> {
            if (success) {
                try {
                    audioFileResponse = (AudioFileResponse) data;
                    reFreshUi(audioFileResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //刷新语音名字
    private void reFreshUi(AudioFileResponse audioFileResponse) {
        // Walks the device file list to find the upload path and the description of the selected
        // file, then selects the matching spinner entry.
        List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> recordFileList =
                audioFileResponse.getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
        String fileNameUnicode = "";
        String[] stringArray = getResources().getStringArray(R.array.spinner_string);
        // Falls back to the custom entry's label when no entry matches.
        String alarmVoiceDesc = stringArray[stringArray.length - 1]; //默认是自定义描述
        if (recordFileList != null) {
            for (int i = 0; i < recordFileList.size(); i++) {
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO bean = recordFileList.get(i);
                if (bean == null) {
                    continue;
                }
                String filePath = bean.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    // An entry whose path contains one of the three custom paths becomes the
                    // upload target. The last such entry seen before the loop stops wins.
                    if (filePath.contains(CUSTOM_VOICE_DEVICE_PATH1)
                            || filePath.contains(CUSTOM_VOICE_DEVICE_PATH)
                            || filePath.contains(CUSTOM_VOICE_DEVICE_PATH2)) {
                        //当前是自定义
                        currentFilePath = filePath;
                    }
                }

                fileNameUnicode = bean.getUnicodeDesc();
                if (!TextUtils.isEmpty(fileNameUnicode)) {
                    // Matches on the same path, or when both the selected path and this entry are
                    // uploads (they contain "upload" or "tts"). For example, a selected
                    // "/tmp/oem/mp3/tts.mp3" matches an entry at "/mnt/nand/upload.mp3". Entries
                    // without a description never match.
                    if (mSelectedPath.equals(filePath) ||
                            (mSelectedPath.contains("upload") || mSelectedPath.contains("tts")) && (filePath.contains("upload") || filePath.contains("tts"))) {
                        //当前选择的自定义
                        alarmVoiceDesc = TranscodeUtils.parseUnicodeToStr(fileNameUnicode);
                        break;
                    }
                }
            }
        }

        LogUtils.dTag(PrivateProtocolUtil.TAG, "alarmVoiceDesc:" + alarmVoiceDesc);
        // The encoded description has its first six characters dropped before it is compared with
        // each encoded spinner label.
        String encodedStr = TranscodeUtils.encodeTitle(alarmVoiceDesc).substring(6);
        LogUtils.dTag(PrivateProtocolUtil.TAG, "找到：" + encodedStr + "=========>" + encodedStr.equals(TranscodeUtils.encodeTitle("水深危险,注意安全")));

        // The default selection is the custom entry; the first label whose encoding equals
        // encodedStr wins.
        int selector = stringArray.length - 1;
        for (int i = 0; i < stringArray.length; i++) {
            String each = TranscodeUtils.encodeTitle(stringArray[i]);
            LogUtils.dTag(PrivateProtocolUtil.TAG, "遍历：" + each + "-----------" + encodedStr + "---比较：" + each.equals(encodedStr));
            if (encodedStr.equals(each)) {
                selector = i;
                break;
            }
        }
        // A changed selection reaches the spinner listener, which updates mSelectedIndex and
        // mAudioDesc.
        mViewBinding.spinnerVoiceList.setSelection(selector);
    }

    /*生成查询设备mp3文件列表的请求*/
    private String makeOEMMP3FilesReqXml() {
        // Builds one empty REQUEST_PARAM element with MediaType OEMMP3, search mode 0 and page 0,
        // serialized as gb2312 without an XML declaration. Any failure returns an empty string.
        String reqXml = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            Element reqParam = doc.createElement("REQUEST_PARAM");
            doc.appendChild(reqParam);
            reqParam.setAttribute("SearchMode", String.valueOf(0));
            reqParam.setAttribute("RecordMode", "SCHEDULE");
            reqParam.setAttribute("MediaType", "OEMMP3");
            reqParam.setAttribute("StreamIndex", "0");
            reqParam.setAttribute("Page", "0");


            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            t.transform(new DOMSource(doc), new StreamResult(writer));
            reqXml = stringWriter.toString();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return reqXml;
    }

    /**
     * Upload task for the executor. It checks the local file, shows the dialog on the UI thread,
     * then runs the header and body sends on the worker thread, which is why those methods can
     * block with sleeps.
     */
    private class MyRun implements Runnable {
        private String pcm_path;
        private String desc;

        public MyRun(String pcm_path, String desc) {
            this.pcm_path = pcm_path;
            this.desc = desc;
        }

        @Override
        public void run() {
            File file = new File(pcm_path);
            // A missing file is reported and no header is sent.
            if (!file.exists()) {
                runOnUiThread(() -> {
                    Toast.makeText(CustomAlarmVoiceActivity.this, "上传失败，文件不存在！", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                });
            } else {
                runOnUiThread(() -> {
                    showProgressDialog();
                });
                startUploadMp3FileHeader(file, desc);
            }
        }
    }

    private void hideProgressDialog() {
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    /**
     * Worker-thread step one: announces the upload with a 1022 message carrying the target device
     * path, the byte length and the unicode description. It then waits one second and streams the
     * body.
     */
    private void startUploadMp3FileHeader(File mFile, String desc) {
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",unicode:" + TranscodeUtils.getUnicode(desc) + "；上传自定义语音路径=" + currentFilePath);

        //重新请求开始上传数据，进行轮询上传，
        if (TextUtils.isEmpty(currentFilePath)) {
            // Without a path from a list reply, the upload goes to CUSTOM_VOICE_DEVICE_PATH1.
            currentFilePath = CUSTOM_VOICE_DEVICE_PATH1;
        }
        File file = new File(mFile.getAbsolutePath());
        long FileLen = file.length();
        String mP2XML = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, currentFilePath, FileLen, TranscodeUtils.getUnicode(desc));
        LogUtils.dTag(TAG, "reqXml1111:" + mP2XML);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1022, mP2XML);
        LogUtils.dTag(TAG, "messages:4" + messages);

        // The panel route sends raw bytes; the DataChannel route sends zlib-compressed bytes, as
        // elsewhere in this class.
        if (device.devType == 1) {
            PrivateProtocolUtil.p2PSendXml("", panelDevice, messages.getBytes(), 1022, (b, o) -> {});
        } else {
            byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(sendData);
        }

        // Blocks the worker for one second between the header and the first chunk.
        SystemClock.sleep(1000L);
        startUploadMp3FileBody(file);
    }

    /*分包上传音频文件数据*/
    private void startUploadMp3FileBody(File mFile) {
        // Sends the file in 4096-byte chunks, each tagged with its byte offset, then an empty
        // chunk at the final offset. For example, a 10000-byte file goes out as 4096 bytes at 0,
        // 4096 at 4096, 1808 at 8192, then 0 bytes at 10000, with a 1.5 s pause after each data
        // chunk.
        BufferedInputStream bufferedInputStream = null;
        try {
            File file = new File(mFile.getAbsolutePath());
            long FileLen = file.length();
            int readSize = 0;

            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            long offset = 0;
            int datasize = 4096;
            Log.d(TAG, "totalLen:" + FileLen);
            byte[] cntPackage = new byte[datasize];
            while (offset < FileLen) {
                datasize = 4096;
                readSize = 0;
                // Fills the buffer fully unless end of file comes first, because one read may
                // return fewer bytes. Only the last chunk can be short.
                while (readSize >= 0) {
                    int len = bufferedInputStream.read(cntPackage, readSize, datasize - readSize);
                    if (len < 0)
                        break;
                    readSize += len;
                    if (readSize == datasize) {
                        break;
                    }
                }

                // Nothing read means the file ended before its recorded length. The loop stops,
                // and the terminator still goes out.
                if (readSize == 0) {
                    break;
                }

                LogUtils.dTag(TAG, "上传数据体：起始：" + offset + "--->结尾：" + (offset + readSize));
                // The buffer is reused, so only its first readSize bytes are valid; that length is
                // passed along with it.
                byte[] aj_set_req_xml_body = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), offset, cntPackage, readSize);
                LogUtils.dTag(TAG, "stream:" + new String(aj_set_req_xml_body));
                if (device.devType == 1) {
                    // Panel chunks go out with code 99999 through PrivateProtocolUtil2.
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, aj_set_req_xml_body, 99999, (b, o) -> {});
                } else {
                    byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(aj_set_req_xml_body, 0);
                    mDataChannel.sendManuData(sendData);
                }
                Log.d(TAG, "send:" + offset + " len:" + readSize + ",thread:" + Thread.currentThread().getName());

                offset += readSize;
                SystemClock.sleep(1500L);
            }
            // A zero-length chunk at an offset equal to the bytes sent marks the end of the
            // transfer.
            byte[] cntPackage1 = new byte[]{};
            byte[] aj_set_req_xml_body = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), offset, cntPackage1, 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(aj_set_req_xml_body));

            if (device.devType == 1) {
                PrivateProtocolUtil.p2PSendXml("", panelDevice, aj_set_req_xml_body, 99999, (b, o) -> {});
            } else {
                byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(aj_set_req_xml_body, 0);
                mDataChannel.sendManuData(sendData);
            }

            SystemClock.sleep(1000L);
            try {
                // The local source (the TTS output or the recording) is deleted after sending. A
                // second preview or upload therefore needs a new synthesis or recording.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Back on the UI thread, the list is queried again and the upload path is applied as
            // the alarm sound.
            runOnUiThread(() -> {
                hideProgressDialog();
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

    /**
     * Writes devPath into the alarm configuration chosen by mActionType and sends it; other action
     * types send nothing. needRefresh true skips rebuilding the file list, and every caller in
     * this class passes true.
     */
    private void setAudioFile(String devPath, boolean needRefresh) {
        if (mActionType == TYPE_REGION) {
            // Region settings live in a static object loaded by RegionInvadeSetActivity2. Only its
            // audio FileName changes before the whole config is serialized and sent as code 829.
            RegionInvadeSetActivity2.smartAnalyseResponse.addHead(false);
            RegionInvadeSetActivity2.smartAnalyseResponse.audioPlayAction.FileName = devPath;
            String reqXml = RegionInvadeSetActivity2.smartAnalyseResponse.toXMLString();
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
            LogUtils.dTag(TAG, "messages:3" + messages);

            if (device.devType == 1) {
                // An uninitialized panel shows a timeout toast and sends nothing.
                if (panelDevice.isInit()) {
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 829, (b, o) -> {
                        // The success toast and a one-time device playback of the new file happen
                        // only on a positive reply.
                        if (b) {
                            ToastTools.showSuccessTips(CustomAlarmVoiceActivity.this, "设置成功", 0);
                            playHasSetAudio(devPath);

                            if (!needRefresh) {
                                mViewBinding.idRoomsListContainer.removeAllViews();
                                for (LTDeviceSharedUserListModel.DUserItem each : mFilesList) {
                                    if (each.devno.startsWith("/opt")) {
                                        int righIconRes;
                                        if (each.devno.startsWith("/opt")) {
                                            righIconRes = R.drawable.empty;
                                        } else {
                                            righIconRes = R.drawable.delete_red;
                                        }
                                        if (each.devno.endsWith("upload") && each.devno.endsWith("tts")) {
                                            continue;
                                        }
                                        mViewBinding.idRoomsListContainer.addView(
                                                new SettingsItem(CustomAlarmVoiceActivity.this).initMine(R.drawable.audio_file, each.userid, "", true).setRootPaddingTopBottom(5, 5).setLeftIconSize(24, 24).setTextContentSize(12).setIvRightIcon(righIconRes).setRightIconSize(32, 24).setOnRootClickListener(CustomAlarmVoiceActivity.this, each)
                                        );
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(CustomAlarmVoiceActivity.this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The DataChannel path reports success right after sending; the device reply is
                // handled in onIOCtrlByManu.
                byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                mDataChannel.sendManuData(sendData);
                ToastTools.showSuccessTips(CustomAlarmVoiceActivity.this, "设置成功", 0);
                playHasSetAudio(devPath);

                if (!needRefresh) {
                    mViewBinding.idRoomsListContainer.removeAllViews();
                    for (LTDeviceSharedUserListModel.DUserItem each : mFilesList) {
                        if (each.devno.startsWith("/opt")) {
                            int righIconRes;
                            if (each.devno.startsWith("/opt")) {
                                righIconRes = R.drawable.empty;
                            } else {
                                righIconRes = R.drawable.delete_red;
                            }
                            if (each.devno.endsWith("upload") && each.devno.endsWith("tts")) {
                                continue;
                            }
                            mViewBinding.idRoomsListContainer.addView(
                                    new SettingsItem(CustomAlarmVoiceActivity.this).initMine(R.drawable.audio_file, each.userid, "", true).setRootPaddingTopBottom(5, 5).setLeftIconSize(24, 24).setTextContentSize(12).setIvRightIcon(righIconRes).setRightIconSize(32, 24).setOnRootClickListener(CustomAlarmVoiceActivity.this, each)
                            );
                        }
                    }
                }
            }

            // The region branch finishes the activity right after sending, without waiting for the
            // panel reply.
            hideProgressDialog();
            CustomAlarmVoiceActivity.this.finish();
            return;
        }

        if (mActionType == TYPE_OVER_STEP) {
            //越界遗留物的语音预留
            String reqXml;
            String messages;
            LogUtils.dTag(TAG, "videoGate:" + OverStepSetActivity2.videoGate);
            // Over-step settings are a static object from OverStepSetActivity2. Only the alarm
            // audio fileName changes, and the config goes out as code 828.
            OverStepSetActivity2.videoGate.alarmAction.audioPlayAction.fileName = devPath;
            reqXml = OverStepSetActivity2.videoGate.toXMLString();
            LogUtils.dTag(TAG, "====reqXml:" + reqXml);
            messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml);
            LogUtils.dTag(TAG, "send messagesBody:" + messages);
            try {
                if (device.devType == 1) {
                    if (panelDevice.isInit()) {
                        // Panel messages here are encoded as gb2312, hence the
                        // UnsupportedEncodingException catch.
                        PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes("gb2312"), 828, (b, o) -> {
                            if (b) {
                                Toast.makeText(CustomAlarmVoiceActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                                playHasSetAudio(devPath);
                            }
                        });

                        hideProgressDialog();
                    } else {
                        Toast.makeText(CustomAlarmVoiceActivity.this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
                    mDataChannel.sendManuData(sendData);
                    ToastTools.showSuccessTips(CustomAlarmVoiceActivity.this, "设置成功", 0);

                }

                hideProgressDialog();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }
    }

    /**
     * Runs after an upload. Panel devices wait for the 1021 reply, refresh the spinner and then
     * apply currentFilePath. DataChannel devices send the query and apply currentFilePath at once;
     * the reply is handled later in onIOCtrlByManu.
     */
    private void reQueryAudioListAndSetNewPath() {
        String reqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);
        LogUtils.dTag(TAG, "messages:2" + messages);
        if (device.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "audio_query", panelDevice, messages.getBytes(), 1021, (success, data) -> {
                if (success) {
                    audioFileResponse = (AudioFileResponse) data;
                    reFreshUi(audioFileResponse);
                    setAudioFile(currentFilePath, true);//直接设置当前的
                }
            });
        } else {
            byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(sendData);
            setAudioFile(currentFilePath, true);//直接设置当前的
        }
    }

    /**
     * Handler passed to MediaUtil.startMediaMusic: what 0 shows the dialog, 1 hides it and offers
     * to upload the played file, and 2 hides it and shows a playback error.
     */
    Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showProgressDialog();
                    break;
                case 1:
                    hideProgressDialog();
                    showUploadAudio();
                    break;
                case 2:
                    hideProgressDialog();
                    Toast.makeText(CustomAlarmVoiceActivity.this, "播放出错！", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; that does nothing
            // here, because this Handler is not subclassed.
            return false;
        }
    });


    /**
     * Builds a REQUEST_PARAM with the device file name and PlayTimes 1 for the 1083 play request.
     * It is serialized as gb2312 without a declaration, and an empty string is returned on
     * failure.
     */
    private String makeAudioTextReqXml(String fileName) {
        String body = "";
        try {
            //生成信息包体
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            Element reqParam = doc.createElement("REQUEST_PARAM");
            doc.appendChild(reqParam);
            reqParam.setAttribute("FileName", fileName);
            reqParam.setAttribute("PlayTimes", "1");

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            t.transform(new DOMSource(doc), new StreamResult(writer));
            body = stringWriter.toString();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return body;
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed storage checks and playback messages, unregisters EventBus to pair
        // with initData, stops the DataChannel and shuts the upload executor down. shutdownNow
        // drops queued MyRun tasks and interrupts the worker.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * Runs the delayed storage permission check from realLoadData.
     */
    Handler handler = new Handler();

    /**
     * Set only for online type-1 devices with extra capabilities. Every panel send path in this
     * class reads it.
     */
    private PanelDevice panelDevice;

    /**
     * Asks the device to play the given file once with code 1083, so the user hears the newly set
     * alarm sound.
     */
    private void playHasSetAudio(String path) {
        String reqXml = makeAudioTextReqXml(path);
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
        LogUtils.dTag(TAG, "messages:1" + messages);

        if (device.devType == 1) {
            if (panelDevice.isInit()) {
                PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (b, o) -> {});
            } else {
                Toast.makeText(CustomAlarmVoiceActivity.this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
            }
        } else {
            byte[] sendData = PrivateProtocolUtil.Define.jniZLib.zLibCompress(messages.getBytes(), 0);
            mDataChannel.sendManuData(sendData);
        }
    }

    /**
     * Builds a REQUEST_PARAM holding only FileName, serialized like the other request builders. It
     * returns an empty string on failure.
     */
    private String makeDelFileReqXml(String fileName) {
        String body = "";
        try {
            //生成信息包体
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            Element reqParam = doc.createElement("REQUEST_PARAM");
            doc.appendChild(reqParam);
            reqParam.setAttribute("FileName", fileName);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            t.transform(new DOMSource(doc), new StreamResult(writer));
            body = stringWriter.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return body;
    }

    /**
     * 处理设备配置交互结果和语音上传结果
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Type 12289 carries LanSettingExchangeResult replies from the global control; 65808
        // carries a Boolean upload result.
        switch (msg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                if (result.cmd == 1021) {
                    Log.d(TAG, "rec files resp:" + result.response);
                    tipDialog.doDismiss();
                    // An empty 1021 response is treated as a timeout and closes the screen.
                    if (TextUtils.isEmpty(result.response)) {
                        ToastUtils.showShort(getString(R.string.get_timeout));
                        finish();
                        return;
                    }
                    try {
                        NetSDK_RecordList answer = NetSDK_RecordList.fromXML(result.response);
                        // Only search mode 0 replies rebuild the list, matching SearchMode 0 in
                        // makeOEMMP3FilesReqXml.
                        if (answer.searchMode == 0) {
                            mFilesList.clear();
                            List<NetSDK_Record_File_List.FileInfo> fileList = answer.getRecordFileList();
                            for (NetSDK_Record_File_List.FileInfo each : fileList) {
                                LTDeviceSharedUserListModel.DUserItem item = new LTDeviceSharedUserListModel.DUserItem();
                                item.devno = each.FilePath;
                                item.desc = each.UnicodeDesc;

                                // The custom upload path is captured before the /opt/ch/ filter,
                                // so upload files set currentFilePath even though they are not
                                // listed.
                                if (each.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH1)
                                        || each.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH)
                                        || each.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH2)) {
                                    //当前是自定义
                                    currentFilePath = each.FilePath;
                                }
                                //过滤上传的文件
                                if (!each.FilePath.startsWith("/opt/ch/")) {
                                    continue;
                                }
                                // Entries without a description show "Audio.mp3"; the others show
                                // their decoded unicode description.
                                if (each.UnicodeDesc == null) {
                                    // 无描述使用默认名
                                    item.userid = "Audio.mp3";
                                } else {
                                    item.userid = TranscodeUtils.parseUnicodeToStr(each.UnicodeDesc);
                                }
                                mFilesList.add(item);
                            }
                            loadUserList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result.cmd == 1022) {
                    Log.d(TAG, "File start send ok");
                } else if (result.cmd == 1024) {
                    Log.d(TAG, "File delete ok");
                    // After a delete reply, the list is requested again.
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, 1021, mReqFileXml);
                }
                break;
            case 65808:
                try {
                    if (!(Boolean) msg._msg_body) {
                        Toast.makeText(this, R.string.tts_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is re-queried whatever the upload outcome; a false body only adds a
                // failure toast.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, 1021, mReqFileXml);
                break;
        }
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_custom_alarm_voice;
    }

    /**
     * Rebuilds the list from mFilesList. Only paths starting with /opt appear; the one equal to
     * mSelectedPath gets the select icon and the rest get the empty icon. Each row passes its item
     * to onRootClick.
     */
    void loadUserList() {
        mViewBinding.idRoomsListContainer.removeAllViews();

        for (LTDeviceSharedUserListModel.DUserItem each : mFilesList) {
            if (!each.devno.startsWith("/opt")) {
                continue;
            }
            int righIconRes;
            if (each.devno.equals(mSelectedPath)) {
                righIconRes = R.drawable.select;
            } else if (each.devno.startsWith("/opt")) {
                righIconRes = R.drawable.empty;
            } else {
                righIconRes = R.drawable.delete_red;
            }
            if (each.devno.endsWith("upload") && each.devno.endsWith("tts")) {
                continue;
            }
            mViewBinding.idRoomsListContainer.addView(
                    new SettingsItem(CustomAlarmVoiceActivity.this).initMine(R.drawable.audio_file, each.userid, "", true).setRootPaddingTopBottom(5, 5).setLeftIconSize(24, 24).setTextContentSize(12).setIvRightIcon(righIconRes).setRightIconSize(32, 24).setOnRootClickListener(CustomAlarmVoiceActivity.this, each)
            );
        }
    }

    @Override
    public void onRootClick(View v) {
        try {
            // The row's tag is expected to be its DUserItem; any failure in this handler is caught
            // and logged.
            LTDeviceSharedUserListModel.DUserItem item = (LTDeviceSharedUserListModel.DUserItem) v.getTag();
            Log.d(TAG, "onRootClick: ------>" + item.devno);

            // Applies the file before recording the choice. With TYPE_REGION this also finishes
            // the activity, so the redraw below only matters for the other action types.
            setAudioFile(item.devno, true);
            mSelectedPath = item.devno;
            mViewBinding.idRoomsListContainer.removeAllViews();
            //更新选择
            for (LTDeviceSharedUserListModel.DUserItem each : mFilesList) {
                if (!each.devno.startsWith("/opt")) {
                    continue;
                }
                int righIconRes;
                if (each.devno.equals(mSelectedPath)) {
                    righIconRes = R.drawable.select;
                } else if (each.devno.startsWith("/opt")) {
                    righIconRes = R.drawable.empty;
                } else {
                    righIconRes = R.drawable.delete_red;
                }

                if (each.devno.endsWith("upload") && each.devno.endsWith("tts")) {
                    continue;
                }

                mViewBinding.idRoomsListContainer.addView(
                        new SettingsItem(CustomAlarmVoiceActivity.this).initMine(R.drawable.audio_file, each.userid, "", true).setRootPaddingTopBottom(5, 5).setLeftIconSize(24, 24).setTextContentSize(12).setIvRightIcon(righIconRes).setRightIconSize(32, 24).setOnRootClickListener(CustomAlarmVoiceActivity.this, each)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
