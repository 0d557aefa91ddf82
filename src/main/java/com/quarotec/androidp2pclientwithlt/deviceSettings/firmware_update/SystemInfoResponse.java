package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the firmware version command 1012 as JSON of the whole XML message
 * (XML_TOPSEE.MESSAGE_BODY.RESPONSE_PARAM.FileSystemVersion); chanelNum is the channel asked for.
 */
public class SystemInfoResponse {
    @SerializedName("XML_TOPSEE")
    private XmlTopsee xmlTopsee;
    private String chanelNum;

    public static class XmlTopsee {
        @SerializedName("MESSAGE_BODY")
        public MessageBody messageBody;
    }

    public static class MessageBody {
        @SerializedName("RESPONSE_PARAM")
        public ResponseParam responseParam;
    }

    public static class ResponseParam {
        @SerializedName("FileSystemVersion")
        public String fileSystemVersion;
    }

    public void setChanelNum(String chanelNum) {
        this.chanelNum = chanelNum;
    }
}
