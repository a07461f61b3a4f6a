/*
 * Tests FacilityActivity in its bus pass and ID card modes, reached from the dashboard tiles and
 * the profile screen. signInStudent signs in by roll number and waits for the role key. tile()
 * opens the dashboard and clicks the tile with the given title. The loader dialog is checked to
 * close on success, on a missing pass and on an error answer, and the card fields are compared
 * with the seeded student's data.
 */
package com.tallalin.edu.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.EditProfileActivity;
import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FacilityActivityTest extends AppTest {
    @Test
    public void facilitiesTileShowsMyBusPass() {
        // The Facilities tile opens the bus pass view; mainId becomes visible once the pass has
        // loaded.
        FacilityActivity pass = next(tile(signInStudent("2101001", "simran123"), "Facilities"), FacilityActivity.class);
        View card = pass.findViewById(R.id.mainId);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, pass.findViewById(R.id.tvmsg).getVisibility());
        assertEquals("Simran kaur", text(card, R.id.userName));
        assertEquals("College of Engineering", text(card, R.id.collegeName));
        assertEquals("BP2101001", text(card, R.id.busPassNo));
        assertEquals("Route 1 - bus stand", text(card, R.id.routeNo));
        assertEquals("Bus stand", text(card, R.id.spotNo));
        assertEquals("PB-03-1234", text(card, R.id.busNo));
        assertEquals("Gurpreet Singh", text(card, R.id.inchargeName));
        assertEquals("9800000010", text(card, R.id.inchargeMobile));
        assertEquals("2030-06-30", text(card, R.id.expireOn));
    }

    @Test
    public void aStudentWithoutAPassSeesNoPass() {
        signInStudent("2101002", "kabir123");
        // Started without a type extra, the activity still takes the bus pass path, and this
        // student has no pass.
        FacilityActivity pass = Robolectric.buildActivity(FacilityActivity.class).setup().get();
        TextView msg = pass.findViewById(R.id.tvmsg);
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("No bus pass found", msg.getText().toString());
        assertEquals(View.GONE, pass.findViewById(R.id.mainId).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileIdCardButtonShowsMyIdCard() {
        EditProfileActivity profile = next(tile(signInStudent("2101001", "simran123"), "Profile"), EditProfileActivity.class);
        click(profile, R.id.btnIdCard);
        // The profile's ID card button opens the same activity, which shows mainLayout in this
        // mode.
        FacilityActivity idCard = next(profile, FacilityActivity.class);
        View card = idCard.findViewById(R.id.mainLayout);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // isShown also requires every ancestor to be visible, not just the card.
        assertTrue(card.isShown());
        assertEquals("Simran", text(card, R.id.stuName));
        assertEquals("2101001", text(card, R.id.rollNo));
        assertEquals("Harjit singh", text(card, R.id.fathersName));
        assertEquals("B.Tech Computer Science", text(card, R.id.courseName));
        assertEquals("B.Tech CSE 2021", text(card, R.id.batchName));
        assertEquals("issued", text(card, R.id.status));
        assertEquals("College of Engineering", text(card, R.id.collegeName));
    }

    @Test
    public void anErrorAnswerClosesTheBusPassAndIdCardLoaders() {
        signInStudent("2101001", "simran123");
        // Appending "nowhere/" to the stored "edu" address sends both requests to a path that
        // gives an error answer.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "edu", pref("edu") + "nowhere/");
        for (String type : new String[]{"BusPass", "IdCard"}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), FacilityActivity.class).putExtra("type", type);
            Robolectric.buildActivity(FacilityActivity.class, i).setup();
            // The loader is the latest dialog right after setup, and it must close once the error
            // arrives.
            Dialog loader = ShadowDialog.getLatestDialog();
            waitFor(() -> !loader.isShowing());
        }
    }

    private LoginActivity signInStudent(String roll, String password) {
        LoginActivity login = signIn(roll, password, true);
        waitFor(() -> pref("roleID") != null);
        return login;
    }

    private static DrawerActivity tile(LoginActivity login, String title) {
        DrawerActivity drawer = next(login, DrawerActivity.class);
        // Runs the main looper so the tiles are bound before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.tvTitle).equals(title)) tiles.getChildAt(i).performClick();
        return drawer;
    }

    private static String text(View parent, int id) {
        // Reads the text of the TextView with the given id under the parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
