/*
 * Shows one device's live video in a grid cell: setCurrentDevice picks the device at an index, and
 * initPlayer either shows a text message or builds an LVLivePlayer drawn into the zoomable
 * texture. start, stop and release then drive that player. Player callbacks toggle the loading
 * spinner and the message text. Generic errors re-run retryRePlay until the retry budget is spent,
 * after which the message switches to retryString and a single tap retries by hand. Taps and
 * double taps are also passed to the caller's IGestureDetectListener with this cell's index.
 * setCurrentDevice must run before start, or no player exists.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.framework.common_lib.util.LogUtils;

import java.util.ArrayList;

public class LivePlayerView extends RelativeLayout{
  public static final String TAG = "LivePlayerView";
  private ConstraintLayout clPlayer0;
  private ZoomableTextureView textureView;//实时自带的播放View
  private TextView tvLiveViewNoVideo;     //设备离线视图
  private ProgressBar pdLiveDataLoading; //视频加载Loading
  private boolean isFullScreen;           //标记是否全屏
  private String mIotId;                  //点播设备Id
  private Context context;
  private LVLivePlayer player;
  private CommonDevice commonDevice;
  private boolean isNvr;
  private boolean isShow4Screen=true;
  private int mIndex;
  private ArrayList<CommonDevice> mDevices;
  private View viewSelect;

  private static final int RE_CONNECT_TIMES = 10;
  /**
   * Remaining automatic retries for generic player errors. From a full 10, errors seen at counts
   * 10 down to 1 each trigger a retry, and the eleventh error, at count 0, shows retryString
   * instead.
   */
  private int retryCount = RE_CONNECT_TIMES;
  /**
   * Also serves as a state marker: the tap handler retries only when the message view shows
   * exactly this text.
   */
  private String retryString = "播放出错,点击重试";

  public LivePlayerView(Context context) {
    this(context,null);
  }

  public LivePlayerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs,0);
  }

  public LivePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
    initData();
  }

  private void initView(Context context, @Nullable AttributeSet attrs) {
    // With attachToRoot set to true, inflate returns this view itself, so every lookup below
    // searches the inflated children.
    View rlTopView = LayoutInflater.from(context).inflate(R.layout.live_item_layout, this, true);
    textureView = rlTopView.findViewById(R.id.textureView00);
    clPlayer0 = (ConstraintLayout) rlTopView.findViewById(R.id.clPlayer0);
    tvLiveViewNoVideo = (TextView) rlTopView.findViewById(R.id.tvLiveViewNoVideo00);
    pdLiveDataLoading = (ProgressBar) rlTopView.findViewById(R.id.pdLiveDataLoading00);
    viewSelect = rlTopView.findViewById(R.id.viewSelect);
  }

  private IGestureDetectListener gestureDetectListener;
  public interface IGestureDetectListener{
    void click(int i);
    void doubleClick(int i,float scale);
  }

  /**
   * Rebuilds the data source on the existing player rather than creating a new one. It picks the
   * major stream when streamVideoQuality is 2 and the minor stream otherwise, and mutes when
   * isMute is 2. The closing start() also refills retryCount. It does nothing when no player
   * exists, and player exceptions are only printed.
   */
  private void retryRePlay(){
    if (player != null){
      try {
        LogUtils.dTag(TAG, "retryRePlay---出错重连---");
        //重新设置播放器的播放源
        player.reset();

        int streamVideoQuality = commonDevice.getStreamVideoQuality();
        int isMute = commonDevice.getIsMute();
        player.setLiveDataSource(commonDevice.getIotId(), streamVideoQuality == 2 ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
        player.setReconnectCount(3); // 重连次数
        player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST); // 默认为硬解码(某些机型可能需要软解才能解析成功)
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);  // 播放失败时画面呈黑屏
        player.mute(isMute == 2 ? true : false);
        start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The index is captured by the listener and passed back to the caller on every tap.
   */
  private void initPlayerListener(int i){
    textureView.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
      @Override
      public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
        if (gestureDetectListener !=null){
          gestureDetectListener.click(i);
          // A tap retries only while the message shows retryString, that is, after automatic
          // retries ran out. The retry is skipped entirely when no gesture listener is set.
          if(tvLiveViewNoVideo.getVisibility() == View.VISIBLE && retryString.equals(tvLiveViewNoVideo.getText().toString())){
            retryRePlay();
          }
        }
        return false;
      }

      @Override
      public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
        if (gestureDetectListener !=null){
          // Reports the scale as it was before any reset below.
          gestureDetectListener.doubleClick(i,view.getScale());
        }
        // A double tap on a zoomed view snaps back to scale 1 and returns false; at scale 1 it
        // returns true without changing the zoom.
        if(view.getScale()!=1) {
          view.setZoomScale(true, 1);
        }else {
          return true;
        }
        return false;
      }

      @Override
      public void onScaleChanged(ZoomableTextureView view, float newScale) {
      }

      @Override
      public void onLongPress(ZoomableTextureView view, MotionEvent e) {

      }
    });
  }

  /**
   * @param isShow 是否显示选中状态的边框
   */
  public void setSelectBgShape(boolean isShow){
    viewSelect.setVisibility(isShow?VISIBLE:GONE);
  }

  /**
   * Any previous player is always released first, so after an early return below no player exists
   * and start() and stop() do nothing. The checks run in order: a null device shows the not-added
   * text, NVR channel state 2 shows offline, NVR channel state 0 shows not-added, and any device
   * status other than 1 shows offline. Only a device passing all of them gets a new player.
   */
  private void initPlayer(Context context, CommonDevice commonDevice, int index) {
    if (player != null){
      player.stop();
      player.release();
      player = null;
    }

      Log.d("split","init player,device["+index+"]-- "+commonDevice);
    pdLiveDataLoading.setVisibility(GONE);
    // Default message, kept for the null-device case and overwritten by the later branches.
    tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_not_add));

    if (commonDevice == null){
      tvLiveViewNoVideo.setVisibility(VISIBLE);
      return;
    }

    if (commonDevice.isNVR() && commonDevice.getChannelState() == 2){//如果NVR下通道为离线状态
      tvLiveViewNoVideo.setVisibility(VISIBLE);
      tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
      return;
    }

    if (commonDevice.isNVR() && commonDevice.getChannelState() == 0){//如果NVR下通道为空
      tvLiveViewNoVideo.setVisibility(VISIBLE);
      tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_not_add));
      return;
    }

    if (commonDevice.getStatus() != 1){
      tvLiveViewNoVideo.setVisibility(VISIBLE);
      tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
      return;
    }

    stop();
    tvLiveViewNoVideo.setVisibility(GONE);
    pdLiveDataLoading.setVisibility(VISIBLE);

    // The player holds the application context rather than the context passed in.
    player = new LVLivePlayer(context.getApplicationContext());
    player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
    player.setTextureView(textureView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    player.setPlayerListener(new ILVPlayerListener() {
      @Override
      public void onError(LVPlayerError lvPlayerError) {
        LogUtils.dTag(TAG, "播放出错：" + lvPlayerError.getCode() + "," + lvPlayerError.getMessage() + "," + lvPlayerError.getLocalizedMessage());
        tvLiveViewNoVideo.setVisibility(VISIBLE);
        // Error code 6 is split by exact message: "device offline" shows the offline text, "auth
        // error" clears the text, and every other error goes to the retry branch.
        if (lvPlayerError.getCode() == 6 && "device offline".equals(lvPlayerError.getMessage())) {
          tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
        } else if (lvPlayerError.getCode() == 6 && "auth error".equals(lvPlayerError.getMessage())) {
          tvLiveViewNoVideo.setText("");
        } else {
          // Once retryCount has dropped to 0 or below, the text is set to retryString, which the
          // tap handler matches exactly to offer a manual retry. retryRePlay()'s start() resets it
          // to RE_CONNECT_TIMES, so the count is restored before being decremented.
          if (retryCount <= 0) {
            tvLiveViewNoVideo.setText(retryString);
          } else {
            int remaining = retryCount;
            retryRePlay();
            retryCount = remaining;
            tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_establishing_secure_connection));
          }
          retryCount--;
        }
      }

      @Override
      public void onRenderedFirstFrame(int i) {
      }

      @Override
      public void onPlayerStateChange(LVPlayerState lvPlayerState) {
        LogUtils.dTag(TAG, "play state= " + lvPlayerState.name());
        // READY and ENDED both hide the spinner and the message, and BUFFERING shows the spinner.
        // Other states leave the views unchanged.
        switch (lvPlayerState) {
          case STATE_READY://准备播放
          case STATE_ENDED://播放结束
            pdLiveDataLoading.setVisibility(GONE); //隐藏Loading
            tvLiveViewNoVideo.setVisibility(GONE); //隐藏离线title
            break;
          case STATE_BUFFERING://缓冲中
            pdLiveDataLoading.setVisibility(VISIBLE);//显示加载进度
            tvLiveViewNoVideo.setVisibility(GONE); //隐藏离线title


            break;
          default:
            break;
        }

      }

      @Override
      public void onVideoJitterBufferEmpty() {

      }

      @Override
      public void onVideoSizeChanged(int width, int height) {

      }

      @Override
      public void onSeiInfoUpdate(byte[] seiData, int seiDataLen, long pts) {

      }

      @Override
      public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

      }
    });

    try {
      String iotId = commonDevice.getIotId();
      int isMute = commonDevice.getIsMute();
      Log.d(TAG, "initPlayer: -----"+iotId );
      // The first source always uses the minor stream, unlike retryRePlay, which follows
      // streamVideoQuality. The player is configured here but not started, so callers still need
      // start().
      player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MINOR, 3000);
      player.setReconnectCount(3); // 重连次数
      player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST); // 默认为硬解码(某些机型可能需要软解才能解析成功)
      player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);  // 播放失败时画面呈黑屏
      player.mute(isMute == 2 ? true : false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public LVLivePlayer getPlayer() {
    return player;
  }

  private void initData(){

  }

  /**
   * Stores the list and index, then builds the player only when index falls inside the list. An
   * out-of-range index keeps the previous commonDevice and player. The gesture listener and the
   * tap binding are set in either case.
   */
  public void setCurrentDevice(Context c, ArrayList<CommonDevice> devices, int index,IGestureDetectListener listener){
    context = c;
    mDevices = devices;
    mIndex = index;
    Log.d("split","setCurrentDevice index:"+index+",data size:"+mDevices.size());
    if (index<devices.size()) {
      commonDevice = devices.get(index);
      Log.d("split", "setCurrentDevice: ===="+commonDevice.getIotId());
      initPlayer(c,devices.get(index),index);
    }
    gestureDetectListener = listener;
    initPlayerListener(index);
  }


  public ZoomableTextureView getTextureView() {
    return textureView;
  }

  /**
   * Refills the retry budget before starting, and plays only when a player exists and the device
   * status is 1. The status is read only when player is non-null, and a player exists only after
   * initPlayer accepted a non-null device, so commonDevice is set by then.
   */
  public void start(){
    retryCount = RE_CONNECT_TIMES;
    Log.d("split","LivePlayerView index["+mIndex+"]-start player是否为空:"+(player==null) + ",device是否为空："+(commonDevice==null));
    if (player!=null && commonDevice.getStatus()==1) {
      Log.d("split","LivePlayerView index["+mIndex+"]-Player start");
      player.start();
    }
  }

  /**
   * Stops playback but keeps the player, so start() can be called again on it.
   */
  public void stop(){
    Log.d("split","LivePlayerView index["+mIndex+"]-stop player是否為空:"+(player==null) + ",device是否为空："+(commonDevice==null));
    if (player!=null){
      Log.d("split","LivePlayerView index["+mIndex+"]-Player stop");
      player.stop();
    }
  }

  /**
   * Frees the current player, if any, without clearing the field.
   */
  public void release(){
    if (player!=null){
      player.release();
    }
  }
}
