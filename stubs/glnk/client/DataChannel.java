// Stand-in for the glnk SDK's P2P data channel (glnk.client.DataChannel): it talks to the in-process
// GlnkCamera named by the gid; every reply comes back on the main looper through the listener.
package glnk.client;

import android.os.Handler;
import android.os.Looper;

public class DataChannel {
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataChannelListener mListener;
    private String mGid;
    private String mUser;
    private String mPassword;
    private int mChannel;
    private int mStreamType;
    private boolean mForceFwd;
    private int mNeedCallBackAudio = 1;
    private volatile int mState = STATE_IDLE;
    private volatile boolean mAuthorized;

    public void setMetaData(String gid, String user, String password, int channel, int streamType, int dataType) {
        mGid = gid;
        mUser = user;
        mPassword = password;
        mChannel = channel;
        mStreamType = streamType;
    }

    public void setMetaData3(String gid, String user, String password) {
        setMetaData(gid, user, password, 0, 0, 0);
    }

    public void setDataChannelListener(DataChannelListener listener) {
        mListener = listener;
    }

    public void setForceFwd(boolean forceFwd) {
        mForceFwd = forceFwd;
    }

    public void setNeedCallBackAudio(int needCallBackAudio) {
        mNeedCallBackAudio = needCallBackAudio;
    }

    public long getChannelContext() {
        return System.identityHashCode(this);
    }

    /** Connects and logs in; 0 once the attempt is under way, -1 without a device id. */
    public int start() {
        if (mGid == null || mGid.isEmpty()) {
            return -1;
        }
        mState = STATE_STARTED;
        post(l -> l.onConnecting());
        // Mode 2 is a relayed link when forwarding is forced, 1 a direct one.
        post(l -> l.onConnected(mForceFwd ? 2 : 1, "127.0.0.1", 0));
        mHandler.post(() -> mAuthorized = mState == STATE_STARTED); // logged in, whether or not a listener is told
        post(l -> l.onAuthorized(1));
        return 0;
    }

    public void stop() {
        mState = STATE_IDLE;
        mAuthorized = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private GlnkCamera camera() {
        return GlnkCamera.of(mGid);
    }

    /** Sends one packed private-protocol message; -1 before login. */
    public int sendManuData(byte[] data) {
        if (!mAuthorized) {
            return -1;
        }
        byte[] reply = camera().answerManu(data);
        if (reply != null) {
            post(l -> l.onIOCtrlByManu(reply));
        }
        return 0;
    }

    public int getFirmwareVersion() {
        if (mState != STATE_STARTED) {
            return -1;
        }
        String version = camera().getFirmwareVersion();
        post(l -> l.onFirmwareVersionRsp(version));
        return 0;
    }

    /**
     * The camera downloads its offered firmware: a progress report (type 1) at half way, then
     * the download success report (type 3).
     */
    public int startFirmwareUpdate() {
        if (mState != STATE_STARTED) {
            return -1;
        }
        int size = 1024 * 1024;
        post(l -> l.onStartFirmwareUpdateRsp(1, size, size / 2, 0));
        post(l -> l.onStartFirmwareUpdateRsp(3, size, size, 0));
        return 0;
    }

    public int startStream(int channel, int streamType, int dataType) {
        if (mState != STATE_STARTED) {
            return -1;
        }
        mChannel = channel;
        mStreamType = streamType;
        camera().setStreaming(true);
        post(l -> l.onStartStreamRsp(1));
        return 0;
    }

    public int stopStream() {
        if (mState != STATE_STARTED) {
            return -1;
        }
        camera().setStreaming(false);
        post(l -> l.onStopStreamRsp(1));
        return 0;
    }

    public int sendPTZCmd(int cmd, int param) {
        if (!mAuthorized) {
            return -1;
        }
        camera().ptz(cmd, param);
        post(l -> l.onPtzCtrlRsp(1, cmd));
        return 0;
    }

    /** Plays the card from the given local time; the reply says whether a recording holds it. */
    public int pbPlay(int mode, int channel, int year, int month, int day, int hour, int minute, int second) {
        if (mState != STATE_STARTED) {
            return -1;
        }
        long at = localMillis(year, month, day, hour, minute, second);
        boolean found = !camera().recordings(mChannel, at, at).isEmpty();
        post(l -> l.onPBPlayRsp(found ? 1 : 0, 0));
        return 0;
    }

    /**
     * Lists the recordings of this channel between two local times: onPBSearchRsp(1, count), then
     * one onPBSearchItem(channel, start, end, 0, alarm type) each.
     */
    public int pbSearch(long fromMs, long toMs) {
        if (!mAuthorized) {
            return -1;
        }
        java.util.List<long[]> found = camera().recordings(mChannel, fromMs, toMs);
        post(l -> l.onPBSearchRsp(1, found.size()));
        for (long[] r : found) {
            java.util.Calendar b = java.util.Calendar.getInstance();
            b.setTimeInMillis(r[1]);
            java.util.Calendar e = java.util.Calendar.getInstance();
            e.setTimeInMillis(r[2]);
            post(l -> l.onPBSearchItem((int) r[0], b.get(java.util.Calendar.YEAR), b.get(java.util.Calendar.MONTH) + 1,
                    b.get(java.util.Calendar.DAY_OF_MONTH), b.get(java.util.Calendar.HOUR_OF_DAY), b.get(java.util.Calendar.MINUTE),
                    b.get(java.util.Calendar.SECOND), e.get(java.util.Calendar.YEAR), e.get(java.util.Calendar.MONTH) + 1,
                    e.get(java.util.Calendar.DAY_OF_MONTH), e.get(java.util.Calendar.HOUR_OF_DAY), e.get(java.util.Calendar.MINUTE),
                    e.get(java.util.Calendar.SECOND), 0, (int) r[3]));
        }
        return 0;
    }

    static long localMillis(int year, int month, int day, int hour, int minute, int second) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    public int pbCtrl(int cmd, int a, int b, int c) {
        if (mState != STATE_STARTED) {
            return -1;
        }
        post(l -> l.onPBCtrlRsp(1, cmd));
        return 0;
    }

    public boolean isAuthorized() {
        return mAuthorized;
    }

    String getGid() {
        return mGid;
    }

    private interface Call {
        void on(DataChannelListener listener);
    }

    private void post(Call call) {
        mHandler.post(() -> {
            DataChannelListener listener = mListener;
            if (mState == STATE_STARTED && listener != null) {
                call.on(listener);
            }
        });
    }
}
