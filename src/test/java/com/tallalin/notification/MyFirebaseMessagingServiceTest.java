/*
 * These tests exercise the push handler. Each one builds a "meta" JSON payload and delivers it as
 * the only data entry of a RemoteMessage to a freshly created MyFirebaseMessagingService. The test
 * then reads the notification posted at id 0. tapped checks which activity the notification's
 * content intent targets, and some tests launch that activity with the saved intent to check where
 * it lands. Payloads are either a stored server message with its conversation id and entity added,
 * or a hand-built template with an entity type, sender, subject, title and body.
 */
package com.tallalin.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.ChatActivity;
import com.callario.activities.NotificationActivity;
import com.callario.ui.activites.LeaveStatusActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.gateway.TasksFragment;
import com.tallalin.leavestatus.LeaveStatusFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public class MyFirebaseMessagingServiceTest extends AppTest {
    @Test
    public void announcementOpensTheAnnouncements() {
        signIn("1002", "arjun123", false);
        // Each test waits for the stored role id before pushing, since the handler reads it.
        waitFor(() -> pref("roleID") != null);
        JsonObject m = server.state.messages.get(0);
        // An entity of type "organization" marks the stored message as an announcement.
        Notification n = push(meta(m, "organization"));
        assertEquals("New Announcement from Meera", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapped(n, NotificationActivity.class);
        // The tap carries the role id and the announcement type that the notifications screen
        // loads with.
        assertEquals("r1", tap.getStringExtra("role_Id"));
        assertEquals("announcement", tap.getStringExtra("type"));
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The screen lists every stored message.
        assertEquals(server.state.messages.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void leaveOpensTheLeaveStatus() {
        signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        // A leave push is titled with its own title field and opens the leave status screen.
        Notification n = push(meta("leave", "r1", "Meera", "Leave approved"));
        assertEquals("Leave approved", n.extras.getString(Notification.EXTRA_TITLE));
        LeaveStatusActivity screen = Robolectric.buildActivity(LeaveStatusActivity.class, tapped(n, LeaveStatusActivity.class)).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.leaveStatusFrame) instanceof LeaveStatusFragment);
    }

    @Test
    public void taskOpensTheApprovals() {
        signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        Notification n = push(meta("task", "r2", "Arjun", "Leave request"));
        assertEquals("Leave request", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapped(n, QucikLinksUiActivity.class);
        // A task push enters the quick-links screen with the same "task" extra that the tasks
        // tests use to open it as a push does.
        assertEquals("home.tasks", tap.getStringExtra("task"));
        QucikLinksUiActivity screen = Robolectric.buildActivity(QucikLinksUiActivity.class, tap).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.quickLinksFrame) instanceof TasksFragment);
    }

    @Test
    public void chatMessageOpensTheChatAndTheOpenChatReloads() {
        signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        // A chat push has an entity with no type; its title names the sender.
        Notification n = push(meta(chat("Hello Arjun"), null));
        assertEquals("New message from Meera", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapped(n, ChatActivity.class);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
        assertEquals("Meera", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A second message in the same conversation, pushed while the chat is open, makes the open
        // list reload to two items.
        push(meta(chat("Are you free?"), null));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void chatsWithoutAnEntityNotifyAndTheLatestOpensItsOwnConversation() {
        signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        JsonObject fromMeera = meta(chat("Hello Arjun"), null);
        // Even with no entity at all, a chat message is still notified.
        fromMeera.remove("entity");
        assertEquals("New message from Meera", push(fromMeera).extras.getString(Notification.EXTRA_TITLE));
        JsonObject fromKabir;
        try {
            // A different sender posts through the server with their own request key.
            fromKabir = meta(send("POST", "/sendIt/messages", "rk-kabir", "{\"to\":[{\"role\":{\"id\":\"r2\"}}],\"body\":\"Hi\"}")
                    .getAsJsonObject("data"), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        fromKabir.remove("entity");
        // The latest notification opens the second sender's conversation, not the first one's.
        Intent tap = tapped(push(fromKabir), ChatActivity.class);
        assertEquals(fromKabir.get("conversationId").getAsString(), tap.getStringExtra("conversationId"));
        assertEquals("Kabir", tap.getStringExtra("firstName"));
    }

    @Test
    public void ownAnnouncementAndIncompletePayloadsShowNothing() {
        signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        // The signed-in account is the sender of stored message 0, so its own announcement must
        // not be notified.
        JsonObject own = meta(server.state.messages.get(0), "organization");
        JsonObject noTitle = meta("task", "r2", "Arjun", "Leave request");
        noTitle.remove("title");
        JsonObject otherType = meta("transport", "r2", "Arjun", "Bus late");
        JsonObject noSender = meta(chat("Hi"), null);
        noSender.remove("from");
        // Each of the four payloads leaves nothing at id 0: the own announcement, one without a
        // title, one of another entity type and a chat without a sender.
        for (JsonObject meta : new JsonObject[]{own, noTitle, otherType, noSender}) assertNull(push(meta));
        // A message with no data at all is also ignored, and the manager ends up holding no
        // notifications.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(Map.of()));
        assertEquals(0, shadowOf(manager()).size());
    }

    /** Delivers the data message as the host does and returns the notification shown, if any. */
    private static Notification push(JsonObject meta) {
        // A new service instance is created for every push, so nothing from an earlier delivery is
        // kept in the service.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("meta", meta.toString())));
        // Returns null when nothing was posted under id 0, which the tests for ignored payloads
        // rely on.
        return shadowOf(manager()).getNotification(0);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent tapped(Notification n, Class<? extends Activity> screen) {
        // Robolectric's shadow keeps the intent the PendingIntent was built with, so the tap can
        // be checked without sending it.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The stored message as a push carries it: with its conversation's id and entity (a chat's has no type). */
    private static JsonObject meta(JsonObject message, String entityType) {
        // The copy keeps the server's stored message unchanged when the conversation id and entity
        // are added.
        JsonObject meta = message.deepCopy(), entity = new JsonObject();
        meta.addProperty("conversationId", message.getAsJsonObject("conversation").get("id").getAsString());
        // With a null entityType the entity stays an empty object, as a chat's has no type.
        if (entityType != null) entity.addProperty("type", entityType);
        meta.add("entity", entity);
        return meta;
    }

    /** A leave or task push: an entity of that type, its sender, subject, title and body. */
    private static JsonObject meta(String type, String fromRole, String firstName, String subject) {
        // The values are spliced into the JSON text unescaped, so they must not contain quotes.
        // Title and subject are the same text, and the body wraps it in bold tags.
        return JsonParser.parseString("{\"entity\":{\"type\":\"" + type + "\"},\"from\":{\"role\":{\"id\":\"" + fromRole
                + "\"},\"profile\":{\"firstName\":\"" + firstName + "\"}},\"subject\":\"" + subject
                + "\",\"title\":\"" + subject + "\",\"body\":\"<b>" + subject + "</b>\"}").getAsJsonObject();
    }

    /** A message Meera sends Arjun through the server. */
    private JsonObject chat(String body) {
        try {
            // Returns the stored message from the response's "data" field, the form the push
            // carries.
            return send("POST", "/sendIt/messages", "rk-meera", "{\"to\":[{\"role\":{\"id\":\"r2\"}}],\"body\":\"" + body + "\"}")
                    .getAsJsonObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
