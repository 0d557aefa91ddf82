// Stand-in for the WeChatQRCode library's OpenCV loader (native): nothing to load.
package org.opencv;

import android.content.Context;

public class OpenCV {
    public static void initAsync(Context context) {
    }
}
