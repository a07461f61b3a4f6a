/*
 * Robolectric tests for editing and deleting an announcement from its detail screen, signed in as
 * an employee. From the drawer's notification button the test builds NotificationActivity, taps a
 * row to open DetailNotificationViewActivity, and uses the edit_delete popup through menu. The
 * list only reloads when NotificationActivity is paused and resumed, so each change is followed by
 * that cycle before the subjects are compared. The second test checks that the fragment's dialog
 * field is closed when the details arrive, when saving offline, and when the server answers with
 * an error.
 */
package com.tallalin.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.activities.NotificationActivity;
import com.callario.dialogs.InternetDialog;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.DetailNotificationViewActivity;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsFragmentTest extends AppTest {
    @Test
    public void myAnnouncementIsEditedThenDeletedAndTheListFollows() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        click(home, R.id.btnNotification);
        // Built from the intent the drawer started, so the test controls its lifecycle.
        ActivityController<NotificationActivity> all = Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView list = all.get().findViewById(R.id.recyclerView);
        waitFor(() -> subjects(list).size() == 2);

        // Row 1 is the "Welcome" announcement; open asserts its edit and delete button is shown.
        DetailNotificationViewActivity detail = open(all.get(), 1);
        assertEquals(List.of(), subjects(list));
        menu(detail, R.id.edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView subject = edit.findViewById(R.id.edTitleValue), body = edit.findViewById(R.id.edBodyValue);
        assertEquals("Welcome", subject.getText().toString());
        assertEquals("<p>Welcome to the new session.</p>", body.getText().toString());
        // An empty subject and then an empty body are each refused with a toast, and the form
        // stays open for the next try.
        subject.setText("");
        edit.findViewById(R.id.btnSaveNotification).performClick();
        assertEquals("Please Enter subject", ShadowToast.getTextOfLatestToast());
        subject.setText("Welcome back");
        body.setText("");
        edit.findViewById(R.id.btnSaveNotification).performClick();
        assertEquals("Please Enter body", ShadowToast.getTextOfLatestToast());
        body.setText("Classes start on Monday.");
        edit.findViewById(R.id.btnSaveNotification).performClick();
        waitFor(() -> "Notification Edited successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful edit closes the detail screen.
        assertTrue(detail.isFinishing());
        // Pausing and resuming reloads the list, which now shows the new subject.
        all.pause().resume();
        waitFor(() -> subjects(list).size() == 2);
        assertEquals(List.of("Staff meeting", "Welcome back"), subjects(list));

        detail = open(all.get(), 1);
        assertEquals("Classes start on Monday.", ((TextView) detail.findViewById(R.id.body)).getText().toString());
        menu(detail, R.id.delete);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Notification deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        all.pause().resume();
        waitFor(() -> subjects(list).size() == 1);
        assertEquals(List.of("Staff meeting"), subjects(list));
        // After the delete the server's store holds one message.
        assertEquals(1, server.state.messages.size());
    }

    @Test
    public void editingBeforeTheDetailsArriveOfflineOrOnAServerErrorLeavesNoDialogBehind() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity home = next(login, DrawerActivity.class);
        click(home, R.id.btnNotification);
        NotificationActivity all = Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitFor(() -> subjects(list).size() == 2);
        DetailNotificationViewActivity detail;
        MessageDetailsFragment fragment;
        synchronized (server) { // the server answers once the edit has been tapped
            list.getChildAt(1).performClick();
            detail = next(all, DetailNotificationViewActivity.class);
            fragment = (MessageDetailsFragment) detail.getSupportFragmentManager().getFragments().get(0);
            menu(detail, R.id.edit);
            // The dialog shown when edit is tapped before the details arrive is the fragment's own
            // dialog field.
            assertSame(fragment.dialog, ShadowDialog.getLatestDialog());
        }
        // Once the details arrive that dialog is closed, and tapping edit again opens the form
        // filled with the loaded subject.
        waitFor(() -> !fragment.dialog.isShowing());
        menu(detail, R.id.edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome", ((TextView) edit.findViewById(R.id.edTitleValue)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, saving shows InternetDialog and closes the fragment's dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        edit.findViewById(R.id.btnSaveNotification).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InternetDialog);
        assertFalse(fragment.dialog.isShowing());

        // The network is restored so the next save reaches the server.
        shadowOf(cm).setActiveNetworkInfo(network);
        server.state.find("1001", "employee", "code").getAsJsonObject("role").remove("id"); // the edit then fails with 500
        edit.findViewById(R.id.btnSaveNotification).performClick();
        waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        // The error answer also closes the dialog, after the retry toast.
        assertFalse(fragment.dialog.isShowing());
    }

    /** Taps the row and waits for the announcement it opens. */
    private static DetailNotificationViewActivity open(NotificationActivity all, int row) {
        RecyclerView list = all.findViewById(R.id.recyclerView);
        list.getChildAt(row).performClick();
        DetailNotificationViewActivity detail = next(all, DetailNotificationViewActivity.class);
        // The title fills in once the details have loaded, so waiting on it keeps the menu from
        // being used early.
        waitFor(() -> ((TextView) detail.findViewById(R.id.title)).getText().length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_delete).getVisibility());
        return detail;
    }

    private static void menu(DetailNotificationViewActivity detail, int item) {
        detail.findViewById(R.id.edit_delete).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, and the looper is run so
        // dialogs it opens are shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> subjects(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads the subject of each laid-out row in order, so rows not laid out are not counted.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSubject)).getText().toString());
        return texts;
    }
}
