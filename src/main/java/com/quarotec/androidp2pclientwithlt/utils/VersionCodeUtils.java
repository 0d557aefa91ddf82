/*
 * Compares dotted version strings numerically, segment by segment, returning 1, -1 or 0. A segment
 * that is not a number throws NumberFormatException, and a null v1 throws NullPointerException.
 */
package com.quarotec.androidp2pclientwithlt.utils;

/**
 * 比较版本号大小
 */
public class VersionCodeUtils {
    /**
     * 1.1 表示跟它自身相等
     * 1.1 表示小于2.1
     * 2.1 表示大于1.1
     * <p>
     * return 0 1 -1
     */
    public static int compareVersion(String v1, String v2) {
        //如果均一样
        if (v1.equals(v2)) return 0;

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);//获取最小长度值
        int diff = 0;

        // The loop stops at the first differing segment and leaves its difference in diff:
        // "1.2.10" against "1.2.9" stops at index 2 with diff 1, so the method returns 1.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;//相等比较下一位
        }
        //此时已经分出胜负 或者共同部分都相等
        if (diff == 0) {//共同部分都相等，再依次判断剩余的位
            for (int i = index; i < version1Array.length; i++) {//剩余位中有一位大于0就可以判断出大小
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {//已分出胜负
            return diff > 0 ? 1 : -1;
        }
    }

}
