// Stand-in for the glnk SDK's pre-connect player state callbacks (glnk.media.GlnkPreConnPlayerListener).
package glnk.media;

public class GlnkPreConnPlayerListener {
    public void onPlayStarted() {
    }

    public void onPlayFailed(int errCode) {
    }
}
