/*
 * Gson mapping of a route search reply: an isSuccess flag and a list of id and name pairs.
 */
package com.tallalin.edu.route_summary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteSearchModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter in this file. It replaces the parsed name on this Item object, so any
         * list holding the same Item sees the new name.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
