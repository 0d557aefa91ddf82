package com.quarotec.androidp2pclientwithlt.new_module.dialog;

/** The dialogs of the settings screens: the app's dialog.TipDialogs under this package's name. */
public class TipDialogs extends com.quarotec.androidp2pclientwithlt.dialog.TipDialogs {
}
