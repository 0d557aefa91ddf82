/*
 * Shows a device's video capture settings as four work modes and a battery display choice, and
 * writes the user's pick back to the device. initData sends request 501 through LanSettingCtrl;
 * Event receives 12289 messages on the main thread, parses a 501 response into mVideoCfg and lets
 * loadConfigToUI highlight the matching options. A click edits mVideoCfg or builds a small XML
 * element, sends it as request 524 and updates the highlight at once; the 524 reply either reports
 * a refusal and keeps the screen open, or publishes mVideoCfg to CurrentCtrl and closes the
 * screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.work_model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager.PowerSetActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作模式设置
 */

public class WorkModelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WorkModelActivity";
    /**
     * Extra key for the device uid; initData reads it back with getStringExtra.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    /**
     * Extra key for the channel, stored as an int, so readers must use getIntExtra; initData falls
     * back to -1 when it is missing.
     */
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.ivSuperLowPowerModel)
    ImageView ivSuperLowPowerModel;
    @BindView(R.id.ivSuperLowPowerModelRemind)
    ImageView ivSuperLowPowerModelRemind;
    @BindView(R.id.ivLowPowerModel)
    ImageView ivLowPowerModel;
    @BindView(R.id.ivLowPowerModelRemind)
    ImageView ivLowPowerModelRemind;
    @BindView(R.id.ivPerformanceModel)
    ImageView ivPerformanceModel;
    @BindView(R.id.ivPerformanceModelRemind)
    ImageView ivPerformanceModelRemind;
    @BindView(R.id.ivMicroPowerModel)
    ImageView ivMicroPowerModel;
    @BindView(R.id.ivMicroPowerModelRemind)
    ImageView ivMicroPowerModelRemind;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.llDisplayVoltage)
    LinearLayout llDisplayVoltage;
    @BindView(R.id.ivVoltage)
    ImageView ivVoltage;
    @BindView(R.id.llDisplayRemainPower)
    LinearLayout llDisplayRemainPower;
    @BindView(R.id.ivPowerLevel)
    ImageView ivPowerLevel;
    @BindView(R.id.llPowerDisplay)
    LinearLayout llPowerDisplay;

    /**
     * Icon font loaded in onCreate; initView applies it to both toolbar buttons so their string
     * text draws as glyphs.
     */
    private Typeface mIconfont;
    /**
     * Device looked up by uid in initData and passed to every 501 and 524 request.
     */
    private DeviceManager.Device mDevice;
    private String uid;
    private int mChannel;
    /**
     * Sends the get and set requests; it is created only when a uid is present, so it stays null
     * otherwise.
     */
    private LanSettingCtrl mSettingCtrl;
    /**
     * Set true only by the four mode clicks, so only they earn the success toast; every accepted
     * 524 reply resets it, and so does a refusal.
     */
    private boolean isSetSuccess = false;

    /**
     * Config parsed from the latest 501 reply; it is null until then, and each setting click
     * checks for null first. Mode clicks edit it in place, and an accepted 524 reply hands this
     * same object to CurrentCtrl.
     */
    private NetSDK_Media_Video_Config mVideoCfg;

    /**
     * Launches WorkModelActivity and passes the uid and channel as extras under this class's keys.
     */
    public static void startActivity(Context context, String uid, String channel) {
        Intent intent = new Intent(context, WorkModelActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        // Integer.parseInt throws NumberFormatException if channel is not plain decimal text, e.g.
        // "2" becomes 2 but "ch2" fails before any activity starts.
        intent.putExtra(ARG_PLAY_CHANNEL, Integer.parseInt(channel));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_work_model);
        // Must follow setContentView: ButterKnife looks up each @BindView id in the layout just
        // set, and initView would meet null fields without it.
        ButterKnife.bind(this);
        //沉浸式状态栏 , 状态栏黑色字体
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        initView();
        // initData sends the 501 request, so it runs after the EventBus registration above; the
        // handler is then in place before any reply is posted.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        //设置字体----阿里巴巴字体
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        //设置标题
        toolbar_title.setText("工作模式");
        //设置返回
        main_toolbar_iv_left.setText(R.string.icon_back);

        // All eleven clickable views share this activity as listener; onClick tells them apart by
        // view id.
        ivSuperLowPowerModel.setOnClickListener(this);
        ivSuperLowPowerModelRemind.setOnClickListener(this);
        ivLowPowerModel.setOnClickListener(this);
        ivLowPowerModelRemind.setOnClickListener(this);
        ivPerformanceModel.setOnClickListener(this);
        ivPerformanceModelRemind.setOnClickListener(this);
        ivMicroPowerModel.setOnClickListener(this);
        ivMicroPowerModelRemind.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        llDisplayRemainPower.setOnClickListener(this);
        llDisplayVoltage.setOnClickListener(this);

    }

    private void initData() {
        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        // Defaults to -1 when the extra is absent; the value is passed unchanged to
        // LanSettingCtrl.
        mChannel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        //获取视频采集配置
        if (uid != null) {
            // Without a uid nothing is requested, the spinner stays hidden and mVideoCfg stays
            // null, so every setting click only shows the failure toast.
            wait_spin_view.show();
            mDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            // Asks for config 501; the spinner shown above is hidden when a 501 reply with a
            // non-null response arrives in Event.
            mSettingCtrl.P2PGetDevConfig(mDevice, 501, "");
            // The power display row is shown only when either capability list contains "osd_4g";
            // otherwise GONE removes it from the layout.
            if (mDevice.allCaps.contains("osd_4g") || mDevice.gunBallCaps.contains("osd_4g")){
                llPowerDisplay.setVisibility(View.VISIBLE);
            }else {
                llPowerDisplay.setVisibility(View.GONE);
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so this handler may update views and show
     * toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        // Only type 12289 is handled; its body is cast to LanSettingExchangeResult and dispatched
        // on cmd, and other cmd values are ignored.
        if (eventMsg._msg_type == 12289) {
            try {
                EventMsg.LanSettingExchangeResult lser = (EventMsg.LanSettingExchangeResult) eventMsg._msg_body;
                if (lser.cmd == 501) {
                    // Only a non-null response hides the spinner and is parsed; mVideoCfg is
                    // replaced even when the parsed result is null, and then no highlight is
                    // applied.
                    if (lser.response != null) {
                        wait_spin_view.hide();
                        NetSDK_Media_Video_Config netSdkMediaVideoConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(lser.response);
                        mVideoCfg = netSdkMediaVideoConfig;
                        if (netSdkMediaVideoConfig != null){
                            loadConfigToUI(netSdkMediaVideoConfig);
                        }
                    }
                } else if (lser.cmd == 524) {
                    // A reply whose header flag is not 0 is the device refusing the write: the
                    // screen stays open and the current config is kept.
                    if (lser.flag != 0) {
                        isSetSuccess = false;
                        wait_spin_view.hide();
                        Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //修改成功
                    if (isSetSuccess){
                        // Shows only after a mode click; a show_voltage change leaves isSetSuccess
                        // false and closes without this toast.
                        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    }
                    isSetSuccess = false;
                    // Every accepted 524 reply publishes the cached config to CurrentCtrl, whether
                    // or not a toast was shown.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                    wait_spin_view.hide();
                    // Any accepted 524 reply closes the screen, so only one change is made per
                    // visit.
                    finish();
                    Log.d(TAG, "CMD_SET_MEDIA_VIDEO_CAPTURE finish");
                }
            } catch (Exception e) {
                // Any exception in handling, such as a failed cast or parse, is printed and the
                // event dropped; the spinner is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights one of the four mode images from the capture's aov_mode and aov_fps, and one of
     * the two battery cards from show_voltage ("0" remaining power, "1" voltage). A value that
     * matches no branch leaves those views untouched.
     */
    private void loadConfigToUI(NetSDK_Media_Video_Config netSdkMediaVideoConfig) {
        if (netSdkMediaVideoConfig != null && netSdkMediaVideoConfig.capture != null) {
            // aov_mode "2" picks by fps: "5" super low power, "2" low power, "1" performance;
            // aov_mode "1" means micro power whatever the fps. E.g. mode "2" with fps "3" matches
            // no branch, so no mode image changes.
            if (netSdkMediaVideoConfig.capture.aov_mode.equals("2") && netSdkMediaVideoConfig.capture.aov_fps.equals("5")){
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
            }else if (netSdkMediaVideoConfig.capture.aov_mode.equals("2") && netSdkMediaVideoConfig.capture.aov_fps.equals("2")){
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
            }else if (netSdkMediaVideoConfig.capture.aov_mode.equals("2") && netSdkMediaVideoConfig.capture.aov_fps.equals("1")){
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
            }else if (netSdkMediaVideoConfig.capture.aov_mode.equals("1")){
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_select);
            }

            //显示电压还是剩余电量
            if (netSdkMediaVideoConfig.capture.show_voltage.equals("0")){
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_check);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                ivPowerLevel.setImageResource(R.drawable.lamplight_select);
                ivVoltage.setImageResource(R.drawable.lamplight_not_select);
            }else if (netSdkMediaVideoConfig.capture.show_voltage.equals("1")){
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_check);
                ivPowerLevel.setImageResource(R.drawable.lamplight_not_select);
                ivVoltage.setImageResource(R.drawable.lamplight_select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four mode cases share one pattern: refuse with a toast if no config was loaded, set
        // isSetSuccess, write aov_mode and aov_fps into mVideoCfg, send the whole capture XML as
        // 524, then move the highlight at once without waiting for the reply.
        switch (v.getId()) {
           case R.id.ivSuperLowPowerModel://超级省电模式
                // mVideoCfg is null until a 501 reply has been parsed, so there is nothing to edit
                // yet.
                if (mVideoCfg == null){
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoCfg.addHead(false); //补齐头字段
                isSetSuccess = true;
                // The same pair that loadConfigToUI reads as super low power, so a reload shows
                // this selection again.
                mVideoCfg.capture.aov_mode = "2";
                mVideoCfg.capture.aov_fps = "5";
                wait_spin_view.show();
                // getCaptureXMLString serialises the edited mVideoCfg, so the values set just
                // above are what the device receives.
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                break;
            case R.id.ivSuperLowPowerModelRemind:
                // Help only: shows the mode's name and frame interval and sends nothing.
                workModelDialog("超级省电模式","* 5秒一帧");
                break;
            case R.id.ivLowPowerModel:
                if (mVideoCfg == null){
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoCfg.addHead(false); //补齐头字段
                isSetSuccess = true;
                mVideoCfg.capture.aov_mode = "2";
                mVideoCfg.capture.aov_fps = "2";
                wait_spin_view.show();
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                break;
            case R.id.ivLowPowerModelRemind:
                workModelDialog("省电模式","* 2秒一帧");
                break;
            case R.id.ivPerformanceModel:
                if (mVideoCfg == null){
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoCfg.addHead(false); //补齐头字段
                isSetSuccess = true;
                mVideoCfg.capture.aov_mode = "2";
                mVideoCfg.capture.aov_fps = "1";
                wait_spin_view.show();
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                break;
            case R.id.ivPerformanceModelRemind:
                workModelDialog("性能模式","* 1秒一帧");
                break;
            case R.id.ivMicroPowerModel:
                if (mVideoCfg == null){
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoCfg.addHead(false); //补齐头字段
                isSetSuccess = true;
                mVideoCfg.capture.aov_mode = "1";
                // Micro power writes fps "0"; loadConfigToUI recognises aov_mode "1" alone, so the
                // fps value does not affect the highlight.
                mVideoCfg.capture.aov_fps = "0";
                wait_spin_view.show();
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
                ivSuperLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivLowPowerModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivPerformanceModel.setBackgroundResource(R.drawable.lamplight_not_select);
                ivMicroPowerModel.setBackgroundResource(R.drawable.lamplight_select);
                break;
            case R.id.ivMicroPowerModelRemind:
                workModelDialog("微功耗模式","* 多帧模式");
                break;
            // Back button: closes without sending anything.
            case R.id.main_toolbar_iv_left:
                this.finish();
                break;
            // The two battery display cases send only the small Capture element from
            // makeShowVoltage, not the full capture XML, and leave isSetSuccess alone, so an
            // accepted reply closes the screen without the success toast;
            // mVideoCfg.capture.show_voltage itself is not changed here.
            case R.id.llDisplayRemainPower:
                if (mVideoCfg == null) {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }else {
                    mVideoCfg.addHead(false); //补齐头字段
                    wait_spin_view.show();
                    // makeShowVoltage("0") asks for the remaining power display; the card
                    // highlight below changes before the reply arrives.
                    mSettingCtrl.P2PSetDevConfig(mDevice , 524 , makeShowVoltage("0"));
                    llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_check);
                    llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                    ivPowerLevel.setImageResource(R.drawable.lamplight_select);
                    ivVoltage.setImageResource(R.drawable.lamplight_not_select);
                }
                break;
            case R.id.llDisplayVoltage:
                if (mVideoCfg == null) {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }else {
                    mVideoCfg.addHead(false); //补齐头字段
                    wait_spin_view.show();
                    // "1" selects the voltage display, the value loadConfigToUI maps to the
                    // voltage card.
                    mSettingCtrl.P2PSetDevConfig(mDevice , 524 , makeShowVoltage("1"));
                    llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                    llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_check);
                    ivPowerLevel.setImageResource(R.drawable.lamplight_not_select);
                    ivVoltage.setImageResource(R.drawable.lamplight_select);
                }
                break;
        }
    }

    /**
     * Shows a help dialog with workModel as title and focusOnFPS as body; the OK view's listener
     * dismisses it through the final dialog reference it captures.
     */
    private void workModelDialog(String workModel, String focusOnFPS) {
        final AlertDialog wrokModelDialog = new AlertDialog.Builder(this,R.style.TransparentDialog).create();
        // Inflated with a null parent because the dialog, not a layout, owns this view; the views
        // below are found in it, so looking them up after show() works.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_work_model, null);
        wrokModelDialog.setView(view);
        wrokModelDialog.show();

        TextView tvWorkModel = view.findViewById(R.id.tvWorkModel);
        TextView tvWorkModelContent = view.findViewById(R.id.tvWorkModelContent);
        TextView tv_OK = view.findViewById(R.id.tv_dialog_ok);
        tvWorkModel.setText(workModel);
        tvWorkModelContent.setText(focusOnFPS);
        tv_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wrokModelDialog.dismiss();
            }
        });
    }

    /**
     * Builds a self-closing Capture element carrying only show_voltage. For s = "1" the text is
     * three lines: <Capture, then show_voltage="1", then />. s is inserted as is; the callers pass
     * only "0" or "1".
     */
    private String makeShowVoltage(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Capture\n");
        sb.append("show_voltage=\"").append(s).append("\"\n");
        sb.append("/>\n");

        return sb.toString();
    }
}
