/*
 * Gson mapping of a response whose data object carries only an id; fields stay null when the JSON
 * lacks those keys.
 */
package com.tallalin.sendit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllNotificationsModel {
    @SerializedName("data")
    @Expose
    private Data data;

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
