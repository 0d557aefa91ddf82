/*
 * Converts a Wi-Fi access point configuration to and from XML using the XStream instance inherited
 * from AbstractDataSerialBase. The root element WIFIApConfig carries the plain settings as
 * attributes. It holds one WirelessEncrypt child, which in turn holds a WEPEncrypt child and then
 * a WPAEncrypt child. fromXML and both toXMLString forms each register InnerConverter and the root
 * alias on the shared mXStream before use, so the converter, not field reflection, decides the
 * layout. fromXML also limits the types it may build to this class.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.util.List;

public class NetSDK_WIFIApConfig extends AbstractDataSerialBase {
    public String Enable;
    /**
     * Written as the Version attribute unless changed, but unmarshal overwrites it with the parsed
     * attribute, so input without Version yields null rather than 2.0.
     */
    public String Version = "2.0";
    public String IPAddress;
    public String Netmask;
    public String MacAddress;
    public String ChannelNumber;
    public String Region;
    public String ESSID;
    public String BitRate;
    public String MacMode;
    /**
     * Must be set, with wep and wpa set inside it, before marshalling, because marshal reads
     * through all three without null checks; unmarshal always creates all three.
     */
    public WirelessEncrypt encrypt;

    public Object fromXML(String strxml) {
        if (mXStream == null || strxml == null)
            return null;

        // A new converter is registered on every call because mXStream is shared through the base
        // class, so it is in place whichever method runs first.
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
        // Denies every type and then allows only this class, so XML naming any other class is
        // refused instead of being built.
        mXStream.addPermission(NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{NetSDK_WIFIApConfig.class});
        // Returns the object built by InnerConverter.unmarshal, typed as Object, so callers must
        // cast it.
        return mXStream.fromXML(strxml);
    }

    @Override
    public String toXMLString() {
        if (mXStream == null)
            return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
        String strxml = mXStream.toXML(this);
        // The default head is prefixed only when mIsAddHead is true and haveHead finds none
        // already in the output, so a string that has a head does not get a second one.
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
        // Mapping List to tagName makes the list's root element use the caller's tag, while each
        // entry of this class is still written as WIFIApConfig by InnerConverter.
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
            NetSDK_WIFIApConfig cfg = (NetSDK_WIFIApConfig) obj;
            // Root attributes are written before the first startNode because addAttribute applies
            // to whichever node is open; placed after startNode, they would land on
            // WirelessEncrypt.
            writer.addAttribute("Enable", cfg.Enable);
            writer.addAttribute("Version", cfg.Version);
            writer.addAttribute("IPAddress", cfg.IPAddress);
            writer.addAttribute("Netmask", cfg.Netmask);
            writer.addAttribute("MacAddress", cfg.MacAddress);
            writer.addAttribute("ChannelNumber", cfg.ChannelNumber);
            writer.addAttribute("Region", cfg.Region);
            writer.addAttribute("ESSID", cfg.ESSID);
            writer.addAttribute("BitRate", cfg.BitRate);
            writer.addAttribute("MacMode", cfg.MacMode);


            writer.startNode("WirelessEncrypt");
            writer.addAttribute("Enable", cfg.encrypt.Enable);
            writer.addAttribute("EncryptType", cfg.encrypt.EncryptType);

            writer.startNode("WEPEncrypt");
            writer.addAttribute("AuthMode", cfg.encrypt.wep.AuthMode);
            writer.addAttribute("KeyIndex", cfg.encrypt.wep.KeyIndex);
            writer.addAttribute("EncryptType", cfg.encrypt.wep.EncryptType);
            writer.addAttribute("KeyMode", cfg.encrypt.wep.KeyMode);
            writer.addAttribute("KeyValue", cfg.encrypt.wep.KeyValue);
            writer.endNode();

            writer.startNode("WPAEncrypt");
            writer.addAttribute("EncryptType", cfg.encrypt.wpa.EncryptType);
            writer.addAttribute("AuthMode", cfg.encrypt.wpa.AuthMode);
            writer.addAttribute("KeyValue", cfg.encrypt.wpa.KeyValue);
            writer.endNode();


            // Closes WirelessEncrypt; XStream itself opens and closes the root element around
            // marshal.
            writer.endNode();

        }

        /**
         * Reads the XML back into an object through the HierarchicalStreamReader:
         * getAttribute() reads attributes and every moveDown() must be matched by a moveUp().
         */
        @Override
        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            NetSDK_WIFIApConfig cfg = new NetSDK_WIFIApConfig();


            cfg.Enable = reader.getAttribute("Enable");
            cfg.Version = reader.getAttribute("Version");
            cfg.IPAddress = reader.getAttribute("IPAddress");
            cfg.Netmask = reader.getAttribute("Netmask");
            cfg.MacAddress = reader.getAttribute("MacAddress");
            cfg.ChannelNumber = reader.getAttribute("ChannelNumber");
            cfg.Region = reader.getAttribute("Region");
            cfg.ESSID = reader.getAttribute("ESSID");
            cfg.BitRate = reader.getAttribute("BitRate");
            cfg.MacMode = reader.getAttribute("MacMode");

            // Children are read by position, not by name: the root's first child is taken as
            // WirelessEncrypt, and its first and second children as WEP and WPA, so the XML must
            // keep the order marshal writes. Missing attributes come back as null.
            reader.moveDown();
            // WirelessEncrypt is a non-static inner class, so this instance is bound to the
            // NetSDK_WIFIApConfig that created the converter, not to cfg.
            cfg.encrypt = new WirelessEncrypt();
            cfg.encrypt.Enable = reader.getAttribute("Enable");
            cfg.encrypt.EncryptType = reader.getAttribute("EncryptType");

            reader.moveDown();

            cfg.encrypt.wep = new WEPEncrypt();
            cfg.encrypt.wep.AuthMode = reader.getAttribute("AuthMode");
            cfg.encrypt.wep.KeyIndex = reader.getAttribute("KeyIndex");
            cfg.encrypt.wep.EncryptType = reader.getAttribute("EncryptType");
            cfg.encrypt.wep.KeyMode = reader.getAttribute("KeyMode");
            cfg.encrypt.wep.KeyValue = reader.getAttribute("KeyValue");

            // Returns to WirelessEncrypt and then steps into its next child, which is read as the
            // WPA node.
            reader.moveUp();
            reader.moveDown();

            cfg.encrypt.wpa = new WPAEncrypt();
            cfg.encrypt.wpa.EncryptType = reader.getAttribute("EncryptType");
            cfg.encrypt.wpa.AuthMode = reader.getAttribute("AuthMode");
            cfg.encrypt.wpa.KeyValue = reader.getAttribute("KeyValue");

            reader.moveUp();
            // The two moveUp calls balance the two levels entered, leaving the reader on the root
            // as XStream expects when unmarshal returns.
            reader.moveUp();

            return cfg;
        }

        @Override
        public boolean canConvert(Class type) {
            // Matches the exact class only, so a subclass is not handled by this converter.
            return type.equals(NetSDK_WIFIApConfig.class);
        }

    }

    /**
     * Non-static, so code outside this class needs an enclosing instance to create one, for
     * example cfg.new WirelessEncrypt().
     */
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
