package com.quarotec.androidp2pclientwithlt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Where the app keeps its pictures: preset snapshots per device ("<preset>.jpg") and live
 * snapshots (one file per shot), both under the app's external "image" folder.
 */
public class DCIM_Util {
    private static String imageRoot() {
        File dir = Utils.getApp().getExternalFilesDir("image");
        return (dir != null ? dir : new File(Utils.getApp().getFilesDir(), "image")).getAbsolutePath();
    }

    public static String getPrePointPicPathDir(String iotId) {
        return imageRoot() + "/prepoint/" + iotId;
    }

    public static String getNowPrePointPicFilePath(String iotId, int prePointValue) {
        return getPrePointPicPathDir(iotId) + "/" + prePointValue + ".jpg";
    }

    public static String getLiveScreenShotPathDir() {
        return imageRoot() + "/live_shot";
    }

    /** A new file name for a live snapshot of the device, taken now. */
    public static String getNowLiveScreenShotPicFilePath(String iotId) {
        return getLiveScreenShotPathDir() + "/" + iotId + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Stacks top over bottom. With baseMax the narrower picture is scaled up to the wider one's
     * width, otherwise the wider one is scaled down to the narrower width.
     */
    public static Bitmap mergeBitmap_TB(Bitmap top, Bitmap bottom, boolean baseMax) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        int width = baseMax ? Math.max(top.getWidth(), bottom.getWidth()) : Math.min(top.getWidth(), bottom.getWidth());
        Bitmap a = scaleToWidth(top, width);
        Bitmap b = scaleToWidth(bottom, width);
        Bitmap result = Bitmap.createBitmap(width, a.getHeight() + b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(a, 0, 0, null);
        canvas.drawBitmap(b, 0, a.getHeight(), null);
        return result;
    }

    private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
