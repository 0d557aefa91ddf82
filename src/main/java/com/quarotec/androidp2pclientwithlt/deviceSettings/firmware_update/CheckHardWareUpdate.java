/*
 * Maps a firmware version check reply, read with Gson, into a root object holding a message header
 * and a body that wraps the response parameters. Each SerializedName annotation gives the exact
 * JSON key, so Java field names can change freely while keys must match the server text, case
 * included. A key missing from the JSON leaves its field null, and every leaf value is held as a
 * String.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import com.google.gson.annotations.SerializedName;

public class CheckHardWareUpdate {

    /**
     * Root object: the whole reply sits under this single top-level key.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    /**
     * Delegates to XMLTOPSEEDTO.toString and prints null when the root key was absent.
     */
    @Override
    public String toString() {
        return "CheckHardWareUpdate{" +
                "xmlTopsee=" + xmlTopsee +
                '}';
    }

    public static class XMLTOPSEEDTO {
        @SerializedName("MESSAGE_HEADER")
        private MESSAGEHEADERDTO messageHeader;
        @SerializedName("MESSAGE_BODY")
        private MESSAGEBODYDTO messageBody;

        public MESSAGEHEADERDTO getMessageHeader() {
            return messageHeader;
        }

        public void setMessageHeader(MESSAGEHEADERDTO messageHeader) {
            this.messageHeader = messageHeader;
        }

        public MESSAGEBODYDTO getMessageBody() {
            return messageBody;
        }

        public void setMessageBody(MESSAGEBODYDTO messageBody) {
            this.messageBody = messageBody;
        }

        /**
         * The header and body classes define no toString, so they print as class name and hash;
         * only the response parameters print their fields.
         */
        @Override
        public String toString() {
            return "XMLTOPSEEDTO{" +
                    "messageHeader=" + messageHeader +
                    ", messageBody=" + messageBody +
                    '}';
        }

        public static class MESSAGEHEADERDTO {
            /**
             * Header codes stay raw strings; this model applies no parsing or checks to them.
             */
            @SerializedName("Msg_code")
            private String msgCode;
            @SerializedName("Msg_type")
            private String msgType;
            @SerializedName("Msg_flag")
            private String msgFlag;

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getMsgCode() {
                return msgCode;
            }

            public void setMsgCode(String msgCode) {
                this.msgCode = msgCode;
            }

            public String getMsgFlag() {
                return msgFlag;
            }

            public void setMsgFlag(String msgFlag) {
                this.msgFlag = msgFlag;
            }
        }

        /**
         * Holds only the response parameters; Gson skips any other keys found in the body.
         */
        public static class MESSAGEBODYDTO {
            @SerializedName("RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            /**
             * Innermost block carrying the outcome of the version check.
             */
            public static class RESPONSEPARAMDTO {
                /**
                 * Kept as text, so any version comparison has to be done by the caller.
                 */
                @SerializedName("LatestVersion")
                private String latestVersion;
                @SerializedName("ReleaseNotes")
                private String releaseNotes;
                /**
                 * Outcome of the check as a raw string; nothing here interprets its value.
                 */
                @SerializedName("Result")
                private String result;

                public String getLatestVersion() {
                    return latestVersion;
                }

                public void setLatestVersion(String latestVersion) {
                    this.latestVersion = latestVersion;
                }

                public String getReleaseNotes() {
                    return releaseNotes;
                }

                public void setReleaseNotes(String releaseNotes) {
                    this.releaseNotes = releaseNotes;
                }

                public String getResult() {
                    return result;
                }

                public void setResult(String result) {
                    this.result = result;
                }

                /**
                 * Wraps each value in single quotes, so a missing field shows as 'null' in logs.
                 */
                @Override
                public String toString() {
                    return "RESPONSEPARAMDTO{" +
                            "latestVersion='" + latestVersion + '\'' +
                            ", releaseNotes='" + releaseNotes + '\'' +
                            ", result='" + result + '\'' +
                            '}';
                }
            }
        }
    }
}
