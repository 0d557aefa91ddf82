package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Sharing recorded files with other apps. */
public class ShareFileUtils {

    /** Package names of the apps that take files of the MIME type. */
    public static ArrayList<String> getSupportShareApps(Activity activity, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(mimeType);
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<String> packages = new ArrayList<>();
        for (ResolveInfo info : infos) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }

    /** Sends the files to the app of packageName, or through the system chooser when it is null. */
    public static void startShareFiles(Activity activity, String mimeType, ArrayList<Uri> files, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
