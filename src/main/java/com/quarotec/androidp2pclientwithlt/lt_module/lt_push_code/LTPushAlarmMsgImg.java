package com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code;

import android.util.ArrayMap;

import com.quarotec.androidp2pclientwithlt.R;

public class LTPushAlarmMsgImg {
    /**
     * Private, and written only in the static block below, so after class loading every call just
     * reads it.
     */
    private static ArrayMap<Integer, String> ltAlarmMsgImgArrayMap = new ArrayMap<>();

    static {
        ltAlarmMsgImgArrayMap.put(0, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(1, "res:///"+R.drawable.ic_device_solt);
        // Code 2 is the first of the six codes with their own drawable. The others are 32, 41, 43,
        // 45 and 47.
        ltAlarmMsgImgArrayMap.put(2, "res:///"+R.drawable.motiondetect);
        ltAlarmMsgImgArrayMap.put(3, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(4, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(5, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(6, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(7, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(8, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(9, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(10, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(11, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(12, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(13, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(14, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(15, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(16, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(17, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(18, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(19, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(20, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(21, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(22, "res:///"+R.drawable.ic_device_solt);
        // The keys jump from 22 to 25, so codes 23 and 24 have no entry, and neither do 33, 38 and
        // 39 further down.
        ltAlarmMsgImgArrayMap.put(25, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(26, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(27, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(28, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(29, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(30, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(31, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(32, "res:///"+R.drawable.newflower);
        ltAlarmMsgImgArrayMap.put(34, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(35, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(36, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(37, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(40, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(41, "res:///"+R.drawable.sosalarm);
        ltAlarmMsgImgArrayMap.put(42, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(43, "res:///"+R.drawable.manalarm);
        ltAlarmMsgImgArrayMap.put(44, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(45, "res:///"+R.drawable.vwall);
        ltAlarmMsgImgArrayMap.put(46, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(47, "res:///"+R.drawable.lowenergyalarm);
        ltAlarmMsgImgArrayMap.put(48, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(49, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(50, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(51, "res:///"+R.drawable.ic_device_solt);
        ltAlarmMsgImgArrayMap.put(52, "res:///"+R.drawable.ic_device_solt);
        // 100 is the only key above 52. Codes 53 to 99, and any code over 100, find nothing.
        ltAlarmMsgImgArrayMap.put(100, "res:///"+R.drawable.ic_device_solt);

    }

    /**
     * A plain lookup with no fallback. A code that is not in the table returns null, and so does a
     * null code, so callers must handle null before using the URI.
     */
    public static String getDeviceMsgImg(Integer code) {
        return ltAlarmMsgImgArrayMap.get(code);
    }
}
