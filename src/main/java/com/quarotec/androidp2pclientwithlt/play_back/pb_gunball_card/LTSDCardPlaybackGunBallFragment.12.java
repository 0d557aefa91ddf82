package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListReq;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgCode;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgImg;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import glnk.cloud.GlnkCloudAVStream;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.PreGlnkPlayer;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// Fragment for SD card playback of the ball and gun camera views.
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    DialogFragment wait_rec_list_dialog = null;
    boolean isSeeking = false;
    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    private long offSetTime;
    private Integer ltTotalMsg;
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator recordIndicator0;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator recordIndicator2;
    private boolean bIsTouching;//是否正在触摸屏幕
    private GlnkCloudAVStream glnkCloudAVStream;
    private boolean isBallPause, isGunPause;
    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;
    private GlnkPlayer mGunGlnkPlayer = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;
    private String lt_gid = "";
    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private int mPendingSeekTargetSec = -1;
    private boolean mbForceUpdateScoll = false;

    private void ltAlarmMsgList(int ltOffset, int ltLimit, int ltLBeginTime, int ltLEndTime) {
        if (!parseSameString(distributeStr)) {
            LTDevHistoryListReq ltDevHistoryListReq = new LTDevHistoryListReq();
            ltDevHistoryListReq.setGid(lt_gid);
            ltDevHistoryListReq.setLimit(ltLimit);
            ltDevHistoryListReq.setOffset(ltOffset);
            ltDevHistoryListReq.setBeginTime(ltLBeginTime);
            ltDevHistoryListReq.setEndTime(ltLEndTime);
            LTUserClient.doPostAction(LTUserClient.HTTP_URL + PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl + "/anjia/apiv2/GetGidLog", RC4_Base64_encode_decode.encode(JSON.toJSONString(ltDevHistoryListReq)), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null || response.code() != 200)
                        return;
                    String responseResult = response.body().string();
                    String result = RC4_Base64_encode_decode.decode(responseResult);
                    LTDevHistoryListRsp ltDevHistoryListRsp = JSON.parseObject(result, LTDevHistoryListRsp.class);
                    ltTotalMsg = ltDevHistoryListRsp.getTotal();
                    if (ltDevHistoryListRsp.getCode() == 200) {
                        for (int i = 0; i < ltDevHistoryListRsp.getList().size(); i++) {
                            PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
                            LTDevHistoryListRsp.ListDTO ltNvrAlarmResp1 = ltDevHistoryListRsp.getList().get(i);
                            alarmItem.snapshotImg = LTPushAlarmMsgImg.getDeviceMsgImg(ltNvrAlarmResp1.getEventType());
                            alarmItem.alarmType1 = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(ltNvrAlarmResp1.getEventType());
                            alarmItem.timestamp = Long.parseLong(ltNvrAlarmResp1.getGidTimestamp()) * 1000;
                            alarmItem.fileDuration = 30;
                            mAlarmList.add(alarmItem);

                            int colorLt = getResources().getColor(R.color.colorEventIpcPd);
                            RecordDataExistTimeSegment r1 = new RecordDataExistTimeSegment(alarmItem.timestamp - offSetTime, alarmItem.timestamp + 1 * 60 * 1000 - offSetTime);
                            r1.setColor(colorLt);
                            r1.setDrawLayer(1);
                            alarmLtRecList.add(r1);

                        }
                    } else {
                        switch (ltDevHistoryListRsp.getCode()) {
                            case 404:
                                break;
                        }
                    }
                }
            });
        } else if (distributeStr.contains("C")) {//未找到录像时提示
            TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_not_found));
            llBallLoading.setVisibility(View.GONE);
            llGunLoading.setVisibility(View.GONE);
        }
        LTSDCardPlaybackGunBallFragment.hideGetRecListDialog(this.wait_rec_list_dialog);
    }

    private String switchUrlPath(String distributeStr, String urlPath) {
        glnkCloudAVStream = new GlnkCloudAVStream();
        return glnkCloudAVStream.cloudPicPthToUrl(distributeStr, urlPath);
    }

    private boolean startTracking() {
        if (mBallGlnkPlayer == null) {
            Toast.makeText(getActivity(), "未播放", Toast.LENGTH_SHORT).show();
            return false;
        }
        mBallGlnkPlayer.startTracking();
        return true;
    }

    private void stopTracking() {
        if (mBallGlnkPlayer == null) {
            Toast.makeText(getActivity(), "未播放", Toast.LENGTH_SHORT).show();
            return;
        }
        mBallGlnkPlayer.stopTracking();
    }

    public void stopVideoBall(){
        if (mBallGlnkPlayer != null) {
            Log.e("LTSDCardPlaybackGunBall", "mBallGlnkPlayer release begin");
            if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mBallGlnkPlayer).stopPlayback();
                ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(null);
                ((PreGlnkPlayer) mBallGlnkPlayer).detachViewRender(mBallGlnkAViewRender);
                mBallGlnkAViewRender = null;
            } else {
                mBallGlnkPlayer.setGlnkAViewRender(null);
                mBallGlnkPlayer.release();
                mBallGlnkPlayer = null;
            }
        }
    }
    public void stopVideoGun(){
        if (mGunGlnkPlayer != null) {
            Log.e("LTSDCardPlaybackGunBall", "mBallGlnkPlayer release begin");
            if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mGunGlnkPlayer).stopPlayback();
                ((PreGlnkPlayer) mGunGlnkPlayer).setPrePbListener(null);
                ((PreGlnkPlayer) mGunGlnkPlayer).detachViewRender(mGunGlnkAViewRender);
                mGunGlnkAViewRender = null;
            } else {
                mGunGlnkPlayer.setGlnkAViewRender(null);
                mGunGlnkPlayer.release();
                mGunGlnkPlayer = null;
            }
        }
    }

    private void initMatrix(GlnkAViewRender r, AView aView) {
        Matrix m = r.getMatrix();
        int vw = r.getVideoWidth();
        int vh = r.getVideoHeigth();
        m.reset();
        int ww = aView.getLayoutParams().width;
        int wh = aView.getLayoutParams().height;
        Log.e("LTSDCardPlaybackGunBall", "videoWidth = " + vw + ",videoHeight = " + vh + ",winWidth=" + ww + ",winHeight=" + wh);
        if (vw <= ww && vh <= wh) { //	图像小于窗口---要居中显示--必要时要放大
            float tx = ww > vw ? (ww - vw) / 2f : 0;
            float ty = wh > vh ? (wh - vh) / 2f : 0;
            m.postTranslate(tx, ty);
            float ratioW = ww / (vw * 1.0f);
            float ratioH = wh / (vh * 1.0f);
            Log.d("LTSDCardPlaybackGunBall", "initMatrix: ratioW=" + ratioW + ",winWidth=" + ww + ",videoWidth=" + vw);
            m.postScale(ratioW, ratioH, ww / 2, wh / 2);
        } else {
            if (vw - ww > vh - wh) { //图像宽了 先摆正最上边
                float ratioW = ww / (vw * 1.0f);
                float ratioH = wh / (vh * 1.0f);
                m.postTranslate(0, (wh - vh * ratioW) / 2f);
                m.postScale(ratioW, ratioH);
            } else {
                //首先上下铺满 然后水平居中
                float ratio = wh / (vh * 1.0f);
                m.postScale(ratio, ratio);
                float translateX = (ww - vw * ratio) / 2f;
                m.postTranslate(translateX, 0);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llBallLoading.setVisibility(View.GONE);
                llGunLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 刷新时间轴
     */
    public void freshScoll(Boolean isFresh) {
        Boolean mbNeedScroll = isFresh;
        if (this.mBallGlnkPlayer == null) return;
        int pb_date = this.mBallGlnkPlayer.getCurrentDate();//获取当前播放日期
        int year = (pb_date >> 16) & 0x0000FFFF;
        int month = (pb_date >> 8) & 0x000000FF;
        int day = (pb_date >> 0) & 0x000000FF;
        if (pb_date > 0) {
            if (year != mnSearchYear || month != mnSearchMonth || day != mnSearchDay) {//判断播放日期和搜索日期是否一致
                mLtBallHandler.sendEmptyMessageDelayed(4108, 1000);
                return;
            } else {// 强制更新时间轴
                if (mbForceUpdateScoll) {
                    mbForceUpdateScoll = false;
                    mbNeedScroll = true;
                }
            }
        }
        int totalSec = this.mBallGlnkPlayer.getCurrentPosition() / 1000;
        int total_hour = totalSec / 3600;
        int total_minute = totalSec / 60 % 60;
        int total_second = totalSec % 60;
        long currentTime = getTimeOfMillis(total_hour, total_minute, total_second);
        long currentTimeTosec = toDayOffsetSeconds(currentTime,year,month,day);

        // 播放位置已到达跳转目标（误差不超过5秒），结束跳转状态
        if (mPendingSeekTargetSec >= 0 && totalSec > 0 && Math.abs(totalSec - mPendingSeekTargetSec) <= 5) {
            mPendingSeekTargetSec = -1;
            mbIsSeekToIng = false;
            isSeeking = false;
            if (!bIsTouching) {
                mScalableTimebarView.setCurrentSec((int) currentTimeTosec);
            }
        }
        if (!mbIsSeekToIng && (!mbNeedScroll && !bIsTouching)) {//判断是否触及
            int currentSec = totalSec;
            if (currentSec > 0 && !isSeeking) {
                long start = getTimeOfMillis(total_hour, total_minute, total_second);
                long re = toDayOffsetSeconds(start,year,month,day);
                mScalableTimebarView.setCurrentSec((int) re);
            }
        }
        mLtBallHandler.sendEmptyMessageDelayed(4108, 1000);
    }

    public long getTimeOfMillis(int hour, int minute, int second) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, mnSearchYear);
        todayStart.set(Calendar.MONTH, mnSearchMonth - 1);
        todayStart.set(Calendar.DAY_OF_MONTH, mnSearchDay);
        todayStart.set(Calendar.HOUR_OF_DAY, hour);
        todayStart.set(Calendar.MINUTE, minute);
        todayStart.set(Calendar.SECOND, second);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    private void removeParentViews(View v) {
        if (null != v) {
            if (null != v.getParent()) {
                ViewGroup vp = (ViewGroup) v.getParent();
                vp.removeView(v);
            }
        }
    }


    private boolean mbBallHasVideo = false, mbGunHasVideo = false;
    private boolean mbIsSeekToIng = false;
    private int mnBallAuthResult;
    private String distributeStr;
    private String gunBallCaps;


    private void Screenshots() {
        if (!mbBallHasVideo && !mbGunHasVideo) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBallGlnkPlayer == null && mGunGlnkPlayer == null) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bmBall = mBallGlnkPlayer.getFrame();
        Bitmap bmGun =  mGunGlnkPlayer.getFrame();
        if (null != bmBall&&null !=bmGun) {
            long lTime = System.currentTimeMillis();
            long lTime2 = System.currentTimeMillis()+1;
            final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + lTime + ".jpg";
            final String thumb_pic_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + lTime + ".jpg";
            final String pic_path1 = ExtraFunc.DCIM_VIDEO + "/" + lTime2 + ".jpg";
            final String thumb_pic_path1 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + lTime2 + ".jpg";
            ExtraFunc.SaveBitmapToImage_(bmBall, pic_path, thumb_pic_path, null);
            ExtraFunc.SaveBitmapToImage_(bmGun, pic_path1, thumb_pic_path1, null);
            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int what) {
                            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                            intent.putExtra("ARG_IMG_PATH", pic_path);
                            intent.putExtra("ARG_IMG_PATH", pic_path1);
                            ActivityUtils.startActivity(intent);
                        }
                    });
        }
    }

    private String ltTimestr="";
    private String ltTimestr1="";
    public void startRecordMp4() {
        if (!mbBallHasVideo && !mbGunHasVideo) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBallGlnkPlayer == null && mGunGlnkPlayer == null) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        ltTimestr = String.valueOf(System.currentTimeMillis());
        ltTimestr1 = String.valueOf(System.currentTimeMillis()+1);
        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr + ".mp4";
        saveLtVideoPath1 = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr1 + ".mp4";
        int iRet = mBallGlnkPlayer.startRecord(saveLtVideoPath, 1);
        int iRet1 = mGunGlnkPlayer.startRecord(saveLtVideoPath1, 1);
        if (iRet == 0&&iRet1 == 0) {
            Toast.makeText(getActivity(), "开始录像", Toast.LENGTH_SHORT).show();
            recordIndicator0.Show();
            recordIndicator2.Show();
        } else {
            Toast.makeText(getActivity(), "录像失败[" + iRet + "]", Toast.LENGTH_SHORT).show();
        }
    }
    private String saveLtVideoPath = "";
    private String saveLtVideoPath1 = "";

    public void stopRecordMp4() {
        if (mBallGlnkPlayer == null && mGunGlnkPlayer == null) {
            return;
        }
        mBallGlnkPlayer.stopRecord();
        mGunGlnkPlayer.stopRecord();
        recordIndicator0.Hide();
        recordIndicator2.Hide();
        Toast.makeText(getActivity(), "停止录像", Toast.LENGTH_SHORT).show();
        String coverPath = ExtraFunc.DCIM_VIDEO_THUMB + "/"+ltTimestr+".jpg";
        String coverPath1 = ExtraFunc.DCIM_VIDEO_THUMB + "/"+ltTimestr1+".jpg";
        Bitmap bm = mBallGlnkPlayer.getFrame();
        Bitmap bm1 = mGunGlnkPlayer.getFrame();
        if (null != bm && null != bm1) {
            ExtraFunc.SaveVideo(bm, null, coverPath, null);
            ExtraFunc.SaveVideo(bm1, null, coverPath1, null);

            Uri toMyFiles = Uri.fromFile(new File(saveLtVideoPath));
            Intent refreshMyFiles = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", toMyFiles);
            getActivity().sendBroadcast(refreshMyFiles);
        }
    }

    private void pauseOrResume(Boolean isPause) {
        if (mBallGlnkPlayer == null || mGunGlnkPlayer==null) return;
        if (gunBallCaps.contains("connpre") || mnBallAuthResult == 0x01) {
            if (isPause) {
                mBallGlnkPlayer.pbPause();
                mGunGlnkPlayer.pbPause();
                isBallPause = true;
                isGunPause = true;
            } else {
                mBallGlnkPlayer.pbResume();
                mGunGlnkPlayer.pbResume();
                isBallPause = false;
                isGunPause = false;
            }

        }
    }

}
