/*
 * Checks how TimeOutReTryUtil retries PanelDevice.invokeService depending on the error code.
 * ScriptedPanel answers each call with the next code from its list, treating 0 as success with
 * "{}" and any other code as an AError, and it counts the calls. The call count therefore shows
 * how many attempts the util made before it reported.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import static org.junit.Assert.assertEquals;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeOutReTryUtilTest {

    /** A panel that answers each service call with the next of the given error codes, 0 = success. */
    private static class ScriptedPanel extends PanelDevice {
        /**
         * Asking for more answers than the list holds makes next() throw, so each script needs at
         * least as many codes as the calls expected.
         */
        final Iterator<Integer> answers;
        int calls;

        ScriptedPanel(Integer... codes) {
            super("dev");
            answers = Arrays.asList(codes).iterator();
        }

        @Override
        public boolean isInit() {
            return true;
        }

        @Override
        public void invokeService(String params, IPanelCallback callback) {
            calls++;
            int code = answers.next();
            callback.onComplete(code == 0, code == 0 ? "{}" : new AError(code, "err"));
        }
    }

    @Test
    public void busyErrorsAreRetriedOthersFailAtOnce() {
        List<Boolean> results = new ArrayList<>();

        ScriptedPanel busy = new ScriptedPanel(429, 6205, 0);
        new TimeOutReTryUtil(RuntimeEnvironment.getApplication(), "dev", busy)
                .invokeService("{}", (ok, o) -> results.add(ok), 3);
        // 429 and 6205 each lead to one more attempt, and the third answer, 0, succeeds: three
        // calls and one true result. The count is read right after invokeService, so every attempt
        // has run by then.
        assertEquals(3, busy.calls);

        ScriptedPanel denied = new ScriptedPanel(403, 0);
        new TimeOutReTryUtil(RuntimeEnvironment.getApplication(), "dev", denied)
                .invokeService("{}", (ok, o) -> results.add(ok), 3);
        // 403 is not retried even with three retries allowed, so the trailing 0 is never used.
        assertEquals(1, denied.calls);

        ScriptedPanel noRetries = new ScriptedPanel(20056, 0);
        new TimeOutReTryUtil(RuntimeEnvironment.getApplication(), "dev", noRetries)
                .invokeService("{}", (ok, o) -> results.add(ok), 0);
        // With a retry count of 0, 20056 ends after the single call.
        assertEquals(1, noRetries.calls);

        // Each invokeService reports exactly once, in order: a success, then two failures.
        assertEquals(Arrays.asList(true, false, false), results);
    }
}
