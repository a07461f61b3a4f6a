/*
 * Drives the password-reset screen against the fake server from AppTest. The email step asks for
 * an OTP, and the test reads that OTP from server.state.otps. The confirm step then sends the OTP
 * with a new password. Each test reaches the screen through open(), which waits for the login
 * screen to store the "directory" preference; the third test shows that the screen's requests
 * follow that preference. The checks cover toasts, which of the two layouts is visible, the
 * password held in the server's state, and whether a next screen is started.
 */
package com.callario.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.callario.drawer.DrawerActivity;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ForgotActivityTest extends AppTest {
    @Test
    public void otpResetsThePasswordAndTheNewOneSignsIn() {
        ForgotActivity forgot = open();
        type(forgot, R.id.edEmail, "arjun@aqua.example");
        click(forgot, R.id.btnSend);
        // The send finishes asynchronously, so the test waits for its toast before it checks the
        // layouts it switches.
        waitFor(() -> "Please check your email for OTP code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.otpLayout).getVisibility());
        assertEquals(View.GONE, forgot.findViewById(R.id.forgotPasswordLayout).getVisibility());
        // The OTP comes from the server's own record for this email, so the test never depends on
        // how it is generated.
        type(forgot, R.id.edOtp, server.state.otps.get("arjun@aqua.example"));
        type(forgot, R.id.edPassword, "arjun456");
        click(forgot, R.id.btnConfirm);
        waitFor(() -> "Password Reset Successfully".equals(ShadowToast.getTextOfLatestToast()));
        next(forgot, LoginActivity.class);
        // Employee 1002 signs in with the new password, which shows the reset was stored; the
        // second test shows the old password is arjun123.
        LoginActivity login = signIn("1002", "arjun456", false);
        waitFor(() -> pref("roleID") != null);
        next(login, DrawerActivity.class);
    }

    @Test
    public void unknownEmailOrWrongOtpIsRefused() {
        ForgotActivity forgot = open();
        type(forgot, R.id.edEmail, "nobody@aqua.example");
        click(forgot, R.id.btnSend);
        waitFor(() -> "Please try with your registered email".equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered email leaves the OTP layout hidden, so the same form can be reused for
        // the registered email below.
        assertEquals(View.GONE, forgot.findViewById(R.id.otpLayout).getVisibility());
        type(forgot, R.id.edEmail, "arjun@aqua.example");
        click(forgot, R.id.btnSend);
        waitFor(() -> server.state.otps.containsKey("arjun@aqua.example"));
        // The leading "x" makes the entered OTP certainly differ from the issued one.
        type(forgot, R.id.edOtp, "x" + server.state.otps.get("arjun@aqua.example"));
        type(forgot, R.id.edPassword, "arjun456");
        click(forgot, R.id.btnConfirm);
        waitFor(() -> "OTP_INVALID".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no screen is started, and the next line shows the employee record
        // still holds the original password.
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertEquals("arjun123", server.state.find("1002", "employee", "code").get("password").getAsString());
    }

    @Test
    public void noAddressAnErrorOrAnEmptyAnswerLeaveTheScreenUsable() {
        open();
        ForgotActivity forgot = null;
        // the server's files answer 404 for a name not stored
        for (String[] c : new String[][]{{"", "Something went wrong! Please restart your application"},
                {"http://api.example/drive/files/", "Retry Again..!!"}}) {
            // The first case is an empty directory; the second is a base under the server's file
            // store, where every request name misses. Each case expects its own toast.
            SharedPrefHelper.setString(RuntimeEnvironment.getApplication(), "directory", c[0]);
            // A fresh activity is built per case so that it reads the preference just written.
            forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
            type(forgot, R.id.edEmail, "arjun@aqua.example");
            type(forgot, R.id.edOtp, "123456");
            type(forgot, R.id.edPassword, "arjun456");
            for (int button : new int[]{R.id.btnSend, R.id.btnConfirm}) {
                // Clearing the toasts keeps the wait below from being met by the toast of the
                // previous button.
                ShadowToast.reset();
                click(forgot, button);
                waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
                // The spinner must be hidden after each failure, or the screen would stay blocked
                // for the next try.
                assertEquals(View.GONE, forgot.findViewById(R.id.progressBar).getVisibility());
            }
        }
        // This still uses the second case's base. Storing a literal null body under "users" turns
        // the missing-file answer into an empty one for the confirm step.
        server.state.files.put("users", "null".getBytes(UTF_8));
        View spinner = forgot.findViewById(R.id.progressBar);
        click(forgot, R.id.btnConfirm);
        // The wait is on the spinner rather than a toast, and the screen must stay put with the
        // password unchanged.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertEquals("arjun123", server.state.find("1002", "employee", "code").get("password").getAsString());
    }

    /** Reached from the login screen's "Forgot password?" link. */
    private ForgotActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The directory preference is written asynchronously after the login screen starts;
        // clicking earlier would leave the reset requests without their base.
        waitFor(() -> pref("directory") != null);
        click(login, R.id.tvForgotPassword);
        return next(login, ForgotActivity.class);
    }
}
