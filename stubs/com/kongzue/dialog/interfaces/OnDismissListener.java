// Stand-in for the Kongzue DialogV3 library's dismiss callback (com.kongzue.dialog.interfaces).
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
