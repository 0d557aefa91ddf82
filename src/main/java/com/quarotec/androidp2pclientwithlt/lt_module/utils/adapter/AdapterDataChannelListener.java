/*
 * Turns the raw manufacturer control bytes of a data channel into one subclass callback. The bytes
 * are zlib-decompressed and parsed into a DOM. The MESSAGE_HEADER attributes become an XmlHeader,
 * and the first element inside MESSAGE_BODY is written back out as text. Subclasses implement only
 * the six-argument onIOCtrlByManu. The byte-array override reports each outcome through it:
 * unreadable data, a missing header, a parse error, or success.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter;

import com.fenveto.zlib.JniZLib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import glnk.client.DataChannelListener;

/**
 * Data channel listener for the private XML messages: each reply is decompressed and parsed, and
 * handed on with its header, the document, the first element of its body (bodyXml) and the whole
 * message (xml). A reply that cannot be read arrives with success false and the reason in err.
 */
public abstract class AdapterDataChannelListener extends DataChannelListener {
    /**
     * Static, so one decompressor serves every listener instance.
     */
    private static final JniZLib ZLIB = new JniZLib();

    /** MESSAGE_HEADER of a private XML message. */
    public static class XmlHeader {
        private final String mMsgType;
        private final int mMsgCode;
        private final int mMsgFlag;
        private final int mMsgChannel;

        XmlHeader(Element header) {
            mMsgType = header.getAttribute("Msg_type");
            // Keeps only the low 24 bits. For example, "16777217" (0x1000001) becomes 1, and "-1"
            // becomes 16777215.
            mMsgCode = toInt(header.getAttribute("Msg_code")) & 0xFFFFFF;
            mMsgFlag = toInt(header.getAttribute("Msg_flag"));
            mMsgChannel = toInt(header.getAttribute("Msg_channel"));
        }

        public String getMsg_type() {
            return mMsgType;
        }

        public int getMsg_code() {
            return mMsgCode;
        }

        public int getMsg_flag() {
            return mMsgFlag;
        }

        public int getMsg_channel() {
            return mMsgChannel;
        }

        /**
         * Parses decimal only. getAttribute returns "" for a missing attribute, so an absent or
         * non-numeric value gives 0.
         */
        private static int toInt(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * On failure, bodyXml and header are null. doc is non-null only when parsing worked but the
     * header was missing, and xml is null only when decompression failed.
     */
    public abstract void onIOCtrlByManu(boolean success, String bodyXml, XmlHeader header, Document doc,
                                        String xml, String err);

    @Override
    protected void onIOCtrlByManu(byte[] data) {
        // A null result is treated as unreadable data, before any parsing.
        byte[] plain = ZLIB.zLibUncompress(data);
        if (plain == null) {
            onIOCtrlByManu(false, null, null, null, null, "data not readable");
            return;
        }
        // This text copy uses the platform default charset, while the parser reads the raw bytes
        // and follows the document's own encoding declaration.
        String xml = new String(plain);
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(plain));
            // Only the first MESSAGE_HEADER anywhere in the document is used.
            Node header = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
            if (header == null) {
                onIOCtrlByManu(false, null, null, doc, xml, "no message header");
                return;
            }
            // bodyXml runs before the callback. If it throws, the catch below reports the message
            // as a failure that still carries xml.
            onIOCtrlByManu(true, bodyXml(doc), new XmlHeader((Element) header), doc, xml, null);
        } catch (Exception e) {
            onIOCtrlByManu(false, null, null, null, xml, e.toString());
        }
    }

    /** The first element of MESSAGE_BODY without XML declaration, "" when the body is empty. */
    private static String bodyXml(Document doc) throws Exception {
        // A message without a body succeeds with bodyXml "".
        NodeList bodies = doc.getElementsByTagName("MESSAGE_BODY");
        if (bodies.getLength() == 0) {
            return "";
        }
        NodeList children = bodies.item(0).getChildNodes();
        // Skips text and comment nodes, so whitespace or indentation before the first element does
        // not matter.
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Transformer t = TransformerFactory.newInstance().newTransformer();
                // The declaration is left out, so the returned text is a bare element fragment.
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                StringWriter sw = new StringWriter();
                t.transform(new DOMSource(children.item(i)), new StreamResult(sw));
                return sw.toString();
            }
        }
        return "";
    }
}
