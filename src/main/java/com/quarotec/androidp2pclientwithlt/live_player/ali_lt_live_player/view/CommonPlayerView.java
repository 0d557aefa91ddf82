/*
 * Hosts one of two live-player views for a single device and forwards playback and control
 * commands to it. setDevice stores the device and optional ViewPager2, then builds the child view.
 * A null device, a non-real device, or a devType 1 NVR sub-device that is not added for play gets
 * a centred white-text placeholder. Otherwise devType 2 gets an LtLivePlayerView and devType 1
 * gets a LivePlayerView. Most control methods branch only on devType: 2 goes to the LT player and
 * every other value goes to the ali player. The start and stop variants also write the shared
 * device's isStartPlaying flag, so setDevice with a non-null device must come first.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonPlayerView extends ConstraintLayout implements Serializable {
    public static final String TAG=CommonPlayerView.class.getSimpleName();
    /**
     * Every control method below reads devType from this object, and several also read
     * isRealDevice. start, stop, their ForTheMoment variants and release write its isStartPlaying
     * flag, and release also clears its playerView.
     */
    private DeviceManager.Device mDevice;
    /**
     * Filled only in initLtPlayer with a full-width 16:9 area starting at 0,0.
     */
    private Rect mRect=new Rect();
    private LtLivePlayerView ltPlayer;
    private LivePlayerView aliPlayer;
    /**
     * Kept here but only forwarded to players that already exist when setGestureDetectListener
     * runs.
     */
    private LivePlayerView.IGestureDetectListener iGestureDetectListener;
    private final Context context;
    /**
     * Handed to the LT player on every start(); startForTheMoment does not pass it.
     */
    private ViewPager2 viewPager2;

    /**
     * The caller supplies the view id. The context is kept for building the child views later.
     */
    public CommonPlayerView(@NonNull Context context, int viewId) {
        super(context);
        this.context=context;
        this.setId(viewId);
    }

    /**
     * Each call adds another child view and removes none, so it is meant to run once per instance.
     * The pager is stored before the views are built.
     */
    public void setDevice(DeviceManager.Device device, ViewPager2 viewPager){
        this.viewPager2=viewPager;
        if(device!=null) Log.d(TAG, "setDevice: ===========>"+device.titleName
                +",isRealDevice="+device.isRealDevice
                +",isNvrNoAddPlaySubDevice="+device.isNvrNoAddPlaySubDevice);
        this.mDevice=device;
        initPlayerView(device);
    }

    private void initPlayerView(DeviceManager.Device device){

        // With a null device both player fields stay null and mDevice is null. Any later control
        // call would then dereference null.
        if(device==null){
            TextView textView=new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setText("无设备");
            this.addView(textView,new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT)
            );
            return;
        }

        // 1：阿里播放器，2：LT播放器
        if(device.devType==1){
            initAliPlayer(device);
        }else if(device.devType==2){
            initLtPlayer(device);
        }
    }

    private void initLtPlayer(DeviceManager.Device mDevice) {
        // A non-real LT device gets the placeholder, and ltPlayer stays null.
        if(!mDevice.isRealDevice) {
            addNoDevicePlayer();
            return;
        }
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics =new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width=outMetrics.widthPixels;
        // Integer 16:9 height, for example widthPixels 1080 gives 1080*9/16 = 9720/16 = 607 after
        // truncation.
        int height=(width * 9 / 16);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = width;
        mRect.bottom = height;
        ltPlayer = new LtLivePlayerView(context);
        // The device is given to the player before the view is attached.
        ltPlayer.setDevice(mDevice);
        LayoutParams layoutParams= new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(ltPlayer,layoutParams);
    }

    private void initAliPlayer(DeviceManager.Device device){
        // The ali player is built before the checks below, so aliPlayer is non-null even when a
        // placeholder is shown instead of it.
        aliPlayer = new LivePlayerView(this.getContext());
        if(!device.isRealDevice) {
            addNoDevicePlayer();
            return;
        }
        if(device.isNvrNoAddPlaySubDevice){
            addNoDevicePlayer();
            return;
        }
        // setCurrentDevice takes a device list plus an index, and a one-element list with index 0
        // selects just this device.
        ArrayList<DeviceManager.Device> list = new ArrayList<>();
        list.add(device);
        aliPlayer.setCurrentDevice(context,list,0,null);
        LayoutParams layoutParams= new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(aliPlayer,layoutParams);
    }

    /**
     * Same placeholder as the null-device case, plus a black background colour from resources.
     */
    private void addNoDevicePlayer() {
        TextView textView=new TextView(context);
        textView.setBackgroundColor(getResources().getColor(R.color.black));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText("无设备");
        this.addView(textView,new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        );
    }

    /**
     * Sets the playing flag before any checks. A non-real device only logs and starts nothing.
     */
    public void start() {
        mDevice.isStartPlaying=true;
        if(mDevice.isRealDevice){
            if(mDevice.devType==1){
                aliPlayer.start();
            }else if(mDevice.devType==2){
                ltPlayer.startLtPlayer(mDevice);
                // The pager is attached after the LT stream is started, on every start call.
                if(viewPager2!=null){
                    ltPlayer.setViewPager2(viewPager2);
                }
            }
        }else {
            Log.d(TAG, "---start: mDevice.isRealDevice=false");
        }

    }

    public void stop() {
        mDevice.isStartPlaying=false;
        if(mDevice.isRealDevice){
            if(mDevice.devType==1){
                aliPlayer.stop();
            }else if(mDevice.devType==2){
                ltPlayer.stopLtPlayer(mDevice);
            }
        }else {
            Log.d(TAG, "---stop: mDevice.isRealDevice=false");
        }

    }

    /**
     * Pauses without detaching the view. For LT it calls releaseLtPlayer instead of stopLtPlayer.
     * For ali it matches stop().
     */
    public void stopForTheMoment() {
        mDevice.isStartPlaying=false;
        if(mDevice.isRealDevice){
            if(mDevice.devType==1){
                aliPlayer.stop();
            }else if(mDevice.devType==2){
                ltPlayer.releaseLtPlayer(mDevice);
            }
        }

    }

    /**
     * Same as start() except the ViewPager2 is not handed to the LT player and nothing is logged
     * for non-real devices.
     */
    public void startForTheMoment() {
        mDevice.isStartPlaying=true;
        if(mDevice.isRealDevice){
            if(mDevice.devType==1){
                aliPlayer.start();
            }else if(mDevice.devType==2){
                ltPlayer.startLtPlayer(mDevice);
            }
        }
    }

    /**
     * Only players created before this call receive the listener, so call it after setDevice.
     */
    public void setGestureDetectListener(LivePlayerView.IGestureDetectListener gestureDetectListener) {
        this.iGestureDetectListener=gestureDetectListener;
        if (aliPlayer != null) {
            aliPlayer.setGestureDetectListener(iGestureDetectListener);
        }
        if (ltPlayer != null) {
            ltPlayer.setGestureDetectListener(iGestureDetectListener);
        }
    }

    /**
     * This forwarder and those below check devType but not isRealDevice. The player for that type
     * must exist, or the call dereferences null.
     */
    public void screenShot() {
        if(mDevice.devType==2){
            ltPlayer.screenShot();
        }else {
            aliPlayer.screenShot();
        }

    }

    public void setNvrStream(String channelId, int macIndex) {
        if(mDevice.devType==2){
            ltPlayer.setNvrStream(macIndex);
        }else {
            aliPlayer.setNvrStream(channelId);
        }

    }

    public void hidePlayerSelectBoundView(boolean isHide) {
        if(mDevice.devType==2){
            ltPlayer.hidePlayerSelectBoundView(isHide);
        }else {
            aliPlayer.hidePlayerSelectBoundView(isHide);
        }

    }

    /**
     * Only the LT player reacts to size changes. Other types do nothing.
     */
    public void onPlayerOnSizeChange() {
        if(mDevice.devType==2){
            ltPlayer.onPlayerOnSizeChange();
        }
    }

    /**
     * Detaches the view from the device and clears the flag. Only an LT player gets a release
     * call. The ali player is left as is.
     */
    public void release() {
        mDevice.playerView=null;
        mDevice.isStartPlaying=false;
        if(mDevice.devType==2 && ltPlayer!=null){
            ltPlayer.release();
        }
    }

    public void startRecord() {
        if(mDevice.devType==2){
            ltPlayer.startRecord();
        }else {
            aliPlayer.startRecord();
        }
    }

    public void stopRecord() {
        if(mDevice.devType==2){
            ltPlayer.stopRecord();
        }else {
            aliPlayer.stopRecord();
        }
    }

    public void startAudio() {
        if(mDevice.devType==2){
            ltPlayer.startAudio();
        }else {
            aliPlayer.startAudio();
        }
    }

    public void stopAudio() {
        if(mDevice.devType==2){
            ltPlayer.stopAudio();
        }else {
            aliPlayer.stopAudio();
        }
    }

    public void streamSwitchLow() {
        if(mDevice.devType==2){
            ltPlayer.streamSwitchLow();
        }else {
            aliPlayer.streamSwitchLow();
        }
    }

    public void streamSwitchHigh() {
        if(mDevice.devType==2){
            ltPlayer.streamSwitchHigh();
        }else {
            aliPlayer.streamSwitchHigh();
        }
    }

    public void scaleMode(int mode) {
        if(mDevice.devType==2){
            ltPlayer.scaleMode(mode);
        }else {
            aliPlayer.scaleMode(mode);
        }
    }

    public void drive(String prePoint) {
        if(mDevice.devType==2){
            ltPlayer.drive(prePoint);
        }else {
            aliPlayer.drive(prePoint);
        }
    }

    public void message() {
        if(mDevice.devType==2){
            ltPlayer.message();
        }else {
            aliPlayer.message();
        }
    }

    public void talk() {
        if(mDevice.devType==2){
            ltPlayer.talk();
        }else {
            aliPlayer.talk();
        }
    }

    public void playback() {
        if(mDevice.devType==2){
            ltPlayer.playback();
        }else {
            aliPlayer.playback();
        }
    }

    public void setting() {
        if(mDevice.devType==2){
            ltPlayer.setting();
        }else {
            aliPlayer.setting();
        }
    }

    public void onlineMonitoringTime() {
        if(mDevice.devType==2){
            ltPlayer.onlineMonitoringTime();
        }else {
            aliPlayer.onlineMonitoringTime();
        }
    }

    /**
     * Returns the bitmap from whichever player matches devType.
     */
    public Bitmap prePointSnapShot() {
        if(mDevice.devType==2){
            return ltPlayer.prePointSnapShot();
        }
        return aliPlayer.prePointSnapShot();
    }

    public void snapShot(String channelId) {
        if(mDevice.devType==2){
            ltPlayer.snapShot(channelId);
        }else {
            aliPlayer.snapShot(channelId);
        }
    }

    public void snapShotPrepoint(String prePointNumber) {
        if(mDevice.devType==2){
            ltPlayer.snapShotPrepoint(prePointNumber);
        }else {
            aliPlayer.snapShotPrepoint(prePointNumber);
        }
    }

    /**
     * Returned as Object, so callers must cast according to devType.
     */
    public Object getPlayer() {
        if(mDevice.devType==2){
            return ltPlayer;
        }
        return aliPlayer;
    }

    /**
     * Returns the field directly, which is null for non-LT or non-real devices.
     */
    public Object getLtPlayer() {
        return ltPlayer;
    }

    /**
     * Asks the player itself rather than reading the device's isStartPlaying flag.
     */
    public boolean isPlaying() {
        if(mDevice.devType==2){
            return ltPlayer.isPlaying();
        }
        return aliPlayer.isPlaying();
    }

    public void screenShotPreView() {
        if(mDevice.devType==2){
            ltPlayer.screenShotPreView();
        }else {
            aliPlayer.screenShotPreView();
        }
    }
    public void showPowerLevel(boolean isShow) {
        if(mDevice.devType==2){
            ltPlayer.showPowerLevel(isShow);
        }else {
            aliPlayer.showPowerLevel(isShow);
        }
    }

}
