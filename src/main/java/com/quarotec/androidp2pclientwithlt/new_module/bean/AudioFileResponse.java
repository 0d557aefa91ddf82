/*
 * Maps a Gson-decoded response listing record files onto a tree of nested classes, rooted at the
 * XML_TOPSEE key with a header and a body beneath it. Gson matches each JSON key to the field
 * carrying the same @SerializedName, and any key absent from the input leaves its field null, so
 * callers must null-check each level on the way down. The body's RESPONSE_PARAM holds a file count
 * and a list of file entries, every value kept as an unparsed String. DUserItem is a separate flat
 * holder outside this tree.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson 序列化
 */
public class AudioFileResponse {
    /**
     * The whole payload sits under this one top-level key; input lacking it yields an object whose
     * getXmlTopsee returns null.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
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
         * MESSAGEHEADERDTO has no toString of its own, so the header part prints as a class name
         * and hash code rather than its fields.
         */
        @Override
        public String toString() {
            return "XMLTOPSEEDTO{" +
                    "messageHeader=" + messageHeader +
                    ", messageBody=" + messageBody +
                    '}';
        }

        /**
         * Type, code and flag arrive as Strings, so any numeric comparison of a code needs a parse
         * by the caller; nothing is checked here.
         */
        public static class MESSAGEHEADERDTO {
            @SerializedName("Msg_type")
            private String msgType;
            @SerializedName("Msg_code")
            private String msgCode;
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

        public static class MESSAGEBODYDTO {
            @SerializedName("RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            @Override
            public String toString() {
                return "MESSAGEBODYDTO{" +
                        "responseParam=" + responseParam +
                        '}';
            }

            public static class RESPONSEPARAMDTO {
                /**
                 * Kept as text exactly as sent and never checked against recordFile, so the two
                 * can disagree, for example a FileCount of 3 beside a two-entry list.
                 */
                @SerializedName("FileCount")
                private String fileCount;
                /**
                 * Declared as a List, so Gson expects a JSON array under RECORD_FILE and reports a
                 * syntax error if the key holds a single object; AudioFileResponse1 models that
                 * key as one object instead.
                 */
                @SerializedName("RECORD_FILE")
                private List<RECORDFILEDTO> recordFile;

                public String getFileCount() {
                    return fileCount;
                }

                public void setFileCount(String fileCount) {
                    this.fileCount = fileCount;
                }

                public List<RECORDFILEDTO> getRecordFile() {
                    return recordFile;
                }

                public void setRecordFile(List<RECORDFILEDTO> recordFile) {
                    this.recordFile = recordFile;
                }

                @Override
                public String toString() {
                    return "RESPONSEPARAMDTO{" +
                            "fileCount='" + fileCount + '\'' +
                            ", recordFile=" + recordFile +
                            '}';
                }

                /**
                 * One file entry; Gson fills it through the annotated fields, so the order of
                 * getters and setters has no bearing on decoding.
                 */
                public static class RECORDFILEDTO {
                    @SerializedName("UnicodeDesc")
                    private String unicodeDesc;
                    /**
                     * Duration and length stay as Strings whose units the code does not state, so
                     * any conversion is left to the reader.
                     */
                    @SerializedName("FileDuration")
                    private String fileDuration;
                    @SerializedName("FilePath")
                    private String filePath;
                    @SerializedName("FileLength")
                    private String fileLength;

                    public String getUnicodeDesc() {
                        return unicodeDesc;
                    }

                    public void setUnicodeDesc(String unicodeDesc) {
                        this.unicodeDesc = unicodeDesc;
                    }

                    public String getFilePath() {
                        return filePath;
                    }

                    public void setFilePath(String filePath) {
                        this.filePath = filePath;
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

                    /**
                     * Prints the path first and the description last, an order that differs from
                     * the field declarations and shows only in this text output.
                     */
                    @Override
                    public String toString() {
                        return "RECORDFILEDTO{" +
                                "filePath='" + filePath + '\'' +
                                ", fileDuration='" + fileDuration + '\'' +
                                ", fileLength='" + fileLength + '\'' +
                                ", unicodeDesc='" + unicodeDesc + '\'' +
                                '}';
                    }
                }
            }
        }
    }

    /**
     * Plain holder with public fields and no annotations, so Gson would use the field names
     * userid, devno and langtaoid as the JSON keys as written.
     */
    public static class DUserItem{
        public String userid;
        public String devno;
        public String langtaoid;
    }
}
