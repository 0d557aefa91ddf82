package com.quarotec.androidp2pclientwithlt.bind_device;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ConnectPowerActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Binding a Wi-Fi camera: product type, Wi-Fi, power-on, the device's code, then the bind through the LT web API. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceJobTest {

    @After
    public void tearDown() {
        LtWebServer.stop();
    }

    @Test
    public void wifiCameraIsBoundToTheAccount() throws Exception {
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        AccountJobsTest.useLtWebServer();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        choose.findViewById(R.id.ll_camera_wifi).performClick();
        Intent toWifi = next(choose);
        assertEquals(WifiInfoInputActivity.class.getName(), toWifi.getComponent().getClassName());
        WifiInfoInputActivity wifi = open(WifiInfoInputActivity.class, toWifi);
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_ssid)).setContent("home");
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_password)).setContent("wifipass1");
        wifi.findViewById(R.id.btn_next).performClick();
        Activity power = open(ConnectPowerActivity.class, next(wifi));
        power.findViewById(R.id.btn_next).performClick();
        Activity hint = open(DeviceScanQrCodeActivity.class, next(power));
        ViewGroup page = (ViewGroup) ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        Activity scan = open(QRCodeActivity.class, next(hint));
        page = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(0)).setText("LT0002");
        page.getChildAt(1).performClick();
        Activity bind = open(BindDevFinalActivity.class, next(scan));
        page = (ViewGroup) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(2).performClick();
        AccountJobsTest.await(() -> shadowOf(bind).getNextStartedActivity() != null || bind.isFinishing());
        assertEquals(1, IotCloud.get().devicesOf("owner@example.com").size());
    }
}
