package glnk.cloud;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import glnk.client.GlnkCamera;

/** The native half of GlnkCloudSearch on the JVM: the camera stand-in's cloud answers the search. */
@Implements(GlnkCloudSearch.class)
public class ShadowGlnkCloudSearch {
    @RealObject private GlnkCloudSearch real;
    private Object self;
    private String gid;
    private String day;
    private int type;

    @Implementation
    protected void native_setup(Object weakSelf) {
        self = weakSelf;
        ReflectionHelpers.setField(real, "mNativeContext", 1L);
    }

    @Implementation
    protected int native_setMetaData(byte[] token, int channel, byte[] beginTime, int searchType, byte[] user) {
        gid = new String(token);
        day = new String(beginTime);
        type = searchType;
        return 0;
    }

    @Implementation
    protected int native_start() {
        for (String message : GlnkCamera.of(gid).cloudSearch(type, day)) {
            ReflectionHelpers.callStaticMethod(GlnkCloudSearch.class, "onCmdMsgCallBack",
                    ClassParameter.from(Object.class, self), ClassParameter.from(Object.class, message));
        }
        return 0;
    }
}
