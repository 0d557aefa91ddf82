package com.quarotec.androidp2pclientwithlt.main_fragments.group;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device.GroupAddDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import iotcloud.IotCloud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Groups: from the group manager, create a group and add a device to it; the account's configs keep both. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    @Test
    public void createGroupAndAddDevice() {
        IotCloud.reset();
        IotCloud.Account owner = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0003"));

        GroupManagerActivity manager = open(GroupManagerActivity.class, null);
        manager.findViewById(R.id.btn_create_group).performClick();
        GroupNewCreateActivity create = open(GroupNewCreateActivity.class, next(manager));
        ((EditText) create.findViewById(R.id.edit_group_title)).setText("Garden");
        create.findViewById(R.id.btn_create_group).performClick();
        GroupAddDeviceActivity add = open(GroupAddDeviceActivity.class, next(create));
        RecyclerView list = add.findViewById(R.id.recycler_group_manager);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        add.findViewById(R.id.btn_confirm_add).performClick();
        AccountJobsTest.idle(1);
        assertTrue(owner.groups, owner.groups.contains("Garden"));
        assertTrue(owner.devGroups, owner.devGroups.contains("LT0003") && owner.devGroups.contains("Garden"));
    }
}
