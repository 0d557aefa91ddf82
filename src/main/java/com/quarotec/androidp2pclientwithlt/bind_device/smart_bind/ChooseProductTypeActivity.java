/*
 * Lets the user choose how to add a camera. The Wi-Fi entries open a Wi-Fi input screen. The 4G
 * and cable entries need camera permission before they open a QR scan or preparation screen.
 * Nearby Bluetooth LE devices are listed for direct binding. onCreate binds views, prepares the
 * camera-denied dialog, fixes the Bluetooth permission set, registers an adapter broadcast
 * receiver and initializes BLE, and onResume then starts a ten-second scan. Scan results, adapter
 * broadcasts and list taps all become Message objects for mHandler, which switches the search and
 * list panels and launches the BLE Wi-Fi binding screen; isAddType carries the chosen camera entry
 * across the asynchronous permission result.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.smart_bind;

import static android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED;
import static android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_STARTED;
import static android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.BindDevNavActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.BleBindDeviceWifiActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.LVDevicesAdapter;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.BLEManager;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.OnDeviceSearchListener;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util.TypeConversion;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind.PrepareEquipmentActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own toolbar button and product entries through onClick, and
 * for settings-item root views through onRootClick, which switches on the integer tag of the
 * clicked view.
 */
public class ChooseProductTypeActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    public static final String TAG = "ChooseProductTypeActivity";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ll_camera_wifi)
    LinearLayout ll_camera_wifi;
    @BindView(R.id.ll_camera_4G_wifi)
    LinearLayout ll_camera_4G_wifi;
    @BindView(R.id.ll_camera_cable)
    LinearLayout ll_camera_cable;
    @BindView(R.id.llCheckBleEnable)
    LinearLayout llCheckBleEnable;
    @BindView(R.id.ll_ble_dev_list)
    LinearLayout ll_ble_dev_list;
    @BindView(R.id.iv_search_ble)
    ImageView iv_search_ble;
    @BindView(R.id.ll_search_ble_dev)
    LinearLayout ll_search_ble_dev;
    @BindView(R.id.lv_devices)
    ListView lvDevices;
    @BindView(R.id.ll_camera_double_wifi)
    LinearLayout ll_camera_double_wifi;

    /**
     * Loaded from assets in onCreate and applied to both toolbar buttons, so the back button's
     * text resource renders as an icon glyph from this font.
     */
    Typeface mIconfont;

    private String scanCodeStr;

    //Permission for QRCode
    private static final int CAMERA_OK_REQ_CODE = 2000;
    /**
     * Built by banNotRemindDialog in onCreate and rebuilt before each show after a camera denial,
     * so it always carries a fresh view and fresh button listeners.
     */
    private Dialog mDialog;//No permission remind dialog
    /**
     * Created only by the 4G and cable branches of onClick, just before the system camera request,
     * and dismissed in onRequestPermissionsResult whichever way the user answers.
     */
    private Dialog mDialogRemind;//Applying permission remind dialog
    View view;

    private String[] requestPermissionArray = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Stays null until initListner runs in onCreate; checkBlePermission and showGrantedView both
     * read it, so initListner must run before initBle.
     */
    private String[] LOCATION_PERMISSION ;
    private List<String> deniedPermissionList = new ArrayList<>();
    private int isPress = -1;

    /**
     * Top-aligned notice shown while Bluetooth permission is being requested; it is dismissed when
     * the permission result arrives, when showGrantedView opens Bluetooth, or when BT_OPENED is
     * handled.
     */
    private Dialog mBleDialog;

    private ProgressDialog progressDialog;
    /**
     * Never reset after a tap, so a camera grant that follows onRootClick's tag-2 request is
     * routed by whichever entry last set it; only if neither entry has been tapped does it stay -1
     * and lead to QRCodeActivity mode 2.
     */
    private int isAddType = -1;// 1 is 4G/Wi-Fi camera, 2 is cable camera

    /**
     * What codes for mHandler. Only DISCOVERY_DEVICE, SELECT_DEVICE, BT_OPENED and BT_CLOSED
     * change the screen or navigate. DISCOVERY_OUT_TIME has no case, so a scan timeout leaves the
     * panels as they are.
     */
    private static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAILURE = 2;
    private static final int DISCONNECT_SUCCESS = 3;
    private static final int SEND_SUCCESS = 4;
    private static final int SEND_FAILURE = 5;
    private static final int RECEIVE_SUCCESS = 6;
    private static final int RECEIVE_FAILURE = 7;
    private static final int START_DISCOVERY = 8;
    private static final int STOP_DISCOVERY = 9;
    private static final int DISCOVERY_DEVICE = 10;
    private static final int DISCOVERY_OUT_TIME = 11;
    private static final int SELECT_DEVICE = 12;
    private static final int BT_OPENED = 13;
    private static final int BT_CLOSED = 14;

    /**
     * Set when the first device arrives and never cleared here, so showBleEnableState keeps
     * choosing the list panel over the searching animation afterwards, even after searchBtDevice
     * empties the adapter for a rescan.
     */
    private boolean isDiscoverDev;
    private LVDevicesAdapter lvDevicesAdapter;
    /**
     * Written by the list tap before SELECT_DEVICE is posted; the handler reads it when that
     * message runs, so the assignment must come first.
     */
    private BluetoothDevice curBluetoothDevice;
    private BLEBroadcastReceiver bleBroadcastReceiver;

    /**
     * Created without a Looper argument during field initialization, so it binds to the thread
     * building the activity. Callbacks and broadcasts post here so that every view change happens
     * inside handleMessage.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT_SUCCESS:
                    Log.d(TAG, "连接成功");
                    break;

                case CONNECT_FAILURE:
                    Log.d(TAG, "连接失败");
                    break;

                case DISCONNECT_SUCCESS:
                    Log.d(TAG, "断开成功");
                    break;

                // These cases expect msg.obj to be a byte[], while RECEIVE_FAILURE expects a
                // String; a different payload type would throw ClassCastException on the cast.
                case SEND_SUCCESS:
                    byte[] b_s = (byte[]) msg.obj;
                    String s = TypeConversion.bytes2HexString(b_s, b_s.length);
                    break;
                case SEND_FAILURE:
                    byte[] b_f = (byte[]) msg.obj;
                    String f = TypeConversion.bytes2HexString(b_f, b_f.length);
                    break;

                case RECEIVE_SUCCESS:
                    byte[] b_r_s = (byte[]) msg.obj;
                    String r_s = TypeConversion.bytes2HexString(b_r_s, b_r_s.length);
                    break;
                case RECEIVE_FAILURE:
                    String r_f = (String) msg.obj;
                    break;
                case START_DISCOVERY:
                    Log.d(TAG,"开始搜索设备...");
                    break;
                case STOP_DISCOVERY:
                    Log.d(TAG,"停止搜索设备...");
                    break;
                case DISCOVERY_DEVICE:
                    Log.d(TAG,"已搜索到设备...");
                    // The first found device swaps the searching animation for the list; each
                    // later device is handed to the adapter as well.
                    ll_ble_dev_list.setVisibility(View.VISIBLE);
                    ll_search_ble_dev.setVisibility(View.GONE);

                    BLEDevice device = (BLEDevice) msg.obj;
                    lvDevicesAdapter.addDevice(device);
                    isDiscoverDev = true;
                    break;
                case SELECT_DEVICE:
                    // Uses the application instance as context and passes the device picked in the
                    // list; scanning is not stopped on this path, unlike in connectBleSuccess.
                    BleBindDeviceWifiActivity.startActivity(
                            P2PApplication.getInstance(), curBluetoothDevice);

                    Log.d(TAG,"选择设备成功...");

                    break;
                case BT_OPENED:
                    Log.d(TAG,"系统蓝牙已打开");
                    // Re-renders the panels for the enabled state and removes the Bluetooth
                    // permission notice, which may still be showing after showPermissionRmind.
                    showBleEnableState();
                    if (null != mBleDialog){
                        mBleDialog.dismiss();
                    }
                    break;
                case BT_CLOSED:
                    Log.d(TAG,"系统蓝牙已关闭");
                    showBleEnableState();
                    break;

            }
        }

        ;
    };

    /**
     * Does no UI work itself; it only wraps each callback in a Message so that mHandler applies
     * the result on its own thread.
     */
    private OnDeviceSearchListener onDeviceSearchListener = new OnDeviceSearchListener() {
        @Override
        public void onDeviceFound(BLEDevice device) {
            Log.d(TAG,"onDeviceFound: ");
            Message message = new Message();
            message.what = DISCOVERY_DEVICE;
            message.obj = device;
            mHandler.sendMessage(message);
        }

        @Override
        public void onDiscoveryOutTime() {
            Log.d(TAG,"onDeviceFound: " );
            Message message = new Message();
            message.what = DISCOVERY_OUT_TIME;
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_dev_nav);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.choose_product_type));

        main_toolbar_iv_left.setOnClickListener(this);
        ll_camera_wifi.setOnClickListener(this);
        ll_camera_double_wifi.setOnClickListener(this);
        ll_camera_4G_wifi.setOnClickListener(this);
        ll_camera_cable.setOnClickListener(this);
        llCheckBleEnable.setOnClickListener(this);

        // Prepares mDialog ahead of time so that onRequestPermissionsResult has a dialog to show
        // on denial; the method leaves it dismissed.
        banNotRemindDialog();

        //hide the Wi-Fi entries for this custom app type and account
        String phoneNumber = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // The two Wi-Fi entries are hidden only when both conditions hold: the custom-type flag
        // equals 1 and the stored login number matches this exact string.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_FN && phoneNumber.equals("13000000000")) {
            ll_camera_wifi.setVisibility(View.GONE);
            ll_camera_double_wifi.setVisibility(View.GONE);
        }

        // Order matters. initListner sets LOCATION_PERMISSION before initBle may call
        // checkBlePermission, and the receiver is registered before any openBluetooth call, so the
        // resulting STATE_ON broadcast reaches mHandler.
        initListner();
        initBLEBroadcastReceiver();
        initBle();
    }

    /**
     * When BLE is unsupported it shows a toast and returns, so the panels keep their layout
     * defaults and no permission is requested. Otherwise it renders the adapter state and checks
     * permissions only if Bluetooth is already on. With Bluetooth off, the permission flow begins
     * when the user taps llCheckBleEnable.
     */
    private void initBle() {
        lvDevicesAdapter = new LVDevicesAdapter(this);
        lvDevices.setAdapter(lvDevicesAdapter);

        boolean isSupportBle = BLEManager.newInstance().initBle(getApplication());
        if (!isSupportBle) {
            Log.d(TAG,"该设备不支持低功耗蓝牙");
            Toast.makeText(ChooseProductTypeActivity.this,
                    getString(R.string.ble_search_dev_not_support_low_power),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        //显示蓝牙状态UI
        showBleEnableState();

        if (BLEManager.newInstance().isEnable()) {
            //检查权限
            checkBlePermission();
        }
    }


    private void initListner() {
        // DiskCacheStrategy.DATA caches the decoded GIF source on disk, so the searching animation
        // is not re-read from resources on every visit.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).asGif().load(R.drawable.browser_preview_tmp).apply(options).into(iv_search_ble);

        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BLEDevice device = (BLEDevice) lvDevicesAdapter.getItem(position);
                curBluetoothDevice = device.getBluetoothDevice();
                // An entry with no BluetoothDevice keeps the user here with a toast instead of
                // starting binding.
                if (curBluetoothDevice != null) {
                    Message message = new Message();
                    message.what = SELECT_DEVICE;
                    mHandler.sendMessage(message);

                } else {
                    ToastUtils.showShort("连接蓝牙设备中...");
                }

            }
        });
        // Android12.0的蓝牙权限适配
        if (Build.VERSION.SDK_INT < 31) {
            LOCATION_PERMISSION = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
        } else {
            LOCATION_PERMISSION = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
            };
        }

    }
    /**
     * 显示蓝牙打开和未打开的UI界面
     */
    private void showBleEnableState() {
        // For example, Bluetooth on with isDiscoverDev false shows the searching animation, on
        // with true shows the list, and off hides both and shows only the enable prompt.
        if (BLEManager.newInstance().isEnable()) {
            llCheckBleEnable.setVisibility(View.GONE);
            iv_search_ble.setVisibility(View.VISIBLE);

            if (isDiscoverDev) {
                ll_ble_dev_list.setVisibility(View.VISIBLE);
                ll_search_ble_dev.setVisibility(View.GONE);
            } else {
                ll_ble_dev_list.setVisibility(View.GONE);
                ll_search_ble_dev.setVisibility(View.VISIBLE);

            }
        } else {
            iv_search_ble.setVisibility(View.GONE);
            llCheckBleEnable.setVisibility(View.VISIBLE);
            ll_search_ble_dev.setVisibility(View.GONE);
            ll_ble_dev_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Rescans each time the activity returns to the foreground, for instance back from the
        // binding screen. It needs both an enabled adapter and a granted BLUETOOTH_SCAN, and
        // searchBtDevice clears earlier results first.
        super.onResume();
        //开始搜索设备
        if (BLEManager.newInstance().isEnable() &&
                XXPermissions.isGranted(getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
            searchBtDevice();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Acts only while Bluetooth is off. When every permission is held, checkBlePermission
            // ends in showGrantedView asking BLEManager to open Bluetooth; otherwise it requests
            // them first.
            case R.id.llCheckBleEnable:
                if (!BLEManager.newInstance().isEnable()) {
                    showPermissionRmind();
                    //再次申请权限
                    checkBlePermission();
                }
                break;

            // The two Wi-Fi entries differ only in GlobalData.judge_frequency (true here, false
            // below) and the wifi_type extra ("1" versus "2"). The storage request comes after the
            // screen is launched, and its result only shows a toast on denial.
            case R.id.ll_camera_wifi:
                GlobalData.wifi_config_type = GlobalData.DEV_SCAN_QRCODE_T;
                GlobalData.judge_frequency = true;
                Intent intent = new Intent(this, WifiInfoInputActivity.class);
                intent.putExtra("wifi_type", "1");
                ActivityUtils.startActivity(intent);

                permission();
                break;
            case R.id.ll_camera_double_wifi:
                GlobalData.wifi_config_type = GlobalData.DEV_SCAN_QRCODE_T;
                GlobalData.judge_frequency = false;
                Intent intent1 = new Intent(this, WifiInfoInputActivity.class);
                intent1.putExtra("wifi_type", "2");
                ActivityUtils.startActivity(intent1);

                permission();
                break;
            case R.id.ll_camera_4G_wifi:
                // isAddType is kept because the camera grant arrives asynchronously in
                // onRequestPermissionsResult. That method starts QRCodeActivity with mode 1 when
                // isAddType is 1, PrepareEquipmentActivity with mode 2 when isAddType is 2, and
                // QRCodeActivity with mode 2 otherwise.
                isAddType = 1;
                //permission
                if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Shown at the top of the screen while the system camera prompt is up;
                    // onRequestPermissionsResult dismisses it.
                    mDialogRemind = DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this, getResources().getString(R.string.camera_premisson));
                    Window win = mDialogRemind.getWindow();
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.gravity = Gravity.TOP;
                    win.setAttributes(lp);
                    mDialogRemind.show();

                    ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    // Already granted, so it launches directly with the same mode 1 that the grant
                    // path uses for isAddType 1.
                    QRCodeActivity.startActivity(ChooseProductTypeActivity.this, 1);
                }
                break;

            case R.id.ll_camera_cable:
                isAddType = 2;
                //permission
                if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    mDialogRemind = DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this, getResources().getString(R.string.camera_premisson));
                    Window win = mDialogRemind.getWindow();
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.gravity = Gravity.TOP;
                    win.setAttributes(lp);
                    mDialogRemind.show();

                    ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    // Already granted, so it opens the preparation screen with mode 2, matching
                    // the grant path for isAddType 2.
                    PrepareEquipmentActivity.startActivity(ChooseProductTypeActivity.this, 2);
                }
                break;

            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }
    /**
     * 显示权限申请对话框
     */
    private void showPermissionRmind() {
        // Each call dismisses any earlier dialog, then creates a new one and replaces the
        // mBleDialog reference. Only the latest one is dismissed by later code.
        if (null != mBleDialog) {
            mBleDialog.dismiss();
        }
        mBleDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.ble_permission_remind));
        Window win = mBleDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.TOP;
        win.setAttributes(lp);
        mBleDialog.show();
    }

    /**
     * Stops the scan before launching the binding screen for curBluetoothDevice, so discovery does
     * not keep running behind it.
     */
    private void connectBleSuccess() {
        //跳转界面， 停止搜索
        BLEManager.newInstance().stopDiscoveryDevice();
        BleBindDeviceWifiActivity.startActivity(this, curBluetoothDevice);
    }

    private void showBleConnectDialog() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("蓝牙连接中...");
        progressDialog.show();
    }

    private void hideBleConnectDialog(){
        // Checks for null and isShowing first, so calling it when no progress dialog exists or it
        // is already closed does nothing.
        if ((null != progressDialog) && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * 检查蓝牙权限
     */
    private void checkBlePermission() {
        // If the full set is already held, it skips the notice and the request and goes straight
        // to showGrantedView. Otherwise it shows the notice and requests the set; both outcomes
        // dismiss the notice, and only a grant continues to showGrantedView.
        if (XXPermissions.isGranted(getApplication(),LOCATION_PERMISSION)){
            showGrantedView();
            return;
        }

        //显示权限申请说明对话框
        showPermissionRmind();

        XXPermissions.with(this).permission(LOCATION_PERMISSION).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The all flag is not checked. Because showGrantedView re-checks the full set, a
                // partial grant while Bluetooth is off leads to the denied dialog instead of
                // opening Bluetooth.
                Log.d(TAG, "onGranted:蓝牙权限同意");

                showGrantedView();

                if (null !=  mBleDialog)
                {
                    mBleDialog.dismiss();
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Log.d(TAG, "onGranted:蓝牙权限拒绝");
                if (null !=  mBleDialog) {
                    mBleDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns at once when Bluetooth is already on. Otherwise, with every permission held, it asks
     * BLEManager to open Bluetooth and removes the notice, and the BT_OPENED broadcast later
     * refreshes the panels; without them it offers the settings dialog.
     */
    private void showGrantedView() {
        if (null == BLEManager.newInstance() || BLEManager.newInstance().isEnable()){
            return;
        }

        //判断当前权限是否同意
        boolean granted = XXPermissions.isGranted(this,LOCATION_PERMISSION);
        if (granted) {
            BLEManager.newInstance().openBluetooth(this,false);
            if (null != mBleDialog){
                mBleDialog.dismiss();
            }
        }
        else
        {
            //如果有拒绝过
            showPermissionDeniedDialog(this);
        }
    }

    /**
     * 显示权限拒绝的dialog
     * @param context
     */
    private void showPermissionDeniedDialog(Context context) {
        // The positive button sends the user to this app's settings page, and the negative button
        // only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.reject_ble_permission))
                .setPositiveButton(getResources().getString(R.string.go_authorization), (dialog, which) -> {
                    // 用户选择了去授权，跳转到应用设置界面
                    openAppSettings(context);
                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                });

        builder.create().show();
    }

    private void openAppSettings(Context context) {
        // The package: URI targets this app's own details page in system settings.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void onRootClick(View rootView) {
        // The tag must be an Integer, because the cast unboxes it. Tags 0 and 1 set the LAN search
        // filter to 1 and 2 and open BindDevNavActivity with product type 0 or 1. Tag 2 opens the
        // QR scan with mode -1 once the camera is granted, and any other tag is ignored.
        int p2pType = (int) rootView.getTag();
        switch (p2pType) {
            case 0:
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 1;
                Intent intent = new Intent(ChooseProductTypeActivity.this, BindDevNavActivity.class);
                intent.putExtra("ARG_PRODUCT_TYPE", 0);
                ActivityUtils.startActivity(intent);

                break;

            case 1:
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 2;
                Intent intent1 = new Intent(ChooseProductTypeActivity.this, BindDevNavActivity.class);
                intent1.putExtra("ARG_PRODUCT_TYPE", 1);
                ActivityUtils.startActivity(intent1);

                break;
            case 2:
                if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Shares CAMERA_OK_REQ_CODE, so the answer is routed by isAddType in
                    // onRequestPermissionsResult, not by this tag.
                    ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    QRCodeActivity.startActivity(ChooseProductTypeActivity.this, -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Permission result call back
     *
     * @param requestCode  request code
     * @param permissions  permission
     * @param grantResults permission status
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled, and only the first result is read because a
        // single permission was requested. Any exception inside the branch is printed and the
        // result is otherwise dropped.
        switch (requestCode) {
            case CAMERA_OK_REQ_CODE: {
                try {
                    //user agree to use camera
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mDialogRemind.dismiss();
                        if (isAddType == 1)
                            QRCodeActivity.startActivity(this, 1);
                        else if (isAddType == 2)
                            PrepareEquipmentActivity.startActivity(this, 2);
                        else
                            QRCodeActivity.startActivity(this, 2);
                    } else {
                        //cancel camera permission application
                        mDialogRemind.dismiss();
                        // Rebuilds mDialog before showing it, so each denial gets a new view with
                        // its own listeners.
                        banNotRemindDialog();
                        mDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * The confirm button opens this app's details settings and then closes the dialog, while
     * cancel only closes it. setCancelable(false) means back or an outside tap cannot close it. It
     * ends dismissed, so showing it is the caller's job.
     */
    private void banNotRemindDialog() {
        view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_remind = view.findViewById(R.id.tv_remind);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_remind.setText(getString(R.string.apply_promission));
        tv_content.setText(getString(R.string.camera_promission));
        btn_confirm.setText(getString(R.string.go_authorization));
        btn_cancel.setText(getString(R.string.cancel));

        mDialog = new Dialog(this);
        mDialog.setContentView(view);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go setting path
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                mDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCancelable(false);
        mDialog.dismiss();
    }

    /**
     * Sets default provisioning parameters and registers a device with the given product key,
     * fixed field values and a broadcast link type. It then starts the add-device flow with a
     * listener that only logs each stage. After five seconds it calls toggleProvision with fixed
     * string arguments and 60.
     */
    void StartSmartLink(String strProductKey) {
        Log.d("SmartLink", "productKey:" + strProductKey);

        ProvisionConfigParams configParams = new ProvisionConfigParams();
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(configParams);

        //addDevice
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = strProductKey;
        deviceInfo.deviceName = "";
        deviceInfo.productId = "";
        deviceInfo.id = "Hi";
        deviceInfo.linkType = "ForceAliLinkTypeBroadcast";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);

        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isPreCheckSuccess, DCErrorCode errorCode) {
                Log.d("SmartLink", "onPreCheck:" + isPreCheckSuccess);
            }

            @Override
            public void onProvisionPrepare(int showQrCode) {
                Log.d("SmartLink", "prepareType:" + showQrCode);
            }

            @Override
            public void onProvisioning() {
                Log.d("SmartLink", "onProvisioning:");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
                Log.d("SmartLink", "provisionStatus:" + status);
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode errorCode) {
                Log.d("SmartLink", "onProvisionedResult:" + isSuccess);
            }
        });
        // new Handler() posts to the caller thread's Looper; the 5000 ms delay makes
        // toggleProvision run only after startAddDevice has been called.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.d("SmartLink","Set new password");
                AddDeviceBiz.getInstance().toggleProvision("ANJ001中文", "WIFI_PASSWORD", 60);
            }
        }, 5000);
    }

    /**
     * Requests the STORAGE group through PermissionUtils. On a rationale prompt it asks again at
     * once, a grant does nothing more, and a denial shows the no-permission toast.
     */
    public void permission() {
        PermissionUtils.permission(this, "STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                        //失败
                        Toast.makeText(ChooseProductTypeActivity.this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                })
                .request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBLEBroadcastReceiver; each activity instance
        // registers exactly once, in onCreate, and unregisters here.
        unregisterReceiver(bleBroadcastReceiver);
    }

    /**
     * Stops any running discovery and clears the list, then scans with a 10 * 1000L = 10,000 ms
     * limit. A timeout reaches mHandler as DISCOVERY_OUT_TIME, which has no case, so the current
     * panels remain.
     */
    private void searchBtDevice() {
        if (null == BLEManager.newInstance()){
            return;
        }
        if (BLEManager.newInstance().isDiscovery()){
            BLEManager.newInstance().stopDiscoveryDevice();
        }
        if (null != lvDevicesAdapter){
            lvDevicesAdapter.clear();
        }
        BLEManager.newInstance().startDiscoveryDevice(onDeviceSearchListener, 10 * 1000L);
    }
    /**
     * Listens only for discovery start, discovery finish and adapter state changes; each one is
     * forwarded to mHandler as a message.
     */
    private void initBLEBroadcastReceiver(){
        bleBroadcastReceiver = new BLEBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DISCOVERY_STARTED);
        filter.addAction(ACTION_DISCOVERY_FINISHED);
        filter.addAction(ACTION_STATE_CHANGED);

        registerReceiver(bleBroadcastReceiver,filter);
    }

    private class BLEBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals(action, ACTION_DISCOVERY_STARTED)){

                Message message = new Message();
                message.what = START_DISCOVERY;
                mHandler.sendMessage(message);

            } else if (TextUtils.equals(action, ACTION_DISCOVERY_FINISHED)){

                Message message = new Message();
                message.what = STOP_DISCOVERY;
                mHandler.sendMessage(message);

            } else if (TextUtils.equals(action, ACTION_STATE_CHANGED)) {
                // The default 0 matches neither STATE_OFF (10) nor STATE_ON (12), so a missing
                // extra posts nothing, and the intermediate TURNING_ON and TURNING_OFF states are
                // ignored as well.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_OFF) {
                    Message message = new Message();
                    message.what = BT_CLOSED;
                    mHandler.sendMessage(message);
                }
                else if (state == BluetoothAdapter.STATE_ON){
                    Message message = new Message();
                    message.what = BT_OPENED;
                    mHandler.sendMessage(message);
                }
            }
        }
    }
}
