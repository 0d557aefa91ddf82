/*
 * Builds one Group per title in groupList, keeping that order. Each group collects the devGroup
 * entries whose group name equals the title, then resolves them to devices against DeviceManager's
 * main-device list. A null groupList gives an empty result, and a null devGroupList gives groups
 * with no items.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.GroupData;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.bean.Group;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 按组名把设备分组信息整理成分组列表, 每组带上它的设备
 */
public class GroupFilter {

    public static ArrayList<Group> filterDevicesByGroup(List<String> groupList,
                                                        List<GetAccountDeviceListConfigsRsp.devGroup> devGroupList) {
        ArrayList<Group> groups = new ArrayList<>();
        if (groupList == null) {
            return groups;
        }
        for (String title : groupList) {
            ArrayList<GetAccountDeviceListConfigsRsp.devGroup> items = new ArrayList<>();
            if (devGroupList != null) {
                for (GetAccountDeviceListConfigsRsp.devGroup devGroup : devGroupList) {
                    // Exact, case-sensitive match. An entry whose name is in no title is dropped,
                    // and a null title in groupList throws here.
                    if (devGroup != null && title.equals(devGroup.getGroup())) {
                        items.add(devGroup);
                    }
                }
            }
            Group group = new Group(title, items);
            group.setDevices(GroupData.devGroupToDevice(items, DeviceManager.getInstance().getAllMainDevices()));
            groups.add(group);
        }
        return groups;
    }
}
