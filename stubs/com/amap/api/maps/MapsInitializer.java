// Stand-in for AMap's MapsInitializer of SDK 8.1+ (privacy consent calls): the newest 3dmap served here, 8.0.0, lacks them; this class takes the jar's place.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    /** The user was shown the map's privacy terms (isContains: the app's policy includes them). */
    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        privacyShown = isShow;
        privacyContained = isContains;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyShown && privacyContained && privacyAgreed;
    }
}
