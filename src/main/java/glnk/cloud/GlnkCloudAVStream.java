/*
 * Java end of a native cloud playback stream that searches recorded periods, plays, seeks, pauses,
 * records, and maps picture paths to URLs. Native code calls three static callbacks with this
 * object. AV frames are queued in a DataChannelAVBuff with a wake-up message, while stream info
 * and JSON command messages are posted to an EventHandler on the constructing or main thread. The
 * handler pops one frame per wake-up and routes it to the play listener, or sends PCM to a
 * GlnkAudioTrack while tracking. Stream info also records the audio sample rate and channel count
 * that startTracking needs. stop ends recording, native state, the track and the buffer, then
 * clears the handler and listeners.
 */
package glnk.cloud;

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

public class GlnkCloudAVStream {

    private final static String 	TAG	= "GlnkCloudAVStream-java";
    private static final int HANDLER_MSG = 0 ;
    private static final int HANDLER_AV = 1 ;
    private static final int STREAM_INFO = 2 ;

    private EventHandler mEventHandler						= null;
    /**
     * Frames pass from native callback threads to the handler. Each push in onAVStreamCallBack is
     * paired with one HANDLER_AV message, and each such message pops one node.
     */
    private DataChannelAVBuff mDataChannelAVBuff 			= null;
    private GlnkCloudSearchListener mGlnkCloudSearchListener= null;
    private GlnkCloudPlayListener mGlnkCloudPlayListener	= null;
    private long mNativeContext								= 0; //accessed by native methods
    private long mNativeListenContext						= 0; //accessed by native methods
    private GlnkAudioTrack  mGlnkAudioTrack                 = null;
    /**
     * These stay 0 until the first STREAM_INFO message arrives, and startTracking refuses to run
     * while the rate is below 1.
     */
    private int 			mAudioSampleRate				= 0;
    private int				mAudioChannels					= 0;

    public GlnkCloudAVStream() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        mDataChannelAVBuff = new DataChannelAVBuff();

        // The object itself is passed rather than a WeakReference, and each static callback casts
        // obj_this straight back to this class.
        native_setup(this);
    }

    public long getChannelContext(){return mNativeContext;}

    /**   public metohd  */
    /**
     * set listener.
     * @param psListener:	listener
     */
    public void setListener(GlnkCloudPlayListener psListener, GlnkCloudSearchListener searchListener){
        mGlnkCloudPlayListener = psListener;
        mGlnkCloudSearchListener = searchListener;
    }

    /**
     * set data.
     * @param localToken:		token
     * @param nLoginType:	登录类型
     * @param id:	id
     */
    public int setMetaData(String localToken, int nLoginType, String id, String listToken){return native_setMetaData(localToken.getBytes(),nLoginType,id.getBytes(),listToken.getBytes());}

    public int setCtCloudMetaData(String metaData){return native_setCtCloudMetaData(metaData.getBytes());}
    /**
     * seek to.
     * @param begHour:	begHour
     * @param begMin:		begMin
     * @param begSec:	begSec
     */
    public int seekTo(int begHour,int begMin,int begSec) {return native_seekTo(begHour,begMin,begSec);}

    /**
     * set play interval.
     * @param begHour:	begHour
     * @param begMin:		begMin
     * @param begSec:	begSec
     * @param endHour:	endHour
     * @param endMin:		endMin
     * @param endSec:	endSec
     */
    public int setPlayInterval(int begHour,int begMin,int begSec,int endHour,int endMin,int endSec) {return native_setPlayInterval(begHour,begMin,begSec,endHour,endMin,endSec);}

    public int start() {
        return native_start();
    }

    /**
     * Recording stops and native release runs before the audio track and buffer are freed. The
     * handler is then nulled, so later onAVStreamCallBack and onCmdMsgCallBack calls post nothing.
     * Nulling the listeners makes handleMessage drop any messages still queued.
     */
    public void stop() {
        stopRecord();
        native_release();
        stopTracking();
        if(mDataChannelAVBuff!=null){mDataChannelAVBuff.release();}
        mEventHandler = null;
        mDataChannelAVBuff = null;
        mGlnkCloudPlayListener = null;
        mGlnkCloudSearchListener = null;
    }

    public int startTracking() {
        // Both preconditions must hold: stream info has supplied a rate, and no track is active.
        // If either fails, the method returns -1 without creating a track.
        if(mAudioSampleRate<1) {
            LogMgr.printf_E(TAG,"is no play,can not tracking");
            return -1;
        }

        if(mGlnkAudioTrack != null) {
            LogMgr.printf_E(TAG,"is play,cat not starttracking again");
            return -1;
        }

        // For example, stream info giving 8000 Hz and 1 channel leads to InitPlayout(1, 8000). A
        // non-zero result discards the track and returns -1; otherwise the result of startPlayout
        // is returned.
        mGlnkAudioTrack = new GlnkAudioTrack(AudioManager.STREAM_MUSIC);
        if (0 != mGlnkAudioTrack.InitPlayout(mAudioChannels, mAudioSampleRate)) {
            mGlnkAudioTrack = null;
            return -1;
        }

        return mGlnkAudioTrack.startPlayout();
    }

    public void stopTracking() {
        if (mGlnkAudioTrack != null) {
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
    }

    /**
     * PCM goes to the active track instead of the listener. A false return tells handleMessage to
     * fall back to onAudioDataPcm.
     */
    private boolean pushAudioTrack(byte[] data) {
        if (mGlnkAudioTrack != null) {
            mGlnkAudioTrack.pushPcmData(data);
            return true;
        }

        return false;
    }

    public void pausePlay(){native_pausePlay();}
    public void resumePlay() {native_resumePlay();}

    public int startRecord(int recordStartTime,int recordEndTime,String recordPathAndName,int recordWidth){
        return native_startRecord(recordStartTime,recordEndTime,recordPathAndName.getBytes(),recordWidth);
    }
    public void stopRecord(){native_stopRecord();}
    public String cloudPicPthToUrl(String sourcePicPath, String username){return native_cloudPicPathToUrl(sourcePicPath,username);}

    /**  handle metohd  */
    private static class EventHandler extends Handler {
        private GlnkCloudAVStream	mGlnkCloudAVStream;

        public EventHandler(GlnkCloudAVStream glnkCloudAVStream, Looper looper) {
            super(looper);
            mGlnkCloudAVStream = glnkCloudAVStream;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message type needs the native context and both listeners. If either listener
            // is unset, all messages are dropped, AV frames and stream info included.
            if (mGlnkCloudAVStream.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mGlnkCloudAVStream.mGlnkCloudPlayListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudPlayListener is null,error");
                return;
            }

            if (mGlnkCloudAVStream.mGlnkCloudSearchListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
                return;
            }

            if (msg.what == HANDLER_AV) {
                if (mGlnkCloudAVStream.mDataChannelAVBuff == null) {
                    LogMgr.printf_E(TAG, "mDataChannelAVBuff is null,error");
                    return;
                }

                // Exactly one node is popped per HANDLER_AV message, and an empty pop returns null
                // and is ignored.
                DataChannelAVBuff.AVBuffNode avNode = mGlnkCloudAVStream.mDataChannelAVBuff.pop();
                if (avNode != null) {
                    // Type 1 goes to onAudioData, and type 3 is PCM routed through pushAudioTrack.
                    // Type 2 is video, where m_nIsIFrame > 0 becomes isI. onAVStreamCallBack
                    // already rejects other types before queuing them.
                    if (avNode.m_nAVType == 1) {
                        mGlnkCloudAVStream.mGlnkCloudPlayListener.onAudioData(avNode.mAVData, avNode.m_nTimestamp);
                        return;
                    } else if (avNode.m_nAVType == 3) {
                        if (!mGlnkCloudAVStream.pushAudioTrack(avNode.mAVData)) {
                            mGlnkCloudAVStream.mGlnkCloudPlayListener.onAudioDataPcm(avNode.mAVData, avNode.m_nTimestamp);
                        }
                        return;
                    } else if (avNode.m_nAVType == 2) {
                        boolean isI = avNode.m_nIsIFrame > 0 ? true : false;
                        mGlnkCloudAVStream.mGlnkCloudPlayListener.onVideoData(avNode.mAVData, avNode.m_nFrameIndex, avNode.m_nTimestamp, isI);
                        return;
                    } else {
                        LogMgr.printf_E(TAG, "unknow avtype = " + avNode.m_nAVType);
                        return;
                    }
                }

                return;
            }

            if (msg.what == HANDLER_MSG) {
                String msgData = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(msgData);
                    String name = obj.getString("name");
                    // onSearchDataRate, onCloudPeriodCount, onCloudPeriodTime and onSearchEnds go
                    // to the search listener. onDataRate and onEnds go to the play listener. A
                    // missing key throws JSONException, and the message is logged as bad JSON.
                    if (name.equals("onSearchDataRate")) {
                        int bytesPersecond = obj.getInt("bytesPersecond");
                        mGlnkCloudAVStream.mGlnkCloudSearchListener.onSearchDataRate(bytesPersecond);
                        return;
                    } else if (name.equals("onCloudPeriodCount")) {
                        int nCount = obj.getInt("nCount");
                        mGlnkCloudAVStream.mGlnkCloudSearchListener.onCloudPeriodCount(nCount);
                        return;
                    } else if (name.equals("onCloudPeriodTime")) {
                        // For example, nBegHour 8, nBegMin 0, nBegSec 0, nEndHour 8, nEndMin 30,
                        // nEndSec 0 calls onCloudPeriodTime(8, 0, 0, 8, 30, 0).
                        int nBegHour = obj.getInt("nBegHour");
                        int nBegMin = obj.getInt("nBegMin");
                        int nBegSec = obj.getInt("nBegSec");

                        int nEndHour = obj.getInt("nEndHour");
                        int nEndMin = obj.getInt("nEndMin");
                        int nEndSec = obj.getInt("nEndSec");

                        mGlnkCloudAVStream.mGlnkCloudSearchListener.onCloudPeriodTime(nBegHour, nBegMin, nBegSec, nEndHour, nEndMin, nEndSec);
                        return;
                    } else if (name.equals("onSearchEnds")) {
                        int result = obj.getInt("result");
                        mGlnkCloudAVStream.mGlnkCloudSearchListener.onSearchEnds(result);
                        return;
                    } else if (name.equals("onDataRate")) {
                        int bytesPersecond = obj.getInt("bytesPersecond");
                        mGlnkCloudAVStream.mGlnkCloudPlayListener.onPlayDataRate(bytesPersecond);
                        return;
                    } else if (name.equals("onEnds")) {
                        int result = obj.getInt("result");
                        mGlnkCloudAVStream.mGlnkCloudPlayListener.onPlayEnds(result);
                        return;
                    } else {
                        LogMgr.printf_E(TAG, "unknow name = " + name);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogMgr.printf_E(TAG, "err json = " + msgData);
                    return;
                }
            } else if (msg.what == STREAM_INFO) {
                // The raw bytes go to onAVStreamFormat first and are then parsed for the audio
                // parameters. A later STREAM_INFO overwrites them, but a track that is already
                // running keeps its earlier settings until stopTracking is called.
                byte[] streamInfo = msg.getData().getByteArray("data");
                mGlnkCloudAVStream.mGlnkCloudPlayListener.onAVStreamFormat(streamInfo);
                GlnkStreamFormat streamFormat = GlnkStreamFormat.getGlnkStreamFormat(streamInfo);
                mGlnkCloudAVStream.mAudioSampleRate = streamFormat.getAudioSampleRate();
                mGlnkCloudAVStream.mAudioChannels = streamFormat.getAudioChannels();
                return;
            }

            LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
        }
    }

    /**  native metohd  */
    private static void onAVStreamCallBack(Object obj_this, byte[] buff, int nAVType, int nFrameIndex, int nTimestamp , int nIsIFrame) {
        GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) (obj_this);
        if (glnkCloudAVStream == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }else {

            // Rejecting other types here keeps the buffer limited to types 1, 2 and 3.
            if (!(nAVType == 1 || nAVType == 2 || nAVType == 3)) {
                LogMgr.printf_E(TAG, "unknow avtype = " + nAVType);
                return;
            }

            // This runs on the native caller's thread. The node is pushed before the message is
            // sent, so the pop in handleMessage finds it.
            if (glnkCloudAVStream.mDataChannelAVBuff != null) {
                glnkCloudAVStream.mDataChannelAVBuff.push_back(buff, nAVType, nFrameIndex, nTimestamp, nIsIFrame);
            }

            EventHandler handler = glnkCloudAVStream.mEventHandler;
            if (handler != null) {
                // The message carries no payload and only tells the handler to pop the next node.
                Message m = handler.obtainMessage(HANDLER_AV, 0, 0, null);
                handler.sendMessage(m);
            }
        }
    }

    private static void onStreamInfoCallBack(Object obj_this, byte[] streamInfo) {
        GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) (obj_this);
        if (glnkCloudAVStream == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }else {
            EventHandler handler = glnkCloudAVStream.mEventHandler;
            if (handler == null) {
                LogMgr.printf_E(TAG, "glnkCloudAVStream  mEventHandler is null,error");
                return;
            }
            // Stream info travels in a Bundle under "data" rather than in msg.obj, and
            // handleMessage reads it back with getByteArray.
            Message m = new Message();
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", streamInfo);
            m.setData(bundle);
            m.what = STREAM_INFO;
            handler.sendMessage(m);
        }
    }

    /**
     * msg is posted as obj, then cast to String and parsed as JSON in handleMessage.
     */
    private static void onCmdMsgCallBack(Object obj_this, Object msg) {
        GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) (obj_this);
        if (glnkCloudAVStream == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }else {
            EventHandler handler = glnkCloudAVStream.mEventHandler;
            if (handler != null) {
                Message m = handler.obtainMessage(HANDLER_MSG, 0, 0, msg);
                handler.sendMessage(m);
            }
        }
    }
    private native final void native_setup(Object obj_this);
    private native final void native_release();
    private native final int native_setMetaData(byte[] token,int nLoginType,byte[]id,byte[]listToken);
    private native final int native_setCtCloudMetaData(byte[] metaData);
    private native final int native_seekTo(int begHour,int begMin,int begSec);
    private native final int native_setPlayInterval(int begHour,int begMin,int begSec,int endHour,int endMin,int endSec);
    private native final int native_start();
    private native final void native_pausePlay();
    private native final void native_resumePlay();
    private native final int native_startRecord(int recordStartTime,int recordEndTime,byte[] recordPathAndName,int recordWidth);
    private native final void native_stopRecord();
    private native final String native_cloudPicPathToUrl(String sourcePicPath,String username);

    static {
        // Ten libraries are loaded in order. If one fails with UnsatisfiedLinkError, the error is
        // printed and the libraries after it are not loaded. Native methods that were never linked
        // then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("glnkav");
            System.loadLibrary("avcodec");
            System.loadLibrary("avfilter");
            System.loadLibrary("avformat");
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("swscale");
            System.loadLibrary("avdevice");
            System.loadLibrary("postproc");
            System.loadLibrary("anativehelper");
        }catch(UnsatisfiedLinkError error){
            error.printStackTrace();
        }
    }
}
