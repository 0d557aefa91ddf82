// Stand-in for the Kongzue DialogV3 library's text style (com.kongzue.dialog.util.TextInfo).
package com.kongzue.dialog.util;

public class TextInfo {
    private int fontSize = -1;

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

}
