/*
 * Maps a single-student response: a success flag and Data with id, code, phone, a Role holding
 * only an id, a Profile with a first name and dob value, and a Course with a name. Gson sets the
 * private fields by reflection. Each nested getter returns null when its object is absent, so
 * chained calls need a null check at each step.
 */
package com.tallalin.batchmate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleStudentDataModel {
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
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("role")
        @Expose
        private Role role;
        @SerializedName("profile")
        @Expose
        private Profile profile;
        @SerializedName("course")
        @Expose
        private Course course;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getPhone() {
            return phone;
        }

        public Role getRole() {
            return role;
        }

        public Profile getProfile() {
            return profile;
        }

        public Course getCourse() {
            return course;
        }
    }

    /**
     * Carries only the role id; other keys under role are skipped.
     */
    public static class Role {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class Profile {
        @SerializedName("firstName")
        @Expose
        private String firstName;
        /**
         * Typed as Object, so Gson stores a JSON string as String, a number as Double and an
         * object as a map; the declared type gives no guarantee of format.
         */
        @SerializedName("dob")
        @Expose
        private Object dob;

        public String getFirstName() {
            return firstName;
        }

        public Object getDob() {
            return dob;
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
}
