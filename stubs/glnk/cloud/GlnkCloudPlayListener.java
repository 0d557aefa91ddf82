// Stand-in for the glnk SDK's cloud playback callbacks (glnk.cloud.GlnkCloudPlayListener).
package glnk.cloud;

public class GlnkCloudPlayListener {
    public void onAVStreamFormat(byte[] streamInfo) {
    }

    public void onAudioData(byte[] data, int timestamp) {
    }

    public void onAudioDataPcm(byte[] data, int timestamp) {
    }

    public void onVideoData(byte[] data, int frameIndex, int timestamp, Boolean isIFrame) {
    }

    public void onPlayDataRate(int bytesPerSecond) {
    }

    public void onPlayEnds(int result) {
    }
}
