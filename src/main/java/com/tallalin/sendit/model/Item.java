/*
 * Gson mapping of an object with a from object holding only an id; missing keys leave fields null.
 */
package com.tallalin.sendit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("from")
    @Expose
    private From from;

    public From getFrom() {
        return from;
    }

    public static class From {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
