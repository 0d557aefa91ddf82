// Stand-in for the glnk SDK's pre-connect login callbacks (glnk.media.PreChannelListener).
package glnk.media;

public class PreChannelListener {
    public void onConnected(int result, int port) {
    }

    public void onConnectFailed(int result) {
    }
}
