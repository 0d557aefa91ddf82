/*
 * Matches account group entries or id strings against device lists and returns the devices that
 * match, writing the group name onto each matched Device. An id containing "@" is compared,
 * ignoring case, with the device's password and username joined by "@". Any other id must equal
 * the device uid exactly. Both group methods use this rule but differ in output order: one walks
 * devices first, the other walks groups first. A null group or id list returns the given full list
 * object itself, not a filtered copy.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group;

import android.text.TextUtils;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupData {
    // 按分组信息筛选设备并设置其组名
    public static ArrayList<DeviceManager.Device> devGroupToDevice(ArrayList<GetAccountDeviceListConfigsRsp.devGroup> groups,
                                                                   ArrayList<DeviceManager.Device> fullList) {
        ArrayList<DeviceManager.Device> filteredResults = new ArrayList<>();

        // With a null group list no device is touched: groupTitle and isSelected keep their
        // current values.
        if (groups == null)
            return fullList;

        // Devices are walked in fullList order, so results keep that order. A device matched by
        // two entries is added twice and keeps the later entry's group name.
        for (DeviceManager.Device device : fullList) {
            String deviceUid = device.uid;
            // Key for entries that contain "@": password "ABC" and username "user" give
            // "ABC@user", which matches an entry "abc@USER" because the test ignores case.
            String devicePassword = device.password + "@" + device.username;

            for (GetAccountDeviceListConfigsRsp.devGroup group : groups) {
                String matchCloudID = group.getCloudID();

                // Entries with a null or empty id can never match, so they are skipped before any
                // comparison.
                if (TextUtils.isEmpty(matchCloudID)) {
                    continue;
                }

                String groupName = group.getGroup();
                if (matchCloudID.contains("@")) {
                    if (devicePassword.equalsIgnoreCase(matchCloudID)) {
                        // 找到 item 对应的设备，进行操作
                        device.groupTitle = groupName;
                        device.isSelected = false;
                        filteredResults.add(device);
                    }
                } else {
                    // Plain ids compare case-sensitively, unlike the "@" form.
                    if (matchCloudID.equals(deviceUid)) {
                        device.groupTitle = groupName;
                        device.isSelected = false;
                        filteredResults.add(device);
                    }
                }
            }
        }
        return filteredResults;
    }

    /**
     * Uses the same matching rule over adapter rows, but matched rows are only collected. No group
     * name or selection flag is written.
     */
    public static CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> uidToDevice(CopyOnWriteArrayList<String> uids, CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> fullList) {
        CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> filteredResults = new CopyOnWriteArrayList<>();

        if (uids == null)
            return fullList;

        for (HomeDeviceListAdapter2.DeviceInfo deviceInfo : fullList) {
            for (String uid : uids) {
                // Null ids are skipped. An empty id can match only a row whose uid is also empty.
                if (uid == null)
                    continue;

                if (uid.contains("@")) {
                    String devicePassword = deviceInfo.password + "@" + deviceInfo.username;
                    if (devicePassword.equalsIgnoreCase(uid)) {
                        filteredResults.add(deviceInfo);
                    }
                } else {
                    if (uid.equals(deviceInfo.uid)) {
                        filteredResults.add(deviceInfo);
                    }
                }
            }
        }
        return filteredResults;
    }

    // 按分组顺序筛选设备并设置其组名
    public static ArrayList<DeviceManager.Device> devGroupToDeviceSetting(ArrayList<GetAccountDeviceListConfigsRsp.devGroup> groups,
                                                                   ArrayList<DeviceManager.Device> fullList) {
        ArrayList<DeviceManager.Device> filteredResults = new ArrayList<>();
        if (groups == null)
            return fullList;

        // Groups are the outer loop here, so results follow group order: entries listed as [B, A]
        // yield device B before A even if fullList holds A first.
        for (GetAccountDeviceListConfigsRsp.devGroup group : groups) {
            String matchCloudID = group.getCloudID();
            if (TextUtils.isEmpty(matchCloudID)) {
                continue;
            }
            String groupName = group.getGroup();
            for (DeviceManager.Device device : fullList) {
                if (matchCloudID.contains("@")) {
                    String devicePassWord = device.password + "@" + device.username;
                    if (devicePassWord.equalsIgnoreCase(matchCloudID)) {
                            device.groupTitle = groupName;
                            device.isSelected = false;
                            filteredResults.add(device);
                    }
                } else {
                    String deviceUid = device.uid;
                    if (matchCloudID.equals(deviceUid)){
                        device.groupTitle = groupName;
                        device.isSelected = false;
                        filteredResults.add(device);
                    }
                }
            }
        }
        return filteredResults;
    }
}
