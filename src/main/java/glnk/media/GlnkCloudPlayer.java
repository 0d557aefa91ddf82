/*
 * Plays cloud-stored video. A GlnkCloudAVStream supplies the data, and the native player sends its
 * output to a GlnkAViewRender, a GlnkAvDecData, or both. Each sink setter gives native code the
 * sink's context and then the stream's context. start starts the stream before native_start. Most
 * control calls go straight to the stream.
 */
package glnk.media;

import android.graphics.Bitmap;

import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudPlayListener;
import glnk.cloud.GlnkCloudSearchListener;
import glnk.util.LogMgr;

public class GlnkCloudPlayer {
	private static String TAG = "GlnkCloudSearchAndPlay";
	/**
	 * The libraries load once, when the class initialises. The first failure skips the remaining
	 * loads and is only printed, so a later native call on an unloaded library throws
	 * UnsatisfiedLinkError.
	 */
	static
	{
		try
		{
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
		}
		catch (UnsatisfiedLinkError e)
		{
		   e.printStackTrace();
		}
	}
	
	private GlnkCloudAVStream mGlnkCloudAVStream = null;
	private GlnkAViewRender   mGlnkAViewRender = null;
	private long mNativeContext = 0;
	private GlnkAvDecData mGlnkAvDecData = null;
	public GlnkCloudPlayer()
	{
		mGlnkCloudAVStream = new GlnkCloudAVStream();
		native_setup(this);
	}
	public long getChannelContext()
	{
		return mNativeContext;
	}
	
	public void setListener(GlnkCloudPlayListener listener, GlnkCloudSearchListener seacherListener)
	{
		mGlnkCloudAVStream.setListener(listener, seacherListener);
	}
	
	public int start()
	{
		mGlnkCloudAVStream.start();
		return native_start();
	}
	
	public int seekTo(int begHour, int begMin, int begSec)
	{
		return mGlnkCloudAVStream.seekTo(begHour, begMin, begSec);
	}
	
	public int setPlayInterval(int startH, int startM, int startS,
			int endH, int endM, int endS)
	{
		return mGlnkCloudAVStream.setPlayInterval(startH, startM, startS, endH, endM, endS);
	}

	/**
	 * Only the first render is kept; later ones are dropped with a log.
	 */
	public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
		if (mGlnkAViewRender != null) {
			LogMgr.printf_E(TAG,"is no null,drop it");
			return;
		}
		
		mGlnkAViewRender = glnkAViewRender;
		native_setViewRender(glnkAViewRender.getChannelContext());
		native_setCloudAVStream(mGlnkCloudAVStream.getChannelContext());
	}
	
	/**
	 * GlnkAvDecData is built on the calling thread, so frames reach the listener on that thread's
	 * looper, or else the main looper. decType goes to native code unchecked; GlnkAvDecData
	 * defines DECDATA_TYPE_YUV and DECDATA_TYPE_RGB565.
	 */
	public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener,int decType) {
		if (mGlnkAvDecData != null) {
			LogMgr.printf_E(TAG,"mGlnkAvDecData is no null,drop it");
			return;
		}
		
		mGlnkAvDecData = new GlnkAvDecData();
		mGlnkAvDecData.setGlnkAvDecDataListener(listener);
		
		native_setDecDataCallBack(mGlnkAvDecData.getChannelContext(), decType);
		native_setCloudAVStream(mGlnkCloudAVStream.getChannelContext());
	}
	
	public void release()
	{
		if(mGlnkCloudAVStream != null)
		{
			mGlnkCloudAVStream.stop();
			mGlnkCloudAVStream = null;
		}
		
		// The stream is stopped first, then native code is released, and only then are the sinks
		// whose contexts it was given released.
		native_release();
		
		if (mGlnkAViewRender != null) {
			mGlnkAViewRender.release();
			mGlnkAViewRender = null;
		}
		
		if (mGlnkAvDecData!=null) {
			mGlnkAvDecData.release();
			mGlnkAvDecData = null;
		}

	}
	public int setMetaData(String token,int type,String userData,String snapUrl)
	{
		return mGlnkCloudAVStream.setMetaData(token, type,userData,snapUrl);
	}
	
	public int setCtCloudMetaData(String metaData)
	{
		return mGlnkCloudAVStream.setCtCloudMetaData(metaData);
	}
	
	/**
	 * Null-checked, so pause and resume do nothing once release has cleared the stream.
	 */
	public void pausePlay() {
		if (mGlnkCloudAVStream != null) {
			mGlnkCloudAVStream.pausePlay();
		}
	}
	
	public void resumePlay() {
		if (mGlnkCloudAVStream != null) {
			mGlnkCloudAVStream.resumePlay();
		}
	}
	
	public int startTracking()
	{
		return mGlnkCloudAVStream.startTracking();
	}
	
	public void stopTracking()
	{
		mGlnkCloudAVStream.stopTracking();
	}
	
	private final native void native_setup(Object glnkCloudPlayer);
	private final native void native_release();
	private final native int  native_start();
	
	/**
	 * Returns -1 when no render is attached or the render reports a height below 1. The stream
	 * then receives the height before the width, for example 720 then 1280 for a 1280x720 picture.
	 */
	public int startRecord(String recordFileName, int recordType) {
		if (mGlnkAViewRender == null) {
			LogMgr.printf_E(TAG,"GlnkRecord mGlnkAViewRender is null");
			return -1;
		}
		
		if (mGlnkAViewRender.getVideoHeigth()<1) {
			LogMgr.printf_E(TAG,"GlnkRecord is no video now,can not record");
			return -1;
		}
		return mGlnkCloudAVStream.startRecord(mGlnkAViewRender.getVideoHeigth(),
				mGlnkAViewRender.getVideoWidth(), recordFileName, recordType);
	}
	
	public void stopRecord() {
		mGlnkCloudAVStream.stopRecord();
	}
	
	public Bitmap getFrame() {
		if (mGlnkAViewRender != null) {
			return mGlnkAViewRender.getFrame();
		}
		
		return null;
	}
	
	/**
	 * Returns 0 without asking native code when no render is attached, which includes after
	 * release.
	 */
	public int getCurrentPosition() {
		if (mGlnkAViewRender == null) {
			LogMgr.printf_E(TAG,"is release get ts fail");
			return 0;
		}
		
		return native_getCurTimestamp();
	}
	
	private final native void native_setViewRender(long viewRenderContext);
	private final native void native_setDecDataCallBack(long decDataContext,int decType);
	private final native int native_getCurTimestamp();
	private final native void native_setCloudAVStream(long avStreamContext);
}
