package glnk.cloud;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import glnk.client.GlnkCamera;

/** The native half of the cloud player's stream on the JVM: its search of the day is answered by the camera stand-in's cloud. */
@Implements(GlnkCloudAVStream.class)
public class ShadowGlnkCloudAVStream {
    @RealObject private GlnkCloudAVStream real;
    private String gid;
    private String day;

    @Implementation
    protected void native_setup(Object self) {
        ReflectionHelpers.setField(real, "mNativeContext", 1L);
    }

    @Implementation
    protected int native_setMetaData(byte[] token, int loginType, byte[] id, byte[] listToken) {
        gid = new String(token);
        day = new String(id);
        return 0;
    }

    @Implementation
    protected int native_start() {
        for (String message : GlnkCamera.of(gid).cloudSearch(0, day)) {
            ReflectionHelpers.callStaticMethod(GlnkCloudAVStream.class, "onCmdMsgCallBack",
                    ClassParameter.from(Object.class, real), ClassParameter.from(Object.class, message));
        }
        return 0;
    }
}
