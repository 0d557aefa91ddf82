package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes snapshots into the app's external files area.
 */
public class BitmapMediaStoreUtil {
    private static final String TAG = "BitmapMediaStoreUtil";

    /** Saves the bitmap as JPEG at filePath, making its folder; false when nothing was written. */
    public static boolean saveBitmapToExternalFilesDir(Context context, Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + filePath + ": " + e.getMessage());
            return false;
        }
    }
}
