/*
 * Checks the announcement views for a signed-in student: the preview on the home screen, the full
 * list behind the bell, and the detail screen that a row opens. The second test points the
 * "sendIt" preference at the file store, so every request misses. It then checks that both the
 * activity's own load and a direct NotificationService call hide the spinner and show "Try
 * Again..!!". subjects() collects the subject text of each attached row and serves both as a wait
 * condition and for the assertions.
 */
package com.callario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.DetailNotificationViewActivity;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.service.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivityTest extends AppTest {
    @Test
    public void studentSeesThePreviewTheBellListsAllAndARowOpensTheAnnouncement() {
        LoginActivity login = signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        RecyclerView preview = home.findViewById(R.id.announcementsLayout).findViewById(R.id.recyclerView);
        // The adapter is filled after the response arrives, so the test waits for both rows before
        // it checks their order.
        waitFor(() -> subjects(preview).size() == 2);
        assertEquals(List.of("Staff meeting", "Welcome"), subjects(preview));

        click(home, R.id.btnNotification);
        NotificationActivity all = next(home, NotificationActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitFor(() -> subjects(list).size() == 2);
        // Row 1 is the announcement sent by the supervisor; it is the one opened below and checked
        // as "Welcome".
        assertEquals("Meera", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(1).performClick();
        DetailNotificationViewActivity detail = next(all, DetailNotificationViewActivity.class);
        TextView title = detail.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Welcome", title.getText().toString());
        assertEquals("Welcome to the new session.", ((TextView) detail.findViewById(R.id.body)).getText().toString().trim());
        // The pattern is a three-letter month, a slash, a two-digit day and a 12-hour time, for
        // example "Apr/18 09:30 AM".
        assertTrue(((TextView) detail.findViewById(R.id.datetime)).getText().toString().matches("[A-Z][a-z]{2}/\\d\\d \\d\\d:\\d\\d [AP]M"));
        // The student views another role's announcement, so the edit and delete controls stay
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.edit_delete).getVisibility());
    }

    @Test
    public void anErrorAnswerHidesTheSpinner() {
        signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        // the server's files answer 404 for a name not stored
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "sendIt", "http://api.example/drive/files/");
        NotificationActivity all = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ProgressBar spinner = all.findViewById(R.id.progressBar);
        // The activity starts loading when it is built, so its failure toast arrives without any
        // click.
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        // Clearing the toasts makes the next wait need a new toast from the direct service call.
        ShadowToast.reset();
        // The service is called directly with the same spinner to cover its error path apart from
        // the activity's own start-up.
        new NotificationService(all, spinner).getAllNotifications();
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    static List<String> subjects(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so a list longer than the window would report just its
        // visible rows.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSubject)).getText().toString());
        return texts;
    }
}
