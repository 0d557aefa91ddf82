// Stand-in for kongzue DialogV3's dialog base (com.kongzue.dialog), which the registry does not serve.
package com.kongzue.dialog.util;

public abstract class BaseDialog {
    public abstract void doDismiss();
}
