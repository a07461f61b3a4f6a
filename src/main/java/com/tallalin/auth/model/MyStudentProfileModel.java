/*
 * Maps a student profile response with no success flag. The root holds only Data, which has code,
 * phone, a Course with a name, and a Profile with the dob value.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyStudentProfileModel {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("course")
        @Expose
        private Course course;
        @SerializedName("profile")
        @Expose
        private Profile profile;

        public String getCode() {
            return code;
        }

        public String getPhone() {
            return phone;
        }

        public Course getCourse() {
            return course;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Course {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Profile {
        /**
         * Typed as Object, so Gson builds whatever the JSON holds: a String for a string, a Double
         * for a number, a map for an object, or null. Callers must check the type before casting.
         */
        @SerializedName("dob")
        @Expose
        private Object dob;

        public Object getDob() {
            return dob;
        }
    }
}
