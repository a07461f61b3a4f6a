/*
 * Tests the sign-up screen reached through the login screen's sign-up link. A successful sign-up
 * creates the user on the test server, stores its role key and opens the dashboard with
 * HomeFragment; the test then logs out and signs the new account in again by email. Field errors
 * are read from each EditText's error, and server failures from the toast and the spinner. open()
 * and fill() are shared setup, and fill always types the same first and last name, so only the
 * email, mobile and password vary.
 */
package com.tallalin.auth.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.callario.activities.LoginActivity;
import com.callario.activities.SignUpActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.fragments.HomeFragment;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.auth.service.GetSendItUserTest;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignUpFragmentTest extends AppTest {
    @Test
    public void signUpFromTheLoginLinkOpensTheDashboard() {
        SignUpActivity signUp = open();
        fill(signUp, "neha@aqua.example", "9800000005", "neha1234");
        click(signUp, R.id.btnSubmit);
        waitFor(() -> pref("roleID") != null);
        // Finds the created user on the server by email, then matches its role key against the
        // stored "roleID".
        JsonObject user = server.state.find("neha@aqua.example", "email");
        assertEquals("Neha", user.getAsJsonObject("profile").get("firstName").getAsString());
        assertEquals(user.getAsJsonObject("role").get("key").getAsString(), pref("roleID"));
        assertTrue(clearsTheTask(signUp));
        DrawerActivity d = next(signUp, DrawerActivity.class);
        assertEquals(HomeFragment.class, d.getSupportFragmentManager().findFragmentById(R.id.homeFrame).getClass());

        // after logout the account signs in again: it has no employee or student role to ask for
        GetSendItUserTest.logout(d);
        waitFor(() -> pref("roleID") == null);
        LoginActivity login = signIn("neha@aqua.example", "neha1234", false);
        // Waits for the login screen to finish before taking the dashboard it started.
        waitFor(login::isFinishing);
        DrawerActivity again = next(login, DrawerActivity.class);
        // A one-second wait gives any delayed fragment change time to happen, so the check below
        // shows that HomeFragment stays in place.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(HomeFragment.class, again.getSupportFragmentManager().findFragmentById(R.id.homeFrame).getClass());
    }

    @Test
    public void badFieldsOrATakenEmailCreateNoAccount() {
        SignUpActivity signUp = open();
        int users = server.state.users.size();
        // Each row breaks one field: an email with no dot in the domain, a nine-digit phone and a
        // five-character password. field[i] is the EditText expected to carry the error for row i.
        String[][] cases = {{"neha@aqua", "9800000005", "neha1234", "Invalid email address"},
                {"neha@aqua.example", "980000000", "neha1234", "Please enter valid 10 digit phone number"},
                {"neha@aqua.example", "9800000005", "neha1", "Add maximum 6 digit for password!"}};
        int[] field = {R.id.edEmailAddress, R.id.edMobile, R.id.edPassword};
        for (int i = 0; i < cases.length; i++) {
            fill(signUp, cases[i][0], cases[i][1], cases[i][2]);
            click(signUp, R.id.btnSubmit);
            assertEquals(cases[i][3], ((EditText) signUp.findViewById(field[i])).getError().toString());
        }
        // This email already belongs to a seeded user, so submitting creates no account, starts
        // nothing and stores no role.
        fill(signUp, "arjun@aqua.example", "9800000005", "neha1234");
        click(signUp, R.id.btnSubmit);
        waitFor(() -> signUp.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertNull(pref("roleID"));
        assertEquals(users, server.state.users.size());
        // no directory address stored, as before the tenant lookup answers
        SharedPrefHelper.setString(signUp, "directory", "");
        click(signUp, R.id.btnSubmit);
        assertEquals("Something went wrong! Please restart your application", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signUp.findViewById(R.id.progressBar).getVisibility());
        // The login button leads back to LoginActivity.
        click(signUp, R.id.btnLogin);
        next(signUp, LoginActivity.class);
    }

    @Test
    public void anErrorStatusOrALostServerHidesTheSpinner() {
        SignUpActivity signUp = open();
        View spinner = signUp.findViewById(R.id.progressBar);
        // the server's files answer 404 for a name not stored
        SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "directory", "http://api.example/drive/files/");
        fill(signUp, "neha@aqua.example", "9800000005", "neha1234");
        click(signUp, R.id.btnSubmit);
        waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());

        ShadowToast.reset();
        // With the server stopped, the request fails to connect and ends in the same retry toast
        // with the spinner hidden.
        server.stop();
        click(signUp, R.id.btnSubmit);
        waitFor(() -> "Retry Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    private SignUpActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> pref("directory") != null);
        // The sign-up link must be visible before it is clicked.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvSignUp).getVisibility());
        click(login, R.id.tvSignUp);
        return next(login, SignUpActivity.class);
    }

    private static void fill(SignUpActivity a, String email, String mobile, String password) {
        type(a, R.id.edFirstName, "Neha");
        type(a, R.id.edLastName, "Gill");
        type(a, R.id.edEmailAddress, email);
        type(a, R.id.edMobile, mobile);
        type(a, R.id.edPassword, password);
    }
}
