/*
 * Implements ICrashHelper by deleting every file in the crash directory and reporting the outcome
 * through the callback: onSuccess() if all deletions succeeded, otherwise onFailed().
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CrashNetHelper implements ICrashHelper {
    private Context context;


    @Override
    public void execute(Context context, ICrashHelperCallback callback,String crashDir) {
        this.context = context;
        boolean isOk = deleteFile(crashDir);
        if (isOk) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    /**
     * An empty path or a directory that lists no files counts as success. A failed delete sets the
     * result to false but does not stop the loop, so the remaining files are still attempted.
     */
    private boolean deleteFile(String crashDir) {
        if (TextUtils.isEmpty(crashDir)){
            return true;
        }
        boolean isDelete = true;
        File[] files = new File(crashDir).listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                boolean delete = file.delete();
                if (!delete) {
                    isDelete = false;
                }
            }
        }
        return isDelete;
    }
}
