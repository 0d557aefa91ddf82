// Stand-in for the native half of the glnk SDK's cloud player stream (glnk.cloud.GlnkCloudAVStream,
// a Robolectric shadow): its search of the day is answered by the camera stand-in's cloud.
package glnk.cloud;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import glnk.client.GlnkCamera;

@Implements(GlnkCloudAVStream.class)
public class ShadowGlnkCloudAVStream {
    @RealObject private GlnkCloudAVStream real;
    private String gid;
    private String day;

    @Implementation
    protected void native_setup(Object self) throws Exception {
        Field context = GlnkCloudAVStream.class.getDeclaredField("mNativeContext");
        context.setAccessible(true);
        context.setLong(real, 1L);
    }

    @Implementation
    protected int native_setMetaData(byte[] token, int loginType, byte[] id, byte[] listToken) {
        gid = new String(token);
        day = new String(id);
        return 0;
    }

    @Implementation
    protected int native_start() throws Exception {
        Method callback = GlnkCloudAVStream.class.getDeclaredMethod("onCmdMsgCallBack", Object.class, Object.class);
        callback.setAccessible(true);
        for (String message : GlnkCamera.of(gid).cloudSearch(0, day)) {
            callback.invoke(null, real, message);
        }
        return 0;
    }
}
