// Stand-in for the vendor SDK's 3D positioning bean (ipc.android.sdk.com.NetSDK_positioning_3d): the point tapped on the picture, as XML for system control 1128.
package ipc.android.sdk.com;

public class NetSDK_positioning_3d {

    public int x;
    public int y;

    public NetSDK_positioning_3d(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public String toXmlString() {
        return "<POSITIONING_3D><X>" + x + "</X><Y>" + y + "</Y></POSITIONING_3D>";
    }
}
