/*
 * Edits a device's RTMP push settings. onCreate binds the form, starts a timeout checker with the
 * spinner, and requests command 600 through CurrentCtrl's current controller. The reply comes back
 * on the default EventBus as message 12289 and is parsed into a NetSDK_MediaStreamConfig, which
 * fills the switch, two menu fields and four text fields. Saving validates the text fields when
 * RTMP is on, replaces the timeout checker, and copies the form into that same config object. It
 * then sends the config as XML with command 620, and the reply to that shows a toast and closes
 * the screen. mProtoIndex and mStreamType mirror the two menu choices and are written as "0" or
 * "1".
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MediaStreamConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtmpSettingActivity extends SettingBaseActivity implements View.OnClickListener {
    public static final String TAG = "RtmpSettingActivity";
    /**
     * Intent extra key for the device uid given to DeviceManager.findDeviceFromUid.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";//设备ID参数

    Typeface mIconfont;   //ali图标
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;  //等待动画

    //输入框
    @BindView(R.id.le_proto_type) //协议类型
            SjLineEdit le_proto_type;

    @BindView(R.id.le_stream_type) //码流类型
            SjLineEdit le_stream_type;

    @BindView(R.id.le_server) //服务器
            SjLineEdit le_server;

    @BindView(R.id.le_server_port)  //端口
            SjLineEdit le_server_port;

    @BindView(R.id.le_app_name)  //app名称
            SjLineEdit le_app_name;

    @BindView(R.id.le_stream_id) //流id
            SjLineEdit le_stream_id;

    @BindView(R.id.id_input_group) //输入项
            LinearLayout input_group;
    //RTMP开关
    @BindView(R.id.sb_enable)
    SwitchButton sb_enable;


    /**
     * Shared by the load and save phases: onCreate makes one, a save stops it and makes a new one,
     * and Event stops whichever is current.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Stays null until a 600 reply parses. A save does nothing while it is null, and once loaded
     * its other fields are kept in what gets sent.
     */
    NetSDK_MediaStreamConfig mConfig = null;  //sdk config object

    /**
     * Index chosen in the protocol menu, -1 until a reply or a pick sets it; at save time only 0
     * is sent as "0".
     */
    private int mProtoIndex = -1;
    /**
     * Stream index in menu order: 0 for main stream, 1 for sub stream.
     */
    private int mStreamType = 0;

    private DeviceManager.Device device;

    private String uid;//设备ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp_setting);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding must follow setContentView, because the bound views come from the inflated
        // layout and are used right after this.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.rtmp_settings);
        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        // With no uid extra, device stays null and is still passed to P2PGetDevConfig below.
        if (uid != null) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }

        //设置监听器
        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        //初始化输入框
        le_proto_type.initTextInput(R.string.proto_type)
                .setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu order fixes the index: standard is 0 and compatible is 1, matching how
                // rtmp_type is read in Event and written on save.
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(RtmpSettingActivity.this.getString(R.string.proto_standard));
                menuItems.add(RtmpSettingActivity.this.getString(R.string.proto_compatible));

                TipDialogs.BottomMenu.show(RtmpSettingActivity.this, menuItems, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Keeps the tapped index for the save and shows the chosen label.
                        mProtoIndex = index;
                        le_proto_type.setContent(text);
                    }
                }, true, RtmpSettingActivity.this.getString(R.string.cancel)).setTitle(RtmpSettingActivity.this.getString(R.string.proto_type));
            }
        });
        le_proto_type.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        //初始化码流类型
        le_stream_type.initTextInput(R.string.stream_type)
                .setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Main stream first (index 0) and sub stream second (index 1), matching
                // rtmp_streamno.
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(RtmpSettingActivity.this.getString(R.string.main_stream_settings));
                menuItems.add(RtmpSettingActivity.this.getString(R.string.sub_stream_settings));

                TipDialogs.BottomMenu.show(RtmpSettingActivity.this, menuItems, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mStreamType = index;
                        le_stream_type.setContent(text);
                    }
                }, true, RtmpSettingActivity.this.getString(R.string.cancel)).setTitle(RtmpSettingActivity.this.getString(R.string.stream_type));
            }
        });
        le_stream_type.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        //初始化服务器
        le_server.initTextInput(R.string.server_ip);
        le_server.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        le_server_port.initTextInput(R.string.server_port);
        le_server_port.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        le_app_name.initTextInput(R.string.rtmp_app_name);
        le_app_name.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        le_stream_id.initTextInput(R.string.rtmp_streamid);
        le_stream_id.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        // If no 600 reply stops this checker in time, the spinner is hidden and an error dialog
        // closes the screen when dismissed.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object param) {
                wait_spin_view.hide();
                btn_ok.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(RtmpSettingActivity.this,
                        RtmpSettingActivity.this.getString(R.string.error),
                        RtmpSettingActivity.this.getString(R.string.tip_get_config_timeout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //界面退出
                                RtmpSettingActivity.this.finish();
                            }
                        });
            }
        });

        timeoutChecker.start(6000);           //开始计时
        wait_spin_view.show();
        // The button shows the waiting text until the 600 reply or the timeout resets it.
        btn_ok.setText(R.string.tip_waitting);

        //请求码流配置
        CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(device,
                600, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Any exception from stopping the checker is only printed, so destruction carries on.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                //finish当前界面
                finish();
                break;
            case R.id.btn_ok:
                //输入值合法性判断
                if (sb_enable.isChecked()) {
                    if (le_server.getInputString().length() == 0) {
                        le_server.shake();
                        return;
                    }
                    if (le_server_port.getInputString().length() == 0) {
                        le_server_port.shake();
                        return;
                    }
                    if (le_app_name.getInputString().length() == 0) {
                        le_app_name.shake();
                        return;
                    }
                    if (le_stream_id.getInputString().length() == 0) {
                        le_stream_id.shake();
                        return;
                    }
                }

                // Nothing is sent before a 600 reply has parsed into mConfig.
                if (mConfig == null) {
                    return;
                }
                // Stops the previous checker before replacing it, so only one timeout can fire.
                if (timeoutChecker != null) {
                    timeoutChecker.stop();
                }
                //客户端上发
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object param) {
                        // A save timeout only shows a dialog; unlike the load timeout, the screen
                        // stays open for another try.
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(RtmpSettingActivity.this,
                                RtmpSettingActivity.this.getString(R.string.error),
                                RtmpSettingActivity.this.getString(R.string.setting_change_fail),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                });

                timeoutChecker.start(6000);           //开始计时

                wait_spin_view.show();
                btn_ok.setText(R.string.tip_waitting);


                // addHead(false) is applied to the loaded config before the form is copied in and
                // serialized.
                mConfig.addHead(false);
                mConfig.rtmp_enable = sb_enable.isChecked() ? "1" : "0"; //开启RTMP
                // Index 0 maps to "0" and anything else to "1"; for example, picking compatible
                // (index 1) sends "1".
                mConfig.rtmp_type = mProtoIndex == 0 ? "0" : "1"; //协议类型
                mConfig.rtmp_streamno = mStreamType == 0 ? "0" : "1"; //码流类型
                // Text values are sent as typed; with RTMP off, validation was skipped, so empty
                // fields are sent as empty strings.
                mConfig.rtmp_server = le_server.getInputString();
                mConfig.rtmp_port = le_server_port.getInputString();
                mConfig.rtmp_appname = le_app_name.getInputString();
                mConfig.rtmp_streamid = le_stream_id.getInputString();
                // Command 620 carries the whole config XML; its reply is handled by the 620 branch
                // of Event.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device, 620,
                        mConfig.toXMLString());
                break;
            default:
                break;
        }
    }

    /*
        * Event bus 事件分发
        * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        //交换配置中转消息
        if (msg._msg_type == 12289) {
            // Bodies of message 12289 are cast to LanSettingExchangeResult and routed by cmd: 600
            // fills the form, 620 confirms a save, and other commands are ignored.
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)
                    msg._msg_body;
            //get config
            if (result.cmd == 600) {
                // Stops the load timer so its dialog cannot close the screen after a good reply.
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_ok.setText(R.string.ok);

                try {
                    // If fromXML throws, the exception is caught below and mConfig keeps its
                    // previous value, which is null on a first load; the null check after the try
                    // then shows the error dialog.
                    mConfig = (NetSDK_MediaStreamConfig) NetSDK_MediaStreamConfig.fromXML(result.response);

                    //显示配置信息
                    sb_enable.setChecked(mConfig.rtmp_enable.equals("0") ? false : true);
                    // Input visibility follows the switch, now and later through the listener
                    // below.
                    input_group.setVisibility(sb_enable.isChecked() ? View.VISIBLE : View.GONE);
                    // The listener is attached after the initial setChecked, so loading the value
                    // does not go through it. A later 600 reply attaches a new one.
                    sb_enable.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                            Log.d(TAG, "onCheckedChanged:" + isChecked);
                            int targetVisibility = isChecked ? View.VISIBLE : View.GONE;
                            // Visibility is changed only when it differs from the target.
                            if (input_group.getVisibility() != targetVisibility) {
                                input_group.setVisibility(targetVisibility);
                            }

                        }
                    });

                    Log.d(TAG, "Event:进来获取到的协议类型：" + mConfig.rtmp_streamno);
                    le_proto_type.setContent(mConfig.rtmp_type.equals("0") ?
                            getString(R.string.proto_standard) : getString(R.string.proto_compatible));
                    le_stream_type.setContent(mConfig.rtmp_streamno.equals("0") ?
                            getString(R.string.main_stream_settings) : getString(R.string.sub_stream_settings));
                    //保持与显示一致的选择
                    mProtoIndex = mConfig.rtmp_type.equals("0") ? 0 : 1;
                    mStreamType = mConfig.rtmp_streamno.equals("0") ? 0 : 1;
                    le_server.setContent(mConfig.rtmp_server);
                    le_server_port.setContent(mConfig.rtmp_port);
                    le_app_name.setContent(mConfig.rtmp_appname);
                    le_stream_id.setContent(mConfig.rtmp_streamid);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when fromXML threw or returned null on the first load; dismissing the
                // dialog closes the screen.
                if (mConfig == null) {
                    Log.e(TAG, "错误: parse xml fail!!");
                    TipDialogs.showNormalInfoDialog(this,
                            getString(R.string.error),
                            getString(R.string.tip_get_config_timeout),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    RtmpSettingActivity.this.finish();
                                }
                            });
                }
            } else if (result.cmd == 620) {
                //客户端上发 提示提交结果
                timeoutChecker.stop();
                // A 620 reply is treated as success without looking at its response, and the
                // screen then closes.
                wait_spin_view.hide();
                btn_ok.setText(R.string.ok);
                Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                finish();
            }


        }
    }
}
