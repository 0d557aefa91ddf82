/*
 * Searches the local network for cameras for six seconds, passes each found entry with a usable IP
 * to the shared LanDeviceManager, which logs it in, and rebuilds the rows from that manager's
 * list. Rows are rebuilt on each search hit, when the search timer ends and when a login-state
 * event arrives, so login handles and online states show as they change. Pull-to-refresh restarts
 * the search; tapping an online row opens the live player for its uid.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.LanDevicePreviewAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.SearchIPCEngine;

/**
 * Lists the cameras found on the local network (LanDeviceManager's devices), logs each one in,
 * and opens the live view of the one tapped.
 */
public class LanDeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "LanDeviceListActivity";
    /**
     * Length of one search; when it ends the timer stops the engine and the refresh spinner.
     */
    private static final long SEARCH_TIME_MS = 6000;

    /**
     * One row of the list. checked is -1 here, so the row shows no check mark.
     */
    public static class LanDevice {
        public String uid = "";
        public String osd = "";
        public String ipaddr = "";
        public boolean isLogin = false;
        public boolean isOnline = false;
        public int checked = -1;
    }

    private SwipeRefreshLayout ptr_frame_layout;
    /**
     * Rows are copies built from the manager's devices; the adapter is given this same list.
     */
    private final List<LanDevice> mRows = new ArrayList<>();
    private LanDevicePreviewAdapter mAdapter;
    private SearchIPCEngine mSearchEngine;
    private Timer mSearchTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_device_list);
        // Lets Event receive the login-state posts; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        main_toolbar_iv_left.setOnClickListener(this);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.local_connection);

        ListView device_listview = findViewById(R.id.device_list);
        device_listview.setEmptyView(findViewById(R.id.empty_view));
        mAdapter = new LanDevicePreviewAdapter(this, mRows);
        device_listview.setAdapter(mAdapter);
        device_listview.setOnItemClickListener(this);

        ptr_frame_layout = findViewById(R.id.ptr_frame_layout);
        ptr_frame_layout.setOnRefreshListener(this::searchDevices);

        // Shows devices the manager already holds before the new search adds any.
        refreshRows();
        searchDevices();
    }

    void searchDevices() {
        // The previous engine and timer are torn down first, so a refresh never leaves two of
        // either running.
        stopSearch();
        ptr_frame_layout.setRefreshing(true);
        mSearchEngine = SearchIPCEngine.newInstance(this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY ipc_entry) {
                String ip = ipc_entry.getLanCfg().getIPAddress();
                // Entries without a usable LAN address cannot be logged into.
                if (TextUtils.isEmpty(ip) || ip.equals("0.0.0.0")) {
                    return;
                }
                DeviceManager.Device device = new DeviceManager.Device(true);
                device.uid = ipc_entry.getP2PID();
                device.SerialID = ipc_entry.getIpc_sn();
                device.titleName = ip;
                device.osdTitleName = ip;
                // The first account the camera reports supplies the login; with none, or with an
                // empty user name, the stored LAN default account is used.
                if (ipc_entry.getUserCfg().getCount() > 0) {
                    NetSDK_UserAccount account = ipc_entry.getUserCfg().getAccounts()[0];
                    device.username = account.getUserName();
                    device.password = account.getPassword();
                }
                if (TextUtils.isEmpty(device.username)) {
                    PreferencesStore.CLanUserDefaultConfig config = PreferencesStore.GetLanUserDefaultConfig(LanDeviceListActivity.this);
                    device.username = config.username;
                    device.password = config.password;
                }
                // addDevice keeps a logged-in device with the same uid and IP, otherwise replaces
                // it and logs the new entry in.
                LanDeviceManager.getInstance().addDevice(device);
                // The list and adapter are changed only on the main thread.
                runOnUiThread(() -> refreshRows());
            }
        });
        mSearchEngine.startSearch();
        mSearchTimer = new Timer();
        // java.util.Timer runs its task on its own thread, so the stop and the UI updates are
        // posted back to the main thread.
        mSearchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    stopSearch();
                    ptr_frame_layout.setRefreshing(false);
                    refreshRows();
                });
            }
        }, SEARCH_TIME_MS);
    }

    void stopSearch() {
        // Cancelling the timer keeps a pending timeout from ending a newer search.
        if (mSearchTimer != null) {
            mSearchTimer.cancel();
            mSearchTimer = null;
        }
        if (mSearchEngine != null) {
            mSearchEngine.stopSearch();
            // Each engine is stopped and released, and a later search creates a new one.
            mSearchEngine.release();
            mSearchEngine = null;
        }
    }

    void refreshRows() {
        mRows.clear();
        for (DeviceManager.Device device : LanDeviceManager.getInstance().lanDeviceList) {
            LanDevice row = new LanDevice();
            row.uid = device.uid;
            row.osd = device.osdTitleName;
            row.ipaddr = device.titleName;
            // isLogin only means a login handle exists, while isOnline follows the state the
            // manager sets from the agent's login reports, so a row can hold a handle yet be
            // offline.
            row.isLogin = device.lanUserHandle != 0;
            row.isOnline = device.loginState == DeviceManager.Device.STATE_DEVICE_ONLINE;
            mRows.add(row);
        }
        mAdapter.setData(mRows);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // 65537: a device's login state changed
        if (msg._msg_type == 65537) {
            refreshRows();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanDevice row = mRows.get(position);
        // Only online rows open the player; others just show a toast.
        if (!row.isOnline) {
            ToastUtils.showShort(R.string.lan_dev_offline);
            return;
        }
        Intent intent = new Intent(this, LanDeviceRealplayerActivity.class);
        intent.putExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID, row.uid);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the search also cancels the timer, so no timeout task touches this screen's
        // views afterwards.
        stopSearch();
        EventBus.getDefault().unregister(this);
    }
}
