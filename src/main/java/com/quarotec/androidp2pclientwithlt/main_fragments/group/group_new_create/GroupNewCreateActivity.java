/*
 * Lets the user enter a group name, typed or picked from a grid of preset labels, then creates or
 * renames a group depending on the "differentGroup" extra. Mode 1 creates a group and opens the
 * device-adding screen, mode 2 renames the group passed as "modifyGroupName", and mode 3 creates a
 * group and moves the device identified by "devUid" into it. Group names live in the shared
 * LTUserClient.groupList, which this activity reads, appends to and replaces, and changes are
 * persisted through DeviceManager.SaveSortDevices. Every path past the length check, except a
 * rejected duplicate in mode 1, finishes the activity and posts an EventBus message.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupNewCreateBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device.GroupAddDeviceActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupNewCreateActivity extends BaseActivity<ActivityGroupNewCreateBinding,GroupNewCreateViewModel>{

    private static final String TAG = "GroupSetting";
    /**
     * Mode read from the intent; 1 when the extra is absent.
     */
    private int differentGroup;
    private String modifyGroupName;
    private String devUid;
    private ArrayList<DeviceManager.Device> devices;


    @Override
    protected Class getViewModel() {
        return GroupNewCreateViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_group_new_create;
    }


    /**
     * Preset labels in grid order; the click listener indexes this array by grid position, so it
     * must stay the same array that is handed to the adapter.
     */
    String[] allGroup = {"家里", "大门", "老家", "店里", "门口", "大厅"
            ,"花园" , "客厅","办公室","仓库","道路","车间"};
    private ArrayList<String> addTabList = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        getIntentData();
        // Only mode 2 changes the title and prefills the field with the current name.
        if (differentGroup == 2){
            mViewBinding.toolbarTitle.setText("修改分组名称");
            if (!TextUtils.isEmpty(modifyGroupName)){
                mViewBinding.editGroupTitle.setText(modifyGroupName);
            }
        }

        // Existing groups become the disabled list, so presets already in use show gray; the array
        // is a snapshot taken here and does not follow later changes to groupList.
        GridViewAdapter adapter = new GridViewAdapter(this, R.layout.item_group_grid, allGroup, LTUserClient.groupList.toArray(new String[LTUserClient.groupList.size()]));
        mViewBinding.gridView.setAdapter(adapter);
    }

    private void  getIntentData(){
        differentGroup = getIntent().getIntExtra("differentGroup", 1);
        modifyGroupName = getIntent().getStringExtra("modifyGroupName");
        devUid = getIntent().getStringExtra("devUid");
    }

    @Override
    protected void initListener() {
        mViewBinding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A preset that is already a group only disables its cell view; any other preset
                // is copied into the name field.
                if (!LTUserClient.groupList.isEmpty() && LTUserClient.groupList.contains(allGroup[position])){
                    view.setEnabled(false);
                }else {
                    String item = (String) parent.getItemAtPosition(position);
                    mViewBinding.editGroupTitle.setText(item);
                }
            }
        });

        //返回
        mViewBinding.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //新建分组
        mViewBinding.btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted in UTF-16 units, so "客厅" counts as 2 and passes, while a
                // 17-character name shows the toast and the screen stays open.
                if (mViewBinding.editGroupTitle.getText().toString().length() > 16 || mViewBinding.editGroupTitle.getText().toString().isEmpty()){
                    ToastUtils.showShort("分组名称不能小于1或者大于16");
                }else {
                    // Mode 1 rejects an existing name and returns without finishing, so the user
                    // can edit the name.
                    if (differentGroup == 1 && LTUserClient.groupList.contains(mViewBinding.editGroupTitle.getText().toString())){
                        ToastUtils.showShort("分组已存在");
                        return;
                    }else if (differentGroup == 1){
                        // The name is appended without a duplicate check in mode 3.
                        LTUserClient.groupList.add(mViewBinding.editGroupTitle.getText().toString());
                        DeviceManager.getInstance().SaveSortDevices();

                        // The new name is passed as "groupName" for the next screen.
                        startActivity(new Intent(GroupNewCreateActivity.this, GroupAddDeviceActivity.class).putExtra("groupName", mViewBinding.editGroupTitle.getText().toString()));


                        ToastUtils.showShort("新建分组成功!");
                    }else if(differentGroup == 2){
                        // Computed before updateGroupDevices changes the list: true only when the
                        // new name is not yet a group and the old name is. Renaming "大门" to "仓库"
                        // with groupList ["大门"] gives true; choosing an existing name gives false,
                        // so no result is set, but the activity still finishes.
                        boolean renamed = !LTUserClient.groupList.contains(mViewBinding.editGroupTitle.getText().toString()) && LTUserClient.groupList.contains(modifyGroupName);
                        updateGroupDevices(mViewBinding.editGroupTitle.getText().toString());
                        if (renamed) {
                            Intent intent = new Intent();
                            intent.putExtra("groupName", mViewBinding.editGroupTitle.getText().toString()); // 添加数据到Intent
                            setResult(RESULT_OK, intent); // 设置结果码和带结果数据的Intent
                            ToastUtils.showShort("修改分组名称成功!");
                        }
                    }else if (differentGroup == 3){
                        // The name is added before the device is retagged and saved, so both
                        // changes are persisted in one save.
                        LTUserClient.groupList.add(mViewBinding.editGroupTitle.getText().toString());
                        createGroupToGroup(mViewBinding.editGroupTitle.getText().toString(),devUid);
                        DeviceManager.getInstance().SaveSortDevices();
                        ToastUtils.showShort("创建分组成功!");
                    }
                    finish();
                    EventBus.getDefault().post(EventMsg.NewMsg(66576,""));
                }

            }
        });
    }

    /**
     * Fetches the old group's devices first, while they still carry the old name. The rename is
     * done on a copy, so the shared list is replaced only on success and each group keeps its
     * position: ["家里","大门"] renamed "大门"→"仓库" becomes ["家里","仓库"]. An empty list, a new name that
     * already exists, or a missing old name only shows a toast.
     */
    private void updateGroupDevices(String groupTitle) {
        Log.d(TAG, "updateGroupDevices: groupTitle="+groupTitle+";"+modifyGroupName);
        devices = DeviceManager.getInstance().getDevicesByGroup(modifyGroupName);


        ArrayList<String> addTabList;
        if (!LTUserClient.groupList.isEmpty()){
            addTabList = new ArrayList<>(LTUserClient.groupList);

            if (!addTabList.contains(groupTitle)){
                int i = addTabList.indexOf(modifyGroupName);
                if (i!= -1){
                    addTabList.set(i, groupTitle);
                    LTUserClient.groupList = addTabList;
                    // With no devices in the old group, the list is still renamed and saved.
                    if (devices!= null && (!devices.isEmpty()) ){
                        for (DeviceManager.Device device : devices) {
                            device.groupTitle = groupTitle;
                        }
                    }
                    DeviceManager.getInstance().SaveSortDevices();
                }else {
                    ToastUtils.showShort("分组为空");
                }
            }else {
                ToastUtils.showShort("分组为空");
            }
        }else {
            ToastUtils.showShort("分组为空");
        }
    }

    /**
     * Only sets the device's groupTitle; the caller runs SaveSortDevices afterwards to persist it.
     */
    private void createGroupToGroup(String groupTitle , String id) {
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(id);
        Log.d(TAG, "createGroupToGroup: ="+device+";d="+device.titleName);
        device.groupTitle = groupTitle;
    }

}
