/*
 * Classifies the running device into an OsType by first probing for the HarmonyOS NEXT Zhuoyitong
 * compatibility container, then matching lowercase Build fields against vendor keywords in a fixed
 * priority order. detect(Context) is the only place that computes anything: it runs once under a
 * class lock and caches the type, a one-line detail string and the installer package. Every other
 * public method goes through it. The first call fixes the installer: if that call has no Context,
 * the installer is cached as empty and later Contexts are ignored. System properties are read
 * through reflection on android.os.SystemProperties, and /proc files are read directly.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 操作系统环境检测工具。
 *
 * 识别鸿蒙 NEXT 的「卓易通」安卓兼容容器、旧版鸿蒙 / EMUI 以及常见安卓厂商 ROM。
 * 融合了多种识别信号（/proc 下的 cgroup 与 mountinfo、Build 字段、系统属性、安装来源）。
 * 所有耗时操作（读 /proc、读属性）仅首次调用时执行并缓存结果，后续调用直接返回缓存值。
 */
public final class OsEnvDetector {

    /**
     * 系统类型枚举及其中文标签。
     */
    public enum OsType {
        /**
         * Returned only when no container signal and no vendor keyword matched and
         * Build.MANUFACTURER is null or empty.
         */
        UNKNOWN              ("未知系统"),

        // ── HarmonyOS 相关 ──
        ZHUOYITONG           ("鸿蒙卓易通（HarmonyOS NEXT 安卓兼容容器）"),
        HARMONY_LEGACY       ("鸿蒙 4.x 及更早（含 EMUI）"),

        // ── 其它品牌 ──
        HONOR                ("荣耀 MagicOS / Magic UI"),
        GOOGLE_ANDROID       ("谷歌原生 Android"),
        SAMSUNG              ("三星 One UI"),
        XIAOMI               ("小米 HyperOS / MIUI"),
        OPPO                 ("OPPO ColorOS（含 realme / OnePlus）"),
        VIVO                 ("vivo OriginOS / Funtouch（含 iQOO）"),
        MEIZU                ("魅族 Flyme"),
        MOTOROLA             ("摩托罗拉"),
        LENOVO               ("联想 ZUI"),
        ZTE                  ("中兴 / 努比亚"),
        SONY                 ("索尼"),
        NOKIA                ("诺基亚 HMD"),
        ASUS                 ("华硕"),
        HTC                  ("HTC"),
        LG                   ("LG"),

        // ── 兜底 ──
        OTHER_ANDROID        ("其它 Android 系统");

        /**
         * Chinese display text returned by getName() and shown in dumpDiagnosticInfo.
         */
        public final String label;
        OsType(String label) { this.label = label; }
    }

    /** 卓易通容器环境相关的系统属性。 */
    private static final String[] ZYT_PROP_KEYS = {
            "persist.sys.zyt_flag",
            "ro.vendor.build.ohos.family",
            "ro.build.version.ohos",
            "persist.sys.ohc.version",
    };

    /** 诊断输出时逐个读取的 ROM 相关系统属性。 */
    private static final String[] ROM_PROP_KEYS = {
            // 华为系
            "ro.build.version.emui",
            "hw_sc.build.platform.version",
            "ro.build.version.harmony",
            "persist.sys.ohc.version",
            "ro.vendor.build.ohos.family",
            "persist.sys.zyt_flag",
            // 小米系
            "ro.miui.ui.version.name",
            "ro.mi.os.version.name",
            "ro.mi.os.version.incremental",
            // OPPO 系
            "ro.build.version.opporom",
            "ro.build.version.realmeui",
            "ro.rom.version",
            // vivo 系
            "ro.vivo.os.version",
            "ro.vivo.os.name",
            "ro.vivo.rom.version",
            // 三星系
            "ro.build.version.oneui",
            "ro.build.version.sem",
            // 魅族系
            "ro.flyme.published",
            "ro.build.flyme.version",
            // 荣耀系
            "ro.build.version.magic",
            "ro.build.magic.version",
    };

    /** 缓存的检测结果，仅首次调用时计算。 */
    private static volatile OsType sCachedType;
    /**
     * Written inside the lock before sCachedType, so a thread that sees a non-null type on the
     * lock-free path also sees this value.
     */
    private static volatile String sCachedDetail;
    /**
     * May hold null when PackageManager reports no installer; the public getter maps null to "".
     */
    private static volatile String sCachedInstaller;

    /**
     * Static-only utility; never instantiated.
     */
    private OsEnvDetector() {}

    // ===== 公开 API ==============================================================

    /** 检测当前系统类型（结果缓存，无须传 Context）。 */
    public static OsType detect() {
        // With a null Context the installer signal is skipped; if this is the process's first
        // detection, the installer stays cached as empty from then on.
        return detect(null);
    }

    /**
     * 检测当前系统类型（结果缓存）。
     * @param ctx 可选 Context，传入后可解析 installer package 字段（卓易通识别的信号之一）。
     */
    public static OsType detect(Context ctx) {
        // Lock-free fast path once a result exists; the volatile read makes the fully built cache
        // visible.
        if (sCachedType != null) return sCachedType;
        synchronized (OsEnvDetector.class) {
            // Second check because another thread may have finished detection while this one
            // waited for the lock.
            if (sCachedType != null) return sCachedType;
            String installer = getInstallerPackageName(ctx);
            OsType type = doDetect(installer);
            // sCachedType is assigned last so that readers on the fast path never observe a type
            // without its detail and installer.
            sCachedInstaller = installer;
            sCachedDetail = buildDetail(type, installer);
            sCachedType = type;
            return type;
        }
    }

    /** 当前系统类型的中文标签。 */
    public static String getName() {
        // Triggers detection without a Context if nothing is cached yet.
        return detect().label;
    }

    /** 完整环境描述：能读到的特征值拼成一行。 */
    public static String getDetail() {
        // Called only to make sure the cache is filled before the detail is read.
        detect();
        return sCachedDetail == null ? "" : sCachedDetail;
    }

    /** 已缓存的包安装器名称。 */
    public static String getInstallerPackageName() {
        detect();
        // Empty when the first detection had no Context, when the lookup failed, or when the
        // platform returned null.
        return sCachedInstaller == null ? "" : sCachedInstaller;
    }

    /** 当前是否为卓易通（HarmonyOS NEXT 安卓兼容容器）环境。 */
    public static boolean isZhuoyitong(Context ctx) {
        // The Context only matters if this is the first detection; otherwise the cached type is
        // returned.
        return detect(ctx) == OsType.ZHUOYITONG;
    }

    /** 当前是否为任意鸿蒙环境（卓易通或旧版）。 */
    public static boolean isHarmonyFamily(Context ctx) {
        OsType t = detect(ctx);
        return t == OsType.ZHUOYITONG || t == OsType.HARMONY_LEGACY;
    }

    /** 打印当前检测到的所有特征值，便于在新机型上确认识别是否正确。 */
    public static String dumpDiagnosticInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("OsEnvDetector dump:\n");
        // Both detect(ctx) calls hit the cache after the first one, so type name and label always
        // agree.
        sb.append("  type        = ").append(detect(ctx).name()).append(" (").append(detect(ctx).label).append(")\n");
        sb.append("  detail      = ").append(getDetail()).append("\n");
        sb.append("  installer   = ").append(getInstallerPackageName()).append("\n");
        sb.append("  MANUFACTURER= ").append(Build.MANUFACTURER).append("\n");
        sb.append("  BRAND       = ").append(Build.BRAND).append("\n");
        sb.append("  MODEL       = ").append(Build.MODEL).append("\n");
        sb.append("  PRODUCT     = ").append(Build.PRODUCT).append("\n");
        sb.append("  DEVICE      = ").append(Build.DEVICE).append("\n");
        sb.append("  DISPLAY     = ").append(Build.DISPLAY).append("\n");
        sb.append("  FINGERPRINT = ").append(Build.FINGERPRINT).append("\n");
        sb.append("  ANDROID     = ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // Reads each ROM property live rather than from the cache, printing only non-empty values;
        // some keys also appear in ZYT_PROP_KEYS.
        for (String key : ROM_PROP_KEYS) {
            String v = getSystemProperty(key);
            if (!TextUtils.isEmpty(v)) {
                sb.append("  ").append(key).append(" = ").append(v).append("\n");
            }
        }
        // Appends up to 40 raw lines, each already ending in a newline; appends nothing when the
        // file cannot be read.
        sb.append("  /proc/self/cgroup = ").append(readFile("/proc/self/cgroup", 40));
        return sb.toString();
    }

    // ===== 内部检测实现 ===========================================================

    private static OsType doDetect(String installerPackage) {
        // Container signals win over every Build-field match, so a container reporting a vendor
        // brand is still classified as ZHUOYITONG.
        if (isZhuoyitongEnv(installerPackage)) {
            return OsType.ZHUOYITONG;
        }
        // lower() maps null to "", and containsAny treats "" as no match, so missing Build fields
        // simply fail each test.
        String mfr = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String product = lower(Build.PRODUCT);
        String device = lower(Build.DEVICE);
        String fingerprint = lower(Build.FINGERPRINT);

        // 荣耀：厂商 / 品牌 / 产品名中含 honor
        if (containsAny(mfr, "honor") || containsAny(brand, "honor") || containsAny(product, "honor")) {
            return OsType.HONOR;
        }
        // 华为旧机型（非卓易通）兜底
        if (containsAny(mfr, "huawei") || containsAny(brand, "huawei")
                || containsAny(product, "huawei") || containsAny(fingerprint, "/huawei/")
                || containsAny(device, "hw")) {
            return OsType.HARMONY_LEGACY;
        }
        // 谷歌原生（含谷歌 Pixel）
        if (containsAny(mfr, "google") || containsAny(brand, "google")
                || containsAny(product, "pixel") && containsAny(fingerprint, "google")
                || containsAny(product, "sdk_gphone") || containsAny(product, "aosp")) {
            return OsType.GOOGLE_ANDROID;
        }
        if (containsAny(mfr, "samsung") || containsAny(brand, "samsung")) {
            return OsType.SAMSUNG;
        }
        if (containsAny(mfr, "xiaomi") || containsAny(brand, "xiaomi") || containsAny(brand, "redmi")
                || containsAny(brand, "poco") || containsAny(mfr, "blackshark")
                || containsAny(brand, "blackshark")) {
            return OsType.XIAOMI;
        }
        if (containsAny(mfr, "oppo") || containsAny(brand, "oppo") || containsAny(brand, "realme")
                || containsAny(mfr, "realme") || containsAny(brand, "oneplus") || containsAny(mfr, "oneplus")) {
            return OsType.OPPO;
        }
        if (containsAny(mfr, "vivo") || containsAny(brand, "vivo") || containsAny(brand, "iqoo")
                || containsAny(mfr, "iqoo")) {
            return OsType.VIVO;
        }
        if (containsAny(mfr, "meizu") || containsAny(brand, "meizu")) {
            return OsType.MEIZU;
        }
        if (containsAny(mfr, "motorola") || containsAny(brand, "motorola") || containsAny(product, "moto")) {
            return OsType.MOTOROLA;
        }
        if (containsAny(mfr, "lenovo") || containsAny(brand, "lenovo") || containsAny(brand, "zuk")) {
            return OsType.LENOVO;
        }
        if (containsAny(mfr, "zte") || containsAny(brand, "zte") || containsAny(brand, "nubia")
                || containsAny(mfr, "nubia") || containsAny(brand, "redmagic")) {
            return OsType.ZTE;
        }
        if (containsAny(mfr, "sony") || containsAny(brand, "sony")) {
            return OsType.SONY;
        }
        if (containsAny(mfr, "hmd") || containsAny(brand, "nokia") || containsAny(mfr, "nokia")) {
            return OsType.NOKIA;
        }
        if (containsAny(mfr, "asus") || containsAny(brand, "asus")) {
            return OsType.ASUS;
        }
        if (containsAny(mfr, "htc") || containsAny(brand, "htc")) {
            return OsType.HTC;
        }
        // "lg" is a substring test on MANUFACTURER, while the brand must contain "lge".
        if (containsAny(mfr, "lg") || containsAny(brand, "lge")) {
            return OsType.LG;
        }
        // Fallback: any non-empty manufacturer that matched nothing above is OTHER_ANDROID.
        if (!TextUtils.isEmpty(mfr)) {
            return OsType.OTHER_ANDROID;
        }
        return OsType.UNKNOWN;
    }

    /**
     * Checks the signals in this order and stops at the first hit: first 40 lines of cgroup, first
     * 200 lines of mountinfo, DISPLAY/FINGERPRINT, the ZYT_PROP_KEYS values, and finally the
     * installer package name.
     */
    private static boolean isZhuoyitongEnv(String installerPackage) {
        // "/lxc/" and "anco" are looked for only in the cgroup text, not in mountinfo.
        if (containsAny(lower(readFile("/proc/self/cgroup", 40)), "isulad", "zhuoyi", "/lxc/", "anco")) {
            return true;
        }
        if (containsAny(lower(readFile("/proc/self/mountinfo", 200)), "isulad", "zhuoyi")) {
            return true;
        }
        // "harmonyos" is accepted only in DISPLAY, not in FINGERPRINT.
        if (containsAny(lower(Build.DISPLAY), "zyt", "zhuoyi", "harmonyos")
                || containsAny(lower(Build.FINGERPRINT), "zyt", "zhuoyi")) {
            return true;
        }
        for (String key : ZYT_PROP_KEYS) {
            String v = lower(getSystemProperty(key));
            // The mere presence of one of these properties is not enough; its value must contain
            // one of the markers.
            if (!TextUtils.isEmpty(v) && containsAny(v, "zyt", "zhuoyi", "isulad")) {
                return true;
            }
        }
        // Last resort: the installer package name must contain "zhuoyi", matched
        // case-insensitively.
        return !TextUtils.isEmpty(installerPackage) && lower(installerPackage).contains("zhuoyi");
    }

    /**
     * Joins the non-empty parts with " | ". For example, ZHUOYITONG with no ROM version and
     * installer "a.b" gives "installer=a.b | MFR MODEL | Android 12 (API 31)".
     */
    private static String buildDetail(OsType type, String installerPackage) {
        StringBuilder sb = new StringBuilder();
        String romVersion = readRomVersion(type);
        if (!TextUtils.isEmpty(romVersion)) sb.append(romVersion);
        // The installer is included only for the container type, where it is one of the detection
        // signals.
        if (type == OsType.ZHUOYITONG && !TextUtils.isEmpty(installerPackage)) {
            if (sb.length() > 0) sb.append(" | ");
            sb.append("installer=").append(installerPackage);
        }
        if (sb.length() > 0) sb.append(" | ");
        // The manufacturer, model and Android version segment is always present, even when every
        // earlier part is empty.
        sb.append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                .append(" | Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")");
        return sb.toString();
    }

    /**
     * Picks vendor-specific properties for the detected type; types without a case, such as
     * GOOGLE_ANDROID, yield "".
     */
    private static String readRomVersion(OsType type) {
        switch (type) {
            case ZHUOYITONG:
            case HARMONY_LEGACY: {
                String emui = firstNonEmpty(
                        "ro.build.version.emui",
                        "hw_sc.build.platform.version",
                        "ro.build.version.harmony",
                        "persist.sys.ohc.version");
                // Underscores become spaces, e.g. "EmotionUI_14.2.0" becomes "EmotionUI 14.2.0".
                return TextUtils.isEmpty(emui) ? "" : emui.replace('_', ' ');
            }
            case HONOR: {
                return firstNonEmpty("ro.build.version.magic", "ro.build.magic.version");
            }
            case XIAOMI: {
                // HyperOS properties take precedence over the MIUI name, and the value is prefixed
                // with "HyperOS ".
                String hyper = firstNonEmpty("ro.mi.os.version.name", "ro.mi.os.version.incremental");
                if (!TextUtils.isEmpty(hyper)) {
                    return "HyperOS " + hyper;
                }
                String miui = firstNonEmpty("ro.miui.ui.version.name");
                return TextUtils.isEmpty(miui) ? "" : miui;
            }
            case OPPO: {
                return firstNonEmpty("ro.build.version.opporom", "ro.build.version.realmeui", "ro.rom.version");
            }
            case VIVO: {
                String vivoName = firstNonEmpty("ro.vivo.os.name");
                String vivoVer = firstNonEmpty("ro.vivo.os.version", "ro.vivo.rom.version");
                // When both the name and the version exist they are joined with one space, e.g.
                // "OriginOS" and "4.0" give "OriginOS 4.0".
                if (!TextUtils.isEmpty(vivoName) && !TextUtils.isEmpty(vivoVer)) {
                    return vivoName + " " + vivoVer;
                }
                return firstNonEmpty(vivoName, vivoVer);
            }
            case SAMSUNG: {
                String oneui = firstNonEmpty("ro.build.version.oneui", "ro.build.version.sem");
                // The value is prefixed with "One UI " only when one of the two properties is set.
                return TextUtils.isEmpty(oneui) ? "" : "One UI " + oneui;
            }
            case MEIZU: {
                return firstNonEmpty("ro.build.flyme.version", "ro.flyme.published");
            }
            default:
                return "";
        }
    }

    // ===== 系统工具 ============================================================

    private static String getInstallerPackageName(Context ctx) {
        // Without a Context there is nothing to query, so the installer signal is empty.
        if (ctx == null) return "";
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            String pkg = ctx.getPackageName();
            // Uses getInstallSourceInfo on API 30 and later, and the deprecated call before that.
            // A null result is passed through, and any exception yields "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return pm.getInstallSourceInfo(pkg).getInstallingPackageName();
            }
            //noinspection deprecation
            return pm.getInstallerPackageName(pkg);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Reflects into the hidden SystemProperties.get(String), which returns "" for unset keys. Any
     * reflective failure also gives "".
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            return (String) m.invoke(null, key);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Each argument is a property key; returns the value of the first key whose value is
     * non-empty, or "".
     */
    private static String firstNonEmpty(String... keys) {
        for (String k : keys) {
            String v = getSystemProperty(k);
            if (!TextUtils.isEmpty(v)) return v;
        }
        return "";
    }

    private static String readFile(String path, int maxLines) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            StringBuilder sb = new StringBuilder();
            String line;
            int count = 0;
            while ((line = reader.readLine()) != null && count++ < maxLines) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        } finally {
            // Closing happens in finally so the reader is released on both the success path and
            // the error path.
            if (reader != null) {
                try { reader.close(); } catch (Throwable ignored) {}
            }
        }
    }

    private static String lower(String s) {
        // Locale.US keeps lowercasing independent of the device locale, so keyword matches behave
        // the same everywhere.
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    /**
     * Plain substring matching; an empty or null haystack never matches, even if a needle is
     * empty.
     */
    private static boolean containsAny(String haystack, String... needles) {
        if (TextUtils.isEmpty(haystack)) return false;
        for (String n : needles) {
            if (haystack.contains(n)) return true;
        }
        return false;
    }
}
