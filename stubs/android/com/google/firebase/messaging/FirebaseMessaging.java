// Stand-in for Firebase's FirebaseMessaging: the real one is a client of Google Play services and Google's servers, which Robolectric lacks.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of subscribed topics in preferences of its own, under "topics".
 */
public class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public Task<Void> subscribeToTopic(String topic) {
        return updateTopics(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return updateTopics(topic, false);
    }

    private Task<Void> updateTopics(String topic, boolean subscribe) {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet("topics", topics).apply();
        return new Task<>(null);
    }
}
