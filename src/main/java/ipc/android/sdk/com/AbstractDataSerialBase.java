package ipc.android.sdk.com;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Base of the device configuration beans that are read from and written to the device's XML
 * messages through XStream.
 */
public abstract class AbstractDataSerialBase {
    // names are written as they are: no escaping of "_"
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
        if (mXStream == null)
            return null;
        mXStream.alias(tagName, List.class);
        String strxml = mXStream.toXML(structList);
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

    /** Reads an integer attribute; absent or not a number gives the default. */
    protected static int intAttr(HierarchicalStreamReader reader, String name, int def) {
        try {
            return Integer.parseInt(reader.getAttribute(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Adds the declaration when asked and missing. */
    protected String withHead(String strxml) {
        if (strxml != null && mIsAddHead && !haveHead(strxml)) {
            strxml = mDefaultHead + strxml;
        }
        return strxml;
    }

    /**
     * Reads one element whose attributes are the public String fields of the bean class, named as
     * the fields; absent attributes leave the field null.
     */
    protected Object flatFromXML(String strxml, String tagName, Class<?> type) {
        if (mXStream == null || strxml == null)
            return null;
        mXStream.registerConverter(new FlatConverter(type));
        mXStream.alias(tagName, type);
        mXStream.addPermission(com.thoughtworks.xstream.security.NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{type});
        return mXStream.fromXML(strxml);
    }

    /** Writes the bean as one element whose attributes are its non-null public String fields. */
    protected String flatToXML(String tagName) {
        if (mXStream == null)
            return null;
        mXStream.registerConverter(new FlatConverter(getClass()));
        mXStream.alias(tagName, getClass());
        return withHead(mXStream.toXML(this));
    }

    static class FlatConverter implements Converter {
        private final Class<?> mType;

        FlatConverter(Class<?> type) {
            mType = type;
        }

        @Override
        public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
            try {
                for (Field f : mType.getDeclaredFields()) {
                    if (isAttrField(f)) {
                        attr(writer, f.getName(), (String) f.get(obj));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            try {
                Object obj = mType.getDeclaredConstructor().newInstance();
                for (Field f : mType.getDeclaredFields()) {
                    if (isAttrField(f)) {
                        f.set(obj, reader.getAttribute(f.getName()));
                    }
                }
                return obj;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean canConvert(Class type) {
            return type.equals(mType);
        }

        private static boolean isAttrField(Field f) {
            int m = f.getModifiers();
            return f.getType() == String.class && Modifier.isPublic(m) && !Modifier.isStatic(m);
        }
    }
}
