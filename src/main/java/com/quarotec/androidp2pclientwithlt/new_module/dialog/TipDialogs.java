package com.quarotec.androidp2pclientwithlt.new_module.dialog;

/**
 * The same dialogs as {@link com.quarotec.androidp2pclientwithlt.dialog.TipDialogs}, under the
 * name the new modules import.
 */
public class TipDialogs extends com.quarotec.androidp2pclientwithlt.dialog.TipDialogs {
}
