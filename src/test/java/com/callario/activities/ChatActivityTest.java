/*
 * Robolectric tests of the chat screens against a fake server. The tests seed and inspect the
 * server's conversations and messages lists and its file map directly. They cover picking a person
 * and sending, own versus incoming text and attachments, opening a chat from recent messages, and
 * view recycling. They also cover an empty direct conversation and error answers, which must leave
 * the progress bar hidden. Most tests sign in as user "1001" and seed conversation C9 between
 * roles r1 and r2 through message(). The private helpers read only the views actually shown in a
 * RecyclerView, in child order.
 */
package com.callario.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.drawer.DrawerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.chat.services.ChatService;
import com.tallalin.notification.MessageEvent;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.fragments.RecentMessagesFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ChatActivityTest extends AppTest {
    /**
     * Walks the whole picker flow: open Conversation from the drawer, open the people picker,
     * narrow it by a search and pick the one row left. It then sends a message and checks what the
     * server stored.
     */
    @Test
    public void pickerListsEmployeesSearchesAndOpensTheDirectChatWithThePickedOne() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        ListView drawer = home.findViewById(R.id.lv_drawer);
        waitFor(() -> drawer.getAdapter() != null);
        // Finds the drawer entry by its tv_title text instead of a fixed index, clicking each
        // match at its own position.
        for (int i = 0; i < drawer.getCount(); i++)
            if (((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tv_title)).getText().toString().equals("Conversation"))
                drawer.performItemClick(null, i, i);
        // Runs pending main-thread work so the drawer click's result, including btnUsers, is in
        // place before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnUsers).getVisibility());
        click(home, R.id.btnUsers);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        waitFor(() -> rows(people, R.id.userName).size() == 2);
        // Each row shows first name plus the id in parentheses, in the server's order.
        assertEquals(List.of("Meera (1001)", "Arjun (1002)"), rows(people, R.id.userName));
        ((TextView) picker.findViewById(R.id.search)).setText("arj");
        waitFor(() -> rows(people, R.id.userName).size() == 1);
        assertEquals(List.of("Arjun (1002)"), rows(people, R.id.userName));
        // Clears earlier started activities so the next peek sees only the chat started by the
        // pick.
        shadowOf(home).clearNextStartedActivities();
        people.getChildAt(0).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ChatActivity chat = next(home, ChatActivity.class);
        // The chat title is the first name alone, without the id shown in the picker.
        assertEquals("Arjun", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());

        type(chat, R.id.newMsg, "Hello Arjun");
        click(chat, R.id.send);
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        waitFor(() -> rows(bubbles, R.id.to).contains("Hello Arjun"));
        // The input box is emptied once the sent text appears as an own bubble.
        assertEquals("", ((TextView) chat.findViewById(R.id.newMsg)).getText().toString());
        // The newest stored message is addressed to role r2 alone and points at the newest
        // conversation, whose participants are r1 then r2.
        JsonObject sent = server.state.messages.get(server.state.messages.size() - 1);
        assertEquals("[{\"role\":{\"id\":\"r2\"}}]", sent.get("to").toString());
        JsonObject conv = server.state.conversations.get(server.state.conversations.size() - 1);
        assertEquals(conv.get("id"), sent.getAsJsonObject("conversation").get("id"));
        assertEquals("[\"r1\",\"r2\"]", conv.get("participants").toString());
    }

    /**
     * Seeds an incoming message with HTML markup, an own message and an incoming one with a null
     * body; a fourth one then arrives through a push.
     */
    @Test
    public void myMessagesShowApartFromTheirsAsPlainTextAndAPushedOneIsLoaded() {
        message("r2", "Hi <b>Meera</b>");
        message("r1", "Hello Arjun");
        message("r2", null);
        ChatActivity chat = openChat();
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        waitFor(() -> bubbles.getChildCount() == 3);
        // Own text shows in the to view and incoming text in the from view with the bold tags
        // stripped; the null-body row shows neither.
        assertEquals(List.of("Hello Arjun"), rows(bubbles, R.id.to));
        assertEquals(List.of("Hi Meera"), rows(bubbles, R.id.from));

        // The new message exists only on the server until a MessageEvent for C9 makes the open
        // chat reload. It lands first because rows run newest first.
        message("r2", "Are you there?");
        EventBus.getDefault().post(new MessageEvent("C9", "notification"));
        waitFor(() -> bubbles.getChildCount() == 4);
        assertEquals(List.of("Are you there?", "Hi Meera"), rows(bubbles, R.id.from));
    }

    /**
     * Four attachment messages with empty bodies: an image each way, a pdf from r2 and a zip from
     * r1.
     */
    @Test
    public void imagesOpenFullScreenAndOtherAttachmentsOpenInTheBrowser() {
        String pic = "http://api.example/drive/files/arjun.png";
        message("r2", "", "image/png", pic, "arjun.png");
        message("r1", "", "image/jpeg", pic, "me.jpg");
        message("r2", "", "application/pdf", "http://api.example/drive/files/t.pdf", "timetable.pdf");
        message("r1", "", "application/zip", "http://api.example/drive/files/n.zip", "notes.zip");
        ChatActivity chat = openChat();
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        waitFor(() -> bubbles.getChildCount() == 4);
        // Empty bodies show no from text, and documents show their file names: incoming ones in
        // docFrom, own ones in docTo.
        assertEquals(List.of(), rows(bubbles, R.id.from));
        assertEquals(List.of("timetable.pdf"), rows(bubbles, R.id.docFrom));
        assertEquals(List.of("notes.zip"), rows(bubbles, R.id.docTo));
        // Both the incoming and the own image open FullScreenImage with the image URL under the
        // "imagebitmap" extra.
        for (int id : new int[]{R.id.fromReceivedImage, R.id.toReceivedImage}) {
            shown(bubbles, id).performClick();
            FullScreenImage full = next(chat, FullScreenImage.class);
            assertEquals(pic, full.getIntent().getStringExtra("imagebitmap"));
        }
        // Each document starts an ACTION_VIEW intent whose data is that attachment's own URL.
        for (int id : new int[]{R.id.docFrom, R.id.docTo}) {
            shown(bubbles, id).performClick();
            Intent browser = shadowOf(chat).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(id == R.id.docFrom ? "http://api.example/drive/files/t.pdf" : "http://api.example/drive/files/n.zip", browser.getDataString());
        }
    }

    /**
     * The recent messages fragment is hosted in a bare activity, so only the fragment's own
     * loading runs.
     */
    @Test
    public void aRecentMessageOpensTheChatWithItsSender() {
        message("r2", "See you at ten");
        signIn("1001", "meera123", false);
        waitFor(() -> pref("userId") != null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecentMessagesFragment()).commitNow();
        RecyclerView recent = host.findViewById(R.id.recyclerView);
        // One incoming message gives one row, with its body shown as text.
        waitFor(() -> recent.getChildCount() == 1);
        assertEquals(List.of("See you at ten"), rows(recent, R.id.tvBody));
        recent.getChildAt(0).performClick();
        ChatActivity chat = next(host, ChatActivity.class);
        assertEquals("Arjun", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        // The conversation id reaches the chat under the "convid" extra key, and the chat then
        // loads the sender's message.
        assertEquals("C9", chat.getIntent().getStringExtra("convid"));
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        waitFor(() -> rows(bubbles, R.id.from).equals(List.of("See you at ten")));
    }

    /**
     * Binds one holder to several positions in turn, checking that each bind sets every part's
     * visibility instead of keeping what the previous message showed.
     */
    @Test
    public void aRecycledRowShowsOnlyTheMessageNowBoundToIt() {
        message("r1", "Hello Arjun");
        message("r2", null, "image/png", "http://api.example/drive/files/arjun.png", "arjun.png");
        message("r1", null, "application/pdf", "http://api.example/drive/files/t.pdf", "timetable.pdf");
        message("r2", "Hi Meera");
        message("r2", null);
        ChatActivity chat = openChat();
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        waitFor(() -> bubbles.getChildCount() == 5);
        assertEquals(List.of("timetable.pdf"), rows(bubbles, R.id.docTo));
        shown(bubbles, R.id.fromReceivedImage);

        // newest first: nothing, "Hi Meera", my pdf, Arjun's picture, "Hello Arjun"
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) bubbles.getAdapter();
        // Creating and binding by hand reuses a single holder on purpose, which a short list would
        // not do on its own; view type 0 is used.
        RecyclerView.ViewHolder row = adapter.createViewHolder(bubbles, 0);
        adapter.bindViewHolder(row, 4);
        // After own text and then an incoming picture, the to card is hidden and the from card
        // shows only the image, not the from text.
        adapter.bindViewHolder(row, 3);
        assertEquals(List.of(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE),
                visibility(row.itemView, R.id.cardTo, R.id.cardFrom, R.id.fromReceivedImage, R.id.from));
        adapter.bindViewHolder(row, 1);
        // After incoming text and then an own pdf, the to card shows the document while the to
        // text stays hidden.
        adapter.bindViewHolder(row, 2);
        assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
                visibility(row.itemView, R.id.cardTo, R.id.cardFrom, R.id.docTo, R.id.to));
        // A message with a null body and no attachment hides both cards.
        adapter.bindViewHolder(row, 0);
        assertEquals(List.of(View.GONE, View.GONE), visibility(row.itemView, R.id.cardTo, R.id.cardFrom));
    }

    /**
     * A direct conversation looked up by role whose answer has an id but an empty messages list
     * must still report a result.
     */
    @Test
    public void aDirectConversationWithNoMessageYetLoadsEmpty() {
        signIn("1001", "meera123", false);
        waitFor(() -> pref("userId") != null);
        // the server's files answer as the messaging service does for a conversation with no last message
        server.state.files.put("conversations", "{\"isSuccess\":true,\"data\":{\"id\":\"C9\"}}".getBytes(UTF_8));
        server.state.files.put("messages", "{\"isSuccess\":true,\"items\":[]}".getBytes(UTF_8));
        // Points the sendIt base at the fake server's files path, so the stored "conversations"
        // and "messages" bodies answer the service's requests.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "sendIt", "http://api.example/drive/files/");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MessagesModel> loaded = new ArrayList<>();
        // Calls this ChatService directly and collects every MessagesModel it reports through the
        // listener.
        ChatService chat = new ChatService(host, null, "");
        chat.setClickListener(loaded::add);
        chat.getDirectConversationByRoleId("r2");
        waitFor(() -> !loaded.isEmpty());
        // The empty items array arrives as an empty list, not null.
        assertEquals(List.of(), loaded.get(0).getItems());
    }

    /**
     * An error answer to the recent messages request must show the retry toast and hide the
     * spinner.
     */
    @Test
    public void anErrorAnswerToTheRecentMessagesHidesTheSpinner() {
        signIn("1001", "meera123", false);
        waitFor(() -> pref("userId") != null);
        // the server's files answer 404 for a name not stored
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "sendIt", "http://api.example/drive/files/");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecentMessagesFragment()).commitNow();
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, host.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Four error routes must each end with the progress bar hidden: a failed conversation lookup,
     * failed messages, a failed attachment send and a server that no longer answers.
     */
    @Test
    public void anErrorAnswerOrALostServerHidesTheSpinner() {
        // the server's files answer 404 for a name not stored: first the conversation, then its messages
        openChat();
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "sendIt", "http://api.example/drive/files/");
        // Pass 0 stores no conversation file, so the lookup by role fails; pass 1 stores it, so
        // the lookup succeeds and the messages request fails.
        for (int i = 0; i < 2; i++) {
            if (i == 1) server.state.files.put("conversations", "{\"isSuccess\":true,\"data\":{\"id\":\"C9\"}}".getBytes(UTF_8));
            // Resets toasts so each wait sees this step's toast, not one left from before.
            ShadowToast.reset();
            // Only roleId is passed, so the chat must look the conversation up by role.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("roleId", "r2")).setup().get();
            waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, chat.findViewById(R.id.progressBar).getVisibility());
        }
        ShadowToast.reset();
        ChatActivity sending = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The sendit ChatService gets the activity's own progress bar so the test can see it
        // hidden after the failed send.
        new com.tallalin.sendit.service.ChatService(sending, sending.findViewById(R.id.progressBar), "Timetable")
                .messageAttachmentParam("C9", "r2", "http://api.example/drive/files/t.pdf", "t.pdf", "application/pdf");
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sending.findViewById(R.id.progressBar).getVisibility());
        // With the server stopped the request fails instead of answering; only the spinner is
        // checked here.
        server.stop();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("roleId", "r2")).setup().get();
        waitFor(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Signs in as Meera and opens her chat with Arjun as a row of her conversations does. */
    private ChatActivity openChat() {
        // Waits for the userId preference so the chat opens after sign-in has completed.
        signIn("1001", "meera123", false);
        waitFor(() -> pref("userId") != null);
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("roleId", "r2").putExtra("convId", "C9").putExtra("firstName", "Arjun")).setup().get();
    }

    /** Adds a message of Meera (r1) or Arjun (r2) to their conversation C9, with an attachment (type, url, name) if given. */
    private void message(String from, String body, String... file) {
        // Adds conversation C9 only once, however many messages are seeded.
        if (server.state.conversations.stream().noneMatch(c -> c.get("id").getAsString().equals("C9")))
            server.state.conversations.add(json("{id:'C9',type:'direct',participants:['r1','r2']}"));
        // The id uses the current message count (M90, M91, and so on), so each seeded message is
        // distinct. The sender's first name and the single recipient both follow from whether from
        // is r1.
        JsonObject m = json("{id:'M9" + server.state.messages.size() + "',conversation:{id:'C9'},from:{role:{id:'" + from
                + "'},profile:{firstName:'" + (from.equals("r1") ? "Meera" : "Arjun") + "'}},to:[{role:{id:'" + (from.equals("r1") ? "r2" : "r1") + "'}}]}");
        // With a null body, addProperty stores a JSON null, which the tests use for messages
        // without text.
        m.addProperty("body", body);
        if (file.length > 0)
            m.add("attachments", json("{a:[{mimeType:'" + file[0] + "',url:'" + file[1] + "',filename:'" + file[2] + "'}]}").get("a"));
        server.state.messages.add(m);
    }

    private static JsonObject json(String s) {
        // Gson's parseString is lenient, so the single-quoted, unquoted-key text built in
        // message() parses.
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /**
     * Returns each id's visibility in the order given, for comparing with a list of View
     * constants.
     */
    private static List<Integer> visibility(View row, int... ids) {
        List<Integer> visibility = new ArrayList<>();
        for (int id : ids) visibility.add(row.findViewById(id).getVisibility());
        return visibility;
    }

    /**
     * Returns the view with that id from the first child where it is shown; isShown needs the view
     * and every ancestor visible.
     */
    private static View shown(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id).isShown()) return list.getChildAt(i).findViewById(id);
        throw new AssertionError("nothing shown");
    }

    /**
     * Collects texts only from shown views, in child order, so the hidden text view of each
     * bubble's other side is left out.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v.isShown()) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }
}
