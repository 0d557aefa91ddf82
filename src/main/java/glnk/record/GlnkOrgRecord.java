/*
 * Runs a native playback session and delivers its audio, video and command events to a
 * GlnkOrgRecordListener on one looper thread. Static callbacks from the native side push frames
 * into a DataChannelAVBuff or wrap data in messages, and EventHandler turns each message into a
 * listener call. Handling a stream-info message stores the audio sample rate and channel count,
 * which startTracking needs before it can create a local GlnkAudioTrack. While that track exists,
 * PCM frames go to it rather than to the listener. The expected order is setListener, start, wait
 * for onAVStreamFormat, optionally startTracking, and release last.
 */
package glnk.record;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.audiodevice.GlnkAudioTrack;
import glnk.client.DataChannelAVBuff;
import glnk.client.GlnkStreamFormat;
import glnk.util.LogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class GlnkOrgRecord {
    private static String TAG = "GlnkOrgRecord-java";
    /**
     * Values of Message.what used between the native callbacks and EventHandler.handleMessage; any
     * other value is only logged.
     */
    private static final int HANDLER_MSG = 0;
    private static final int HANDLER_AV = 1;
    private static final int STREAM_INFO = 2;

    /**
     * Stays null only when neither the calling thread's looper nor the main looper exists; every
     * callback then drops its event.
     */
    private EventHandler mEventHandler = null;
    private DataChannelAVBuff mDataChannelAVBuff = null;

    // set and read by the native side
    private long mNativeContext = 0;
    private long mNativeListenContext = 0;
    private GlnkAudioTrack mGlnkAudioTrack = null;

    public GlnkOrgRecord() {

        // The calling thread's looper comes first, so listener callbacks run on the thread that
        // built this object; the main looper is the fallback.
        Looper looper = null;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }
        mDataChannelAVBuff = new DataChannelAVBuff();
        // Registers this object with the native layer, and the static callbacks cast their ref
        // argument back to GlnkOrgRecord.
        native_setup(this);
    }

    public long getChannelContext() {
        return mNativeContext;
    }

    private GlnkOrgRecordListener mListener = null;

    public void setListener(GlnkOrgRecordListener l) {
        mListener = l;
    }
    
    /*-----------------------录像回放接口--------------------------*/

    /*
     * 开始录像回放功能
     * 
     */
    public int start(String url) {
        // A null url throws NullPointerException here, and the bytes use the platform default
        // charset.
        return native_start(url.getBytes());
    }

    /*
    * function, release the jni and the local playback.
    */
    public void release() {
        // After release the handler field is nulled, but messages already queued still run; they
        // find mListener null, log, and return.
        native_release();
        stopTracking();
        if (mDataChannelAVBuff != null) {
			mDataChannelAVBuff.release();
		}
        mEventHandler = null;
        mDataChannelAVBuff = null;
        mListener = null;
    }

    
    /**
     * 开始本地播放，要在收到流信息后才能调用
     */
    public int startTracking() {
    	// mAudioSampleRate stays 0 until a STREAM_INFO message has been handled, so calling this
    	// before the stream format arrives returns -1.
    	if (mAudioSampleRate < 1) {
			LogMgr.printf_E(TAG, "is no play,can not tracking");
			return -1;
		}
    	
    	// Only one track may exist; a second call while tracking returns -1 without touching the
    	// running track.
    	if (mGlnkAudioTrack != null) {
			LogMgr.printf_E(TAG, "is play,cat not starttracking again");
			return -1;
		}
    	mGlnkAudioTrack = new GlnkAudioTrack(AudioManager.STREAM_MUSIC);
    	mGlnkAudioTrack.setbIsDoubleTalk(false);
    	// On a failed init the track is dropped, so a later call can try again instead of hitting
    	// the already-playing check.
    	if (mGlnkAudioTrack.InitPlayout(mAudioChannels, mAudioSampleRate) != 0) {
    		mGlnkAudioTrack = null;
			return -1;
		}
    	// The method's result is whatever startPlayout returns.
    	return mGlnkAudioTrack.startPlayout();
    }
    
    /**
     * 停止本地播放
     */
    public void stopTracking() {
    	if (mGlnkAudioTrack != null) {
    		mGlnkAudioTrack.releasePlayout();
    		mGlnkAudioTrack = null;
		}
    }
    
    /*
     * 本地播放开启时推入PCM数据
     */
    @SuppressWarnings("unused")
    private boolean pushAudioTrack(byte []data) {
        // Returning false tells handleMessage that no track is active, so the PCM frame goes to
        // the listener instead.
        if (mGlnkAudioTrack != null) {
            mGlnkAudioTrack.pushPcmData(data);
            return true;
        }
        return false;
    }
    
    public void pausePlay() {
        native_pausePlay();
    }
    
    public void resumePlay() {
        native_resumePlay();
    }
    /*
    * function,暂停服务
    */
    private final native void native_pausePlay();

    /*
    * function,恢复服务
    */
    private final native void native_resumePlay();

    /*
     * function, release the jni.
     */
    private final native void native_release();
    
    /*
    * function, start playback of the given url.
    */
    private final native int native_start(byte[] url);
    private final native void native_setup(Object obj_listen);


    /*-----------------------end 录像回放接口--------------------------*/


    @SuppressWarnings("unused")
    private static void onAVStreamCallBack(Object ref, byte []data, int dataType, int nalIndex, int time, int isIFrame) {
        // The null check is needed because casting a null ref succeeds and yields null.
        GlnkOrgRecord glnkOrgRecord = (GlnkOrgRecord) ref;
        if (null == glnkOrgRecord) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }

        // 1: audio, 2: video, 3: pcm audio
        switch (dataType) {
        case 1:
        case 2:
        case 3:
            break;

        // Unknown types are rejected before buffering, so the buffer only ever holds types 1, 2
        // and 3.
        default:
            LogMgr.printf_E(TAG, "unknow avtype = " + dataType);
            return;
        }

        if (glnkOrgRecord.mDataChannelAVBuff != null) {
            glnkOrgRecord.mDataChannelAVBuff.push_back(data, dataType, nalIndex, time, isIFrame);
        }

        // Each buffered frame posts one HANDLER_AV message, and each such message pops one node,
        // which keeps pushes and pops paired.
        EventHandler handler = glnkOrgRecord.mEventHandler;
        if (handler != null) {
            Message m = handler.obtainMessage(
                    HANDLER_AV, 0, 0, null
            );
            handler.sendMessage(m);
        }
    }

    @SuppressWarnings("unused")
    private static void onStreamInfoCallBack(Object ref, byte []data) {
        GlnkOrgRecord glnkOrgRecord = (GlnkOrgRecord) ref;
        if (null == glnkOrgRecord) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }
        EventHandler handler = glnkOrgRecord.mEventHandler;
        if (handler == null) {

            LogMgr.printf_E(TAG, "glnkCloudAVStream  mEventHandler is null,error");
            return;

        }
        // The stream-info bytes travel in a Bundle under the key "data", and handleMessage reads
        // them back under that same key.
        Message m = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        m.setData(bundle);
        m.what = STREAM_INFO;
        handler.sendMessage(m);
    }
    @SuppressWarnings("unused")
    private static void onCmdMsgCallBack(Object ref, Object obj) {
        GlnkOrgRecord glnkOrgRecord = (GlnkOrgRecord) ref;
        if (null == glnkOrgRecord) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }
        EventHandler handler = glnkOrgRecord.mEventHandler;
        if (handler != null) {
            // obj is posted unchanged; handleMessage casts it to a String holding JSON.
            Message m = handler.obtainMessage(
                    HANDLER_MSG, 0, 0, obj
            );
            handler.sendMessage(m);
        }
    }
    /**
     * Written only on the handler thread from the parsed stream format; 0 means no format has
     * arrived yet.
     */
    private int mAudioSampleRate = 0;
    private int mAudioChannels = 0;

    private static class EventHandler extends Handler {

        private GlnkOrgRecord glnkOrgRecord;

        public EventHandler(GlnkOrgRecord mp, Looper looper) {
            super(looper);
            this.glnkOrgRecord = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // A zero native context means the session is not set up, so the event is dropped.
            if (glnkOrgRecord.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (glnkOrgRecord.mListener == null) {
                LogMgr.printf_E(TAG, "mListener is null,error");
                return;
            }

            if (msg.what == HANDLER_AV) {
                if (glnkOrgRecord.mDataChannelAVBuff == null) {
                    LogMgr.printf_E(TAG, "mDataChannelAVBuff is null,error");
                    return;
                }
                // A null node, such as when the buffer has been emptied, is silently ignored.
                DataChannelAVBuff.AVBuffNode node = glnkOrgRecord.mDataChannelAVBuff.pop();
                if (null != node) {
                    if (node.m_nAVType == 1) {
                        glnkOrgRecord.mListener.onAudioData(node.mAVData, node.m_nTimestamp);
                    }else if (node.m_nAVType == 3) {
                        // When local tracking is active, a PCM frame goes only to the audio track
                        // and never reaches onAudioDataPcm.
                        if (!glnkOrgRecord.pushAudioTrack(node.mAVData)) {
                            glnkOrgRecord.mListener.onAudioDataPcm(node.mAVData, node.m_nTimestamp);
                        }
                    } else if (node.m_nAVType == 2) {
                        // Any positive m_nIsIFrame counts as an I-frame, so for example 1 gives
                        // true and 0 gives false.
                        boolean blIsIFrame = (node.m_nIsIFrame > 0);
                        glnkOrgRecord.mListener.onVideoData(node.mAVData, node.m_nFrameIndex, node.m_nTimestamp, blIsIFrame);
                    } else {
                        LogMgr.printf_E(TAG, "unknow avtype = " + node.m_nAVType);
                    }
                }
            } else if (msg.what == HANDLER_MSG) {
                // The JSON must carry a "name" key, for example {"name":"onEnds","result":0},
                // which leads to onEnds(0). A missing key or malformed text throws JSONException,
                // which is caught and logged.
                String msgData = (String)msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(msgData);
                    String strName = jsonObject.getString("name");
                    if (strName.equals("onEnds")) {
                        int result = jsonObject.getInt("result");
                        glnkOrgRecord.mListener.onEnds(result);
                    }else if (strName.equals("onVideoTotalSize")) {
                        int nSec = jsonObject.getInt("nSec");
                        glnkOrgRecord.mListener.onVideoTotalSize(nSec);
                    }else{
                        LogMgr.printf_E(TAG, "unknow name = " + strName);
                    }
                }catch (JSONException ex) {
                    ex.printStackTrace();
                    LogMgr.printf_E(TAG, "err json = " + msgData);
                }
            } else if (msg.what == STREAM_INFO) {
                byte []data = msg.getData().getByteArray("data");
                glnkOrgRecord.mListener.onAVStreamFormat(data);
                // The listener gets the raw bytes first, and then the parsed sample rate and
                // channel count are saved for the next startTracking call.
                GlnkStreamFormat glnkStreamFormat =  GlnkStreamFormat.getGlnkStreamFormat(data);
                glnkOrgRecord.mAudioSampleRate = glnkStreamFormat.getAudioSampleRate();
                glnkOrgRecord.mAudioChannels = glnkStreamFormat.getAudioChannels();
            } else {
                LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
            }
        }
    }

	/**
	 * 空实现，始终返回0
	 */
	public int startRecord(int streamType, int recordType, String filePath, int fileFormat) {
		// No recording takes place, and the call always reports 0.
		return 0;
	}

	/**
	 * 空实现
	 */
	public void stopRecord() {
	}
}
