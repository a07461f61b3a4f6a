/*
 * Walks the launch path screen by screen: SplashActivity, then WelcomeActivity, whose continue
 * button leads to LoginActivity. Each step goes through next, which fails unless the expected
 * activity was the last one started. Once the ams address is stored, the service addresses held in
 * preferences are printed.
 */
package com.tallalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callario.activities.LoginActivity;
import com.callario.activities.SplashActivity;
import com.callario.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command (see README): launches SplashActivity under Robolectric against the back end's
 * replacement server and prints each screen it reaches.
 */
public class Start extends AppTest {
    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // Advancing the looper's clock by three seconds fires the splash's delayed work without
        // real waiting; if the splash waited longer, next would find no started activity and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        // The addresses arrive over the network, so printing waits until ams is stored; the others
        // are printed as they stand then, null if not yet stored.
        waitFor(() -> pref("ams") != null);
        System.out.println("Screen: WelcomeActivity; services: directory=" + pref("directory") + " ams=" + pref("ams")
                + " sendIt=" + pref("sendIt") + " gateway=" + pref("gateway") + " insight=" + pref("insight") + " edu=" + pref("edu"));
        click(welcome, R.id.btnContinue);
        LoginActivity login = next(welcome, LoginActivity.class);
        // The login screen's first fragment is the one held in loginFrame.
        System.out.println("Screen: LoginActivity showing " + login.getSupportFragmentManager().findFragmentById(R.id.loginFrame).getClass().getSimpleName());
    }
}
