/*
 * Keeps one device's authenticated DataChannel open ahead of time and feeds either a live stream
 * or a recorded playback from it into the native player inherited from GlnkPlayer. connect builds
 * the channel and sets the status to connecting, and the mDataChannelListener callbacks move it to
 * authorized, failed, or back to 0 on disconnect. startLive and startPlayback store the requested
 * channel and time and bind the native player to the channel at once. They send the remote request
 * themselves only when authorization has already succeeded; otherwise onAuthorized sends it later
 * from the stored fields. Live and playback exclude each other, and mLock serializes these
 * transitions against the callbacks.
 */
package glnk.media;

import android.util.Log;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class PreGlnkPlayer extends GlnkPlayer {
    private final static String TAG = PreGlnkPlayer.class.getSimpleName();

    /**
     * Device id and credentials, handed to every new channel through setMetaData3.
     */
    private String mGid;
    private String mUsername;
    private String mPasswd;

    // 0: 未连接, 1: 连接中, 2: 认证成功, -1: 认证失败
    private int mConnectStatus;

    /**
     * Copied into each new DataChannel by connect, so changing it only affects the next channel
     * built.
     */
    public boolean mForceFwd;
    /**
     * Last result reported by onAuthorized; it is written in the callback and read by getResult
     * without the lock.
     */
    private int mResult;
    /**
     * Last requested channel and stream type, reused by onAuthorized when the stream request has
     * to wait for authorization.
     */
    private int mStreamType = 0;
    private int mChannelNo = 0;
    /**
     * At most one of these flags is true at a time, because startLive stops playback first and
     * startPlayback stops live first.
     */
    private boolean mIsPlayback = false;
    private boolean mIsLive = false;
    /**
     * Playback start time, kept so that onAuthorized can send a deferred pbPlay request.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    private int mSecond = 0;
    /**
     * Connection type from onConnected, passed on to PreChannelListener.onConnected once
     * authorization succeeds.
     */
    private int mPort = 0;

    /**
     * The status starts at 0, so the first connect or start call builds a channel.
     */
    public PreGlnkPlayer(String gid, String userName, String userPwd, boolean forceFwd) {
        super(1);
        mGid = gid;
        mForceFwd = forceFwd;
        mUsername = userName;
        mPasswd = userPwd;
        mConnectStatus = 0;

        native_setup(new WeakReference<PreGlnkPlayer>(this));
    }

    private PreChannelListener mPreChannelListener = null;
    private PreChannelLiveListener mPreChannelLiveListener = null;

    public int connect() {
        synchronized (mLock) {
            // Returns 0 without doing anything while a channel exists in any nonzero status,
            // including -1 after a failed authorization. Only status 0 or a missing channel leads
            // to a fresh channel.
            if (mConnectStatus != 0 && mDataChannel != null) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 已经开始预连接 " + mConnectStatus);
                return 0;
            } else {
                // A channel left behind after a disconnect callback is stopped before it is
                // replaced. A failure there is only logged, so the new channel is still created.
                if (mDataChannel != null) {
                    try {
                        mDataChannel.stop();
                    } catch (Exception e) {
                        Log.e(TAG, "connect: stop old DataChannel error", e);
                    }
                }
                mDataChannel = new DataChannel();
                // The listener is attached before start so that the connecting, connected and
                // authorized callbacks reach this player.
                mDataChannel.setDataChannelListener(mDataChannelListener);
                mDataChannel.setMetaData3(mGid, mUsername, mPasswd);
                mDataChannel.setNeedCallBackAudio(0); // 不回调音频数据
                mDataChannel.setForceFwd(mForceFwd);

                // Status 1 marks an attempt in progress; onAuthorized later moves it to 2 or -1.
                mConnectStatus = 1;
                Log.d(TAG, "connect, gid = " + mGid + ", username = " + mUsername);
                // Returns what DataChannel.start reports; the authorization result arrives later
                // through the listener.
                return mDataChannel.start();
            }
        }
    }

    public void setPreChannelListener(PreChannelListener l) {
        mPreChannelListener = l;
    }

    public void setPreChannelLiveListener(PreChannelLiveListener l) {
        mPreChannelLiveListener = l;
    }

    private PrePbListener mPrePbListener = null;

    public void setPrePbListener(PrePbListener l) {
        mPrePbListener = l;
    }

    public int getConnectStatus() {
        synchronized (mLock) {
            return mConnectStatus;
        }
    }

    public void disconnect() {
        Log.d(TAG, "mGid=" + mGid + " 断开连接");
        synchronized (mLock) {
            if (mDataChannel == null) {
                return;
            }
            // Stops the remote stream, playback, talk and tracking before stopping the channel
            // itself. The finally block clears the status and the channel even if one of these
            // throws, so the next connect starts from scratch.
            try {
                mDataChannel.stopStream();
                mDataChannel.pbCtrl(4, 0, 0, 0);
                stopTalking();
                stopTracking();
                mDataChannel.stop();
            } catch (Exception e) {
                Log.e(TAG, "disconnect error", e);
            } finally {
                mConnectStatus = 0;
                mDataChannel = null;
            }
        }
    }

    /**
     * A null render stops whichever of live or playback is running and detaches the native render
     * with context 0; in that case the previous render is not released. A new render is attached
     * through its channel context, and the old one is released only if it is a different object.
     */
    @Override
    public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
        synchronized (mLock) {
            GlnkAViewRender previousRender = mGlnkAViewRender;
            mGlnkAViewRender = glnkAViewRender;
            if (mGlnkAViewRender == null) {
                if (mIsLive) stopStream();
                else if (mIsPlayback) stopPlayback();
                native_setViewRender(0);
                return;
            }
            native_setViewRender(mGlnkAViewRender.getChannelContext());
            if (previousRender != null && previousRender != glnkAViewRender) previousRender.release();
        }
    }

    /**
     * The native render is unbound only if this view is still the current one, so a page that has
     * been replaced cannot detach the newer page's render. The given view is released in both
     * cases.
     */
    public void detachViewRender(GlnkAViewRender view) {
        synchronized (mLock) {
            if (view == null) return;
            if (view == mGlnkAViewRender) {
                Log.d(TAG, "detachViewRender: 当前挂载的仍是本页渲染器，执行解绑");
                native_setViewRender(0);
                mGlnkAViewRender = null;
            } else {
                Log.d(TAG, "detachViewRender: 渲染器已被新页面替换，跳过解绑，不干扰新页面");
            }
            view.release();
        }
    }

    /**
     * Returns -1 only when no channel exists after connecting, and 0 otherwise; the stream outcome
     * arrives later through onStartStreamRsp.
     */
    public int startLive(int channel, int streamType) {
        synchronized (mLock) {
            Log.d(TAG, "mGid=" + mGid + " start: mConnectStatus=" + mConnectStatus + ",channel=" + channel + ",streamType=" + streamType +
                    ",isPlayBack=" + mIsPlayback + ",mIsLive=" + mIsLive);
            if (mIsPlayback) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 已经开始了回放，停止回放 " + mChannelNo + ", " + mStreamType);
                //停止回放
                stopPlayback();
            }
            if (mIsLive) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 已经开始直播 " + mChannelNo + ", " + mStreamType);
                stopStream();
            }

            Log.d(TAG, "mGid=" + mGid + " startLive, channel = " + channel + ", streamType = " + streamType);
            mChannelNo = channel;
            mStreamType = streamType;
            // Stored before branching so that onAuthorized can start the stream if authorization
            // is still pending.
            mIsLive = true;

            //启动本地播放
            final Runnable play =
                    () -> {
                        // Reads mDataChannel when it runs, so it must run after connect has
                        // created the channel.
                        native_setStreamType(3);
                        native_setDataChannel(mDataChannel.getChannelContext());
                        native_start();
                    };

            // Status 0 or no channel: connect, bind the native player, and leave startStream to
            // onAuthorized. Status 2: bind first, then request the stream at once. Status 1 or -1:
            // bind, and request now only at -1, because at 1 onAuthorized will send the request.
            if (mConnectStatus == 0 || mDataChannel == null) {
                Log.d(TAG, "mGid=" + mGid + " 尚未连接，先连接");
                connect();

                if (mDataChannel == null) {
                    LogMgr.printf_E(TAG, "mDataChannel is null gid=" + mGid);
                    return -1;
                }
                //尚未登录成功，等待登录成功后直接异步请求播放
                play.run();
            } else if (mConnectStatus == 2) {
                //已经登录成功，直接请求播放
                play.run();
                Log.d(TAG, "mGid=" + mGid + " 已经连接成功，直接开始直播");
                if (mDataChannel != null) mDataChannel.startStream(channel, streamType, 2);
            } else {
                play.run();
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 尚未连接成功，连接状态 " + mConnectStatus);
                if (mDataChannel != null && mConnectStatus != 1) mDataChannel.startStream(channel, streamType, 2);
            }
            return 0;
        }
    }

    /**
     * Stores the new channel and stream type even before authorization. At status 2 the switch
     * goes to GlnkPlayer immediately; otherwise the method returns true and onAuthorized later
     * starts the stream with the stored values.
     */
    @Override
    public boolean switchStream(int channelNo, int streamType) {
        synchronized (mLock) {
            if (mDataChannel == null) {
                LogMgr.printf_E(TAG, "mDataChannel is null");
                return false;
            }
            if (!mIsLive) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 未开始直播，不能切换流");
                return false;
            }
            mChannelNo = channelNo;
            mStreamType = streamType;

            if (mConnectStatus == 2) {
                return super.switchStream(channelNo, streamType);
            } else {
                return true;
            }
        }
    }

    @Override
    public void stopStream() {
        synchronized (mLock) {
            if (!mIsLive) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 尚未开始直播");
                return;
            }
            Log.d(TAG, "mGid=" + mGid + " stopLive, channel = " + mChannelNo + ", streamType = " + mStreamType +
                    ",mGlnkAViewRender=" + mGlnkAViewRender + ",mGlnkAvDecData=" + mGlnkAvDecData);
            // Cleared before the teardown, so an exception still leaves the player marked as not
            // live.
            mIsLive = false;

            try {
                // The native player is detached from the channel context before native_stop, and
                // recording, tracking and talk are stopped as well.
                if (mDataChannel != null) {
                    mDataChannel.stopStream();
                    native_setNullDataChannel(mDataChannel.getChannelContext());
                }
                stopRecord();
                stopTracking();
                stopTalking();
                native_stop();
            } catch (Exception e) {
                Log.e(TAG, "stopStream error", e);
            }
        }
    }

    /**
     * The mode argument is not stored. It reaches pbPlay only when the channel is already
     * authorized, and a request deferred to onAuthorized uses mode 0.
     */
    public int startPlayback(int mode, int channel, int year, int month, int day, int hour, int minute, int second) {
        synchronized (mLock) {
            if (mIsLive) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 已经开始直播，停止直播 " + mChannelNo + ", " + mStreamType);
                stopStream();
            }
            if (mIsPlayback) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 已经开始了回放,停止回放" + mChannelNo + ", " + mYear + ", " + mMonth + ", " +
                        mDay + ", " + mHour + ", " + mMinute + ", " + mSecond);
                stopPlayback();
            }

            Log.d(TAG, "mGid=" + mGid + " startPlayback, channel = " + channel + ", streamType = " + year + ", " + month + ", " + day + ", " + hour + ", " + minute + ", " + second);
            mChannelNo = channel;
            mIsPlayback = true;
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            mSecond = second;

            //启动本地播放
            final Runnable play =
                    () -> {
                        native_setStreamType(2);
                        native_setDataChannel(mDataChannel.getChannelContext());
                        native_start();
                    };

            // Uses the same three branches as startLive, but with native stream type 2 and pbPlay
            // as the remote request. In status -1 it sends no request here.
            if (mConnectStatus == 0 || mDataChannel == null) {
                Log.d(TAG, "mGid=" + mGid + " 尚未连接，先连接");
                connect();
                //尚未登录成功，等待登录成功后直接异步请求播放
                play.run();
            } else if (mConnectStatus == 2) {
                //已经登录成功，直接请求播放
                play.run();
                Log.d(TAG, "mGid=" + mGid + " 已经连接成功，直接开始回放 channel = " + channel + ", " + year + ", " + month + ", " + day + ", " + hour + ", " + minute + ", " + second);
                if (mDataChannel != null)
                    mDataChannel.pbPlay(mode, channel, year, month, day, hour, minute, second);
            } else {
                //尚未登录成功，等待登录成功后直接异步请求播放
                play.run();
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 尚未连接成功，连接状态 " + mConnectStatus);
            }
            return 0;
        }
    }

    /**
     * Mirrors stopStream, except that the remote side is stopped with pbCtrl(4, 0, 0, 0) instead
     * of stopStream.
     */
    public void stopPlayback() {
        synchronized (mLock) {
            if (!mIsPlayback) {
                LogMgr.printf_E(TAG, "mGid=" + mGid + " 尚未开始回放");
                return;
            }

            Log.d(TAG, "mGid=" + mGid + " stopPlayback, channel = " + mChannelNo + ", streamType = "
                    + mYear + ", " + mMonth + ", " + mDay + ", " + mHour + ", " + mMinute + ", " + mSecond);
            mIsPlayback = false;

            try {
                if (mDataChannel != null) {
                    mDataChannel.pbCtrl(4, 0, 0, 0);
                    native_setNullDataChannel(mDataChannel.getChannelContext());
                }
                stopRecord();
                stopTracking();
                stopTalking();
                native_stop();
            } catch (Exception e) {
                Log.e(TAG, "stopPlayback error", e);
            }
        }
    }

    /**
     * Returns the code from the most recent onAuthorized call, where 1 means success.
     */
    public int getResult() {
        return mResult;
    }

    /**
     * Guards the status, the channel reference, the live and playback flags and the render. It is
     * taken by connect, disconnect, the start and stop methods, the render setters, release, and
     * the disconnect and authorization callbacks.
     */
    private final Object mLock = new Object();

    /**
     * Live and playback are stopped before disconnect because both use the channel that disconnect
     * drops. The render is released before native_release.
     */
    @Override
    public void release() {
        synchronized (mLock) {
            if (mIsLive) {
                stopStream();
            }
            if (mIsPlayback) {
                stopPlayback();
            }
            disconnect();
            if (mGlnkAViewRender != null) {
                mGlnkAViewRender.release();
                mGlnkAViewRender = null;
            }
            native_release();
        }
    }

    private final DataChannelListener mDataChannelListener = new DataChannelListener() {
        @Override
        public void onConnecting() {
            Log.d(TAG, "mGid=;channelNo=" + mChannelNo + mGid + " onConnecting");
            if (mPrePbListener != null) mPrePbListener.onConnecting();
        }

        @Override
        public void onConnected(int result, String extInfo, int connType) {
            Log.d(TAG, "mGid=" + mGid
                    + ";channelNo=" + mChannelNo + " onConnected, mode = " + result + ", ip = " + extInfo + ", port = " + connType);
            // connType is kept as mPort until authorization reports it.
            mPort = connType;
            if (mPrePbListener != null) mPrePbListener.onConnected(result, extInfo, connType);
        }

        @Override
        public void onDisconnected(int errCode) {
            Log.d(TAG, "mGid=" + mGid + ";channelNo=" + mChannelNo + " onDisconnected, errcode = " + errCode);
            synchronized (mLock) {
                // Back to 0, so the next connect or start call builds a new channel instead of
                // returning early.
                mConnectStatus = 0;
            }
            if (mPrePbListener != null) mPrePbListener.onDisconnected(errCode);
        }

        @Override
        public void onAuthorized(int result) {
            mResult = result;
            Log.d(TAG, "mGid=" + mGid
                    + ";channelNo=" + mChannelNo + " onAuthorized, result = " + result);
            synchronized (mLock) {
                // Result 1 sets status 2 and sends any pending live or playback request, with live
                // checked first. Any other result sets -1 and reports the failure code.
                if (result == 1) {
                    if (mPreChannelListener != null) mPreChannelListener.onConnected(result, mPort);
                    mConnectStatus = 2;

                    Log.d(TAG, "onAuthorized:mIsLive= " + mIsLive + ";mIsPlayback=" + mIsPlayback);
                    if (mIsLive && null != mDataChannel) {
                        if (mDataChannel == null) {
                            LogMgr.printf_E(TAG, "onAuthorized mDataChannel is null gid=" + mGid);
                            return;
                        }
                        mDataChannel.startStream(mChannelNo, mStreamType, 2);
                    } else if (mIsPlayback && null != mDataChannel) {
                        if (mDataChannel == null) {
                            LogMgr.printf_E(TAG, "onAuthorized mDataChannel is null gid=" + mGid);
                            return;
                        }
                        // Deferred playback always starts with mode 0.
                        mDataChannel.pbPlay(0, mChannelNo, mYear, mMonth, mDay, mHour, mMinute, mSecond);
                    }
                } else {
                    mConnectStatus = -1;
                    if (mPreChannelListener != null) mPreChannelListener.onConnectFailed(result);
                }
            }

            // Forwarded after the lock is released, for success and failure alike.
            if (mPrePbListener != null) mPrePbListener.onAuthorized(result);
        }

        @Override
        protected void onStartStreamRsp(int result) {
            Log.d(TAG, "mGid=" + mGid
                    + ";channelNo=" + mChannelNo + " onStartStreamRsp, result = " + result);
            // Any result other than 1 is reported as a live failure.
            if (result != 1) {
                if (mPreChannelLiveListener != null) mPreChannelLiveListener.onLiveFailed(result);
            }
        }

        @Override
        protected void onStopStreamRsp(int result) {
            Log.d(TAG, "mGid=" + mGid + " onStopStreamRsp, result = " + result);
        }

        @Override
        protected void onPBPlayRsp(int result, int playID) {
            Log.d(TAG, "mGid=" + mGid
                    + ";channelNo=" + mChannelNo + " onPBPlayRsp, result = " + result);
            // A failed playback start is also reported through the live listener's onLiveFailed,
            // and the playback listener receives every result.
            if (result != 1) {
                if (mPreChannelLiveListener != null) mPreChannelLiveListener.onLiveFailed(result);
            }
            if (mPrePbListener != null) mPrePbListener.onPBPlayRsp(result, playID);
        }

        @Override
        protected void onUserCountRsp(int nUserCount, int nConnCount) {
            super.onUserCountRsp(nUserCount, nConnCount);
            Log.d(TAG, "mGid=" + mGid
                    + ";channelNo=" + mChannelNo + " " +
                    "onUserCountRsp: ---nUserCount=" + nUserCount + "," +
                    "nConnCount=" +
                    nConnCount);
        }

        @Override
        protected void onPBEnds(int playID) {
            super.onPBEnds(playID);
            if (mPrePbListener != null) mPrePbListener.onPBEnds(playID);
        }

        @Override
        protected void onPBCtrlRsp(int result, int nCtrlCmd) {
            super.onPBCtrlRsp(result, nCtrlCmd);
            Log.d(TAG, "mGid=" + mGid + " onPBCtrlRsp: ---result=" +
                    result + ",nCtrlCmd=" +
                    nCtrlCmd + ",mPrePbListener=" + mPrePbListener);
            if (mPrePbListener != null) mPrePbListener.onPBCtrlRsp(result, nCtrlCmd);
        }

    };
}
