package com.tallalin.notification;

/**
 * Types of notification
 *
 *
 */
public interface NotificationType {
    /**
     * Type string for conversation notifications, shared as an interface constant.
     */
    String CHAT = "conversation";
}
