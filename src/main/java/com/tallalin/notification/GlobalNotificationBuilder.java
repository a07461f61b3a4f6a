/*
 * Holds one NotificationCompat.Builder in a static field so code anywhere in the process can store
 * it and fetch it back later. The getter returns null until the setter has been called.
 */
package com.tallalin.notification;

import androidx.core.app.NotificationCompat;

/**
 * Global Notification builder
 *
 *
 */
public final class GlobalNotificationBuilder {

    private static NotificationCompat.Builder sGlobalNotificationCompatBuilder;

    private GlobalNotificationBuilder() {
    }

    public static void setNotificationCompatBuilderInstance(NotificationCompat.Builder notificationCompatBuilder) {
        sGlobalNotificationCompatBuilder = notificationCompatBuilder;
    }

    public static NotificationCompat.Builder getNotificationCompatBuilderInstance() {
        return sGlobalNotificationCompatBuilder;
    }
}
