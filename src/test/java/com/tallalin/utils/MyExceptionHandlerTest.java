/*
 * Checks that an uncaught exception on a background thread reaches the stub server as exactly one
 * crash log. The splash screen is created a second time in the same process beforehand. The count
 * is taken from the "PlayLoad" entries logged under CrashModel.
 */
package com.tallalin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.callario.activities.SplashActivity;
import com.callario.activities.WelcomeActivity;
import com.google.gson.JsonObject;
import com.tallalin.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class MyExceptionHandlerTest extends AppTest {
    @Test
    public void uncaughtExceptionSendsOneCrashReport() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 3000 ms so the splash screen moves on to WelcomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        next(splash, WelcomeActivity.class);
        waitFor(() -> pref("insight") != null);
        // Opened again in the same process, as after leaving the app and coming back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The thread throws without a catch, so the uncaught-exception handling runs on it; join
        // waits for that to finish.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        // Each report is logged as it is handed to the network; wait until the server holds them all.
        long sent = ShadowLog.getLogsForTag("CrashModel").stream().filter(l -> l.msg.startsWith("PlayLoad")).count();
        waitFor(() -> server.state.logs.size() == sent);
        // The second splash must not double the report: exactly one is expected.
        assertEquals(1, sent);
        JsonObject log = server.state.logs.get(0);
        assertEquals("app crashed", log.get("message").getAsString());
        assertEquals("java.lang.IllegalStateException: boom", log.getAsJsonObject("error").get("message").getAsString());
        // The device model reported is the runtime's Build.MODEL.
        assertEquals(Build.MODEL, log.getAsJsonObject("device").get("model").getAsString());
    }
}
