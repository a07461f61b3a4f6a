/*
 * Drives the Conversations tile through the UI, from sign-in to an open chat, adding conversations
 * to the stub server's state between steps. The first test seeds one direct conversation and signs
 * in. It opens the tile and waits for the list, then seeds a second conversation and triggers a
 * refresh. It then filters by search and opens a chat from a row, checking the intent extras and
 * the one message bubble. The second test blanks the "sendIt" preference before opening the tile
 * and expects an error toast instead of a load.
 */
package com.tallalin.sendit.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callario.activities.ChatActivity;
import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConversationsFragmentTest extends AppTest {
    @Test
    public void conversationsTileListsMyChatsSearchRefreshAndRowOpensChat() {
        // Seeded before sign-in, so the first load of the list already holds this conversation;
        // the assertion below expects role r2 to be shown as Arjun.
        talk("C8", "r2", "Hello Meera");
        LoginActivity login = signIn("1001", "meera123", false);
        // roleID appearing in preferences is taken as the mark that sign-in has completed before
        // the dashboard is looked up.
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        tile(home, "Conversations");
        QucikLinksUiActivity screen = next(home, QucikLinksUiActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows appear only once the load finishes, so the count is awaited before the names are
        // compared.
        waitFor(() -> names(list).size() == 1);
        assertEquals(List.of("Arjun"), names(list));

        // Added after the first load, so it shows only when the list reloads; the pull below must
        // raise the count from 1 to 2.
        talk("C9", "r4", "Hi from Kabir");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeToRefresh);
        pull(swipe);
        waitFor(() -> names(list).size() == 2);
        // "kab" keeps only Kabir, so the filter ignores case.
        type(screen, R.id.search, "kab");
        waitFor(() -> names(list).size() == 1);
        assertEquals(List.of("Kabir"), names(list));
        // Clearing the search must bring both rows back.
        type(screen, R.id.search, "");
        waitFor(() -> names(list).size() == 2);

        type(screen, R.id.search, "arj");
        waitFor(() -> names(list).size() == 1);
        // With "arj" the only row left is Arjun's, so child 0 is that row.
        list.getChildAt(0).performClick();
        ChatActivity chat = next(screen, ChatActivity.class);
        assertEquals("r2", chat.getIntent().getStringExtra("roleId"));
        assertEquals("C8", chat.getIntent().getStringExtra("convId"));
        assertEquals("Arjun", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        // The single message seeded for C8 is the one bubble, with its body in the from view.
        waitFor(() -> bubbles.getChildCount() == 1);
        assertEquals("Hello Meera", ((TextView) bubbles.getChildAt(0).findViewById(R.id.from)).getText().toString());
    }

    @Test
    public void noMessagingAddressIsReportedInsteadOfLoading() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        // Blanks the address on the dashboard, before the tile opens the screen.
        SharedPrefHelper.setString(home, "sendIt", "");
        tile(home, "Conversations");
        QucikLinksUiActivity screen = next(home, QucikLinksUiActivity.class);
        assertEquals("Something went wrong! Please restart your application", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    /** A direct conversation of Meera (r1) with another role, holding one message from that role. */
    private void talk(String id, String other, String body) {
        // Values are spliced into the JSON as written, so they must not contain a single quote.
        server.state.conversations.add(JsonParser.parseString("{id:'" + id + "',type:'direct',participants:['r1','" + other + "']}").getAsJsonObject());
        // The message id is "M" plus the conversation id, for example MC8 for C8; it runs from the
        // other role to r1.
        server.state.messages.add(JsonParser.parseString("{id:'M" + id + "',body:'" + body + "',conversation:{id:'" + id
                + "'},from:{role:{id:'" + other + "'}},to:[{role:{id:'r1'}}]}").getAsJsonObject());
    }

    /** Does what a pull on the list does once it passes the refresh distance. */
    private static void pull(SwipeRefreshLayout swipe) {
        try {
            // Reads the private mListener field and calls onRefresh directly, without the touch
            // gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or read, the test fails here.
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks every laid-out tile whose title equals title; a tile not attached as a child is not
     * found.
     */
    private static void tile(Activity home, String title) {
        RecyclerView tiles = home.findViewById(R.id.rvHomeItem);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (title.equals(((TextView) tiles.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString()))
                tiles.getChildAt(i).performClick();
        // Runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Names of the rows currently laid out, in child order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.userName)).getText().toString());
        return names;
    }
}
