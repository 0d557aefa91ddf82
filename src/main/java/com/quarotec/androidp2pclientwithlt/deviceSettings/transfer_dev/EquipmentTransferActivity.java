/*
 * Runs a three-panel screen that hands a camera over to another user account. The intro panel
 * leads to an account panel, where the target account is typed or scanned from a QR code.
 * Start-transfer then auto-adds that account as a friend and keeps the returned friendOpenId. On
 * success it reveals the last panel, whose button picks a route from the device's devType and
 * productType. devEquipTransfer kills the device's p2p_server before calling the account service;
 * devEquipTransferV2 either calls the service, kills and unbinds, or calls the LT transfer API and
 * re-registers push. Successful routes post OPER_SUCCESS on EventBus and return to HomeActivity.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;
import com.quarotec.androidp2pclientwithlt.lt_module.delDevice.LTUnBindResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.transferDevice.LTTransferDeviceRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.transferDevice.LTTransferDeviceResponseModel;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EquipmentTransferActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "EquipmentTransferActivity";
    /**
     * Intent extra keys read in initData; the username and password extras are later joined as
     * "password@username" to form the device credential sent with a transfer request.
     */
    public static final String ARG_PLAY_USERNAME_MAIN = "ARG_PLAY_USERNAME_MAIN";
    public static final String ARG_PLAY_PASSWORD_MAIN = "ARG_PLAY_PASSWORD_MAIN";
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_DEV_TYPE = "ARG_DEV_TYPE";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;


    @BindView(R.id.btn_next_transfer)
    StateButton btn_next_transfer;
    @BindView(R.id.btn_start_transfer)
    StateButton btn_start_transfer;
    @BindView(R.id.btn_start_transfer_last)
    StateButton btn_start_transfer_last;

    @BindView(R.id.ll_start_transfer_remind)
    LinearLayout ll_start_transfer_remind;
    @BindView(R.id.ll_start_transfer)
    LinearLayout ll_start_transfer;
    @BindView(R.id.ll_start_transfer_last)
    LinearLayout ll_start_transfer_last;

    @BindView(R.id.qr_code)
    ResizableImageView qr_code;

    @BindView(R.id.etAccount)
    EditText etAccount;

    /**
     * Icon font loaded from assets so the toolbar buttons can render glyph strings such as
     * icon_back as icons.
     */
    Typeface mIconfont;
    private String username_, password_;
    private String uid;
    private PanelDevice panelDevice;

    /**
     * Both device and mCommonDevice are looked up by the same uid; either is null when
     * DeviceManager has no device with that uid.
     */
    private DeviceManager.Device device;
    /**
     * Taken from the ARG_DEV_TYPE extra, -1 when absent; it selects the branch inside
     * devEquipTransferV2, separately from the device's own devType field used in onClick.
     */
    private int mDevType;
    private DeviceManager.Device mCommonDevice;
    private LtDeviceHelper ltDeviceHelper;
    private String dataXml;
    private DataChannel mDataChannel;

    /**
     * Event codes posted through EventBus when a transfer ends; OPER_SUCCESS is sent with an empty
     * string and OPER_ERROR with the value 1.
     */
    private static final int OPER_SUCCESS = 66576;
    private static final int OPER_ERROR = 66307;


    /**
     * Server error codes compared against the code passed to onFail; the three account errors post
     * OPER_ERROR without a toast.
     */
    private static final int ERROR_USER_ALREADY_EXIST = 100000004;
    private static final int ERROR_OVER_USER_COUNT_NUM = 100000005;
    private static final int ERROR_USER_ID_ERROR = 1000000010;

    /**
     * Treated specially: the first route still navigates home and posts OPER_SUCCESS, while the V2
     * route only shows a failure toast.
     */
    private static final int ERROR_INTERNAL_ERROR = 100105004;

    private ToastUtils mToast;
    private String currentAccount;
    /**
     * Loading dialog of the first route; created and shown in devEquipTransfer and dismissed in
     * each of its callbacks.
     */
    private Dialog mNewDialog;
    /**
     * Loading dialog of the V2 and unbind routes; it must be created before devEquipTransferV2,
     * unbindDev or ltUnbindDev run, since every exit of those dismisses it.
     */
    private Dialog mNewDialogV2;
    /**
     * Filled in from the add-friend response; the LT transfer branch refuses to run while it is
     * empty.
     */
    private String friendOpenId;//获取好友的openId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_transfer);
        ButterKnife.bind(this);

        // Tints the status bar with the toolbar colour and switches to dark status icons to suit
        // the light bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        toolbar_title.setText(getString(R.string.equipment_transfer_title));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_next_transfer.setOnClickListener(this);
        btn_start_transfer.setOnClickListener(this);
        btn_start_transfer_last.setOnClickListener(this);

        qr_code.setOnClickListener(this);

        currentAccount = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this) + ";A1";
        mToast = ToastUtils.getToastEmail();
        // Runs after ButterKnife.bind so the views exist before any click can use the intent data.
        initData();
    }

    private void initData() {
        username_ = getIntent().getStringExtra(ARG_PLAY_USERNAME_MAIN);
        password_ = getIntent().getStringExtra(ARG_PLAY_PASSWORD_MAIN);
        uid = getIntent().getStringExtra(ARG_UID);
        device = DeviceManager.getInstance().findDeviceFromUid(uid);
        // Panel handle built for the uid.
        panelDevice = new PanelDevice(uid);
        mDevType = getIntent().getIntExtra(ARG_DEV_TYPE, -1);
        mCommonDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
    }

    @Override
    public void onClick(View v) {
        // Each case handles one toolbar button, panel button or the QR image.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next_transfer:
                // Shows only the account-entry panel; exactly one of the three panels is visible
                // at a time.
                ll_start_transfer_remind.setVisibility(View.GONE);
                ll_start_transfer.setVisibility(View.VISIBLE);
                ll_start_transfer_last.setVisibility(View.GONE);
                break;
            case R.id.btn_start_transfer:
                // Exact string comparison with the owner's login phone number, so only an
                // identical entry is rejected as a transfer to oneself.
                if (etAccount.getText().toString().equals(
                        PreferencesStoreCw.GetOwnerLoginPhoneNumber(EquipmentTransferActivity.this))) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.error), "不能转移给自己!");
                } else {
                    String userName = etAccount.getText().toString();
                    /**
                     * 第一步：自动添加好友
                     */
                    CwUserClient.getInstance().AutoAddFriend(userName);
                    // The shared client holds a single add-friend listener; this one replaces any
                    // earlier one and is cleared in onDestroy.
                    CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
                        @Override
                        public void onItemAddFriendClick(AddFriendResponse response) {
                            if (response.getSuccess()) {
                                // Rechecks the field when the response arrives, since the user may
                                // have cleared it while the request was running.
                                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                                    TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.error), EquipmentTransferActivity.this.getString(R.string.tip_input_user_id_first));
                                    return;
                                }
                                // The panel switch is posted to the UI thread so the views change
                                // there, whichever thread delivers the response.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_start_transfer_remind.setVisibility(View.GONE);
                                        ll_start_transfer.setVisibility(View.GONE);
                                        ll_start_transfer_last.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this,
                                        getString(R.string.error), getString(R.string.fail_friend_not_exist));
                            }
                            // friendOpenId is stored whenever data is present, even after a failed
                            // response, and keeps its old value when data is null.
                            AddFriendResponse.Data data = (AddFriendResponse.Data) response.getData();
                            if (data != null) {
                                friendOpenId = data.friendOpenId;
                            }
                        }
                    });
                }
                break;
            case R.id.btn_start_transfer_last:
                // Only devices with devType 1 and productType 1 take the kill-first route; all
                // others go to V2 with its loading dialog already shown. A null device makes the
                // button do nothing.
                if (mCommonDevice != null) {
                    if (mCommonDevice.devType == 1) {
                        if (mCommonDevice.productType == 1) {
                            devEquipTransfer();
                        } else {
                            mNewDialogV2 = DialogUtils.createLoadingDialog(this, getString(R.string.equipment_transfer_loading));
                            mNewDialogV2.show();
                            devEquipTransferV2();
                        }
                    } else {
                        mNewDialogV2 = DialogUtils.createLoadingDialog(this, getString(R.string.equipment_transfer_loading));
                        mNewDialogV2.show();
                        devEquipTransferV2();
                    }
                }
                break;
            case R.id.qr_code:
                // Opens the QR scanner with titles and hints; the callback either fills the
                // account field from a scan or offers manual input.
                QrManager.getInstance().init(ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode),
                        getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), false, false), null).startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getContent() != null) {
                            String content = result.getContent();

                            // 只保留";"之前的账号部分
                            String cleanContent;
                            // Keeps only the account before the first semicolon, e.g. a scanned
                            // "user01;A1" becomes "user01"; content without a semicolon is used
                            // whole.
                            if (content.contains(";")) {
                                cleanContent = content.substring(0, content.indexOf(";"));
                            } else {
                                cleanContent = content;
                            }
                            etAccount.setText(cleanContent);

                        }
                    }

                    @Override
                    public void onOpenInputDialog(AppCompatActivity activity) {
                        TipDialogs.InputDialog.show(activity, EquipmentTransferActivity.this.getString(R.string.tip), EquipmentTransferActivity.this.getString(R.string.tip_input_user_id),
                                EquipmentTransferActivity.this.getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                                    @Override
                                    public boolean onClick(String inputText) {

                                        // An empty entry shows a hint and leaves the field
                                        // unchanged; a non-empty one is copied into the account
                                        // field.
                                        if (TextUtils.isEmpty(inputText)) {
                                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.tip_input_user_id_first);
                                            return false;
                                        }


                                        etAccount.setText(inputText);


                                        return false;
                                    }
                                },
                                EquipmentTransferActivity.this.getString(R.string.cancel)
                        );
                    }
                });
                break;
        }
    }

    /**
     * 移交设备需要先杀掉p2p_server进程
     */
    private void devEquipTransfer() {
        // Flow: show dialog, send the kill command, and only after its callback returns ask the
        // account service to transfer; the kill result is not checked before the request is sent.
        mNewDialog = DialogUtils.createLoadingDialog(EquipmentTransferActivity.this, getString(R.string.equipment_transfer_loading));
        mNewDialog.show();
        killP2p(mCommonDevice.uid, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                // Credential is built by plain concatenation, e.g. password_ "pw" and username_
                // "admin" give "pw@admin"; missing extras turn into "null" in the string.
                CwUserClient.getInstance().devEquipmentTransfer(etAccount.getText().toString(),
                        password_ + "@" + username_, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                CwUserClient.EquipmentTransferBean bean = (CwUserClient.EquipmentTransferBean) response;
                                // Success needs both the message "successed" and code 200;
                                // anything else dismisses the dialog and toasts the server
                                // message.
                                if (bean.message.equals("successed") && bean.code == 200) {
                                    mNewDialog.dismiss();
                                    // The dialog cannot be cancelled, so the user must confirm,
                                    // which opens HomeActivity, posts OPER_SUCCESS and closes this
                                    // screen.
                                    TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.warn), getString(R.string.equipment_transfer_success), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(EquipmentTransferActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            EventBus.getDefault().post(EventMsg.NewMsg(OPER_SUCCESS, ""));
                                            finish();
                                        }
                                    }).setCanCancel(false);
                                } else {
                                    mNewDialog.dismiss();
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + bean.message + "]");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                mNewDialog.dismiss();
                                // This error code is handled like a finished transfer after the
                                // toast: the screen closes, HomeActivity opens and OPER_SUCCESS is
                                // posted.
                                if(code == ERROR_INTERNAL_ERROR){
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                                    finish();
                                    Intent intent = new Intent(EquipmentTransferActivity.this,HomeActivity.class);
                                    startActivity(intent);
                                    EventBus.getDefault().post(EventMsg.NewMsg(OPER_SUCCESS, ""));
                                    return;
                                }
                                if (code == ERROR_USER_ALREADY_EXIST || code == ERROR_OVER_USER_COUNT_NUM || code == ERROR_USER_ID_ERROR) {
                                    EventBus.getDefault().post(EventMsg.NewMsg(OPER_ERROR, 1));
                                    return;
                                }
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                            }
                        });
            }
        });
    }

    /**
     * 移交设备
     */
    private void devEquipTransferV2() {
        // mDevType 1 uses the account service: transfer, then kill p2p_server, then unbind; the
        // dialog stays up until unbindDev finishes.
        if(mDevType==1){
            CwUserClient.getInstance().devEquipmentTransferV2(etAccount.getText().toString(),
                    password_ + "@" + username_, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse response) {
                            CwUserClient.EquipmentTransferBean bean = (CwUserClient.EquipmentTransferBean) response;
                            if (bean.message.equals("successed") && bean.code == 200) {
                                killP2p(uid, new IPanelCallback() {
                                    @Override
                                    public void onComplete(boolean b, Object o) {
                                        // Unbinding starts only after the kill command completes;
                                        // the kill outcome itself is not inspected.
                                        unbindDev();
                                    }
                                });
                            } else {
                                mNewDialogV2.dismiss();
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + bean.message + "]");
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            mNewDialogV2.dismiss();
                            if(code == ERROR_INTERNAL_ERROR){
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                                return;
                            }
                            if (code == ERROR_USER_ALREADY_EXIST || code == ERROR_OVER_USER_COUNT_NUM || code == ERROR_USER_ID_ERROR) {
                                EventBus.getDefault().post(EventMsg.NewMsg(OPER_ERROR, 1));
                                return;
                            }
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                        }
                    });

            return;
        }else{
            // Falls back to the stored AIoT login openId when the global one is empty, updating
            // GlobalData for later calls.
            if (TextUtils.isEmpty(GlobalData.openId)){
                String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
                if (!TextUtils.isEmpty(aiotOpenId)){
                    GlobalData.openId = aiotOpenId;//更新openId
                }
            }
            // All three ids are required by the LT request; friendOpenId stays null when step two
            // never returned data.
            if (TextUtils.isEmpty(uid)||TextUtils.isEmpty(GlobalData.openId)||TextUtils.isEmpty(friendOpenId)){
                mNewDialogV2.dismiss();
                com.blankj.utilcode.util.ToastUtils.showShort("必要参数为空,请重试或者重新登录再试！");
                return;
            }
            //利通接口 转移设备
            LTTransferDeviceRequestModel requestModel = new LTTransferDeviceRequestModel();
            requestModel.setGid(uid);
            requestModel.setUa(GlobalData.openId);
            requestModel.setTo_ua(friendOpenId);
            CwUserClient.getInstance().ltTransferDev(requestModel, new CwUserClient.CallbackTransferDevice() {
                @Override
                public void callbackTransferDeviceRsp(boolean fail, LTTransferDeviceResponseModel ltTransferDeviceModel, String msg) {
                    if (ltTransferDeviceModel != null) {
                        int code = ltTransferDeviceModel.getCode();
                        // Counts as success only when the flag argument is true, msg equals
                        // "success" and the model code is 200; all other cases toast the message
                        // and dismiss the dialog.
                        if(fail&&msg.equals("success") && code == 200){
                            if(device!=null){
                                //清除要转移出去的设备的数据通道
                                DeviceManager.removeDeviceDataChannel(device);
                            }

                            // Posted immediately on success, before push is reconfigured and
                            // before the delayed return home.
                            EventBus.getDefault().post(EventMsg.NewMsg(OPER_SUCCESS, ""));
                            //重新设置推送
                            List<LTPushRequestModel.DevListDTO> devListDTOList = new ArrayList<>();
                            LTPushRequestModel.DevListDTO devListDTO = new LTPushRequestModel.DevListDTO();
                            devListDTO.setGid(uid);
                            devListDTO.setChannelNo(0);
                            devListDTO.setAlarmType(0);
                            devListDTO.setPushMode(1);
                            // The switch state follows the app's global push setting: 1 when push
                            // is on, 0 when off.
                            if (GlobalData.pushOn){
                                devListDTO.setSwitchState(1);
                            }else{
                                devListDTO.setSwitchState(0);
                            }

                            devListDTO.setGidName("摄像机");
                            devListDTO.setCompanyId("YOUR_COMPANY_ID");
                            devListDTOList.add(devListDTO);

                            CwUserClient.getInstance().ltPush(3, devListDTOList, new CwUserClient.ltPushCallBack() {
                                @Override
                                public void pushCallback(boolean fail, int code) {
                                }
                            });

                            //2s后关闭对话框，进入HomeActivity
                            Runnable tt = new Runnable() {
                                @Override
                                public void run() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_success));
                                            mNewDialogV2.dismiss();
                                            EquipmentTransferActivity.this.finish();
                                            Intent intent = new Intent(EquipmentTransferActivity.this,HomeActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                }
                            };
                            //2s后关闭;
                            Handler mHandler=new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(tt, 2000);
                        }else{
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail)+"["+msg+"]");
                            mNewDialogV2.dismiss();
                        }
                    }else{
                        // A null response model is logged with its flag and message, then reported
                        // as a failure.
                        Log.d(TAG, "callbackTransferDeviceRsp: fail = "+fail+";msg="+msg);
                        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail)+"["+msg+"]");
                        mNewDialogV2.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Unbinds the uid through the account service; success shows a non-cancelable dialog whose
     * confirm goes home and posts OPER_SUCCESS, failure toasts the message as ":[msg]".
     */
    private void unbindDev() {
        CwUserClient.getInstance().UnBindDevice1(uid, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                mNewDialogV2.dismiss();
                TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.warn), getString(R.string.equipment_transfer_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EquipmentTransferActivity.this,HomeActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(EventMsg.NewMsg(OPER_SUCCESS, ""));
                        finish();
                    }
                }).setCanCancel(false);
            }

            @Override
            public void onFail(int code, String msg) {
                mNewDialogV2.dismiss();
                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + ":[" + msg + "]");
            }
        });
    }

    /**
     * 杀进程
     *
     * @param iotId
     * @param iCallback
     */
    public void killP2p(String iotId, IPanelCallback iCallback) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("debugcmd");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("cmd", "killall p2p_server");
        CwPanelDeviceHelper cwPanelDeviceHelper = new CwPanelDeviceHelper(this, iotId);
        cwPanelDeviceHelper.invokeService(cwInvokeServiceParams.toJsonString(), iCallback);
    }


    /**
     * Builds a data channel from mCommonDevice's uid, duser and dpwd, so mCommonDevice must be
     * non-null. On authorization value 1 it asks LtDeviceHelper to kill p2p, ignoring the
     * response. Each non-empty manufacturer payload triggers ltUnbindDev. The channel is kept in
     * mDataChannel so onDestroy can stop it.
     */
    public void killLtP2p() {
        ltDeviceHelper = new LtDeviceHelper(this, mCommonDevice);
        mDataChannel = new DataChannel();
        mDataChannel.setMetaData(mCommonDevice.uid, mCommonDevice.duser, mCommonDevice.dpwd, 0, 3, 2);
        mDataChannel.setDataChannelListener(new DataChannelListener() {
            @Override
            public void onAuthorized(int i) {
                if(1 ==i){
                    ltDeviceHelper.killLtP2p(new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean isSuccess, String message) {

                        }
                    });
                }
            }

            @Override
            protected void onIOCtrlByManu(byte[] bytes) {
                // Reset for every message so an earlier payload is never reused when this one is
                // null or fails to decompress.
                dataXml = "";
                if (bytes != null) {
                    byte[] bytes_1 = Arrays.copyOf(bytes, bytes.length);
                    // Payload is zlib-uncompressed from a copy of the received bytes; a null
                    // result leaves dataXml empty and the handler returns early.
                    byte[] data = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(bytes_1);
                    if (data != null) {
                        // Decoded with the platform default charset and trimmed below before
                        // logging.
                        dataXml = new String(data);
                    }
                }
                if (TextUtils.isEmpty(dataXml)) {
                    Log.d("LT_TAG", mCommonDevice.titleName+"==》"+mCommonDevice.uid + "==>parseIOCtrlByManu: dataXml is null");
                    return;
                }
                dataXml = dataXml.trim();
                Log.d(TAG, "onIOCtrlByManu:-----------》"+dataXml);
                ltUnbindDev();
            }
        });

    }

    /**
     * Resolves the owner openId with the same stored-login fallback as the V2 route, then deletes
     * the uid's binding through the LT API.
     */
    private void ltUnbindDev(){
        if (TextUtils.isEmpty(GlobalData.openId)){
            String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
            if (!TextUtils.isEmpty(aiotOpenId)){
                GlobalData.openId = aiotOpenId;//更新openId
            }
        }
        CwUserClient.getInstance().LtDelDevice(GlobalData.openId, uid, new CwUserClient.CallbackLtDelDev() {
            @Override
            public void ltDelDevRst(LTUnBindResponseModel ltUnBindResponseModel) {
                Log.d(TAG, "ltDelDevRst:解绑--------》"+ltUnBindResponseModel.getMsg());
                // The response is handled on the UI thread; code 200 dismisses the dialog, toasts
                // success, closes the screen, opens HomeActivity and posts OPER_SUCCESS, while
                // other codes toast the numeric code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = ltUnBindResponseModel.getCode();
                        if (code==200){
                            mNewDialogV2.dismiss();
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_success));
                            EquipmentTransferActivity.this.finish();
                            Intent intent = new Intent(EquipmentTransferActivity.this,HomeActivity.class);
                            startActivity(intent);
                            EventBus.getDefault().post(EventMsg.NewMsg(OPER_SUCCESS, ""));
                        }else{
                            mNewDialogV2.dismiss();
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + ":[" + code + "]");
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends a suffix chosen by the first app customization flag equal to 1, checked in order
     * AC18PRO, FN, PN. For example, with only FN set, "user01" becomes "user01;A1". With no flag
     * set it returns an empty string.
     */
    private String etAccountString() {
        if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
            return etAccount.getText().toString();
        } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            return etAccount.getText().toString() + ";A1";
        } else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            return etAccount.getText().toString() + ";A4";
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the single add-friend listener on the shared client so a late response cannot
        // reach this destroyed screen.
        CwUserClient.getInstance().setOnItemAddFriendClick(null);
       // mDataChannel exists only after killLtP2p has run, so it is stopped only when present.
       if (mDataChannel!=null){
           mDataChannel.stop();
       }
    }
}
