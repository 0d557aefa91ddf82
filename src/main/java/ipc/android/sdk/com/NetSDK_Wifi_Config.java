/*
 * Converts a Wi-Fi client configuration to and from XML using the XStream instance inherited from
 * AbstractDataSerialBase, and prints it through toString. The root element WIFIConfig carries the
 * addressing, DHCP and radio settings as attributes. It has two children in fixed order:
 * WirelessEncrypt, which holds WEPEncrypt and then WPAEncrypt, followed by PingWatchConfig. Each
 * public XML method first registers InnerConverter and the root alias on the shared mXStream, so
 * the hand-written converter decides the layout. fromXML further restricts deserialisation to this
 * class alone.
 */
package ipc.android.sdk.com;

import android.util.Log;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.util.List;

public class NetSDK_Wifi_Config extends AbstractDataSerialBase {
    /**
     * Log tag used by fromXML.
     */
    public static final String TAG = "NetSDK_Wifi_Config";
    public String Enable;
    public String Version = "2.0";
    /**
     * DHCP starts as 1 and Version as 2.0 for objects built in code, but unmarshal replaces both
     * with the parsed attributes, which are null when missing.
     */
    public String DHCP = "1";
    public String IPAddress;
    public String Netmask;
    public String Gateway;
    public String OperationMode;
    public String MacAddress;
    public String ChannelNumber;
    public String Region;
    public String ESSID;
    public String BitRate;
    public String MacMode;
    /**
     * encrypt, its wep and wpa, and pingWatchConfig must all be set before toXMLString, since
     * marshal reads through each of them without null checks.
     */
    public WirelessEncrypt encrypt;
    public PingWatchConfig pingWatchConfig;

    public Object fromXML(String strxml) {
        if (mXStream == null || strxml == null)
            return null;
        // The XML carries the Wi-Fi keys, so only its length is logged
        Log.d(TAG, "fromXML: ===========111======" + strxml.length());

        // Registered on every call because mXStream is shared through the base class, which keeps
        // this method independent of which method ran first.
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);
        // Denies every type and then allows only this class, so input naming any other class fails
        // rather than being constructed.
        mXStream.addPermission(NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{NetSDK_Wifi_Config.class});
        return mXStream.fromXML(strxml);
    }


    @Override
    public String toXMLString() {
        if (mXStream == null)
            return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);
        String strxml = mXStream.toXML(this);
        // The default head is added only when mIsAddHead is true and haveHead finds none, so
        // output that already has a head is left as it is.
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
        // The list root takes the caller's tagName, while each entry of this class is still
        // written as WIFIConfig through InnerConverter.
        mXStream.alias(tagName, List.class);
        mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);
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
            NetSDK_Wifi_Config cfg = (NetSDK_Wifi_Config) obj;
            writer.addAttribute("Enable", cfg.Enable);
            writer.addAttribute("Version", cfg.Version);
            // All root attributes must be added before the startNode below, since addAttribute
            // targets whichever node is currently open.
            writer.addAttribute("DHCP", cfg.DHCP);
            writer.addAttribute("IPAddress", cfg.IPAddress);
            writer.addAttribute("Netmask", cfg.Netmask);
            writer.addAttribute("Gateway", cfg.Gateway);
            writer.addAttribute("OperationMode", cfg.OperationMode);
            writer.addAttribute("MacAddress", cfg.MacAddress);
            writer.addAttribute("ChannelNumber", cfg.ChannelNumber);
            writer.addAttribute("Region", cfg.Region);
            writer.addAttribute("ESSID", cfg.ESSID);
            writer.addAttribute("BitRate", cfg.BitRate);
            writer.addAttribute("MacMode", cfg.MacMode);

            // 图层2
            writer.startNode("WirelessEncrypt");
            writer.addAttribute("Enable", cfg.encrypt.Enable);
            writer.addAttribute("EncryptType", cfg.encrypt.EncryptType);

            // 图层3
            writer.startNode("WEPEncrypt");
            // WEPEncrypt here has no KeyIndex field, so none is written or read.
            writer.addAttribute("AuthMode", cfg.encrypt.wep.AuthMode);
            writer.addAttribute("EncryptType", cfg.encrypt.wep.EncryptType);
            writer.addAttribute("KeyMode", cfg.encrypt.wep.KeyMode);
            writer.addAttribute("KeyValue", cfg.encrypt.wep.KeyValue);
            writer.endNode();

            // 图层3
            writer.startNode("WPAEncrypt");
            writer.addAttribute("EncryptType", cfg.encrypt.wpa.EncryptType);
            writer.addAttribute("AuthMode", cfg.encrypt.wpa.AuthMode);
            writer.addAttribute("KeyValue", cfg.encrypt.wpa.KeyValue);
            // 闭合图层3
            writer.endNode();

            // 闭合图层2
            writer.endNode();


            // 图层2
            writer.startNode("PingWatchConfig");
            // Opened only after WirelessEncrypt is fully closed, so PingWatchConfig is a sibling
            // of WirelessEncrypt under the root, not nested in it.
            writer.addAttribute("Enable", cfg.pingWatchConfig.Enable);
            writer.addAttribute("PingAddress", cfg.pingWatchConfig.PingAddress);
            writer.addAttribute("Interval", cfg.pingWatchConfig.Interval);
            writer.addAttribute("MaxFail", cfg.pingWatchConfig.MaxFail);
            writer.endNode();

        }

        /**
         * Reads the XML back into an object through the HierarchicalStreamReader:
         * getAttribute() reads attributes and every moveDown() must be matched by a moveUp().
         */
        @Override
        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            NetSDK_Wifi_Config cfg = new NetSDK_Wifi_Config();
            cfg.Enable = reader.getAttribute("Enable");
            cfg.Version = reader.getAttribute("Version");
            cfg.DHCP = reader.getAttribute("DHCP");
            cfg.IPAddress = reader.getAttribute("IPAddress");
            cfg.Netmask = reader.getAttribute("Netmask");
            cfg.Gateway = reader.getAttribute("Gateway");
            cfg.OperationMode = reader.getAttribute("OperationMode");
            cfg.MacAddress = reader.getAttribute("MacAddress");
            cfg.ChannelNumber = reader.getAttribute("ChannelNumber");
            cfg.Region = reader.getAttribute("Region");
            cfg.ESSID = reader.getAttribute("ESSID");
            cfg.BitRate = reader.getAttribute("BitRate");
            cfg.MacMode = reader.getAttribute("MacMode");

            // 图层2
            reader.moveDown();
            // The reader has just stepped into the root's first child, whatever its name, and
            // treats it as WirelessEncrypt; WEP and WPA are likewise taken as its first and second
            // children, so the input must keep the order marshal writes. Missing attributes are
            // read as null.
            cfg.encrypt = new WirelessEncrypt();
            cfg.encrypt.Enable = reader.getAttribute("Enable");
            cfg.encrypt.EncryptType = reader.getAttribute("EncryptType");

            // 图层3
            reader.moveDown();

            // The nested classes are non-static, so objects made here are tied to the
            // NetSDK_Wifi_Config that created this converter, not to cfg.
            cfg.encrypt.wep = new WEPEncrypt();
            cfg.encrypt.wep.AuthMode = reader.getAttribute("AuthMode");
            cfg.encrypt.wep.EncryptType = reader.getAttribute("EncryptType");
            cfg.encrypt.wep.KeyMode = reader.getAttribute("KeyMode");
            cfg.encrypt.wep.KeyValue = reader.getAttribute("KeyValue");

            // 闭合图层3
            reader.moveUp();
            // Back on WirelessEncrypt, this steps into its second child, which is read as
            // WPAEncrypt.
            reader.moveDown();

            cfg.encrypt.wpa = new WPAEncrypt();
            cfg.encrypt.wpa.EncryptType = reader.getAttribute("EncryptType");
            cfg.encrypt.wpa.AuthMode = reader.getAttribute("AuthMode");
            cfg.encrypt.wpa.KeyValue = reader.getAttribute("KeyValue");

            // 闭合图层3
            reader.moveUp();

            // 闭合图层2
            reader.moveUp();


            // 图层2
            reader.moveDown();

            // Reached by a fresh moveDown from the root after both moveUp calls, so this is the
            // root's second child; any of its four attributes that is absent leaves the matching
            // field null.
            cfg.pingWatchConfig = new PingWatchConfig();
            cfg.pingWatchConfig.Enable = reader.getAttribute("Enable");
            cfg.pingWatchConfig.PingAddress = reader.getAttribute("PingAddress");
            cfg.pingWatchConfig.Interval = reader.getAttribute("Interval");
            cfg.pingWatchConfig.MaxFail = reader.getAttribute("MaxFail");

            // Returns the reader to the root, balancing the last moveDown as XStream needs when
            // unmarshal returns.
            reader.moveUp();

            return cfg;
        }

        @Override
        public boolean canConvert(Class type) {
            // Matches the exact class only, so subclasses are not converted here.
            return type.equals(NetSDK_Wifi_Config.class);
        }

    }

    /**
     * Non-static inner class, so outside code needs a NetSDK_Wifi_Config instance to create one,
     * for example cfg.new WirelessEncrypt().
     */
    public class WirelessEncrypt {
        /**
         * WIFI加密的使能开关
         */
        public String Enable;
        /**
         * WIFI加密的模式
         */
        public String EncryptType;
        public WEPEncrypt wep;
        public WPAEncrypt wpa;
    }

    public class WEPEncrypt {
        /**
         * WIFI的认证模式
         */
        public String AuthMode;
        /**
         * WIFI加密模式
         */
        public String EncryptType;
        /**
         * 密码模式，Key的模式
         */
        public String KeyMode;
        /**
         * Key的内容
         */
        public String KeyValue;
    }

    public class WPAEncrypt {
        /**
         * WIFI的加密模式
         */
        public String EncryptType;
        /**
         * WIFI的WPA认证方式
         */
        public String AuthMode;
        /**
         * Key值密码
         */
        public String KeyValue;
    }

    /**
     * Wifi的Ping检测
     */
    public class PingWatchConfig {
        /**
         * ping使能开关
         */
        public String Enable;
        /**
         * Ping的网络地址
         */
        public String PingAddress;
        /**
         * 心跳包的间隔时间
         */
        public String Interval;
        /**
         * 最大连接失败的条目
         */
        public String MaxFail;
    }


    @Override
    public String toString() {
        // encrypt and pingWatchConfig are concatenated directly, and their classes here define no
        // toString, so they print as Object's default class name and hash rather than their
        // contents; key values therefore do not appear in this string.
        return "NetSDK_Wifi_Config{" +
                "Enable='" + Enable + '\'' +
                ", Version='" + Version + '\'' +
                ", DHCP='" + DHCP + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", Netmask='" + Netmask + '\'' +
                ", Gateway='" + Gateway + '\'' +
                ", OperationMode='" + OperationMode + '\'' +
                ", MacAddress='" + MacAddress + '\'' +
                ", ChannelNumber='" + ChannelNumber + '\'' +
                ", Region='" + Region + '\'' +
                ", ESSID='" + ESSID + '\'' +
                ", BitRate='" + BitRate + '\'' +
                ", MacMode='" + MacMode + '\'' +
                ", encrypt=" + encrypt +
                ", pingWatchConfig=" + pingWatchConfig +
                '}';
    }
}
