// Stand-in for the glnk SDK's video size callback (glnk.media.OnVideoSizeChangedListener).
package glnk.media;

public class OnVideoSizeChangedListener {
    public void onVideoSizeChanged(int width, int height) {
    }
}
