// Stand-in for the glnk SDK's decoded-frame callbacks (glnk.media.GlnkAvDecDataListener).
package glnk.media;

public class GlnkAvDecDataListener {
    public void onYuvCallBack(byte[] y, byte[] u, byte[] v) {
    }

    public void onRgb565CallBack(byte[] rgb) {
    }

    public void onVideoSizeCallBack(int width, int height) {
    }
}
