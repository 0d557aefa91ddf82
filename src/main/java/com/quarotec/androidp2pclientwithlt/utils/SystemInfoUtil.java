/*
 * Static helpers that read and change the music-stream volume through AudioManager, read total RAM
 * from /proc/meminfo, and set a window's navigation bar colour. The volume helpers fetch
 * AudioManager from the given Context on each call and keep no state. adjustMediaVolume builds on
 * the two getters and setMediaVolume to raise the volume to at least two thirds of the maximum.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfoUtil {

    /**
     * 获取系统多媒体音量值
     */
    public static int getMediaVolumeValue(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取系统多媒体最大音量值
     */
    public static int getMediaMaxVolumeValue(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 调节系统多媒体音量
     */
    public static void adjustMediaVolumeValue(Context context, boolean raiseOrUpper) {
        AudioManager audio = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        // true maps to ADJUST_RAISE and false to ADJUST_LOWER, and either moves the music stream
        // by one step; FLAG_SHOW_UI makes the system volume panel appear, as it does in
        // setMediaVolume.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raiseOrUpper ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 设置多媒体音量
     */
    public static void setMediaVolume(Context context, int volume) {
        AudioManager audio = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 音量低于最大音量的2/3时直接调到2/3
     */
    public static void adjustMediaVolume(Context context) {
        int currVolume = getMediaVolumeValue(context);
        int maxVolume = getMediaMaxVolumeValue(context);
        // Integer division rounds down, so a maximum of 15 gives 30 / 3 = 10, and a maximum of 16
        // gives 32 / 3 = 10 as well.
        int targetVolume = (maxVolume * 2) / 3;
        // This only ever raises the volume: a current volume of 7 becomes 10, while 12 is left as
        // it is.
        if (currVolume < targetVolume) {
            setMediaVolume(context, targetVolume);
        }
    }

    /**
     * 获取系统总运行内存（MB）
     */
    public static long getTotalMemory(Context context) {
        long memSize = 0;
        try {
            /* proc/meminfo读出的内核信息进行解释 */
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String memInfo = br.readLine();
            // The first line of /proc/meminfo is the MemTotal entry, so "MemTotal:  3882412 kB"
            // splits on whitespace into ["MemTotal:", "3882412", "kB"], and index 1 holds the size
            // in kB.
            String[] arrayOfString = memInfo.split("\\s+");
            /* 打印信息测试，并计算出手机的ram */
            for (String str : arrayOfString) {
                Log.i(memInfo, str + "\t");
            }
            // kB转为bytes
            memSize = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            br.close();
        } catch (IOException e) {
            // If reading fails, memSize stays 0, so the method reports 0 MB.
            e.printStackTrace();
        }
        // 直接换算成内存大小
        System.out.println("总运存" + "---" + (memSize / 1024 / 1024) + "MB");
        // Two divisions turn bytes into whole MB and truncate: 4,000,000 kB is 4,096,000,000
        // bytes, which becomes 3906 MB.
        return memSize / 1024 / 1024;
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        // Any exception from the window call is printed and swallowed, so callers never see a
        // failure.
        try {
            activity.getWindow().setNavigationBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
