/*
 * Collects the Wi-Fi name and password that a device will be configured with, then hands them to
 * the next binding step. onCreate reads the "wifi_type" extra, which sets which frequency hint is
 * shown, and prepares the two input fields. onStart asks for fine location permission and, once it
 * is granted, setWifiSSID fills the name from the current connection or shows a tip on what the
 * user must do. A press on Next checks that the phone is on Wi-Fi and that the password is
 * acceptable. IntentNext then stores both values in GlobalData and opens ConnectPowerActivity
 * according to GlobalData.wifi_config_type.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.Tools.NetWorkSpeedActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

public  class WifiInfoInputActivity extends BaseActivity implements View.OnClickListener ,BaseActivity.NetChangedListener{
    public static final String TAG = "WifiInfoInputActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.et_wifi_ssid)
    SjLineEdit et_wifi_ssid;

    @BindView(R.id.et_wifi_password)
    SjLineEdit et_wifi_password;

    @BindView(R.id.btn_next)
    StateButton btn_next;

    @BindView(R.id.tv_judge_frequency)
    TextView tv_judge_frequency;

    @BindView(R.id.ri_judge_frequency)
    ResizableImageView ri_judge_frequency;

    @BindView(R.id.tip_connect_route)
    TextView tip_connect_route;

    @BindView(R.id.ll_wifi_detetion)
    LinearLayout ll_wifi_detetion;

    Typeface mIconfont;

    /**
     * Comes from the "wifi_type" intent extra. onCreate calls equals on it, so callers must supply
     * the extra.
     */
    private String wifi_type;

    /**
     * A new loading dialog is built on every onStart and handed to PermissionsUtil for the
     * location permission request.
     */
    private Dialog mDialog;

    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Created in onCreate, so it exists before onStart first uses it.
     */
    PermissionsUtil permissionsUtil = null;

    MediaPlayer mAudioPlayer;

    /**
     * Set to true the first time the clickable location-settings tip is installed in setWifiSSID.
     */
    boolean mPositionOpenRequest = false;        //++ whether the location settings request has been issued

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info_input);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        // The icon font makes the icon string resources in the toolbar buttons and the SSID
        // field's left view draw as glyphs.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.input_wifi_info);

        getIntentData();

        // "2" shows the dual-band hint image and hides both the frequency text and the tip. Any
        // other value, null excepted, shows the frequency guidance.
        if(wifi_type.equals("2"))
        {
            tv_judge_frequency.setVisibility(View.GONE);
            ri_judge_frequency.setImageResource(R.drawable.wifi_input_hint_double);
            tip_connect_route.setVisibility(View.INVISIBLE);
        }else{
            tv_judge_frequency.setVisibility(View.VISIBLE);
            ri_judge_frequency.setImageResource(R.drawable.wifi_input_hint);

            // On a 5 GHz connection, a persistent tip and a dialog ask the user to switch networks
            // before continuing.
            if(XWifiManager.getInstance().isWifi5Ghz()){
                tip_connect_route.setVisibility(View.VISIBLE);
                tip_connect_route.setText(R.string.wifi_5g_no_support);
                TipDialogs.showNormalInfoDialog(this,getString(R.string.tip)
                        ,getString(R.string.wifi_info_input_switch_wifi));
            }
        }

        //fill some configuration info
        et_wifi_ssid.initTextInput(R.drawable.wifi_input,R.drawable.toggle,new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings. onStart runs again on return and asks for the
                // permission again, so the SSID can be refilled.
                ActivityUtils.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        et_wifi_ssid.getLeftTextView().setTypeface(mIconfont);
        et_wifi_ssid.getLeftTextView().setTextSize(26.0f);
        et_wifi_ssid.getLeftTextView().setTextColor(getResources().getColor(R.color.black));

        // 32 matches the 802.11 limit on SSID length.
        et_wifi_ssid.setMaxInputLen(32);
        et_wifi_ssid.setContentHint(R.string.hint_wifi_ssid,-1);

        et_wifi_password.initPasswordInput1(R.drawable.wifi_password,R.drawable.hide_pwd,R.drawable.show_pwd,true);
        // 63 is the WPA passphrase maximum. With the 8-character minimum checked in onClick, it
        // gives the 8–63 passphrase range.
        et_wifi_password.setMaxInputLen(63);
        et_wifi_password.setContentHint(R.string.hint_wifi_pwd,-1);

        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_wifi_detetion.setOnClickListener(this);
        // OnNetStateChanged only logs, so network changes do not refresh the tip or the SSID here.
        registerNetChangeListener(this);

        SystemInfoUtil.adjustMediaVolume(this);

        // The prompt audio is prepared but not looped, and onStop stops and releases this player.
        mAudioPlayer = MediaPlayer.create(this, R.raw.tip_input_wifi_pwd_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);
    }

    /**
     * getStringExtra gives null when the extra is absent, and that null is kept in wifi_type.
     */
    private void getIntentData() {
        try
        {
            wifi_type = getIntent().getStringExtra("wifi_type");
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The dialog is pinned to the top of the window through its layout gravity.
        mDialog = DialogUtils.createLoadingDialog(this,
                getResources().getString(R.string.location_premisson));
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        mDialog.getWindow().setAttributes(params);
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // Android requires location permission before it reports the connected SSID. Granting it
        // autofills the name. On refusal, a toast is shown only while the SSID field is still
        // empty, so a name the user typed is not nagged about.
        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
            @Override
            public void onPermissionsRefused() {
                if(TextUtils.isEmpty(et_wifi_ssid.getInputString()))
                    ToastUtils.showShort(R.string.tip_get_ssid_auto);
            }

            @Override
            public void onPermissionsAllGranted() {
                setWifiSSID();
            }
        }, mDialog, permissions);


        // Restores the password that IntentNext saved in GlobalData, so it survives leaving and
        // returning to the screen.
        et_wifi_password.setContent(GlobalData.wificfg_wifi_password);
    }

    /**
     * Has three outcomes: connected with a readable SSID fills the field; connected with an empty
     * SSID while GPS is off shows a clickable tip to open location settings; not connected shows
     * the connect-first tip. The tip's click listener is cleared first, so a listener from an
     * earlier call cannot linger.
     */
    void setWifiSSID(){

        boolean is_wifi_connected = XWifiManager.isWifiConnected(this);
        tip_connect_route.setOnClickListener(null);

        if(is_wifi_connected){

            XWifiManager.getInstance().isWifi5Ghz();

            String ssid = XWifiManager.getInstance().getSSID();

            // An existing SSID in the field is overwritten only when a non-empty name was read.
            if(!TextUtils.isEmpty(ssid)){
                et_wifi_ssid.setContent(ssid);
            }
            else {

                // an empty ssid usually means the location service is off
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked here, whereas IntentNext accepts either GPS or
                // the network provider.
                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The resolveActivity check keeps the tip from offering a settings screen that
                    // no activity can handle, which would throw ActivityNotFoundException.
                    if (settingsIntent.resolveActivity(getPackageManager()) != null) {

                        tip_connect_route.setText(R.string.open_gps_to_get_ssid);
                        tip_connect_route.setVisibility(View.VISIBLE);
                        tip_connect_route.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Coming back from location settings runs onStart again, which
                                // retries reading the SSID.
                                startActivityForResult(settingsIntent, 1);
                            }
                        });

                        if (!mPositionOpenRequest) {
                            mPositionOpenRequest = true;
                        }
                    }
                }
            }
        }
        else{
            // Here the tip keeps no click listener, because it was cleared above.
            tip_connect_route.setText(R.string.connect_to_wifi_first);
            tip_connect_route.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tip is only shown here, never hidden. It stays visible until setWifiSSID or onCreate
        // changes it.
        if(!XWifiManager.GetNetworkType(this).equals("WIFI")){
            tip_connect_route.setVisibility(View.VISIBLE);
            tip_connect_route.setText(R.string.connect_to_wifi_first);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // MediaPlayer.stop throws IllegalStateException in some player states, so stop and release
        // are guarded together.
        try{
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next:

                // Configuration needs the phone itself on Wi-Fi. Otherwise the press only shows a
                // toast and nothing is saved.
                if(!XWifiManager.GetNetworkType(this).equals("WIFI")) {
                    Log.d(TAG,"Must open wifi tip here!");
                    ToastUtils.showShort(R.string.connect_to_wifi_first);
                    return;
                }

                // An empty password is accepted, as for an open network. Otherwise at least 8
                // characters are needed: "abc1234" (7) shakes the field, while "abc12345" (8)
                // proceeds.
                if(TextUtils.isEmpty(et_wifi_password.getInputString()))
                {
                    IntentNext();
                }
                else {
                    if (!TextUtils.isEmpty(et_wifi_password.getInputString()) && et_wifi_password.getInputString().length() >= 8) {
                        IntentNext();
                    } else {
                        et_wifi_password.shake();
                        ToastUtils.showShort(R.string.tip_input_wifi_pwd);
                    }
                }

                break;

            case R.id.ll_wifi_detetion:

                // Passes the entered SSID, which may be empty, to the network speed screen.
                Intent intent = new Intent(this, NetWorkSpeedActivity.class);
                intent.putExtra("wifiName",et_wifi_ssid.getInputString());
                ActivityUtils.startActivity(intent);
                break;

        }
    }

    /**
     * Both values are saved before routing, for every configuration type. A type matching none of
     * the three branches saves them and does nothing more.
     */
    private void IntentNext() {
        //save info
        GlobalData.wificfg_wifi_ssid = et_wifi_ssid.getInputString();
        GlobalData.wificfg_wifi_password = et_wifi_password.getInputString();

        if( GlobalData.wifi_config_type == GlobalData.AP_CONFIG_T)
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // AP mode continues only while the GPS or the network location provider is on.
            // Otherwise a dialog offers to open location settings.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                ActivityUtils.startActivity(ConnectPowerActivity.class);
            }
            else{
                Log.e(TAG,"location service disable!!");
                TipDialogs.showQuestionDialog(this,getString(R.string.tip)
                        ,getString(R.string.get_pos_permission),getString(R.string.open_now)
                        ,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // go to settings to open
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 0. The user returns here and must press Next again.
                                startActivityForResult(intent, 0);
                            }
                        },getString(R.string.cancel));

            }

        }
        else if (GlobalData.wifi_config_type == GlobalData.SOUND_CONFIG_T)
        {
            ActivityUtils.startActivity(ConnectPowerActivity.class);
        }
        else if (GlobalData.wifi_config_type == GlobalData.DEV_SCAN_QRCODE_T)
        {
            ActivityUtils.startActivity(ConnectPowerActivity.class);
        }
    }

    @Override
    public void OnNetStateChanged() {

        Log.d(TAG, "OnNetStateChanged connected ");

    }

    /**
     * The result goes to BaseActivity first. For request code 1001 the loop stops at the first
     * denied result, and no other action follows in either case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(1001 == requestCode)
        {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED){
                    return;
                }

            }

        }

    }
}
