// Stand-in for the glnk SDK's debug dump helper (glnk.util.FileOperater): appends bytes to a file.
package glnk.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperater {
    public void writeData(byte[] data, String path) {
        if (data == null || path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(data);
        } catch (IOException e) {
            LogMgr.printf_E("FileOperater", "writeData " + path + ": " + e.getMessage());
        }
    }
}
