package com.tallalin.sendit;

import com.tallalin.gateway.adapter.model.MessageDetails;

/**
 * Receives one message's details loaded by MessagesService.
 */
public interface MessageDetailHandler {
    void onMessageDetailHandler(MessageDetails messageDetails);
}
