// Replacement of the app's back end for runs and tests: the in-memory data, seeded from seed.json (its "_credentials" lists the sign-ins).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.PortalServer.*;

public class State {
    public final JsonObject seed = JsonParser.parseReader(new InputStreamReader(
            State.class.getResourceAsStream("seed.json"), UTF_8)).getAsJsonObject();
    /** Accounts: profile, role{id,key,code,permissions}, and an employee or student part. */
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> timeLogs = new ArrayList<>();
    public final List<JsonObject> leaves = new ArrayList<>();
    /** One per employee and leave type: employee{code}, leaveType, days (available), daysAvailed. */
    public final List<JsonObject> balances = new ArrayList<>();
    public final List<JsonObject> tasks = new ArrayList<>();
    public final List<JsonObject> conversations = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> logs = new ArrayList<>();
    /** OTP sent by users/resend, by e-mail. */
    public final Map<String, String> otps = new HashMap<>();
    /** Messaging user (devices) by role id. */
    public final Map<String, JsonObject> sendItUsers = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private int ids = 100;

    State() {
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        for (JsonObject u : users)
            if (u.has("employee")) for (JsonElement t : seed.getAsJsonArray("leaveTypes")) {
                JsonObject lt = t.getAsJsonObject();
                balances.add(obj("employee", obj("code", str(u, "employee", "code")),
                        "leaveType", obj("id", lt.get("id"), "name", lt.get("name"), "unitsPerDay", lt.get("unitsPerDay")),
                        "days", lt.get("days"), "daysAvailed", 0));
            }
        JsonObject org = obj("id", str(seed, "organization", "code"), "type", "organization");
        JsonObject conv = obj("id", id("C"), "type", "organization", "entity", org, "participants", new JsonArray());
        conversations.add(conv);
        for (JsonElement a : seed.getAsJsonArray("announcements"))
            SendIt.add(this, find(str(a, "from"), "role", "id"), conv, a.getAsJsonObject());
        for (JsonElement p : seed.getAsJsonArray("pictures")) files.put(p.getAsString(), png(p.getAsString().hashCode()));
    }

    String id(String prefix) {
        return prefix + ++ids;
    }

    /** The user whose value at the path equals the given one, e.g. find(key, "role", "key"). */
    public JsonObject find(String value, String... path) {
        for (JsonObject u : users) if (value != null && value.equals(str(u, path))) return u;
        return null;
    }

    String pic(String name) {
        return str(seed, "apiBase") + "/drive/files/" + name;
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, rgb & 0x7f7f7f | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
