/*
 * Callback that hands a chat thread id to its implementer.
 */
package com.tallalin.chat;

public interface ChatRefresh {
    void onItemClick(String threadID);
}
