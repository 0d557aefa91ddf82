// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.RecordManager): records into a file of the set folder; the host has no
// microphone, so on stop it writes the silence of the time held, in the set format (MP3: silent mono Layer III frames; WAV/PCM: 16-bit mono samples).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig mConfig = new RecordConfig();
    /** When the running recording started (elapsed ms), -1 while none runs. */
    private long mStartedAt = -1;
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
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (mStartedAt < 0) {
            return;
        }
        int rate = mConfig.getSampleRate();
        long samples = (SystemClock.elapsedRealtime() - mStartedAt) * rate / 1000;
        mStartedAt = -1;
        File file = new File(mRecordPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (mConfig.getFormat() == RecordConfig.RecordFormat.MP3) {
                // MPEG-1, 2 or 2.5 by the rate, at its lowest bit rate (32 or 8 kbit/s); zero side info and no main data is silence.
                int r = Math.max(0, Arrays.asList(44100, 48000, 32000, 22050, 24000, 16000, 11025, 12000, 8000).indexOf(rate));
                byte[] frame = new byte[r < 3 ? 144 * 32000 / rate : 72 * 8000 / rate];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) (0xE3 | (r < 3 ? 3 : r < 6 ? 2 : 0) << 3);
                frame[2] = (byte) (0x10 | (r % 3) << 2);
                frame[3] = (byte) 0xC0;
                for (long i = 0; i <= samples / (r < 3 ? 1152 : 576); i++) {
                    out.write(frame);
                }
            } else {
                ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes()).putInt(36 + (int) samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes()).putInt((int) samples * 2);
                if (mConfig.getFormat() == RecordConfig.RecordFormat.WAV) {
                    out.write(wav.array());
                }
                out.write(new byte[(int) samples * 2]);
            }
        } catch (IOException e) {
            file.delete(); // the folder can't be written: nothing recorded
        }
    }

    /** The file of the last recording. */
    public String getRecordRealPath() {
        return mRecordPath;
    }
}
