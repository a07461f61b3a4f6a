/*
 * Tests the dashboard's Attendance tile. attendanceTile signs an employee in, taps the tile in
 * DrawerActivity's home grid and opens QucikLinksUiActivity, whose quickLinksFrame shows a day's
 * status, shift, hours and logs. Before each test the device is moved to India's zone, and the
 * earlier zone is restored after it, both through DaySummaryFragmentTest's helpers. Time logs are
 * seeded straight into the server's state.
 */
package com.tallalin.ams.fragments;

import static com.tallalin.ams.fragments.DaySummaryFragmentTest.inIndia;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.log;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.setZone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Date;
import java.util.TimeZone;

public class AttendenceFragmentTest extends AppTest {
    /**
     * Default zone saved by deviceInIndia and put back by restoreZone.
     */
    private TimeZone zone;

    @Before
    public void deviceInIndia() {
        zone = inIndia(server);
    }

    @After
    public void restoreZone() {
        setZone(zone);
    }

    @Test
    public void attendanceTileShowsTheDayItsLogsAndThePlaceOfASelfLog() {
        QucikLinksUiActivity screen = attendanceTile(this);
        View v = screen.findViewById(R.id.quickLinksFrame);
        // The status reads "-" until the day's first answer arrives.
        waitFor(() -> !"-".equals(text(v, R.id.tvStatus)));
        assertEquals("Absent", text(v, R.id.tvStatus));
        // the screen asks for its days through the shared format, in the device's zone
        LocalDate before = LocalDate.parse(Common.format.format(new Date()).substring(0, 10)).minusDays(1);
        // These logs are added after today's screen has loaded, so they only show once the left
        // arrow asks for the previous day.
        log(server, before, "checkIn", "biometricDevice", "09:00");
        log(server, before, "checkOut", "self", "17:30");
        v.findViewById(R.id.btnLeftClick).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertEquals("Present", text(v, R.id.tvStatus));
        assertEquals("General 09:00-17:00", text(v, R.id.tvShiftType));
        // Hours run from the 09:00 check-in to the 17:30 check-out: 8h 30m.
        assertEquals("8h 30m", text(v, R.id.tvHoursWorked));
        assertEquals("09:00 AM", text(v, R.id.checkIn));
        assertEquals("05:30 PM", text(v, R.id.checkOut));
        RecyclerView logs = v.findViewById(R.id.logsList);
        assertEquals(2, logs.getChildCount());
        // Rows keep the logs' order and read time, type and then source.
        assertEquals("09:00 AM checkIn biometricDevice", row(logs.getChildAt(0)));
        assertEquals("05:30 PM checkOut self", row(logs.getChildAt(1)));
        logs.getChildAt(1).findViewById(R.id.tvIcon).performClick();
        // The geo link carries the seeded coordinates with zoom 15.
        assertEquals("geo:29.98,75.08?z=15", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void anErrorAnswerClosesTheLoader() {
        server.state.seed.remove("weekOff"); // days now answer with an error
        attendanceTile(this);
        // The latest dialog after the tap is taken as the day's loader; waitFor fails after ten
        // seconds if it stays up.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
    }

    /** Signs the employee in and taps the dashboard's Attendance tile. */
    public static QucikLinksUiActivity attendanceTile(AppTest test) {
        LoginActivity login = test.signIn("1002", "arjun123", false);
        // The stored role ID marks a finished sign-in, so DrawerActivity is looked for only after
        // it.
        waitFor(() -> pref("roleID") != null);
        DrawerActivity drawer = next(login, DrawerActivity.class);
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        waitFor(() -> tiles.getChildCount() > 0);
        // Each tile titled Attendance is clicked; next then fails unless QucikLinksUiActivity was
        // the last activity started.
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.tvTitle).equals("Attendance")) tiles.getChildAt(i).performClick();
        return next(drawer, QucikLinksUiActivity.class);
    }

    private static String row(View row) {
        return text(row, R.id.tvTime) + " " + text(row, R.id.tvType) + " " + text(row, R.id.tvPath);
    }

    static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
