/*
 * Holds the alarm-voice attributes of an AudioPlayAction element as strings and copies them
 * between the DOM and these fields through BeanXml, so the alarm beans can read that element and
 * write it back unchanged.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Voice played by the camera on an alarm: enabled by day / by night ("1"/"0"), enable_flag,
 * device-side FileName, Times played and Intervel in seconds between plays.
 */
public class AudioPlayAction implements java.io.Serializable {
    public String Enable;
    public String EnableNight;
    public String enable_flag;
    public String FileName;
    public String Times;
    public String Intervel;

    /**
     * A field is null when its attribute is absent, because BeanXml.attr returns null rather than
     * an empty string.
     */
    static AudioPlayAction read(Element e) {
        AudioPlayAction a = new AudioPlayAction();
        a.Enable = BeanXml.attr(e, "Enable");
        a.EnableNight = BeanXml.attr(e, "EnableNight");
        a.enable_flag = BeanXml.attr(e, "enable_flag");
        a.FileName = BeanXml.attr(e, "FileName");
        a.Times = BeanXml.attr(e, "Times");
        a.Intervel = BeanXml.attr(e, "Intervel");
        return a;
    }

    /**
     * Appends a new AudioPlayAction child to parent and skips null fields, so an attribute that
     * was absent when read is also absent when written.
     */
    void write(Document doc, Element parent) {
        Element e = BeanXml.add(doc, parent, "AudioPlayAction");
        BeanXml.set(e, "Enable", Enable);
        BeanXml.set(e, "EnableNight", EnableNight);
        BeanXml.set(e, "enable_flag", enable_flag);
        BeanXml.set(e, "FileName", FileName);
        BeanXml.set(e, "Times", Times);
        BeanXml.set(e, "Intervel", Intervel);
    }
}
