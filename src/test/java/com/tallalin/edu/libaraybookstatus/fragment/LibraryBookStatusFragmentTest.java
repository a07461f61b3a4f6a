/*
 * Robolectric tests that sign a student in, open the drawer's Book Search entry and drive its
 * search box the way the keyboard's search key does, then read the rendered rows back out of the
 * RecyclerView. open reaches the screen, search types and submits a query and runs pending
 * main-thread work, row forces a layout so view holders exist, and texts joins a row's fields into
 * one string to compare. Failures come from editing the stub server's shared seed under
 * "reportTypes", which each test puts back before tapping retry so the same search then succeeds.
 */
package com.tallalin.edu.libaraybookstatus.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.edu.libaraybookstatus.adapter.BookSearchPaginationAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LibraryBookStatusFragmentTest extends AppTest {

    @Test
    public void aTitleSearchListsTheMatchingBooks() {
        View view = open();
        // The query has spaces on both sides and still yields exactly one row, so the assertion
        // also covers whitespace around the typed title.
        search(view, "  data ");
        RecyclerView list = view.findViewById(R.id.main_recycler);
        // The answer comes back from the stub server later, so the test polls until rows appear
        // rather than asserting at once.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // texts joins the five fields with single spaces, so "12 available" is the quantity
        // followed by the status.
        assertEquals("Data Structures Using C R. Thareja 12 available Central Library", texts(row(list, 0),
                R.id.booknameValue, R.id.AuthorValue, R.id.QuantityValue, R.id.StatusValue, R.id.LibraryValue));
        assertEquals(View.GONE, view.findViewById(R.id.main_progress).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnClose).getVisibility());

        // The adapter is kept so the next wait can tell the second search's row apart from the
        // stale "data" row.
        BookSearchPaginationAdapter adapter = (BookSearchPaginationAdapter) list.getAdapter();
        search(view, "logic");
        // Both searches give one row, so waiting on a count alone could pass on the old result;
        // quantity 0 only matches the "logic" book.
        waitFor(() -> adapter.getItemCount() == 1 && adapter.getItem(0).getQuantity() == 0);
        assertEquals("Digital Logic Design 0 issued Engineering Library",
                texts(row(list, 0), R.id.booknameValue, R.id.QuantityValue, R.id.StatusValue, R.id.LibraryValue));
        // Close clears the list and the query and hides itself.
        view.findViewById(R.id.btnClose).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", ((TextView) view.findViewById(R.id.search)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.btnClose).getVisibility());
    }

    @Test
    public void emptyNoMatchAndRefusedSearches() {
        View view = open();
        EditText search = view.findViewById(R.id.search);
        // A blank query is refused on the field itself with an error and no request.
        search(view, " ");
        assertEquals("Please enter book name", search.getError().toString());

        // A query with no match shows the message view and leaves the list empty.
        search(view, "zzz");
        waitFor(() -> view.findViewById(R.id.tvMsg).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.main_recycler)).getAdapter().getItemCount());

        // Taking out the first report type makes the next search fail, which shows the error
        // layout and not the no-match message; the element is put back before retry, so retry
        // reruns "logic" and succeeds.
        JsonArray types = server.state.seed.getAsJsonArray("reportTypes");
        JsonElement type = types.remove(0);
        search(view, "logic");
        waitFor(() -> view.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.tvMsg).getVisibility());
        types.add(type);
        view.findViewById(R.id.error_btn_retry).performClick();
        RecyclerView list = view.findViewById(R.id.main_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Digital Logic Design", texts(row(list, 0), R.id.booknameValue));
        assertEquals(View.GONE, view.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void errorAnswersToEitherStepStopTheProgressAndOfferARetry() {
        View view = open();
        View progress = view.findViewById(R.id.main_progress), error = view.findViewById(R.id.error_layout);
        JsonArray types = server.state.seed.getAsJsonArray("reportTypes");
        types.add(0); // every report request then fails with 500
        // Counting from the current total keeps toasts shown during sign-in from satisfying the
        // waits.
        int toasts = ShadowToast.shownToastCount();
        search(view, "logic");
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Retry Again..!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        // Dropping the added element ends the first failure, so retry reaches the second step.
        types.remove(types.size() - 1);
        JsonElement rows = types.get(0).getAsJsonObject().remove("rows"); // now only step two fails
        view.findViewById(R.id.error_btn_retry).performClick();
        // A second toast shows the failure in the later step also stops the progress bar and shows
        // the retry layout.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        types.get(0).getAsJsonObject().add("rows", rows);
        view.findViewById(R.id.error_btn_retry).performClick();
        RecyclerView list = view.findViewById(R.id.main_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** The drawer's "Book Search" entry, signed in as a student. */
    private View open() {
        // Arguments are user, password and the student flag.
        LoginActivity login = signIn("2101001", "simran123", true);
        // The role preference appears once the sign-in answer has been handled, so moving on
        // before then would find no drawer.
        waitFor(() -> pref("roleID") != null);
        DrawerActivity drawer = next(login, DrawerActivity.class);
        ListView menu = drawer.findViewById(R.id.lv_drawer);
        waitFor(() -> menu.getCount() > 0);
        // Each row is built through the adapter instead of read from laid-out children, so entries
        // off screen are still found; the one titled "Book Search" is clicked.
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ("Book Search".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText()))
                menu.performItemClick(row, i, i);
        }
        // Running the looper lets the fragment transaction from the click finish before the
        // toolbar title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Book Search", ((TextView) drawer.findViewById(R.id.toolbar_title)).getText().toString());
        return drawer.getSupportFragmentManager().findFragmentById(R.id.homeFrame).getView();
    }

    private static void search(View view, String text) {
        EditText search = view.findViewById(R.id.search);
        search.setText(text);
        // onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        // A space goes in only once something is already written, so ids for "a" and "b" give "a
        // b" with no leading space.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        return s.toString();
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; a fixed 1080 by 10000 area leaves room
        // for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
