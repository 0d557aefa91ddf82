// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.RecordManager): records the microphone with MediaRecorder into a file of the set folder.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig mConfig = new RecordConfig();
    private MediaRecorder mRecorder;
    private String mRecordPath;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        mConfig.setFormat(format);
    }

    public void changeRecordDir(String dir) {
        mConfig.setRecordDir(dir);
    }

    public void changeRecordConfig(RecordConfig config) {
        mConfig = config;
    }

    public RecordConfig getRecordConfig() {
        return mConfig;
    }

    public void start() {
        stop();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + mConfig.getFormat().getExtension();
        mRecordPath = new File(mConfig.getRecordDir(), name).getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(mConfig.getSampleRate());
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** The file of the last recording. */
    public String getRecordRealPath() {
        return mRecordPath;
    }
}
