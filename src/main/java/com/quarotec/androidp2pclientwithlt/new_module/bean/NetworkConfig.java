package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Element;

/**
 * Base network settings of the camera (get 300), the attributes of a NetworkConfig element.
 */
public class NetworkConfig {
    public String DHCP;
    public String IPAddress;
    public String Netmask;
    public String Gateway;
    public String MacAddress;

    /** Null when the text is no readable XML. */
    public static NetworkConfig fromXml(String xml) {
        Element root = BeanXml.parseRoot(xml);
        if (root == null)
            return null;
        NetworkConfig c = new NetworkConfig();
        c.DHCP = BeanXml.attr(root, "DHCP");
        c.IPAddress = BeanXml.attr(root, "IPAddress");
        c.Netmask = BeanXml.attr(root, "Netmask");
        c.Gateway = BeanXml.attr(root, "Gateway");
        c.MacAddress = BeanXml.attr(root, "MacAddress");
        return c;
    }
}
