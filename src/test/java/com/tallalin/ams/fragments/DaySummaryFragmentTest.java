/*
 * Drives the home screen's DaySummaryFragment against the replacement server: dashboard signs in,
 * opens DrawerActivity and waits for the fragment's first status. Tests check in and out with a
 * simulated GPS fix and a shadowed Geocoder, step between days, colour a team member's month
 * calendar and recover from refused or lost requests. Before each test inIndia moves the default
 * zone and the shared Common formats to Asia/Kolkata and syncs the looper clock, and restoreZone
 * puts the old zone back after it. The log, leave and weekOff helpers write straight into the
 * server's state and are static, so AttendenceFragmentTest reuses them.
 */
package com.tallalin.ams.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.dialogs.BreakDialog;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.CommonUserProfileActivity;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.ams.service.EmployeesService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalServer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registers CampusGeocoder, so every Geocoder lookup in these tests goes through it.
 */
@Config(shadows = DaySummaryFragmentTest.CampusGeocoder.class)
public class DaySummaryFragmentTest extends AppTest {
    /**
     * The zone in which today, date and tap build their days, whatever the default zone is.
     */
    public static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    /**
     * Default zone saved by deviceInIndia and put back by restoreZone.
     */
    private TimeZone zone;
    /**
     * Set by dashboard; permission requests and started activities are read from this activity.
     */
    private DrawerActivity drawer;

    /** The device's geocoder: every fix is on the campus. */
    @Implements(Geocoder.class)
    public static class CampusGeocoder {
        /**
         * Whatever the coordinates and limit, this returns a single address; its locality and
         * first line become the name and description of a self log's location.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setLocality("Talwandi Sabo");
            a.setAddressLine(0, "GKU Campus, Talwandi Sabo");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void deviceInIndia() {
        zone = inIndia(server);
    }

    @After
    public void restoreZone() {
        setZone(zone);
    }

    @Test
    public void checkInPostsASelfLogWithThePlaceAndOffersCheckOut() {
        // Both permissions are granted and a fix is posted before the screen loads, so the tap has
        // a known location.
        allowLocation();
        atCampus();
        DaySummaryFragment day = dashboard("1002", "arjun123");
        View v = day.getView();
        // With no log today, the apply layout is shown and the button offers Check In.
        assertEquals(View.VISIBLE, v.findViewById(R.id.applyAttendanceLayout).getVisibility());
        assertEquals("Check In", text(v, R.id.tvlogType));
        // Opening and closing the break dialog must not disturb the check-in that follows: the
        // first stored log below is still that check-in.
        v.findViewById(R.id.tvTakeBreak).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof BreakDialog && pause.isShowing());
        pause.findViewById(R.id.btnBreakClose).performClick();

        v.findViewById(R.id.tvAttendanceClick).performClick();
        // The label flips to Check Out only after the server has stored the log, so
        // timeLogs.get(0) exists once this wait ends.
        waitFor(() -> "Check Out".equals(text(v, R.id.tvlogType)));
        JsonObject log = server.state.timeLogs.get(0);
        assertEquals("1002", log.getAsJsonObject("employee").get("code").getAsString());
        assertEquals(today().toString(), log.get("day").getAsString());
        assertEquals("checkIn", log.get("type").getAsString());
        assertEquals("self", log.get("source").getAsString());
        // The location holds the fix's latitude and longitude, plus the locality and address line
        // from CampusGeocoder.
        assertEquals(JsonParser.parseString("{'coordinates':[29.98,75.08],'name':'Talwandi Sabo','description':'GKU Campus, Talwandi Sabo'}"),
                log.get("location"));
    }

    @Test
    public void checkOutFollowsACheckInAndCheckInFollowsACheckOut() {
        allowLocation();
        // A check-in seeded for today makes the first action a check-out.
        log(server, today(), "checkIn", "biometricDevice", "09:00");
        DaySummaryFragment day = dashboard("1002", "arjun123");
        View v = day.getView();
        assertEquals("Check Out", text(v, R.id.tvlogType));
        // no fix is known yet, so the tap waits for a fresh one
        v.findViewById(R.id.tvAttendanceClick).performClick();
        atCampus();
        waitFor(() -> "Check In".equals(text(v, R.id.tvlogType)));
        // The seeded check-in plus the new check-out make two logs.
        assertEquals(2, server.state.timeLogs.size());
        assertEquals("checkOut", server.state.timeLogs.get(1).get("type").getAsString());
        // A third tap, with the fix now known, checks in again.
        v.findViewById(R.id.tvAttendanceClick).performClick();
        waitFor(() -> "Check Out".equals(text(v, R.id.tvlogType)));
        assertEquals("checkIn", server.state.timeLogs.get(2).get("type").getAsString());
    }

    @Test
    public void withoutPermissionTheTapAsksForItAndWithLocationOffItOpensTheSettings() {
        // No permission is granted in this test, so the tap has to request it.
        atCampus();
        DaySummaryFragment day = dashboard("1002", "arjun123");
        View v = day.getView();
        v.findViewById(R.id.tvAttendanceClick).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
        // Coarse and fine location are both asked for, in that order.
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(asked.requestedPermissions));
        // A denial brings up the rationale dialog, and its positive button asks again.
        answer(asked, PackageManager.PERMISSION_DENIED);
        Dialog why = ShadowDialog.getLatestDialog();
        assertEquals("These permissions are mandatory for the application. Please allow access.",
                text(why.getWindow().getDecorView(), android.R.id.message));
        why.findViewById(android.R.id.button1).performClick();
        asked = shadowOf(drawer).getLastRequestedPermission();
        allowLocation();
        // The second request is answered with a grant, after which the check-in posts its single
        // log.
        answer(asked, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> "Check Out".equals(text(v, R.id.tvlogType)));
        assertEquals(1, server.state.timeLogs.size());

        // With the GPS provider off, the tap only toasts and opens the location settings; the log
        // count stays at one.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        v.findViewById(R.id.tvAttendanceClick).performClick();
        assertEquals("Turn on location", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(drawer).getNextStartedActivity().getAction());
        assertEquals(1, server.state.timeLogs.size());
    }

    @Test
    public void dayArrowsStopAtTodayAndEachStatusHasItsColour() {
        DaySummaryFragment day = dashboard("1002", "arjun123");
        View v = day.getView();
        // Yesterday is present, two days back is on leave and three days back is the week off;
        // four days back, with none of these, reads Absent.
        LocalDate y = today().minusDays(1);
        log(server, y, "checkIn", "biometricDevice", "09:00");
        log(server, y, "checkOut", "self", "17:30");
        leave(server, y.minusDays(1));
        weekOff(server, y.minusDays(2));
        String todayLabel = text(v, R.id.tvDate);
        // Today is the latest day, so the right arrow only toasts and the date label stays put.
        v.findViewById(R.id.btnRightClick).performClick();
        assertEquals("Attendance not available for future date", ShadowToast.getTextOfLatestToast());
        assertEquals(todayLabel, text(v, R.id.tvDate));

        // Each step back must show its status in that status's colour, with the overview layout
        // visible.
        String[][] back = {{"Present", "#2eb34d"}, {"Onleave", "#64D6EE"}, {"Weekoff", "#777575"}, {"Absent", "#D50000"}};
        for (String[] status : back) {
            arrow(v, R.id.btnLeftClick, status[0]);
            assertEquals(Color.parseColor(status[1]), ((TextView) v.findViewById(R.id.tvStatus)).getCurrentTextColor());
            assertEquals(View.VISIBLE, v.findViewById(R.id.attOverStatusLayout).getVisibility());
        }
        // Stepping forward retraces the same days, and yesterday's 09:00 to 17:30 logs show as 8h
        // 30m.
        arrow(v, R.id.btnRightClick, "Weekoff");
        arrow(v, R.id.btnRightClick, "Onleave");
        arrow(v, R.id.btnRightClick, "Present");
        assertEquals("General 09:00-17:00", text(v, R.id.tvShiftType));
        assertEquals("8h 30m", text(v, R.id.tvHoursWorked));
        assertEquals("09:00 AM", text(v, R.id.checkIn));
        assertEquals("05:30 PM", text(v, R.id.checkOut));
        arrow(v, R.id.btnRightClick, "Absent");
        assertEquals(todayLabel, text(v, R.id.tvDate));
        // Back on today, the apply layout is shown again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.applyAttendanceLayout).getVisibility());
        // The toast record is cleared so that the next assertion sees a fresh toast rather than
        // the earlier one.
        ShadowToast.reset();
        v.findViewById(R.id.btnRightClick).performClick();
        assertEquals("Attendance not available for future date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeamMembersMonthIsColouredByStatusAndATappedDayIsShown() throws ReflectiveOperationException {
        // The days fall in the previous month, from its third day, so the left month arrow is
        // needed to reach them; the day after p gets a check-in but no check-out.
        LocalDate p = today().minusMonths(1).withDayOfMonth(3);
        log(server, p, "checkIn", "biometricDevice", "09:00");
        log(server, p, "checkOut", "biometricDevice", "17:00");
        log(server, p.plusDays(1), "checkIn", "biometricDevice", "09:00");
        leave(server, p.plusDays(2));
        weekOff(server, p.plusDays(3));
        // The 1001 account's team grid holds one member, whose profile shows the seeded logs.
        dashboard("1001", "meera123");
        View team = drawer.findViewById(R.id.team_frame);
        RecyclerView grid = team.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Team", text(team, R.id.tvTeam));
        grid.getChildAt(0).performClick();
        CommonUserProfileActivity profile = next(drawer, CommonUserProfileActivity.class);
        // The profile's attendance frame is looked up until it exists, so it is waited for.
        waitFor(() -> profile.findViewById(R.id.attendence_frame) != null);
        View v = profile.findViewById(R.id.attendence_frame);
        assertEquals(View.VISIBLE, v.findViewById(R.id.calenderLayout).getVisibility());
        CompactCalendarView calendar = v.findViewById(R.id.compactcalendar_view);
        // The current month must finish loading before the previous one is asked for.
        waitFor(() -> v.findViewById(R.id.monthProgress).getVisibility() == View.GONE);

        v.findViewById(R.id.btnLeftClickMonth).performClick();
        // Events are looked up by date(p), which is noon of that day in IST.
        waitFor(() -> !calendar.getEvents(date(p)).isEmpty());
        // One colour per day from p to p+4: present, a check-in with no check-out, leave, week off
        // and absent.
        String[] colours = {"#2eb34d", "#33AAADC4", "#64D6EE", "#777575", "#D50000"};
        for (int i = 0; i < colours.length; i++)
            assertEquals(Color.parseColor(colours[i]), calendar.getEvents(date(p.plusDays(i))).get(0).getColor());
        // tap calls the calendar's listener directly, and each tapped day reloads the day view
        // below it.
        tap(calendar, p.plusDays(2));
        waitFor(() -> "Onleave".equals(text(v, R.id.tvStatus)));
        tap(calendar, p);
        waitFor(() -> "Present".equals(text(v, R.id.tvStatus)));
        // Day p ran from 09:00 to 17:00, giving 8h 0m from its two logs.
        assertEquals("8h 0m", text(v, R.id.tvHoursWorked));
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.logsList)).getAdapter().getItemCount());
    }

    @Test
    public void aCheckInAndOutInTheNoonHourShowAsAfternoon() {
        // Times from 12:00 to 12:59 must read PM, not AM.
        log(server, today(), "checkIn", "biometricDevice", "12:05");
        log(server, today(), "checkOut", "biometricDevice", "12:40");
        View v = dashboard("1002", "arjun123").getView();
        assertEquals("12:05 PM", text(v, R.id.checkIn));
        assertEquals("12:40 PM", text(v, R.id.checkOut));
    }

    @Test
    public void aDashboardReportWithoutColumnsHidesTheCountersAndStillLoadsTheTeam() {
        // Before sign-in, the columns of every report type whose areaCode is dashboard_app are
        // emptied.
        for (JsonElement t : server.state.seed.getAsJsonArray("reportTypes")) {
            JsonObject type = t.getAsJsonObject();
            if (type.has("areaCode") && type.get("areaCode").getAsString().equals("dashboard_app")) type.add("columns", new JsonArray());
        }
        View v = dashboard("1001", "meera123").getView();
        RecyclerView grid = drawer.findViewById(R.id.team_frame).findViewById(R.id.recyclerView);
        // The team grid still fills, and only then is the counters list checked for being hidden.
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(View.GONE, v.findViewById(R.id.insightList).getVisibility());
    }

    @Test
    public void employeesThatCannotBeReachedHideTheBarAndSaySo() {
        LoginActivity login = signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        // The bar is made only so the test can watch EmployeesService hide it.
        ProgressBar bar = new ProgressBar(login);
        // With the server stopped, getEmployees fails, and the bar must still be hidden with the
        // retry toast shown.
        server.stop();
        new EmployeesService(login, bar, "1002").getEmployees("my");
        waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals("Retry Again..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnswersAndALostServerCloseTheDayAndCheckInLoadersAndHideTheMonthSpinner() {
        allowLocation();
        atCampus();
        View v = dashboard("1002", "arjun123").getView();
        // Appending a segment to the stored ams address sends later AMS requests to a path on the
        // same server, which the refused checks expect to end in the retry toast.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "ams", pref("ams") + "nowhere/");
        refused(() -> v.findViewById(R.id.btnLeftClick).performClick());
        refused(() -> v.findViewById(R.id.tvAttendanceClick).performClick());
        refused(() -> v.findViewById(R.id.btnLeftClickMonth).performClick());
        // The month spinner must be hidden after its refused request.
        assertEquals(View.GONE, v.findViewById(R.id.monthProgress).getVisibility());
        // With the server then gone altogether, the day loader must still close.
        server.stop();
        v.findViewById(R.id.btnLeftClick).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
    }

    /** Taps, waits for the server's refusal and finds no dialog left up. */
    public static void refused(Runnable tap) {
        // Counting toasts before the tap lets the wait notice a new toast even when an earlier one
        // had the same text.
        int toasts = ShadowToast.shownToastCount();
        tap.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Retry Again..!!", ShadowToast.getTextOfLatestToast());
        // No dialog shown during the test may still be up.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private DaySummaryFragment dashboard(String user, String password) {
        LoginActivity login = signIn(user, password, false);
        waitFor(() -> pref("roleID") != null);
        drawer = next(login, DrawerActivity.class);
        // The day summary is a child of the home fragment held in homeFrame, placed in that
        // fragment's attendence_frame.
        Fragment home = drawer.getSupportFragmentManager().findFragmentById(R.id.homeFrame);
        DaySummaryFragment day = (DaySummaryFragment) home.getChildFragmentManager().findFragmentById(R.id.attendence_frame);
        // The status reads "-" until the first day's answer arrives.
        waitFor(() -> !"-".equals(text(day.getView(), R.id.tvStatus)));
        return day;
    }

    private static void arrow(View v, int id, String status) {
        v.findViewById(id).performClick();
        // Fails after ten seconds if the status never becomes the expected one.
        waitFor(() -> status.equals(text(v, R.id.tvStatus)));
    }

    /** The calendar's listener gets the tapped day, as on a tap of its cell. */
    public static void tap(CompactCalendarView calendar, LocalDate day) throws ReflectiveOperationException {
        // Reads the view's private controller, then that controller's private listener, by
        // reflection; if either field is renamed, getDeclaredField throws NoSuchFieldException.
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controller.setAccessible(true);
        Object c = controller.get(calendar);
        Field listener = c.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        ((CompactCalendarView.CompactCalendarViewListener) listener.get(c)).onDayClick(Date.from(day.atStartOfDay(IST).toInstant()));
    }

    private void answer(ShadowActivity.PermissionsRequest asked, int result) {
        // Both permissions get the same result, matching the two that were requested.
        drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result, result});
        // Idling runs whatever the result handler posted, such as the rationale dialog or the
        // check-in request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void allowLocation() {
        // Granting on the application makes later permission checks from any activity pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void atCampus() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.98);
        fix.setLongitude(75.08);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to registered listeners and makes it the last known GPS
        // location.
        shadowOf(locationManager()).simulateLocation(fix);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void log(PortalServer server, LocalDate day, String type, String source, String time) {
        // Every log belongs to employee 1002, and its time joins the day and HH:mm with a Z
        // suffix; "09:00" gives "<day>T09:00:00.000Z". Its location holds coordinates only, with
        // no name.
        server.state.timeLogs.add(JsonParser.parseString("{'employee':{'code':'1002'},'day':'" + day + "','type':'" + type
                + "','source':'" + source + "','time':'" + day + "T" + time + ":00.000Z','location':{'coordinates':[29.98,75.08]}}").getAsJsonObject());
    }

    public static void leave(PortalServer server, LocalDate day) {
        // An approved leave for 1002 at midnight UTC of the given day.
        server.state.leaves.add(JsonParser.parseString("{'employee':{'code':'1002'},'status':'approved','date':'" + day + "T00:00:00.000Z'}").getAsJsonObject());
    }

    public static void weekOff(PortalServer server, LocalDate day) {
        // The seed holds a single weekOff weekday, so each call replaces the last; the value is
        // the DayOfWeek name, such as SATURDAY.
        server.state.seed.addProperty("weekOff", day.getDayOfWeek().name());
    }

    /**
     * A device in India, as the server's days and times are, with no week off today; its clock is also the
     * looper's (DateUtils.isToday). Returns the zone to restore.
     */
    public static TimeZone inIndia(PortalServer server) {
        // The old default is returned so that restoreZone can put it back.
        TimeZone before = TimeZone.getDefault();
        setZone(TimeZone.getTimeZone(IST));
        // Sets the looper clock to the JVM clock, so the device's notion of today matches today().
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Moves the week off three days ahead, so today is never a week off unless a test calls
        // weekOff again.
        weekOff(server, today().plusDays(3));
        return before;
    }

    public static LocalDate today() {
        // Today in IST, independent of the default zone.
        return LocalDate.now(IST);
    }

    public static Date date(LocalDate day) {
        // Noon of the day in IST, the point used for the calendar's event lookups.
        return Date.from(day.atTime(12, 0).atZone(IST).toInstant());
    }

    public static void setZone(TimeZone zone) {
        TimeZone.setDefault(zone);
        // Common's two formats keep their own zone, so changing only the default would leave them
        // on the old one.
        Common.format.setTimeZone(zone);
        Common.dformat.setTimeZone(zone);
    }

    private static String text(View parent, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
