/*
 * Passes decoded video frames to a Java listener. Static callbacks copy the YUV planes or an
 * RGB565 buffer into reusable arrays, then post a message to an EventHandler, whose handleMessage
 * hands those arrays to GlnkAvDecDataListener on the handler's looper thread. The writer and the
 * reader share the arrays and keep out of each other's way through the mIsDecDataOp flag:
 * whichever side finds it set logs and gives up instead of waiting. Video size changes travel only
 * in the message arguments.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.FileOperater;
import glnk.util.LogMgr;

public class GlnkAvDecData {
	private static String TAG  = "GlnkAvDecData-java";
	
	private final static int HANDLER_YUV = 1;
	private final static int HANDLER_RGB = 2;
	private final static int HANDLER_VIDEOSIZE = 3;
	
	public static final int DECDATA_TYPE_YUV = 1;
	public static final int DECDATA_TYPE_RGB565 = 2;
	
	private EventHandler mEventHandler = null;
	private GlnkAvDecDataListener mListener = null;
	
	private long mNativeContext = 0;
	
	private int mAudioSampleRate = 0;
	private int mAudioChannels = 0; 
	
	/**
	 * Busy flag for the shared buffers. Only the method whose beginDecDataOp call succeeded clears
	 * it, after copying or delivery. It is volatile so that a clear made on the copying thread is
	 * seen by the handler thread.
	 */
	private volatile boolean mIsDecDataOp = false;
	
	private byte[] mYDataBuff = null;
	private byte[] mUDataBuff = null;
	private byte[] mVDataBuff = null;
	
	private FileOperater mFileOperater = null;
	
	private byte[] mRgbBuff = null;
	
	/**
	 * The handler binds to the constructing thread's looper, or else to the main looper. If
	 * neither exists, mEventHandler stays null: frames are still copied, but no message is ever
	 * posted.
	 */
	public GlnkAvDecData() {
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
	
	public long getChannelContext() {
		return mNativeContext;
	}
	
	public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener) {
		mListener = listener;
	}
	
	public void release() {
		native_release();
		
		mYDataBuff = null;
		mUDataBuff = null;
		mVDataBuff = null;
		
		mRgbBuff = null;
	}
	
	/**
	 * Non-blocking try-lock: the synchronized test-and-set lets one caller win, and the loser gets
	 * false and skips its work rather than retrying.
	 */
	private synchronized boolean beginDecDataOp() {
		if (mIsDecDataOp) {
			return false;
		}
		mIsDecDataOp = true;
		return true;
	}
	
	public void copyYuvDataBuff(byte[] yData,byte[] uData,byte[] vData) {
		int ySize = yData.length;
		int uSize = uData.length;
		int vSize = vData.length;
		if (ySize<1 || uSize<1 || vSize<1) {
			return;
		}
		
		if (!beginDecDataOp()) {
			LogMgr.printf_E(TAG,"yuv buff is callbacking,cannot write");
			return;
		}
		
		// Reallocation depends only on the Y length, so the U and V arrays are replaced only when
		// Y changes size. For a 1280x720 frame with quarter-size chroma, Y is 921600 bytes and U
		// and V are 230400 each; these arrays are allocated once and overwritten on every frame.
		if (mYDataBuff == null || mYDataBuff.length!= ySize) {
			mYDataBuff = null;
			mUDataBuff = null;
			mVDataBuff = null;
			
			mYDataBuff = new byte[ySize];
			mUDataBuff = new byte[uSize];
			mVDataBuff = new byte[vSize];
		}
		
		System.arraycopy(yData, 0, mYDataBuff, 0, ySize);
		System.arraycopy(uData, 0, mUDataBuff, 0, uSize);
		System.arraycopy(vData, 0, mVDataBuff, 0, vSize);
		
		mIsDecDataOp = false;
	}
	
	/**
	 * Writes the three planes one after another to one fixed path through a FileOperater that is
	 * created on first use.
	 */
	public void saveYuvBuff(byte[] yData,byte[] uData,byte[] vData) {
		if (mFileOperater == null) {
			mFileOperater = new FileOperater();
		}
		
		mFileOperater.writeData(yData, "/mnt/sdcard/Download/test_inter_yuv");
		mFileOperater.writeData(uData, "/mnt/sdcard/Download/test_inter_yuv");
		mFileOperater.writeData(vData, "/mnt/sdcard/Download/test_inter_yuv");
	}
	
	private static void onYuvDataCallBack(Object obj,byte[] yData,byte[] uData,byte[] vData) {
		GlnkAvDecData glnkAvDecData = (GlnkAvDecData)obj;
		if (glnkAvDecData == null) {
			LogMgr.printf_E(TAG,"glnkAvDecData is null,error");
			return;
		}
		
		// The message is posted even when the copy was skipped because delivery was in progress.
		// The listener then gets the arrays still holding the last frame that was copied.
		glnkAvDecData.copyYuvDataBuff(yData, uData, vData);
		
		if (glnkAvDecData.mEventHandler != null) {
			Message msg = glnkAvDecData.mEventHandler.obtainMessage(HANDLER_YUV, 0, 0, null);
			glnkAvDecData.mEventHandler.sendMessage(msg);
		}
	}
	
	
	private void copyRgbData(byte[] rgbBuff) {
		int rgbDataSize = rgbBuff.length; 
		if (rgbDataSize < 1) {
			return;
		}
		
		if (!beginDecDataOp()) {
			LogMgr.printf_E(TAG,"rgb buff is callbacking,cannot write");
			return;
		}
		
		if (mRgbBuff == null || mRgbBuff.length != rgbDataSize) {
			mRgbBuff = null;
			mRgbBuff = new byte[rgbDataSize];
		}
		
		System.arraycopy(rgbBuff, 0, mRgbBuff, 0, rgbDataSize);
		
		mIsDecDataOp = false;
	}
	
	private static void onRgbDataCallBack(Object obj,byte[] rgbBuff) {
		GlnkAvDecData glnkAvDecData = (GlnkAvDecData)obj;
		if (glnkAvDecData == null) {
			LogMgr.printf_E(TAG,"dataChannel is null,error");
			return;
		}
		
		glnkAvDecData.copyRgbData(rgbBuff);
		
		if (glnkAvDecData.mEventHandler != null) {
			Message msg = glnkAvDecData.mEventHandler.obtainMessage(HANDLER_RGB, 0, 0, null);
			glnkAvDecData.mEventHandler.sendMessage(msg);
		}
	}
	
	private static void onVideoSizeCallBack(Object obj,int videoWidth,int videoHeight) {
		GlnkAvDecData glnkAvDecData = (GlnkAvDecData)obj;
		if (glnkAvDecData == null) {
			LogMgr.printf_E(TAG,"glnkAvDecData is null,error");
			return;
		}
		
		if (glnkAvDecData.mEventHandler != null) {
			Message msg = glnkAvDecData.mEventHandler.obtainMessage(HANDLER_VIDEOSIZE, videoWidth, videoHeight, null);
			glnkAvDecData.mEventHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Runs on the handler thread and passes the shared arrays themselves. Once the listener
	 * returns, the flag clears and the next copy overwrites them.
	 */
	private void callBackYuv() {
		if (mYDataBuff == null) {
			LogMgr.printf_E(TAG,"mYDataBuff is null,error");
			return;
		}
		
		if (!beginDecDataOp()) {
			LogMgr.printf_E(TAG,"yuv buff is writing,cannot callback");
			return;
		}
		mListener.onYuvCallBack(mYDataBuff, mUDataBuff, mVDataBuff);
		mIsDecDataOp = false;
	}
	
	private void callBackRgb() {
		if (mRgbBuff == null) {
			LogMgr.printf_E(TAG,"mRgbBuff is null,error");
			return;
		}
		
		if (!beginDecDataOp()) {
			LogMgr.printf_E(TAG,"rgb buff is writing,cannot callback");
			return;
		}
		mListener.onRgb565CallBack(mRgbBuff);
		mIsDecDataOp = false;
	}
	
	private static class EventHandler extends Handler {
		private GlnkAvDecData glnkAvDecData;
		
		public EventHandler(GlnkAvDecData avDecData, Looper looper) {
			super(looper);
			glnkAvDecData = avDecData;
		}
		
		public void handleMessage(Message msg) {
			// Messages are dropped while the native context is 0 or no listener is set, before the
			// busy flag is touched.
			if (glnkAvDecData.mNativeContext == 0) {
				return;
			}
			
			if (glnkAvDecData.mListener == null) {
				LogMgr.printf_E(TAG,"mDataChannelListener is null,error");
				return;
			}
			
			switch (msg.what) {
			case HANDLER_YUV:
				glnkAvDecData.callBackYuv();
				break;
			case HANDLER_RGB:
				glnkAvDecData.callBackRgb();
				break;
			case HANDLER_VIDEOSIZE:
				int videoWidth = msg.arg1;
				int videoHeight = msg.arg2;
				glnkAvDecData.mListener.onVideoSizeCallBack(videoWidth, videoHeight);
				break;
			default:
				LogMgr.printf_E(TAG,"unknow msg what = " + msg.what);
				break;
			}
		}
	}
	
	private final native void native_setup(Object glnkAvDecData);
	private final native void native_release();
}
