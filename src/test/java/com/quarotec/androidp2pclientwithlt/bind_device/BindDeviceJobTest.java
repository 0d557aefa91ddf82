/*
 * Runs the device-binding screens one after another under Robolectric. After each click, the test
 * takes the intent the screen started, checks it, and opens the next screen from it itself,
 * instead of letting Robolectric launch activities. The full bind test creates an account in
 * IotCloud and keeps a paused Home alive, to resume it at the end. tearDown resets the singletons
 * that would otherwise outlive a test.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.BleBindDeviceWifiActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.BLEManager;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ConnectPowerActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind.PrepareEquipmentActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Binding a Wi-Fi camera: product type, Wi-Fi, power-on, the device's code, then the bind through the LT web API; Home then lists it. The Bluetooth search finds a new camera; a cable camera goes through the prepare step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindDeviceJobTest {

    /**
     * Runs after every test, because the web server, the DeviceManager and BLEManager singletons
     * and any open Home screens would otherwise carry over into the next test.
     */
    @After
    public void tearDown() {
        LtWebServer.stop();
        DeviceManager.getInstance().clear();
        BLEManager.newInstance().stopDiscoveryDevice();
        AccountJobsTest.closeHomes();
    }

    @Test
    public void wifiCameraIsBoundToTheAccount() throws Exception {
        StartRunner.setUpHost();
        // Reset before the account is created, so the bind test starts with one account and no
        // devices, which the device count of 1 after the bind depends on.
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234");
        Intent toHomeAtLogin = AccountJobsTest.login("owner@example.com", "Owner1234");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is set to connected Wi-Fi before any screen of the flow opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Home, empty, is left for the add-device screens and comes back when the bind is done
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHomeAtLogin).setup();
        AccountJobsTest.idle(2);
        // Home is paused and stopped, not destroyed, so the same instance can receive the intent
        // the bind screen sends at the end.
        home.pause().stop();
        // getNextStartedActivity removes each queued intent, so the empty loop ends once Home's
        // queue is empty.
        while (shadowOf(home.get()).getNextStartedActivity() != null) { // Home's own requests (permissions)
        }

        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        AccountJobsTest.shows(choose.getWindow().getDecorView(), R.id.ll_camera_wifi, R.id.ll_camera_double_wifi,
                R.id.ll_camera_4G_wifi, R.id.ll_camera_cable);
        choose.findViewById(R.id.ll_camera_wifi).performClick();
        // next returns the intent choose started after the click, and the test opens the following
        // screen from it.
        Intent toWifi = next(choose);
        assertEquals(WifiInfoInputActivity.class.getName(), toWifi.getComponent().getClassName());
        WifiInfoInputActivity wifi = open(WifiInfoInputActivity.class, toWifi);
        AccountJobsTest.shows(wifi.getWindow().getDecorView(), R.id.et_wifi_ssid, R.id.et_wifi_password, R.id.btn_next);
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_ssid)).setContent("home");
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_password)).setContent("wifipass1");
        wifi.findViewById(R.id.btn_next).performClick();
        Activity power = open(ConnectPowerActivity.class, next(wifi));
        AccountJobsTest.shows(power.getWindow().getDecorView(), R.id.example_image, R.id.tip1, R.id.btn_next);
        power.findViewById(R.id.btn_next).performClick();
        Activity hint = open(DeviceScanQrCodeActivity.class, next(power));
        // The hint, scan and bind screens are reached through child indexes of their content root,
        // so reordering their layouts changes which view gets clicked.
        ViewGroup page = (ViewGroup) ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        Activity scan = open(QRCodeActivity.class, next(hint));
        page = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(0)).setText("LT0002");
        page.getChildAt(1).performClick();
        Activity bind = open(BindDevFinalActivity.class, next(scan));
        page = (ViewGroup) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(2).performClick();
        Intent[] toHome = new Intent[1];
        // The array lets the lambda store the intent it polls for; the wait ends when the bind
        // screen starts an activity, and the cloud must then hold exactly one device for the
        // account.
        AccountJobsTest.await(() -> (toHome[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(1, IotCloud.get().devicesOf("owner@example.com").size());

        // the bind screen returns to that Home, which lists the new device
        home.newIntent(toHome[0]).restart().resume();
        // The device list lives in DeviceListFragment2; if several were attached, the last one
        // found would be used.
        RecyclerView list = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment2) {
                list = f.getView().findViewById(R.id.rv_device_list);
            }
        }
        // A final copy is needed because the lambda below cannot capture list, which is assigned
        // inside the loop.
        RecyclerView devices = list;
        // The list can fill after resume, so the test waits for one item before asserting.
        AccountJobsTest.await(() -> devices.getAdapter().getItemCount() == 1);
        assertEquals(1, devices.getAdapter().getItemCount());
        home.pause().stop().destroy();
    }

    @Test
    public void wifiPasswordShownAtFirstIsHiddenByTheEyeAndShownAgain() {
        StartRunner.setUpHost();
        WifiInfoInputActivity wifi = open(WifiInfoInputActivity.class, new Intent().putExtra("wifi_type", "1"));
        SjLineEdit password = wifi.findViewById(R.id.et_wifi_password);
        // With TYPE_CLASS_TEXT 0x1 and TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 0x90 this is 0x91; the
        // hidden state checked after one tap is 0x81, with TYPE_TEXT_VARIATION_PASSWORD 0x80.
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        assertEquals(shown, password.getInputEdit().getInputType());
        password.getRightIconView().performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputEdit().getInputType());
        password.getRightIconView().performClick();
        assertEquals(shown, password.getInputEdit().getInputType());
    }

    @Test
    public void passwordCrossClearsTheTypedText() {
        SjLineEdit password = new SjLineEdit(RuntimeEnvironment.getApplication())
                .initPasswordInput(R.string.hint_wifi_pwd, R.drawable.hide_pwd, R.drawable.show_pwd, false);
        password.setContent("secret12");
        // The cross is found by id inside the SjLineEdit, and the text it leaves is an empty
        // string, not null.
        password.findViewById(R.id.ivClearPwd).performClick();
        assertEquals("", password.getInputString());
    }

    @Test
    public void bleSearchFindsTheNewCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // BLE support, an enabled adapter and the location and Bluetooth permissions are all set
        // before the screen opens, so that opening it registers the scan callback used below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);

        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        // The test fakes a camera with this address; the intent extra checked at the end must
        // carry a device equal to it.
        BluetoothDevice camera = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // the Bluetooth stack reports the camera's advertisement to the running scan
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(camera, null, -50, 0));
        AccountJobsTest.idle(1);
        ListView found = choose.findViewById(R.id.lv_devices);
        // One scan result gives one row in the found-device list.
        assertEquals(1, found.getAdapter().getCount());
        // Tapping that row starts BleBindDeviceWifiActivity with the scanned device under
        // ARG_BLE_DEVICE; BluetoothDevice equality compares addresses.
        shadowOf(found).performItemClick(0);
        AccountJobsTest.idle(1);
        Intent toWifi = next(choose);
        assertEquals(BleBindDeviceWifiActivity.class.getName(), toWifi.getComponent().getClassName());
        assertEquals(camera, toWifi.getParcelableExtra("ARG_BLE_DEVICE"));
    }

    @Test
    public void cableCameraGoesThroughThePrepareStepToItsCode() {
        // CAMERA is granted before the tap, so the product screen goes straight to the prepare
        // step without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartRunner.setUpHost();
        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        choose.findViewById(R.id.ll_camera_cable).performClick();
        Activity prepare = open(PrepareEquipmentActivity.class, next(choose));
        AccountJobsTest.shows(prepare.getWindow().getDecorView(), R.id.main_toolbar_iv_left, R.id.ll_scan_add, R.id.ll_lan_search_add);
        prepare.findViewById(R.id.ll_scan_add).performClick();
        Intent toCode = next(prepare);
        assertEquals(QRCodeActivity.class.getName(), toCode.getComponent().getClassName());
        // The -1 default would appear if ARG_TYPE were missing; the scan-add path is expected to
        // send 2.
        assertEquals(2, toCode.getIntExtra("ARG_TYPE", -1));
    }

    @Test
    public void cableCameraAllowedAtTheAskGoesToThePrepareStep() {
        StartRunner.setUpHost();
        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        choose.findViewById(R.id.ll_camera_cable).performClick();
        // the user allows the camera when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand with the request code of the screen's last
        // request, because Robolectric does not call onRequestPermissionsResult itself.
        choose.onRequestPermissionsResult(shadowOf(choose).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PrepareEquipmentActivity.class.getName(), next(choose).getComponent().getClassName());
    }

    @Test
    public void lanSearchWithoutTheSearchAppStaysOnThePrepareStep() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartRunner.setUpHost();
        ChooseProductTypeActivity choose = open(ChooseProductTypeActivity.class, null);
        choose.findViewById(R.id.ll_camera_cable).performClick();
        Activity prepare = open(PrepareEquipmentActivity.class, next(choose));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on the phone answers the LAN search
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // screen must catch that and stay open, as the assertion checks.
        prepare.findViewById(R.id.ll_lan_search_add).performClick();
        assertFalse(prepare.isFinishing());
    }
}
