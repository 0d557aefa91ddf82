// Stand-in for the Kongzue DialogV3 base class (com.kongzue.dialog.util.BaseDialog).
package com.kongzue.dialog.util;

public abstract class BaseDialog {
    public abstract void doDismiss();
}
