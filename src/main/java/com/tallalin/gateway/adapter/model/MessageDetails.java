/*
 * Gson mapping of one message's details, as passed to MessageDetailHandler: an isSuccess flag and
 * a data object with subject, body and date.
 */
package com.tallalin.gateway.adapter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetails {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("body")
        @Expose
        private String body;
        /**
         * The date stays as the server's string; no parsing or time zone handling happens here.
         */
        @SerializedName("date")
        @Expose
        private String date;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getDate() {
            return date;
        }
    }
}
