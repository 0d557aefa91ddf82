// Stand-in for AMap's MapsInitializer of SDK 8.1+ (privacy consent calls) and its recycle-view flag, which the jar's map view reads: the newest 3dmap served here, 8.0.0, lacks them; this class takes the jar's place.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    /** The user was shown the map's privacy terms (isContains: the app's policy includes them); the map jar here (8.0.0) reads no consent. */
    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    /** The map's own view asks this when it leaves its window: map views kept in a list for reuse (none here, as the jar's default). */
    public static boolean isSupportRecycleView() {
        return false;
    }
}
