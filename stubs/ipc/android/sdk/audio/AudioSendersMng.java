// Stand-in for the vendor talk-audio sender manager (ipc.android.sdk.audio.AudioSendersMng): keeps one sender per login and counts what it sends; nothing goes on the network.
package ipc.android.sdk.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioSendersMng {

    private static final AudioSendersMng sInstance = new AudioSendersMng();

    /** login handle -> bytes sent so far */
    private final Map<Long, Long> mSenders = new ConcurrentHashMap<>();

    public static AudioSendersMng getInstance() {
        return sInstance;
    }

    public int AddSender(long lUser, String host, int port, String username, String password, String format,
                         String channels, String sampleRate, String bitrate) {
        mSenders.put(lUser, 0L);
        return 0;
    }

    public int RemoveSender(long lUser) {
        return mSenders.remove(lUser) == null ? -1 : 0;
    }

    public int SendAudioData(long lUser, byte[] data, int dataLen, long timestamp) {
        return mSenders.computeIfPresent(lUser, (k, sent) -> sent + dataLen) == null ? -1 : 0;
    }
}
