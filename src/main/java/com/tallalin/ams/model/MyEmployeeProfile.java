/*
 * Maps a profile response onto nested read-only objects. The root holds a success flag and a Data
 * object. Data holds code, email, phone and three sub-objects, and Profile holds the name parts
 * plus a Pic with one url. Gson fills the private fields by reflection, so there are no
 * constructors or setters and the getters only return what was parsed. Any link in a chain such as
 * getData().getProfile().getPic() is null when its key is missing, and the next call in that chain
 * then throws.
 */
package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyEmployeeProfile {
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

    /**
     * The nested Profile, Designation and Department are separate types from same-named classes in
     * other model files, so one cannot be passed where another is expected.
     */
    public static class Data {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("profile")
        @Expose
        private Profile profile;
        @SerializedName("designation")
        @Expose
        private Designation designation;
        @SerializedName("department")
        @Expose
        private Department department;

        public String getCode() {
            return code;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public Profile getProfile() {
            return profile;
        }

        public Designation getDesignation() {
            return designation;
        }

        public Department getDepartment() {
            return department;
        }
    }

    public static class Profile {
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("pic")
        @Expose
        private Pic pic;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public Pic getPic() {
            return pic;
        }
    }

    /**
     * Only the url key is read; Gson ignores any other keys inside pic.
     */
    public static class Pic {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Designation {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Department {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
