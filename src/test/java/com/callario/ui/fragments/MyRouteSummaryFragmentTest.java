/*
 * Checks that MyRouteSummaryFragment, opened after a student has signed in but with the
 * replacement server stopped, ends by showing its message view with the progress bar hidden.
 */
package com.callario.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRouteSummaryFragmentTest extends AppTest {
    @Test
    public void aNetworkFailureShowsNoRouteInsteadOfCrashing() {
        signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The server stops only after sign-in has stored the role, so only the fragment's own
        // request has nothing to reach.
        server.stop();
        MyRouteSummaryFragment route = new MyRouteSummaryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, route).commitNow();
        View msg = route.getView().findViewById(R.id.tvMsg);
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, route.getView().findViewById(R.id.progressBar).getVisibility());
    }
}
