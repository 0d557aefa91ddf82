/*
 * Shows and edits the video encoding settings of a device's main stream and sub stream, checked
 * against the device's media capability list. The config comes in one of two ways: as a copy of
 * the current controller's stored config, or by a request chain in which the config reply (501)
 * triggers a capability request (1031) whose reply fills the screen. Every picker writes straight
 * into mVideoCfg's entry for stream "1" (main) or "2" (sub) and then calls loadConfigToUI. That
 * method rebuilds the picker lists, matches each stream's entry to a capability and copies values
 * and ranges into the views. Save checks the typed fields, writes them into mVideoCfg and sends
 * the encode XML (523); the reply stores the config on the current controller, and two timeout
 * checkers cover a reply that never comes. loadConfigToUI needs both mVideoCfg and the
 * controller's m_media_capability to be set before it runs.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers on the default EventBus in onCreate and unregisters in onDestroy; all device replies
 * reach this screen through Event on the main thread.
 */
public class VideoEncodeActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "VideoEncodeActivity";

    /**
     * Intent extra keys. onCreate reads the device type, consumer flag, serial id and channel: the
     * type picks the device registry, the serial id finds the device, and the channel goes to the
     * controller it creates.
     */
    public static final String ARG_DEV_TYPE = "ARG_DEV_TYPE";
    public static final String ARG_CONSUMER_IPC = "ARG_CONSUMER_IPC";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";

    /**
     * A segment index selects the entry at the same index in main_bitrate_list or
     * sub_bitrate_list. Index 0 holds the config's own bitrate and is the only one whose text
     * field stays editable.
     */
    @BindView(R.id.main_stream_quality_list_view)
    SegmentControl main_stream_quality_list_view;
    @BindView(R.id.sub_stream_quality_list_view)
    SegmentControl sub_stream_quality_list_view;
    @BindView(R.id.main_stream_bitrate_range)
    TextView main_stream_bitrate_range;
    @BindView(R.id.main_stream_framerate_range)
    TextView main_stream_framerate_range;
    @BindView(R.id.sub_stream_bitrate_range)
    TextView sub_stream_bitrate_range;
    @BindView(R.id.sub_stream_framerate_range)
    TextView sub_stream_framerate_range;

    @BindView(R.id.le_main_resolution)
    SjLineEdit le_main_resolution;
    @BindView(R.id.le_main_codec)
    SjLineEdit le_main_codec;
    @BindView(R.id.le_main_bitrate)
    SjLineEdit le_main_bitrate;
    @BindView(R.id.le_main_qp)
    SjLineEdit le_main_qp;
    @BindView(R.id.main_custom_bitrate_layout)
    LinearLayout main_custom_bitrate_layout;
    @BindView(R.id.le_main_stream_custom_bitrate)
    SjLineEdit le_main_stream_custom_bitrate;
    @BindView(R.id.le_main_stream_framerate)
    SjLineEdit le_main_stream_framerate;
    @BindView(R.id.le_main_stream_qpmax)
    SjLineEdit le_main_stream_qpmax;
    @BindView(R.id.le_main_stream_qpmin)
    SjLineEdit le_main_stream_qpmin;

    @BindView(R.id.le_sub_resolution)
    SjLineEdit le_sub_resolution;
    @BindView(R.id.le_sub_codec)
    SjLineEdit le_sub_codec;
    @BindView(R.id.le_sub_bitrate)
    SjLineEdit le_sub_bitrate;
    @BindView(R.id.le_sub_qp)
    SjLineEdit le_sub_qp;
    @BindView(R.id.sub_custom_bitrate_layout)
    LinearLayout sub_custom_bitrate_layout;
    @BindView(R.id.le_sub_stream_custom_bitrate)
    SjLineEdit le_sub_stream_custom_bitrate;
    @BindView(R.id.le_sub_stream_framerate)
    SjLineEdit le_sub_stream_framerate;
    @BindView(R.id.le_sub_stream_qpmax)
    SjLineEdit le_sub_stream_qpmax;
    @BindView(R.id.le_sub_stream_qpmin)
    SjLineEdit le_sub_stream_qpmin;

    /**
     * Whole per-stream sections. loadConfigToUI hides one when no capability matches its stream's
     * entry, and loadConfigToUI itself never makes a section visible again.
     */
    @BindView(R.id.id_main_stream_settings_layout)
    LinearLayout id_main_stream_settings_layout;
    @BindView(R.id.id_sub_stream_settings_layout)
    LinearLayout id_sub_stream_settings_layout;
    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.tvMainQpMax)
    TextView tvMainQpMax;
@BindView(R.id.tvMainQpMin)
TextView tvMainQpMin;
@BindView(R.id.tvSubQpMax)
TextView tvSubQpMax;
@BindView(R.id.tvSubQpMin)
TextView tvSubQpMin;

    Typeface mIconfont;

    /**
     * 30-second checker started by save. On expiry it hides the spinner, restores the button text
     * and shows a timeout error dialog.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * 15-second checker started by save. On expiry it shows the same success toast as a 523 reply,
     * but it does not store the config or reload the screen.
     */
    private DialogTimeoutChecker ltTimeoutChecker;

    /**
     * Codec names offered by the main (stream_type "0") and sub (stream_type "1") codec pickers.
     * Each loadConfigToUI clears and rebuilds them from the capability. EncodeBitrateList holds
     * VBR and CBR in develop mode and stays empty otherwise.
     */
    ArrayList<String> EncodeFormatList0 = new ArrayList<>();
    ArrayList<String> EncodeBitrateList = new ArrayList<>();
    ArrayList<String> EncodeFormatList1 = new ArrayList<>();

    /**
     * Resolutions per stream, taken from the capability. loadConfigToUI does not clear them, so
     * they persist across reloads and are kept free of repeats only by contains checks.
     */
    ArrayList<String> ResolutionList0 = new ArrayList<>();
    ArrayList<String> ResolutionList1 = new ArrayList<>();
    /**
     * Choices for the QP-enable pickers, refilled with "0" and "1" each time a picker opens.
     */
    ArrayList<String> QP0 = new ArrayList<>();
    ArrayList<String> QP1 = new ArrayList<>();

    /**
     * Selected segment per stream. It is loaded from BitRateQuality and written back to it on save
     * as a decimal string.
     */
    int mMainQuality = 0;
    int mSubQuality = 0;

    int mQpmax=0;
    int mQpmin=0;

    /**
     * Main stream limits taken from the matched capability; the save handler checks typed values
     * against them. Until a capability loads, the framerate range is 1..20 and the bitrate range
     * is 0..0, so only a bitrate of 0 passes.
     */
    int main_max_bitrate = 0;
    int main_min_bitrate = 0;
    int main_max_framerate = 20;
    int main_min_framerate = 1;
    /**
     * Six bitrate presets per stream, built in loadConfigToUI and read by the segment listeners.
     */
    ArrayList<String> main_bitrate_list = new ArrayList<>();

    ArrayList<String> sub_bitrate_list = new ArrayList<>();
    int sub_max_bitrate = 0;
    int sub_min_bitrate = 0;
    int sub_max_framerate = 20;
    int sub_min_framerate = 1;

    /**
     * Current values copied into the text fields at the end of each loadConfigToUI. They are
     * updated by the framerate pickers, the segment listeners, loading and save.
     */
    int curr_main_bitrate = 800;
    int curr_main_framerate = 1;
    int curr_main_qpenable = 1;
    int curr_sub_bitrate =800 ;
    int curr_sub_framerate = 1;

    private int mChannel;
    private DeviceManager.Device device;
    /**
     * Working config edited by the pickers and by save. It is null until loaded, and the picker
     * and save handlers read it without a null check.
     */
    NetSDK_Media_Video_Config mVideoCfg = null;
    /**
     * Becomes true once the main resolution picker has folded "3MP" into "2304X1296". It is never
     * reset, so from then on picking 2304X1296 writes "3MP".
     */
    private boolean isModify3MP;
    /**
     * When set, loadConfigToUI skips capabilities whose codec contains "265+" and rewrites config
     * entries of "H265+" to "H265".
     */
    boolean mIsTpsDevice = false;
    boolean mIsConsumerIpc = false;
    private String uid = "";
    private int mType;

    /**
     * Created only when the screen fetches the config itself (the non-LAN path); it then becomes
     * the current controller.
     */
    private LanSettingCtrl mSettingCtrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encode);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(VideoEncodeActivity.this, this.getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(VideoEncodeActivity.this);
        // Registered before any request goes out, so that the replies to the requests sent at the
        // end of onCreate reach Event.
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.video_encode));
        main_toolbar_iv_left.setOnClickListener(this);

        // A missing channel gives -1. A missing serial id leaves uid null and device unset.
        mIsConsumerIpc = getIntent().getBooleanExtra(ARG_CONSUMER_IPC, false);
        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        mChannel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        // This flag comes from whichever controller is current at this point, before the non-LAN
        // branch at the end of onCreate replaces it with mSettingCtrl.
        mIsTpsDevice = CurrentCtrl.getInstance().getCurrentCtrl().isTpsDevice;

        // Type 0 looks the device up in DeviceManager. Any other value, including the default -1
        // for a missing extra, uses LanDeviceManager.
        mType = getIntent().getIntExtra(ARG_DEV_TYPE,-1);
        if(mType==0){
            if(uid!=null) {
                device = DeviceManager.getInstance().findDeviceFromUid(uid);
            }
        }else{
            if(uid!=null) {
                device = LanDeviceManager.getInstance().getLanDevice(uid);
            }
        }

        // QP and bitrate-control fields are shown only in develop mode. Outside it
        // EncodeBitrateList stays empty, and the hidden QP fields are neither read nor written on
        // save, so the device keeps its own QP values.
        if (GlobalData.developMode) {
            EncodeBitrateList.add("VBR");
            EncodeBitrateList.add("CBR");
            le_main_qp.setVisibility(View.VISIBLE);
            le_sub_qp.setVisibility(View.VISIBLE);
            le_main_stream_qpmax.setVisibility(View.VISIBLE);
            le_main_stream_qpmin.setVisibility(View.VISIBLE);
            le_sub_stream_qpmax.setVisibility(View.VISIBLE);
            le_sub_stream_qpmin.setVisibility(View.VISIBLE);
            tvMainQpMax.setVisibility(View.VISIBLE);
            tvMainQpMin.setVisibility(View.VISIBLE);
            tvSubQpMin.setVisibility(View.VISIBLE);
            tvSubQpMax.setVisibility(View.VISIBLE);

            le_main_bitrate.setVisibility(View.VISIBLE);
            le_sub_bitrate.setVisibility(View.VISIBLE);
        } else {
            le_main_qp.setVisibility(View.GONE);
            le_sub_qp.setVisibility(View.GONE);
            le_main_stream_qpmax.setVisibility(View.GONE);
            le_main_stream_qpmin.setVisibility(View.GONE);
            le_sub_stream_qpmax.setVisibility(View.GONE);
            le_sub_stream_qpmin.setVisibility(View.GONE);
            tvMainQpMax.setVisibility(View.GONE);
            tvMainQpMin.setVisibility(View.GONE);
            tvSubQpMin.setVisibility(View.GONE);
            tvSubQpMax.setVisibility(View.GONE);

            le_main_bitrate.setVisibility(View.GONE);
            le_sub_bitrate.setVisibility(View.GONE);
        }

        if(mIsConsumerIpc) {
            Log.d(TAG, "This is consumer ipc, bitrate should limit.");
        }

        // Both checkers share the spinner view. Only a 523 reply in Event and onDestroy stop them.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(VideoEncodeActivity.this, getString(R.string.error), getString(R.string.setting_time_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        });

        ltTimeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(VideoEncodeActivity.this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }
        });

        // Every picker field below is read-only text. A tap opens a bottom menu, and the choice is
        // applied to the config or to the field.
        le_main_codec.initTextInput(R.string.encode).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                // Stream "1" is the main stream and "2" the sub stream.
                                // loadConfigToUI then re-matches config to capability. Unsaved
                                // bitrate or framerate edits are replaced by the config values,
                                // and a codec with no capability entry for the current
                                // resolution is undone.
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                                // oldFormat stays null when no main entry exists; the undo below
                                // is then skipped because it needs mainEnC.
                                String oldFormat = null;
                                if(mainEnC != null) {
                                    oldFormat = mainEnC.EncodeFormat;
                                    mainEnC.EncodeFormat = name;
                                    Log.i(TAG, "EncodeConfig set format " + mainEnC.EncodeFormat);
                                }else{
                                    Log.w(TAG, "EncodeConfig not found");
                                }
                                loadConfigToUI();
                                if(mainEnC != null && id_main_stream_settings_layout.getVisibility() == View.GONE) {
                                    mainEnC.EncodeFormat = oldFormat;
                                    id_main_stream_settings_layout.setVisibility(View.VISIBLE);
                                    loadConfigToUI();
                                }
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
                    }
                }
        );
        // Writes the sub stream's BitRateControl into the config and reloads. Outside develop mode
        // the menu list is empty and this field is hidden.
        le_sub_bitrate.initTextInput(R.string.bitrate_control).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeBitrateList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                                if(mainEnC != null) {
                                    mainEnC.BitRateControl = name;
                                    le_sub_bitrate.setContent(name);
                                    Log.i(TAG, "Sub BitRateControl set format " + mainEnC.BitRateControl);
                                }else{
                                    Log.w(TAG, "Sub BitRateControl not found");
                                }
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.bitrate_control));
                    }
                }
        );
        // Same as the sub picker above, but for the main entry (stream "1").
        le_main_bitrate.initTextInput(R.string.bitrate_control).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeBitrateList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                                if(mainEnC != null) {
                                    mainEnC.BitRateControl = name;
                                    le_main_bitrate.setContent(name);
                                    Log.i(TAG, "Main BitRateControl set format " + mainEnC.BitRateControl);
                                }else{
                                    Log.w(TAG, "Main BitRateControl not found");
                                }
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.bitrate_control));
                    }
                }
        );
        // Only sets the field text. The value reaches qp_enable on save, and only in develop mode,
        // where the save handler parses it as an integer.
        le_main_qp.initTextInput(R.string.qp_).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QP0.clear();
                        QP0.add("0");
                        QP0.add("1");
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, QP0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                le_main_qp.setContent(name);
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.qp_));
                    }
                }
        );
        le_sub_qp.initTextInput(R.string.qp_).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QP1.clear();
                        QP1.add("0");
                        QP1.add("1");
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, QP1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                le_sub_qp.setContent(name);
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.qp_));
                    }
                }
        );

        // Free-text QP bounds. Save parses them as integers in develop mode only.
        le_main_stream_qpmax.initTextInput(R.string.empty_txt);
        le_main_stream_qpmin.initTextInput(R.string.empty_txt);
        le_sub_stream_qpmax.initTextInput(R.string.empty_txt);
        le_sub_stream_qpmin.initTextInput(R.string.empty_txt);

        // Resolution picker for the main stream. The list shown is ResolutionList0, which
        // loadConfigToUI fills from stream_type "0" capabilities.
        le_main_resolution.initTextInput(R.string.resolution).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "3MP" is offered as 2304X1296; remember it so the device still gets "3MP"
                        if(ResolutionList0.contains("3MP")){
                            isModify3MP = true;
                            // indexOf finds the first "3MP". If "2304X1296" was already listed,
                            // the set creates a repeat, which removeDuplicate_3 drops while
                            // keeping the first position. ResolutionList0 then refers to a new
                            // list.
                            int index = ResolutionList0.indexOf("3MP");
                            ResolutionList0.set(index, "2304X1296");
                            ResolutionList0 = removeDuplicate_3(ResolutionList0);
                        }
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                                if(mainEnC != null) {
                                    if(name.contains("3MP")){
                                        mainEnC.Resolution = ("3MP");
                                    }else if(name.contains("2304X1296")) {
                                        if(isModify3MP) {
                                            mainEnC.Resolution = ("3MP");
                                        }else{
                                            mainEnC.Resolution = ("2304X1296");
                                        }
                                    }else{
                                        mainEnC.Resolution = name;
                                    }
                                    Log.i(TAG, "EncodeConfig set Resolution " + mainEnC.Resolution);
                                }else{
                                    Log.w(TAG, "EncodeConfig not found");
                                }
                                // If no capability matches the new resolution, the main section is
                                // hidden, and only the codec picker's undo path shows it again.
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
                    }
                }
        );

        // Unlike the main codec picker, there is no undo here. If the new codec has no capability
        // at the sub resolution, loadConfigToUI hides the sub section.
        le_sub_codec.initTextInput(R.string.encode).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                                if(mainEnC != null) {
                                    mainEnC.EncodeFormat = name;
                                }else{
                                    Log.w(TAG, "EncodeConfig not found");
                                }
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
                    }
                }
        );
        // The sub resolution is written as picked, with no 3MP folding.
        le_sub_resolution.initTextInput(R.string.resolution).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig mainEnC = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                                if(mainEnC != null) {
                                    mainEnC.Resolution = name;
                                    Log.i(TAG, "EncodeConfig set Resolution " + mainEnC.Resolution);
                                }else{
                                    Log.w(TAG, "EncodeConfig not found");
                                }
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
                    }
                }
        );

        // Free-text bitrate fields. The segment listeners and loadConfigToUI make them editable
        // only when segment 0 is selected.
        le_main_stream_custom_bitrate.initTextInput(R.string.empty_txt);
        le_sub_stream_custom_bitrate.initTextInput(R.string.empty_txt);

        // Builds the choices min..max inclusive. For example, with min 1 and max 25 there are 25
        // entries; if min is above max the menu is empty.
        le_main_stream_framerate.initTextInput(R.string.framerate).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> framerateList = new ArrayList<>();
                        for(int i=main_min_framerate;i<=main_max_framerate;i++){
                            framerateList.add(String.valueOf(i));
                        }
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, framerateList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                // Maps the menu position back to a value: with min 1, index 9
                                // gives 10. The save handler reads the field text, not
                                // curr_main_framerate.
                                curr_main_framerate = main_min_framerate+index;
                                le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
                    }
                }
        );
        le_sub_stream_framerate.initTextInput(R.string.framerate).setContentEditable(false).getInputEdit().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> framerateList = new ArrayList<>();
                        for(int i=sub_min_framerate;i<=sub_max_framerate;i++){
                            framerateList.add(String.valueOf(i));
                        }
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, framerateList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String name, int index) {
                                curr_sub_framerate = sub_min_framerate+index;
                                le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
                    }
                }
        );
        // Ignores a segment that has no preset, for example when main_bitrate_list is empty
        // because no capability matched or loading stopped early.
        main_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                if(index >= main_bitrate_list.size()) {
                    return;
                }
                mMainQuality = index;
                // Entry 0 is the config's BitRate string. If it is not a number, parseInt throws
                // out of the listener.
                curr_main_bitrate = Integer.parseInt(main_bitrate_list.get(index));
                le_main_stream_custom_bitrate.setContent(main_bitrate_list.get(index));
                if(index!=0) {
                    le_main_stream_custom_bitrate.setContentEditable(false);
                    le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }else{
                    le_main_stream_custom_bitrate.setContentEditable(true);
                    le_main_stream_custom_bitrate.resetContenColor();
                }
            }
        });
        // Expects sub_bitrate_list to have an entry at the index. It has six entries after a sub
        // stream loads fully.
        sub_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mSubQuality = index;
                curr_sub_bitrate = Integer.parseInt(sub_bitrate_list.get(index));
                le_sub_stream_custom_bitrate.setContent(sub_bitrate_list.get(index));
                if(index!=0) {
                    le_sub_stream_custom_bitrate.setContentEditable(false);
                    le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }else{
                    le_sub_stream_custom_bitrate.setContentEditable(true);
                    le_sub_stream_custom_bitrate.resetContenColor();
                }
            }
        });

        btn_save.setOnClickListener(this);

        // Fetches the config itself. The reply to 501 starts the capability request, and the reply
        // to that fills the UI and hides the spinner.
        if(!DeviceSettingsActivity.mLanDev){
            Log.d(TAG, "onCreate: 1111=="+uid);
            wait_spin_view.show();
            // This controller becomes current, so the replies handled in Event and the save
            // request all go through it.
            mSettingCtrl = new LanSettingCtrl(uid,mChannel,"","");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            mSettingCtrl.P2PGetDevConfig(device,501,null);
        }else{
            Log.d(TAG, "onCreate: 222222");
            try {
                // Parses the stored config's XML into a new object, so edits change only this copy
                // until a 523 reply stores it back on the controller.
                String xmlStr = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString();
                Log.d(TAG, "xmlStr:"+xmlStr);
                mVideoCfg = (NetSDK_Media_Video_Config)(new NetSDK_Media_Video_Config().fromXML(xmlStr));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "video config transfer fail!!!");

                // Only logs the XML for inspection; mVideoCfg stays null.
                try {
                    String xmlStr = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString();
                    Log.i(TAG, "=====!"+xmlStr);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // When parsing failed, nothing is loaded and the screen keeps its layout defaults.
            if(mVideoCfg != null) {
                loadConfigToUI();
            }
        }
    }

    /**
     * Returns a new list with each element kept at its first position; the input is not changed.
     * For example, [a, b, a] gives [a, b]. contains uses equals, and each check scans the list
     * built so far.
     */
    public static ArrayList removeDuplicate_3(ArrayList list) {
        ArrayList listTemp = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    /**
     * Unregisters so that later events do not reach a finished screen, and stops both checkers so
     * their callbacks do not touch its views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(VideoEncodeActivity.this);
        if(timeoutChecker!=null){
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        if(ltTimeoutChecker!=null){
            ltTimeoutChecker.stop();
            ltTimeoutChecker = null;
        }
    }

    /**
     * Config entries name their stream as a 1-based string, "1" for main and "2" for sub. Returns
     * the first entry that matches, or null when none matches.
     */
    NetSDK_Media_Video_Config.EncodeConfig findEncCfg(List<NetSDK_Media_Video_Config.EncodeConfig> encList, String index) {
        for(NetSDK_Media_Video_Config.EncodeConfig enc : encList) {
            if(enc.Stream.equals(index)) {
                return enc;
            }
        }
        return null;
    }

    /**
     * Stores the selected segment index as a decimal string; for example, index 3 gives "3".
     */
    void setMainStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig enc) {
        enc.BitRateQuality = ""+mMainQuality;
    }
    void setSubStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig enc) {
        enc.BitRateQuality = ""+mSubQuality;
    }
    /**
     * Write mQpmin and mQpmax into the entry as decimal strings.
     */
    void setMainStreamQbMin(NetSDK_Media_Video_Config.EncodeConfig enc) {
        enc.qp_min = ""+mQpmin;
    }
    void setMainStreamQbMax(NetSDK_Media_Video_Config.EncodeConfig enc) {
        enc.qp_max = ""+mQpmax;
    }

    /**
     * Handles the back button and save.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                // These locals hold the main stream's values first and are then reused for the sub
                // stream.
                int bitrate_live;
                int qpmax_live;
                int qpmin_live;
                int framerate_live;
                int qp_enable_live;

                // Any shown field that is empty or not an integer ends the save without feedback.
                try {
                    bitrate_live = Integer.parseInt(le_main_stream_custom_bitrate.getInputString());
                    qpmax_live = GlobalData.developMode ? Integer.parseInt(le_main_stream_qpmax.getInputString()) : 0;
                    qpmin_live = GlobalData.developMode ? Integer.parseInt(le_main_stream_qpmin.getInputString()) : 0;
                    framerate_live = Integer.parseInt(le_main_stream_framerate.getInputString());
                    qp_enable_live = GlobalData.developMode ? Integer.parseInt(le_main_qp.getInputString()) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // break leaves the switch, so nothing is sent and the fields keep the typed text.
                if(bitrate_live< main_min_bitrate || bitrate_live> main_max_bitrate){
                    le_main_stream_custom_bitrate.shake();
                    Toast.makeText(VideoEncodeActivity.this, R.string.tip_out_of_range,Toast.LENGTH_SHORT).show();
                    break;
                }
                // A framerate outside the range only shakes the field; no toast is shown.
                if(framerate_live<main_min_framerate||framerate_live>main_max_framerate){
                    le_main_stream_framerate.shake();
                    break;
                }

                mVideoCfg.addHead(false);
                // From here the main entry of mVideoCfg changes in place, before the sub fields
                // are checked. If a sub check stops the save, these values stay in mVideoCfg, and
                // a later loadConfigToUI shows them.
                NetSDK_Media_Video_Config.EncodeConfig curr_Main_encode_config = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                // The quality index comes from the last segment click or load, not from the typed
                // bitrate.
                setMainStreamQualityParam(curr_Main_encode_config);
                curr_main_bitrate = bitrate_live;
                curr_main_framerate = framerate_live;
                curr_Main_encode_config.BitRate = String.valueOf(curr_main_bitrate);
                curr_Main_encode_config.FrameRate = String.valueOf(curr_main_framerate);
                // Outside develop mode the entry keeps its own qp_enable, qp_max and qp_min.
                if (GlobalData.developMode) {
                    curr_Main_encode_config.qp_enable = String.valueOf(qp_enable_live);
                    curr_Main_encode_config.qp_max = String.valueOf(qpmax_live);
                    curr_Main_encode_config.qp_min = String.valueOf(qpmin_live);
                }

                // The fields are read in a different order than for the main stream, but any
                // failure still ends the save.
                try {
                    bitrate_live = Integer.parseInt(le_sub_stream_custom_bitrate.getInputString());
                    framerate_live = Integer.parseInt(le_sub_stream_framerate.getInputString());
                    qpmax_live = GlobalData.developMode ? Integer.parseInt(le_sub_stream_qpmax.getInputString()) : 0;
                    qpmin_live = GlobalData.developMode ? Integer.parseInt(le_sub_stream_qpmin.getInputString()) : 0;
                    qp_enable_live = GlobalData.developMode ? Integer.parseInt(le_sub_qp.getInputString()) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if(bitrate_live<sub_min_bitrate||bitrate_live>sub_max_bitrate){
                    le_sub_stream_custom_bitrate.shake();
                    Toast.makeText(VideoEncodeActivity.this, R.string.tip_out_of_range,Toast.LENGTH_SHORT).show();
                    break;
                }
                if(framerate_live<sub_min_framerate||framerate_live>sub_max_framerate){
                    le_sub_stream_framerate.shake();
                    break;
                }
                mVideoCfg.addHead(false);
                NetSDK_Media_Video_Config.EncodeConfig curr_sub_encode_config = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                setSubStreamQualityParam(curr_sub_encode_config);
                curr_sub_bitrate = bitrate_live;
                curr_sub_framerate = framerate_live;
                curr_sub_encode_config.BitRate = String.valueOf(curr_sub_bitrate);
                curr_sub_encode_config.FrameRate = String.valueOf(curr_sub_framerate);
                if (GlobalData.developMode) {
                    curr_sub_encode_config.qp_enable = String.valueOf(qp_enable_live);
                    curr_sub_encode_config.qp_max = String.valueOf(qpmax_live);
                    curr_sub_encode_config.qp_min = String.valueOf(qpmin_live);
                }

                // Chooses timeouts by device source. With type 0, a device whose devType is 2 gets
                // only the 15 s checker and any other device only the 30 s one. Any other type
                // starts both, so unless a 523 reply arrives first, the success toast shows at 15
                // s and the error dialog at 30 s.
                if(mType==0){
                    if(device.devType==2){
                        ltTimeoutChecker.start(15000);
                    }else{
                        timeoutChecker.start(30000);
                    }
                }else {
                    timeoutChecker.start(30000);
                    ltTimeoutChecker.start(15000);
                }
                btn_save.setText(R.string.tip_waitting);
                wait_spin_view.show();
                // Sends the whole encode section. Event handles the reply as command 523.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device,523, mVideoCfg.getEncodeXMLString());
                break;
        }
    }

    /**
     * Runs on the main thread, so it may update views directly. Only message type 12289 is
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult mRet;
                try {
                    // A body of another type throws here; the catch hides the spinner and drops
                    // the event.
                    mRet = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    if(!DeviceSettingsActivity.mLanDev){
                        Log.d(TAG, "Event: ===="+mRet.response);
                        // The config reply: parse it into mVideoCfg and request the capability
                        // (1031). A null response leaves the spinner showing until the screen
                        // closes.
                        if(mRet.cmd==501){
                            if(mRet.response!=null){
                                mVideoCfg = (NetSDK_Media_Video_Config) (new NetSDK_Media_Video_Config().fromXML(mRet.response));
                                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device,1031,null);
                            }
                        }else if(mRet.cmd==1031){
                            if(mRet.response!=null){
                                // Stored on the current controller because loadConfigToUI reads
                                // the capability from there.
                                CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability = (NetSDK_Media_Capability) (new NetSDK_Media_Capability().fromXML(mRet.response));
                                loadConfigToUI();
                                wait_spin_view.hide();
                            }
                        }else if(mRet.cmd==523){
                            wait_spin_view.hide();
                            timeoutChecker.stop();
                            ltTimeoutChecker.stop();
                            btn_save.setText(R.string.save);
                            Toast.makeText(VideoEncodeActivity.this, getString(R.string.modify_success),Toast.LENGTH_SHORT).show();
                            CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                            loadConfigToUI();
                        }
                    }else{
                        // On the LAN path the config and capability were already present, so only
                        // the save reply matters.
                        if(mRet.cmd==523){
                            wait_spin_view.hide();
                            timeoutChecker.stop();
                            ltTimeoutChecker.stop();
                            btn_save.setText(R.string.save);
                            Toast.makeText(VideoEncodeActivity.this, getString(R.string.modify_success),Toast.LENGTH_SHORT).show();
                            CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                            loadConfigToUI();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    wait_spin_view.hide();
                    return;
                }
                break;
        }
    }

    /**
     * Rebuilds the pickers and fills both sections. For each capability it records its codec and
     * resolution in the per-stream lists. It then tests every config entry against that
     * capability, and a later match overwrites an earlier one, so the last matching capability in
     * videoCaps order wins. Finally it copies the matched entry and capability limits into the
     * fields.
     */
    void loadConfigToUI() {
        Log.d(TAG, "loadConfigToUI: 11111");
        // Clearing the bitrate lists means a stream whose load fails midway keeps an empty or
        // partial preset list.
        EncodeFormatList0.clear();
        EncodeFormatList1.clear();
        main_bitrate_list.clear();
        sub_bitrate_list.clear();
        NetSDK_Media_Capability capability = null;
        NetSDK_Media_Video_Config.Encode encode = null;
        // If either lookup throws, capability or encode stays null.
        try {
            capability = CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability;
            encode = mVideoCfg.encode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetSDK_Media_Capability.VideoCap main_stream_cap = null;
        NetSDK_Media_Video_Config.EncodeConfig main_stream_encode_config = null;
        NetSDK_Media_Capability.VideoCap sub_stream_cap = null;
        NetSDK_Media_Video_Config.EncodeConfig sub_stream_encode_config = null;
        for (NetSDK_Media_Capability.VideoCap cap : capability.videoCaps) {
            // On TPS devices such codecs are neither offered nor matched.
            if(mIsTpsDevice) {
                /** TPS 设备跳过 H265+ **/
                if(cap.codec.contains("265+")) {
                    continue;
                }
            }
            // Capabilities use 0-based stream types. Other types add nothing to the lists but
            // still go through matching below.
            if(cap.stream_type.equals("0")) {
                if(!EncodeFormatList0.contains(cap.codec)) {
                    EncodeFormatList0.add(cap.codec);
                }
                if(!ResolutionList0.contains(cap.resolution)) {
                    ResolutionList0.add(cap.resolution);
                }
            }else if(cap.stream_type.equals("1")) {
                if(!EncodeFormatList1.contains(cap.codec)) {
                    EncodeFormatList1.add(cap.codec);
                }
                if(!ResolutionList1.contains(cap.resolution)) {
                    ResolutionList1.add(cap.resolution);
                }
            }

            for(NetSDK_Media_Video_Config.EncodeConfig enc : encode.EncodeList) {
                try {
                    // Changes the config itself, so a save on a TPS device sends "H265".
                    if(mIsTpsDevice && enc.EncodeFormat.equals("H265+")) {
                        enc.EncodeFormat = "H265";
                    }
                    // Turns the 1-based config stream into the capability's 0-based type: "1"
                    // gives 0. A non-numeric Stream throws, and the catch skips this entry for
                    // this capability.
                    int code_stream = Integer.valueOf(enc.Stream)-1;

                    // 3MP and 2304X1296 count as the same resolution. For example, an entry at
                    // "3MP" with stream "1" and codec H264 matches a capability with stream_type
                    // "0", codec H264 and resolution "2304X1296".
                    boolean hasSP = ((cap.resolution.equals("3MP")) || (cap.resolution.equals("2304X1296")));
                    if(hasSP) {
                        if( ((enc.Resolution.equals("3MP")) || (enc.Resolution.equals("2304X1296")))
                                && ((cap.stream_type.equals(String.valueOf(code_stream))) && (cap.codec.equals(enc.EncodeFormat))) ) {
                            if(cap.stream_type.equals("0")) {
                                main_stream_encode_config = enc;
                                main_stream_cap = cap;
                            }else if(cap.stream_type.equals("1")) {
                                sub_stream_encode_config = enc;
                                sub_stream_cap = cap;
                            }
                        }
                    }else{
                        if( (cap.stream_type.equals(String.valueOf(code_stream)) )
                                && ((cap.codec.equals(enc.EncodeFormat)) && (cap.resolution.equals(enc.Resolution))) ) {
                            if(cap.stream_type.equals("0")) {
                                main_stream_encode_config = enc;
                                main_stream_cap = cap;
                            }else if(cap.stream_type.equals("1")) {
                                sub_stream_encode_config = enc;
                                sub_stream_cap = cap;
                            }
                        }
                    }

                    // A plain exact match of stream, codec and resolution. It repeats the test
                    // above for most capabilities, and for alias capabilities it adds an
                    // exact-name match.
                    if( (cap.stream_type.equals(String.valueOf(code_stream)) )
                            && ((cap.codec.equals(enc.EncodeFormat)) && (cap.resolution.equals(enc.Resolution))) ) {
                        if(cap.stream_type.equals("0")) {
                            main_stream_encode_config = enc;
                            main_stream_cap = cap;
                        }else if(cap.stream_type.equals("1")) {
                            sub_stream_encode_config = enc;
                            sub_stream_cap = cap;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Without a matching capability the whole main section is hidden. The main codec picker
        // makes it visible again after undoing a pick that hid it.
        if(main_stream_cap == null) {
            Log.w(TAG, "main stream capability not found.");
            id_main_stream_settings_layout.setVisibility(View.GONE);
        }else {
            // A throw partway leaves the later fields and values as they were. For example, a bad
            // FrameRate string stops before the ranges and presets are set, so main_bitrate_list
            // stays empty.
            try {
                /**************************** 主码流 ****************************/

                le_main_codec.setContent(main_stream_encode_config.EncodeFormat);
                le_main_bitrate.setContent(main_stream_encode_config.BitRateControl);
                le_main_qp.setContent(main_stream_encode_config.qp_enable);
                le_main_stream_qpmax.setContent(main_stream_encode_config.qp_max);
                le_main_stream_qpmin.setContent(main_stream_encode_config.qp_min);
                // Both aliases are shown as 2304X1296 so that the text matches the folded picker
                // entry.
                if(main_stream_encode_config.Resolution.equals("3MP")){
                    le_main_resolution.setContent("2304X1296");
                }else if(main_stream_encode_config.Resolution.equals("2304X1296")){
                    le_main_resolution.setContent("2304X1296");
                }else{
                    le_main_resolution.setContent(main_stream_encode_config.Resolution);
                }

                // Current values come from the config and the limits from the capability; the save
                // handler enforces the limits.
                curr_main_framerate = Integer.parseInt(main_stream_encode_config.FrameRate);
                main_max_framerate = Integer.parseInt(main_stream_cap.max_frame_rate);
                main_min_framerate = Integer.parseInt(main_stream_cap.min_frame_rate);

                curr_main_bitrate = Integer.parseInt(main_stream_encode_config.BitRate);
                main_min_bitrate = Integer.parseInt(main_stream_cap.min_bit_rate);
                main_max_bitrate = Integer.parseInt(main_stream_cap.max_bit_rate);
                int main_med_bitrate = Integer.parseInt(main_stream_cap.bit_rate);
                //初始化清标码流
                main_bitrate_list.add(main_stream_encode_config.BitRate);
                // Preset order is: config bitrate, min, midpoint of min and med, med, midpoint of
                // max and med, max. With min 256, med 1024 and max 4096 this gives [current, 256,
                // 640, 1024, 2560, 4096]; integer division rounds down.
                main_bitrate_list.add((String.valueOf(main_min_bitrate)));
                main_bitrate_list.add(String.valueOf((main_min_bitrate+main_med_bitrate)/2));
                //初始化标清码流
                main_bitrate_list.add(String.valueOf(main_med_bitrate));
                //初始化高清码流
                main_bitrate_list.add(String.valueOf((main_max_bitrate+main_med_bitrate)/2));
                main_bitrate_list.add(String.valueOf(main_max_bitrate));

                // Parsed last, so an earlier throw keeps the previous mMainQuality.
                mMainQuality = Integer.parseInt(main_stream_encode_config.BitRateQuality);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(sub_stream_cap == null) {
            Log.w(TAG, "sub stream capability not found.");
            id_sub_stream_settings_layout.setVisibility(View.GONE);
        }else{
            /**************************** 子码流 ****************************/
            try {
                le_sub_codec.setContent(sub_stream_encode_config.EncodeFormat);
                le_sub_bitrate.setContent(sub_stream_encode_config.BitRateControl);
                le_sub_qp.setContent(sub_stream_encode_config.qp_enable);
                le_sub_stream_qpmax.setContent(sub_stream_encode_config.qp_max);
                le_sub_stream_qpmin.setContent(sub_stream_encode_config.qp_min);
                le_sub_resolution.setContent(sub_stream_encode_config.Resolution);

                curr_sub_bitrate = Integer.parseInt(sub_stream_encode_config.BitRate);
                curr_sub_framerate = Integer.parseInt(sub_stream_encode_config.FrameRate);
                sub_max_framerate = Integer.parseInt(sub_stream_cap.max_frame_rate);
                sub_min_framerate = Integer.parseInt(sub_stream_cap.min_frame_rate);

                sub_min_bitrate = Integer.parseInt(sub_stream_cap.min_bit_rate);
                sub_max_bitrate = Integer.parseInt(sub_stream_cap.max_bit_rate);
                int sub_med_bitrate = Integer.parseInt(sub_stream_cap.bit_rate);
                //初始化清标码流
                sub_bitrate_list.add(sub_stream_encode_config.BitRate);
                // The min and max entries use the capability strings as sent, while the midpoints
                // use the parsed numbers.
                sub_bitrate_list.add(sub_stream_cap.min_bit_rate);
                sub_bitrate_list.add(String.valueOf((sub_min_bitrate+sub_med_bitrate)/2));
                //初始化标清码流
                sub_bitrate_list.add(String.valueOf(sub_med_bitrate));
                //初始化高清码流
                sub_bitrate_list.add(String.valueOf((sub_max_bitrate+sub_med_bitrate)/2));
                sub_bitrate_list.add(sub_stream_cap.max_bit_rate);

                // As for the main stream, an earlier throw keeps the previous mSubQuality.
                mSubQuality = Integer.parseInt(sub_stream_encode_config.BitRateQuality);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for both streams whether or not a capability matched, so a hidden section gets the
        // values left from the previous load or the field defaults.
        main_stream_quality_list_view.setSelectedIndex(mMainQuality);
        // Segment 0 is the custom bitrate and stays editable; any preset locks the field and greys
        // its text.
        if(mMainQuality!=0) {
            le_main_stream_custom_bitrate.setContentEditable(false);
            le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        }else{
            le_main_stream_custom_bitrate.setContentEditable(true);
            le_main_stream_custom_bitrate.resetContenColor();
        }
        le_main_stream_custom_bitrate.setContent(String.valueOf(curr_main_bitrate));
        le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
        // Range labels show the limits the save handler checks, for example "(256 - 4096)".
        main_stream_bitrate_range.setText("("+main_min_bitrate+" - "+main_max_bitrate+")");
        main_stream_framerate_range.setText("("+main_min_framerate+" - "+main_max_framerate+")");

        // Same refresh for the sub stream, using its own quality, limits and current values.
        sub_stream_quality_list_view.setSelectedIndex(mSubQuality);
        if(mSubQuality!=0) {
            le_sub_stream_custom_bitrate.setContentEditable(false);
            le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        }else{
            le_sub_stream_custom_bitrate.setContentEditable(true);
            le_sub_stream_custom_bitrate.resetContenColor();
        }
        le_sub_stream_custom_bitrate.setContent(String.valueOf(curr_sub_bitrate));
        le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));
        sub_stream_bitrate_range.setText("("+sub_min_bitrate+" - "+sub_max_bitrate+")");
        sub_stream_framerate_range.setText("("+sub_min_framerate+" - "+sub_max_framerate+")");
    }
}
