package com.tallalin.sendit;

import com.tallalin.chat.models.MessagesModel;

/**
 * Receives the announcement list that sendit ChatService loads for the "notification" key.
 */
public interface AllNotificationsHandler {
    void onItemClick(MessagesModel messagesModel);
}
