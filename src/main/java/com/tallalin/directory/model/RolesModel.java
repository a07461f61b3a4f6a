/*
 * Parses a success flag and a list of items whose single employee value is an untyped Object.
 */
package com.tallalin.directory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RolesModel {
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
        /**
         * Gson turns a JSON object here into a map and numbers into Double, so cast only after
         * checking the type.
         */
        @SerializedName("employee")
        @Expose
        private Object employee;

        public Object getEmployee() {
            return employee;
        }
    }
}
