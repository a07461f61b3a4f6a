/*
 * Holds a Gson-parsed response with a success flag and a list of per-day entries. Each entry
 * carries a status string, a date string, and check-in and check-out strings. Nothing here
 * converts those strings; they stay exactly as the JSON sent them.
 */
package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthlyLeavesStatusModel {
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
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("ofDate")
        @Expose
        private String ofDate;
        @SerializedName("checkIn")
        @Expose
        private String checkIn;
        @SerializedName("checkOut")
        @Expose
        private String checkOut;

        public String getStatus() {
            return status;
        }

        public String getOfDate() {
            return ofDate;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }
    }
}
