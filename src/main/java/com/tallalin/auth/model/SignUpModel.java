/*
 * Holds a reply with a nullable success flag and a Data object carrying only an id string; Gson
 * drops every other key during parsing.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpModel {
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
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
