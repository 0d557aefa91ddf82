package com.quarotec.androidp2pclientwithlt.user_login;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows an agreement text with the buttons of its layout.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context) {
        super(context);
    }
}
