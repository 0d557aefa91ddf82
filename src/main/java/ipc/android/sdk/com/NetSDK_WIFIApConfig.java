package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.util.List;

/**
 * Wi-Fi access point settings serialized as a "WIFIApConfig" element. Every value, flags and
 * numbers included, is kept as a String exactly as it appears in the XML.
 */
public class NetSDK_WIFIApConfig extends AbstractDataSerialBase {
    public String Enable;
    public String Version = "2.0";
    public String IPAddress;
    public String Netmask;
    public String MacAddress;
    public String ChannelNumber;
    public String Region;
    public String ESSID;
    public String BitRate;
    public String MacMode;
    public WirelessEncrypt encrypt;

    public Object fromXML(String strxml) {
        if (mXStream == null || strxml == null)
            return null;

        // The converter and alias are registered on every call, so parsing works however mXStream
        // was set up before.
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
        // NONE clears all earlier permissions, so it must come before allowTypes. In the other
        // order no type would be allowed.
        mXStream.addPermission(NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{NetSDK_WIFIApConfig.class});
        // Returns null when mXStream or strxml is null. Otherwise InnerConverter.unmarshal builds
        // the object.
        return mXStream.fromXML(strxml);
    }

    @Override
    public String toXMLString() {
        if (mXStream == null)
            return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
        String strxml = mXStream.toXML(this);
        // mDefaultHead is prepended only when mIsAddHead is set and haveHead finds no header, so a
        // header is never doubled.
        if (strxml != null && mIsAddHead == true && !haveHead(strxml)) {
            strxml = mDefaultHead + strxml;
        }
        return strxml;
    }

    @Override
    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        if (mXStream == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        // Aliasing List.class makes the root element carry tagName, and each entry is written as
        // WIFIApConfig.
        mXStream.alias(tagName, List.class);
        mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
        String strxml = mXStream.toXML(structList);
        if (strxml != null && mIsAddHead == true && !haveHead(strxml)) {
            strxml = mDefaultHead + strxml;
        }
        return strxml;
    }


    class InnerConverter implements Converter {

        /**
         * Writes the object as XML through the HierarchicalStreamWriter: addAttribute()
         * adds attributes and every startNode() must be closed by a matching endNode().
         */
        @Override
        public void marshal(Object obj, HierarchicalStreamWriter writer,
                            MarshallingContext context) {
            // encrypt, encrypt.wep and encrypt.wpa must all be non-null, or the dereferences below
            // throw NullPointerException.
            NetSDK_WIFIApConfig dvr = (NetSDK_WIFIApConfig) obj;
            writer.addAttribute("Enable", dvr.Enable);
            writer.addAttribute("Version", dvr.Version);
            writer.addAttribute("IPAddress", dvr.IPAddress);
            writer.addAttribute("Netmask", dvr.Netmask);
            writer.addAttribute("MacAddress", dvr.MacAddress);
            writer.addAttribute("ChannelNumber", dvr.ChannelNumber);
            writer.addAttribute("Region", dvr.Region);
            writer.addAttribute("ESSID", dvr.ESSID);
            writer.addAttribute("BitRate", dvr.BitRate);
            writer.addAttribute("MacMode", dvr.MacMode);


            // Child order (WEPEncrypt, then WPAEncrypt, inside WirelessEncrypt) must match the
            // positional moveDown calls in unmarshal.
            writer.startNode("WirelessEncrypt");
            writer.addAttribute("Enable", dvr.encrypt.Enable);
            writer.addAttribute("EncryptType", dvr.encrypt.EncryptType);

            writer.startNode("WEPEncrypt");
            writer.addAttribute("AuthMode", dvr.encrypt.wep.AuthMode);
            writer.addAttribute("KeyIndex", dvr.encrypt.wep.KeyIndex);
            writer.addAttribute("EncryptType", dvr.encrypt.wep.EncryptType);
            writer.addAttribute("KeyMode", dvr.encrypt.wep.KeyMode);
            writer.addAttribute("KeyValue", dvr.encrypt.wep.KeyValue);
            writer.endNode();

            writer.startNode("WPAEncrypt");
            writer.addAttribute("EncryptType", dvr.encrypt.wpa.EncryptType);
            writer.addAttribute("AuthMode", dvr.encrypt.wpa.AuthMode);
            writer.addAttribute("KeyValue", dvr.encrypt.wpa.KeyValue);
            writer.endNode();


            writer.endNode();

        }

        /**
         * Reads the XML back into an object through the HierarchicalStreamReader:
         * getAttribute() reads attributes and every moveDown() must be matched by a moveUp().
         */
        @Override
        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            // Version starts as "2.0" but is overwritten below. An absent attribute leaves the
            // field null, since getAttribute returns null for missing names.
            NetSDK_WIFIApConfig dvr = new NetSDK_WIFIApConfig();


            dvr.Enable = reader.getAttribute("Enable");
            dvr.Version = reader.getAttribute("Version");
            dvr.IPAddress = reader.getAttribute("IPAddress");
            dvr.Netmask = reader.getAttribute("Netmask");
            dvr.MacAddress = reader.getAttribute("MacAddress");
            dvr.ChannelNumber = reader.getAttribute("ChannelNumber");
            dvr.Region = reader.getAttribute("Region");
            dvr.ESSID = reader.getAttribute("ESSID");
            dvr.BitRate = reader.getAttribute("BitRate");
            dvr.MacMode = reader.getAttribute("MacMode");

            // Children are taken by position, not by name. The first child is read as
            // WirelessEncrypt, its first child as WEP and its second as WPA. No hasMoreChildren
            // check is made, so all three must be present.
            reader.moveDown();
            dvr.encrypt = new WirelessEncrypt();
            dvr.encrypt.Enable = reader.getAttribute("Enable");
            dvr.encrypt.EncryptType = reader.getAttribute("EncryptType");

            reader.moveDown();

            dvr.encrypt.wep = new WEPEncrypt();
            dvr.encrypt.wep.AuthMode = reader.getAttribute("AuthMode");
            dvr.encrypt.wep.KeyIndex = reader.getAttribute("KeyIndex");
            dvr.encrypt.wep.EncryptType = reader.getAttribute("EncryptType");
            dvr.encrypt.wep.KeyMode = reader.getAttribute("KeyMode");
            dvr.encrypt.wep.KeyValue = reader.getAttribute("KeyValue");

            // Leaves the WEP element and enters its next sibling, which is read as WPA.
            reader.moveUp();
            reader.moveDown();

            dvr.encrypt.wpa = new WPAEncrypt();
            dvr.encrypt.wpa.EncryptType = reader.getAttribute("EncryptType");
            dvr.encrypt.wpa.AuthMode = reader.getAttribute("AuthMode");
            dvr.encrypt.wpa.KeyValue = reader.getAttribute("KeyValue");

            reader.moveUp();
            // Two moveUp calls balance the two moveDown levels, leaving the reader at the root
            // where it started.
            reader.moveUp();

            return dvr;
        }

        @Override
        public boolean canConvert(Class type) {
            // Exact class match, so subclasses are not handled by this converter.
            return type.equals(NetSDK_WIFIApConfig.class);
        }

    }

    public class WirelessEncrypt {
        public String Enable;
        public String EncryptType;
        public WEPEncrypt wep;
        public WPAEncrypt wpa;
    }

    public class WEPEncrypt {
        public String AuthMode;
        public String KeyIndex;
        public String EncryptType;
        public String KeyMode;
        public String KeyValue;
    }

    public class WPAEncrypt {
        public String EncryptType;
        public String AuthMode;
        public String KeyValue;
    }
}
