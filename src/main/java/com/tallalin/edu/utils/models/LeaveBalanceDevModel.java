/*
 * Gson mapping of a leave balance reply: each item pairs a leave type with days and daysAvailed
 * values. Both are Double, so half days such as 0.5 fit. Item and LeaveType both implement
 * Serializable, because serializing an Item also serializes the LeaveType it holds.
 */
package com.tallalin.edu.utils.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaveBalanceDevModel {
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

    public static class Item implements Serializable {
        @SerializedName("leaveType")
        @Expose
        private LeaveType leaveType;
        @SerializedName("days")
        @Expose
        private Double days;
        @SerializedName("daysAvailed")
        @Expose
        private Double daysAvailed;
        private String selection;

        public LeaveType getLeaveType() {
            return leaveType;
        }

        public Double getDays() {
            return days;
        }

        public Double getDaysAvailed() {
            return daysAvailed;
        }

        public String getSelection() {
            return selection;
        }

        public void setSelection(String selection) {
            this.selection = selection;
        }
    }

    public static class LeaveType implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("unitsPerDay")
        @Expose
        private Integer unitsPerDay;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getUnitsPerDay() {
            return unitsPerDay;
        }
    }
}
