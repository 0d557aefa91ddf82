/*
 * Bean for a device-query reply: a list of per-device entries, each with a device number, two
 * prefix strings and a nested block of temporary storage credentials. It has no logic or checks.
 * Every reference field starts null until its setter runs, so a caller must null-check data, each
 * entry's token and the boxed expiration before use.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud;

import java.util.List;

/** The telecom cloud's answer to queryDevices: per device its storage prefixes and access token. */
public class CtCloundSysInfoRsp {
    /**
     * Starts null and nothing here swaps in an empty list, so iterate only after a null check.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One element of data; any of its four fields may be null if it was never set.
     */
    public static class DataDTO {
        private String devno;
        private String configPrefix;
        private String owspPrefix;
        /**
         * getToken returns this same object rather than a copy, so changes made through it show in
         * this entry.
         */
        private TokenDTO token;

        public String getDevno() {
            return devno;
        }

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getConfigPrefix() {
            return configPrefix;
        }

        public void setConfigPrefix(String configPrefix) {
            this.configPrefix = configPrefix;
        }

        public String getOwspPrefix() {
            return owspPrefix;
        }

        public void setOwspPrefix(String owspPrefix) {
            this.owspPrefix = owspPrefix;
        }

        public TokenDTO getToken() {
            return token;
        }

        public void setToken(TokenDTO token) {
            this.token = token;
        }

        /** Temporary storage credentials; Expiration in epoch seconds. */
        public static class TokenDTO {
            /**
             * Boxed Integer, so a missing value stays null, and unboxing it to int then throws
             * NullPointerException.
             */
            private Integer expiration;
            private String endPoint;
            private String bucket;
            private String sessionToken;
            private String accessKeyId;
            private String secretAccessKey;

            public Integer getExpiration() {
                return expiration;
            }

            public void setExpiration(Integer expiration) {
                this.expiration = expiration;
            }

            public String getEndPoint() {
                return endPoint;
            }

            public void setEndPoint(String endPoint) {
                this.endPoint = endPoint;
            }

            public String getBucket() {
                return bucket;
            }

            public void setBucket(String bucket) {
                this.bucket = bucket;
            }

            public String getSessionToken() {
                return sessionToken;
            }

            public void setSessionToken(String sessionToken) {
                this.sessionToken = sessionToken;
            }

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public void setAccessKeyId(String accessKeyId) {
                this.accessKeyId = accessKeyId;
            }

            public String getSecretAccessKey() {
                return secretAccessKey;
            }

            public void setSecretAccessKey(String secretAccessKey) {
                this.secretAccessKey = secretAccessKey;
            }
        }
    }
}
