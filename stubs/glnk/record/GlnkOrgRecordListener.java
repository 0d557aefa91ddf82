// Stand-in for the glnk SDK's local record playback callbacks (glnk.record.GlnkOrgRecordListener).
package glnk.record;

public class GlnkOrgRecordListener {
    public void onAVStreamFormat(byte[] streamInfo) {
    }

    public void onAudioData(byte[] data, int timestamp) {
    }

    public void onAudioDataPcm(byte[] data, int timestamp) {
    }

    public void onVideoData(byte[] data, int frameIndex, int timestamp, boolean isIFrame) {
    }

    public void onEnds(int result) {
    }

    public void onVideoTotalSize(int seconds) {
    }
}
