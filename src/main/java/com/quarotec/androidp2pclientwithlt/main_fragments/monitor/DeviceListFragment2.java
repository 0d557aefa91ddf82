/*
 * Loads the account's bindings from the cloud into the shared DeviceManager, then builds adapter
 * rows from its main devices and a strip of group tabs. loadDevices, showGroup and the events all
 * end in showDevices, which rebuilds infoList and shownDevices together, so one row position
 * indexes both. A full reload runs on pull-down, on resume when a GlobalData flag is set, and on
 * share or unbind events; property and group events only redraw. Row clicks turn the adapter's
 * button code into a screen or an action.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.blankj.utilcode.util.ToastUtils;
import com.quarotec.androidp2pclientwithlt.CommonLoginProcess;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.fragment.BaseFragment;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.LTShareUserActivity;
import com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home screen's device tab: the account's devices, from the cloud's binding list and the LT login, as
 * HomeDeviceListAdapter2 rows. A row opens the live view (a 4G card not yet active: the card's
 * page); its buttons open the device's settings, sharing and cloud page, pin it to the top, or arm
 * or disarm it. Pull down to reload; with no device, a button leads to
 * adding one. A strip above the rows chooses the group shown ("全部设备" or one of the account's
 * groups, LTUserClient.groupList); a control beside it opens the group management.
 */
public class DeviceListFragment2 extends BaseFragment implements HomeDeviceListAdapter2.OnClickListener {
    public static final String TAG = "DeviceListFragment2";

    /** Told the group name the list shows ("全部设备" all). */
    public interface OnResultListener {
        void onResult(String name);
    }

    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private LinearLayout groupTabs;
    private String groupName;
    private HomeDeviceListAdapter2 adapter;
    /**
     * Copy-on-write: an iterator sees the list as it was when iteration began, even while
     * showDevices clears and refills it.
     */
    private final CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> infoList = new CopyOnWriteArrayList<>();
    /**
     * Kept in the same order as infoList; onItemClick's pos indexes this list, so both must be
     * rebuilt together.
     */
    private final ArrayList<DeviceManager.Device> shownDevices = new ArrayList<>();
    /**
     * Set only when the host activity implements OnResultListener; otherwise the shown group is
     * not reported.
     */
    private OnResultListener onResultListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnResultListener) {
            onResultListener = (OnResultListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws.
        immersion((BaseActivity) getActivity(), view, true);
        refreshLayout = view.findViewById(R.id.srl_device_list);
        emptyView = view.findViewById(R.id.ll_empty_device);
        RecyclerView recyclerView = view.findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Receives the same infoList instance that showDevices later refills.
        adapter = new HomeDeviceListAdapter2(getContext(), HomeDeviceListAdapter2.ITEM_TYPE_LARGE, infoList, this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Pull-down runs the same loadDevices as the first load; both network callbacks stop the
        // spinner.
        refreshLayout.setOnRefreshListener(this::loadDevices);
        // The empty view's button and the add icon open the same product chooser.
        View.OnClickListener addDevice = v -> startActivity(new Intent(getContext(), ChooseProductTypeActivity.class));
        view.findViewById(R.id.btn_add_device).setOnClickListener(addDevice);
        view.findViewById(R.id.iv_add_device).setOnClickListener(addDevice);
        groupTabs = view.findViewById(R.id.ll_group_tabs);
        view.findViewById(R.id.tv_group_manage).setOnClickListener(v -> startActivity(new Intent(getContext(), GroupManagerActivity.class)));
        // Registered with the view and unregistered in onDestroyView, so events arrive only while
        // the views that Event updates exist.
        EventBus.getDefault().register(this);
        // Builds the tabs and shows whatever DeviceManager already holds before the cloud answers.
        showGroup(getString(R.string.all_devices));
        loadDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either flag, if set since the last load, triggers one reload; loadDevices clears both.
        if (GlobalData.refresh_device_list_mark || GlobalData.reload_device_list_mark) {
            loadDevices();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Asks the cloud for the account's devices and puts them into DeviceManager. */
    private void loadDevices() {
        // Cleared before the request, so a flag set while the request is in flight causes another
        // load on the next resume.
        GlobalData.refresh_device_list_mark = false;
        GlobalData.reload_device_list_mark = false;
        Map<String, Object> params = new HashMap<>();
        // Only the first page is requested, with up to 100 bindings.
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("accessToken", GlobalData.loginAccessToken);
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/listBindingByAccount")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.w(TAG, "listBindingByAccount failed: " + e.getMessage());
                // On failure DeviceManager and the rows stay as they were; only the spinner stops.
                runOnUi(() -> refreshLayout.setRefreshing(false));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Filled on the callback's thread and only read afterwards, inside the runnable
                // posted to the UI thread.
                final List<AliDeviceInfo> list = new ArrayList<>();
                // The reply's data is parsed and its inner "data" string is read as an
                // AliDeviceInfo array; any other reply leaves list empty.
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null) {
                    JSONObject data = JSON.parseObject(ioTResponse.getData().toString());
                    list.addAll(JSON.parseArray(data.getString("data"), AliDeviceInfo.class));
                } else {
                    Log.w(TAG, "listBindingByAccount: " + ioTResponse.getCode() + " " + ioTResponse.getMessage());
                }
                runOnUi(() -> {
                    refreshLayout.setRefreshing(false);
                    // Only a 200 reply changes DeviceManager, so a failed request cannot clear
                    // devices through checkAndRemoveNonExist.
                    if (ioTResponse.getCode() == 200) {
                        DeviceManager manager = DeviceManager.getInstance();
                        for (AliDeviceInfo info : list) {
                            // addDevice returns the Device, and UpdateParams is called on it for
                            // each binding.
                            manager.addDevice(info.getIotId(), info.getNickName(), info.getProductKey(), info.getDeviceName(),
                                    info.getNodeType(), info, true).UpdateParams(); // its properties: model, caps, versions
                        }
                        // After the adds, devices missing from list are dropped, and the main and
                        // IPC lists are cut down to what is left in allDevices.
                        manager.checkAndRemoveNonExist(list);
                        manager.allMainDevices.retainAll(manager.allDevices);
                        manager.allIpcDevices.retainAll(manager.allDevices);
                        showDevices();
                        CommonLoginProcess.loginLt(); // the LT devices, which the binding list leaves out
                    }
                });
            }
        });
    }

    /**
     * Posts r to the main thread and runs it only if the fragment is still added, so a network
     * reply that comes after leaving does nothing; with no activity, r is dropped.
     */
    private void runOnUi(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (isAdded()) {
                    r.run();
                }
            });
        }
    }

    /** Rebuilds the strip ("全部设备" and the account's groups, name marked) and shows the rows of group name. */
    private void showGroup(String name) {
        List<String> names = new ArrayList<>();
        // The all-devices tab always comes first, followed by LTUserClient.groupList in its own
        // order.
        names.add(getString(R.string.all_devices));
        names.addAll(LTUserClient.groupList);
        // A name that is no longer in the list, such as a group deleted before event 66577, falls
        // back to the first entry, all devices.
        groupName = names.contains(name) ? name : names.get(0);
        groupTabs.removeAllViews();
        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (String title : names) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(title.equals(groupName) ? Color.BLACK : Color.GRAY);
            // Each tab click rebuilds the whole strip, which recolours the selection.
            tab.setOnClickListener(v -> showGroup(title));
            groupTabs.addView(tab);
        }
        showDevices();
    }

    /** Fills the rows from DeviceManager's main devices; those of groupName show. */
    private void showDevices() {
        shownDevices.clear();
        // Every main device goes in; groupName goes to the adapter together with the rows in
        // setData.
        shownDevices.addAll(DeviceManager.getInstance().getAllMainDevices());
        infoList.clear();
        for (DeviceManager.Device device : shownDevices) {
            infoList.add(toInfo(device));
        }
        adapter.setData(groupName, infoList);
        // The empty view depends on all main devices, not on the selected group, so an empty group
        // does not show it.
        emptyView.setVisibility(shownDevices.isEmpty() ? View.VISIBLE : View.GONE);
        if (onResultListener != null) {
            // Reported on every redraw, not only when the group changes.
            onResultListener.onResult(groupName);
        }
    }

    /**
     * Copies device fields into a new row object; uid fills both uid and iotId, and a null
     * thumbnail path becomes an empty string.
     */
    private static HomeDeviceListAdapter2.DeviceInfo toInfo(DeviceManager.Device device) {
        HomeDeviceListAdapter2.DeviceInfo info = new HomeDeviceListAdapter2.DeviceInfo();
        info.uid = device.uid;
        info.iotId = device.uid;
        info.username = device.username;
        info.password = device.password;
        info.title = device.titleName;
        info.groupTitle = device.groupTitle;
        info.loginState = device.loginState;
        // Online only when loginState equals STATE_DEVICE_ONLINE; every other state counts as
        // offline.
        info.isOnline = device.loginState == DeviceManager.Device.STATE_DEVICE_ONLINE;
        info.isNVR = device.isNVR;
        info.isGunBall = device.isGunBall;
        info.devType = device.devType;
        info.channelNum = device.channel_num;
        info.iccid = device.iccid;
        info.supprotG4 = device.support4G;
        info.netWorkType = device.netWorkType;
        info.sharedByOther = device.sharedByOther;
        info.share_support = device.share_support;
        // The row holds the same sub-device list reference as the device.
        info.subDevicesList = device.subDevicesList;
        info.thumbnailPath = device.thumbnailPath == null ? "" : device.thumbnailPath;
        info.isActiveG4 = device.isActiveG4;
        info.devOfflineTime = device.devOfflineTime;
        info.isFirmWareUpgrade = device.isFirmWareUpgrade;
        return info;
    }

    @Override
    public void onItemClick(View v, int pos, int index) {
        // Positions outside shownDevices are ignored.
        if (pos < 0 || pos >= shownDevices.size()) {
            return;
        }
        DeviceManager.Device device = shownDevices.get(pos);
        // index is the button code the adapter reports along with the position.
        switch (index) {
            case 101: {
                // LT devices (devType other than 1) are shared through the LT web API.
                if (device.devType != DeviceManager.Device.DEVICE_TYPE_A_LI) {
                    LTShareUserActivity.startActivity(getContext(), device.uid);
                    break;
                }
                // Cloud devices (type 1) open the sharing manager, with the uid passed as ARG_GID.
                Intent intent = new Intent(getContext(), DeviceSharingManageActivity.class);
                intent.putExtra(DeviceSharingManageActivity.ARG_GID, device.uid);
                startActivity(intent);
                break;
            }
            case 102:
                DeviceSettingsActivity.startActivity(getContext(), device, 0);
                break;
            case 107:
                // After pinning, showDevices rereads DeviceManager's main devices.
                DeviceManager.getInstance().PinToTopDev(device.uid);
                showDevices();
                break;
            case 104: {
                // Asks first, as the live screen's arm button does, then arms (MonitoringMode 0, the
                // row's armed icon) or disarms (1); the stored mode is what the row's icon reads.
                boolean armed = DevicePreferences.getInt(getContext(), device.uid, "MonitoringMode", -1) == 0;
                TipDialogs.showQuestionDialog(getContext(), getString(R.string.tip), getString(armed ? R.string.send_removel_cmd : R.string.send_deploy_cmd),
                        getString(R.string.ok), (dialog, which) -> new CommonDeviceHelper(getContext(), device).setMonitoringMode(armed ? 1 : 0,
                                (success, resp) -> runOnUi(() -> {
                                    if (success) {
                                        // The mode is stored only on success, so a failed request
                                        // leaves the row's icon as it was.
                                        device.monitoringMode = armed ? 1 : 0;
                                        DevicePreferences.saveInt(getContext(), device.uid, "MonitoringMode", device.monitoringMode);
                                        showDevices();
                                    }
                                    // One toast covers every outcome: removal success, deploy
                                    // success, or a general failure.
                                    ToastUtils.showShort(success ? (armed ? R.string.removal_success : R.string.deploy_success) : R.string.setting_change_fail);
                                })), getString(R.string.cancel));
                break;
            }
            case 103:
                // The cloud button: the device's cloud storage page, as its live screen opens it.
                LivePlayerActivity.IntentCloudMall(getContext(), device);
                break;
            case 108:
                // A 4G device whose card is not active: the card's 4G page; until the device answers,
                // the card it reported last, as the live screen does.
                LivePlayerActivity.IntentG4Mall(getContext(), device, TextUtils.isEmpty(device.iccid)
                        ? DevicePreferences.getString(getContext(), device.uid, "iccid_g4") : device.iccid);
                break;
            default:
                // -1, -99 and 106 are the row itself, 0.. an NVR channel. A gun-ball pair plays on its
                // two-channel screen, another NVR on the four-channel one, the rest on the live player.
                if (device.isGunBall) {
                    // Gun-ball is checked before NVR, so a device with both flags opens the paired
                    // screen.
                    Intent intent = new Intent(getContext(), P2pRealplayGunBallActivity.class);
                    intent.putExtra("ARG_PLAY_TITLE", device.titleName);
                    intent.putExtra("ARG_SERIAL_ID", device.uid);
                    intent.putExtra("ARG_PLAY_USERNAME", device.username);
                    intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                    intent.putExtra("ARG_IS_NVR", device.isNVR);
                    intent.putExtra("ARG_DEVICE_ISONLINE", device.isOnline());
                    intent.putExtra("ARG_PLATFROM", device.devType);
                    intent.putExtra("ARG_SYNC", true); // the two lenses play as one pair
                    startActivity(intent);
                } else if (device.isNVR) {
                    // Passes a copy of shownDevices with pos, so later redraws here don't change
                    // the player's list.
                    P2pIPCRealplayDfourZeroActivity.startActivity(getContext(), new ArrayList<>(shownDevices), pos);
                } else {
                    LivePlayerActivity.startActivity(getContext(), new ArrayList<>(shownDevices), pos);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // 66308: a device was shared to this account; 66576: a device was unbound; 8195: device
        // properties changed; 66577: the groups changed.
        if (msg._msg_type == 66308 || msg._msg_type == 66576) {
            loadDevices();
        } else if (msg._msg_type == 8195) {
            showDevices();
        } else if (msg._msg_type == 66577) {
            // Keeps the current selection when that group still exists.
            showGroup(groupName);
        }
    }
}
