// Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib.XmlToJson): an XML document as JSON, attributes and child elements as keys, repeated elements as arrays, text as "content".
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlToJson {
    private final JSONObject mJson;

    private XmlToJson(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJson() {
        return mJson;
    }

    @Override
    public String toString() {
        return mJson == null ? "{}" : mJson.toString();
    }

    public static class Builder {
        private final String mXml;

        public Builder(String xml) {
            mXml = xml;
        }

        /** Unreadable XML gives an empty object. */
        public XmlToJson build() {
            JSONObject root = new JSONObject();
            try {
                Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(mXml.trim()))).getDocumentElement();
                root.put(e.getNodeName(), convert(e));
            } catch (Exception ignored) {
                // left empty
            }
            return new XmlToJson(root);
        }

        private static Object convert(Element e) throws JSONException {
            JSONObject obj = new JSONObject();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                obj.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            }
            StringBuilder text = new StringBuilder();
            NodeList children = e.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    String name = n.getNodeName();
                    Object value = convert((Element) n);
                    Object old = obj.opt(name);
                    if (old == null) {
                        obj.put(name, value);
                    } else if (old instanceof JSONArray) {
                        ((JSONArray) old).put(value);
                    } else {
                        obj.put(name, new JSONArray().put(old).put(value));
                    }
                } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(n.getNodeValue());
                }
            }
            String content = text.toString().trim();
            if (!content.isEmpty()) {
                if (obj.length() == 0) {
                    return content;
                }
                obj.put("content", content);
            }
            return obj;
        }
    }
}
