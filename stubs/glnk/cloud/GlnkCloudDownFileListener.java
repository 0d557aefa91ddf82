// Stand-in for the glnk SDK's cloud file download callbacks (glnk.cloud.GlnkCloudDownFileListener).
package glnk.cloud;

public class GlnkCloudDownFileListener {
    public void onFileLen(int fileLen) {
    }

    public void onFileData(byte[] fileData) {
    }

    public void onEnds(int result) {
    }
}
