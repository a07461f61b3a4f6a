/*
 * Holds a reply whose Data wraps a Conversation with an id, reached at
 * getData().getConversation().getId(). There is no success flag, and a null link makes the next
 * call in that chain throw NullPointerException.
 */
package com.tallalin.chat.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateMessageModel {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("conversation")
        @Expose
        private Conversation conversation;

        public Conversation getConversation() {
            return conversation;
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
