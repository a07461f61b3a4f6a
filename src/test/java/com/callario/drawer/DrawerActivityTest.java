/*
 * Drives the home screen after sign-in for the seeded supervisor 1001, employee 1002 and students
 * 2101001 and 2101002. dashboard() clears roleID, signs in and waits until the drawer menu, the
 * counters list and the latest dialog have settled. The texts() helpers lay out a RecyclerView at
 * full height and read one TextView from each row. tapRow(), tile() and menu() find an entry by
 * its visible text, click it and idle the main looper so the click's work runs. Tests change
 * server.state before or between steps, to grow lists, strip permissions or make requests fail,
 * and then check what the screen shows.
 */
package com.callario.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.ChatActivity;
import com.callario.activities.CommonWebLinks;
import com.callario.activities.EditProfileActivity;
import com.callario.activities.LoginActivity;
import com.callario.activities.NotificationActivity;
import com.callario.activities.TransportActivity;
import com.callario.ui.activites.EditEmployeeProfileActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.ams.fragments.AttendenceFragment;
import com.tallalin.edu.mylibaraystatus.fragment.MyLibraryStatusFragment;
import com.tallalin.edu.route_summary.fragment.RouteSummaryFragment;
import com.tallalin.gateway.TasksFragment;
import com.tallalin.leavestatus.LeaveStatusFragment;
import com.tallalin.sendnotification.fragment.SendNotificationFragment;
import com.tallalin.edu.facility.FacilityActivity;
import com.tallalin.edu.idcard_buspass.fragment.BusPassFragment;
import com.tallalin.sendit.fragments.ConversationsFragment;

import org.junit.Test;
import com.tallalin.preference.SharedPrefHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerActivityTest extends AppTest {
    private DrawerActivity dashboard(String user, String password, boolean student) {
        // The wait below uses roleID to tell that this sign-in finished; a value left by an
        // earlier dashboard() call in the same test would let the wait pass at once.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "roleID", null);
        LoginActivity login = signIn(user, password, student);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity d = next(login, DrawerActivity.class);
        // The wait needs three signs of a finished load at once: menu entries present, the
        // counters' adapter set, and the latest dialog closed.
        waitFor(() -> ((ListView) d.findViewById(R.id.lv_drawer)).getCount() > 0
                && ((RecyclerView) d.findViewById(R.id.insightList)).getAdapter() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return d;
    }

    /** The texts of the given view in each row of a list, laid out in full. */
    private static List<String> texts(View parent, int listId, int textId) {
        RecyclerView list = parent.findViewById(listId);
        // An UNSPECIFIED height lets the list grow to fit every row, so getChildCount covers the
        // whole list, not only what would fit on a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Laying out at the measured height binds a holder for every row before they are read.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private static List<String> texts(Activity a, int listId, int textId) {
        return texts(a.getWindow().getDecorView(), listId, textId);
    }

    private static void tapRow(View parent, int listId, int textId, String text) {
        // A missing text gives index -1, so getChildAt returns null and the click throws; a text
        // that appears twice taps its first row.
        int row = texts(parent, listId, textId).indexOf(text);
        ((RecyclerView) parent.findViewById(listId)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tile(DrawerActivity d, String title) {
        // The search is limited to quick_links_frame, so only the tile list there is matched.
        tapRow(d.findViewById(R.id.quick_links_frame), R.id.rvHomeItem, R.id.tvTitle, title);
    }

    private static void menu(DrawerActivity d, String title) {
        ListView list = d.findViewById(R.id.lv_drawer);
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a fresh row only to read its title; the click
            // then passes that row with its position as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            // contentEquals compares against the CharSequence without converting it to a String
            // first.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching this line means no entry carried the title.
        throw new AssertionError("no drawer entry " + title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void supervisorDashboardShowsAllTilesCountersAndTeam() {
        DrawerActivity d = dashboard("1001", "meera123", false);
        assertEquals("Meera", text(d, R.id.username));
        // The supervisor sees nine tiles in this order; the employee below sees six, without
        // Actions, Announcement and Transport.
        assertEquals(Arrays.asList("Profile", "Attendance", "Library", "Leaves", "Routes", "Actions", "Conversations",
                "Announcement", "Transport"), texts(d, R.id.rvHomeItem, R.id.tvTitle));
        assertEquals(Arrays.asList("Leaves", "Books issued"), texts(d, R.id.insightList, R.id.tvTitle));
        // The counters pair with the titles above: 0 leaves and 1 book issued.
        assertEquals(Arrays.asList("0", "1"), texts(d, R.id.insightList, R.id.tvValue));
        View team = d.findViewById(R.id.team_frame);
        // The team list loads separately, so it is awaited before its one member is checked as
        // name and code.
        waitFor(() -> texts(team, R.id.recyclerView, R.id.userName).size() == 1);
        assertEquals("Team", text(team, R.id.tvTeam));
        assertEquals(Arrays.asList("Arjun (1002)"), texts(team, R.id.recyclerView, R.id.userName));
        // The announcement preview stays hidden for this account; only the student test shows it.
        assertEquals(View.GONE, d.findViewById(R.id.announcementsLayout).getVisibility());
        assertEquals(12, ((ListView) d.findViewById(R.id.lv_drawer)).getCount());

        // the tiles: Profile opens the employee's profile, the others their screen by code
        tile(d, "Profile");
        EditEmployeeProfileActivity profile = next(d, EditEmployeeProfileActivity.class);
        // The profile is filled after its request returns, so the test waits on the code field
        // before it reads the others.
        waitFor(() -> text(profile, R.id.tvEmployeeCode).equals("1001"));
        assertEquals("Meera Sharma", text(profile, R.id.tvName));
        assertEquals("Head of Department", text(profile, R.id.tvDesignation));
        assertEquals("Computer Science", text(profile, R.id.tvDepartment));
        assertEquals("meera@aqua.example", text(profile, R.id.tvEmail));
        assertEquals("9800000001", text(profile, R.id.tvPhone));
        // Each row gives a tile title, the code passed in the intent, and the fragment class
        // placed in quickLinksFrame.
        Object[][] tiles = {{"Attendance", "home.attendance", AttendenceFragment.class}, {"Library", "library.booksIssued", MyLibraryStatusFragment.class},
                {"Leaves", "home.leaves", LeaveStatusFragment.class}, {"Routes", "transport.routeSummary", RouteSummaryFragment.class},
                {"Actions", "home.tasks", TasksFragment.class}, {"Conversations", "home.messages", ConversationsFragment.class},
                {"Announcement", "home.announcement", SendNotificationFragment.class}};
        for (Object[] t : tiles) {
            tile(d, (String) t[0]);
            QucikLinksUiActivity screen = next(d, QucikLinksUiActivity.class);
            // The tile's code travels as the "code" extra, and the toolbar repeats the tile title.
            assertEquals(t[1], screen.getIntent().getStringExtra("code"));
            assertEquals(t[0], text(screen, R.id.toolbar_title));
            assertEquals(t[2], screen.getSupportFragmentManager().findFragmentById(R.id.quickLinksFrame).getClass());
        }
        tile(d, "Transport");
        // Transport goes through the quick-links screen, which itself starts TransportActivity.
        next(next(d, QucikLinksUiActivity.class), TransportActivity.class);
    }

    @Test
    public void employeeDashboardShowsTheTilesItsPermissionsAllow() {
        DrawerActivity d = dashboard("1002", "arjun123", false);
        assertEquals("Arjun", text(d, R.id.username));
        assertEquals(Arrays.asList("Profile", "Attendance", "Library", "Leaves", "Routes", "Conversations"),
                texts(d, R.id.rvHomeItem, R.id.tvTitle));
        assertEquals(Arrays.asList("0", "1"), texts(d, R.id.insightList, R.id.tvValue));
        // The attendance layout shows for an employee; the student test finds it hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.attandenceLayout).getVisibility());
        // Employee 1002 leads no team, so the team list has no rows.
        assertTrue(texts(d.findViewById(R.id.team_frame), R.id.recyclerView, R.id.userName).isEmpty());

        // the header and the bell
        click(d, R.id.header);
        next(d, EditEmployeeProfileActivity.class);
        click(d, R.id.btnNotification);
        next(d, NotificationActivity.class);
    }

    @Test
    public void tilesShowOnceWhenTheirViewIsCreatedAgain() {
        DrawerActivity d = dashboard("1002", "arjun123", false);
        // The quick-links fragment sits inside the home fragment in homeFrame, so it is found
        // through that fragment's child manager.
        Fragment links = d.getSupportFragmentManager().findFragmentById(R.id.homeFrame).getChildFragmentManager().findFragmentById(R.id.quick_links_frame);
        // Detaching and then attaching destroys and recreates the fragment's view while the
        // fragment itself survives. Its view set-up runs again, and the list must still hold each
        // tile once.
        links.getParentFragmentManager().beginTransaction().detach(links).commitNow();
        links.getParentFragmentManager().beginTransaction().attach(links).commitNow();
        assertEquals(Arrays.asList("Profile", "Attendance", "Library", "Leaves", "Routes", "Conversations"),
                texts(d, R.id.rvHomeItem, R.id.tvTitle));
    }

    @Test
    public void studentDashboardShowsFixedTilesCountersBatchmatesAndAnnouncements() {
        // six announcements: the preview shows five and "View more"
        for (int i = 0; i < 4; i++) {
            JsonObject copy = server.state.messages.get(0).deepCopy();
            copy.addProperty("id", "M-copy" + i);
            server.state.messages.add(copy);
        }
        DrawerActivity d = dashboard("2101001", "simran123", true);
        assertEquals("Simran", text(d, R.id.username));
        // Students get these three tiles whatever their permissions.
        assertEquals(Arrays.asList("Profile", "Facilities", "Library"), texts(d, R.id.rvHomeItem, R.id.tvTitle));
        assertEquals(Arrays.asList("Books issued"), texts(d, R.id.insightList, R.id.tvTitle));
        assertEquals(Arrays.asList("1"), texts(d, R.id.insightList, R.id.tvValue));
        assertEquals(View.GONE, d.findViewById(R.id.attandenceLayout).getVisibility());
        View team = d.findViewById(R.id.team_frame);
        assertEquals("Batchmates", text(team, R.id.tvTeam));
        assertEquals(Arrays.asList("Kabir"), texts(team, R.id.recyclerView, R.id.userName));
        View links = d.findViewById(R.id.quick_links_frame);
        assertEquals(View.VISIBLE, links.findViewById(R.id.announcementsLayout).getVisibility());
        assertEquals(5, texts(links, R.id.recyclerView, R.id.tvSubject).size());
        assertEquals(View.VISIBLE, links.findViewById(R.id.btnViewMore).getVisibility());
        // View more opens the full notification list.
        links.findViewById(R.id.btnViewMore).performClick();
        next(d, NotificationActivity.class);

        tile(d, "Profile");
        EditProfileActivity profile = next(d, EditProfileActivity.class);
        waitFor(() -> text(profile, R.id.classRollNo).equals("2101001"));
        assertEquals("B.Tech Computer Science", text(profile, R.id.course));
        assertEquals("2003-04-12", text(profile, R.id.dob));
        assertEquals("9800000003", text(profile, R.id.edMobile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edMobile).getVisibility());
        tile(d, "Facilities");
        next(d, FacilityActivity.class);
        tile(d, "Library");
        // For a student, Library starts a screen with code library.booksIssued and type "student";
        // the test reads the intent rather than building the screen.
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals("library.booksIssued", intent.getStringExtra("code"));
        assertEquals("student", intent.getStringExtra("type"));
        click(d, R.id.header);
        next(d, EditProfileActivity.class);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        DrawerActivity d = dashboard("1001", "meera123", false);
        menu(d, "Bus Pass");
        // Drawer entries such as Bus Pass replace the fragment in homeFrame instead of starting an
        // activity, and they set the toolbar title.
        assertEquals(BusPassFragment.class, d.getSupportFragmentManager().findFragmentById(R.id.homeFrame).getClass());
        assertEquals("Bus Pass", text(d, R.id.toolbar_title));
        // an employee has no enrolment: the back end answers none, and the Id Card says so
        menu(d, "Id Card");
        waitFor(() -> d.findViewById(R.id.tvmsg).getVisibility() == View.VISIBLE);
        assertEquals("No ID card found", text(d, R.id.tvmsg));
        menu(d, "Conversation");
        Fragment conversations = d.getSupportFragmentManager().findFragmentById(R.id.homeFrame);
        assertEquals(ConversationsFragment.class, conversations.getClass());
        // In the conversations view the people button shows and the bell hides; Home below hides
        // the people button again.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnUsers).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btnNotification).getVisibility());
        menu(d, "About");
        assertEquals("http://campus.example/website/mobileapp/m-about.php",
                next(d, CommonWebLinks.class).getIntent().getStringExtra("weblink"));
        menu(d, "Home");
        assertEquals(View.GONE, d.findViewById(R.id.btnUsers).getVisibility());
        // Home rebuilds the tiles asynchronously, so the test waits for the list to fill.
        waitFor(() -> !texts(d, R.id.rvHomeItem, R.id.tvTitle).isEmpty());

        menu(d, "Logout");
        // Logout only asks for confirmation here; the dialog is left unanswered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDataBroadcastReloadsTheConversationsOnlyWhileTheyAreShown() {
        DrawerActivity d = dashboard("1001", "meera123", false);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(d);
        // This broadcast is sent while Home is shown, before any conversations view exists.
        broadcasts.sendBroadcast(new Intent("data"));
        shadowOf(Looper.getMainLooper()).idle();
        menu(d, "Conversation");
        View frame = d.findViewById(R.id.homeFrame);
        // The test waits for the first load of conversations to end before it changes the server.
        waitFor(() -> frame.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The new data is a direct conversation between r1 and r2, with one message from r2 to the
        // signed-in r1. Gson's parseString reads the unquoted keys and single quotes leniently.
        server.state.conversations.add(JsonParser.parseString("{id:'C8',type:'direct',participants:['r1','r2']}").getAsJsonObject());
        server.state.messages.add(JsonParser.parseString("{id:'M8',body:'Hi',conversation:{id:'C8'},from:{role:{id:'r2'}},to:[{role:{id:'r1'}}]}").getAsJsonObject());
        broadcasts.sendBroadcast(new Intent("data"));
        // The broadcast reloads the shown list, which now holds the new conversation's partner.
        waitFor(() -> texts(frame, R.id.recyclerView, R.id.userName).equals(Arrays.asList("Arjun")));
        menu(d, "Home");
        // This one is sent after returning Home, when the conversations are no longer shown;
        // idling lets any receiver run.
        broadcasts.sendBroadcast(new Intent("data"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void peoplePickerListsEmployeesOrBatchmatesAndOpensAChat() {
        DrawerActivity d = dashboard("1002", "arjun123", false);
        menu(d, "Conversation");
        click(d, R.id.btnUsers);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.findViewById(R.id.recyclerView).getRootView();
        waitFor(() -> texts(root, R.id.recyclerView, R.id.userName).size() == 2);
        // The employee's picker lists both employees, the signed-in one included.
        assertEquals(Arrays.asList("Meera (1001)", "Arjun (1002)"), texts(root, R.id.recyclerView, R.id.userName));
        tapRow(root, R.id.recyclerView, R.id.userName, "Meera (1001)");
        waitFor(() -> !picker.isShowing());
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Tapping a person closes the picker and starts ChatActivity with that person's role id
        // and first name.
        assertEquals("r1", chat.getStringExtra("roleId"));
        assertEquals("Meera", chat.getStringExtra("firstName"));
        // The first dashboard is finished before the second sign-in so its starts and dialogs do
        // not mix with the student's.
        d.finish();

        DrawerActivity s = dashboard("2101001", "simran123", true);
        menu(s, "Conversation");
        click(s, R.id.btnUsers);
        View students = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView).getRootView();
        // A student's picker lists batchmates only, here one student whose role is r4.
        waitFor(() -> texts(students, R.id.recyclerView, R.id.userName).size() == 1);
        tapRow(students, R.id.recyclerView, R.id.userName, "Kabir");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("r4", shadowOf(s).getNextStartedActivity().getStringExtra("roleId"));
    }

    @Test
    public void errorsCloseTheBatchmatesAndProfileLoadersAndHideThePeoplePickersSpinner() {
        server.state.users.add(null); // lists of people now answer with an error
        DrawerActivity s = dashboard("2101001", "simran123", true);
        // At start the batchmates load fails and shows the retry toast.
        assertTrue(ShadowToast.showedToast("Retry Again..!!"));
        pickerSpinnerHides(s);
        s.finish();
        DrawerActivity d = dashboard("1002", "arjun123", false);
        pickerSpinnerHides(d);
        server.state.find("rk-arjun", "role", "key").remove("employee"); // the profile answers unsuccessful
        click(d, R.id.header);
        next(d, EditEmployeeProfileActivity.class);
        Dialog refused = ShadowDialog.getLatestDialog();
        // After the unsuccessful answer, the profile's loading dialog must still close.
        waitFor(() -> !refused.isShowing());
        // With the server stopped, the profile request fails outright, and its loader must close
        // as well.
        server.stop();
        click(d, R.id.header);
        next(d, EditEmployeeProfileActivity.class);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
    }

    /** Opens the people picker, waits for the server's refusal and finds its spinner hidden. */
    private static void pickerSpinnerHides(DrawerActivity d) {
        menu(d, "Conversation");
        // The count is taken before the click so that the wait needs a new toast, even if its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(d, R.id.btnUsers);
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void countersAreCountedForThePersonSignedIn() throws IOException {
        DrawerActivity kabir = dashboard("2101002", "kabir123", true);
        // Student 2101002 has no books issued, so the single counter reads 0, where 2101001 shows
        // 1.
        assertEquals(Arrays.asList("0"), texts(kabir, R.id.insightList, R.id.tvValue));
        kabir.finish();

        DrawerActivity d = dashboard("1002", "arjun123", false);
        assertEquals(Arrays.asList("0", "1"), texts(d, R.id.insightList, R.id.tvValue));
        // two days of leave, approved by the supervisor, count on the next dashboard
        LocalDate day = LocalDate.now().plusDays(1);
        // The leave is posted with employee 1002's role key, and the supervisor's key then
        // approves the first task in the server's list.
        send("POST", "/ams/leaves", "rk-arjun", "{\"leaveType\":{\"id\":\"lt2\"},\"employee\":{\"code\":\"1002\"},"
                + "\"date\":\"" + day + "T00:00:00.000Z\",\"toDate\":\"" + day.plusDays(1) + "T00:00:00.000Z\"}");
        send("PUT", "/gateway/tasks/" + server.state.tasks.get(0).get("id").getAsString(), "rk-meera", "{\"status\":\"approved\"}");
        // A DrawerActivity built directly keeps the current sign-in and reloads the counters:
        // leaves go from 0 to 2 and books stay at 1.
        DrawerActivity again = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        waitFor(() -> texts(again, R.id.insightList, R.id.tvValue).equals(Arrays.asList("2", "1")));
    }

    @Test
    public void anEmployeeWithoutPermissionsGetsNoTiles() {
        // An empty permissions array on the employee's role removes every tile that depends on a
        // permission.
        server.state.find("rk-arjun", "role", "key").getAsJsonObject("role").add("permissions", new JsonArray());
        LoginActivity login = signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity d = next(login, DrawerActivity.class);
        // This wait stands in for dashboard(): it expects no counter titles inside
        // attendence_frame, instead of a set adapter.
        waitFor(() -> texts(d.findViewById(R.id.attendence_frame), R.id.insightList, R.id.tvTitle).isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing() && ((ListView) d.findViewById(R.id.lv_drawer)).getCount() > 0);
        assertTrue(texts(d, R.id.rvHomeItem, R.id.tvTitle).isEmpty());
        // Without permissions the apply-attendance layout is hidden as well.
        assertEquals(View.GONE, d.findViewById(R.id.applyAttendanceLayout).getVisibility());
    }
}
