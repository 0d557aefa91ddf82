/*
 * Test screen that opens a pre-connect video channel and logs its connection lifecycle to an
 * on-screen text view. Channel and video-size listener callbacks pack their values into Message
 * objects with integer codes and send them to a main-looper Handler, which appends a timestamped
 * line to a shared StringBuffer and redisplays the whole buffer. onCreate inflates the layout,
 * binds the views, passes a gid to the GlnkService singleton and attaches the button handlers. The
 * buttons then drive the pre-connect player (connect, track volume, tracking toggle), onDestroy
 * disconnects it, and size-change messages recompute the render matrix that centres and scales the
 * video.
 */
package com.quarotec.androidp2pclientwithlt;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import glnk.media.PreGlnkPlayer;
import glnk.service.GlnkService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TestLtDevicePlayerActivity extends BaseActivity {

    public static final String TAG = "TestLtDevicePlayerActivity";

    private PreGlnkPlayer mGlnkPreChannel;
    private GlnkPlayer mGlnkPlayer;
    private AView mVideoView;
    /**
     * Holds the whole log text; each handled message appends a line and then pushes the full
     * buffer into tvLogcat.
     */
    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * Gives 24-hour time with milliseconds, e.g. 14:05:09.042, as the prefix of each log line.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "HH:mm:ss.SSS", Locale.CHINESE);
    private GlnkAViewRender mGlnkAViewRender;


    @BindView(R.id.zlPlayer)
    RelativeLayout zlPlayer;


    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.tvLogcat)
    TextView tvLogcat;



    @BindView(R.id.btPlayer)
    Button btPlayer;

    @BindView(R.id.btVoice)
    Button btVoice;

    @BindView(R.id.bt1)
    Button bt1;

    /**
     * Built on the main looper, so the TextView and matrix updates in handleMessage run on the
     * main thread whatever thread sends the message.
     */
    private final Handler mLtGunHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);
            switch (msg2.what) {
                // arg1 and arg2 carry the width and height posted by the size listener; they
                // become the target size for the matrix.
                case 15: // video size changed
                    initMatrix(mGlnkAViewRender, msg2.arg1, msg2.arg2);

                    break;
                case 16: // connecting
                    mInfoBuffer
                            .append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    tvLogcat.setText(mInfoBuffer.toString());

                    break;

                case 17: // connected
                    // Codes 17, 21 and 32 all read mode, ip and port from the message bundle
                    // filled by the sender.
                    Bundle bundle = msg2.getData();
                    int port = bundle.getInt("port");
                    String ip = bundle.getString("ip");
                    int mode = bundle.getInt("mode");
                    // A zero port means no address was given, so the ip string is logged on its
                    // own as a state line without a timestamp.
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        tvLogcat.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format(
                                        "\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                        mDateFormat.format(new Date()), mode, ip, port));
                        tvLogcat.setText(mInfoBuffer.toString());

                    }

                    Log.e(TAG, "onconected .............");
                    break;
                case 18: // authorized
                    int errCode = msg2.arg1;
                    Log.e(TAG, "on auth ............. result = " + errCode);
                    // A null description falls back to logging only the numeric code, the same
                    // pattern used for disconnects below.
                    String errdec = ErrorCodeToStr.getAuthErrStrByErrcode(
                            errCode, TestLtDevicePlayerActivity.this);
                    if (errdec != null) {
                        mInfoBuffer.append(String.format(
                                        "\n[%s]onAuthorized\nresult: %s [%d]",
                                        mDateFormat.format(new Date()), errdec,
                                        errCode));
                        tvLogcat.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer
                                .append(String.format(
                                                "\n[%s]onAuthorized\nresult: %d",
                                                mDateFormat.format(new Date()),
                                                errCode));
                        tvLogcat.setText(mInfoBuffer.toString());

                    }

                    break;
                case 38: // reverse authorization
                    // Only code 33 is logged here; any other reverse-authorization result is
                    // dropped silently.
                    int errCode1 = msg2.arg1;
                    // 33 is the timeout error code
                    if (errCode1 == 33) {
                        mInfoBuffer.append(String.format(
                                        "\n[%s]4G timeout result: %d",
                                        mDateFormat.format(new Date()),
                                        errCode1));
                        tvLogcat.setText(mInfoBuffer.toString());
                    }

                    break;
                case 20: // disconnected
                    int errCode2 = msg2.arg1;
                    String errdec2 = ErrorCodeToStr.getConnErrStrByErrcode(
                            errCode2, TestLtDevicePlayerActivity.this);
                    if (errdec2 != null) {
                        mInfoBuffer.append(String.format(
                                        "\n[%s]onDisconnected\nresult:%s [%d]",
                                        mDateFormat.format(new Date()), errdec2,
                                        errCode2));
                        tvLogcat.setText(mInfoBuffer.toString());

                    } else {
                        mInfoBuffer.append(String.format(
                                        "\n[%s]onDisconnected\nresult: %d",
                                        mDateFormat.format(new Date()),
                                        errCode2));
                        tvLogcat.setText(mInfoBuffer.toString());

                    }

                    break;
                case 21: // mode changed
                    Bundle bundle1 = msg2.getData();
                    int port1 = bundle1.getInt("port");
                    String ip1 = bundle1.getString("ip");
                    int mode1 = bundle1.getInt("mode");
                    mInfoBuffer.append(String.format(
                            "\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode1, ip1, port1));
                    tvLogcat.setText(mInfoBuffer.toString());
                    break;
                case 22: // reconnecting
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting",
                            mDateFormat.format(new Date())));
                    tvLogcat.setText(mInfoBuffer.toString());
                    break;
                case 32: // forward address received
                    Bundle bundle2 = msg2.getData();
                    int port2 = bundle2.getInt("port");
                    String ip2 = bundle2.getString("ip");
                    int mode2 = bundle2.getInt("mode");
                    mInfoBuffer.append(String.format(
                            "\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode2, ip2, port2));
                    tvLogcat.setText(mInfoBuffer.toString());
                    Log.e(TAG, "ongetfwdaddr .............");
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ltplayer);
        ButterKnife.bind(this);
        // Runs after binding and before the listeners are attached; the gid and the numeric
        // arguments are passed through as they stand.
        GlnkService.getInstance().addGidWithSvrPort("c4241011020000000028", 0, "1", 1,1,false);
        initPlayer();
        initListner();
    }


    private void initPlayer() {
        // Clears any child views from the player container before use.
        zlPlayer.removeAllViews();
    }
    /**
     * Starts false, so the first tap on btVoice calls stopTracking, then flips the flag; the
     * second tap calls startTracking2(3), and the two calls alternate from there.
     */
    private boolean isVoice = false;
    /**
     * Must run after ButterKnife.bind, because every listener here is set on a bound button field.
     */
    private void initListner() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPreConnectVideo();
            }
        });

        btPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGlnkPreChannel.setTrackVolue(6);
            }
        });
        btVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVoice){
                    mGlnkPreChannel.startTracking2(3);
                }else{
                    mGlnkPreChannel.stopTracking();
                }
                isVoice = !isVoice;
            }
        });

    }

    private void playPreConnectVideo() {
        mGlnkPreChannel.connect();
    }




    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The log text reads "player width and height:" followed by the two values.
            Log.d(TAG, "switchScreenOrientation:播放器宽高：" + width + ";" + height);
            super.onVideoSizeChanged(width, height);
            // Code 15 with width in arg1 and height in arg2 is what the handler's size case
            // expects.
            Message msg2 = new Message();
            msg2.what = 15;
            msg2.arg1 = width;
            msg2.arg2 = height;
            mLtGunHandler.sendMessage(msg2);

        }
    };


    private DataChannelListener mDataChannelListener = new DataChannelListener() {

        public void onConnecting() {
            Log.d(TAG, "DataChannelListener onConnecting: ");
            // Code 16 carries no data; the handler adds the timestamp itself.
            mLtGunHandler
                    .sendEmptyMessage(16);
        }

        public void onConnected(int mode, String ip, int port) {
            // The bundle keys "mode", "ip" and "port" must match the ones read in the handler's
            // case 17.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", ip);
            bundle.putInt("port", port);
            msg.setData(bundle);
            msg.what = 17;
            mLtGunHandler.sendMessage(msg);
            Log.d(TAG, "DataChannelListener onConnected: ");

        }

        public void onAuthorized(int result) {
            Log.d(TAG, "DataChannelListener onAuthorized: ");
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 18;
            mLtGunHandler.sendMessage(msg);

        }

        // Sent as code 38 with the result in arg1, which the handler compares with 33.
        public void onAuthorizedReverse(int result) {
            super.onAuthorizedReverse(result);
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 38;
            mLtGunHandler.sendMessage(msg);

        }

        // Fills a message with code 19 and the rate in arg1; the handler has no case for 19.
        public void onDataRate(int rate) {
            Message msg = new Message();
            msg.arg1 = rate;
            msg.what = 19;
        }

        public void onDisconnected(int result) {
            Log.d(TAG, "DataChannelListener onDisconnected: ");
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 20;
            mLtGunHandler.sendMessage(msg);

        }

        @Override
        protected void onIOCtrlByManu(byte[] sData) {
            super.onIOCtrlByManu(sData);
            String str = new String(sData);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", str);
            msg.what = 24;
            msg.setData(bundle);

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the pre-connect channel opened by the bt1 button.
        mGlnkPreChannel.disconnect();
    }

    /**
     * cwWidth and cwHeigth are the target size from the size message, compared against the source
     * size the render reports. The matrix is reset first so each call starts from identity instead
     * of stacking on the previous transform.
     */
    private void initMatrix(GlnkAViewRender render, final int cwWidth,
                            final int cwHeigth) {
        Matrix matrix = render.getMatrix();
        int videoWidth = render.getVideoWidth();
        int videoHeigth = render.getVideoHeigth();

        matrix.reset();
        // When the video fits inside the target, it is moved to the centre and then stretched
        // about the target centre to fill it. Example: video 640x360 in a 1280x720 target
        // translates by (320, 180), then scales by 2 and 2 about (640, 360); equal sizes give a
        // zero shift and a scale of 1.
        if (videoWidth <= cwWidth && videoHeigth <= cwHeigth) {
            matrix.postTranslate(cwWidth > videoWidth ? (cwWidth - videoWidth)
                            / 2.0f : 0, cwHeigth > videoHeigth ? (cwHeigth - videoHeigth) / 2.0f
                    : 0);
            matrix.postScale(cwWidth / (videoWidth * 1.0f),
                    cwHeigth / (videoHeigth * 1.0f), cwWidth / 2, cwHeigth / 2);
        } else {
            // Otherwise the side that overflows more picks the branch. Example: video 1920x1080 in
            // 1280x1000 overflows by 640 against 80, so scalX is about 0.667, the vertical shift
            // is (1000 - 720) / 2 = 140, and the scale is (0.667, 0.926).
            if (((videoWidth - cwWidth) > (videoHeigth - cwHeigth))) {
                float scalX = cwWidth / (videoWidth * 1.0f);
                matrix.postTranslate(0, (cwHeigth - videoHeigth * scalX) / 2.0f);
                matrix.postScale(scalX, cwHeigth / (videoHeigth * 1.0f));
            } else {
                // Taken when the height overflow is at least as large as the width overflow.
                // Example: video 800x1200 in 1000x600 gives scalY 0.5, a horizontal shift of (1000
                // - 400) / 2 = 300 and a uniform 0.5 scale, since the second factor equals scalY.
                float scalY = cwHeigth / (videoHeigth * 1.0f);
                matrix.postTranslate((cwWidth - videoWidth * scalY) / 2.0f, 0);
                matrix.postScale(scalY, cwHeigth / (videoHeigth * 1.0f));
            }
        }
    }

}
