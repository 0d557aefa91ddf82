package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The device's answer to a SearchMode="10" request: one page of the days of a month that hold
 * recordings. The root carries Page and PageTotal; each child element carries DateStr (yyyyMMdd)
 * and UtcTime (epoch seconds of that day).
 */
public class RecordDateResponse {
    public ArrayList<RecordDate> dateList = new ArrayList<>();
    public int page;
    public int pageTotal;

    public static class RecordDate {
        public String dateStr;
        public long utcTime;
    }

    /** Returns null when the text is not such an answer. */
    public static RecordDateResponse fromXml(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element root = doc.getDocumentElement();
            RecordDateResponse response = new RecordDateResponse();
            response.page = parseInt(root.getAttribute("Page"));
            response.pageTotal = parseInt(root.getAttribute("PageTotal"));
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node instanceof Element && ((Element) node).hasAttribute("UtcTime")) {
                    RecordDate date = new RecordDate();
                    date.dateStr = ((Element) node).getAttribute("DateStr");
                    date.utcTime = Long.parseLong(((Element) node).getAttribute("UtcTime"));
                    response.dateList.add(date);
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
