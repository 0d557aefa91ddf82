/*
 * Static Android helpers. They hold or look up the process Application, read an installed
 * package's version name or code, and report the default locale's language and country. They also
 * toggle the keep-screen-on window flag and check whether a HarmonyOS system class can be loaded.
 */
package glnk.audiodevice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class AppUtils {
    /**
     * Both setApp and getApp are synchronized on the class, so writes to this cache and the
     * fallback lookup never interleave.
     */
    private static Application sApp;

    public AppUtils() {
    }

    public static synchronized void setApp(Application app) {
        sApp = app;
    }

    /**
     * Whatever the reflective lookup returns is cached, null included, so a failed lookup is tried
     * again on the next call.
     */
    public static synchronized Application getApp() {
        if (sApp != null) {
            return sApp;
        } else {
            sApp = getApplicationWithReflection();
            return sApp;
        }
    }

    private static Application getApplicationWithReflection() {
        try {

            // The static currentActivityThread is invoked with a null receiver, and getApplication
            // is then called on its result. Any failure is printed and yields null.
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke((Object) null);
            Method method2 = activityThread.getClass().getMethod("getApplication");

            return  (Application)method2.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppVersionName(Context context, String pkgName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getAppVersionCode(Context context, String pkgName) {
        // This -1 is returned when the lookup throws, for example when pkgName is not installed.
        int versionCode = -1;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPhoneCountry() {
        return Locale.getDefault().getCountry();
    }

    public static void keepScreenOn(Activity context, boolean keepOn) {
        if (keepOn) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isHarmonyOs() {
        try {
            // Class.forName throws instead of returning null when the class is absent, so false
            // comes from the catch.
            Class<?> classType = Class.forName("ohos.utils.system.SystemCapability");
            return classType != null;
        } catch (Exception e) {
            return false;
        }
    }
}
