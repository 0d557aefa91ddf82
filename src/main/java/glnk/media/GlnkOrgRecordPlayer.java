/*
 * Plays a stored recording. GlnkOrgRecord reads from the directory given to start, and the native
 * player sends its output to a GlnkAViewRender or a GlnkAvDecData. Each sink setter gives native
 * code the sink's context and then the record source's context. start starts the source before
 * native_start.
 */
package glnk.media;

import android.graphics.Bitmap;

import glnk.record.GlnkOrgRecord;
import glnk.record.GlnkOrgRecordListener;
import glnk.util.LogMgr;

public class GlnkOrgRecordPlayer {
	private static String TAG = "GlnkOrgRecordPlayer-java";
	
	private GlnkOrgRecord     mGlnkOrgRecord = null;
	private GlnkAViewRender   mGlnkAViewRender = null;
	private long mNativeContext = 0;
	private GlnkAvDecData 	mGlnkAvDecData = null;
	
	public GlnkOrgRecordPlayer()
	{
		mGlnkOrgRecord = new GlnkOrgRecord();
		native_setup(this);
	}
	
	public long getChannelContext()
	{
		return mNativeContext;
	}
	
	public void setListener(GlnkOrgRecordListener listener)
	{
		mGlnkOrgRecord.setListener(listener);
	}
	
	public int start(String dir)
	{
		mGlnkOrgRecord.start(dir);
		return native_start();
	}
	
	/**
	 * Only the first render is kept; later ones are logged and ignored.
	 */
	public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
		if (mGlnkAViewRender != null) {
			LogMgr.printf_E(TAG,"is no null,drop it");
			return;
		}
		
		mGlnkAViewRender = glnkAViewRender;
		native_setViewRender(glnkAViewRender.getChannelContext());
		native_setGlnkGetRecordOrgAV(mGlnkOrgRecord.getChannelContext());
	}
	
	/**
	 * GlnkAvDecData is created on the calling thread, so callbacks arrive on that thread's looper,
	 * or else the main looper.
	 */
	public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener,int decType) {
		if (mGlnkAvDecData != null) {
			LogMgr.printf_E(TAG,"mGlnkAvDecData is no null,drop it");
			return;
		}
		
		mGlnkAvDecData = new GlnkAvDecData();
		mGlnkAvDecData.setGlnkAvDecDataListener(listener);
		
		native_setDecDataCallBack(mGlnkAvDecData.getChannelContext(), decType);
		native_setGlnkGetRecordOrgAV(mGlnkOrgRecord.getChannelContext());
	}
	
	/**
	 * The record source is released first, then native code, then the attached sinks.
	 */
	public void release()
	{
		mGlnkOrgRecord.release();
		mGlnkOrgRecord = null;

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
	
	public void pausePlay() {
		mGlnkOrgRecord.pausePlay();
	}
	
	public void resumePlay() {
		mGlnkOrgRecord.resumePlay();
	}
	
	public int startTracking()
	{
		return mGlnkOrgRecord.startTracking();
	}
	
	public void stopTracking()
	{
		mGlnkOrgRecord.stopTracking();
	}
	
	private final native void native_setup(Object glnkOrgRecordPlayer);
	private final native void native_release();
	private final native int  native_start();
	
	/**
	 * Returns -1 without a render or visible video. The height is passed before the width.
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
		return mGlnkOrgRecord.startRecord(mGlnkAViewRender.getVideoHeigth(),
				mGlnkAViewRender.getVideoWidth(), recordFileName, recordType);
	}
	
	public void stopRecord() {
		mGlnkOrgRecord.stopRecord();
	}
	
	public Bitmap getFrame() {
		if (mGlnkAViewRender != null) {
			return mGlnkAViewRender.getFrame();
		}
		
		return null;
	}
	
	/**
	 * Returns 0 once release has cleared the record source.
	 */
	public int getCurTimestamp() {
		if (mGlnkOrgRecord == null) {
			LogMgr.printf_E(TAG,"is release get ts fail");
			return 0;
		}
		return native_getCurTimestamp();
	}
	
	private final native void native_setViewRender(long viewRenderContext);
	private final native void native_setGlnkGetRecordOrgAV(long recordOrgAVContext);
	private final native void native_setDecDataCallBack(long decDataContext,int decType);
	private final native int native_getCurTimestamp();
}
