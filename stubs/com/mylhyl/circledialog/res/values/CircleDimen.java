// Stand-in for com.mylhyl:circleDialog's dimension constants, which the registry does not serve.
package com.mylhyl.circledialog.res.values;

public class CircleDimen {
    /** Corner radius of the dialog background, in px. */
    public static final int DIALOG_RADIUS = 30;
}
