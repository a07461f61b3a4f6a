/*
 * Tests the Announcement form reached from a dashboard tile. Empty subject or message is refused
 * with a toast and nothing reaches the server. A full form publishes a message, clears both
 * fields, and the new announcement is first in the notification list. The second test points
 * "sendIt" at a path the stub server answers with 404 and expects the error toast with the spinner
 * hidden.
 */
package com.tallalin.sendnotification.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.activities.NotificationActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SendNotificationFragmentTest extends AppTest {
    @Test
    public void announcementTileRefusesEmptyFieldsPublishesAndTheNewOneIsListed() {
        DrawerActivity home = home();
        QucikLinksUiActivity form = form(home);
        // Count before any send: the refused sends must leave it unchanged, and the accepted
        // message is read back at this index.
        int before = server.state.messages.size();

        // With both fields empty the subject is reported first.
        click(form, R.id.btnSend);
        assertEquals("Please enter notification Subject", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tvEdSubject, "Holiday");
        click(form, R.id.btnSend);
        assertEquals("Please enter notification message", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state.messages.size());

        type(form, R.id.tvEdInput, "The campus is closed on Friday.");
        click(form, R.id.btnSend);
        // The send completes asynchronously, so its success toast is awaited.
        waitFor(() -> "Notification sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send empties both fields.
        assertEquals("", ((TextView) form.findViewById(R.id.tvEdSubject)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.tvEdInput)).getText().toString());
        JsonObject sent = server.state.messages.get(before);
        assertEquals("The campus is closed on Friday.", sent.get("body").getAsString());
        // The message must be posted to the conversation whose entity id is gku.
        assertEquals("gku", sent.getAsJsonObject("conversation").getAsJsonObject("entity").get("id").getAsString());

        click(home, R.id.btnNotification);
        NotificationActivity all = next(home, NotificationActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Three rows are awaited, and the announcement just sent is expected at index 0.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Holiday", ((TextView) list.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());
    }

    @Test
    public void anErrorAnswerHidesTheSpinner() {
        QucikLinksUiActivity form = form(home());
        // the server's files answer 404 for a name not stored
        SharedPrefHelper.setString(form, "sendIt", "http://api.example/drive/files/");
        type(form, R.id.tvEdSubject, "Holiday");
        type(form, R.id.tvEdInput, "The campus is closed on Friday.");
        click(form, R.id.btnSend);
        // The error toast is awaited before the spinner is checked, so the failure has been
        // handled.
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Signs in as 1001 and takes the dashboard only once roleID is stored.
     */
    private DrawerActivity home() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        return next(login, DrawerActivity.class);
    }

    /** Opens the announcement form from the dashboard's tile. */
    private static QucikLinksUiActivity form(DrawerActivity home) {
        // Clicks each laid-out tile titled Announcement; idling then runs the posted work before
        // the form is looked up.
        RecyclerView tiles = home.findViewById(R.id.rvHomeItem);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals("Announcement"))
                tiles.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(home, QucikLinksUiActivity.class);
    }
}
