/*
 * Parses reply text into a DOM element, finds direct children and attributes, and builds new
 * documents and turns them back into text for the beans in this package. A bean's fromXML starts
 * with parseRoot and then reads attributes and children of the returned element. Its toXMLString
 * starts with newDocument, adds elements and attributes with add and set, and ends with toText.
 * Absent attributes read as null and null values are not written, so an unset field stays absent
 * through a read and a write.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * DOM reading and writing shared by the smart-alarm configuration beans.
 */
class BeanXml {

    /**
     * Root element of the XML text; for a whole message (XML_TOPSEE) the first element of its
     * MESSAGE_BODY. Null when it cannot be read.
     */
    static Element parseRoot(String xml) {
        // Null input returns null instead of throwing, as any parse failure below does.
        if (xml == null)
            return null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // The text is trimmed because the parser rejects whitespace that comes before an XML
            // declaration.
            Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
            // For a wrapped message the result is the first element child of MESSAGE_BODY,
            // skipping any text or comment nodes before it. A missing body, or a body with no
            // element child, gives null.
            if ("XML_TOPSEE".equals(root.getNodeName())) {
                Element body = child(root, "MESSAGE_BODY");
                NodeList nodes = body == null ? null : body.getChildNodes();
                root = null;
                for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        root = (Element) nodes.item(i);
                        break;
                    }
                }
            }
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /** Direct child elements of the given name. */
    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        // getChildNodes is used instead of getElementsByTagName so that only direct children
        // match, not nested elements with the same name.
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
                list.add((Element) n);
        }
        return list;
    }

    static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Attribute value, null when absent. */
    static String attr(Element e, String name) {
        // The hasAttribute check is needed because DOM getAttribute returns an empty string for an
        // absent attribute, which looks the same as an empty value.
        return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    static int intAttr(Element e, String name) {
        try {
            // An absent attribute throws NullPointerException on trim and a non-number throws
            // NumberFormatException; both give 0. So " 7 " reads as 7, and "x" or a missing
            // attribute reads as 0.
            return Integer.parseInt(attr(e, name).trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            // The checked parser-configuration failure is rethrown as an unchecked exception, so
            // the serializers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static Element add(Document doc, Node parent, String name) {
        Element e = doc.createElement(name);
        parent.appendChild(e);
        return e;
    }

    static void set(Element e, String name, Object value) {
        // String.valueOf lets ints and StringBuilders be passed as they are; a null value leaves
        // the attribute out entirely.
        if (value != null)
            e.setAttribute(name, String.valueOf(value));
    }

    /** The document as text, without XML declaration. */
    static String toText(Document doc) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Workday / TimeSpan lists as the beans keep them: Day plus StartTime/EndTime pairs. */
    static List<String[]> readSpans(Element workday) {
        List<String[]> spans = new ArrayList<>();
        for (Element ts : children(workday, "TimeSpan"))
            spans.add(new String[]{attr(ts, "StartTime"), attr(ts, "EndTime")});
        return spans;
    }

    static void writeWorkday(Document doc, Element parent, String day, List<String[]> spans) {
        Element wd = add(doc, parent, "Workday");
        set(wd, "Day", day);
        for (String[] s : spans) {
            Element ts = add(doc, wd, "TimeSpan");
            set(ts, "StartTime", s[0]);
            set(ts, "EndTime", s[1]);
        }
    }
}
