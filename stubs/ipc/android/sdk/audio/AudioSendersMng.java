// Stand-in for the vendor talk-audio sender manager (ipc.android.sdk.audio.AudioSendersMng): keeps one sender per login and counts what it sends; the audio goes to the LAN camera stand-in running at the sender's host, nothing goes on the network.
package ipc.android.sdk.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ipc.android.sdk.impl.LanCamera;

public class AudioSendersMng {

    private static final AudioSendersMng sInstance = new AudioSendersMng();

    /** login handle -> bytes sent so far */
    private final Map<Long, Long> mSenders = new ConcurrentHashMap<>();
    /** login handle -> the device's address */
    private final Map<Long, String> mHosts = new ConcurrentHashMap<>();

    public static AudioSendersMng getInstance() {
        return sInstance;
    }

    public int AddSender(long lUser, String host, int port, String username, String password, String format,
                         String channels, String sampleRate, String bitrate) {
        mSenders.put(lUser, 0L);
        mHosts.put(lUser, host);
        return 0;
    }

    public int RemoveSender(long lUser) {
        return mSenders.remove(lUser) == null ? -1 : 0;
    }

    public int SendAudioData(long lUser, byte[] data, int dataLen, long timestamp) {
        if (mSenders.computeIfPresent(lUser, (k, sent) -> sent + dataLen) == null) {
            return -1;
        }
        LanCamera camera = LanCamera.at(mHosts.get(lUser));
        if (camera != null) {
            camera.talk(dataLen);
        }
        return 0;
    }
}
