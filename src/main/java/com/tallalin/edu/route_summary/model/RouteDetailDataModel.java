/*
 * Gson mapping of a route detail reply: an isSuccess flag and items, each with a route name,
 * capacity, booked count, in-charge name, contact and vehicle number.
 */
package com.tallalin.edu.route_summary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDetailDataModel {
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
        @SerializedName("routename")
        @Expose
        private String routename;
        /**
         * Capacity arrives as text while booked is an Integer, so free seats need a parse first.
         * For example, Integer.parseInt("40") - 12 gives 28.
         */
        @SerializedName("capacity")
        @Expose
        private String capacity;
        /**
         * Null when the key is missing, and unboxing it to int then throws.
         */
        @SerializedName("booked")
        @Expose
        private Integer booked;
        @SerializedName("inchargename")
        @Expose
        private String inchargename;
        @SerializedName("contact")
        @Expose
        private String contact;
        @SerializedName("vehicleno")
        @Expose
        private String vehicleno;

        public String getRoutename() {
            return routename;
        }

        public String getCapacity() {
            return capacity;
        }

        public Integer getBooked() {
            return booked;
        }

        public String getInchargename() {
            return inchargename;
        }

        public String getContact() {
            return contact;
        }

        public String getVehicleno() {
            return vehicleno;
        }
    }
}
