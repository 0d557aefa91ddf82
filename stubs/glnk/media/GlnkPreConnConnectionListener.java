// Stand-in for the glnk SDK's pre-connect player connection callbacks (glnk.media.GlnkPreConnConnectionListener).
package glnk.media;

public class GlnkPreConnConnectionListener {
    public void onConnected(int mode, String ip, int port) {
    }

    public void onDisconnected(int errCode) {
    }
}
