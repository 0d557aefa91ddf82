/*
 * Wraps a native cloud file download. The constructor registers this object with native code,
 * doTask passes the source URL and the target file name as bytes, and start runs the task. Native
 * code reports back through three private static callbacks, each given the object itself as its
 * reference. Chunks of file data go straight to the listener on the native calling thread. The
 * file length and the end result are wrapped into Messages and delivered on a Looper thread by
 * EventHandler, and release drops that handler so later length and end reports are discarded.
 */
package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

public class GlnkCloudDownLoadFile {
    private static String TAG = "GlnkCloudDownFile-java";

    private EventHandler mEventHandler = null;
    private GlnkCloudDownFileListener mGlnkCloudDownFileListener = null;
    /**
     * Never written in Java; it is nonzero only if native code stores a value here, and
     * EventHandler drops every message while it is zero.
     */
    private long mNativeContext = 0L;
    private long mNativeListenContext = 0L;

    /**
     * Message.what codes: arg1 carries the file length for HANDLER_FILE_LEN and the result code
     * for HANDLER_ONENDS.
     */
    private static final int HANDLER_FILE_LEN = 0;
    private static final int HANDLER_ONENDS = 1;

    public long getChannelContext() {
        return mNativeContext;
    }

    public GlnkCloudDownLoadFile() {
        // Prefers the constructing thread's Looper so listener calls land on that thread, and
        // falls back to the main thread; mEventHandler is set before native_setup first hands this
        // object to native code.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        native_setup(this);
    }

    public void setListener(GlnkCloudDownFileListener listener) {
        mGlnkCloudDownFileListener = listener;
    }

    public int doTask(String domainURL, String saveFileName) {
        // Both strings are encoded with the platform default charset (UTF-8 on Android); a null
        // argument throws NullPointerException before native code is reached.
        return native_doTask(domainURL.getBytes(), saveFileName.getBytes());
    }

    public int start() {
        return native_start();
    }

    public void release() {
        // The handler is cleared after the native release, so reports posted afterwards are
        // dropped; messages already queued still run and pass through the checks in handleMessage.
        native_release();
        mEventHandler = null;
    }

    private static class EventHandler extends Handler {
        private GlnkCloudDownLoadFile mGlnkCloudDownLoadFile;

        public EventHandler(GlnkCloudDownLoadFile glnkCloudDownLoadFile, Looper looper) {
            super(looper);
            this.mGlnkCloudDownLoadFile = glnkCloudDownLoadFile;
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks run on the Looper thread at delivery time, so a listener set after the
            // message was posted still receives it.
            if (mGlnkCloudDownLoadFile.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudPlayListener is null,error");
                return;
            }

            if (msg.what == HANDLER_FILE_LEN) {
                int fileLen = msg.arg1;
                mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener.onFileLen(fileLen);
                return;
            }

            if (msg.what == HANDLER_ONENDS) {
                int result = msg.arg1;
                mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener.onEnds(result);
                return;
            }

            LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
        }
    }

    /**
     * Runs on whatever thread native code calls from, not through EventHandler, so onFileData must
     * tolerate a non-UI thread; with no listener the chunk is discarded.
     */
    public void onFileDataCallBack2(byte[] fileData) {
        if (mGlnkCloudDownFileListener != null) {
            mGlnkCloudDownFileListener.onFileData(fileData);
        }
    }

    /**
     * Reached from native code with the object passed to native_setup as reference; a null
     * reference is only logged.
     */
    private static void onFileDataCallBack(Object reference, byte[] data) {
        GlnkCloudDownLoadFile cloudDownFile;
        cloudDownFile = (GlnkCloudDownLoadFile) reference;
        if (cloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }
        cloudDownFile.onFileDataCallBack2(data);
    }

    private static void onFileLenCallBack(Object reference, int nFileLen) {
        GlnkCloudDownLoadFile cloudDownFile;
        cloudDownFile = (GlnkCloudDownLoadFile) reference;
        if (cloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }
        EventHandler eventHandler = cloudDownFile.mEventHandler;
        if (eventHandler != null) {
            // With no handler, for example after release, the length report is silently lost.
            Message message = eventHandler.obtainMessage(HANDLER_FILE_LEN, nFileLen, 0, null);
            eventHandler.sendMessage(message);
        }
    }

    private static void onEndsCallBack(Object reference, int nResult) {
        GlnkCloudDownLoadFile cloudDownFile;

        cloudDownFile = (GlnkCloudDownLoadFile) reference;
        if (cloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }
        EventHandler eventHandler = cloudDownFile.mEventHandler;
        if (eventHandler != null) {
            Message message = eventHandler.obtainMessage(HANDLER_ONENDS, nResult, 0, null);
            eventHandler.sendMessage(message);
        }
    }

    private final native void native_setup(Object glnkCloudDownFileSelf);

    private final native int native_doTask(byte domainURL[], byte saveFileName[]);

    private final native int native_start();

    private final native void native_release();
}
