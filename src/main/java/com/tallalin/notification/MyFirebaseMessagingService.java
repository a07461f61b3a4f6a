/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived parses the
 * JSON string under "meta" and picks a case from entity.type or conversationId. It builds an
 * Intent for the screen that case opens and passes it to one of three builder methods. Each
 * builder wraps the Intent in a PendingIntent, creates the "gku" channel on Android O and later,
 * and posts with id 0, so a new notification replaces the last one this service showed. Chat
 * messages are also posted on the default EventBus as a MessageEvent.
 */
package com.tallalin.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.callario.activities.ChatActivity;
import com.callario.activities.NotificationActivity;
import com.callario.ui.activites.LeaveStatusActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push notification using firebase service
 *
 *
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    private NotificationManagerCompat mNotificationManagerCompat;

    /**
     * A JSONException from bad meta JSON or a missing required key ends handling of this message
     * with only a stack trace, so nothing is shown and no event is posted.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String,String> data = message.getData();
        // Wraps the payload's string map so "meta" can be read; meta is itself a JSON string and
        // is parsed again below.
        JSONObject jsonObject = new JSONObject(data);

        try {
            String meta = jsonObject.getString("meta");
            Log.e(TAG, "  meta  " + meta);
            JSONObject jsonObjectMeta = new JSONObject(meta);
            // Messages with neither key are ignored. If entity has a type, a conversationId alone
            // never leads to a chat notification; if entity is absent or has no type, the
            // conversationId branch below runs.
            if(jsonObjectMeta.has("entity") || jsonObjectMeta.has("conversationId")){
                JSONObject entityObject = jsonObjectMeta.optJSONObject("entity");
                if(entityObject != null && entityObject.has("type")) {
                    String entityType = entityObject.getString("type");
                    // The stored user id is compared with the sender's role id only in the
                    // organization case below.
                    String userId= SharedPrefHelper.getString(MyFirebaseMessagingService.this,"userId","");
                    // In this branch from.role.id, from.profile.firstName, body, subject and title
                    // are all required, so a missing one throws before any notification is built.
                    JSONObject from=jsonObjectMeta.getJSONObject("from");
                    JSONObject role=from.getJSONObject("role");
                    String id=role.getString("id");
                    JSONObject profile=from.getJSONObject("profile");
                    String firstName=profile.getString("firstName");
                    String body=jsonObjectMeta.getString("body");
                    String subject=jsonObjectMeta.getString("subject");
                    String title=jsonObjectMeta.getString("title");
                    // Entity types other than leave, task and organization reach neither inner
                    // branch and show nothing.
                    if(!entityType.equals("organization")) {

                        if(entityType.equals("leave")){
                            Intent intent = new Intent(MyFirebaseMessagingService.this, LeaveStatusActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("role_Id", id);
                            // Leave and task screens get an empty conversationId extra, unlike the
                            // announcement and chat cases.
                            intent.putExtra("conversationId","");
                            intent.putExtra("firstName", firstName);
                            leaveNotification(subject, title, body, intent, firstName);
                        }else if(entityType.equals("task")){
                            Intent intent = new Intent(MyFirebaseMessagingService.this, QucikLinksUiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("role_Id", id);
                            intent.putExtra("task", "home.tasks");
                            intent.putExtra("conversationId","");
                            intent.putExtra("firstName", firstName);
                            leaveNotification(subject, title, body, intent, firstName);
                        }
                    }else {
                        // Organization entities must also carry conversationId, which is read only
                        // in this case.
                        String conversationId = jsonObjectMeta.getString("conversationId");
                        // The sender of an announcement does not get notified of it
                        if (id.equals(userId)) {
                            // Example: sender role id "r1" and stored userId "r1" give only this
                            // log line and no notification.
                            Log.e("roleId", "....YOU ARE ADMIN........");
                        } else {
                            Log.e("roleId", "...RECEIVED NOTIFICATION........");

                            Intent intent = new Intent (MyFirebaseMessagingService.this, NotificationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("role_Id", id);
                            intent.putExtra("conversationId", conversationId);
                            intent.putExtra("firstName", firstName);
                            intent.putExtra("type","announcement");
                            announcementNotification(subject, title, body, intent, firstName);
                        }
                    }
                }
                else if(jsonObjectMeta.has("conversationId")) {
                    // Chat branch: conversationId, from.role.id, from.profile.firstName and body
                    // are required here.
                    String conversationId = jsonObjectMeta.getString("conversationId");

                    JSONObject from=jsonObjectMeta.getJSONObject("from");
                    JSONObject role=from.getJSONObject("role");
                    String id=role.getString("id");
                    JSONObject profile=from.getJSONObject("profile");
                    String firstName=profile.getString("firstName");
                    // url stays empty when the profile has no pic, or when pic has no url.
                    String url = "";
                    if(profile.has("pic")) {
                        JSONObject pic = profile.getJSONObject("pic");
                        if (pic.has("url")) {
                            url = pic.getString("url");
                        }
                    }
                    String body=jsonObjectMeta.getString("body");
                    // Unlike the entity branch, subject and title are optional here and default to
                    // empty strings.
                    String subject="";
                    if(jsonObjectMeta.has("subject")){
                        subject= jsonObjectMeta.getString("subject");
                    }
                    String title="";
                    if(jsonObjectMeta.has("title")){
                        title= jsonObjectMeta.getString("title");
                    }


                    // The conversationId travels in the event's message slot with type
                    // "notification", and it is posted before the notification is built.
                    EventBus.getDefault().post(new MessageEvent(conversationId, "notification"));
                    Log.e(TAG, "  start intent notification  ");

                    // ChatActivity receives type "chat" and the sender's picture url alongside the
                    // role id and conversation id.
                    Intent intent = new Intent(MyFirebaseMessagingService.this, ChatActivity.class);
                    intent.putExtra("role_Id",id);
                    intent.putExtra("conversationId",conversationId);
                    intent.putExtra("type","chat");
                    intent.putExtra("firstName",firstName);
                    intent.putExtra("url",url);
                    newNotification(subject,title,body,intent,firstName);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Both the collapsed and the expanded title read "New message from " plus the sender's first
     * name. The expanded text shows body as given, while the collapsed line renders it as HTML.
     */
    private void newNotification(String subject,String title,String body ,Intent intent,String name) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(body)
                .setBigContentTitle("New message from "+name);

        // Request code 0 with FLAG_ONE_SHOT, so the PendingIntent can be sent only once.
        // FLAG_UPDATE_CURRENT puts this message's extras into a PendingIntent still pending from
        // an earlier notification.
        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The default notification sound is set on the builder, so it is used on versions where
        // the builder's sound applies.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "gku")
                .setStyle(bigTextStyle)
                .setContentTitle("New message from "+name)
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);
        // From Lollipop on, the small icon is gku_trans tinted with colorPrimary; older versions
        // use appicongku.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.gku_trans);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mBuilder.setSmallIcon(R.drawable.appicongku);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder targets channel "gku", which must exist on O and later for the notification
        // to appear. Creating it again with the same id leaves the existing channel in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("gku", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // All three builders post under the fixed id 0, so a chat, announcement, leave or task
        // notification replaces whichever one is showing.
        notificationManager.notify(0, mBuilder.build());
    }

    /**
     * The collapsed title is "New Announcement from " plus the name. The expanded view uses
     * subject as its title and the name as its summary line.
     */
    private void announcementNotification(String subject,String title,String body ,Intent intent,String name) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(body)
                .setBigContentTitle(subject)
                .setSummaryText(name);

        // Same request code and flags as the chat case. PendingIntent matching ignores extras, so
        // a still-pending one for NotificationActivity takes this message's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "gku")
                .setStyle(bigTextStyle)
                .setContentTitle("New Announcement from " +name)
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.gku_trans);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mBuilder.setSmallIcon(R.drawable.appicongku);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("gku", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(0, mBuilder.build());
    }

    /**
     * Serves both leave and task messages. Subject is the title in both the collapsed and the
     * expanded view, and the name is the summary line.
     */
    private void leaveNotification(String subject,String title,String body ,Intent intent,String name) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(body)
                .setBigContentTitle(subject)
                .setSummaryText(name);

        // Leave and task Intents name different activities, so they resolve to separate
        // PendingIntents even though both use request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "gku")
                .setStyle(bigTextStyle)
                .setContentTitle(subject)
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.gku_trans);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mBuilder.setSmallIcon(R.drawable.appicongku);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("gku", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // This replaces any notification this service has shown under id 0, including a pending
        // chat or announcement.
        notificationManager.notify(0, mBuilder.build());
    }
}
