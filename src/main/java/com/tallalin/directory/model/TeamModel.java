/*
 * Holds a list of team entries with id, code, a Designation name, and a Profile with a first name
 * and a Pic url. The outer wrapper has no success flag.
 */
package com.tallalin.directory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeamModel {
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * Serializable, as are Designation, Profile and Pic, because Java serialization walks every
     * non-transient field and fails with NotSerializableException on any field type that does not
     * implement it. New fields must keep that true.
     */
    public static class Item implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("designation")
        @Expose
        private Designation designation;
        @SerializedName("profile")
        @Expose
        private Profile profile;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public Designation getDesignation() {
            return designation;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Designation implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Profile implements Serializable {
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("pic")
        @Expose
        private Pic pic;

        public String getFirstName() {
            return firstName;
        }

        public Pic getPic() {
            return pic;
        }
    }

    /**
     * Holds only the url string, which Gson copies as sent without checking its format.
     */
    public static class Pic implements Serializable {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
