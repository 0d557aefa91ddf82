package com.quarotec.androidp2pclientwithlt.utils;

/**
 * The loading dialog of {@link com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils},
 * under the name the older screens import.
 */
public class DialogUtils extends com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils {
}
