/*
 * Finds cameras on the local network, logs into each one, and lets the user upgrade the firmware
 * of the checked online devices with a .bin file. searchDevices runs a 6000 ms window. In that
 * window a SearchIPCEngine fills device_list and a worker thread scans external storage for
 * firmware files, and then the list is bound on the UI thread. The start button calls
 * FunclibAgent.Upgrade for checked devices and then starts a second search engine that compares
 * firmware versions. EventBus messages 65537 and 65538 carry online and progress results into
 * Event on the main thread, which unlocks the screen once no device is still in flight.
 * device_list, isInUpgradeState and mUpgrdeFirmwarePath are shared by all these steps.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.UpgradeDeviceListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogConfigs;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanUpgradeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "LanUpgradeActivity";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.device_list)
    ListView device_listview;
    @BindView(R.id.btn_select)
    StateButton btn_select;
    @BindView(R.id.tip_text)
    TextView tip_text;
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    /**
     * Loaded in onCreate and applied to both toolbar buttons, whose texts are icon glyph string
     * resources.
     */
    Typeface mIconfont;
    /**
     * Wraps device_list directly, so changes to the list or its elements show after
     * notifyDataSetChanged. It is attached to the list view only when a search window ends.
     */
    UpgradeDeviceListAdapter mAdaptor;
    /**
     * Written by the search callback under its own lock and read on the UI thread. Background
     * threads read it through snapshotDevices, which copies it under the same lock. A refresh
     * never clears it, so devices persist across searches.
     */
    List<LanUpgradeDevice> device_list = new LinkedList<>();
    /**
     * Selects the role of btn_select: if this path names an existing file the button starts the
     * upgrade, otherwise it opens firmware selection. It is set to null once every device has
     * settled.
     */
    String mUpgrdeFirmwarePath = "";
    /**
     * Filled by searchFile and then sorted oldest-modified first. The bottom menu shows these
     * entries at positions 1..n, so menu index i maps to entry i-1.
     */
    List<String> availableFirmwarePathList = new LinkedList<>();
    /**
     * Becomes true when at least one Upgrade call returns 0 and is cleared by Event when no device
     * is in flight. While it is true, back asks for confirmation, item taps are ignored and swipe
     * refresh is disabled.
     */
    boolean isInUpgradeState = false;

    /**
     * Non-null only between startCheckUpgradeSearchEngine and stopCheckUpgradeSearchEngine.
     */
    SearchIPCEngine mCheckUpradeProcEngine;

    /**
     * Per-device record shared between the list adapter, the SDK calls and the event handler.
     * Events find a record by matching lUser, and the search callbacks find it by matching sn_str,
     * ignoring case.
     */
    public static class LanUpgradeDevice {
        /**
         * Login handle returned by LoginDev. 0 means no session, and logouts skip such devices.
         */
        public long lUser = 0;
        public String ipaddr = "";
        public String sn_str = "";
        public String username = "";
        public String password = "";
        /**
         * Changed only by message 65537. onItemClick lets the user check only devices where it is
         * true.
         */
        public boolean isOnline = false;
        public boolean checked = false;
        //升级的状态
        public int upgradeProgress = 0;
        public String firmwareShowStr = "";
        /**
         * The version reported at discovery. The check search compares against it and overwrites
         * it when it differs.
         */
        public String oldFirmwareVer = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_upgrade);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(LanUpgradeActivity.this);
        EventBus.getDefault().register(LanUpgradeActivity.this);
        mIconfont = Typeface.createFromAsset(getAssets(),
                P2PDefines.ALIBABA_ICON_FONT_PATH);
        //动态申请权限
        PermissionUtils.dynamicReadPermission(this);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setText(R.string.icon_answer1);
        main_toolbar_iv_right.setOnClickListener(this);
        toolbar_title.setText(R.string.upgrade_firmware);
        // The adapter gets the live list, and the clears below empty that same list object, so the
        // adapter still points at it.
        mAdaptor = new UpgradeDeviceListAdapter(LanUpgradeActivity.this, device_list);
        device_list.clear();
        availableFirmwarePathList.clear();
        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchDevices();
            }
        });
        // The first search starts right away, and the spinner shows until its 6000 ms window ends.
        searchDevices();
        btn_select.setText(R.string.select_firmware);
        btn_select.setOnClickListener(this);
        RelativeLayout empty_view = findViewById(R.id.empty_view);
        // The empty view shows while no adapter is set or the list has no rows.
        device_listview.setEmptyView(empty_view);
    }

    /**
     * Each call creates its own engine and file-scan thread, and a Timer then ends both after 6000
     * ms. Devices are added and logged in one by one as they are found. The list view is bound and
     * the firmware list sorted only after that window.
     */
    void searchDevices() {
        ptr_frame_layout.setRefreshing(true);
        //搜索局域网内所有的可更新的设备
        SearchIPCEngine mSearchEngine = SearchIPCEngine.newInstance(LanUpgradeActivity.this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY ipc_interface) {
                // A serial already in device_list, from this window or an earlier refresh, ends
                // the callback. A refresh therefore adds only new devices and does not log in
                // existing ones again.
                for (LanUpgradeDevice tmp : device_list) {
                    if (tmp.sn_str.equalsIgnoreCase(ipc_interface.getIpc_sn())) {
                        return;
                    }
                }
                LanUpgradeDevice newDevice = new LanUpgradeDevice();
                newDevice.ipaddr = ipc_interface.getLanCfg().getIPAddress();
                newDevice.sn_str = ipc_interface.getIpc_sn();
                newDevice.oldFirmwareVer = ipc_interface.getVERSION();
                newDevice.firmwareShowStr = ParseFirmwareShortName(newDevice.oldFirmwareVer);
                // The first account reported by the device is used. If there is none, or its name
                // is empty, the stored default account below takes its place.
                if (ipc_interface.getUserCfg().getCount() > 0) {
                    NetSDK_UserAccount firstAccount = ipc_interface.getUserCfg().getAccounts()[0];
                    newDevice.username = firstAccount.getUserName();
                    newDevice.password = firstAccount.getPassword();
                }
                //设置默认用户名密码
                if (TextUtils.isEmpty(newDevice.username)) {
                    PreferencesStore.CLanUserDefaultConfig config = PreferencesStore.GetLanUserDefaultConfig(LanUpgradeActivity.this);
                    newDevice.username = config.username;
                    newDevice.password = config.password;
                }
                Log.d(TAG, newDevice.sn_str + " set username:" + newDevice.username);
                // The add takes the same lock as snapshotDevices, so a background copy never sees
                // the list mid-change.
                synchronized (device_list) {
                    device_list.add(newDevice);
                }
                // The device is already in the list while LoginDev runs, so lUser stays 0 until
                // the call returns. A returned 0 leaves the device without a session.
                newDevice.lUser = FunclibAgent.getInstance().LoginDev(
                        newDevice.ipaddr, LanDeviceManager.LAN_DEVICE_PORT, newDevice.username, newDevice.password);
            }
        });
        //搜索本地的固件文件
        Thread searchFileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Results go straight into availableFirmwarePathList, which searchFile also
                    // uses to skip duplicates. Because of that check, repeated refreshes do not
                    // add the same path twice.
                    searchFile(availableFirmwarePathList, ".bin", Environment.getExternalStorageDirectory().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchFileThread.start();
        mSearchEngine.startSearch();
        // Interrupting first makes searchFile's isInterrupted checks end the directory walk. join
        // then waits for it to finish, so the list is complete before it is sorted on the UI
        // thread.
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                searchFileThread.interrupt();
                mSearchEngine.stopSearch();
                mSearchEngine.release();
                try {
                    searchFileThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is set again after every search, and the item-click listener
                        // is attached only from the first finished search on.
                        device_listview.setAdapter(mAdaptor);
                        mAdaptor.notifyDataSetChanged();
                        device_listview.setOnItemClickListener(LanUpgradeActivity.this);
                        ptr_frame_layout.setRefreshing(false);
                        // Orders by last-modified time, ascending. For times 200, 100 and 100, the
                        // two files at 100 come first in their existing order, because
                        // Collections.sort is stable, and the file at 200 comes last.
                        Collections.sort(availableFirmwarePathList, new Comparator<String>() {
                            @Override
                            public int compare(String lhs, String rhs) {
                                long date0 = FileUtils.getFileLastModified(lhs);
                                long date1 = FileUtils.getFileLastModified(rhs);
                                if (date0 > date1) {
                                    return 1;
                                }
                                if (date0 == date1) {
                                    return 0;
                                }
                                return -1;
                            }
                        });
                    }
                });
            }
        }, 6000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCheckUpgradeSearchEngine();
        final List<LanUpgradeDevice> loggedDevices = snapshotDevices();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LanUpgradeDevice tmp : loggedDevices) {
                    if (tmp.lUser != 0) {
                        FunclibAgent.getInstance().LogOutDev(tmp.lUser);
                    }
                }
            }
        }).start();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
        ) {
            if (isInUpgradeState) {
                TipDialogs.showQuestionDialog(
                        LanUpgradeActivity.this,
                        getString(R.string.tip),
                        getString(R.string.tip_exit_upgrade),
                        getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                return true;
            }
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same confirm-before-leaving rule as the back key while an upgrade is running.
            case R.id.main_toolbar_iv_left:
                if (isInUpgradeState) {
                    TipDialogs.showQuestionDialog(
                            LanUpgradeActivity.this,
                            getString(R.string.tip),
                            getString(R.string.tip_exit_upgrade),
                            getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            },
                            getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    break;
                }
                finish();
                break;
            // Edits the stored default LAN account, prefilled from the preferences. On OK the new
            // account is saved and every device not marked online is logged out and logged in
            // again with it, on a background thread over a copied list. Devices already online
            // keep their session.
            case R.id.main_toolbar_iv_right:
                PreferencesStore.CLanUserDefaultConfig settingDefaultConfig = PreferencesStore.GetLanUserDefaultConfig(LanUpgradeActivity.this);
                LayoutInflater factory = LayoutInflater.from(LanUpgradeActivity.this);
                View textEntryView = factory.inflate(R.layout.double_input_ios_dialog_layout, null);
                final EditText txt_input0 = (EditText) textEntryView.findViewById(R.id.txt_input0);
                final EditText txt_input1 = (EditText) textEntryView.findViewById(R.id.txt_input1);
                txt_input0.setHint(R.string.username_hint);
                txt_input1.setHint(R.string.password_hint);
                txt_input0.setText(settingDefaultConfig.username);
                txt_input1.setText(settingDefaultConfig.password);
                TipDialogs.InputDialog mInputDialog =
                        TipDialogs.InputDialog.show(LanUpgradeActivity.this,
                                getString(R.string.set_default_account),
                                getString(R.string.tip_account_not_support),
                                getString(R.string.ok),
                                new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                                    @Override
                                    public boolean onClick(String inputText) {
                                        final PreferencesStore.CLanUserDefaultConfig cfg =
                                                new PreferencesStore.CLanUserDefaultConfig();
                                        cfg.username = txt_input0.getText().toString();
                                        cfg.password = txt_input1.getText().toString();
                                        PreferencesStore.SetLanUserDefaultConfig(LanUpgradeActivity.this, cfg);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (LanUpgradeDevice tmp : snapshotDevices()) {
                                                    if (tmp.isOnline) {
                                                        continue;
                                                    }
                                                    if (tmp.lUser != 0) {
                                                        FunclibAgent.getInstance().LogOutDev(tmp.lUser);
                                                    }
                                                    tmp.username = cfg.username;
                                                    tmp.password = cfg.password;
                                                    tmp.lUser = FunclibAgent.getInstance().LoginDev(
                                                            tmp.ipaddr, LanDeviceManager.LAN_DEVICE_PORT, tmp.username, tmp.password);
                                                }
                                            }
                                        }).start();
                                        return false;
                                    }
                                },
                                getString(R.string.cancel));
                // The two-field layout is attached to the dialog after it is shown, so the
                // credentials come from these EditTexts and not from inputText.
                mInputDialog.setCustomView(textEntryView);
                break;
            case R.id.btn_select:
                Log.d(TAG, availableFirmwarePathList.toString());
                // An existing file at the chosen path means the button is in its start-upgrade
                // role. With no choice yet, or after a reset, the branch below opens selection.
                if (FileUtils.isFileExists(mUpgrdeFirmwarePath)) {
                    //升级
                    for (LanUpgradeDevice tmp : device_list) {
                        if (!tmp.checked) {
                            continue;
                        }
                        // Only devices the user checked are upgraded, and only online devices can
                        // be checked. A return of 0 sets progress to 1 so the device counts as in
                        // progress. isInUpgradeState is set only for a checked device whose
                        // iRet is 0.
                        int iRet = FunclibAgent.getInstance().Upgrade(tmp.lUser, mUpgrdeFirmwarePath);
                        Log.d(TAG, tmp.ipaddr + " upgradeResult:" + iRet);
                        if (iRet == 0) {
                            tmp.upgradeProgress = 1;
                            isInUpgradeState = true;
                        }
                    }
                    // No device was checked or accepted the upgrade, so nothing started and the UI
                    // stays unlocked.
                    if (!isInUpgradeState) {
                        ToastUtils.showShort(R.string.check_upgrade_device);
                        break;
                    }

                    // Once an upgrade has started, refresh and the button stay locked until Event
                    // finds every device settled.
                    ptr_frame_layout.setEnabled(false);
                    btn_select.setEnabled(false);
                    btn_select.setText(R.string.tip_waitting);
                    mAdaptor.notifyDataSetChanged();
                    // The check search watches for devices reappearing with progress 102 and
                    // decides success or failure from their version strings.
                    startCheckUpgradeSearchEngine();
                } else {
                    // For example, with two scanned files the menu is [explore files, nameA,
                    // nameB]. Tapping index 2 picks availableFirmwarePathList.get(1), and index 0
                    // opens the file picker instead.
                    if (availableFirmwarePathList.size() > 0) {
                        //新弹一个对话框
                        ArrayList<String> strList = new ArrayList<>();
                        strList.add(getString(R.string.explore_files));
                        for (String path : availableFirmwarePathList) {
                            File file = new File(path);
                            strList.add(file.getName());
                        }
                        TipDialogs.BottomMenu.show(
                                LanUpgradeActivity.this,
                                strList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                                    @Override
                                    public void onClick(String text, int index) {
                                        if (index == 0) {
                                            showSelectFirmwareDialog();
                                            return;
                                        }
                                        mUpgrdeFirmwarePath = availableFirmwarePathList.get(index - 1);
                                        tip_text.setText(mUpgrdeFirmwarePath);
                                        btn_select.setText(R.string.upgrade_start);
                                    }
                                }
                        );
                        break;
                    }
                    // No scanned firmware was found, so the file picker opens directly.
                    showSelectFirmwareDialog();
                }
                break;
        }
    }

    /**
     * If storage read permission is missing, a top-positioned notice is shown and dismissed from a
     * worker thread after 5000 ms. The picker opens either way.
     */
    private void showSelectFirmwareDialog() {
        if (!XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE)) {
            Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
            WindowManager.LayoutParams layoutParams = mDialogSnap.getWindow().getAttributes();
            layoutParams.gravity = Gravity.TOP;//最上方显示
            mDialogSnap.getWindow().setAttributes(layoutParams);
            mDialogSnap.show();
            //5秒后消失
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        mDialogSnap.dismiss();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
        }
        // Single selection of files only, limited to the .bin extension and rooted at /sdcard.
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/sdcard");
        properties.error_dir = new File("/sdcard");
        properties.offset = new File("/sdcard");
        properties.extensions = new String[]{"bin"};
        FilePickerDialog dialog = new FilePickerDialog(this, properties, R.style.DialogStyle);
        dialog.setTitle(R.string.select_firmware);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // In single mode the first entry is the selected file, and picking it switches the
                // button to its start-upgrade role.
                mUpgrdeFirmwarePath = files[0];
                tip_text.setText(mUpgrdeFirmwarePath);
                btn_select.setText(R.string.upgrade_start);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (isInUpgradeState) {
                return;
            }
            LanUpgradeDevice device = device_list.get(position);
            if (!device.isOnline) {
                TipDialogs.showNormalInfoDialog(LanUpgradeActivity.this,
                        getString(R.string.tip),
                        getString(R.string.tip_input_account));
                return;
            }
            device.checked = !device.checked;
            mAdaptor.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui主线程执行
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            // Updates the device with the matching handle. A device that reported 100 is moved to
            // 102, which the check search treats as ready for the version comparison.
            case 65537:
                EventMsg.LanUpgradeOnlineResult data = (EventMsg.LanUpgradeOnlineResult) event._msg_body;
                for (LanUpgradeDevice tmp : device_list) {
                    if (tmp.lUser != data.lUser) {
                        continue;
                    }
                    tmp.isOnline = data.isOnline;
                    if (tmp.upgradeProgress == 100) {
                        //修改成其他的状态,等待升级
                        tmp.upgradeProgress = 102;
                    }
                    break;
                }
                mAdaptor.notifyDataSetChanged();
                break;
            // The progress value is first stored on the matching device. Then every device is
            // scanned: 101, -1 and 0 count as settled and any other value as in flight. For
            // example, devices at 101 and 0 let the upgrade finish, while one at 102 or 50 keeps
            // it running.
            case 65538:
                EventMsg.LanUpgradeProgressResult progressResult = (EventMsg.LanUpgradeProgressResult) event._msg_body;
                //是否所有的设备都升级成功了
                boolean isAllSuccess = true;
                for (LanUpgradeDevice tmp : device_list) {
                    if (tmp.lUser == progressResult.lUser) {
                        tmp.upgradeProgress = progressResult.progress;
                        Log.d(TAG, tmp.ipaddr + " get status:" + tmp.upgradeProgress);
                    }
                    if (tmp.upgradeProgress == 101) {
                        continue;
                    }
                    if (tmp.upgradeProgress == -1) {
                        continue;
                    }
                    if (tmp.upgradeProgress == 0) {
                        continue;
                    }
                    isAllSuccess = false;
                    Log.d(TAG, tmp.ipaddr + " is still upgrading " + tmp.upgradeProgress);
                }
                // Stops the check engine, restores the button, clears the chosen path and all
                // checks, and unlocks item taps and refresh.
                if (isAllSuccess) {
                    Log.d(TAG, "No device in upgrading");
                    stopCheckUpgradeSearchEngine();
                    btn_select.setEnabled(true);
                    btn_select.setText(R.string.select_firmware);
                    mUpgrdeFirmwarePath = null;
                    tip_text.setText("");
                    for (LanUpgradeDevice tmp : device_list) {
                        tmp.checked = false;
                    }
                    isInUpgradeState = false;
                    //升级完成了才允许刷新
                    ptr_frame_layout.setEnabled(true);
                } else {
                    Log.d(TAG, "Some device in upgrading");
                }
                mAdaptor.notifyDataSetChanged();
                break;
        }
    }

    //启动固件升级流程
    void startCheckUpgradeSearchEngine() {
        //搜索局域网内所有的可更新的设备
        mCheckUpradeProcEngine = SearchIPCEngine.newInstance(LanUpgradeActivity.this);
        // For each found device with a known serial, nothing happens unless its progress is 102. A
        // version that differs, ignoring case, is stored and reported as 101. An unchanged version
        // is reported as -1. Both are posted through EventBus, so Event applies them on the main
        // thread.
        mCheckUpradeProcEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY ipc_interface) {
                for (LanUpgradeDevice tmp : device_list) {
                    if (!tmp.sn_str.equalsIgnoreCase(ipc_interface.getIpc_sn())) {
                        continue;
                    }
                    if (tmp.upgradeProgress != 102) {
                        //等待搜索到所有设备
                        break;
                    }
                    //getVERSION
                    if (!ipc_interface.getVERSION().equalsIgnoreCase(tmp.oldFirmwareVer)) {
                        //获取到新版本号升级成功
                        tmp.oldFirmwareVer = ipc_interface.getVERSION();
                        tmp.firmwareShowStr = ParseFirmwareShortName(tmp.oldFirmwareVer);
                        EventBus.getDefault().post(
                                EventMsg.NewMsg(
                                        65538,
                                        new EventMsg.LanUpgradeProgressResult(tmp.lUser, 101))
                        );
                        break;
                    }
                    //升级失败
                    EventBus.getDefault().post(
                            EventMsg.NewMsg(
                                    65538,
                                    new EventMsg.LanUpgradeProgressResult(tmp.lUser, -1))
                    );
                    break;
                }
            }
        });
        // The engine keeps searching until Event finds every device settled and stops it.
        mCheckUpradeProcEngine.startSearch();
    }

    //关闭固件升级流程的seach
    void stopCheckUpgradeSearchEngine() {
        // If no check engine was started the field is null, and the catch absorbs the resulting
        // exception.
        try {
            mCheckUpradeProcEngine.stopSearch();
            mCheckUpradeProcEngine.release();
            mCheckUpradeProcEngine = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the list is copied. The device objects are shared, so field writes on the copy's
     * elements change the live records.
     */
    private List<LanUpgradeDevice> snapshotDevices() {
        synchronized (device_list) {
            return new ArrayList<>(device_list);
        }
    }


    /**
     * For "ABC_1.2_build7", the text before the first "_" gives "ABC". Then " " plus the text from
     * "build" onward is appended, giving "ABC build7". With no "_" the result is empty, and with
     * no "build" only the prefix is returned. A null input is caught and yields an empty string.
     */
    public String ParseFirmwareShortName(String versionStr) {
        String shortNameStr = "";
        try {
            int tmpPos = versionStr.indexOf("_");
            if (tmpPos < 0) {
                return shortNameStr;
            }
            shortNameStr += versionStr.substring(0, tmpPos);
            tmpPos = versionStr.indexOf("build");
            if (tmpPos < 0) {
                return shortNameStr;
            }
            shortNameStr += " " + versionStr.substring(tmpPos);
            return shortNameStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortNameStr;
    }


    /**
     * Recursively collects files under filePath whose name ends with fileExt, ignoring case, and whose
     * size is above 100 * 1024 = 102400 bytes. Directories that cannot be listed are not entered.
     * Exceptions while walking a directory stop that directory only.
     */
    private void searchFile(List<String> plist, String fileExt, String filePath) {
        // An empty extension or path adds nothing.
        if (TextUtils.isEmpty(fileExt) || TextUtils.isEmpty(filePath)) {
            return;
        }
        Log.d(TAG, "search fileExt:" + fileExt + " path:" + filePath);
        File dir;
        try {
            dir = new File(filePath);
            // listFiles returns null for a path that cannot be listed. The loop then throws, and
            // the inner catch ends this directory.
            File[] subFile = dir.listFiles();
            try {
                for (File file : subFile) {
                    // The interrupt flag stays set once raised, so each recursion level returns at
                    // its next entry and the whole walk unwinds.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // 判断是否为文件夹
                    if (file.isDirectory() && file.listFiles() != null) {
                        searchFile(plist, fileExt, file.getPath());
                    } else {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(fileExt.toLowerCase()) &&
                                FileUtils.getFileLength(file.getAbsolutePath()) > 100 * 1024) {
                            //判断不在availableFirmwarePathList
                            if (!availableFirmwarePathList.contains(file.getAbsolutePath())) {
                                plist.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Failure to create or list the starting directory simply ends the search with nothing
            // added.
            return;
        }
    }
}
