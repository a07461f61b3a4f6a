/*
 * Gson mapping of a stop list reply. Each item has a stop name, a start time kept as text and a
 * nested fee object.
 */
package com.tallalin.edu.route_summary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotDetailDataModel {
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
        @SerializedName("stopName")
        @Expose
        private String stopName;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        /**
         * The fee is its own object, so the amount is read as getFee().getAmount(). Both the fee
         * and its Integer amount are null when missing.
         */
        @SerializedName("fee")
        @Expose
        private Fee fee;

        public String getStopName() {
            return stopName;
        }

        public String getStartTime() {
            return startTime;
        }

        public Fee getFee() {
            return fee;
        }
    }

    public static class Fee {
        @SerializedName("amount")
        @Expose
        private Integer amount;

        public Integer getAmount() {
            return amount;
        }
    }
}
