package com.quarotec.androidp2pclientwithlt.lt_module.device_push;

/** Push state of this phone. */
public class LTPushData {
    /** Client id that the push service gave this phone ("" until it registers). */
    public static String CLIENT_ID = "";
}
