// Stand-in for the ipc SDK's file list entries (ipc.android.sdk.com.NetSDK_Record_File_List): the RECORD_FILE elements of a 1021 reply.
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Record_File_List {

    /** One file on the device: path, length in bytes, duration and the Unicode hex description. */
    public static class FileInfo {
        public String FilePath;
        public String FileLength;
        public String FileDuration;
        public String UnicodeDesc;
    }

    /** The RECORD_FILE entries of the document; an absent UnicodeDesc stays null. */
    public static List<FileInfo> read(Document doc) {
        List<FileInfo> files = new ArrayList<>();
        NodeList nodes = doc.getElementsByTagName("RECORD_FILE");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            FileInfo f = new FileInfo();
            f.FilePath = e.getAttribute("FilePath");
            f.FileLength = e.getAttribute("FileLength");
            f.FileDuration = e.getAttribute("FileDuration");
            f.UnicodeDesc = e.hasAttribute("UnicodeDesc") ? e.getAttribute("UnicodeDesc") : null;
            files.add(f);
        }
        return files;
    }
}
