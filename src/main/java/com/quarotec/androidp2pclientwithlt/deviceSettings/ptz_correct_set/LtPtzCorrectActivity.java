/*
 * Shows the ball-camera and gun-camera live streams of one device and drives a linked PTZ
 * calibration between them. startActivity passes the LAN flag, handle and uid as extras, and
 * initData resolves the device from the uid. initPlayer then starts both players, sizes every
 * panel to screen width at 16:9, sends calibration mode 1 through command 1166, and wires the
 * buttons and the hold-to-move touch handlers. Leaving sends mode 0, Reset sends 1 and Confirm
 * sends 2. Video size callbacks pass through main-looper handlers to initMatrix, which refits each
 * renderer's matrix to its panel.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLtPtzCorrectBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.ScreenUtils;

import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

public class LtPtzCorrectActivity extends BaseActivity<ActivityLtPtzCorrectBinding, LtPtzCorrectViewModel> implements View.OnClickListener {

    public final static String TAG = "LtPtzCorrectActivity";
    /**
     * Extra keys that startActivity writes and initData reads back; if a key is missing, the read
     * falls back to its default: false, 0 or null.
     */
    private final static String intent_is_lan = "intent_is_lan";
    private final static String intent_key_device = "device";
    private final static String intent_luser = "intent_luser";
    private final static String intent_uid = "intent_uid";
    //视频大小改变消息
    private final static int GL_VIDEO_SIZE_CHANGED_MSG = 15;
    //是否是LAN搜索到的设备
    private boolean isLanDev;
    /**
     * Resolved from uid in initData; the players and every calibration command read its uid, duser
     * and dpwd.
     */
    private DeviceManager.Device mDevice;
    private long lUser;
    private String uid;
    /**
     * The ball and gun streams each use a player, an AView and a renderer that ties the two
     * together; initPlayer creates them and onDestroy releases both players.
     */
    private GlnkPlayer mBallGlnkPlayer;
    //声明Glnk播放器选择渲染器
    private AView mVideoViewBall;
    private GlnkAViewRender mBallGlnkAViewRender;

    //声明Glnk播放器选择渲染器
    private AView mVideoViewGun;
    private GlnkPlayer mGunGlnkPlayer;
    private GlnkAViewRender mGunGlnkAViewRender;
    /**
     * Assigned only in initPlayer, which is why onBackPressed checks it for null.
     */
    private LanSettingCtrl mCtrl;



    /**
     * @param context
     * @param device     设备(未使用)
     * @param isLan      是否是Lan搜索到的设备
     * @param lUser      设备的长连接通道
     * @param uid        设备标识码
     */
    public static void startActivity(Context context, CommonDevice device, boolean isLan, long lUser, String uid) {
        // The device argument is not put into the intent; initData finds the device again from
        // uid.
        Intent intent = new Intent(context, LtPtzCorrectActivity.class);
        intent.putExtra(intent_is_lan, isLan);
        intent.putExtra(intent_luser, lUser);
        intent.putExtra(intent_uid, uid);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mViewBinding.toolbarTitle.setText("联动校正");
        isLanDev = getIntent().getBooleanExtra(intent_is_lan, false);
        lUser = getIntent().getLongExtra(intent_luser, 0);
        uid = getIntent().getStringExtra(intent_uid);
        if (!TextUtils.isEmpty(uid)) {
            try {
                mDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
                // finish() only schedules the close, so the return is what keeps initPlayer from
                // running; the catch branch returns for the same reason.
                if (mDevice == null) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        initPlayer();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_lt_ptz_correct;
    }

    @Override
    protected Class<LtPtzCorrectViewModel> getViewModel() {
        return LtPtzCorrectViewModel.class;
    }


    /**
     * 初始化播放控件
     */
    private void initPlayer() {
        // A return value of 1 picks the _zh backgrounds; any other value picks the default ones.
        if(ExtraFunc.GetPlang() == 1){
            mViewBinding.ivGun.setBackgroundResource(R.drawable.gun_user_zh);
            mViewBinding.ivBall.setBackgroundResource(R.drawable.ball_user_zh);
        }else {
            mViewBinding.ivGun.setBackgroundResource(R.drawable.gun_user);
            mViewBinding.ivBall.setBackgroundResource(R.drawable.ball_user);
        }
        mViewBinding.ivLinkCorrect1.setImageResource(R.mipmap.linkcab_2);
        mViewBinding.ivLinkCorrect2.setBackgroundResource(R.mipmap.ptz_top);
        mViewBinding.ivLinkCorrect3.setImageResource(R.mipmap.calibration);
        mViewBinding.ivLinkCorrect4.setBackgroundResource(R.mipmap.ptz_bottom);

        //球机视频
        //新建播放器
        mBallGlnkPlayer = new GlnkPlayer();
        // Reuses an AView already held in the field instead of creating a second one.
        if (mVideoViewBall == null)
            mVideoViewBall = new glnk.media.AView(LtPtzCorrectActivity.this);
        // The renderer draws into mVideoViewBall; the player below is attached to it and given the
        // device uid, duser and dpwd before start().
        mBallGlnkAViewRender = new GlnkAViewRender(LtPtzCorrectActivity.this, mVideoViewBall);
        mViewBinding.lpBall.addView(mVideoViewBall);
        mBallGlnkAViewRender.setOnVideoSizeChangedListener(mBallOnVideoSizeChangedListener);

        //将mGlnkPlayer绑定到mGlnkAViewRender上
        mBallGlnkPlayer.setGlnkAViewRender(mBallGlnkAViewRender);
        //设置设备及通道信息
        mBallGlnkPlayer.setMetaData(mDevice.uid, mDevice.duser, mDevice.dpwd, 0, 1, 2);

        //开始播放
        mBallGlnkPlayer.start();

        //设置宽高
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewBinding.lpBall.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        // The width is an int, so the height is integer math: a 1080 px wide
        // screen gives 1080 * 9 / 16 = 607.
        lp.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        // setLayoutParams makes the new size take effect, and initMatrix later reads this width
        // and height back from the layout params rather than from the measured view.
        mViewBinding.lpBall.setLayoutParams(lp);


        //枪机视频
        //新建播放器
        mGunGlnkPlayer = new GlnkPlayer();
        // Built the same way as the ball player; the only change is the fourth setMetaData
        // argument, 1 here against 0 for the ball stream.
        if (mVideoViewGun == null)
            mVideoViewGun = new glnk.media.AView(LtPtzCorrectActivity.this);
        mGunGlnkAViewRender = new GlnkAViewRender(LtPtzCorrectActivity.this, mVideoViewGun);
        mViewBinding.lpGun.addView(mVideoViewGun);
        mGunGlnkAViewRender.setOnVideoSizeChangedListener(mGunOnVideoSizeChangedListener);

        //将mGlnkPlayer绑定到mGlnkAViewRender上
        mGunGlnkPlayer.setGlnkAViewRender(mGunGlnkAViewRender);
        //设置设备及通道信息
        mGunGlnkPlayer.setMetaData(mDevice.uid, mDevice.duser, mDevice.dpwd, 1, 1, 2);

        //开始播放
        mGunGlnkPlayer.start();

        //设置宽高
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mViewBinding.lpGun.getLayoutParams();
        lp2.width = ScreenUtils.getScreenWidth(this);
        lp2.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        mViewBinding.lpGun.setLayoutParams(lp2);

        //绑缚枪机
        mViewBinding.ivLinkCorrect1.setLayoutParams(lp2);
        //绑缚枪机屏蔽层
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mViewBinding.rlGunPtzCorrect.getLayoutParams();
        // ivLinkCorrect1 above receives the very lp2 instance that lpGun uses, so it takes the
        // same size; the overlay layers below get their own params, sized the same way.
        lp3.width = ScreenUtils.getScreenWidth(this);
        lp3.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        //绑缚球机屏蔽层
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) mViewBinding.rlBallPtzCorrect.getLayoutParams();
        lp4.width = ScreenUtils.getScreenWidth(this);
        lp4.height = ScreenUtils.getScreenWidth(this) * 9 / 16;

        // Both overlay layers receive lp3, a single shared instance of screen width by 16:9
        // height.
        mViewBinding.rlGunPtzCorrect.setLayoutParams(lp3);
        mViewBinding.rlBallPtzCorrect.setLayoutParams(lp3);

        // Built from the device uid plus fixed remaining arguments; every calibration request on
        // this screen goes through it.
        mCtrl = new LanSettingCtrl(mDevice.uid,-1,"","");
        // Enters calibration mode 1 as soon as both streams start, the same request the Reset
        // button sends.
        mCtrl.P2PSystemControl(mDevice, 1166,"<REQUEST_PARAM ptz_calibrat=\"1\" />");

        // Listeners are registered only after mCtrl exists, so onClick never sees it null.
        mViewBinding.btnConfirm.setOnClickListener(this);
        mViewBinding.mainToolbarIvLeft.setOnClickListener(this);
        mViewBinding.btnReset.setOnClickListener(this);

        //按住时发送球机PTZ命令9，松开时停止
        mViewBinding.ivLinkCorrect2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what makes Android deliver the later MOVE, UP
                // and CANCEL events to this listener. The stop command (0, 0) goes first, then
                // command 9 with argument 5 stays in effect until release.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                        mBallGlnkPlayer.sendPTZCmd(9, 5);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // CANCEL is handled like UP, so the ball also stops when the gesture is taken
                    // away from this view.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                        return true;
                    default:
                        break;
                }
                // MOVE and other actions are consumed without sending anything, so sliding the
                // finger keeps the current command running.
                return true;
            }
        });

        //按住时发送球机PTZ命令10，松开时停止
        mViewBinding.ivLinkCorrect4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pattern as the handler above, using command 10 instead of 9.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                        mBallGlnkPlayer.sendPTZCmd(10, 5);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                        return true;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 校准点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each button sends command 1166 with a different ptz_calibrat value: 0 then close for the
        // toolbar back icon, 1 for Reset and 2 for Confirm. Confirm leaves the screen open.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                mCtrl.P2PSystemControl(mDevice, 1166,"<REQUEST_PARAM ptz_calibrat=\"0\" />");
                ToastUtils.showShort("取消校准!");
                finish();
                break;
            case R.id.btnReset:
                mCtrl.P2PSystemControl(mDevice, 1166,"<REQUEST_PARAM ptz_calibrat=\"1\" />");
                ToastUtils.showShort("开始校准!");
                break;
            case R.id.btnConfirm:
                mCtrl.P2PSystemControl(mDevice, 1166,"<REQUEST_PARAM ptz_calibrat=\"2\" />");
                ToastUtils.showShort("校准完成!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with the system back button or gesture also sends mode 0 so the device leaves
        // calibration mode.
        if (mCtrl != null)
            mCtrl.P2PSystemControl(mDevice, 1166,"<REQUEST_PARAM ptz_calibrat=\"0\" />");
        super.onBackPressed();
    }

    /**
     * 释放所有连接
     */
    @Override
    protected void onDestroy() {
        // Queued size messages are dropped so no initMatrix call runs after the activity is
        // destroyed.
        super.onDestroy();
        mLtGunHandler.removeCallbacksAndMessages(null);
        mLtBallHandler.removeCallbacksAndMessages(null);
        if (mBallGlnkPlayer != null)
            mBallGlnkPlayer.release();
        if (mGunGlnkPlayer != null)
            mGunGlnkPlayer.release();
    }

    /**
     * Bound to the main looper, so initMatrix touches the renderer and the layout params on the UI
     * thread, whichever thread the size callback came from. It ignores arg1/arg2 and reads the
     * size back from the renderer.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mLtBallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == GL_VIDEO_SIZE_CHANGED_MSG) {
                initMatrix(mBallGlnkAViewRender, mViewBinding.lpBall);
            }
        }
    };

    /**
     * Gun counterpart of mLtBallHandler, fitting mGunGlnkAViewRender to lpGun.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mLtGunHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == GL_VIDEO_SIZE_CHANGED_MSG) {
                initMatrix(mGunGlnkAViewRender, mViewBinding.lpGun);
            }
        }
    };


    /**
     * Only forwards the new size as a message; the refit itself waits for mLtBallHandler on the
     * main thread.
     */
    private OnVideoSizeChangedListener mBallOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            Message message = new Message();                //创建消息
            message.what = GL_VIDEO_SIZE_CHANGED_MSG;      //消息类型
            message.arg1 = width;
            message.arg2 = height;
            mLtBallHandler.sendMessage(message);                //发送消息
        }
    };

    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            Message message = new Message();                //创建消息
            message.what = GL_VIDEO_SIZE_CHANGED_MSG;      //消息类型
            message.arg1 = width;
            message.arg2 = height;
            mLtGunHandler.sendMessage(message);                //发送消息
        }
    };


        /**
     * 渲染器matrix初始化，在视频大小改变时调用
     *
     * @param mGlnkAViewRender
     * @param view
     */
    private void initMatrix(GlnkAViewRender mGlnkAViewRender, ZoomLayout view) {
        // reset() clears whatever the matrix held before the new translate and scale are added, so
        // repeated size changes do not compound.
        Matrix matrix = mGlnkAViewRender.getMatrix();
        int videoWidth = mGlnkAViewRender.getVideoWidth();
        int videoHeight = mGlnkAViewRender.getVideoHeigth();
        matrix.reset();
        // The window size is the one initPlayer set: screen width by width * 9 / 16.
        int winWidth = view.getLayoutParams().width;
        int winHeight = view.getLayoutParams().height;

        Log.d(TAG, "initMatrix:0000=" + "videoWidth=" + videoWidth + ";videoHeight=" + videoHeight + ";winWidth=" +
                winWidth + ";winHeight=" + winHeight);
        // Example: a 640x360 video in a 1080x607 window fits. It is centred by (220, 123.5), then
        // scaled by 1080/640 = 1.6875 and 607/360 ≈ 1.686 about (540, 303); the pivot halves use
        // integer division.
        if (videoWidth <= winWidth && videoHeight <= winHeight) {
            Log.d(TAG, "initMatrix: 1111");
            float offsetX = winWidth > videoWidth ? (winWidth - videoWidth) / 2f : 0;
            float offsetY = winHeight > videoHeight ? (winHeight - videoHeight) / 2f : 0;
            matrix.postTranslate(offsetX, offsetY);
            float factorX = winWidth / (videoWidth * 1.0f);
            float factorY = winHeight / (videoHeight * 1.0f);
            matrix.postScale(factorX, factorY, winWidth / 2, winHeight / 2);
        } else {
            Log.d(TAG, "initMatrix: 22222");

            // Example: a 1920x1080 video in a 1080x607 window. 1920 - 1080 = 840 beats 1080 - 607
            // = 473, so factor = 1080/1920 = 0.5625 and offsetY = (607 - 607.5) / 2 = -0.25. Then
            // x scales by 0.5625 and y by 607/1080 ≈ 0.562.
            if (videoWidth - winWidth > videoHeight - winHeight) {
                Log.d(TAG, "initMatrix: 3333");
                float factor = winWidth / (videoWidth * 1.0f);
                float offsetY = (winHeight - videoHeight * factor) / 2f;
                matrix.postTranslate(0f, offsetY);
                matrix.postScale(factor, winHeight / (videoHeight * 1.0f));
            } else {
                // Taken when the height overflow is at least the width overflow. Because factor is
                // winWidth/videoWidth, offsetX works out to 0 apart from float rounding, and the
                // scale again maps the video exactly onto the window.
                Log.d(TAG, "initMatrix: 444444");
                float factor = winWidth / (videoWidth * 1.0f);
                float offsetX = (winWidth - videoWidth * factor) / 2f;
                matrix.postTranslate(offsetX, 0f);
                matrix.postScale(factor, winHeight / (videoHeight * 1.0f));
            }
        }
    }


}
