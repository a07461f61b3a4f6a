package com.tallalin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.callario.activities.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallalin.preference.SharedPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.PortalServer;

/**
 * Runs the app under Robolectric against the back end's replacement server, which every plain-http
 * request reaches through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected PortalServer server;

    @Before
    public void startServer() {
        // As on a device: Retrofit then hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        server = PortalServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until done holds: Retrofit answers on its own threads, then posts here. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String pref(String key) {
        return SharedPrefHelper.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the activity the given one started last opens on a new, cleared task. */
    public static boolean clearsTheTask(Activity from) {
        int flags = shadowOf(from).peekNextStartedActivity().getFlags();
        return (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a JSON body to the server as the caller with the given role key, as the app's screens do, and returns its answer. */
    public JsonObject send(String method, String path, String roleKey, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("x-role-key", roleKey);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Signs in through LoginActivity as the given employee (code or e-mail) or student (roll number). */
    public LoginActivity signIn(String user, String password, boolean student) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> pref("directory") != null);
        if (student) click(login, R.id.tvStudent);
        type(login, R.id.usernameEdit, user);
        type(login, R.id.passwordEdit, password);
        click(login, R.id.loginButton);
        return login;
    }
}
