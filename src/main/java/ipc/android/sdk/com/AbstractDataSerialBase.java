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

/**
 * Base of the device configuration beans that are read from and written to the device's XML
 * messages through XStream: an XStream per bean (names written as they are, "_" unescaped), the
 * optional XML declaration, and an attribute &lt;-&gt; public String field mapping.
 */
public abstract class AbstractDataSerialBase {
    protected XStream mXStream = new XStream(new DomDriver("UTF-8", new NoNameCoder()));
    protected boolean mIsAddHead = true;
    protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n";

    /** Whether toXMLString puts the XML declaration in front. */
    public void addHead(boolean isAddHead) {
        mIsAddHead = isAddHead;
    }

    protected boolean haveHead(String xml) {
        return xml.trim().startsWith("<?xml");
    }

    public abstract String toXMLString();

    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        return writeList(structList, tagName, getClass().getSimpleName());
    }

    /** Adds the declaration when asked and missing. */
    protected String withHead(String strxml) {
        if (strxml != null && mIsAddHead && !haveHead(strxml)) {
            strxml = mDefaultHead + strxml;
        }
        return strxml;
    }

    /** Writes the attribute unless its value is null. */
    protected static void attr(HierarchicalStreamWriter writer, String name, String value) {
        if (value != null) {
            writer.addAttribute(name, value);
        }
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
        return withHead(mXStream.toXML(this));
    }

    protected String writeList(List<AbstractDataSerialBase> structList, String tagName, String itemTag) {
        if (structList.isEmpty()) {
            return "<" + tagName + "/>";
        }
        mXStream.registerConverter(new AttributeConverter(structList.get(0).getClass()));
        mXStream.alias(tagName, List.class);
        mXStream.alias(itemTag, structList.get(0).getClass());
        return withHead(mXStream.toXML(structList));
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
                        attr(writer, field.getName(), (String) field.get(source));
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
