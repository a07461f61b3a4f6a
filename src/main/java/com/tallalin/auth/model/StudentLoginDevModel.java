/*
 * Maps a student login response in the same shape as the employee login: a success flag, a
 * message, and Data with an email and a list of roles. Each Role carries an id, key, code,
 * permission strings, an untyped student value, the organization with its navs and items, and the
 * profile with a Pic. Gson fills everything by reflection and the getters only return it, so
 * nothing here validates or converts values.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentLoginDevModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("roles")
        @Expose
        private List<Role> roles;

        public String getEmail() {
            return email;
        }

        public List<Role> getRoles() {
            return roles;
        }
    }

    public static class Role {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("key")
        @Expose
        private String key;
        /**
         * The employee login Role has no code field, but this one does.
         */
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("permissions")
        @Expose
        private List<String> permissions;
        /**
         * Declared as Object, so Gson turns a JSON object here into a map of keys to values rather
         * than a typed class. Numbers inside it become Double and a JSON null stays null, so cast
         * only after an instanceof check.
         */
        @SerializedName("student")
        @Expose
        private Object student;
        @SerializedName("organization")
        @Expose
        private Organization organization;
        @SerializedName("profile")
        @Expose
        private Profile profile;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCode() {
            return code;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public Object getStudent() {
            return student;
        }

        public Organization getOrganization() {
            return organization;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Organization {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * Two levels of lists, navs and then each nav's items. Either list is null when its key is
         * missing and empty when its array is empty.
         */
        @SerializedName("navs")
        @Expose
        private List<Nav> navs;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<Nav> getNavs() {
            return navs;
        }
    }

    /**
     * Separate from MyEmployeeProfile.Profile and the other Profile classes, though the keys
     * match, so values cannot be assigned across them.
     */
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

    public static class Pic {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Nav {
        @SerializedName("items")
        @Expose
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * Adds a url field on top of the permissions, code and title that the employee login Item also
     * carries.
     */
    public static class Item {
        @SerializedName("permissions")
        @Expose
        private List<String> permissions;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("title")
        @Expose
        private String title;

        public List<String> getPermissions() {
            return permissions;
        }

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
