/*
 * Checks that CrashNetHelper, given a folder of crash logs, deletes them and reports success
 * through its callback.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashNetHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void crashFilesAreDeletedAndSuccessReported() throws Exception {
        File dir = folder.newFolder("crash");
        new File(dir, "crash-1.log").createNewFile();
        new File(dir, "crash-2.log").createNewFile();
        // A one-element array lets the anonymous callback append to a value the test reads;
        // matching exactly "success" shows that onSuccess ran once and onFailed never ran.
        final String[] outcome = {""};
        Context context = RuntimeEnvironment.getApplication();

        new CrashNetHelper().execute(context, new ICrashHelperCallback() {
            @Override
            public void onSuccess() {
                outcome[0] += "success";
            }

            @Override
            public void onFailed() {
                outcome[0] += "failed";
            }
        }, dir.getAbsolutePath());

        // The assertions follow execute directly, so they expect the callback and the deletion to
        // finish before execute returns.
        assertEquals("success", outcome[0]);
        assertTrue(dir.list().length == 0);
    }
}
