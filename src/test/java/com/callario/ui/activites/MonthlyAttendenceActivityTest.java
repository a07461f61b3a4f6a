/*
 * Checks the monthly attendance calendar that opens from the attendance quick-link screen, with
 * the device zone set to India for each test. The server is seeded through helpers from
 * DaySummaryFragmentTest, which add logs, week offs and leaves for LocalDates, convert dates and
 * tap calendar days. AttendenceFragmentTest.attendanceTile supplies the screen whose button opens
 * the month view. The three tests cover the event colours per day, the times in a day's dialog,
 * and the loader closing after error answers or a stopped server.
 */
package com.callario.ui.activites;

import static com.tallalin.ams.fragments.DaySummaryFragmentTest.date;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.inIndia;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.leave;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.log;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.setZone;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.tap;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.today;
import static com.tallalin.ams.fragments.DaySummaryFragmentTest.weekOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.ams.fragments.AttendenceFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.TimeZone;

public class MonthlyAttendenceActivityTest extends AppTest {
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
    public void theCalendarShowsTheSignedInEmployeesMonthsColouredByStatus() throws ReflectiveOperationException {
        // last is the final day of the previous month and p is the third of that month; today 15
        // May gives last = 30 April and p = 3 April.
        LocalDate last = today().withDayOfMonth(1).minusDays(1), p = last.withDayOfMonth(3);
        // The last day gets only a check-in; p gets a check-in and a check-out, p+1 a week off and
        // p+2 a leave, while p+3 gets nothing.
        log(server, last, "checkIn", "biometricDevice", "09:00");
        log(server, p, "checkIn", "biometricDevice", "09:00");
        log(server, p, "checkOut", "biometricDevice", "17:30");
        weekOff(server, p.plusDays(1));
        leave(server, p.plusDays(2));
        QucikLinksUiActivity screen = AttendenceFragmentTest.attendanceTile(this);
        waitFor(() -> screen.findViewById(R.id.btnOpenCalender) != null);
        screen.findViewById(R.id.btnOpenCalender).performClick();
        MonthlyAttendenceActivity month = next(screen, MonthlyAttendenceActivity.class);
        CompactCalendarView calendar = month.findViewById(R.id.compactcalendar_view);
        // The waits poll the events, because the month's data arrives asynchronously.
        waitFor(() -> !calendar.getEvents(date(last)).isEmpty());
        assertEquals(Color.parseColor("#33AAADC4"), calendar.getEvents(date(last)).get(0).getColor());

        // Steps back one month so the days from p onward are loaded.
        month.findViewById(R.id.btnLeftClick).performClick();
        waitFor(() -> !calendar.getEvents(date(p)).isEmpty());
        // These are the expected colours for p, p+1, p+2 and p+3, in that order.
        String[] colours = {"#2eb34d", "#777575", "#64D6EE", "#D50000"};
        for (int i = 0; i < colours.length; i++)
            assertEquals(Color.parseColor(colours[i]), calendar.getEvents(date(p.plusDays(i))).get(0).getColor());
        // Tapping a day opens a status dialog, and the check below reads it as the latest dialog.
        tap(calendar, p);
        View status = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Present", text(status, R.id.tvStatus));
        assertEquals("09:00 AM", text(status, R.id.checkIn));
        // Server times appear in 12-hour form, so 17:30 shows as "05:30 PM".
        assertEquals("05:30 PM", text(status, R.id.checkOut));
        // The dialog is closed before the next tap, so the latest dialog is the new one.
        status.findViewById(R.id.closeBtn).performClick();
        tap(calendar, p.plusDays(2));
        Dialog leaveDay = ShadowDialog.getLatestDialog();
        assertEquals("On Leave", text(leaveDay.getWindow().getDecorView(), R.id.tvStatus));
    }

    @Test
    public void checkInAndCheckOutShowTheHalfOfTheDayTheyFallIn() throws ReflectiveOperationException {
        LocalDate p = today().withDayOfMonth(1).minusDays(1).withDayOfMonth(3);
        // p gets a session from 08:00 to 11:45, and p+1 gets one from 12:30 to 16:00.
        log(server, p, "checkIn", "biometricDevice", "08:00");
        log(server, p, "checkOut", "biometricDevice", "11:45");
        log(server, p.plusDays(1), "checkIn", "biometricDevice", "12:30");
        log(server, p.plusDays(1), "checkOut", "biometricDevice", "16:00");
        QucikLinksUiActivity screen = AttendenceFragmentTest.attendanceTile(this);
        waitFor(() -> screen.findViewById(R.id.btnOpenCalender) != null);
        screen.findViewById(R.id.btnOpenCalender).performClick();
        MonthlyAttendenceActivity month = next(screen, MonthlyAttendenceActivity.class);
        CompactCalendarView calendar = month.findViewById(R.id.compactcalendar_view);
        month.findViewById(R.id.btnLeftClick).performClick();
        // The test waits on p+1, the later of the two seeded days.
        waitFor(() -> !calendar.getEvents(date(p.plusDays(1))).isEmpty());
        // 16:00 is expected as "04:00 PM" and 12:30 as "12:30 PM".
        String[][] times = {{"08:00 AM", "11:45 AM"}, {"12:30 PM", "04:00 PM"}};
        for (int i = 0; i < times.length; i++) {
            tap(calendar, p.plusDays(i));
            View status = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(times[i][0], text(status, R.id.checkIn));
            assertEquals(times[i][1], text(status, R.id.checkOut));
            status.findViewById(R.id.closeBtn).performClick();
        }
    }

    @Test
    public void anErrorAnswerOrALostServerClosesTheLoader() {
        QucikLinksUiActivity screen = AttendenceFragmentTest.attendanceTile(this);
        // The seed is changed only after the quick-link status has left "-".
        waitFor(() -> !"-".equals(text(screen.findViewById(R.id.quickLinksFrame), R.id.tvStatus)));
        JsonObject arjun = server.state.find("rk-arjun", "role", "key");
        JsonElement employee = arjun.remove("employee"); // the employee's details answer unsuccessful
        screen.findViewById(R.id.btnOpenCalender).performClick();
        next(screen, MonthlyAttendenceActivity.class);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The loader must close even though the employee details answer is unsuccessful.
        waitFor(() -> !refused.isShowing());
        // The employee is put back so the second opening gets past the details request.
        arjun.add("employee", employee);
        server.state.seed.remove("weekOff"); // the month's days now answer with an error
        screen.findViewById(R.id.btnOpenCalender).performClick();
        MonthlyAttendenceActivity month = next(screen, MonthlyAttendenceActivity.class);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.showedToast("Retry Again..!!"));
        // The loader must be closed once the retry toast has shown.
        assertFalse(loader.isShowing());
        // With the server stopped, the month change below cannot get an answer, and its loader
        // must still close.
        server.stop();
        month.findViewById(R.id.btnLeftClick).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> !again.isShowing());
    }

    private static String text(View parent, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
