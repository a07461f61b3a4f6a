/*
 * Maps a record straight at the root, with no success flag or data wrapper: a roll number, the
 * user, an id card, a batch, a bus pass and a stop. Batch leads to Course and then College, and
 * Spot leads to Route, which holds a Driver and a Vehicle. The User type is reused in three places
 * (the root, IdCard and Driver), so its four fields describe whichever person sits at that spot in
 * the JSON. Gson fills every field, and the getters only read them.
 */
package com.tallalin.edu.idcard_buspass.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdCardDevModel {
    @SerializedName("rollNo")
    @Expose
    private String rollNo;
    /**
     * This is the same User class as IdCard.user and Driver.user, so a change to User changes how
     * all three are parsed.
     */
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("idCard")
    @Expose
    private IdCard idCard;
    @SerializedName("batch")
    @Expose
    private Batch batch;
    @SerializedName("busPass")
    @Expose
    private BusPass busPass;
    @SerializedName("spot")
    @Expose
    private Spot spot;

    public String getRollNo() {
        return rollNo;
    }

    public User getUser() {
        return user;
    }

    public IdCard getIdCard() {
        return idCard;
    }

    public Batch getBatch() {
        return batch;
    }

    public BusPass getBusPass() {
        return busPass;
    }

    public Spot getSpot() {
        return spot;
    }

    /**
     * Every field is a plain string, and Gson keeps missing keys as null. Code built on it must
     * handle a null name, mobile, imageBoxUrl or fatherName.
     */
    public static class User {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("imageBoxUrl")
        @Expose
        private String imageBoxUrl;
        @SerializedName("fatherName")
        @Expose
        private String fatherName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImageBoxUrl() {
            return imageBoxUrl;
        }

        public String getFatherName() {
            return fatherName;
        }
    }

    public static class IdCard {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("user")
        @Expose
        private User user;

        public String getStatus() {
            return status;
        }

        public User getUser() {
            return user;
        }
    }

    public static class Batch {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("course")
        @Expose
        private Course course;

        public String getName() {
            return name;
        }

        public Course getCourse() {
            return course;
        }
    }

    public static class Course {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("college")
        @Expose
        private College college;

        public String getName() {
            return name;
        }

        public College getCollege() {
            return college;
        }
    }

    public static class College {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The field types are mixed: id is a boxed Integer, while expiryDate and value are strings
     * kept as sent.
     */
    public static class BusPass {
        /**
         * An Integer, so Gson needs a whole-number JSON value. For example, 42 parses, while 42.5
         * or a non-numeric string fails the whole parse with an exception; a missing key leaves
         * null.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * A string, not a parsed date, so any comparison with today's date must first parse it
         * using the format the JSON uses.
         */
        @SerializedName("expiryDate")
        @Expose
        private String expiryDate;
        @SerializedName("value")
        @Expose
        private String value;

        public Integer getId() {
            return id;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Spot {
        @SerializedName("stopName")
        @Expose
        private String stopName;
        /**
         * Kept as a string; this class does not parse it into a time.
         */
        @SerializedName("startTime")
        @Expose
        private String startTime;
        /**
         * Route reaches the driver's person data through getRoute().getDriver().getUser(), and
         * each step can be null.
         */
        @SerializedName("route")
        @Expose
        private Route route;

        public String getStopName() {
            return stopName;
        }

        public String getStartTime() {
            return startTime;
        }

        public Route getRoute() {
            return route;
        }
    }

    public static class Route {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("driver")
        @Expose
        private Driver driver;
        @SerializedName("vehicle")
        @Expose
        private Vehicle vehicle;

        public String getName() {
            return name;
        }

        public Driver getDriver() {
            return driver;
        }

        public Vehicle getVehicle() {
            return vehicle;
        }
    }

    public static class Driver {
        @SerializedName("user")
        @Expose
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class Vehicle {
        @SerializedName("vehicleNo")
        @Expose
        private String vehicleNo;

        public String getVehicleNo() {
            return vehicleNo;
        }
    }
}
