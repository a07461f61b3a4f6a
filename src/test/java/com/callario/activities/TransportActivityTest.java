/*
 * Exercises the bus-pass lookup screen. The first test reaches it from the supervisor's Transport
 * tile through the quick-links screen, searches a padded pass number and checks each field of the
 * card. The second test builds the screen directly and covers an empty search, an unknown pass and
 * a failing lookup. The failure comes from removing the "rows" of the bus-pass-verification report
 * type from the server's seed. text() reads a TextView's text under any parent view.
 */
package com.callario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonElement;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TransportActivityTest extends AppTest {
    @Test
    public void transportTileShowsThePassOfTheTypedNumber() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity drawer = next(login, DrawerActivity.class);
        // Idling binds the tile list before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.tvTitle).equals("Transport")) tiles.getChildAt(i).performClick();
        TransportActivity transport = next(next(drawer, QucikLinksUiActivity.class), TransportActivity.class);
        // The surrounding spaces check that the number is trimmed, as tvBusPass then shows it
        // without them.
        type(transport, R.id.search, " BP2101001 ");
        click(transport, R.id.btnsearch);
        View card = transport.findViewById(R.id.mainCardLayout);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // The decor view spans the whole window, so fields outside mainCardLayout are found too.
        View all = transport.getWindow().getDecorView();
        assertEquals("Simran Kaur", text(all, R.id.userName));
        assertEquals("BP2101001", text(all, R.id.tvBusPass));
        assertEquals("2101001", text(all, R.id.tvClassRollNumber));
        assertEquals("Route 1 - Bus Stand", text(all, R.id.tvRouteNumber));
        assertEquals("PB-03-1234", text(all, R.id.tvVehicleNumber));
        assertEquals("40", text(all, R.id.tvCapacity));
        assertEquals("Bus Stand", text(all, R.id.tvSpot));
        assertEquals("2030-06-30", text(all, R.id.tvExpiryDate));
        assertEquals(View.GONE, transport.findViewById(R.id.tvMsg).getVisibility());
    }

    @Test
    public void anEmptyNumberIsRefusedAnUnknownOneShowsNoRecordAndAnErrorStopsTheProgress() {
        signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class).setup().get();
        EditText search = transport.findViewById(R.id.search);
        View card = transport.findViewById(R.id.mainCardLayout), msg = transport.findViewById(R.id.tvMsg);
        // A search of only spaces counts as empty: the field shows the error and the progress bar
        // stays hidden.
        search.setText("   ");
        // The keyboard's search action is used instead of the button, so that path is covered as
        // well.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Bus Pass number", String.valueOf(search.getError()));
        assertEquals(View.GONE, transport.findViewById(R.id.progressBar).getVisibility());

        search.setText("BP9999999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown pass shows the message and keeps the card hidden.
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("No record found", ((TextView) msg).getText().toString());
        assertEquals(View.GONE, card.getVisibility());

        // The seed is changed in place, so the next request sees the change without restarting the
        // server.
        for (JsonElement t : server.state.seed.getAsJsonArray("reportTypes"))
            if (t.getAsJsonObject().get("code").getAsString().equals("bus-pass-verification")) t.getAsJsonObject().remove("rows");
        search.setText("BP2101001"); // the lookup then fails with 500
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        // The error path must also hide the progress bar, or the screen would look busy forever.
        assertEquals(View.GONE, transport.findViewById(R.id.progressBar).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
