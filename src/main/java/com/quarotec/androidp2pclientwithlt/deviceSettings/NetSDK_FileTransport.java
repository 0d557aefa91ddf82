package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.util.Base64;

import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;

import java.io.File;

/**
 * Messages of a file upload to the device: the start request body of control message 1022, then
 * whole data-frame messages (code 99999, data Base64 in the body) and an empty end frame (code
 * 99998).
 */
public class NetSDK_FileTransport {
    public static final int UPLOAD_OEM_MP3_FILE_TYPE = 0x6D;
    public static final int DATA_FRAME_CODE = 99999;
    public static final int END_FRAME_CODE = 99998;

    /** Start body naming the file by the last part of its path. */
    public static String getStartSendXmlBody(int fileType, String path, long fileLength) {
        return "<REQUEST_PARAM FileType=\"" + fileType + "\" FileName=\"" + escapeXml(new File(path).getName())
                + "\" FileLength=\"" + fileLength + "\" />";
    }

    /** Start body for newer devices, which also take the description as Unicode hex. */
    public static String getStartSendXmlBodyNewDevice(int fileType, String name, long fileLength, String unicodeDesc) {
        return "<REQUEST_PARAM FileType=\"" + fileType + "\" FileName=\"" + escapeXml(new File(name).getName())
                + "\" FileLength=\"" + fileLength + "\" UnicodeDesc=\"" + unicodeDesc + "\" />";
    }

    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One data frame carrying len bytes of buf at the file offset; len 0 makes the end frame. */
    public static byte[] getSendDataXml(int chn, long offset, byte[] buf, int len) {
        String body = "<REQUEST_PARAM Offset=\"" + offset + "\" Length=\"" + len + "\" Data=\""
                + (len > 0 ? Base64.encodeToString(buf, 0, len, Base64.NO_WRAP) : "") + "\" />";
        return LanSettingCtrl.generateAJNormalConfigString(chn, "SYSTEM_CONTROL_MESSAGE",
                len > 0 ? DATA_FRAME_CODE : END_FRAME_CODE, body).getBytes();
    }
}
