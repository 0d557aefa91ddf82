package com.quarotec.androidp2pclientwithlt.main_fragments.group;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device.GroupAddDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_dev_sort.GroupDeviceSortActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting.GroupSetting;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import java.lang.reflect.Field;

import iotcloud.IotCloud;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Groups: from the group manager, create a group, add a device, then drop it in the group's settings; sort the devices. The account's configs keep each change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupJobTest {

    @After
    public void tearDown() {
        DeviceManager.getInstance().clear();
        LTUserClient.groupList.clear();
        LTUserClient.devGroupList.clear();
    }

    private static RecyclerView list(android.app.Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_group_manager);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void createGroupAddDeviceThenRemoveItInGroupSettings() {
        IotCloud.reset();
        IotCloud.Account owner = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        DeviceManager.getInstance().clear(); // devices earlier tests' logins listed
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0003"));

        GroupManagerActivity manager = open(GroupManagerActivity.class, null);
        AccountJobsTest.shows(manager.getWindow().getDecorView(), R.id.main_toolbar_iv_left, R.id.tv_edit, R.id.btn_create_group);
        manager.findViewById(R.id.btn_create_group).performClick();
        GroupNewCreateActivity create = open(GroupNewCreateActivity.class, next(manager));
        ((EditText) create.findViewById(R.id.edit_group_title)).setText("Garden");
        AccountJobsTest.shows(create.getWindow().getDecorView(), R.id.edit_group_title, R.id.btn_create_group);
        create.findViewById(R.id.btn_create_group).performClick();
        GroupAddDeviceActivity add = open(GroupAddDeviceActivity.class, next(create));
        AccountJobsTest.shows(add.getWindow().getDecorView(), R.id.recycler_group_manager, R.id.iv_intelligent_double_light, R.id.btn_confirm_add);
        list(add).getChildAt(0).performClick();
        add.findViewById(R.id.btn_confirm_add).performClick();
        AccountJobsTest.idle(1);
        assertTrue(owner.groups, owner.groups.contains("Garden"));
        assertTrue(owner.devGroups, owner.devGroups.contains("LT0003") && owner.devGroups.contains("Garden"));

        // the group's settings, from its row in the manager: the device leaves the group
        manager = open(GroupManagerActivity.class, null);
        list(manager).getChildAt(0).performClick();
        GroupSetting setting = open(GroupSetting.class, next(manager));
        AccountJobsTest.shows(setting.getWindow().getDecorView(), R.id.tv_group_dev_count_remind, R.id.ll_add_device,
                R.id.btn_remove_current_group, R.id.btn_remove_other_group);
        list(setting).getChildAt(0).performClick();
        setting.findViewById(R.id.btn_remove_current_group).performClick();
        AccountJobsTest.idle(1);
        assertFalse(owner.devGroups, owner.devGroups.contains("Garden"));
    }

    @Test
    public void sortDevices() throws Exception {
        IotCloud.reset();
        IotCloud.Account owner = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        DeviceManager.getInstance().clear(); // devices earlier tests' logins listed
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0003"));
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0004"));

        GroupDeviceSortActivity sort = open(GroupDeviceSortActivity.class, null);
        RecyclerView list = list(sort);
        AccountJobsTest.shows(sort.getWindow().getDecorView(), R.id.tv_save_data, R.id.btn_create_group);
        // a drag of the first row onto the second, as the list's touch helper reports it
        Field helper = list.getClass().getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        sort.findViewById(R.id.tv_save_data).performClick();
        AccountJobsTest.idle(1);
        assertTrue(owner.devGroups, owner.devGroups.indexOf("LT0004") < owner.devGroups.indexOf("LT0003"));
    }
}
