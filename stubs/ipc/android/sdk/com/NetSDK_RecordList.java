// Stand-in for the ipc SDK's record-search bean (ipc.android.sdk.com.NetSDK_RecordList): the 1021 search request and reply.
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reply: RESPONSE_PARAM SearchMode, Page, PageTotal, with RecDate children (DateStr "yyyyMMdd",
 * UtcTime seconds) for a date search (mode 10).
 */
public class NetSDK_RecordList {
    public int searchMode = -1;
    public int Page;
    public int PageTotal;
    private final List<RecDate> dateList = new ArrayList<>();
    private final List<NetSDK_Record_File_List.FileInfo> fileList = new ArrayList<>();

    public static class RecDate {
        public String DateStr;
        public long UtcTime;
    }

    public List<RecDate> getDateList() {
        return dateList;
    }

    /** The RECORD_FILE entries of a file search reply (e.g. the OEMMP3 alarm voices). */
    public List<NetSDK_Record_File_List.FileInfo> getRecordFileList() {
        return fileList;
    }

    /** The date search (mode 10) request, first page. */
    public String makeDateReqXml() {
        return makeDateReqXml(0);
    }

    public String makeDateReqXml(int page) {
        return "<REQUEST_PARAM SearchMode=\"10\" Page=\"" + page + "\"/>";
    }

    /** Parses a reply; an unreadable one gives searchMode -1 and no dates. */
    public static NetSDK_RecordList fromXML(String xml) {
        NetSDK_RecordList list = new NetSDK_RecordList();
        if (xml == null) {
            return list;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            NodeList params = doc.getElementsByTagName("RESPONSE_PARAM");
            Element root = params.getLength() > 0 ? (Element) params.item(0) : doc.getDocumentElement();
            list.searchMode = toInt(root.getAttribute("SearchMode"), -1);
            list.Page = toInt(root.getAttribute("Page"), 0);
            list.PageTotal = toInt(root.getAttribute("PageTotal"), 0);
            NodeList dates = doc.getElementsByTagName("RecDate");
            for (int i = 0; i < dates.getLength(); i++) {
                Element e = (Element) dates.item(i);
                RecDate d = new RecDate();
                d.DateStr = e.getAttribute("DateStr");
                d.UtcTime = toInt(e.getAttribute("UtcTime"), 0);
                list.dateList.add(d);
            }
            list.fileList.addAll(NetSDK_Record_File_List.read(doc));
        } catch (Exception e) {
            list.searchMode = -1;
        }
        return list;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
