/*
 * These tests drive the tasks screen that the quick-links activity hosts, using the fake server's
 * state as both input and record. Each test seeds tasks or leaves, signs in, opens the activity
 * and reads every RecyclerView row back as text. Drags, date picks and pull-to-refresh are
 * simulated through the adapter, the date picker dialog and the refresh listener. A reload is
 * detected only by the RecyclerView receiving a new adapter instance. So each test keeps the old
 * adapter before the action that reloads and waits for a different one afterwards.
 */
package com.tallalin.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.gateway.adapter.TaskListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TasksFragmentTest extends AppTest {
    /**
     * Formats with a literal Z but in the default time zone, so tests compare only the leading ten
     * characters, the yyyy-MM-dd part.
     */
    private static final SimpleDateFormat PLAN = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    /** Signs in Meera or Arjun and opens the screen a tile (extra "code") or a task push (extra "task") opens. */
    private RecyclerView open(String name, String extra, String code) {
        // The password is the name followed by "123", so only the two seeded accounts can sign in
        // here.
        signIn(name + "@aqua.example", name + "123", false);
        // Waits until sign-in has stored the employee code the screen reads: 1001 when the name is
        // "meera", 1002 for any other name.
        waitFor(() -> (name.equals("meera") ? "1001" : "1002").equals(pref("empCode")));
        // The extra's key decides how the screen is entered: "code" as a home tile does, "task" as
        // a task notification does.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QucikLinksUiActivity.class).putExtra(extra, code);
        QucikLinksUiActivity a = Robolectric.buildActivity(QucikLinksUiActivity.class, i).setup().get();
        // The leaves tile lists its upcoming leaves in upcomingView; the tasks screen uses
        // recyclerView.
        RecyclerView rv = a.findViewById(code.equals("home.leaves") ? R.id.upcomingView : R.id.recyclerView);
        // The adapter is set only once the first load has answered, so a null adapter means the
        // list is still loading.
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    /** A date n hours from now, as plans are written. */
    private static String hours(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, n);
        // n may be negative: hours(-2) is two hours ago, and hours(48).substring(0, 10) is the
        // date two days ahead.
        return PLAN.format(c.getTime());
    }

    private JsonObject task(String subject, String start, String finish, boolean closed) {
        // Each task is a leave assigned to employee 1001 with no next statuses and an empty plan,
        // which puts it under Pending.
        JsonObject t = JsonParser.parseString("{\"type\":\"leave\",\"description\":\"d\",\"assignee\":{\"code\":\"1001\"},"
                + "\"owner\":{\"profile\":{\"firstName\":\"Arjun\",\"lastName\":\"Mehta\"}},\"status\":{\"next\":[]},\"plan\":{}}").getAsJsonObject();
        // The subject doubles as the id, so each single-letter subject names exactly one task in
        // the assertions.
        t.addProperty("id", subject);
        t.addProperty("subject", subject);
        t.addProperty("isClosed", closed);
        // A null start or finish leaves that key out of the plan rather than storing a null.
        if (start != null) t.getAsJsonObject("plan").addProperty("start", start);
        if (finish != null) t.getAsJsonObject("plan").addProperty("finish", finish);
        // The returned object is the same one the server holds and edits, so tests read its plan
        // after a replan.
        server.state.tasks.add(t);
        return t;
    }

    /** Arjun applies for a day of casual leave n days ahead, as the leave screen sends it. */
    private void applyAsArjun(int n, String reason) throws IOException {
        // Both halves set to true makes this a full day, dated 24 * n hours from now and sent with
        // the applicant's request key.
        send("POST", "/ams/leaves", "rk-arjun", "{\"leaveType\":{\"id\":\"lt1\"},\"start\":{\"first\":\"true\",\"second\":\"true\"},"
                + "\"employee\":{\"code\":\"1002\"},\"date\":\"" + hours(24 * n) + "\",\"reason\":\"" + reason + "\"}");
    }

    private static View row(RecyclerView rv, int position) {
        // The RecyclerView binds view holders only after measure and layout. The exact width of
        // 1080 and a height of up to 20000 let every row be laid out, so the lookup below finds a
        // holder for any position in these short lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as shown: a section title, a task's subject, or "-" for an empty section's placeholder. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            // Only section headers carry this title view.
            TextView t = v.findViewById(R.id.textview_section_header);
            // A row without a header is a task card when its card is visible, or an empty
            // section's placeholder when the card is hidden.
            if (t == null) t = v.findViewById(R.id.cardView).getVisibility() == View.VISIBLE ? v.findViewById(R.id.subject) : null;
            out.add(t == null ? "-" : t.getText().toString());
        }
        return out;
    }

    /** Runs what a long-press drag and drop from one row to another runs. */
    private static void drag(RecyclerView rv, int from, int to) {
        TaskListAdapter adapter = (TaskListAdapter) rv.getAdapter();
        // The long press on the card is what puts the adapter into its drag state before the moves
        // arrive.
        row(rv, from).findViewById(R.id.llcardFrom).performLongClick();
        int step = to > from ? 1 : -1;
        // Moves the row one slot at a time, as a drag gesture reports it. For example, from 5 to 1
        // this calls (5,4), (4,3), (3,2) and (2,1).
        for (int p = from; p != to; p += step) adapter.onViewMove(p, p + step);
        // The drop is reported with the last step only: for 5 to 1 that is (2,1), and for 1 to 3
        // it is (2,3).
        adapter.onViewMoved(to - step, to);
        // Idling the main looper runs the work the drop posted, such as opening a date picker or
        // sending the new plan.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day n days from today in the open date picker, or cancels it if n is negative. */
    private static void pick(int n) {
        // Relies on the previous action having opened a date picker as the newest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        // Calendar months are zero-based, as updateDate expects, and DATE is the day of the month.
        if (n >= 0) picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // Only the sign of n matters for a cancel, so pick(-1) cancels without moving the date.
        picker.getButton(n < 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long minDate() {
        // The earliest selectable day of the open picker, in epoch milliseconds.
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate();
    }

    private static void reloaded(RecyclerView rv, RecyclerView.Adapter<?> old) {
        // The caller must have taken old before the action that triggers the reload, or this could
        // wait on an adapter that was already replaced.
        waitFor(() -> rv.getAdapter() != old);
    }

    private String plan(JsonObject t) {
        // An undated task's plan serializes as "{}".
        return t.getAsJsonObject("plan").toString();
    }

    @Test
    public void supervisorApprovesAndRejectsLeavesAndTheApplicantSeesThem() throws IOException {
        // Two one-day leaves, two and four days ahead, each become a task for the supervisor.
        applyAsArjun(2, "wedding");
        applyAsArjun(4, "travel");
        RecyclerView rv = open("meera", "code", "home.tasks");
        // Leave requests appear under Pending, so Today and Upcoming show only their placeholders.
        assertEquals(List.of("Today", "-", "Upcoming", "-", "Pending"), rows(rv).subList(0, 5));
        // Row 5 is the first request. Its subject is the type, the date two days ahead and the day
        // count.
        assertEquals("Casual leave: " + hours(48).substring(0, 10) + " (1 day)", rows(rv).get(5));
        View card = row(rv, 5);
        assertEquals("Arjun Mehta", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("wedding", ((TextView) card.findViewById(R.id.des)).getText().toString());
        RecyclerView actions = card.findViewById(R.id.recyclerViewAction);
        // Action 0 on a pending leave is Approve, and action 1 is the rejection used below.
        assertEquals("Approve", ((TextView) row(actions, 0)).getText().toString());
        RecyclerView.Adapter<?> old = rv.getAdapter();
        row(actions, 0).performClick();
        reloaded(rv, old);
        assertEquals("Leave approved successfully", ShadowToast.getTextOfLatestToast());
        // Approving removes that request, leaving the three headers, two placeholders and the
        // remaining request.
        assertEquals(6, rows(rv).size());
        old = rv.getAdapter();
        // The "travel" request has moved up to position 5 after the approval, and its second
        // action rejects it.
        row((RecyclerView) row(rv, 5).findViewById(R.id.recyclerViewAction), 1).performClick();
        reloaded(rv, old);
        assertEquals("Leave rejected successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Today", "-", "Upcoming", "-", "Pending", "-"), rows(rv));
        assertEquals("approved", server.state.leaves.get(0).get("status").getAsString());
        assertEquals("rejected", server.state.leaves.get(1).get("status").getAsString());

        // The applicant now signs in on the same server and sees the approved leave among their
        // upcoming ones, with its reason capitalized.
        RecyclerView upcoming = open("arjun", "code", "home.leaves");
        assertEquals("Wedding", ((TextView) row(upcoming, 0).findViewById(R.id.tvLeaveReason)).getText().toString());
        RecyclerView chips = upcoming.getRootView().findViewById(R.id.leaveBalance);
        // The balance chips load separately from the leave list, so they need their own wait.
        waitFor(() -> chips.getAdapter() != null);
        assertEquals("1.0", ((TextView) row(chips, 0).findViewById(R.id.approvedLeaves)).getText().toString());
        // Index 3 is the applicant's casual balance, the same index left(0) reads in the leave
        // tests.
        assertEquals(7, server.state.balances.get(3).get("days").getAsInt());
    }

    @Test
    public void tasksAreSplitByPlanClosedOnesHiddenAndRefreshReloads() {
        // A and B are planned around now, so they are listed under Today. C, and F, which has only
        // a finish, are in the future and go under Upcoming. D has no plan and goes under Pending.
        // E is closed and is never listed.
        task("A", hours(-2), hours(-2), false);
        task("B", hours(-24), hours(24), false);
        task("C", hours(48), hours(48), false);
        task("D", null, null, false);
        task("E", hours(-2), hours(-2), true);
        task("F", null, hours(72), false);
        // Entered as a task notification enters it.
        RecyclerView rv = open("meera", "task", "home.tasks");
        assertEquals(List.of("Today", "A", "B", "Upcoming", "C", "F", "Pending", "D"), rows(rv));
        // Row 7 is the undated D. It offers the calendar icon for dating it and shows no action
        // list.
        assertEquals(View.VISIBLE, row(rv, 7).findViewById(R.id.ivCal).getVisibility());
        assertEquals(View.GONE, row(rv, 7).findViewById(R.id.recyclerViewAction).getVisibility());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 48);
        // Row 4 is C, whose date cell shows only the day of the month of its date 48 hours ahead.
        assertEquals(String.valueOf(due.get(Calendar.DATE)), ((TextView) row(rv, 4).findViewById(R.id.date)).getText().toString());

        // G is added after the load, so it appears only once the refresh has fetched the list
        // again.
        task("G", null, null, false);
        RecyclerView.Adapter<?> old = rv.getAdapter();
        try {
            // Reads SwipeRefreshLayout's private listener field and calls it, running exactly what
            // a pull gesture runs. The RecyclerView's parent is the refresh layout, and a missing
            // field fails the test as an assertion error.
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(rv.getParent())).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        reloaded(rv, old);
        assertEquals(List.of("Today", "A", "B", "Upcoming", "C", "F", "Pending", "D", "G"), rows(rv));
    }

    @Test
    public void droppingATaskIntoASectionReplansIt() {
        JsonObject p = task("P", null, null, false);
        RecyclerView rv = open("meera", "code", "home.tasks");
        RecyclerView.Adapter<?> old = rv.getAdapter();
        // Dropping the undated P from Pending onto the Today header dates it for today, with start
        // equal to finish.
        drag(rv, 5, 1);
        reloaded(rv, old);
        assertEquals(List.of("Today", "P", "Upcoming", "-", "Pending", "-"), rows(rv));
        assertEquals(p.getAsJsonObject("plan").get("start"), p.getAsJsonObject("plan").get("finish"));

        old = rv.getAdapter();
        // Moving P below the Upcoming header opens a date picker whose first selectable day is
        // after today.
        drag(rv, 1, 3);
        assertTrue(minDate() > System.currentTimeMillis());
        synchronized (server) { // the server answers once the picker has closed
            pick(3);
            // The server is held, so this is the screen's own reordering before any answer: P sits
            // under the emptied Today's "Upcoming" header.
            assertEquals(List.of("Today", "Upcoming", "-", "P", "Pending", "-"), rows(rv));
        }
        reloaded(rv, old);
        // After the server's answer and the reload, Today gets its placeholder back and P is
        // listed under Upcoming.
        assertEquals(List.of("Today", "-", "Upcoming", "P", "Pending", "-"), rows(rv));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        assertEquals(PLAN.format(c.getTime()).substring(0, 10), p.getAsJsonObject("plan").get("start").getAsString().substring(0, 10));

        old = rv.getAdapter();
        // Dropping P under Pending clears its plan entirely and brings back its calendar icon.
        drag(rv, 3, 5);
        reloaded(rv, old);
        assertEquals(List.of("Today", "-", "Upcoming", "-", "Pending", "P"), rows(rv));
        assertEquals("{}", plan(p));
        assertEquals(View.VISIBLE, row(rv, 5).findViewById(R.id.ivCal).getVisibility());
    }

    @Test
    public void aCancelledOrRefusedReplanPutsTheTaskBackAndTheCalendarDatesAnUndatedTask() {
        // T is one hour old, so it stays under Today. P is undated at row 5 under Pending.
        task("T", hours(-1), hours(-1), false);
        JsonObject p = task("P", null, null, false);
        RecyclerView rv = open("meera", "code", "home.tasks");
        List<String> before = List.of("Today", "T", "Upcoming", "-", "Pending", "P");
        drag(rv, 5, 3);
        // Cancelling the picker puts P back without any request, so its plan stays empty.
        pick(-1);
        assertEquals(before, rows(rv));
        assertEquals("{}", plan(p));

        // With P gone from the server, the following replan is refused. It is restored once the
        // rows are back.
        server.state.tasks.remove(p);
        drag(rv, 5, 3);
        pick(2);
        // The refusal arrives asynchronously, so this waits until the rows are back in their
        // original order.
        waitFor(() -> rows(rv).equals(before));
        server.state.tasks.add(p);

        RecyclerView.Adapter<?> old = rv.getAdapter();
        // The calendar icon on the undated P row opens a picker that, unlike Upcoming's, allows
        // today.
        row(rv, 5).findViewById(R.id.ivCal).performClick();
        assertTrue(minDate() <= System.currentTimeMillis());
        // Choosing today files P under Today after T, with no toast.
        pick(0);
        reloaded(rv, old);
        assertEquals(List.of("Today", "T", "P", "Upcoming", "-", "Pending", "-"), rows(rv));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
