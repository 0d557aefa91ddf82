/*
 * Shows a device's reported position on an AMap map and lists its recent locations. Callers open
 * the screen through startActivity, and onCreate reads its intent extras before loadData runs.
 * loadData parses the passed latitude and longitude and waits for the map's loaded callback. Then
 * showDeviceLocation draws a marker and a radius circle, and zoomToCircle fits the camera to them.
 * Alongside this, loadData asks CwUserClient for the device's last locations and hands the list to
 * LocationPushAdapter on the UI thread. onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy are forwarded to the MapView.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.adapter.LocationPushAdapter;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.DeviceLastLocation;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.LocationInfoRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.LocationRequestModel;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

/**
 * 设备位置
 */
public class DeviceLocationActivity extends AppCompatActivity {
    public static final String TAG = DeviceLocationActivity.class.getSimpleName();
    /**
     * Intent extra keys shared by startActivity, which writes them, and onCreate, which reads
     * them; changing a key on one side only leaves the matching field null.
     */
    private static final String intent_key_device_address = "device_address";
    private static final String intent_key_device = "device";
    //设备的uid
    private static final String intent_key_device_uid = "intent_key_device_uid";
    //导航到设备位置界面
    public static void startActivity(Context context, String deviceAddress, LocationInfoRsp locationRsp, String deviceUid) {
        // The three extras are read back in onCreate under the same keys; locationRsp is read with
        // getSerializableExtra, so it must travel as a Serializable.
        Intent intent = new Intent(context, DeviceLocationActivity.class);
        intent.putExtra(intent_key_device_address, deviceAddress);
        intent.putExtra(intent_key_device, locationRsp);
        intent.putExtra(intent_key_device_uid, deviceUid);
        context.startActivity(intent);
    }
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    //设备圆点
    private Marker mDeviceMarker;
    //设备圆点范围
    private Circle mDeviceCircle;
    //地址
    private String address;
    private String addRess;
    private String addTime;
    //经纬度
    private LatLng latLng;
    private String uid;
    private LocationInfoRsp locationInfo;
    private DeviceManager.Device device;
    /**
     * Circle radius in meters; it is 0 when the response carries none.
     */
    private Integer radius;
    private boolean isMapLoaded = false;
    private AMap mAMap;//地图管理类
    private Typeface mIconfont;
    private LocationPushAdapter locationPushAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_location);
        ButterKnife.bind(this);
        // The MapView must get onCreate with the saved state before loadData calls getMap.
        map.onCreate(savedInstanceState);
        locationInfo = (LocationInfoRsp) getIntent().getSerializableExtra(intent_key_device);
        addRess = getIntent().getStringExtra(intent_key_device_address);
        uid = getIntent().getStringExtra(intent_key_device_uid);
        // Device found by the uid extra; loadData reads its type, credentials and title to build
        // and label the history request.
        device = DeviceManager.getInstance().findDeviceFromUid(uid);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // The icon font lets the toolbar buttons render glyphs from string resources such as
        // icon_back.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
         main_toolbar_iv_left.setText(R.string.icon_back);
         toolbar_title.setText("设备位置");
        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // The adapter is attached before loadData so that the history callback has a list to
         // submit to.
         locationPushAdapter = new LocationPushAdapter();
        recyclerView.setAdapter(locationPushAdapter);
        loadData();
    }

    private void loadData() {
        // The map is configured only once; zoomBy(6) gives a starting zoom that zoomToCircle
        // replaces after the device is drawn.
        if (mAMap == null) {
            mAMap = map.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.moveCamera(CameraUpdateFactory.zoomBy(6));
            setUpMap();
        }
        // Without a location response no map-loaded listener is set, so no device marker is drawn;
        // the history request below still runs.
        if (locationInfo != null) {
            String latStr = locationInfo.getLat();
            String lonStr = locationInfo.getLon();
            double lat = 0;
            double lon = 0;
            boolean locationValid = true;
            // Parsing fails on non-numeric text (NumberFormatException) or on a null field
            // (Double.parseDouble throws NullPointerException). Either case leaves latLng null and
            // shows a toast instead of a marker.
            try {
                lat = Double.parseDouble(latStr);
                lon = Double.parseDouble(lonStr);
            } catch (NumberFormatException | NullPointerException ex) {
                locationValid = false;
                Log.w(TAG, "invalid device location, lat=" + latStr + " lon=" + lonStr);
                ToastUtil.showShort("暂未获取到设备位置");
            }
            latLng = locationValid ? new LatLng(lat, lon) : null;
            // A missing radius becomes 0, which draws a zero-size circle and collapses the camera
            // box in zoomToCircle to a point.
            radius = locationInfo.getRadius() == null ? 0 : locationInfo.getRadius().intValue();

            Log.d(TAG, "getLocationSuccess: --------------->setOnMapLoadedListener--->" + latLng + ",thread=" + Thread.currentThread().getName() + ";mAmap=" + mAMap);
            // Drawing waits for the map's loaded callback, which reads the latLng and radius
            // fields set just above and the address from the response.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    isMapLoaded = true;
                    Log.d(TAG, "onGranted: --------------->setOnMapLoadedListener--->" + latLng + ",thread=" + Thread.currentThread().getName());
                    if (latLng != null) {
                        address = locationInfo.getAddress();
                        showDeviceLocation(latLng, address, radius);
                    }
                }
            });
        }
        //获取设备最近位置列表
        LocationRequestModel requestModel = new LocationRequestModel();
        // Devices with devType 1 are identified by password and username joined with '@', so
        // fields p and u give "p@u"; every other type uses the uid.
        if (device.devType == 1) {
            requestModel.setDevNo(device.password + "@" + device.username);
        } else {
            requestModel.setDevNo(device.uid);
        }
        PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
        // The in-memory open id wins, and the stored login info is used only when it is null or
        // empty; the token always comes from the stored login info.
        String aiotOpenId = GlobalData.openId;
        if (TextUtils.isEmpty(aiotOpenId)) {
            aiotOpenId = loginAiotInfo.aiotOpenId;
        }
        String aiotToken = loginAiotInfo.aiotToken;
        requestModel.setUa(aiotOpenId);
        requestModel.setToken(aiotToken);
        requestModel.setType(1);
        // The list update changes views, so it is posted with runOnUiThread, which runs it at once
        // if the callback is already on the UI thread.
        CwUserClient.getInstance().getDeviceLastLocation(requestModel, new CwUserClient.CallbackGetDeviceLocation() {
            @Override
            public void callLocationInfo(boolean state, DeviceLastLocation locationInfo, int errorCode, String msg) {
                // Only a successful response with a non-null list replaces the adapter contents
                // and hides the empty text. On failure the list and empty text stay as they were,
                // and the error is logged.
                if (state && locationInfo != null && locationInfo.getList()!=null) {
                    List list = locationInfo.getList();
                    locationPushAdapter.setDeviceName(device.titleName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locationPushAdapter.submitList(list);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.w(TAG, "getDeviceLastLocation failed, state=" + state + ",error=" + errorCode + ",msg=" + msg);
                }
            }
        });
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The locator icon gets a fully transparent accuracy stroke and fill, so no accuracy
        // circle appears. The location layer itself stays disabled, so the user's own position is
        // not shown.
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        //定位的小图标，自定义为一张图片
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.baseline_live_help_24));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));  //边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(1);
    }

    /**
     * 显示设备位置
     *
     * @param latLng  设备位置
     * @param address 设备地址
     * @param radius  范围半径（米）
     */
    private void showDeviceLocation(LatLng latLng, String address, int radius) {
        Log.d(TAG, "showDeviceLocation: ===" + latLng + ",address=" + address + ",radius=" + radius);
        // A coordinate of exactly 0 on either axis counts as no fix, so a point on the equator or
        // the prime meridian shows the toast instead of a marker.
        if (latLng.latitude != 0 && latLng.longitude != 0) {
            // The previous marker and circle are removed first, so repeated calls leave only one
            // of each on the map.
            if (mDeviceMarker != null) {
                mDeviceMarker.remove();
            }
            if (mDeviceCircle != null) {
                mDeviceCircle.remove();
            }
            mDeviceMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.camera_default)));
            // The circle has a 2 px blue outline and a fill of the same blue at alpha 0x22, about
            // 13% opacity.
            mDeviceCircle = mAMap.addCircle(new CircleOptions().center(latLng)
                    .radius(radius)
                    .strokeWidth(2)
                    .strokeColor(Color.parseColor("#4A90E2"))
                    .fillColor(Color.parseColor("#224A90E2")));
            zoomToCircle(latLng, radius);
        } else {
            ToastUtil.showShort("暂未获取到设备位置");
        }
    }

    /**
     * Builds a box around the circle and animates the camera to fit it. dLat turns meters into
     * degrees using the equatorial radius: 1000 m gives 1000 / 6378137 * 57.2958 ≈ 0.00898°. dLng
     * widens this by 1/cos(latitude) because meridians converge: at latitude 60° cos is 0.5, so
     * dLng ≈ 0.01797°. A radius of 0 collapses the box to the center point.
     */
    private void zoomToCircle(LatLng center, double radiusMeters) {
        double EARTH_RADIUS = 6378137;
        double lat = center.latitude;
        double lng = center.longitude;

        double dLat = (radiusMeters / EARTH_RADIUS) * (180 / Math.PI);
        double dLng = dLat / Math.cos(lat * Math.PI / 180);

        LatLng southwest = new LatLng(lat - dLat, lng - dLng);
        LatLng northeast = new LatLng(lat + dLat, lng + dLng);

        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120)); // 120 是 padding
    }

    /**
     * The remaining lifecycle callbacks are forwarded to the MapView so it can resume, pause, save
     * its state and release its resources together with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }
}
