package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The device's answer to a SearchMode="10" request: one page of the days of a month that hold
 * recordings. RESPONSE_PARAM carries Page and PageTotal; each RecDate element carries DateStr
 * (yyyyMMdd) and UtcTime (epoch seconds of that day).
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
            NodeList params = doc.getElementsByTagName("RESPONSE_PARAM");
            Element root = params.getLength() > 0 ? (Element) params.item(0) : doc.getDocumentElement();
            RecordDateResponse response = new RecordDateResponse();
            response.page = parseInt(root.getAttribute("Page"));
            response.pageTotal = parseInt(root.getAttribute("PageTotal"));
            NodeList dates = doc.getElementsByTagName("RecDate");
            for (int i = 0; i < dates.getLength(); i++) {
                Element e = (Element) dates.item(i);
                RecordDate date = new RecordDate();
                date.dateStr = e.getAttribute("DateStr");
                date.utcTime = Long.parseLong(e.getAttribute("UtcTime"));
                response.dateList.add(date);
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
