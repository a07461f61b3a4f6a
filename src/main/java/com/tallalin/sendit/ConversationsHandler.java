package com.tallalin.sendit;

import com.tallalin.sendit.model.ConversationsModel;

/**
 * Receives the conversation list loaded by ConversationService.
 */
public interface ConversationsHandler {
    void onItemClick(ConversationsModel conversationsModel);
}
