/*
 * Robolectric tests for the dashboard's Routes tile, signed in as an employee. open taps the tile
 * and builds the started QucikLinksUiActivity through an ActivityController, so a test can pause,
 * stop and destroy it. The spinner lists a "Select" entry and then the routes; picking a route
 * loads its details and its stops. Failures come from removing parts of the stub server's shared
 * seed ("routes", "spots" or a report's rows), and recreate rebuilds the fragment's view to check
 * what the spinner shows after a view is made again.
 */
package com.tallalin.edu.route_summary.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class RouteSummaryFragmentTest extends AppTest {
    @Test
    public void routesTileListsRoutesAndShowsThePickedRouteWithItsStops() {
        QucikLinksUiActivity screen = open().get();
        Spinner spinner = screen.findViewById(R.id.simpleSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Three entries: the "Select" placeholder and two routes.
        assertEquals(3, spinner.getCount());
        assertEquals("Select", text(spinner.getAdapter().getView(0, null, spinner), R.id.textView));
        assertEquals("Route 2 - railway station", text(spinner.getAdapter().getView(2, null, spinner), R.id.textView));

        // Position 1 is Route 1 because position 0 is the placeholder.
        spinner.setSelection(1);
        RecyclerView stops = screen.findViewById(R.id.spotView);
        waitFor(() -> stops.getVisibility() == View.VISIBLE);
        // One more idle lets the route RecyclerView bind its row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View route = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Route 1 - bus stand", text(route, R.id.tvRouteNameValue));
        assertEquals("40", text(route, R.id.tvCapacityValue));
        assertEquals("1", text(route, R.id.tvBookedValue)); // Simran's enrolment
        assertEquals("Gurpreet Singh", text(route, R.id.tvInchargeNameValue));
        assertEquals("9800000010", text(route, R.id.tvContactValue));
        assertEquals("PB-03-1234", text(route, R.id.tvVehicleNumber));
        assertEquals(View.GONE, screen.findViewById(R.id.tvMsg).getVisibility());
        // Route 1 has two stops; the second one is checked below.
        assertEquals(2, stops.getChildCount());
        // The stop times are India's wall clock, shown in the device's zone.
        String at = new SimpleDateFormat("hh:mm a").format(Date.from(LocalDateTime.parse("2020-04-25T07:45")
                .atZone(ZoneId.of("Asia/Kolkata")).toInstant()));
        View stop = stops.getChildAt(1);
        // A stop row shows its start time, its name and a driver field, joined here with spaces.
        assertEquals(at + " Civil Lines 8000", text(stop, R.id.startTime) + " " + text(stop, R.id.spotName) + " " + text(stop, R.id.driverName));
    }

    @Test
    public void aRouteWithoutStopsAndARecreatedViewShowNothingOfBefore() {
        QucikLinksUiActivity screen = open().get();
        Spinner spinner = screen.findViewById(R.id.simpleSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        spinner.setSelection(1);
        View stops = screen.findViewById(R.id.spotView), msg = screen.findViewById(R.id.tvMsg);
        waitFor(() -> stops.getVisibility() == View.VISIBLE);
        server.state.seed.getAsJsonArray("spots").remove(2); // Route 2's only stop
        // Route 2 now has no stops, so the message shows and both stop views are hidden rather
        // than keeping Route 1's.
        spinner.setSelection(2);
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stops.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.spot).getVisibility());

        // The rebuilt view reloads the spinner with three entries, not an empty or doubled list.
        Spinner again = recreate(screen).findViewById(R.id.simpleSpinner);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(3, again.getCount());
        assertEquals("Route 2 - railway station", text(again.getAdapter().getView(2, null, again), R.id.textView));
    }

    @Test
    public void errorAnswersToEachRouteRequestHideTheProgressBar() {
        QucikLinksUiActivity screen = open().get();
        Spinner spinner = screen.findViewById(R.id.simpleSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        ProgressBar progress = screen.findViewById(R.id.progressBar);
        JsonObject seed = server.state.seed, report = null;
        for (JsonElement t : seed.getAsJsonArray("reportTypes"))
            if (t.getAsJsonObject().get("code").getAsString().equals("Route-report")) report = t.getAsJsonObject();
        JsonElement rows = report.remove("rows"); // each removal makes that request fail with 500
        int toasts = ShadowToast.shownToastCount();
        // pick calls the listener once, so exactly one request is made and the toast count stays
        // exact.
        pick(spinner, 1);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Retry Again..!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());

        report.add("rows", rows);
        // With the report back but "spots" gone, only the stops request fails, which must also
        // hide the progress bar.
        seed.remove("spots");
        pick(spinner, 2);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(View.GONE, progress.getVisibility());

        // Without "routes" the route list request made when the view is recreated fails, giving
        // the third toast.
        seed.remove("routes");
        View view = recreate(screen);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void leavingBeforeTheRouteAnswersArriveIsNoCrash() {
        ActivityController<QucikLinksUiActivity> screen = open();
        Spinner spinner = screen.get().findViewById(R.id.simpleSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        ProgressBar progress = screen.get().findViewById(R.id.progressBar);
        // The destroy happens while the answer is held back, so it reaches a destroyed screen; the
        // test passes if that causes no crash and the progress bar still ends hidden.
        synchronized (server) { // the server answers once the screen is gone
            spinner.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, progress.getVisibility());
            screen.pause().stop().destroy();
        }
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    /** Signs in Arjun and opens the dashboard's Routes tile. */
    private ActivityController<QucikLinksUiActivity> open() {
        LoginActivity login = signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity drawer = next(login, DrawerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        // Only tiles already laid out as children are checked; the one titled "Routes" is clicked.
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.tvTitle).equals("Routes")) tiles.getChildAt(i).performClick();
        // The tile only starts an intent, so the activity is built from it here; setup takes it
        // through create, start and resume.
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(QucikLinksUiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QucikLinksUiActivity.class, intent).setup();
    }

    /** Picks a route once, as a tap in the spinner's list does (setSelection may report it twice). */
    private static void pick(Spinner spinner, int position) {
        // The listener is called directly with a null view, since setSelection may report it
        // twice.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Recreates the route screen's view, as coming back to it from the back stack does, and returns the new one. */
    private static View recreate(QucikLinksUiActivity screen) {
        FragmentManager fm = screen.getSupportFragmentManager();
        Fragment routes = fm.findFragmentById(R.id.quickLinksFrame);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so getView returns the new view.
        fm.beginTransaction().detach(routes).commitNow();
        fm.beginTransaction().attach(routes).commitNow();
        return routes.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
