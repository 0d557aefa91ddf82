/*
 * Shows one live video stream in a zoomable texture view, either through LVLivePlayer (P2P) or
 * through LanDeviceManager (LAN), and tracks whether frames arrive in time. A start call records
 * the connection parameters, arms a 10-second DialogTimeoutChecker on the waiting label and opens
 * the stream. A player READY state or the first YUV callback posts STREAM_COME on a private
 * EventBus, which stops the checker and clears the label. On timeout the stream is stopped and the
 * label becomes a retry button that repeats the last start call with the stored parameters. The
 * view must exist before any start call, since the start path uses tv_wait_stream and mEvBus.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceRealplayerActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.sjplaycontroller.SJPlayController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/*
calls:
    startPlayLan :: to play a channel of gid
    startPlayP2p
    stopPlay
*/
public class RealStreamPlayerFragment extends Fragment implements SJPlayController.DataCBListener, View.OnClickListener{
    public final static String TAG = "RealStreamPlayer";

    /**
     * Message ids for the fragment's own bus; the LAN id is also posted on the default EventBus so
     * that other subscribers learn the stream has started.
     */
    private static final int MSG_TYPE_STREAMPLAYER_STREAM_TIMEOUT = 65552;
    private static final int MSG_TYPE_STREAMPLAYER_STREAM_COME = 65553;
    private static final int MSG_TYPE_LAN_STREAM_COME = 65554;

    ZoomableTextureView        render_view0;

    LanDeviceRealplayerActivity.LanPlayChannel mLanChn;
    String          mGid;

    String          mUsername;
    String          mPassword;

    boolean         isP2p = false;
    long            userId;


    View  mView;

    int mChannel = 0;
    EventBus mEvBus;
    // 播放超时检测
    DialogTimeoutChecker timeoutChecker = null;
    TextView  tv_wait_stream;
    LVLivePlayer player = null;

    /**
     * Set when a start call arms the checker and cleared by the first YUV callback, so OnYuvDataCB
     * posts STREAM_COME only once per start.
     */
    boolean mIsWaitingStream = false;


    public int startPlayP2p(String gid, int channel, String username, String password){
        isP2p = true;
        mGid = gid;
        // Negative channels are clamped, so -1 becomes 0; the value is kept for retries but is not
        // passed to the player.
        mChannel = channel < 0 ? 0 : channel;
        mUsername = username;
        mPassword = password;

        startPlayTimeCheck();

        // The player is created once and reused by later calls; onDestroyView releases it and
        // clears the field, so the next call builds a new one bound to the current render view.
        if( player == null){
            player = new LVLivePlayer(P2PApplication.getInstance());
            ILVPlayerListener myListener = new MyPlayerStateListener(player);
            player.setTextureView(render_view0);
            player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL); // 设置填充模式
            // 设置事件监听
            player.setPlayerListener(myListener);
            player.setBufferedFrameCount(2);
        }


        // 设置数据源
        synchronized (GlobalData.ltApiLocker) {
            player.setLiveDataSource(gid, LVStreamType.LV_STREAM_TYPE_MINOR, 1000);
            player.start();
        }
        Log.d(TAG, "p2p stream start");
        return 0;
    }

    public int startPlayLan(String gid, long lUser){
        isP2p = false;
        mGid = gid;
        userId = lUser;
        startPlayTimeCheck();

        // Each start creates a new LAN channel around the render view; OnYuvDataCB compares its
        // mDecodeChn against incoming frames.
        mLanChn = new LanDeviceRealplayerActivity.LanPlayChannel(render_view0, null);
        LanDeviceManager.getInstance().startPlay(gid, 1, mLanChn);

        Log.d(TAG, "Lan stream start lUser:"+lUser);
        return 0;
    }

    void startPlayTimeCheck(){
        // check time out
        mIsWaitingStream = true;
        tv_wait_stream.setOnClickListener(null);
        tv_wait_stream.setText(R.string.pd_wait_stream);
        timeoutChecker = DialogTimeoutChecker.createChecker(getActivity(), tv_wait_stream, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                mEvBus.post(EventMsg.NewMsg(MSG_TYPE_STREAMPLAYER_STREAM_TIMEOUT, ""));
            }
        });
        // If STREAM_COME does not arrive within 10000 ms, the listener posts STREAM_TIMEOUT, which
        // Event handles on the main thread.
        timeoutChecker.start(10000L);
    }

    class MyPlayerStateListener implements ILVPlayerListener {

        LVLivePlayer mPlayer;

        public MyPlayerStateListener(LVLivePlayer p){
            mPlayer = p;
        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiBuffer, int bufferSize, long pts) {
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "play state= " + state);
            // STATE_READY posts the same two messages as the first YUV frame; other states are
            // only logged.
            switch (state) {

                case STATE_READY: {

                            mEvBus.post(EventMsg.NewMsg(MSG_TYPE_STREAMPLAYER_STREAM_COME, ""));
                            EventBus.getDefault().post(EventMsg.NewMsg(MSG_TYPE_LAN_STREAM_COME, ""));
                        }
                    break;
            }
        }

        @Override
        public void onError(LVPlayerError error) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onRenderedFirstFrame(int cost) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiBuffer, int bufferSize, long pts) {

        }
    }

    public boolean stopPlay(){
        Log.i(TAG, "Stop play");
        // stop watch
        try
        {
            if(timeoutChecker != null)
                timeoutChecker.stop();
            timeoutChecker = null;
        }
        catch (Exception e){e.printStackTrace();}

        // Stops only the path chosen by the last start call: the P2P player stays allocated for
        // reuse, while the LAN channel is released and cleared.
        if(isP2p){
            if(player != null)
                player.stop();
        }
        else{
            if(mLanChn != null) {
                LanDeviceManager.getInstance().stopPlay(mLanChn);
                mLanChn = null;
            }
        }

        return true;
    }

    public RealStreamPlayerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_real_stream_player, container, false);
        render_view0 = mView.findViewById(R.id.render_view0);
        tv_wait_stream = mView.findViewById(R.id.tv_wait_stream);

        mEvBus = EventBus.builder().build();
        mEvBus.register(this);

        render_view0.setViewMode(1);
        return mView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        mEvBus.unregister(this);
        // Releases the LAN channel and the player along with the view, since both draw into
        // render_view0, which is discarded here.
        if(mLanChn != null) {
            LanDeviceManager.getInstance().stopPlay(mLanChn);
            mLanChn = null;
        }
        if(player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mEvBus.unregister(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The SDK data callback is registered only while the fragment is resumed, so OnYuvDataCB
        // receives no frames after onPause.
        SJPlayController.getInstance().SetDataCbListener(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        SJPlayController.getInstance().SetDataCbListener(null);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_wait_stream:{
                // Retry stops whatever is still running and restarts with the parameters stored by
                // the last start call, which re-arms the timeout.
                stopPlay();
                if(isP2p)
                    startPlayP2p(mGid, mChannel, mUsername, mPassword);
                else
                    startPlayLan(mGid, userId);
            }
            break;

            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch (msg._msg_type) {
            case MSG_TYPE_STREAMPLAYER_STREAM_TIMEOUT:{
                // stop play
                stopPlay();

                // The waiting label now shows the timeout tip and becomes clickable, which routes
                // the retry through onClick.
                tv_wait_stream.setText(R.string.tip_get_stream_timeout);
                tv_wait_stream.setOnClickListener(this);
            }
            break;

            case MSG_TYPE_STREAMPLAYER_STREAM_COME:{
                Log.i(TAG, "stream come");
                // The catch covers a checker already cleared by stopPlay, where calling stop() on
                // null throws.
                try
                {
                    timeoutChecker.stop();
                    timeoutChecker = null;
                }
                catch (Exception e){e.printStackTrace();}

                tv_wait_stream.setText("");
                tv_wait_stream.setOnClickListener(null);
            }
            break;

            default:
                break;
        }
    }


    // ---------------- SDK DataCb ---------------------
    @Override
    public void OnYuvDataCB(int lChannel, int frameType, long timestamp, int pixelW, int height, int pixelH, int UVOffset) {
        Log.d(TAG, "OnYuvDataCB");
        if(mIsWaitingStream) {
            mIsWaitingStream = false;
            mEvBus.post(EventMsg.NewMsg(MSG_TYPE_STREAMPLAYER_STREAM_COME, "" ));
            EventBus.getDefault().post(EventMsg.NewMsg(MSG_TYPE_LAN_STREAM_COME, ""));
        }

        // Packs the frame timestamp into a 16-byte native-order buffer, with bytes 0-7 holding the
        // timestamp and bytes 8-15 zero; for example, timestamp 40 gives a long 40 followed by a
        // long 0.
        ByteBuffer _ptsBuffer = ByteBuffer.allocate(16);
        _ptsBuffer.order(ByteOrder.nativeOrder());
        _ptsBuffer.putLong(0, timestamp);
        _ptsBuffer.putLong(8, 0);

        try {
            // Frames are drawn only for the channel this fragment opened; frames for other decode
            // channels, and any frame arriving while no LAN channel exists, are skipped.
            if(mLanChn != null && mLanChn.mDecodeChn == lChannel)
                render_view0.Render(_ptsBuffer.array(), 1, pixelW, pixelH, UVOffset);
        } catch (Exception e) {
            e.printStackTrace(); //输出异常信息
        }
    }

    @Override
    public void OnPcmDataCB(int lChannel, int encoding, byte[] pAudioData, int lSamplerate, int lChannels, int lPcmSize, int lSamplerFmt) {

    }

    @Override
    public void OnAudioEncDataCB(int lChannel, byte[] pAudioData, int lAudioDataLen) {

    }

}
