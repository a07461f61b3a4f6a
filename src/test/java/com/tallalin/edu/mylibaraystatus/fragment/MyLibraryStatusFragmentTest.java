/*
 * Robolectric tests for the dashboard's Library tile: a student sees issued books with due dates
 * plus a history list, an employee sees overdue due dates in red and no history, and failed loads
 * show an error layout with a working retry. libraryTile signs in and stores the DrawerActivity in
 * the drawer field, and libraryScreen taps the tile from that drawer, so libraryTile must run
 * first; openLibrary chains both. rows looks up a report's rows in the stub server's shared seed
 * so a test can add a book or make the answer fail. One test also builds MyLibraryStatusService by
 * hand to check its progress handling and callback apart from the screen.
 */
package com.tallalin.edu.mylibaraystatus.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;
import com.tallalin.edu.mylibaraystatus.service.MyLibraryStatusService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.PortalServer;

public class MyLibraryStatusFragmentTest extends AppTest {
    /**
     * Set by libraryTile and read by libraryScreen and by the hand-built service, so it is null
     * until a sign-in has gone through libraryTile.
     */
    private DrawerActivity drawer;

    @Test
    public void libraryTileShowsAStudentsIssuedBooksWithDueDatesAndTheHistory() {
        View view = openLibrary("2101001", "simran123", true);
        RecyclerView issued = view.findViewById(R.id.recyclerView), history = view.findViewById(R.id.historyRecyclerView);
        waitFor(() -> issued.getAdapter() != null);
        assertEquals(1, issued.getAdapter().getItemCount());
        View row = row(issued, 0);
        // An issued row shows the due date, while its return date and fine stay hidden.
        assertEquals("A-2040 Engineering Mathematics 02-01-2030 16-01-2030 Engineering Library",
                texts(row, R.id.tvAccessionNoValue, R.id.tvBookValue, R.id.tvIssueDateValue, R.id.tvduedate, R.id.tvLibraryValue));
        assertEquals(View.GONE, row.findViewById(R.id.returnDateLayout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvFineKey).getVisibility());

        assertEquals(1, history.getAdapter().getItemCount());
        row = row(history, 0);
        // A history row is the reverse: it shows the return date and a fine of 0 and hides the due
        // date.
        assertEquals("A-1021 Data Structures Using C 14-03-2024 Central Library 0",
                texts(row, R.id.tvAccessionNoValue, R.id.tvBookValue, R.id.tvReturnDateValue, R.id.tvLibraryValue, R.id.tvFineValue));
        assertEquals(View.GONE, row.findViewById(R.id.tvDueDateLayout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvFineKey).getVisibility());
        // The "no issued books" message stays hidden while the issued list has rows.
        assertEquals(View.GONE, view.findViewById(R.id.tvIssuedMsg).getVisibility());
    }

    @Test
    public void anEmployeeSeesOverdueBooksInRedWithoutLibraryOrFine() {
        // Today is formatted with the same dd-MM-yyyy pattern the rows show, so the added book is
        // due today and must not count as overdue.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        JsonObject due = new JsonObject();
        due.addProperty("employee-no", "1002");
        due.addProperty("accessionno", "A-0999");
        due.addProperty("duedate", today);
        // The book goes into the live "emp-lib-status" rows, so the employee now has two issued
        // books: the seeded one due on 10-03-2024 and this one.
        rows("emp-lib-status").add(due);
        View view = openLibrary("arjun@aqua.example", "arjun123", false);
        RecyclerView issued = view.findViewById(R.id.recyclerView);
        waitFor(() -> issued.getAdapter() != null);
        assertEquals(2, issued.getAdapter().getItemCount());
        View overdue = row(issued, 0), dueToday = row(issued, 1);
        assertEquals("A-0457 Digital Logic Design 10-03-2024", texts(overdue, R.id.tvAccessionNoValue, R.id.tvBookValue, R.id.tvduedate));
        // A due date before today is drawn in red and the fine layout is hidden for an employee.
        assertEquals(Color.parseColor("#D50000"), ((TextView) overdue.findViewById(R.id.tvduedate)).getCurrentTextColor());
        assertEquals(View.GONE, overdue.findViewById(R.id.fineLayout).getVisibility());
        assertEquals("A-0999 " + today, texts(dueToday, R.id.tvAccessionNoValue, R.id.tvduedate));
        assertEquals(Color.BLACK, ((TextView) dueToday.findViewById(R.id.tvduedate)).getCurrentTextColor());
        // An employee gets no history: the message shows and no adapter is ever set.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvHistoryMsg).getVisibility());
        assertEquals(null, ((RecyclerView) view.findViewById(R.id.historyRecyclerView)).getAdapter());
    }

    @Test
    public void retryAfterAFailedLoadShowsTheBooks() {
        View tile = libraryTile("2101001", "simran123", true);
        // The port is kept so the new server listens where the app already points; stopping it
        // makes the first load fail.
        int port = server.port();
        server.stop();
        View view = libraryScreen(tile);
        waitFor(() -> view.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong. Please try again.", ((TextView) view.findViewById(R.id.error_txt_cause)).getText().toString());
        // The field is reassigned so the rest of the test uses the new server.
        server = PortalServer.start(port);
        view.findViewById(R.id.error_btn_retry).performClick();
        RecyclerView issued = view.findViewById(R.id.recyclerView);
        waitFor(() -> issued.getAdapter() != null);
        assertEquals(1, issued.getAdapter().getItemCount());
        assertEquals(View.GONE, view.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anErrorAnswerStopsTheProgressAndTheReportStepLoadsTheBooks() {
        JsonArray rows = rows("my-status");
        rows.add(0); // the server then fails the rows with 500
        View view = openLibrary("2101001", "simran123", true);
        // Waiting on the toast text ensures the failed answer has been handled before the progress
        // bar is checked.
        waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        ProgressBar progress = view.findViewById(R.id.progressBar);
        assertEquals(View.GONE, progress.getVisibility());

        rows.remove(rows.size() - 1);
        List<List<LibraryMyStatusModel.Item>> got = new ArrayList<>();
        // The service gets the screen's own progress bar and error views and the drawer as its
        // context; the listener collects each list it delivers.
        MyLibraryStatusService service = new MyLibraryStatusService(drawer, progress, view.findViewById(R.id.error_layout), view.findViewById(R.id.error_txt_cause));
        service.setClickListener(got::add);
        service.getMyStatusReportData("2101001");
        // The progress bar is shown as soon as the call is made, before any answer.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> got.size() == 1);
        assertEquals(2, got.get(0).size());
        assertEquals(View.GONE, progress.getVisibility());
    }

    private JsonArray rows(String code) {
        // Returns the live rows array, so changes the caller makes change what the server answers;
        // an unknown code fails the test with that code as message.
        for (JsonElement t : server.state.seed.getAsJsonArray("reportTypes"))
            if (t.getAsJsonObject().get("code").getAsString().equals(code)) return t.getAsJsonObject().getAsJsonArray("rows");
        throw new AssertionError(code);
    }

    /** Signs in and returns the dashboard's Library tile. */
    private View libraryTile(String user, String password, boolean student) {
        LoginActivity login = signIn(user, password, student);
        // Waiting for the next started activity ensures the sign-in answer has arrived before the
        // drawer is taken.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        drawer = next(login, DrawerActivity.class);
        RecyclerView tiles = drawer.findViewById(R.id.rvHomeItem);
        waitFor(() -> tiles.getAdapter() != null);
        // The tile at position 2 is asserted to be Library, so a change in tile order fails here
        // and not later.
        View tile = row(tiles, 2);
        assertEquals("Library", ((TextView) tile.findViewById(R.id.tvTitle)).getText().toString());
        return tile;
    }

    /** Taps the tile and returns the library screen it opens. */
    private View libraryScreen(View tile) {
        tile.performClick();
        QucikLinksUiActivity ui = next(drawer, QucikLinksUiActivity.class);
        assertEquals("Library", ((TextView) ui.findViewById(R.id.toolbar_title)).getText().toString());
        return ui.getSupportFragmentManager().findFragmentById(R.id.quickLinksFrame).getView();
    }

    private View openLibrary(String user, String password, boolean student) {
        return libraryScreen(libraryTile(user, password, student));
    }

    /**
     * Joins the fields with single spaces, as in the book search tests.
     */
    private static String texts(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        return s.toString();
    }

    /**
     * Measure and layout create the view holders that findViewHolderForAdapterPosition needs.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
