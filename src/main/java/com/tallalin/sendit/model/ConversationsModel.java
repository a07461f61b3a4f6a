/*
 * Gson mapping of a conversation list: a success flag and items, each with an id and a subject
 * actor. ConversationsListAdapter reads the actor's role id, profile first name and picture URL
 * through chained getters. Only keys named in @SerializedName are read. Any object missing along a
 * chain comes back null, so a chain such as getSubject().getProfile().getPic() yields null at the
 * first absent level.
 */
package com.tallalin.sendit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationsModel {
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

    /**
     * One conversation; its id is what a tapped row reports as the conversation id.
     */
    public static class Item {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("subject")
        @Expose
        private Actor subject;

        public String getId() {
            return id;
        }

        public Actor getSubject() {
            return subject;
        }
    }

    public static class Actor {
        @SerializedName("role")
        @Expose
        private Role role;
        @SerializedName("profile")
        @Expose
        private Profile profile;

        public Role getRole() {
            return role;
        }

        public Profile getProfile() {
            return profile;
        }
    }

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
     * Picture holder; a null url makes the adapter load the default user image instead.
     */
    public static class Pic {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
