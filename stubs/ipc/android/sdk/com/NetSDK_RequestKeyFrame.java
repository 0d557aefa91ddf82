// Stand-in for the vendor SDK's key-frame request bean (ipc.android.sdk.com.NetSDK_RequestKeyFrame).
package ipc.android.sdk.com;

public class NetSDK_RequestKeyFrame {

    public int stream;

    public NetSDK_RequestKeyFrame(int stream) {
        this.stream = stream;
    }

    public String toXmlString() {
        return "<REQUEST_KEY_FRAME><Stream>" + stream + "</Stream></REQUEST_KEY_FRAME>";
    }
}
