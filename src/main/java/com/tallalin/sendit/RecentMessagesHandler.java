package com.tallalin.sendit;

import com.tallalin.sendit.model.RecentMessagesModel;

/**
 * Receives the recent messages loaded by RecentMessagesService.
 */
public interface RecentMessagesHandler {
    void onItemClick(RecentMessagesModel recentMessagesModel);
}
