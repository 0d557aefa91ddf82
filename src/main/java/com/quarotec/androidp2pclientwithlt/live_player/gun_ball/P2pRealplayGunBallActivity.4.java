package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.BitmapMediaStoreUtil;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import glnk.media.GlnkPlayer;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    String mMainDeviceUid;
    DeviceManager.Device mMainDevice;

    private Handler snapHandler;
    private Handler snapHandler1;

    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;
    private Handler mPtzLocationHandlerLT;
    private Runnable mPtzLocationHideRunnable;

    /**
     * Each call restarts the five-second timer, so the icon stays visible until five seconds after
     * the last call. The handler and runnable must be set before the first call.
     */
    private void showPtzLocationWithAutoHide() {
        if (iv_ptz_location1 == null) return;
        iv_ptz_location1.setVisibility(View.VISIBLE);
        // 取消前一次隐藏
        mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);
        // 5秒后隐藏
        mPtzLocationHandlerLT.postDelayed(mPtzLocationHideRunnable, 5000);
    }


    private void screenGunBallPlayerPic(int mb_index, GlnkPlayer remotePlayer) {
        // Clearing every pending snapshot before posting makes rapid repeat calls collapse into
        // one capture, taken 300 ms after the last call.
        snapHandler.removeCallbacksAndMessages(null);
        snapHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(mMainDeviceUid) || mMainDevice == null)
                {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

                    @Override
                    public Void doInBackground() throws Throwable
                    {
                        if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                        {
                            // The old thumbnail path is read before saveThumb overwrites the
                            // entry, so the superseded file can still be found and deleted
                            // afterwards.
                            String nowPicPath = VideoThumbCache.getPicPathByIotId(mMainDeviceUid + "_CH"+mb_index);
                            // The frame is grabbed on the IO thread when the task runs. A null
                            // frame skips saving entirely.
                            Bitmap bitmap = remotePlayer.getFrame();
                            if (bitmap != null)
                            {
                                // The cache key joins the UID and channel, for example UID "A"
                                // with index 1 gives "A_CH1".
                                String saveFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(mMainDeviceUid + "_CH"+mb_index);
                                if (TextUtils.isEmpty(mMainDeviceUid))
                                {
                                    return null;
                                }

                                boolean ret = BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(P2PApplication.getInstance(), bitmap,
                                        saveFilePath);
                                if (ret)
                                {
                                    // The cache entry is only replaced after a successful write,
                                    // so it never points at a file that failed to save.
                                    VideoThumbCache.saveThumb(mMainDeviceUid + "_CH"+mb_index, saveFilePath);

                                    if (!TextUtils.isEmpty(nowPicPath))
                                    {
                                        // When the new path equals the old one, deleting would
                                        // remove the picture just written, so deletion is skipped.
                                        if (!nowPicPath.equals(saveFilePath) && FileUtils.isFileExists(nowPicPath))
                                        {
                                            FileUtils.delete(nowPicPath);
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result)
                    {
                        // This is posted whenever the background task finishes without throwing,
                        // including when no frame was available or nothing was saved.
                        EventBus.getDefault().post(new EventMsg(66563, ""));
                        return;
                    }
                });
            }
        },300);
    }


    private void screenGunBallPlayerPicBall(int mb_index, GlnkPlayer mMBGunBallPlayer) {
        // This uses its own handler, so debouncing a ball snapshot never cancels a pending gun
        // snapshot, and the reverse.
        snapHandler1.removeCallbacksAndMessages(null);
        snapHandler1.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(mMainDeviceUid) || mMainDevice == null)
                {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

                    @Override
                    public Void doInBackground() throws Throwable
                    {
                        if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                        {
                            String nowPicPath = VideoThumbCache.getPicPathByIotId(mMainDeviceUid + "_CH"+mb_index);
                            Bitmap bitmap = mMBGunBallPlayer.getFrame();
                            if (bitmap != null)
                            {
                                String saveFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(mMainDeviceUid + "_CH"+mb_index);
                                if (TextUtils.isEmpty(mMainDeviceUid))
                                {
                                    return null;
                                }

                                boolean ret = BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(P2PApplication.getInstance(), bitmap,
                                        saveFilePath);
                                if (ret)
                                {
                                    VideoThumbCache.saveThumb(mMainDeviceUid + "_CH"+mb_index, saveFilePath);

                                    if (!TextUtils.isEmpty(nowPicPath))
                                    {
                                        if (!nowPicPath.equals(saveFilePath) && FileUtils.isFileExists(nowPicPath))
                                        {
                                            FileUtils.delete(nowPicPath);
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result)
                    {
                        EventBus.getDefault().post(new EventMsg(66563, ""));
                        return;
                    }
                });
            }
        },300);
    }

}
