package com.callario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.auth.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTest {
    @Test
    public void splashOpensWelcomeAfterThreeSecondsThenContinueOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        waitFor(() -> pref("sendIt") != null);
        assertEquals("http://api.example/directory/", pref("directory"));
        for (String code : new String[]{"ams", "gateway", "insight", "edu"})
            assertEquals("http://api.example/" + code + "/", pref(code));
        click(welcome, R.id.btnContinue);
        LoginActivity login = next(welcome, LoginActivity.class);
        assertEquals(LoginFragment.class, login.getSupportFragmentManager().findFragmentById(R.id.loginFrame).getClass());
    }
}
