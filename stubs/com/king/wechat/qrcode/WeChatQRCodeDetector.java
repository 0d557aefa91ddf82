// Stand-in for the WeChatQRCode detector (native): init keeps the context only.
package com.king.wechat.qrcode;

import android.content.Context;

public class WeChatQRCodeDetector {
    static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
