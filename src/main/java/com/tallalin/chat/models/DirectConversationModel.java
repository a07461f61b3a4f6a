/*
 * Parses a reply with a success flag and Data holding an id and a LastMessage, which in turn wraps
 * a Conversation with its own id. Two ids are therefore available: getData().getId() and
 * getData().getLastMessage().getConversation().getId(). This class does not check that they match.
 */
package com.tallalin.chat.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirectConversationModel {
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
        @SerializedName("lastMessage")
        @Expose
        private LastMessage lastMessage;

        public String getId() {
            return id;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }
    }

    public static class LastMessage {
        @SerializedName("conversation")
        @Expose
        private Conversation conversation;

        public Conversation getConversation() {
            return conversation;
        }
    }

    /**
     * A different type from CreateMessageModel.Conversation, even though both read only id.
     */
    public static class Conversation {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
