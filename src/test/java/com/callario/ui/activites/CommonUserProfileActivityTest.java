/*
 * Opens other people's profiles from the dashboard grid as an employee and as a student, and
 * checks the header, the tabs and the pager's pages. `open` signs in, waits for the grid to bind,
 * checks that the first entry is the expected person, taps it and returns the profile activity.
 * Two tests host StudentProfileFragment directly in a bare activity to watch its loader dialog.
 * One of them pauses and resumes the host before the answer arrives. The other redirects the
 * stored directory so that the request fails.
 */
package com.callario.ui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.fragments.StudentProfileFragment;
import com.google.android.material.tabs.TabLayout;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.edu.facility.FacilityActivity;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CommonUserProfileActivityTest extends AppTest {
    /** Signs in and taps the given person in the dashboard's team or batchmates grid. */
    private CommonUserProfileActivity open(String user, String password, boolean student, String person) {
        // next() is called only once the sign-in has stored a roleID.
        LoginActivity login = signIn(user, password, student);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity d = next(login, DrawerActivity.class);
        // The grid is looked up inside team_frame, because other frames can hold views with the
        // same recyclerView id.
        RecyclerView grid = d.findViewById(R.id.team_frame).findViewById(R.id.recyclerView);
        waitFor(() -> {
            // The grid is measured and laid out on each poll, because nothing else lays out the
            // activity here and rows appear only after a layout pass; the exact 1080 px width
            // leaves the height unbounded.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            return grid.getChildCount() > 0;
        });
        // Only the first child is checked and tapped, so the seeded person must come first in the
        // grid.
        assertEquals(person, ((TextView) grid.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        grid.getChildAt(0).performClick();
        return next(d, CommonUserProfileActivity.class);
    }

    private static List<String> tabs(CommonUserProfileActivity a) {
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null tab text into "null" rather than throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamMembersProfileShowsTheirAttendanceConversationAndLeaves() {
        // the member checked in on the app's today, the supervisor did not
        String today = Common.format.format(new Date());
        // Adds a biometric check-in for employee 1002; day takes the first 10 characters of
        // Common.format's output and time takes the whole string.
        server.state.timeLogs.add(com.google.gson.JsonParser.parseString("{\"employee\":{\"code\":\"1002\"},\"type\":\"checkIn\",\"source\":\"biometricDevice\",\"day\":\""
                + today.substring(0, 10) + "\",\"time\":\"" + today + "\"}").getAsJsonObject());
        // Supervisor 1001 signs in, and the first grid entry must read "Arjun (1002)".
        CommonUserProfileActivity p = open("1001", "meera123", false, "Arjun (1002)");
        assertEquals("Arjun", text(p.getWindow().getDecorView(), R.id.tvFirstName));
        assertEquals("Assistant Professor (1002)", text(p.getWindow().getDecorView(), R.id.tvDesignation));
        assertEquals(Arrays.asList("Attendance", "Conversation", "Leaves"), tabs(p));
        ViewPager pager = p.findViewById(R.id.viewPager);
        // The page loads asynchronously, so the test waits for the adapter, for the status view to
        // be attached and for the text "Present"; findViewById on the pager searches all attached
        // pages.
        waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.tvStatus) != null
                && text(pager, R.id.tvStatus).equals("Present"));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.calenderLayout).getVisibility());
        ((TabLayout) p.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Idling applies the tab selection before the pager's current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aBatchmateWithoutAPictureOpensAndAProfileResumedBeforeItsAnswerLeavesNoLoader() {
        // Removes only the url from Kabir's pic object; the pic object itself stays.
        server.state.find("2101002", "student", "code").getAsJsonObject("profile").getAsJsonObject("pic").remove("url");
        // As student 2101001, the first batchmate shown must be Kabir.
        CommonUserProfileActivity p = open("2101001", "simran123", true, "Kabir");
        assertEquals("Kabir", text(p.getWindow().getDecorView(), R.id.tvFirstName));
        ViewPager pager = p.findViewById(R.id.viewPager);
        waitFor(() -> pager.findViewById(R.id.classRollNo) != null && text(pager, R.id.classRollNo).equals("2101002"));

        // The fragment is built by hand with the same studentId argument the grid path uses.
        StudentProfileFragment profile = new StudentProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("studentId", "s2");
        profile.setArguments(arguments);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        // The loader shown on attach, captured before the lifecycle is cycled.
        Dialog first = ShadowDialog.getLatestDialog();
        // Pausing and resuming before the answer arrives shows a second loader.
        host.pause().resume();
        Dialog second = ShadowDialog.getLatestDialog();
        // Once the second loader closes, the roll number must have arrived and the first loader
        // must also be closed.
        waitFor(() -> !second.isShowing());
        assertEquals("2101002", text(profile.requireView(), R.id.classRollNo));
        assertFalse(first.isShowing());
    }

    @Test
    public void anErrorAnswerToABatchmatesProfileClosesItsLoader() {
        // The student signs in only to fill the preferences; no activity from the sign-in is used.
        signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        // Appending "nowhere/" to the stored directory sends the profile request to a path the
        // fake server answers with an error.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "directory", pref("directory") + "nowhere/");
        StudentProfileFragment profile = new StudentProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("studentId", "s2");
        profile.setArguments(arguments);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The test passes only if the loader closes after the error answer.
        waitFor(() -> !loader.isShowing());
    }

    @Test
    public void aBatchmatesProfileShowsTheirDetailsAndOpensBusPassAndIdCard() {
        CommonUserProfileActivity p = open("2101001", "simran123", true, "Kabir");
        View root = p.getWindow().getDecorView();
        assertEquals("Kabir", text(root, R.id.tvFirstName));
        assertEquals("B.Tech CSE 2021", text(root, R.id.tvDesignation));
        // A student profile has two tabs, where an employee profile has three.
        assertEquals(Arrays.asList("Profile", "Documents"), tabs(p));
        ViewPager pager = p.findViewById(R.id.viewPager);
        waitFor(() -> pager.findViewById(R.id.classRollNo) != null && text(pager, R.id.classRollNo).equals("2101002"));
        assertEquals("B.Tech Computer Science", text(pager, R.id.course));
        assertEquals("2003-09-30", text(pager, R.id.dob));
        pager.findViewById(R.id.btnBusPass).performClick();
        // getNextStartedActivity takes the intent off the queue, so the check below reads the
        // intent from the ID card click.
        Intent busPass = shadowOf(p).getNextStartedActivity();
        assertEquals(FacilityActivity.class.getName(), busPass.getComponent().getClassName());
        assertEquals("BusPass", busPass.getStringExtra("type"));
        pager.findViewById(R.id.btnIdCard).performClick();
        assertEquals("IdCard", shadowOf(p).getNextStartedActivity().getStringExtra("type"));
    }
}
