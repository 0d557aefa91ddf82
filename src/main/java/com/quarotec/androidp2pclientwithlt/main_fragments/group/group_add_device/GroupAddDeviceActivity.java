/*
 * Screen for adding devices to the group named by the "groupName" intent extra. At start it splits
 * the main device list into ungrouped and grouped lists, and two tabs show one or the other. A
 * search box narrows the shown tab by device title. Item clicks map the clicked position into
 * whichever list is on screen, using currentIndex, isSearchDev and searchDeviceList, and keep
 * addSelectedTitle in step with each device's isSelected flag. Confirm writes the group name onto
 * every selected device found by uid, saves through DeviceManager, returns RESULT_OK with an
 * intent and posts event messages before finishing.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupAddDevBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.SwitchGroupTabsLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting.BackPressHelper;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GroupAddDeviceActivity extends BaseActivity<ActivityGroupAddDevBinding, GroupAddDeviceViewModel> implements GroupAddDeviceAdapter.ItemClickListener {

    private static final String TAG = "GroupAddDeviceActivity";
    private String groupName; // 按组分类后的组名
    // 已分组设备
    private ArrayList<DeviceManager.Device> existGroup = new ArrayList<>();
    // 未分组设备
    private ArrayList<DeviceManager.Device> unExistGroup = new ArrayList<>();
    private GroupAddDeviceAdapter groupAddDeviceAdapter;
    /**
     * Latest search text. It is null before the first query change, which TextUtils.isEmpty treats
     * as no search.
     */
    private String inputStr;
    /**
     * Last measured gap between the root view height and the visible window frame, so the layout
     * listener acts only when the gap changes.
     */
    private int oldDiff;
    /**
     * 0 for the ungrouped tab, 1 for the grouped tab. It decides which list a click position or a
     * search refers to.
     */
    private int currentIndex;
    private ArrayList<GetAccountDeviceListConfigsRsp.devGroup> newAddDev = new ArrayList<>();//本次添加的新设备
    private BackPressHelper backPressHelper;
    private DeviceManager.Device selectedDevice; // 当前用户选中的设备
    /**
     * Set by any item click, even one whose position is out of range. While it is false, confirm
     * only shows a toast.
     */
    private boolean isDevSelected = false;
    /**
     * Holds each selected uid once. Whether it is empty decides if the confirm button is enabled.
     */
    private ArrayList<String> addSelectedTitle = new ArrayList<>();// 当前用户选中的设备uid
    /**
     * True while the query is non-empty, so click positions index into searchDeviceList instead of
     * a tab list.
     */
    private boolean isSearchDev;
    /**
     * A reused buffer handed to the adapter as is. Every filter clears and refills this same list.
     */
    private ArrayList<DeviceManager.Device> searchDeviceList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The helper is created in initData. When it reports the press as not handled, the default
        // back handling runs.
        if (!backPressHelper.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_group_add_dev;
    }

    @Override
    protected void initData() {
        super.initData();
        groupName = getIntent().getStringExtra("groupName");
        if (!TextUtils.isEmpty(groupName))
            mViewBinding.tvGroupName.setText(groupName);

        groupAddDeviceAdapter = new GroupAddDeviceAdapter(this);
        // The adapter is given the target group name before any data is set.
        groupAddDeviceAdapter.mCurrentGroupName = groupName;
        mViewBinding.recyclerGroupManager.setLayoutManager(new LinearLayoutManager(this));
        mViewBinding.recyclerGroupManager.setAdapter(groupAddDeviceAdapter);

        List<DeviceManager.Device> devices = DeviceManager.getInstance().getAllMainDevices();
        for (DeviceManager.Device device : devices) {
            // An empty groupTitle puts a device on the ungrouped tab. Every device also starts
            // unselected, so a flag left set earlier does not count as a pick in the click
            // handler.
            if (device.groupTitle.isEmpty()) {
                unExistGroup.add(device);
            } else {
                existGroup.add(device);
            }
            device.isSelected = false;//初始化为未选中
        }

        Log.d(TAG, "initListener: devices = " + DeviceManager.getInstance().getAllMainDevices().size());
        Log.d(TAG, "initListener: unExistGroup = " + unExistGroup.size());
        Log.d(TAG, "initListener: existGroup = " + existGroup.size());

        mViewBinding.customCardTabLayout.setCurrentIndex(0);

        // Index 0 is set just above, so the ungrouped list is shown first and currentIndex starts
        // at 0.
        groupAddDeviceAdapter.setData(unExistGroup);

        currentIndex = mViewBinding.customCardTabLayout.getCurrentIndex();

        // Posts the same two event messages as the toolbar back button, then finishes.
        backPressHelper = new BackPressHelper(this, new BackPressHelper.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                EventBus.getDefault().post(EventMsg.NewMsg(66578,""));
                EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 监听标签页切换
        mViewBinding.customCardTabLayout.setTabSelect(new SwitchGroupTabsLayout.ITabSelect() {
            @Override
            public void onTabSelect(int index) {
                // Switching tabs keeps the current query. isSearchDev stays as the last query
                // change left it, so clicks still read searchDeviceList when a query is active.
                if (index == 0) {
                    // 未分组
                    currentIndex = 0;
                    // With no query, the tab shows its full list. With a query, it shows the
                    // search results filtered from this tab's list.
                    if (TextUtils.isEmpty(inputStr)) {
                        groupAddDeviceAdapter.setData(unExistGroup);
                    } else {
                        filterSearchList(unExistGroup);
                        groupAddDeviceAdapter.setData(searchDeviceList);
                    }
                }else {
                    // 已分组
                    currentIndex = 1;
                    if (TextUtils.isEmpty(inputStr)) {
                        groupAddDeviceAdapter.setData(existGroup);
                    } else {
                        filterSearchList(existGroup);
                        groupAddDeviceAdapter.setData(searchDeviceList);
                    }
                }
            }
        });

        mViewBinding.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(EventMsg.NewMsg(66578,""));
                EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
                finish();
            }
        });

        // Reads isSelected as it stands when the callback fires. This handler never changes the
        // flag; it only mirrors it into addSelectedTitle.
        groupAddDeviceAdapter.setOnItemClickListener(new GroupManagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isDevSelected = true;
                if (isSearchDev) {
                    if (position >= 0 && position < searchDeviceList.size()) {
                        selectedDevice = searchDeviceList.get(position);
                    }else {
                        return;
                    }
                }else {
                    // Example: on the grouped tab with no query, position 2 picks
                    // existGroup.get(2).
                    ArrayList<DeviceManager.Device> shownList = currentIndex == 0 ? unExistGroup : existGroup;
                    if (position >= 0 && position < shownList.size()) {
                        selectedDevice = shownList.get(position);
                    }else {
                        return;
                    }
                }
                // 根据选中状态更新选中列表
                if (selectedDevice.isSelected) {
                    // 添加到选中列表
                    if (!addSelectedTitle.contains(selectedDevice.uid)) {
                        addSelectedTitle.add(selectedDevice.uid);
                    }
                } else {
                    // 从选中列表中移除
                    addSelectedTitle.remove(selectedDevice.uid);
                }
                // The button state follows the selection list after every click, so deselecting
                // the last device disables it again.
                if (addSelectedTitle.isEmpty()) {
                    // 禁用btnConfirmAdd 并将颜色修改为灰色
                    mViewBinding.btnConfirmAdd.setEnabled(false);
                    mViewBinding.btnConfirmAdd.setBackgroundColor(getResources().getColor(R.color.gray_5));
                } else {
                    // 启用btnConfirmAdd并将颜色修改为蓝色
                    mViewBinding.btnConfirmAdd.setEnabled(true);
                    mViewBinding.btnConfirmAdd.setBackgroundColor(getResources().getColor(R.color.btn_blue));
                }
            }
        });

        // The button starts disabled until a click leaves addSelectedTitle non-empty.
        mViewBinding.btnConfirmAdd.setEnabled(false); // 禁用按钮
        mViewBinding.btnConfirmAdd.setBackgroundColor(getResources().getColor(R.color.gray_5));
        mViewBinding.btnConfirmAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDevSelected) {
                        for (String uid : addSelectedTitle) {
                            // Uids that DeviceManager no longer finds are skipped without notice.
                            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
                            if (device != null) {
                                // 将设备归入当前分组
                                device.groupTitle = groupName;
                            }
                        }
                        // A single save runs after all group names have been written.
                        DeviceManager.getInstance().SaveSortDevices();
                        Intent intent = new Intent(GroupAddDeviceActivity.this, HomeActivity.class);
                        intent.putExtra("newAddDev", newAddDev);
                        intent.putExtra("GroupSetting", true);
                        // The result is set before finish so the calling screen receives it.
                        setResult(RESULT_OK, intent);
                        finish();
                        EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
                        EventBus.getDefault().post(EventMsg.NewMsg(66578,""));
                        EventBus.getDefault().post(EventMsg.NewMsg(66576,""));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GroupAddDeviceActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        ToastUtils.showShort("请选择要添加的设备");
                    }
                }

        });

        mViewBinding.searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View decorView = getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int screenHeight = decorView.getRootView().getHeight();
                // Example: a root height of 2000 and a visible frame height of 1200 give 800,
                // which is above 200, so the keyboard counts as showing. A frame of 1950 gives 50
                // and counts as hidden.
                int keypadHeight = screenHeight - rect.height();

                boolean isKeyboardShowing = keypadHeight > 200;
                // Acts only when the gap changes. Once the keyboard has gone, focus leaves the
                // search box.
                if (keypadHeight != oldDiff) {
                    if (!isKeyboardShowing) {
                        mViewBinding.searchView.clearFocus();
                    }
                    oldDiff = keypadHeight;
                }
            }
        });

        mViewBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.d(TAG, "onQueryTextSubmit: " + query);
                    // Returning false leaves submit to the SearchView's default handling.
                    // Filtering happens on every text change instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // The query is kept so that a later tab switch can filter with it again.
                    inputStr = newText;
                    searchDeviceList.clear();
                    if (TextUtils.isEmpty(newText)) {
                        if (currentIndex == 0) {
                            groupAddDeviceAdapter.setData(unExistGroup);
                        } else {
                            groupAddDeviceAdapter.setData(existGroup);
                        }
                        isSearchDev = false;
                    } else {
                        isSearchDev = true;
                        if (currentIndex==0) {
                            for (int i = 0; i < unExistGroup.size(); i++) {
                                DeviceManager.Device device = unExistGroup.get(i);
                                // A case-insensitive substring test on the title: a title "Front
                                // Door" matches the query "door".
                                if (device.titleName.toLowerCase().contains(newText.toLowerCase())) {
                                    searchDeviceList.add(device);
                                }
                            }
                        } else {
                            for (int i = 0; i < existGroup.size(); i++) {
                                DeviceManager.Device device = existGroup.get(i);
                                if (device.titleName.toLowerCase().contains(newText.toLowerCase())) {
                                    searchDeviceList.add(device);
                                }
                            }
                        }
                        groupAddDeviceAdapter.setData(searchDeviceList);
                    }
                    // Returning true reports the change as handled.
                    return true;
                }
            });
    }

    /**
     * Lower-cases the given ids, then renames in place every entry of LTUserClient.devGroupList
     * whose lower-cased id is among them and whose group differs from groupName. Each renamed
     * entry is appended to newAddDev once. Returns whether any entry changed.
     */
    private boolean addDeviceToGroupIfNotExists(List<String> cloudIds, String groupName) {
        boolean isModified = false;
        // 创建一个集合用于存放需要更新的设备CloudID
        Set<String> cloudIdSet = new HashSet<>();
        for (String cloudId : cloudIds) {
            cloudIdSet.add(cloudId.toLowerCase());
        }

        // 遍历设备列表并更新设备的组名信息
        for (GetAccountDeviceListConfigsRsp.devGroup devGroup : LTUserClient.devGroupList) {
            GetAccountDeviceListConfigsRsp.devGroup modifiedGroup; // 要被修改的组名
            // Matching ignores case: the id "AB@cd" in cloudIds matches an entry "ab@CD".
            if (cloudIdSet.contains(devGroup.getCloudID().toLowerCase())) {
                // 更新设备的sGroup字段为输入的组名
                if (!groupName.equals(devGroup.getGroup())) {
                    modifiedGroup = devGroup;
                    modifiedGroup.setGroup(groupName);
                    isModified = true;
                    if (!newAddDev.contains(modifiedGroup)) {
                        newAddDev.add(modifiedGroup);
                    }
                }
            }
        }
        return isModified;
    }

    /**
     * Rebuilds searchDeviceList from source with the same title test as onQueryTextChange, using
     * the stored inputStr. Both callers reach it only when that query is non-empty.
     */
    private void filterSearchList(List<DeviceManager.Device> source) {
        searchDeviceList.clear();
        for (DeviceManager.Device device : source) {
            if (device.titleName.toLowerCase().contains(inputStr.toLowerCase())) {
                searchDeviceList.add(device);
            }
        }
    }

    @Override
    protected Class<GroupAddDeviceViewModel> getViewModel() {
        return GroupAddDeviceViewModel.class;
    }

    /**
     * 只保留CloudID在给定列表中的设备
     *
     * @param devices  原有设备
     * @param devices2 原有设备的CloudID列表
     * @return 是否有设备被保留
     */
    public boolean updateDevices(ArrayList<DeviceManager.Device> devices, ArrayList<String> devices2) {
        boolean isModified = false;

        Set<String> devices2Set = new HashSet<>(devices2);
        ArrayList<DeviceManager.Device> modifiedDevices = new ArrayList<>();

        // 遍历设备列表，筛选出CloudID在列表中的设备
        for (DeviceManager.Device device : devices) {
            // The key depends on device type: DEVICE_TYPE_A_LI devices use password@username, all
            // others use uid. The set lookup is exact and case-sensitive.
            String cloudId = "";
            if (device.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
                cloudId = device.password + "@" + device.username;
            } else {
                cloudId = device.uid;
            }
            if (devices2Set.contains(cloudId)) {
                modifiedDevices.add(device);
                isModified = true;
            }
        }

        // The caller's list is replaced in place by the kept devices, in their original order.
        // With no matches it ends up empty.
        devices.clear();
        devices.addAll(modifiedDevices);

        return isModified;
    }

    @Override
    public void onItemClick(int position) {

    }
}
