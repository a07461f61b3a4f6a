/*
 * Checks the launch path. Without a push payload, the splash waits three seconds, opens the
 * welcome screen and stores one base preference per back-end code. With a "meta" extra, it routes
 * straight to the screen the payload names. meta() builds such payloads as JSON text, and routed()
 * starts a splash with one, checks the target class of the intent it started and returns that
 * intent. The last test signs in as the supervisor, whose role is r1. It shows that a payload from
 * that same role, a transport payload, a payload without "title", or an empty object all fall back
 * to the timed start.
 */
package com.callario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tallalin.AppTest;
import com.tallalin.R;
import com.callario.ui.activites.LeaveStatusActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.tallalin.auth.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTest {
    @Test
    public void splashOpensWelcomeAfterThreeSecondsThenContinueOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms the splash is just short of its delay, so nothing may have started yet; the
        // next 100 ms cross the 3000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        waitFor(() -> pref("sendIt") != null);
        assertEquals("http://api.example/directory/", pref("directory"));
        // Each base is the fake server's root followed by the code and a trailing slash.
        for (String code : new String[]{"ams", "gateway", "insight", "edu"})
            assertEquals("http://api.example/" + code + "/", pref(code));
        click(welcome, R.id.btnContinue);
        LoginActivity login = next(welcome, LoginActivity.class);
        // Continue opens the login screen with the login form fragment placed in loginFrame.
        assertEquals(LoginFragment.class, login.getSupportFragmentManager().findFragmentById(R.id.loginFrame).getClass());
    }

    @Test
    public void tappedNotificationOpensTheScreenItNames() {
        // An "organization" payload opens the notification list and passes the sender role, the
        // conversation id and the type "announcement".
        Intent to = routed(meta("organization", "r2", ",\"conversationId\":\"C101\""), NotificationActivity.class);
        assertEquals("r2", to.getStringExtra("role_Id"));
        assertEquals("C101", to.getStringExtra("conversationId"));
        assertEquals("announcement", to.getStringExtra("type"));
        routed(meta("leave", "r1", ""), LeaveStatusActivity.class);
        // A task payload opens the quick-links screen with task set to "home.tasks".
        assertEquals("home.tasks", routed(meta("task", "r2", ""), QucikLinksUiActivity.class).getStringExtra("task"));
        // A null type gives an entity with no type, which is routed as a chat; the sender's first
        // name is passed along.
        to = routed(meta(null, "r1", ",\"conversationId\":\"C104\""), ChatActivity.class);
        assertEquals("r1", to.getStringExtra("role_Id"));
        assertEquals("C104", to.getStringExtra("conversationId"));
        assertEquals("Meera", to.getStringExtra("firstName"));
        // Removing the entity object entirely still routes to the chat.
        String noEntity = meta(null, "r1", ",\"conversationId\":\"C105\"").replace("\"entity\":{},", "");
        assertEquals("C105", routed(noEntity, ChatActivity.class).getStringExtra("conversationId"));
    }

    @Test
    public void ownAnnouncementOrAnIncompletePayloadStartsAsUsual() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("userId") != null);
        // The sign-in's queued start is taken off Robolectric's shared started-activity queue, so
        // it is not mistaken for a start made by a splash below.
        shadowOf(login).getNextStartedActivity();
        for (String meta : new String[]{meta("organization", "r1", ",\"conversationId\":\"C101\""),
                meta("transport", "r2", ""), meta("leave", "r2", "").replace("\"title\"", "\"heading\""), "{}"}) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("meta", meta)).setup().get();
            // None of these routes at once; after 3000 ms each opens the welcome screen as usual.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            next(splash, WelcomeActivity.class);
        }
    }

    private static Intent routed(String meta, Class<? extends Activity> screen) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("meta", meta)).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A push payload from the given role; a chat's entity has no type. */
    private static String meta(String type, String fromRole, String more) {
        // For example, meta("leave", "r1", "") gives
        // {"entity":{"type":"leave"},"from":{"role":{"id":"r1"},...},"subject":"S","title":"T","body":"B"}.
        // The extra text is spliced in before the closing brace, so it must start with a comma.
        return "{\"entity\":{" + (type == null ? "" : "\"type\":\"" + type + "\"") + "},\"from\":{\"role\":{\"id\":\""
                + fromRole + "\"},\"profile\":{\"firstName\":\"Meera\"}},\"subject\":\"S\",\"title\":\"T\",\"body\":\"B\"" + more + "}";
    }
}
