/*
 * Lets the user manage one device group: it loads that group's devices from DeviceManager into a
 * selectable list, and moves the selected ones out of the group or into another group picked from
 * a popup. Each move is saved through SaveSortDevices and followed by an EventBus post. Selection
 * is held in two places kept in step: the adapter flips each Device's isSelected flag, and this
 * activity toggles the matching uid in mSelectDevices. A rename comes back as an activity result
 * or an EventBus message, and onResume then redraws the title and reloads the list.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupSettingBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device.GroupAddDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.quarotec.androidp2pclientwithlt.popup_window.CustomPopupMenuAdapter;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *      分组设置 操作
 *
 *      1. 分组的名称修改
 *
 *      2. 移动当前分组设备到其他分组  或者  向当前分组添加设备
 *
 *      3. 分组下设备的移出（只是脱离分组）
 */
public class GroupSetting extends BaseActivity<ActivityGroupSettingBinding, GroupSettingViewModel> {
    private static final String TAG = GroupSetting.class.getSimpleName();

    private ArrayList<String> devUid = new ArrayList<>();
    private GroupSettingAdapter groupSettingAdapter;
    private ArrayList<GetAccountDeviceListConfigsRsp.devGroup> groups;
    /**
     * Devices of the current group as last loaded by updateGroupDevices. Adapter positions index
     * into this list, and its Device objects are the same ones the adapter marks as selected.
     */
    private ArrayList<DeviceManager.Device> devices;
    private int originalGroupsSize;
    /**
     * Name of the group being edited. It chooses which devices are loaded and is sent to the
     * rename and add-device screens. It changes when a rename result or a rename event arrives.
     */
    private String groupTitle;

    //回调
    private ActivityResultLauncher<Intent> resultLauncher;
    //设备uid
    private ArrayList<String> mSelectDevices;
    private BackPressHelper backPressHelper;
    /**
     * Rebuilt each time the move popup opens. The popup's click handler indexes it by row
     * position, so it must be the same list the popup adapter shows.
     */
    private List<CustomPopupMenuAdapter.MenuItem> popupWindowData = new ArrayList<>();
    private boolean operateCurrentData = false;

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy, so rename events reach this subscriber only
        // while the activity exists.
        EventBus.getDefault().register(this);

        // Read from the launching intent here because onResume, which runs later, loads devices by
        // this name.
        groupTitle = getIntent().getStringExtra("groupName");

        groupSettingAdapter = new GroupSettingAdapter(this);
        mViewBinding.recyclerGroupManager.setLayoutManager(new LinearLayoutManager(this));
        mViewBinding.recyclerGroupManager.setAdapter(groupSettingAdapter);

        // Returns the same result as the toolbar back arrow, so the caller gets the GroupSetting
        // flag whichever way the user leaves.
        backPressHelper = new BackPressHelper(this, new BackPressHelper.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                Intent intent = new Intent();
                intent.putExtra("GroupSetting",operateCurrentData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Registered during initData because the Activity Result API requires registration before
        // the activity is started. The rename screen's reply replaces groupTitle, and the onResume
        // that follows the return shows the new name and reloads the list.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        groupTitle = result.getData().getStringExtra("groupName");
                    }
                }
        );
    }

    /**
     * Reloads the group's devices and clears every isSelected flag, so rows come back unchecked.
     * Callers clear mSelectDevices around this call so the uid list matches. A null result is
     * handed to the adapter as it is, which then shows no rows, and the count shows 0.
     */
    private void updateGroupDevices(){
        devices = DeviceManager.getInstance().getDevicesByGroup(groupTitle);
        if (devices != null && !devices.isEmpty()) {
            for ( DeviceManager.Device device : devices) {
                device.isSelected = false;
            }
        }

        groupSettingAdapter.setData(devices);
        mViewBinding.tvGroupDevCount.setText(String.valueOf(devices != null ? devices.size() : 0));
    }

    @Override
    protected void initListener() {
        super.initListener();

        mViewBinding.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("GroupSetting",operateCurrentData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mViewBinding.clGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到新增分组(判断是新增分组 还是修改分组名称)
                Intent intent = new Intent(GroupSetting.this, GroupNewCreateActivity.class);
                intent.putExtra("differentGroup", 2);
                intent.putExtra("modifyGroupName", groupTitle);
                resultLauncher.launch(intent);
            }
        });

        mViewBinding.btnRemoveCurrentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a selection. The row click handler also disables this
                // button in that state.
                if (mSelectDevices == null || mSelectDevices.isEmpty()) {
                    return;
                }

                // Each selected uid is looked up again in DeviceManager, so empty uids and uids
                // that match no device are skipped.
                for (String cloudId: mSelectDevices) {
                    if (!TextUtils.isEmpty(cloudId)){
                        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(cloudId);
                        if (device != null){
                            device.groupTitle = ""; //设置成空组
                        }
                    }
                }

                // Saved once after all devices are changed, rather than once per device.
                DeviceManager.getInstance().SaveSortDevices();

                mSelectDevices.clear();
                // The selection is cleared before the reload so the uid list and the isSelected
                // flags stay in step. The moved devices no longer carry this group's name, so they
                // drop out of the reloaded list.
                updateGroupDevices();

                ToastUtils.showShort("移出当前分组成功");
                EventBus.getDefault().post(EventMsg.NewMsg(66581, ""));
            }
        });

        mViewBinding.btnRemoveOtherGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first because the list is reused across openings. Without this, each tap
                // would add the groups again.
                popupWindowData.clear();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.custom_popup_layout, null);

                ListView listView = popupView.findViewById(R.id.lvPopupMenuList);
                // Targets come from the account's group list in its own order, minus the current
                // group.
                for (int index = 0; index < LTUserClient.groupList.size(); index++){
                    // Uses an exact name match, so only the current group itself is left out.
                    if (!TextUtils.equals(LTUserClient.groupList.get(index), groupTitle)){
                        popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, LTUserClient.groupList.get(index)));
                    }
                }

                CustomPopupMenuAdapter customPopupMenuAdapter = new CustomPopupMenuAdapter(GroupSetting.this, R.layout.custom_popup_menu_item, popupWindowData);
                listView.setAdapter(customPopupMenuAdapter);

                // 创建一个PopupWindow
                PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(popupView);

                // 测量弹窗大小，获取屏幕的宽度和高度
                popupView.measure(0, 0);
                int listViewWidth = popupView.getMeasuredWidth();
                int listViewHeight = popupView.getMeasuredHeight();

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                int screenHeight = size.y;

                // 获取按钮的位置
                Rect buttonRect = new Rect();
                view.getGlobalVisibleRect(buttonRect);
                // x holds the button's bottom edge and y its left edge, both in screen
                // coordinates.
                int x = buttonRect.bottom;
                int y = buttonRect.left;
                int z = buttonRect.right;
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                // 判断按钮下边位置 + popupWindow的高度是否大于屏幕高度
                if (x + listViewHeight > screenHeight) {
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, y, x - listViewHeight - (view.getMeasuredHeight() / 2));
                }else {
                    popupWindow.showAsDropDown(view);
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // This local groupTitle is the chosen target and shadows the field. The
                        // reload below therefore still uses the current group's name, so the moved
                        // devices leave the list.
                        String groupTitle = popupWindowData.get(i).menuTitle;
                        if (mSelectDevices == null || mSelectDevices.isEmpty()) {
                            return;
                        }

                        for (String s: mSelectDevices) {
                            if (!TextUtils.isEmpty(s)){
                                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(s);
                                if (device != null){
                                    device.groupTitle = groupTitle; //设置成选中的分组
                                }
                            }
                        }

                        DeviceManager.getInstance().SaveSortDevices();

                        mSelectDevices.clear();
                        updateGroupDevices();

                        ToastUtils.showShort("移动到其他分组成功");
                        EventBus.getDefault().post(EventMsg.NewMsg(66581, ""));

                        popupWindow.dismiss();
                    }
                });
            }
        });

        mViewBinding.llAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupSetting.this, GroupAddDeviceActivity.class);
                intent.putExtra("groupName", groupTitle);
                startActivity(intent);
            }
        });

        // The adapter calls this after it has already flipped the row's isSelected flag. The
        // handler mirrors that toggle in mSelectDevices by uid, then enables or disables both move
        // buttons.
        groupSettingAdapter.setOnItemClickListener(new GroupSettingAdapter.ItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Ignores a position beyond the current list, for example one left over from a
                // list that has since been reloaded shorter.
                if (devices.size() <= position){
                    return;
                }
                DeviceManager.Device device = devices.get(position);
                // The first tap creates the list holding just this uid. Later taps remove the uid
                // if it is present and add it otherwise, so a second tap on the same row deselects
                // it.
                if (mSelectDevices == null){
                    mSelectDevices = new ArrayList<>();
                    mSelectDevices.add(device.uid);
                }else if (mSelectDevices.contains(device.uid)){
                    mSelectDevices.remove(device.uid);
                }else {
                    mSelectDevices.add(device.uid);
                }

                // With nothing selected, both buttons are disabled and shown with the unclickable
                // background.
                if (mSelectDevices.isEmpty()){
                    mViewBinding.btnRemoveCurrentGroup.setEnabled(false);
                    mViewBinding.btnRemoveCurrentGroup.setBackground(ContextCompat.getDrawable(GroupSetting.this, R.drawable.card_bg_group_unclick));
                    mViewBinding.btnRemoveOtherGroup.setEnabled(false);
                    mViewBinding.btnRemoveOtherGroup.setBackground(ContextCompat.getDrawable(GroupSetting.this, R.drawable.card_bg_group_unclick));
                }else {
                    mViewBinding.btnRemoveCurrentGroup.setEnabled(true);
                    mViewBinding.btnRemoveCurrentGroup.setBackground(ContextCompat.getDrawable(GroupSetting.this, R.drawable.card_bg_group));
                    if (LTUserClient.groupList.size() == 1){
                        //只有一个组的时候，把组移动去按钮禁用
                        mViewBinding.btnRemoveOtherGroup.setEnabled(false);
                        mViewBinding.btnRemoveOtherGroup.setBackground(ContextCompat.getDrawable(GroupSetting.this, R.drawable.card_bg_group_unclick));
                    }else {
                        mViewBinding.btnRemoveOtherGroup.setEnabled(true);
                        mViewBinding.btnRemoveOtherGroup.setBackground(ContextCompat.getDrawable(GroupSetting.this, R.drawable.card_bg_group));
                    }
                }
            }
        });
    }

    @Override
    protected Class<GroupSettingViewModel> getViewModel() {
        return GroupSettingViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renames in place every group entry whose getCloudID value appears in groupNameList. Returns
     * true if at least one entry matched.
     */
    public boolean updateGroups(ArrayList<GetAccountDeviceListConfigsRsp.devGroup> originalGroups, ArrayList<String> groupNameList,  String groupNewName){
        boolean isUpdate = false;
        for (GetAccountDeviceListConfigsRsp.devGroup group : originalGroups) {
            if (groupNameList.contains(group.getCloudID())){
                group.setGroup(groupNewName);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * Removes from the given list, in place, each device whose cloud ID is in groupNameList, and
     * reports whether any were removed. The list is copied into a HashSet for constant-time
     * lookups. Removing through the iterator avoids a ConcurrentModificationException during the
     * loop.
     */
    public boolean updateDevices(ArrayList<DeviceManager.Device> originalGroups, ArrayList<String> groupNameList) {
        boolean isUpdate = false;
        Set<String> groupNameSet = new HashSet<>(groupNameList);

        Iterator<DeviceManager.Device> iterator = originalGroups.iterator();
        while (iterator.hasNext()) {
            DeviceManager.Device device = iterator.next();
            //如果是nvr主机。比较账号和密码是否一致，不是则比较uid是否一致
            String cloudId = device.devType == DeviceManager.Device.DEVICE_TYPE_A_LI ? device.password + "@" + device.username : device.uid;
            if (groupNameSet.contains(cloudId)){
                iterator.remove();
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    // 回退键
    @Override
    public void onBackPressed() {
        // 先交给BackPressHelper处理
        if (!backPressHelper.handleBackPress()) {
            // 如果BackPressHelper没有处理，调用super
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread, so it can update the title view directly. Only the rename message
     * is handled, and an empty name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch (msg._msg_type){
            //修改分组名称
            case 66579:
                String newGroupName = (String) msg._msg_body;
                if (!TextUtils.isEmpty(newGroupName)){
                    // Updating groupTitle here means the next reload, in onResume, loads devices
                    // under the new name.
                    groupTitle = newGroupName;
                    mViewBinding.tvGroupDevCountRemind.setText(newGroupName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the title each time the activity comes back, which picks up a name changed while
        // it was away.
        if (!TextUtils.isEmpty(groupTitle)){
            mViewBinding.tvGroupDevCountRemind.setText(groupTitle);
        }

        //更新分组下的设备列表
        if (mSelectDevices != null) {
            mSelectDevices.clear();
        }
        updateGroupDevices();
    }
}
