/*
 * Holds a list of messages with a success flag. Each Item has id, subject, body, a sender made of
 * a Role id and a first name, and a list of attachments with MIME type, url and file name. Gson
 * fills all mapped fields by reflection, while the Bitmap on each attachment sits outside that
 * mapping.
 */
package com.tallalin.chat.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesModel {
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

    public static class Item {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("subject")
        @Expose
        private String subject;
        /**
         * The sender is split into Role and Profile objects. The name is read as
         * getFrom().getProfile().getFirstName(), with a null check at each step.
         */
        @SerializedName("from")
        @Expose
        private From from;
        @SerializedName("body")
        @Expose
        private String body;
        /**
         * Null when the key is missing and empty when the array is empty; check both before
         * iterating.
         */
        @SerializedName("attachments")
        @Expose
        private List<Attachment> attachments;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public From getFrom() {
            return from;
        }

        public String getBody() {
            return body;
        }

        public List<Attachment> getAttachments() {
            return attachments;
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

    public static class Attachment {
        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("filename")
        @Expose
        private String filename;
        /**
         * Transient, so Gson neither reads it from JSON nor writes it back. It is null after
         * parsing, and this class has no setter for it.
         */
        private transient Bitmap bitmap;

        public String getMimeType() {
            return mimeType;
        }

        public String getUrl() {
            return url;
        }

        public String getFilename() {
            return filename;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
