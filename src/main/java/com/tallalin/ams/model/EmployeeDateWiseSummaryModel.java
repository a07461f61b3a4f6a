/*
 * Gson shape of one employee's attendance for a date. Its data holds the status, the shift with a
 * type name nested two levels down, and worked time as separate hours and minutes. It also holds
 * check-in and check-out strings and a list of time logs, each with a type, source and location.
 * Nothing is parsed or computed here, and any key missing from the reply leaves its field null.
 */
package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeDateWiseSummaryModel {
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
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("timeLogs")
        @Expose
        private List<TimeLog> timeLogs;
        @SerializedName("shift")
        @Expose
        private Shift shift;
        /**
         * These are boxed Integers, so a missing value is null rather than 0, and unboxing one
         * without a check throws.
         */
        @SerializedName("hoursWorked")
        @Expose
        private Integer hoursWorked;
        @SerializedName("minsWorked")
        @Expose
        private Integer minsWorked;
        @SerializedName("checkIn")
        @Expose
        private String checkIn;
        @SerializedName("checkOut")
        @Expose
        private String checkOut;

        public String getStatus() {
            return status;
        }

        public List<TimeLog> getTimeLogs() {
            return timeLogs;
        }

        public Shift getShift() {
            return shift;
        }

        public Integer getHoursWorked() {
            return hoursWorked;
        }

        public Integer getMinsWorked() {
            return minsWorked;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }
    }

    /**
     * The name is reached through getShift().getShiftType().getName(), and each level can be null.
     */
    public static class Shift {
        @SerializedName("shiftType")
        @Expose
        private ShiftType shiftType;

        public ShiftType getShiftType() {
            return shiftType;
        }
    }

    public static class ShiftType {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Time and type stay strings exactly as sent; no time or type parsing happens here.
     */
    public static class TimeLog {
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("source")
        @Expose
        private String source;
        @SerializedName("location")
        @Expose
        private Location location;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getSource() {
            return source;
        }

        public Location getLocation() {
            return location;
        }
    }

    /**
     * coordinates is a bare list of floats, kept in whatever order the server sends.
     */
    public static class Location {
        @SerializedName("coordinates")
        @Expose
        private List<Float> coordinates;

        public List<Float> getCoordinates() {
            return coordinates;
        }
    }
}
