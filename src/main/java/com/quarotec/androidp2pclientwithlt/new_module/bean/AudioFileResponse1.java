/*
 * Describes the same response tree as AudioFileResponse for decoding with fastjson, whose
 * @JSONField names tie each JSON key to a field. It differs in two ways: RECORD_FILE maps to a
 * single entry rather than a list, and no class here overrides toString, so printing any level
 * shows only a class name and hash code. Keys missing from the input leave their fields null, and
 * all values remain Strings.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Fast Json序列化
 */
public class AudioFileResponse1 {
    /**
     * Root key; every other field is reached through getXmlTopsee, which stays null when the input
     * lacks XML_TOPSEE.
     */
    @JSONField(name = "XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    public static class XMLTOPSEEDTO {
        @JSONField(name = "MESSAGE_HEADER")
        private MESSAGEHEADERDTO messageHeader;
        @JSONField(name = "MESSAGE_BODY")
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
         * Header values stay text, so comparing a Msg_code needs string equality or a parse by the
         * caller.
         */
        public static class MESSAGEHEADERDTO {
            @JSONField(name = "Msg_type")
            private String msgType;
            @JSONField(name = "Msg_code")
            private String msgCode;
            @JSONField(name = "Msg_flag")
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
         * Wraps RESPONSE_PARAM alone, so a null getResponseParam means the body had no such key or
         * a null value under it.
         */
        public static class MESSAGEBODYDTO {
            @JSONField(name = "RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            public static class RESPONSEPARAMDTO {
                /**
                 * FileCount is not tied to the single recordFile; a count of 5 still leaves room
                 * for one entry only.
                 */
                @JSONField(name = "FileCount")
                private String fileCount;
                /**
                 * One object, not a list, so this shape fits a payload with exactly one file under
                 * RECORD_FILE; a payload listing several files fits AudioFileResponse.
                 */
                @JSONField(name = "RECORD_FILE")
                private RECORDFILEDTO recordFile;

                public String getFileCount() {
                    return fileCount;
                }

                public void setFileCount(String fileCount) {
                    this.fileCount = fileCount;
                }

                public RECORDFILEDTO getRecordFile() {
                    return recordFile;
                }

                public void setRecordFile(RECORDFILEDTO recordFile) {
                    this.recordFile = recordFile;
                }

                /**
                 * A single file entry with the same four text fields as the Gson version; its
                 * getter order differs but has no bearing on decoding.
                 */
                public static class RECORDFILEDTO {
                    @JSONField(name = "UnicodeDesc")
                    private String unicodeDesc;
                    @JSONField(name = "FileDuration")
                    private String fileDuration;
                    @JSONField(name = "FilePath")
                    private String filePath;
                    @JSONField(name = "FileLength")
                    private String fileLength;

                    public String getFilePath() {
                        return filePath;
                    }

                    public void setFilePath(String filePath) {
                        this.filePath = filePath;
                    }

                    public String getUnicodeDesc() {
                        return unicodeDesc;
                    }

                    public void setUnicodeDesc(String unicodeDesc) {
                        this.unicodeDesc = unicodeDesc;
                    }

                    public String getFileDuration() {
                        return fileDuration;
                    }

                    public void setFileDuration(String fileDuration) {
                        this.fileDuration = fileDuration;
                    }

                    public String getFileLength() {
                        return fileLength;
                    }

                    public void setFileLength(String fileLength) {
                        this.fileLength = fileLength;
                    }
                }
            }
        }
    }
}
