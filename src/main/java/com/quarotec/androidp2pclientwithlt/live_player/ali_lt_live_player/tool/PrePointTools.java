package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.io.File;

/**
 * Preset thumbnails: the picture path saved for each preset number of a device. The device mark is
 * the uid, plus "_CH" and the channel for device type 2.
 */
public class PrePointTools {
    private static final String PREFS = "pre_point_pics";

    public static class PrePointBean {
        public String devMark;
        public int index;
        public String picPath;

        public PrePointBean(String devMark, int index, String picPath) {
            this.devMark = devMark;
            this.index = index;
            this.picPath = picPath;
        }
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String devMark(DeviceManager.Device device) {
        return device.devType == 2 ? (device.uid + "_CH" + device.channelNumber) : device.uid;
    }

    private static String key(String devMark, int index) {
        return devMark + "_preset" + index;
    }

    public static boolean save(PrePointBean bean) {
        if (bean == null || bean.devMark == null || bean.picPath == null) {
            return false;
        }
        return prefs().edit().putString(key(bean.devMark, bean.index), bean.picPath).commit();
    }

    /** The saved preset, or null when none was saved for this number. */
    public static PrePointBean get(DeviceManager.Device device, int index) {
        if (device == null) {
            return null;
        }
        String mark = devMark(device);
        String path = prefs().getString(key(mark, index), null);
        return path == null ? null : new PrePointBean(mark, index, path);
    }

    /** Forgets the preset and deletes its picture. */
    public static boolean remove(DeviceManager.Device device, PrePointBean bean) {
        if (device == null || bean == null) {
            return false;
        }
        if (bean.picPath != null) {
            new File(bean.picPath).delete();
        }
        return prefs().edit().remove(key(bean.devMark, bean.index)).commit();
    }
}
