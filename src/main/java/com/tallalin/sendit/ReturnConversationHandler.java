package com.tallalin.sendit;

/**
 * Receives the id of the conversation that sendit ChatService found or created.
 */
public interface ReturnConversationHandler {
    void onItemReturnConv(String conversationId);
}
