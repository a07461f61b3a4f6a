/*
 * Drives the login screen under Robolectric against the test server and checks what each sign-in
 * leaves behind: the stored preferences, the messaging topics and the device entry on the
 * messaging service. Some tests sign in through the shared signIn helper and then wait for
 * "roleID" to be stored. Others build LoginActivity themselves, wait for "directory" to be stored,
 * and then pick the tab and type into the fields. A failed attempt is checked by its toast text, a
 * spinner set to GONE and no next activity started. files() points a service at the server's plain
 * files, which gives a 404 or a stored "null" body.
 */
package com.tallalin.auth.fragments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.callario.activities.ChatActivity;
import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.auth.service.GetSendItUserTest;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class LoginFragmentTest extends AppTest {
    @Test
    public void employeeSignsInByCodeAndRegistersTheDevice() {
        LoginActivity login = signIn("1001", "meera123", false);
        // The sign-in answer arrives asynchronously, so the test waits for the role key before it
        // reads the other stored values.
        waitFor(() -> pref("roleID") != null);
        assertTrue(clearsTheTask(login));
        next(login, DrawerActivity.class);
        assertEquals("Aqua", pref("app_links"));
        assertEquals("http://api.example/sendIt/", pref("sendIt"));
        assertEquals("employee", pref("loginType"));
        assertEquals("meera@aqua.example", pref("email"));
        assertEquals("http://api.example/drive/files/meera.png", pref("studentPic"));
        assertEquals("rk-meera", pref("roleID"));
        assertEquals("r1", pref("userId"));
        assertEquals("1001", pref("empCode"));
        assertEquals("e1", pref("employeeId"));
        assertEquals("Meera", pref("stuFirstName"));
        assertEquals("Head of Department", pref("designation"));
        assertEquals("gku", pref("orgCode"));
        // The permissions are stored as one JSON array string, so this is an exact text match and
        // the order of the entries counts.
        assertEquals("[\"organization.supervisor\",\"organization.superadmin\",\"transport.verification\",\"check-in.self\"]",
                pref("USER_PERMISSION"));
        // Two topics are expected: one for the tenant and one for the organization code "gku"
        // stored above.
        assertEquals(Set.of("tenant.aqua", "organization-gku"), topics());
        // The device is registered after the sign-in, so the test waits until the messaging server
        // holds a user under the stored userId "r1".
        waitFor(() -> server.state.sendItUsers.containsKey("r1"));
        JsonObject device = server.state.sendItUsers.get("r1").getAsJsonArray("devices").get(0).getAsJsonObject();
        // The first device entry carries the same token that the app stored.
        assertEquals(pref("token"), device.get("id").getAsString());
        assertEquals("active", device.get("status").getAsString());
    }

    @Test
    public void employeeSignsInByEmail() {
        LoginActivity login = signIn("arjun@aqua.example", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        next(login, DrawerActivity.class);
        assertEquals("rk-arjun", pref("roleID"));
        assertEquals("1002", pref("empCode"));
    }

    @Test
    public void studentSignsInByRollNumber() {
        LoginActivity login = signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        assertTrue(clearsTheTask(login));
        next(login, DrawerActivity.class);
        assertEquals("student", pref("loginType"));
        assertEquals("rk-simran", pref("roleID"));
        assertEquals("r3", pref("userId"));
        assertEquals("2101001", pref("stuCode"));
        // A student sign-in stores a student code and no employee code.
        assertNull(pref("empCode"));
        waitFor(() -> server.state.sendItUsers.containsKey("r3"));
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheToastAndStays() {
        // Each row holds the login id, the password, a marker that is non-empty for a student
        // sign-in, and the expected toast.
        String[][] cases = {{"1001", "meera999", "", "Please enter correct password"},
                {"9999", "meera123", "", "User not found.Please enter correct detail"},
                {"2101001", "simran999", "s", "Please enter correct password"},
                {"2109999", "simran123", "s", "User not found.Please enter correct detail"}};
        for (String[] c : cases) {
            LoginActivity login = signIn(c[0], c[1], !c[2].isEmpty());
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
            // Rows one and three expect the same toast, so the toast is reset each time; otherwise
            // the next wait could match the previous case's toast.
            ShadowToast.reset();
        }
        // None of the four failed attempts stored a role.
        assertNull(pref("roleID"));
    }

    @Test
    public void fieldChecksRefuseBadInputWithoutACall() {
        // Each row has the same columns as above. These checks run synchronously on click, so the
        // toast is asserted without waiting. For example, "meer" has four characters and is
        // refused, and "21010" has five characters, below the student minimum of six.
        String[][] cases = {{"", "meera123", "", "Please enter Login details"},
                {"1001", "", "", "Please enter password"},
                {"1001", "meer", "", "Add maximum 5 digit for password!"},
                {"meera@aqua", "meera123", "", "Please enter valid email"},
                {"21010", "simran123", "s", "Login Id should be of minimum 6"},
                {"2101001", "sim", "s", "Add maximum 5 digit for password!"}};
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form is used only after "directory" is stored; the sign-up test shows that an empty
        // value gives the restart toast instead.
        waitFor(() -> pref("directory") != null);
        for (String[] c : cases) {
            click(login, c[2].isEmpty() ? R.id.tvEmployee : R.id.tvStudent);
            type(login, R.id.usernameEdit, c[0]);
            type(login, R.id.passwordEdit, c[1]);
            click(login, R.id.loginButton);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        }
        // None of the six refused clicks started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anErrorOrEmptyAnswerHidesTheSpinnerAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> pref("directory") != null);
        // Once the directory points at the files endpoint, the name requested is not stored there
        // and gets a 404, so both the employee and the student attempt end in the retry toast.
        files("directory");
        View spinner = login.findViewById(R.id.progressBar);
        for (String[] c : new String[][]{{"1001", "meera123", ""}, {"2101001", "simran123", "s"}}) {
            click(login, c[2].isEmpty() ? R.id.tvEmployee : R.id.tvStudent);
            type(login, R.id.usernameEdit, c[0]);
            type(login, R.id.passwordEdit, c[1]);
            click(login, R.id.loginButton);
            waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, spinner.getVisibility());
            ShadowToast.reset();
        }
        // The fields keep the student values typed in the last loop pass and only the tab switches
        // to employee. The "users" file now answers with the body "null".
        server.state.files.put("users", "null".getBytes(UTF_8));
        click(login, R.id.tvEmployee);
        click(login, R.id.loginButton);
        // The spinner is visible straight after the click, which shows that a request went out.
        // Its return to GONE shows that the empty answer was handled without leaving the screen.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("roleID"));
    }

    @Test
    public void anEmptyAnswerToTheDeviceRegistrationKeepsTheSignIn() {
        // The "null" body is stored before the activity starts. Once "sendIt" points at the files,
        // the device registration reads it.
        server.state.files.put("users", "null".getBytes(UTF_8));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> pref("directory") != null);
        files("sendIt");
        type(login, R.id.usernameEdit, "1001");
        type(login, R.id.passwordEdit, "meera123");
        click(login, R.id.loginButton);
        // The response log line naming the files path shows that the registration request went to
        // the files endpoint and got the "null" body. The sign-in still stands afterwards.
        waitFor(() -> ShadowLog.getLogsForTag("response").stream().anyMatch(l -> l.msg.contains("/drive/files/users/my")));
        assertEquals("rk-meera", pref("roleID"));
        assertTrue(clearsTheTask(login));
    }

    @Test
    public void aTenantWithoutMessagingSignsInAndItsMessagingScreensSaySo() {
        // "sendIt" is removed from the tenant's services in the seed before signing in, so no
        // messaging address is stored.
        server.state.seed.getAsJsonObject("tenant").getAsJsonArray("services").remove(new JsonPrimitive("sendIt"));
        LoginActivity login = signIn("2101001", "simran123", true);
        waitFor(() -> pref("roleID") != null);
        assertNull(pref("sendIt"));
        // The same toast is expected at login, on the dashboard, at logout and on the chat screen.
        assertEquals(NO_MESSAGING, ShadowToast.getTextOfLatestToast());
        DrawerActivity home = next(login, DrawerActivity.class);
        assertEquals(NO_MESSAGING, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.announcementsLayout).findViewById(R.id.progressBar).getVisibility());
        ShadowToast.reset();
        // The logout helper scans the drawer rows, so the drawer list must be filled first.
        waitFor(() -> ((ListView) home.findViewById(R.id.lv_drawer)).getCount() > 0);
        GetSendItUserTest.logout(home);
        assertEquals(NO_MESSAGING, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The chat screen is built directly with a roleId extra, with no messaging address stored.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("roleId", "r2")).setup().get();
        assertEquals(NO_MESSAGING, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.progressBar).getVisibility());
    }

    private static final String NO_MESSAGING = "Something went wrong! Please restart your application";

    /** Points the service saved under the key at the server's files, which answer a stored name as it is and others with 404. */
    private static void files(String service) {
        // Writes the files base URL under the given preference key, replacing the stored address
        // for that service.
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), service, "http://api.example/drive/files/");
    }

    /** Whether the dashboard was started as the only screen of its task, so Back leaves the app. */
    private static Set<String> topics() {
        // Reads the topic string set that the messaging preferences hold, or an empty set when
        // none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", Set.of());
    }
}
