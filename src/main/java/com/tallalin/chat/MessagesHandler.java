/*
 * Callback that hands one MessagesModel to its implementer.
 */
package com.tallalin.chat;

import com.tallalin.chat.models.MessagesModel;

public interface MessagesHandler {
    void onItemClick(MessagesModel messagesModel);
}
