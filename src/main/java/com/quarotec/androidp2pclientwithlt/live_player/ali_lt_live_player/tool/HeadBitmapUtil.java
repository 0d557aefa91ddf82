package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks saved picture files before they are shown.
 */
public class HeadBitmapUtil {
    /** True when the file exists and decodes to an image with a size. */
    public static boolean isBitmapOk(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
