// Stand-in for the glnk SDK's live player (glnk.media.GlnkPlayer): it opens a DataChannel to the
// camera and asks for the stream; the camera sends no video, so the renderer gets no frames.
package glnk.media;

import android.graphics.Bitmap;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

public class GlnkPlayer {
    protected DataChannel mDataChannel;
    protected GlnkAViewRender mGlnkAViewRender;
    protected GlnkAvDecData mGlnkAvDecData;

    private DataChannelListener mListener;
    private String mGid;
    private String mUser;
    private String mPassword;
    private int mChannel;
    private int mStreamType;
    private int mDataType;
    private boolean mForceFwd;
    private boolean mTalking;
    private boolean mTracking;
    private double mTalkVolume = 1;
    private double mTrackVolume = 1;
    // What the local decoder would hold: the bound channel and render, the stream type, running.
    private long mDecoderChannel;
    private long mDecoderRender;
    private int mDecoderStreamType;
    private boolean mDecoderRunning;
    // Card playback: the local time played and when it was last set, paused or not.
    private long mPbPositionMs;
    private long mPbStartedAt;
    private boolean mPbPlaying;
    private boolean mPbPaused;

    public GlnkPlayer() {
    }

    protected GlnkPlayer(int type) {
    }

    public void setMetaData(String gid, String user, String password, int channel, int streamType, int dataType) {
        mGid = gid;
        mUser = user;
        mPassword = password;
        mChannel = channel;
        mStreamType = streamType;
        mDataType = dataType;
    }

    public void setDataChannelListener(DataChannelListener listener) {
        mListener = listener;
        if (mDataChannel != null) {
            mDataChannel.setDataChannelListener(listener);
        }
    }

    public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
        mGlnkAViewRender = glnkAViewRender;
        native_setViewRender(glnkAViewRender == null ? 0 : glnkAViewRender.getChannelContext());
    }

    public void setForceFwd(boolean forceFwd) {
        mForceFwd = forceFwd;
    }

    /** Connects, logs in and asks for the stream; -1 without a device id. */
    public int start() {
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
        mDataChannel = new DataChannel();
        mDataChannel.setMetaData(mGid, mUser, mPassword, mChannel, mStreamType, mDataType);
        mDataChannel.setForceFwd(mForceFwd);
        mDataChannel.setDataChannelListener(mListener);
        int ret = mDataChannel.start();
        if (ret != 0) {
            return ret;
        }
        native_setStreamType(mStreamType);
        native_setDataChannel(mDataChannel.getChannelContext());
        native_start();
        return mDataChannel.startStream(mChannel, mStreamType, mDataType);
    }

    public int start1() {
        return start();
    }

    public int start2() {
        return start();
    }

    public void stopStream() {
        if (mDataChannel != null) {
            mDataChannel.stopStream();
        }
        native_stop();
    }

    public boolean switchStream(int channel, int streamType) {
        if (mDataChannel == null || !mDataChannel.isAuthorized()) {
            return false;
        }
        mChannel = channel;
        mStreamType = streamType;
        native_setStreamType(streamType);
        return mDataChannel.startStream(channel, streamType, 2) == 0;
    }

    public void release() {
        stopRecord();
        stopTalking();
        stopTracking();
        if (mDataChannel != null) {
            mDataChannel.stop();
            mDataChannel = null;
        }
        native_release();
    }

    public int sendPTZCmd(int cmd, int param) {
        return mDataChannel == null ? -1 : mDataChannel.sendPTZCmd(cmd, param);
    }

    public int sendManuData(byte[] data) {
        return mDataChannel == null ? -1 : mDataChannel.sendManuData(data);
    }

    public int sendData(int msgType, byte[] data) {
        return mDataChannel == null || !mDataChannel.isAuthorized() ? -1 : 0;
    }

    /** The frame on screen, or null: with no video from the camera there is none. */
    public Bitmap getFrame() {
        return mGlnkAViewRender == null ? null : mGlnkAViewRender.getFrame();
    }

    /** No frames arrive from the camera, so there is nothing to record. */
    public int startRecord(String filePath, int flag) {
        return -1;
    }

    public void stopRecord() {
    }

    public int startTalking() {
        if (mDataChannel == null || !mDataChannel.isAuthorized()) {
            return -1;
        }
        mTalking = true;
        return 0;
    }

    public void stopTalking() {
        mTalking = false;
    }

    public void setTalkEnabled(boolean enabled) {
    }

    public int startTracking() {
        return startTracking2(0);
    }

    public int startTracking2(int streamType) {
        if (mDataChannel == null || !mDataChannel.isAuthorized()) {
            return -1;
        }
        mTracking = true;
        return 0;
    }

    public void stopTracking() {
        mTracking = false;
    }

    public void setTalkVolue(double volume) {
        mTalkVolume = volume;
    }

    public void setTrackVolue(double volume) {
        mTrackVolume = volume;
    }

    /** Searches the card between two local times; the items come through the listener. */
    public int pbSearch(int mode, int type, int year1, int month1, int day1, int hour1, int minute1, int second1,
                        int year2, int month2, int day2, int hour2, int minute2, int second2) {
        if (mDataChannel == null) {
            return -1;
        }
        return mDataChannel.pbSearch(localMillis(year1, month1, day1, hour1, minute1, second1),
                localMillis(year2, month2, day2, hour2, minute2, second2));
    }

    /** Plays the card from a local time; the position then runs with the clock. */
    public int pbPlay(int mode, int channel, int year, int month, int day, int hour, int minute, int second) {
        if (mDataChannel == null) {
            return -1;
        }
        mPbPositionMs = localMillis(year, month, day, hour, minute, second);
        mPbStartedAt = android.os.SystemClock.elapsedRealtime();
        mPbPlaying = true;
        mPbPaused = false;
        return mDataChannel.pbPlay(mode, mChannel, year, month, day, hour, minute, second);
    }

    public int pbStop() {
        mPbPlaying = false;
        return 0;
    }

    public int pbPause() {
        if (!mPbPlaying || mPbPaused) {
            return -1;
        }
        mPbPositionMs = pbNow();
        mPbPaused = true;
        return 0;
    }

    public int pbResume() {
        if (!mPbPlaying || !mPbPaused) {
            return -1;
        }
        mPbStartedAt = android.os.SystemClock.elapsedRealtime();
        mPbPaused = false;
        return 0;
    }

    public int pbSeekto(int year, int month, int day, int hour, int minute, int second) {
        if (!mPbPlaying) {
            return -1;
        }
        mPbPositionMs = localMillis(year, month, day, hour, minute, second);
        mPbStartedAt = android.os.SystemClock.elapsedRealtime();
        return 0;
    }

    public int pbPlus(int step) {
        return mPbPlaying ? 0 : -1;
    }

    /** Milliseconds into the day being played; 0 when nothing plays. */
    public int getCurrentPosition() {
        if (!mPbPlaying) {
            return 0;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(pbNow());
        return ((c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE)) * 60
                + c.get(java.util.Calendar.SECOND)) * 1000 + c.get(java.util.Calendar.MILLISECOND);
    }

    /** The day being played as (year << 16) | (month << 8) | day; 0 when nothing plays. */
    public int getCurrentDate() {
        if (!mPbPlaying) {
            return 0;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(pbNow());
        return (c.get(java.util.Calendar.YEAR) << 16) | ((c.get(java.util.Calendar.MONTH) + 1) << 8)
                | c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private long pbNow() {
        return mPbPaused ? mPbPositionMs : mPbPositionMs + android.os.SystemClock.elapsedRealtime() - mPbStartedAt;
    }

    private static long localMillis(int year, int month, int day, int hour, int minute, int second) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    protected void native_setup(Object weakThis) {
    }

    protected void native_release() {
        native_stop();
        mDecoderChannel = 0;
        mDecoderRender = 0;
    }

    protected void native_start() {
        mDecoderRunning = true;
    }

    protected void native_stop() {
        mDecoderRunning = false;
    }

    protected void native_setDataChannel(long channelContext) {
        mDecoderChannel = channelContext;
    }

    protected void native_setNullDataChannel(long channelContext) {
        if (mDecoderChannel == channelContext) {
            mDecoderChannel = 0;
        }
    }

    protected void native_setStreamType(int streamType) {
        mDecoderStreamType = streamType;
    }

    protected void native_setViewRender(long renderContext) {
        mDecoderRender = renderContext;
    }
}
