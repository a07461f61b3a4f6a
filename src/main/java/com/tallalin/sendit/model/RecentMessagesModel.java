/*
 * Gson mapping of recent messages. Each item has the sender (role id and first name), the
 * conversation id, and a body that may hold HTML; RecentMessagesAdapter turns that body into plain
 * text. The nested types share names with those in ConversationsModel but are separate classes, so
 * values of one can't be passed where the other is expected.
 */
package com.tallalin.sendit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentMessagesModel {
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("from")
        @Expose
        private From from;
        @SerializedName("conversation")
        @Expose
        private Conversation conversation;
        /**
         * Raw body text; when it is null the adapter leaves the row's body view as it was.
         */
        @SerializedName("body")
        @Expose
        private String body;

        public From getFrom() {
            return from;
        }

        public Conversation getConversation() {
            return conversation;
        }

        public String getBody() {
            return body;
        }
    }

    public static class From {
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

        public String getFirstName() {
            return firstName;
        }
    }

    public static class Conversation {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
