// Stand-in for the glnk SDK's pre-connect live callbacks (glnk.media.PreChannelLiveListener).
package glnk.media;

public class PreChannelLiveListener {
    public void onLiveSuccess() {
    }

    public void onLiveFailed(int errorCode) {
    }
}
