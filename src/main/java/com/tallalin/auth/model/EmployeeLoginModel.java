/*
 * Maps an employee login response: a success flag, a message, and a Data object with the email and
 * a list of roles. Each Role bundles its id, key, permission strings, the employee record, the
 * organization and the person's profile, so one login can yield several such bundles. The
 * organization in turn lists navs, and each nav lists items with a title, a code and their own
 * permission strings. All fields are set by Gson reflection and exposed through getters only.
 * Lists are null, not empty, when their key is missing.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeLoginModel {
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
        /**
         * Holds one entry per element of the JSON roles array: an empty array gives an empty list,
         * and a missing key gives null.
         */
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

    /**
     * Any field may be null on its own, because Gson fills only the keys present in the JSON
     * object for that array element.
     */
    public static class Role {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("key")
        @Expose
        private String key;
        /**
         * These are plain strings as sent, and nothing in this class compares them with the item
         * permissions further down.
         */
        @SerializedName("permissions")
        @Expose
        private List<String> permissions;
        @SerializedName("employee")
        @Expose
        private Employee employee;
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

        public List<String> getPermissions() {
            return permissions;
        }

        public Employee getEmployee() {
            return employee;
        }

        public Organization getOrganization() {
            return organization;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    /**
     * Employee, Designation, Organization, Profile, Pic, Nav and Item are nested here and are
     * different types from the same-named classes in StudentLoginDevModel and the other models.
     */
    public static class Employee {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("designation")
        @Expose
        private Designation designation;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public Designation getDesignation() {
            return designation;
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

    public static class Organization {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * A list of nav groups, each holding its own list of items, so reading every item takes
         * two nested loops with a null check on each list.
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
     * Unlike the student login's Item, this one has no url field, so a url key in the JSON is
     * skipped during parsing.
     */
    public static class Item {
        @SerializedName("permissions")
        @Expose
        private List<String> permissions;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("code")
        @Expose
        private String code;

        public List<String> getPermissions() {
            return permissions;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }
    }
}
