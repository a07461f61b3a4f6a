/*
 * Checks the tiles on the welcome screen, which is built here without any sign-in. Tiles 0 and 3
 * to 8 open web pages: each toolbar title equals the tile title, and each WebView loads a fixed
 * page. About opens its own subclass of CommonWebLinks. Tiles 1 and 2 open the News and Notices
 * lists, each showing two records from the fake server. row() measures and lays out a RecyclerView
 * at a fixed size before it asks for a view holder, because a RecyclerView binds holders only
 * during layout.
 */
package com.callario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.activites.AboutActivity;
import com.callario.ui.activites.NewsActivity;
import com.callario.ui.activites.NotesActivity;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void webTilesOpenTheirPagesTitledByTheTile() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String base = "http://campus.example/website/mobileapp/";
        // Each entry holds a tile position, the expected title and the expected loaded URL;
        // positions 1 and 2 belong to the second test.
        String[][] pages = {{"0", "About", base + "m-about.php"}, {"3", "Courses", base + "m-course-offered.php"},
                {"4", "Calender", base + "m-calendar.php"}, {"5", "Syllabus", base + "m-syllabi.php"},
                {"6", "Online Fee", base + "m-online-fee.php"}, {"7", "SIC", "http://campus.example/sic/"},
                {"8", "Results", "http://results.campus.example/mobile/"}};
        for (String[] p : pages) {
            View tile = row(welcome.findViewById(R.id.rvHomeItem), Integer.parseInt(p[0]));
            assertEquals(p[1], ((TextView) tile.findViewById(R.id.tvTitle)).getText().toString());
            tile.performClick();
            // About opens AboutActivity, and every other tile opens plain CommonWebLinks; both
            // share the toolbar and web view ids checked below.
            Class<? extends CommonWebLinks> type = p[1].equals("About") ? AboutActivity.class : CommonWebLinks.class;
            Activity page = next(welcome, type);
            assertEquals(p[1], text(page, R.id.toolbar_title));
            // getLastLoadedUrl returns the URL the WebView was last asked to load, so the check
            // does not depend on the page loading.
            assertEquals(p[2], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void newsAndNoticesTilesListTheRecordsWithDayAndMonth() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView tiles = welcome.findViewById(R.id.rvHomeItem);
        row(tiles, 1).performClick();
        NewsActivity news = next(welcome, NewsActivity.class);
        assertEquals("News", text(news, R.id.toolbar_title));
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // The adapter is set only when the response arrives, so its presence marks the end of the
        // load.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Day and month come from the record's date: the day as two digits and the month as a
        // three-letter name, for example "02" and "May".
        assertRow(row(list, 0), "Admissions open for the new session", "02", "May");
        // An empty English subject falls back to the Punjabi one.
        assertRow(row(list, 1), "\u0a38\u0a3e\u0a32\u0a3e\u0a28\u0a3e \u0a16\u0a47\u0a21 \u0a2e\u0a47\u0a32\u0a3e", "18", "Apr");

        row(tiles, 2).performClick();
        NotesActivity notes = next(welcome, NotesActivity.class);
        assertEquals("Notices", text(notes, R.id.toolbar_title));
        RecyclerView notices = notes.findViewById(R.id.recyclerView);
        waitFor(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getAdapter().getItemCount());
        assertRow(row(notices, 0), "Mid-term examination schedule", "20", "Apr");
        assertRow(row(notices, 1), "Library closed on Saturday", "12", "Apr");
    }

    private static void assertRow(View row, String title, String day, String month) {
        assertEquals(title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(day, ((TextView) row.findViewById(R.id.tvDateValue)).getText().toString());
        assertEquals(month, ((TextView) row.findViewById(R.id.tvMonthValue)).getText().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The laid-out row at the given position. */
    private static View row(RecyclerView list, int position) {
        // A height of 10000 px leaves room for every row, so any position asked for gets a holder;
        // the 1080 width only fixes the size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        // Idling runs work posted during layout before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A position that was not laid out returns a null holder, and reading itemView then
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
