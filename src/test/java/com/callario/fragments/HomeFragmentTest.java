/*
 * Drives the dashboard's take-leave dialog through two applications against the fake server and
 * then reads the leave records the server stored. It applies a multi-day leave first and a
 * full-day leave second. `pick` and `tap` perform a click and then drain the main looper, so each
 * dialog or picker they open can be read right after the call.
 */
package com.callario.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class HomeFragmentTest extends AppTest {

    /**
     * Clicks the view with this id inside the dialog, then idles the looper so the click's effects
     * are applied.
     */
    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the date picker from the given icon and sets it to n days after the current date. For
     * example, n = 2 on the 30th of a 31-day month gives the 1st of the next month, because
     * Calendar.add rolls across months. It then presses OK.
     */
    private static void pick(Dialog d, int icon, int n) {
        tap(d, icon);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        // Calendar months are zero-based, the same as the month argument of updateDate.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takeLeaveOnTheDashboardAppliesMultiDayAndFullDayLeave() {
        // Changes the seventh seeded balance, at index 5, to 5 days before sign-in.
        server.state.balances.get(5).addProperty("days", 5);
        LoginActivity login = signIn("arjun@aqua.example", "arjun123", false);
        // next() is called only once sign-in has stored a roleID.
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        click(home, R.id.takeLeaveBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d, R.id.multiFromDateCalIcon, 1);
        // Tomorrow through the day after is two days inclusive, which matches the days value of 2
        // checked below.
        pick(d, R.id.multiToDateCalIcon, 2);
        ((TextView) d.findViewById(R.id.multiReason)).setText("conference");
        tap(d, R.id.applyLeaveBtn);
        // Toasts must match exactly; the two flows expect different wording.
        waitFor(() -> "Leave applied successfuly".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is the first leave the fake server recorded.
        JsonObject l = server.state.leaves.get(0);
        assertEquals("Short leave", l.getAsJsonObject("leaveType").get("name").getAsString());
        assertEquals(2, l.get("days").getAsInt());

        click(home, R.id.takeLeaveBtn);
        Dialog f = ShadowDialog.getLatestDialog();
        tap(f, R.id.radioFullDay);
        LinearLayout boxes = f.findViewById(R.id.checkboxLayout);
        // The third child of checkboxLayout, read after Full day is chosen.
        assertEquals("Casual leave", ((TextView) boxes.getChildAt(2)).getText().toString());
        pick(f, R.id.fullDayCalIcon, 5);
        ((TextView) f.findViewById(R.id.fullDayReason)).setText("visa");
        tap(f, R.id.applyLeaveBtn);
        // Applying before any type is ticked must show this toast; tapping lws then ticks a type
        // so the next apply goes through.
        assertEquals("Select leave type", ShadowToast.getTextOfLatestToast());
        tap(f, R.id.lws);
        tap(f, R.id.applyLeaveBtn);
        waitFor(() -> "Leave applied successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.leaves.get(1).get("days").getAsInt());
        // The second record covers one day and is filed under code 1002, the signed-in user's.
        assertEquals("1002", server.state.leaves.get(1).getAsJsonObject("employee").get("code").getAsString());
    }
}
