/*
 * Shows the account's device groups in a list rebuilt in onResume from LTUserClient.groupList and
 * the devices DeviceManager assigns to each title. The edit toggle turns on long-press reordering
 * and a right-side delete menu. Each move swaps the same positions in devGroups and
 * LTUserClient.groupList, and when a drag ends after at least one move the new order is sent
 * through CwUserClient.setAccountConfigs. Deleting goes through a confirmation dialog that removes
 * the title, blanks each member device's groupTitle and saves through DeviceManager. Tapping a row
 * opens GroupSetting and btnCreateGroup opens GroupNewCreateActivity, both through one result
 * launcher, and event 66578 rebuilds the list through GroupFilter.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupManagerBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.bean.Group;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting.GroupSetting;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.ScreenUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GroupManagerAdapter.ItemClickListener itself, but row taps are handled by the
 * anonymous listeners passed to the adapter.
 */
public class GroupManagerActivity extends BaseActivity<ActivityGroupManagerBinding, GroupManagerViewModel> implements GroupManagerAdapter.ItemClickListener {
    private static final String TAG = GroupManagerActivity.class.getSimpleName();
    /**
     * True while the list is in normal mode, so the next tap on tvEdit switches editing on; it is
     * flipped at the end of every tap.
     */
    private boolean isEdit = true;
    private GroupManagerAdapter groupManagerAdapter;
    /**
     * Rows shown by the adapter; setData keeps this same list, so swaps and removals made here
     * show once the adapter is notified. refreshGroupData and reloadData assign a new list, which
     * must then be handed to setData again.
     */
    private ArrayList<Group> devGroups = new ArrayList<>();

    /**
     * Adapter positions of the latest swap during a drag; both are reset to -1 when a drag starts,
     * so -1 when the drag ends means no row moved.
     */
    private int fromPos;
    private int toPos;
    /**
     * Collects group titles after a successful upload or removal; it is only ever appended to.
     */
    private ArrayList<String> delTabList = new ArrayList<>();

    //菜单项
    private final SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The 70 dp menu width converted to pixels for this screen; with height 0 and weight 1
            // in the vertical menu, the item stretches to the row's height.
            int height = ScreenUtils.dpToPx(GroupManagerActivity.this, 70);
            // 设置Menu布局方式。
            leftMenu.setOrientation(LinearLayout.VERTICAL);
            rightMenu.setOrientation(LinearLayout.VERTICAL);
            SwipeMenuItem deleteItem = new SwipeMenuItem(GroupManagerActivity.this);
            deleteItem.setBackground(R.color.rec_date_color).
                    setText("删除").setTextColor(Color.WHITE).
                    setWidth(height).setHeight(0).setWeight(1);
            // Only the right menu gets an item, so the delete button is revealed by swiping a row
            // to the left.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private Button btnConfirm;
    private Button btnCancel;
    private AlertDialog alertDialog;
    private TextView tvGroupName;
    private ActivityResultLauncher<Intent> launcher;


    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // One launcher serves both the group-setting and create-group screens; the Activity Result
        // API requires it to be registered here, before the activity starts.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            int resultCode = result.getResultCode();
            if (resultCode == RESULT_OK) {
                Intent data = result.getData();
            }
        });
        groupManagerAdapter = new GroupManagerAdapter(this);
        mViewBinding.recyclerGroupManager.setLayoutManager(new LinearLayoutManager(this));
        // The menu has a single item, so any menu click is a delete request for the row at
        // adapterPosition; the title read here only fills the dialog text.
        mViewBinding.recyclerGroupManager.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                //删除该分组
                String key = devGroups.get(adapterPosition).getTitle();
                initDeleteGroupView(key, adapterPosition, menuBridge);
            }
        });
        mViewBinding.recyclerGroupManager.setAdapter(groupManagerAdapter);


        // Opens GroupSetting with the group's device items and title as serializable extras;
        // reloadData installs an identical listener.
        groupManagerAdapter.setOnItemClickListener(new GroupManagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Group group = devGroups.get(position);
                Intent groupSettingIntent = new Intent(GroupManagerActivity.this, GroupSetting.class);
                groupSettingIntent.putExtra("groupList", (Serializable) group.getItems());
                groupSettingIntent.putExtra("groupName", (Serializable) group.getTitle());
                launcher.launch(new Intent(groupSettingIntent));
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewBinding.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewBinding.btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createGroup = new Intent(GroupManagerActivity.this, GroupNewCreateActivity.class);
                launcher.launch(new Intent(createGroup));
            }
        });

        //编辑
        mViewBinding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode: the swipe menu creator and drag flag are set while no
                // adapter is attached, and the adapter is attached again afterwards.
                if (isEdit) {
                    /**
                     * 刷新数据之前需要设置adapter为空
                     */
                    mViewBinding.recyclerGroupManager.setAdapter(null);
                    //设置长按可拖动
                    mViewBinding.recyclerGroupManager.setLongPressDragEnabled(true);  //设置长按拖拽
                    mViewBinding.recyclerGroupManager.setSwipeMenuCreator(mSwipeMenuCreator);
                    //设置adapter
                    mViewBinding.recyclerGroupManager.setAdapter(groupManagerAdapter);
                    mViewBinding.recyclerGroupManager.setOnItemMoveListener(mItemMoveListener);


                    mViewBinding.recyclerGroupManager.setOnItemStateChangedListener(new OnItemStateChangedListener() {
                        @Override
                        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                            //操作状态变为开始拖动
                            if (actionState == ACTION_STATE_DRAG) {
                                // Example: a long-press released without moving leaves both
                                // positions at -1, so the idle branch uploads nothing; any swap
                                // sets them and the order is saved.
                                fromPos = -1;
                                toPos = -1;
                                Log.d(TAG, "initListener: ----->" + "开始拖动");
                            } else if (actionState == ACTION_STATE_IDLE) {
                                Log.d(TAG, "initListener: --->" + "拖动结束");
                                if (fromPos != -1 && toPos != -1) {
                                    //拖动结束，将数据保存到服务器
                                    uploadGroupInfo();
                                }
                            }
                        }
                    });

                    //显示提示
                    mViewBinding.rlGroupManagerRemind.setVisibility(View.VISIBLE);
                    mViewBinding.tvEdit.setText("完成");

                    //隐藏新建分组按钮
                    mViewBinding.btnCreateGroup.setVisibility(View.GONE);
                } else {
                    //刷新数据之前需要设置adapter为空
                    mViewBinding.recyclerGroupManager.setAdapter(null);
                    //隐藏提示
                    mViewBinding.rlGroupManagerRemind.setVisibility(View.GONE);
                    // Leaving edit mode undoes each step above; an empty creator replaces
                    // mSwipeMenuCreator so rows no longer show a delete item.
                    mViewBinding.tvEdit.setText("编辑");
                    //关闭长按拖动
                    mViewBinding.recyclerGroupManager.setLongPressDragEnabled(false);
                    //关闭左滑删除
                    mViewBinding.recyclerGroupManager.setItemViewSwipeEnabled(false);
                    //删除滑动菜单
                    mViewBinding.recyclerGroupManager.setSwipeMenuCreator(new SwipeMenuCreator() {
                        @Override
                        public void onCreateMenu(@NonNull SwipeMenu swipeLeftMenu, @NonNull SwipeMenu swipeRightMenu, int viewType) {

                        }
                    });
                    //设置adapter
                    mViewBinding.recyclerGroupManager.setAdapter(groupManagerAdapter);
                    //删除拖动事件
                    mViewBinding.recyclerGroupManager.setOnItemMoveListener(null);
                    //显示新建分组按钮
                    mViewBinding.btnCreateGroup.setVisibility(View.VISIBLE);
                }
                // Flipped after either branch, so successive taps alternate between the two modes.
                isEdit = !isEdit;
            }
        });
    }

    /**
     * Sends the whole device-group list and the reordered title list in one call, and is skipped
     * when devGroupList is empty. On success every current title is appended to delTabList and
     * event 66577 is posted; a failed save has no handler here.
     */
    private void uploadGroupInfo() {
        if (!LTUserClient.devGroupList.isEmpty()) {
            //将分组移动的数据保存到服务器中
            CwUserClient.getInstance().setAccountConfigs(LTUserClient.devGroupList, LTUserClient.groupList, new CwUserClient.setAccountConfigsCallBack() {
                @Override
                public void setConfigsCallback(boolean isSuccess, int code) {
                    if (isSuccess) {
                        delTabList.addAll(LTUserClient.groupList);
                        EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));  //刷新分组
                    }
                }
            });
        }
    }

    @Override
    protected Class<GroupManagerViewModel> getViewModel() {
        return GroupManagerViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume from the current groupList and DeviceManager, and null
        // titles are skipped, so the row count can be lower than groupList's size.
        devGroups.clear();
        if (!LTUserClient.groupList.isEmpty()) {
            for (String key : LTUserClient.groupList) {
                if (key != null) {
                    ArrayList<DeviceManager.Device> group_devices = DeviceManager.getInstance().getDevicesByGroup(key);
                    Group group = new Group(key);
                    group.setDevices(group_devices);
                    devGroups.add(group);
                }
            }
        }
        Log.d(TAG, "onResume: 11111111===" + devGroups.size());
        // The same list object goes to the adapter, which then redraws every row.
        groupManagerAdapter.setData(devGroups);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 拖动监听
     */
    OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Positions are read from the holders at swap time; e.g. a drag from row 0 to row 1
            // swaps entries 0 and 1 in both lists.
            fromPos = srcHolder.getAdapterPosition();
            toPos = targetHolder.getAdapterPosition();
            Collections.swap(devGroups, fromPos, toPos);  //本地拖动
            groupManagerAdapter.notifyItemMoved(fromPos, toPos);
            // Swapping groupList at the same indices keeps the saved order matching the rows,
            // given both hold the groups in the sequence onResume builds.
            Collections.swap(LTUserClient.groupList, fromPos, toPos);
            return true;// 返回true，表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // A swipe-dismiss removes the row only from devGroups and the screen; groupList and
            // the server are left as they are.
            int adapterPosition = srcHolder.getAdapterPosition();
            devGroups.remove(adapterPosition);
            groupManagerAdapter.notifyItemRemoved(adapterPosition);
        }

    };

    /**
     * For each group whose title equals key, finds each of its items in LTUserClient.devGroupList
     * by equals and sets that entry's group to an empty string; the break stops at the first match
     * per item.
     */
    private void clearGroupDevices(List<Group> datas, String key) {
        for (Group group : datas) {
            /**
             * 如果此时是该组则将组内设备移除
             */
            if (key.equals(group.getTitle())) {
                List<GetAccountDeviceListConfigsRsp.devGroup> devices = group.getItems();
                for (GetAccountDeviceListConfigsRsp.devGroup item : devices) {
                    for (GetAccountDeviceListConfigsRsp.devGroup dev : LTUserClient.devGroupList) {
                        if (dev.equals(item)) {
                            dev.setGroup("");   //将组名置为空
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a position inside devGroups while groupList is not empty; e.g. with 3 rows,
     * position 3 fails because the last valid index is 2.
     */
    private boolean validateDeletePreconditions(int adapterPosition) {
        return !devGroups.isEmpty()
                && adapterPosition >= 0
                && adapterPosition < devGroups.size()
                && !LTUserClient.groupList.isEmpty();
    }

    private Group getGroupForPosition(int adapterPosition) {
        return devGroups.get(adapterPosition);
    }

    /**
     * Returns whether groupTitle was found in groupList; only then is it recorded in delTabList,
     * so an absent title changes nothing.
     */
    private boolean removeGroupFromSystem(String groupTitle) {
        boolean removed = LTUserClient.groupList.remove(groupTitle);
        if (removed) {
            delTabList.add(groupTitle);
        }
        return removed;
    }

    /**
     * Clears device assignments before rebuilding devGroups, since the rebuild reads groupList and
     * devGroupList as the clearing left them. The save, and with it handleDeleteSuccess, runs only
     * when devGroupList is not empty.
     */
    private void processGroupDeletion(SwipeMenuBridge menuBridge, String groupKey) {
        // 1. 清理组设备
        clearGroupDevices(devGroups, groupKey);

        // 2. 刷新数据
        refreshGroupData();

        // 3. 保存到服务器
        if (!LTUserClient.devGroupList.isEmpty()) {
            CwUserClient.getInstance().setAccountConfigs(
                    LTUserClient.devGroupList,
                    LTUserClient.groupList,
                    (isSuccess, code) -> handleDeleteSuccess(menuBridge, isSuccess)
            );
        }
    }

    /**
     * Assigns a new list, so the adapter keeps the old one until setData is called with devGroups.
     */
    private void refreshGroupData() {
        // 重新过滤设备数据
        devGroups = GroupFilter.filterDevicesByGroup(
                LTUserClient.groupList,
                LTUserClient.devGroupList
        );
    }

    private void handleDeleteSuccess(SwipeMenuBridge menuBridge, boolean isSuccess) {
        // Wrapped in runOnUiThread so the menu, adapter and toast are updated on the main thread
        // whichever thread delivers the save callback.
        runOnUiThread(() -> {
            menuBridge.closeMenu();
            groupManagerAdapter.setData(devGroups);
            ToastUtils.showShort("删除分组成功！");

            // 发送事件通知
            EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
            EventBus.getDefault().post(EventMsg.NewMsg(66581, null));
            Log.d(TAG, "删除分组成功=" + isSuccess);
        });
    }

    /**
     * Shows the failure toast and closes the swipe menu so the row returns to rest.
     */
    private void showDeleteFailed(SwipeMenuBridge menuBridge) {
        ToastUtils.showShort("删除分组失败！");
        menuBridge.closeMenu();
    }

    /**
     * Runs on the main thread; only message type 66578 is handled, by reloadData, and any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 66578:
                reloadData();
                break;
        }
    }

    /**
     * Rebuilds the list through GroupFilter when titles exist and clears the current one
     * otherwise, then registers the same GroupSetting click behaviour as initData.
     */
    private void reloadData() {
        if (!LTUserClient.groupList.isEmpty()) {
            devGroups = GroupFilter.filterDevicesByGroup(LTUserClient.groupList, LTUserClient.devGroupList);
            groupManagerAdapter.setData(devGroups);
            // The adapter is attached again only on this path, after it has the new list.
            mViewBinding.recyclerGroupManager.setAdapter(groupManagerAdapter);
        } else {
            devGroups.clear();
            groupManagerAdapter.setData(devGroups);
        }
        groupManagerAdapter.setOnItemClickListener(new GroupManagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Group group = devGroups.get(position);
                Intent groupSettingIntent = new Intent(GroupManagerActivity.this, GroupSetting.class);
                groupSettingIntent.putExtra("groupList", (Serializable) group.getItems());
                groupSettingIntent.putExtra("groupName", (Serializable) group.getTitle());
                launcher.launch(new Intent(groupSettingIntent));
            }
        });
    }

    /**
     * Empty; taps reach the listener given to setOnItemClickListener instead.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Builds a new dialog on each call, replacing the dialog and view fields; confirming deletes
     * the row captured in adapterPosition, cancelling only dismisses.
     */
    private void initDeleteGroupView(String groupName, int adapterPosition, SwipeMenuBridge menuBridge) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_group, null);
        tvGroupName = view.findViewById(R.id.tvGroupName);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnCancel = view.findViewById(R.id.btnCancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        // A transparent window background lets only the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        Window window = alertDialog.getWindow();
        if (window != null) {
            // 1. 设置显示位置
            window.setGravity(Gravity.CENTER);
            // 3. 设置弹出/退出动画
            window.setWindowAnimations(R.style.DialogAnimation);
            // 4. 布局渲染后再设置尺寸
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        alertDialog.show();

        // A null or empty title leaves the layout's default text in tvGroupName.
        if (!TextUtils.isEmpty(groupName)) {
            tvGroupName.setText(groupName);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Positions are checked again on confirm because the list can be rebuilt while the dialog
        // is open; if the check fails the menu closes and nothing is removed.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1. 查找删除的组名，直接从本地移除
                if (!validateDeletePreconditions(adapterPosition)) {
                    menuBridge.closeMenu();
                    return;
                }
                Group group = getGroupForPosition(adapterPosition);
                // Removal by value takes out the first equal title in groupList, whatever its
                // index.
                LTUserClient.groupList.remove(group.getTitle());
                List<DeviceManager.Device> gDevices = group.getDevices();
                for (DeviceManager.Device device : gDevices) {
                    if (device != null) {
                        // Blanking groupTitle detaches each member device from the deleted group;
                        // null entries are skipped.
                        device.groupTitle = "";
                    }
                }
                // SaveSortDevices is called once, after all member devices are changed, so they
                // are saved together.
                DeviceManager.getInstance().SaveSortDevices();
                // Removed by object, then the list is handed to the adapter again; unlike
                // uploadGroupInfo, nothing is sent through CwUserClient on this path.
                devGroups.remove(group);
                runOnUiThread(() -> {
                    menuBridge.closeMenu();
                    groupManagerAdapter.setData(devGroups);
                    ToastUtils.showShort("删除分组成功！");
                    //发送事件通知
                    EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
                    // Posts events 66577 and 66576, the second with a null payload.
                    EventBus.getDefault().post(EventMsg.NewMsg(66576, null));
                });
                alertDialog.dismiss();
            }
        });
    }
}
