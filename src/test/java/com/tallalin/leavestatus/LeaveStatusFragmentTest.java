/*
 * These tests cover the leave-status screen and its take-leave dialog for the applicant account,
 * employee 1002. openLeaves signs in and opens the Leaves tile, then waits for the balance chips,
 * which takeLeave needs before it can tap one. takeLeave, pick and apply then fill in the dialog:
 * a leave type, a day option, dates and a reason. Assertions read the toast, the listed rows, and
 * the leaves and balances stored in the fake server's state. Error answers are produced by
 * pointing the stored "ams" base to a path the server does not answer.
 */
package com.tallalin.leavestatus;

import static com.tallalin.ams.fragments.DaySummaryFragmentTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.activites.QucikLinksUiActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.ams.fragments.LeaveTypeActivity;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LeaveStatusFragmentTest extends AppTest {

    /** Arjun signed in, on the Leaves tile's screen, with the balances loaded. */
    private QucikLinksUiActivity openLeaves() {
        signIn("arjun@aqua.example", "arjun123", false);
        // The screen needs the stored employee code, so the activity is built only after sign-in
        // has saved it.
        waitFor(() -> pref("empCode") != null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QucikLinksUiActivity.class)
                .putExtra("code", "home.leaves").putExtra("title", "Leaves");
        QucikLinksUiActivity a = Robolectric.buildActivity(QucikLinksUiActivity.class, i).setup().get();
        RecyclerView chips = a.findViewById(R.id.leaveBalance);
        // The chips appear only when the balances have loaded, and the take-leave dialog draws its
        // leave types from them.
        waitFor(() -> chips.getAdapter() != null);
        return a;
    }

    /** Opens the take-leave dialog and taps the chip of the given leave type. */
    private static Dialog takeLeave(QucikLinksUiActivity a, int chip) {
        click(a, R.id.takeLeaveBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog has its own chip list: chip 0 is casual (lt1), chip 1 is earned (lt2), and
        // chip 2 is the short type counted in thirds.
        RecyclerView chips = d.findViewById(R.id.leaveBalance);
        row(chips, chip).findViewById(R.id.layoutinsight).performClick();
        return d;
    }

    /** Picks the day n days from today in the date picker the icon opens; returns the date as sent. */
    private static String pick(Dialog d, int icon, int n) {
        // Each day option has its own calendar icon, and the icon opens the picker that becomes
        // the latest dialog.
        d.findViewById(icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        // Calendar months are zero-based, matching updateDate, and DATE is the day of the month.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first ten characters of Common.format's text, the same prefix the tests
        // compare against the stored date.
        return Common.format.format(c.getTime()).substring(0, 10);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Click handlers post work to the main looper, which this runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void apply(Dialog d, int reason, String text) {
        ((TextView) d.findViewById(reason)).setText(text);
        d.findViewById(R.id.applyLeaveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // A height of up to 4000 is enough for every row of these lists to be laid out and bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private JsonObject leave(int index) {
        return server.state.leaves.get(index);
    }

    /** Days left of Arjun's balance of the leave type at that index (casual, earned, short). */
    private double left(int type) {
        // The applicant's balances start at index 3 of the server list, so type 0, 1 and 2 read
        // indexes 3, 4 and 5.
        return server.state.balances.get(3 + type).get("days").getAsDouble();
    }

    @Test
    public void multiDayLeaveIsStoredAndListedAsPending() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 0);
        String from = pick(d, R.id.multiFromDateCalIcon, 1);
        // With no day option clicked, the dialog starts on the multi-day option.
        String to = pick(d, R.id.multiToDateCalIcon, 3);
        apply(d, R.id.multiReason, "family function");
        waitFor(() -> "Leave applied successfuly".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject l = leave(0);
        assertEquals("submitted", l.get("status").getAsString());
        assertEquals(from, l.get("date").getAsString().substring(0, 10));
        assertEquals(to, l.get("toDate").getAsString().substring(0, 10));
        assertEquals("lt1", l.getAsJsonObject("leaveType").get("id").getAsString());
        // Both ends count, so one to three days ahead makes 3 days.
        assertEquals(3, l.get("days").getAsInt());
        RecyclerView pending = a.findViewById(R.id.pendingView);
        waitFor(() -> pending.getAdapter() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pendingApprovalLayout).getVisibility());
        View r = row(pending, 0);
        assertEquals("Casual leave", text(r, R.id.tvLeaveTypeValue));
        // The stored reason "family function" is shown with a capital first letter.
        assertEquals("Family function", text(r, R.id.tvLeaveReason));
        // Casual leave falls by the 3 days to 5, consistent with the 7.5 left after the half day
        // below.
        assertEquals(5, left(0), 0);
    }

    @Test
    public void fullDayLeaveOfTheTappedType() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 1);
        // Chip 1 is the earned type, which offers a full day.
        click(d, R.id.radioFullDay);
        String day = pick(d, R.id.fullDayCalIcon, 2);
        apply(d, R.id.fullDayReason, "exam duty");
        waitFor(() -> "Leave applied successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject l = leave(0);
        assertEquals("lt2", l.getAsJsonObject("leaveType").get("id").getAsString());
        assertEquals("1002", l.getAsJsonObject("employee").get("code").getAsString());
        assertEquals(day, l.get("date").getAsString().substring(0, 10));
        // A single day stores no toDate.
        assertNull(l.get("toDate"));
        assertEquals(1, l.get("days").getAsDouble(), 0);
        // The earned balance, at index 4, ends at 11 after one day.
        assertEquals(11, left(1), 0);
    }

    @Test
    public void halfDayLeaveTakesTheChosenHalf() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 0);
        click(d, R.id.radioHalfDay);
        pick(d, R.id.halfDayCalIcon, 1);
        click(d, R.id.firstHalf);
        // The halves behave as one choice, so tapping the second after the first leaves only the
        // second set.
        click(d, R.id.secondHalf);
        apply(d, R.id.halfDayReason, "bank work");
        waitFor(() -> "Leave applied successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject start = leave(0).getAsJsonObject("start");
        assertEquals("false", start.get("first").getAsString());
        assertEquals("true", start.get("second").getAsString());
        assertEquals(0.5, leave(0).get("days").getAsDouble(), 0);
        // Half a day takes 0.5 from the casual balance, leaving 7.5.
        assertEquals(7.5, left(0), 0);
    }

    @Test
    public void oneThirdLeaveIsListedAsPending() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 2);
        click(d, R.id.radioOneThird);
        pick(d, R.id.oneThirdCalIcon, 1);
        // Only the first third is checked, and the stored start records it as "true".
        click(d, R.id.oneThirdFirstHalfCheckbox);
        apply(d, R.id.oneThirdReason, "doctor visit");
        RecyclerView pending = a.findViewById(R.id.pendingView);
        waitFor(() -> pending.getAdapter() != null);
        assertEquals("Short leave", text(row(pending, 0), R.id.tvLeaveTypeValue));
        assertEquals("true", leave(0).getAsJsonObject("start").get("first").getAsString());
        // One third of a day is stored as a fraction, so the comparison allows a small tolerance.
        assertEquals(1 / 3.0, leave(0).get("days").getAsDouble(), 0.001);
        // No toast is shown after a one-third application succeeds; success is seen only in the
        // pending list.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveTypesOfferTheirDayPartsAndMissingOrWrongInputIsRefused() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 1);
        // The earned type offers only the full day.
        assertEquals(View.VISIBLE, d.findViewById(R.id.radioFullDay).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.radioHalfDay).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.radioOneThird).getVisibility());
        click(d, R.id.radioFullDay);
        row((RecyclerView) d.findViewById(R.id.leaveBalance), 2).findViewById(R.id.layoutinsight).performClick();
        // Switching to the thirds type, chip 2, offers only one-third.
        assertEquals(View.VISIBLE, d.findViewById(R.id.radioOneThird).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.radioHalfDay).getVisibility());
        // a type of thirds offers no full day, and the hidden full day is no longer the one applied for
        assertEquals(View.GONE, d.findViewById(R.id.radioFullDay).getVisibility());
        // The selection falls back to the multi-day option and shows its fields.
        assertTrue(((RadioButton) d.findViewById(R.id.radioMulti)).isChecked());
        assertEquals(View.VISIBLE, d.findViewById(R.id.multiLayout).getVisibility());
        row((RecyclerView) d.findViewById(R.id.leaveBalance), 0).findViewById(R.id.layoutinsight).performClick();
        // The casual type offers the half day but not the one-third option.
        assertEquals(View.VISIBLE, d.findViewById(R.id.radioHalfDay).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.radioOneThird).getVisibility());

        String[] expected = {"Select From Date", "Select To Date", "Enter Reason", "Select Different dates.", "To Date must be greater than from date."};
        // Walks the multi-day checks in the order they fire. Step 0 has no dates, and step 1 has a
        // from date but no to date. At step 2 both dates are three days ahead and the reason is
        // empty: the missing reason is reported before the equal dates. Step 3 adds a reason, so
        // the equal dates are reported. At step 4 the to date is a day before the from date.
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) pick(d, R.id.multiFromDateCalIcon, 3);
            if (step == 2) pick(d, R.id.multiToDateCalIcon, 3);
            if (step == 4) pick(d, R.id.multiToDateCalIcon, 2);
            apply(d, R.id.multiReason, step < 3 ? "" : "trip");
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
        }
        click(d, R.id.radioHalfDay);
        pick(d, R.id.halfDayCalIcon, 1);
        apply(d, R.id.halfDayReason, "trip");
        // A half-day date without a chosen half is refused before any request, and the dialog
        // stays open.
        assertEquals("Select leave Half", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // With the casual balance at zero, a complete half-day application reaches the server and
        // is refused there, so no leave is stored.
        server.state.balances.get(3).addProperty("days", 0);
        click(d, R.id.firstHalf);
        apply(d, R.id.halfDayReason, "trip");
        waitFor(() -> "Not enough leave balance".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.leaves.isEmpty());
    }

    @Test
    public void leavesSplitIntoPendingUpcomingAndHistoryAndRefreshMovesThem() {
        // Each entry is a status, a day offset from today and a reason. The submitted leave is
        // pending, the future approved one is upcoming, and both the past approved leave and the
        // future rejected one go to history.
        String[][] seed = {{"submitted", "4", "x1"}, {"approved", "5", "x2"}, {"approved", "-5", "x3"}, {"rejected", "6", "x4"}};
        for (String[] s : seed) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(s[1]));
            JsonObject l = new JsonObject();
            l.addProperty("status", s[0]);
            l.addProperty("date", Common.format.format(c.getTime()));
            l.addProperty("reason", s[2]);
            l.addProperty("days", 1);
            // Every seeded leave takes the casual leave type, copied from balance index 3.
            l.add("leaveType", server.state.balances.get(3).get("leaveType"));
            JsonObject e = new JsonObject();
            e.addProperty("code", "1002");
            l.add("employee", e);
            server.state.leaves.add(l);
        }
        QucikLinksUiActivity a = openLeaves();
        RecyclerView pending = a.findViewById(R.id.pendingView), upcoming = a.findViewById(R.id.upcomingView), history = a.findViewById(R.id.historyRView);
        waitFor(() -> history.getAdapter() != null);
        // Reasons are shown with a capital first letter.
        assertEquals(List.of("X1"), reasons(pending));
        assertEquals(List.of("X2"), reasons(upcoming));
        // History lists the rejected leave, dated six days ahead, before the approved one dated
        // five days back.
        assertEquals(List.of("X4", "X3"), reasons(history));
        assertEquals("Rejected", text(row(history, 0), R.id.tvStatus));
        click(a, R.id.simpleSwitch);
        // After the first toggle history is unchanged; after the second it keeps only the approved
        // leave and hides its status label.
        assertEquals(List.of("X4", "X3"), reasons(history));
        click(a, R.id.simpleSwitch);
        assertEquals(List.of("X3"), reasons(history));
        assertEquals(View.GONE, row(history, 0).findViewById(R.id.tvStatus).getVisibility());

        // Approving the pending leave on the server moves it to upcoming on the next refresh,
        // which empties and hides the pending section.
        server.state.leaves.get(0).addProperty("status", "approved");
        RecyclerView.Adapter<?> old = upcoming.getAdapter();
        refresh(a);
        waitFor(() -> upcoming.getAdapter() != old);
        assertEquals(List.of("X1", "X2"), reasons(upcoming));
        assertEquals(View.GONE, a.findViewById(R.id.pendingApprovalLayout).getVisibility());
    }

    @Test
    public void aReopenedDialogAppliesItsShownOptionAndAsksForDateAndHalfAgain() {
        QucikLinksUiActivity a = openLeaves();
        Dialog d = takeLeave(a, 0);
        click(d, R.id.radioHalfDay);
        pick(d, R.id.halfDayCalIcon, 1);
        click(d, R.id.firstHalf);
        apply(d, R.id.halfDayReason, "bank work");
        waitFor(() -> "Leave applied successfully.".equals(ShadowToast.getTextOfLatestToast()));
        d = takeLeave(a, 0);
        // The reopened dialog starts again on the multi-day option, so the first apply asks for a
        // from date.
        apply(d, R.id.multiReason, "trip");
        assertEquals("Select From Date", ShadowToast.getTextOfLatestToast());
        click(d, R.id.radioHalfDay);
        apply(d, R.id.halfDayReason, "trip");
        // The half-day date and half chosen in the first dialog do not carry over: the date is
        // asked for first, then the half.
        assertEquals("Select date", ShadowToast.getTextOfLatestToast());
        pick(d, R.id.halfDayCalIcon, 2);
        apply(d, R.id.halfDayReason, "trip");
        assertEquals("Select leave Half", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts is stored; only the first leave is.
        assertEquals(1, server.state.leaves.size());
    }

    @Test
    public void resumingWhileTheLeavesLoadLeavesNoLoaderUp() {
        signIn("arjun@aqua.example", "arjun123", false);
        waitFor(() -> pref("empCode") != null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QucikLinksUiActivity.class)
                .putExtra("code", "home.leaves").putExtra("title", "Leaves");
        ActivityController<QucikLinksUiActivity> c;
        // Holding the server's monitor here keeps it from answering until setup, pause and resume
        // have all asked for their loads.
        synchronized (server) { // the server answers nothing until both loads are asked for
            c = Robolectric.buildActivity(QucikLinksUiActivity.class, i).setup();
            c.pause().resume();
        }
        RecyclerView chips = c.get().findViewById(R.id.leaveBalance);
        // Passes only once the chips have loaded and no dialog, the loading indicator included, is
        // still showing.
        waitFor(() -> chips.getAdapter() != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void anErrorAnswerToTheLeavesClosesTheLoader() {
        signIn("arjun@aqua.example", "arjun123", false);
        waitFor(() -> pref("empCode") != null);
        // Appending "nowhere/" to the stored base makes the leave requests go to a path the server
        // does not serve.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "ams", pref("ams") + "nowhere/");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QucikLinksUiActivity.class)
                .putExtra("code", "home.leaves").putExtra("title", "Leaves");
        Robolectric.buildActivity(QucikLinksUiActivity.class, i).setup();
        // The error answer shows this toast, and the loader must be closed afterwards.
        waitFor(() -> ShadowToast.showedToast("Try Again!!"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void anErrorAnswerToAMultiHalfOrOneThirdDayLeaveClosesTheLoader() {
        QucikLinksUiActivity a = openLeaves();
        // The base is changed only after the chips have loaded, so only the applications go
        // astray.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "ams", pref("ams") + "nowhere/");
        Dialog d = takeLeave(a, 0);
        pick(d, R.id.multiFromDateCalIcon, 1);
        pick(d, R.id.multiToDateCalIcon, 3);
        refused(() -> apply(d, R.id.multiReason, "trip"));
        // Each attempt opens a fresh dialog with complete, valid input, so only the server's error
        // answer can end it.
        Dialog half = takeLeave(a, 0);
        click(half, R.id.radioHalfDay);
        pick(half, R.id.halfDayCalIcon, 1);
        click(half, R.id.firstHalf);
        refused(() -> apply(half, R.id.halfDayReason, "bank work"));
        // Chip 2, the thirds type, is the one that offers the one-third option.
        Dialog third = takeLeave(a, 2);
        click(third, R.id.radioOneThird);
        pick(third, R.id.oneThirdCalIcon, 1);
        click(third, R.id.oneThirdFirstHalfCheckbox);
        refused(() -> apply(third, R.id.oneThirdReason, "doctor visit"));
    }

    @Test
    public void leaveStatusServiceMadeWithTheActivityAloneLoadsTheLeaves() {
        AtomicReference<LeaveStatusModel> got = new AtomicReference<>();
        // The service is given only what signIn returns, and it reports through the listener set
        // below.
        LeaveStatusService service = new LeaveStatusService(signIn("arjun@aqua.example", "arjun123", false));
        service.setClickListener(got::set);
        service.getLeaveStatus("1002");
        waitFor(() -> got.get() != null);
        // No leaves are seeded, so the loaded model has no items.
        assertEquals(0, got.get().getItems().size());
    }

    @Test
    public void aTypeOfThirdsHidesTheOneThirdFieldsForAFullOrHalfDay() {
        signIn("arjun@aqua.example", "arjun123", false);
        waitFor(() -> pref("empCode") != null);
        // Index 5 is the applicant's thirds type, converted with Gson to the model the activity
        // takes as its "item" extra.
        LeaveBalanceDevModel.Item thirds = new Gson().fromJson(server.state.balances.get(5), LeaveBalanceDevModel.Item.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeaveTypeActivity.class).putExtra("item", thirds);
        // A new activity is built for each option, because the click below hides the one-third
        // fields for the rest of that activity's life.
        for (int option : new int[]{R.id.radioFullDay, R.id.radioHalfDay}) {
            LeaveTypeActivity a = Robolectric.buildActivity(LeaveTypeActivity.class, i).setup().get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.oneThirdLayout).getVisibility());
            click(a, option);
            assertEquals(View.GONE, a.findViewById(R.id.oneThirdLayout).getVisibility());
        }
    }

    @Test
    public void balanceChipsShowDaysAvailedAndTakeLeaveNeedsABalance() {
        // Every balance is set to 0.4 days, and casual also gets 2 days availed for its chip to
        // show.
        for (JsonObject b : server.state.balances) b.addProperty("days", 0.4);
        server.state.balances.get(3).addProperty("daysAvailed", 2);
        QucikLinksUiActivity a = openLeaves();
        View chip = row(a.findViewById(R.id.leaveBalance), 0);
        assertEquals("Casual leave", text(chip, R.id.leaveObj));
        assertEquals("2.0", text(chip, R.id.approvedLeaves));
        click(a, R.id.takeLeaveBtn);
        Dialog alert = ShadowDialog.getLatestDialog();
        // Taking leave with these balances shows an alert instead of the take-leave dialog.
        assertEquals("You don't have sufficient balance to apply leave.", text(alert.getWindow().getDecorView(), android.R.id.message));
    }

    private static List<String> reasons(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Lays out each row in turn and reads its reason text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.tvLeaveReason));
        return out;
    }

    private static void refresh(QucikLinksUiActivity a) {
        try {
            // The same reflective call as a pull gesture, made on the activity's swipeToRefresh
            // layout. A missing field fails the test as an assertion error.
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipeToRefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
