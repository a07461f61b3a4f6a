/*
 * Tests signing out, both from the drawer's Logout item and from
 * GetRegisterDeviceTokenService.getSendItUser. dashboard() gives a signed-in employee once the
 * device is registered and the drawer list is filled. The checks cover the device entry turning
 * inactive, the cleared preferences and topics, and LoginActivity opening in a cleared task. They
 * also cover the cases that keep the user signed in: no network and an empty "null" answer.
 * logout() is public and static, and the other test classes reuse it.
 */
package com.tallalin.auth.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callario.activities.LoginActivity;
import com.callario.dialogs.InternetDialog;
import com.callario.drawer.DrawerActivity;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class GetSendItUserTest extends AppTest {
    @Test
    public void logoutSetsTheDeviceInactiveAndOpensLogin() {
        DrawerActivity d = dashboard();
        String token = pref("token");
        logout(d);
        waitFor(() -> pref("roleID") == null);
        assertTrue(clearsTheTask(d));
        next(d, LoginActivity.class);
        // The same device entry keeps its token and its status becomes inactive.
        assertEquals("inactive", device().get("status").getAsString());
        assertEquals(token, device().get("id").getAsString());
        assertNull(pref("empCode"));
        // The topic set must be stored and empty; with the null default, a missing set would fail
        // this check.
        assertEquals(Set.of(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE).getStringSet("topics", null));
    }

    @Test
    public void offlineLogoutKeepsTheUserSignedInButAnUnknownUserIsSignedOut() {
        DrawerActivity d = dashboard();
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The old info is kept so it can be
        // restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        while (shadowOf(d).getNextStartedActivity() != null) ;
        logout(d);
        // An offline logout shows InternetDialog and changes nothing: the role is kept and the
        // device stays active.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InternetDialog);
        assertEquals("rk-meera", pref("roleID"));
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("active", device().get("status").getAsString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Changing the server's role key for employee 1001 makes the stored key unknown. The next
        // logout signs the user out without updating the device, so the device stays active.
        server.state.find("1001", "employee", "code").getAsJsonObject("role").addProperty("key", "rk-revoked");
        logout(d);
        waitFor(() -> pref("roleID") == null);
        assertTrue(clearsTheTask(d));
        next(d, LoginActivity.class);
        assertEquals("active", device().get("status").getAsString());
    }

    @Test
    public void theDeviceTokenServiceLogsOutAsTheDrawerDoes() {
        DrawerActivity d = dashboard();
        while (shadowOf(d).getNextStartedActivity() != null) ;
        // Calling the service directly must sign out and deactivate the device just as confirming
        // in the drawer does.
        new GetRegisterDeviceTokenService(d).getSendItUser();
        waitFor(() -> pref("roleID") == null);
        assertTrue(clearsTheTask(d));
        assertEquals("inactive", device().get("status").getAsString());

        // a role the server does not know is signed out without an update
        while (shadowOf(d).getNextStartedActivity() != null) ;
        // The first sign-out cleared the stored values, so the role key and the messaging address
        // are written back by hand.
        SharedPrefHelper.setString(d, "roleID", "rk-revoked");
        SharedPrefHelper.setString(d, "sendIt", "http://api.example/sendIt/");
        new GetRegisterDeviceTokenService(d).getSendItUser();
        waitFor(() -> pref("roleID") == null);
        assertTrue(clearsTheTask(d));
    }

    @Test
    public void anEmptyAnswerToTheDeviceListKeepsTheUserSignedIn() {
        DrawerActivity d = dashboard();
        while (shadowOf(d).getNextStartedActivity() != null) ;
        // Storing "users" as "null" and pointing "sendIt" at the files makes both the drawer
        // logout and the service get an empty answer. Both show "Try Again..!!" and keep the role.
        server.state.files.put("users", "null".getBytes(UTF_8));
        SharedPrefHelper.setString(d, "sendIt", "http://api.example/drive/files/");
        logout(d);
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        new GetRegisterDeviceTokenService(d).getSendItUser();
        waitFor(() -> "Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rk-meera", pref("roleID"));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** Whether the last screen started is the only one of its task, so Back does not return to the signed-in screens. */
    private DrawerActivity dashboard() {
        // Signs in as employee 1001 and waits for the device registration under "r1" and for the
        // drawer rows before returning the dashboard.
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> server.state.sendItUsers.containsKey("r1"));
        DrawerActivity d = next(login, DrawerActivity.class);
        waitFor(() -> ((ListView) d.findViewById(R.id.lv_drawer)).getCount() > 0);
        return d;
    }

    /** Picks "Logout" in the drawer and confirms. */
    public static void logout(DrawerActivity d) {
        ListView list = d.findViewById(R.id.lv_drawer);
        // Builds adapter rows from the first onward until one's title reads "Logout", then clicks
        // that row at its position.
        int i = 0;
        View row = list.getAdapter().getView(i, null, list);
        while (!"Logout".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText()))
            row = list.getAdapter().getView(++i, null, list);
        list.performItemClick(row, i, i);
        // Runs the main looper so the confirmation dialog is showing before its positive button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper again so the work posted by the confirmation takes place before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject device() {
        // Returns the first device entry of the messaging user "r1" as the server currently holds
        // it.
        return server.state.sendItUsers.get("r1").getAsJsonArray("devices").get(0).getAsJsonObject();
    }
}
