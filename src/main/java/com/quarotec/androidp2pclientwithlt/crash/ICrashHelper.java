package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;

/** A step that handles the crash files left in crashDir (upload, delete ...). */
public interface ICrashHelper {
    void execute(Context context, ICrashHelperCallback callback, String crashDir);
}
