/*
 * Gson mapping of a leave status reply. Each item carries its status, date, days and reason as
 * text, plus a leave type that holds only a name.
 */
package com.tallalin.leavestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveStatusModel {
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
        @SerializedName("date")
        @Expose
        private String date;
        /**
         * Days are text here while LeaveBalanceDevModel keeps them as Double, so arithmetic needs
         * a parse, e.g. Double.parseDouble("1.5").
         */
        @SerializedName("days")
        @Expose
        private String days;
        @SerializedName("reason")
        @Expose
        private String reason;
        @SerializedName("leaveType")
        @Expose
        private LeaveType leaveType;

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getDays() {
            return days;
        }

        public String getReason() {
            return reason;
        }

        public LeaveType getLeaveType() {
            return leaveType;
        }
    }

    /**
     * A separate type from LeaveBalanceDevModel.LeaveType with only the name, so the two are not
     * interchangeable.
     */
    public static class LeaveType {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
