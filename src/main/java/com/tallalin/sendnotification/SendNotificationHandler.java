/*
 * Callback for a finished notification send, which receives the parsed server response.
 */
package com.tallalin.sendnotification;

import com.tallalin.sendnotification.model.SendNotificationModel;

public interface SendNotificationHandler {
    void onSendNotificationHandler(SendNotificationModel apiResponseModel);
}
