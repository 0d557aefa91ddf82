// Stand-in for the native half of the glnk SDK's cloud search (glnk.cloud.GlnkCloudSearch,
// a Robolectric shadow): the camera stand-in's cloud answers the search.
package glnk.cloud;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import glnk.client.GlnkCamera;

@Implements(GlnkCloudSearch.class)
public class ShadowGlnkCloudSearch {
    @RealObject private GlnkCloudSearch real;
    private Object self;
    private String gid;
    private String day;
    private int type;

    @Implementation
    protected void native_setup(Object weakSelf) throws Exception {
        self = weakSelf;
        Field context = GlnkCloudSearch.class.getDeclaredField("mNativeContext");
        context.setAccessible(true);
        context.setLong(real, 1L);
    }

    @Implementation
    protected int native_setMetaData(byte[] token, int channel, byte[] beginTime, int searchType, byte[] user) {
        gid = new String(token);
        day = new String(beginTime);
        type = searchType;
        return 0;
    }

    @Implementation
    protected int native_start() throws Exception {
        Method callback = GlnkCloudSearch.class.getDeclaredMethod("onCmdMsgCallBack", Object.class, Object.class);
        callback.setAccessible(true);
        for (String message : GlnkCamera.of(gid).cloudSearch(type, day)) {
            callback.invoke(null, self, message);
        }
        return 0;
    }
}
