// Stand-in for the ipc SDK's XML bean base (ipc.android.sdk.com.AbstractDataSerialBase): an
// XStream per bean, the optional XML declaration, and an attribute <-> public String field mapping.
package ipc.android.sdk.com;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public abstract class AbstractDataSerialBase {
    // names are written as they are: the default coder would double every "_" (rtmp_enable)
    protected XStream mXStream = new XStream(new DomDriver("UTF-8", new NoNameCoder()));
    protected boolean mIsAddHead = true;
    protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n";

    public abstract String toXMLString();

    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        return writeList(structList, tagName, getClass().getSimpleName());
    }

    public void addHead(boolean addHead) {
        mIsAddHead = addHead;
    }

    protected boolean haveHead(String xml) {
        return xml.trim().startsWith("<?xml");
    }

    /** Puts the XML declaration in front when asked and missing. */
    protected String withHead(String xml) {
        if (xml != null && mIsAddHead && !haveHead(xml)) {
            xml = mDefaultHead + xml;
        }
        return xml;
    }

    /** Reads the element named tag (anywhere in xml) into a new beanClass; null when absent. */
    protected Object readAttributes(String xml, String tag, Class<?> beanClass) {
        if (xml == null) {
            return null;
        }
        int start = xml.indexOf("<" + tag);
        if (start < 0) {
            return null;
        }
        mXStream.registerConverter(new AttributeConverter(beanClass));
        mXStream.alias(tag, beanClass);
        mXStream.addPermission(NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{beanClass});
        return mXStream.fromXML(xml.substring(start));
    }

    /** Writes this bean as one element named tag, its public String fields as attributes. */
    protected String writeAttributes(String tag) {
        mXStream.registerConverter(new AttributeConverter(getClass()));
        mXStream.alias(tag, getClass());
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) {
            xml = mDefaultHead + xml;
        }
        return xml;
    }

    protected String writeList(List<AbstractDataSerialBase> structList, String tagName, String itemTag) {
        if (structList.isEmpty()) {
            return "<" + tagName + "/>";
        }
        mXStream.registerConverter(new AttributeConverter(structList.get(0).getClass()));
        mXStream.alias(tagName, List.class);
        mXStream.alias(itemTag, structList.get(0).getClass());
        String xml = mXStream.toXML(structList);
        if (xml != null && mIsAddHead && !haveHead(xml)) {
            xml = mDefaultHead + xml;
        }
        return xml;
    }

    /** Maps each XML attribute to the public String field of the same name. */
    protected static class AttributeConverter implements Converter {
        private final Class<?> mType;

        protected AttributeConverter(Class<?> type) {
            mType = type;
        }

        @Override
        public boolean canConvert(Class type) {
            return type == mType;
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            for (Field field : mType.getFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        Object value = field.get(source);
                        if (value != null) {
                            writer.addAttribute(field.getName(), (String) value);
                        }
                    } catch (IllegalAccessException ignored) {
                        // public fields only
                    }
                }
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            try {
                Object bean = mType.getDeclaredConstructor().newInstance();
                for (int i = 0; i < reader.getAttributeCount(); i++) {
                    try {
                        Field field = mType.getField(reader.getAttributeName(i));
                        if (field.getType() == String.class) {
                            field.set(bean, reader.getAttribute(i));
                        }
                    } catch (NoSuchFieldException ignored) {
                        // attributes the bean does not name are dropped
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
