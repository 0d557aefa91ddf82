/*
 * Runs a native cloud record search and turns its results into listener calls. setMetaData or
 * setCtCloudMetaData hands the search parameters to native code, and start begins the search.
 * Native code then sends JSON strings to onCmdMsgCallBack, which posts them to EventHandler on a
 * Looper thread. EventHandler parses each string, switches on its "name" field and calls the
 * matching GlnkCloudSearchListener method with the other fields. Native code holds this object
 * only through a WeakReference, and stop clears the handler and the listener before releasing the
 * native side; the static block loads the native libraries when the class is first initialized.
 */
package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GlnkCloudSearch {
    private static String TAG = "GlnkCloudSearch-java";

    private EventHandler mEventHandler = null;
    private GlnkCloudSearchListener mGlnkCloudSearchListener = null;
    /**
     * Never written in Java; EventHandler ignores every message while it is zero.
     */
    private long mNativeContext = 0L;
    private long mNativeListenContext = 0L;
    private static final int HANDLER_MSG = 0;

    public static int CLOUD_CONFIG_TYPE_IFRAME = 1;
    public static int CLOUD_CONFIG_TYPE_ALARM = 2;
    public static int CLOUD_CONFIG_TYPE_THUMBNAIL = 3;
    public static int CLOUD_CONFIG_TYPE_ALARM_VIDEO = 4;

    public long getChannelContext() {
        return mNativeContext;
    }

    public GlnkCloudSearch() {
        Looper looper;
        // Listener calls run on the constructing thread when it has a Looper, otherwise on the
        // main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // The WeakReference does not keep this object alive, so once it is collected
        // onCmdMsgCallBack finds null and posts nothing.
        native_setup(new WeakReference<GlnkCloudSearch>(this));
    }

    public void setListener(GlnkCloudSearchListener listener) {
        mGlnkCloudSearchListener = listener;
    }

    public int setMetaData(String token, int dwType, String beginTime, int iCloudPlay, String szDeviceIDs) {
        // Each string is encoded with the platform default charset; a null token, beginTime or
        // szDeviceIDs throws NullPointerException before the native call.
        return native_setMetaData(token.getBytes(), dwType, beginTime.getBytes(), iCloudPlay, szDeviceIDs.getBytes());
    }

    public int setCtCloudMetaData(String metaData) {
        return native_setCtCloudMetaData(metaData.getBytes());
    }

    public int start() {
        return native_start();
    }

    public void stop() {
        // Handler and listener are cleared before native_release, so callbacks fired during or
        // after the release post nothing, and queued messages are dropped by the null-listener
        // check.
        mEventHandler = null;
        mGlnkCloudSearchListener = null;
        native_release();
    }


    private static class EventHandler extends Handler {
        private GlnkCloudSearch mGlnkCloudSearch;

        public EventHandler(GlnkCloudSearch glnkCloudSearch, Looper looper) {
            super(looper);
            this.mGlnkCloudSearch = glnkCloudSearch;
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks are made when the message is handled, not when it was posted.
            if (mGlnkCloudSearch.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mGlnkCloudSearch.mGlnkCloudSearchListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
                return;
            }

            // Example: the string {"name":"onCloudPeriodCount","nCount":3} parses to name
            // "onCloudPeriodCount" and leads to onCloudPeriodCount(3).
            if (msg.what == HANDLER_MSG) {
                String msgData = (String) msg.obj;
                try {
                    // A missing key or malformed text makes the parse or a getter throw
                    // JSONException, which is logged below and produces no listener call.
                    JSONObject jsonObject = new JSONObject(msgData);
                    String name = jsonObject.getString("name");
                    if (name.equals("onSearchDataRate")) {
                        int bytesPersecond = jsonObject.getInt("bytesPersecond");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchDataRate(bytesPersecond);
                    } else if (name.equals("onCloudPeriodCount")) {
                        int nCount = jsonObject.getInt("nCount");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPeriodCount(nCount);
                    } else if (name.equals("onCloudPeriodTime")) {
                        int nBegHour = jsonObject.getInt("nBegHour");
                        int nBegMin = jsonObject.getInt("nBegMin");
                        int nBegSec = jsonObject.getInt("nBegSec");
                        int nEndHour = jsonObject.getInt("nEndHour");
                        int nEndMin = jsonObject.getInt("nEndMin");
                        int nEndSec = jsonObject.getInt("nEndSec");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPeriodTime(nBegHour, nBegMin, nBegSec, nEndHour, nEndMin, nEndSec);
                    } else if (name.equals("onCloudPushInfo")) {
                        long utcTime = jsonObject.getLong("utcTime");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nVirChannelNo = jsonObject.getInt("nVirChannelNo");
                        String pAlarmPicName = jsonObject.getString("pAlarmPicName");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPushInfo(utcTime, nAlarmType, nChannelNo, nVirChannelNo, pAlarmPicName);
                    } else if (name.equals("onSearchEnds")) {
                        int result = jsonObject.getInt("result");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchEnds(result);
                    } else if (name.equals("onDataRate")) {
                        int bytesPersecond = jsonObject.getInt("bytesPersecond");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchDataRate(bytesPersecond);
                    } else if (name.equals("onEnds")) {
                        int result = jsonObject.getInt("result");
                        mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchEnds(result);
                    } else {
                        LogMgr.printf_E(TAG, "unknow name = " + name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogMgr.printf_E(TAG, "err json = " + msgData);
                }
                return;
            }

            LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
        }
    }

    private static void onCmdMsgCallBack(Object reference, Object cmdMsg) {
        GlnkCloudSearch glnkCloudSearch = null;
        // reference is the WeakReference given to native_setup; after collection get() returns
        // null and the message is dropped.
        glnkCloudSearch = (GlnkCloudSearch) ((WeakReference) reference).get();
        if (glnkCloudSearch == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }

        EventHandler eventHandler = glnkCloudSearch.mEventHandler;
        if (eventHandler != null) {
            // cmdMsg travels as Message.obj and is read back as a String in handleMessage.
            Message message = eventHandler.obtainMessage(HANDLER_MSG, 0, 0, cmdMsg);
            eventHandler.sendMessage(message);
        }
    }

    private final native void native_setup(Object glnkCloudSearchSelfweak);

    private final native int native_setMetaData(byte token[], int dwType, byte beginTime[], int iCloudPlay, byte szDeviceIDs[]);

    private final native int native_setCtCloudMetaData(byte ctCloudMetaData[]);

    private final native int native_start();

    private final native void native_release();

    static {

        // Libraries load in this order; the first failure throws UnsatisfiedLinkError, which is
        // only printed, so the rest are skipped and later native calls fail when invoked.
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
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
