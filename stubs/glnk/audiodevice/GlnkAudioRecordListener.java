// Stand-in for the glnk SDK's microphone callback (glnk.audiodevice.GlnkAudioRecordListener).
package glnk.audiodevice;

public class GlnkAudioRecordListener {
    public void onPcmData(byte[] pcm) {
    }
}
