package com.tallalin.edu.route_summary.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class RouteSummaryFragmentTest extends AppTest {
    @Test
    public void routesTileListsRoutesAndShowsThePickedRouteWithItsStops() {
        LoginActivity login = signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity drawer = next(login, DrawerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.tvTitle).equals("Routes")) tiles.getChildAt(i).performClick();
        QucikLinksUiActivity screen = next(drawer, QucikLinksUiActivity.class);
        Spinner spinner = screen.findViewById(R.id.simpleSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(3, spinner.getCount());
        assertEquals("Select", text(spinner.getAdapter().getView(0, null, spinner), R.id.textView));
        assertEquals("Route 2 - railway station", text(spinner.getAdapter().getView(2, null, spinner), R.id.textView));

        spinner.setSelection(1);
        RecyclerView stops = screen.findViewById(R.id.spotView);
        waitFor(() -> stops.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        View route = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Route 1 - bus stand", text(route, R.id.tvRouteNameValue));
        assertEquals("40", text(route, R.id.tvCapacityValue));
        assertEquals("1", text(route, R.id.tvBookedValue)); // Simran's enrolment
        assertEquals("Gurpreet Singh", text(route, R.id.tvInchargeNameValue));
        assertEquals("9800000010", text(route, R.id.tvContactValue));
        assertEquals("PB-03-1234", text(route, R.id.tvVehicleNumber));
        assertEquals(View.GONE, screen.findViewById(R.id.tvMsg).getVisibility());
        assertEquals(2, stops.getChildCount());
        // The stop times are India's wall clock, shown in the device's zone.
        String at = new SimpleDateFormat("hh:mm a").format(Date.from(LocalDateTime.parse("2020-04-25T07:45")
                .atZone(ZoneId.of("Asia/Kolkata")).toInstant()));
        View stop = stops.getChildAt(1);
        assertEquals(at + " Civil Lines 8000", text(stop, R.id.startTime) + " " + text(stop, R.id.spotName) + " " + text(stop, R.id.driverName));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
