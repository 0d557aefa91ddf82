/*
 * Static helpers that reorder device-group records and device lists by cloud ID.
 * sortDevSortListByDevGroupList rebuilds the group list in the order of a given cloud-ID list, and
 * sortDeviceListByDevGroup then orders devices by their position in such a group list.
 * findDeviceByCloudID, moveElement and removeDeviceByIndex locate, shift or drop a single entry.
 * No method keeps state between calls.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListSorter {
    /**
     * 根据云ID删除设备云分组列表中的设备
     * @param groups
     * @param cloudId
     * @return
     */
    public static boolean removeDeviceByIndex(ArrayList<String> groups, String cloudId){

        // Removes, in place, only the first element equal to cloudId. The result is true whether
        // or not a match was found.
        for (Iterator<String> it = groups.iterator(); it.hasNext(); ) {
            String g = it.next();
            if (g.equals(cloudId)) {
                it.remove();
                break;
            }
        }
        return true;
    }

    /**
     * 根据Cloud ID重新调整List devGroup顺序
     * @param devGroupList
     * @param cloudIDList
     * @return
     */
    public static List<GetAccountDeviceListConfigsRsp.devGroup> sortDevSortListByDevGroupList(List<GetAccountDeviceListConfigsRsp.devGroup> devGroupList, List<String> cloudIDList){
        // The result lists placeholders for new cloud IDs first, then the matching existing
        // groups, both in cloudIDList order. Groups whose cloud ID is absent from cloudIDList are
        // dropped, and a null argument yields an empty list.
        ArrayList<GetAccountDeviceListConfigsRsp.devGroup> sortedDevGroupList = new ArrayList<>();
        if (cloudIDList != null && devGroupList != null){
            //找出新添加的设备，放置于最前面
            for (String cloudId:cloudIDList){
                if (TextUtils.isEmpty(cloudId)){
                    continue;
                }

                boolean find = false;
                for (GetAccountDeviceListConfigsRsp.devGroup group:devGroupList){
                    String cloudID = group.getCloudID();
                    // Cloud IDs are matched ignoring case, both here and in the second pass.
                    if (!TextUtils.isEmpty(cloudID) && cloudId.equalsIgnoreCase(cloudID)){
                        find = true;
                        break;
                    }
                }

                if (!find){ //新设备且没有设置分组名称的
                    // Placeholder for a cloud ID that has no group record yet; its group name is
                    // the empty string.
                    GetAccountDeviceListConfigsRsp.devGroup group = new GetAccountDeviceListConfigsRsp.devGroup();
                    group.setGroup("");
                    group.setCloudID(cloudId);
                    sortedDevGroupList.add(group);
                }
            }

           //按照云ID顺序重新添加
            for (String cloudId:cloudIDList){
                if (TextUtils.isEmpty(cloudId)){
                    continue;
                }
                // Example: cloudIDList [A, B, C] with groups for c and a gives [B placeholder, a,
                // c]. A cloud ID repeated in cloudIDList adds its group, or its placeholder, once
                // per occurrence.
                for (GetAccountDeviceListConfigsRsp.devGroup group:devGroupList){
                    String cloudID = group.getCloudID();
                    if (!TextUtils.isEmpty(cloudID) && cloudID.equalsIgnoreCase(cloudId)){
                        sortedDevGroupList.add(group);
                        break;
                    }
                }
            }

        }
        return sortedDevGroupList;
    }

    /**
     * 更根据云ID查找设备在列表中的index
     * @param devGroupList
     * @param cloudID
     * @return
     */
    public static int findDeviceByCloudID(List<GetAccountDeviceListConfigsRsp.devGroup> devGroupList, String cloudID){
       // Unlike the sort above, this match is case-sensitive. index also counts null entries, so
       // the result is the true position in devGroupList.
       if (devGroupList != null && cloudID != null){
           int index = -1;
           for (GetAccountDeviceListConfigsRsp.devGroup group:devGroupList){
               index ++;

               //找到设备
               if (group != null && group.getCloudID() != null && group.getCloudID().equals(cloudID)){
                   return index;
               }
           }

       }
        return -1;
    }


    public static <T> List<T> moveElement(List<T> list, int fromIndex, int toIndex) {
        Log.d("GroupDeviceSortActivity", "moveElement: fromIndex=" + fromIndex + ";toIndex=" + toIndex);
        // 检查输入参数是否有效
        if (list == null || list.isEmpty()||fromIndex<0||toIndex<0||fromIndex>=list.size()||toIndex>=list.size()) {
            Log.d("PinToTopDev", "moveElement: false"+"list.size="+(list == null ? "null" : list.size())+";"+fromIndex+";"+toIndex);
            // On invalid indices or an empty or null list, the argument itself is returned rather
            // than a copy.
            return list;
        }
        // 创建一个新的列表以避免直接修改原列表
        List<T> newList = new ArrayList<>(list);

        // 移动元素
        T element = newList.remove(fromIndex);
        // toIndex addresses the list after removal. Since toIndex is below the original size, it
        // is at most the shortened size, so add stays in range. Example: [a, b, c, d] moved from 0
        // to 2 gives [b, c, a, d].
        newList.add(toIndex, element);
        for(int i=0;i<newList.size();i++){
            Log.d("PinToTopDev", "moveElement: "+newList.get(i));
        }

        return newList;
    }

    /**
     * 根据设备分组列表重新排序设备列表
     * @param devices 设备列表
     * @param groups 设备分组列表
     * @return 排序后的设备列表
     */
    public static ArrayList<DeviceManager.Device> sortDeviceListByDevGroup(
            ArrayList<DeviceManager.Device> devices,
            ArrayList<GetAccountDeviceListConfigsRsp.devGroup> groups) {

        // 创建结果列表的副本
        ArrayList<DeviceManager.Device> sortedDevices = new ArrayList<>(devices);

        // 创建CloudID到其在分组列表中索引的映射
        Map<String, Integer> cloudIdToIndexMap = new HashMap<>();
        // If two groups share a cloud ID, the later index overwrites the earlier one.
        for (int i = 0; i < groups.size(); i++) {
            GetAccountDeviceListConfigsRsp.devGroup group = groups.get(i);
            cloudIdToIndexMap.put(group.getCloudID(), i);
        }

        // 使用自定义比较器对设备列表进行排序
        sortedDevices.sort((d1, d2) -> {
            // 获取设备在分组列表中的索引
            Integer index1;
            // Devices of type DEVICE_TYPE_A_LI are looked up by password + "@" + username; all
            // other devices by uid.
            if(d1.devType==DeviceManager.Device.DEVICE_TYPE_A_LI){
                index1=cloudIdToIndexMap.get(d1.password + "@" + d1.username);
            }else{
                index1=cloudIdToIndexMap.get(d1.uid);
            }
            Integer index2;
            if(d2.devType==DeviceManager.Device.DEVICE_TYPE_A_LI){
                index2=cloudIdToIndexMap.get(d2.password + "@" + d2.username);
            }else{
                index2=cloudIdToIndexMap.get(d2.uid);
            }

            // 如果设备不在分组列表中，将它们放在最后
            if (index1 == null && index2 == null) {
                // List.sort is stable, so devices missing from the map stay at the end in their
                // input order.
                return 0;
            } else if (index1 == null) {
                return 1;
            } else if (index2 == null) {
                return -1;
            }

            // 否则，按照索引大小排序
            return index1.compareTo(index2);
        });

        // The devices argument is left unchanged; only the copy is sorted.
        return sortedDevices;
    }
}
