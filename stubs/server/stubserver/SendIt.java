// Replacement of the app's back end for runs and tests: the messaging service (devices, conversations, messages, announcements).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.PortalServer.*;

final class SendIt {
    static Object handle(State s, Req r) {
        JsonObject me = r.me;
        if (me == null) return fail("ROLE_INVALID");
        String myRole = str(me, "role", "id");
        switch (r.method + " " + r.at(1) + (r.at(2).isEmpty() ? "" : "/")) {
            case "GET users/":
                return ok(user(s, me));
            case "PUT users/":
                return ok(putUser(user(s, me), r.body));
            case "POST messages": {
                JsonObject c = conversation(s, myRole, r.body);
                return c == null ? fail("CONVERSATION_NOT_FOUND") : ok(add(s, me, c, r.body));
            }
            case "GET messages": {
                String conv = !r.q("conversation-id").isEmpty() ? r.q("conversation-id")
                        : str(entity(s, r.q("conversation-entity-id"), r.q("conversation-entity-type")), "id");
                Predicate<JsonObject> keep = conv != null ? m -> conv.equals(str(m, "conversation", "id"))
                        : m -> str(m, "to").contains("\"" + myRole + "\"");
                List<JsonObject> list = newestFirst(s.messages).stream().filter(keep).collect(Collectors.toList());
                int from = r.q("offset").isEmpty() ? 0 : Math.min(list.size(), Integer.parseInt(r.q("offset")));
                int to = r.q("limit").isEmpty() ? list.size() : Math.min(list.size(), from + Integer.parseInt(r.q("limit")));
                return items(list.subList(from, to));
            }
            case "GET messages/":
            case "PUT messages/":
            case "DELETE messages/": {
                JsonObject m = s.messages.stream().filter(x -> r.at(2).equals(str(x, "id"))).findFirst().orElse(null);
                if (m == null) return both(fail("MESSAGE_NOT_FOUND"));
                if (r.method.equals("GET")) return ok(m);
                if (!myRole.equals(str(m, "from", "role", "id"))) return both(fail("NOT_ALLOWED"));
                if (r.method.equals("DELETE")) s.messages.remove(m);
                else for (String k : new String[]{"subject", "body"}) if (r.body.has(k)) m.add(k, r.body.get(k));
                return both(ok(m));
            }
            case "GET conversations":
                return items(s.conversations.stream().filter(c -> "direct".equals(str(c, "type")) && has(c, myRole))
                        .map(c -> summary(s, c, myRole)).collect(Collectors.toList()));
            case "GET conversations/": {
                JsonObject c = r.at(2).equals("entity") ? entity(s, r.q("entity-id"), r.q("entity-type"))
                        : s.find(r.at(3), "role", "id") == null ? null : direct(s, myRole, r.at(3));
                return c == null ? fail("CONVERSATION_NOT_FOUND") : ok(summary(s, c, myRole));
            }
            default:
                return null;
        }
    }

    private static JsonObject user(State s, JsonObject me) {
        return s.sendItUsers.computeIfAbsent(str(me, "role", "id"), id -> obj("id", id, "role", obj("id", id),
                "email", me.get("email"), "profile", me.get("profile"), "devices", new JsonArray()));
    }

    /** Keeps the fields sent; devices are merged by id, so a token put at sign-in and marked inactive at logout stays one entry. */
    private static JsonObject putUser(JsonObject u, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (!e.getKey().equals("id") && !e.getKey().equals("devices")) u.add(e.getKey(), e.getValue());
        JsonArray devices = u.getAsJsonArray("devices");
        if (b.has("devices")) for (JsonElement d : b.getAsJsonArray("devices")) {
            JsonObject old = null;
            for (JsonElement x : devices) if (str(x, "id").equalsIgnoreCase(str(d, "id"))) old = x.getAsJsonObject();
            if (old == null) devices.add(d);
            else for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) old.add(e.getKey(), e.getValue());
        }
        return u;
    }

    private static boolean has(JsonObject c, String role) {
        return c.getAsJsonArray("participants").toString().contains("\"" + role + "\"");
    }

    private static JsonObject entity(State s, String id, String type) {
        for (JsonObject c : s.conversations)
            if (!id.isEmpty() && id.equals(str(c, "entity", "id")) && type.startsWith("organi")) return c;
        return null;
    }

    private static JsonObject direct(State s, String a, String b) {
        for (JsonObject c : s.conversations) if ("direct".equals(str(c, "type")) && has(c, a) && has(c, b)) return c;
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        JsonObject c = obj("id", s.id("C"), "type", "direct", "participants", p);
        s.conversations.add(c);
        return c;
    }

    /** The conversation a new message goes to: the organisation's (entity), a known id, or the direct one with the recipient. */
    private static JsonObject conversation(State s, String myRole, JsonObject b) {
        if (get(b, "conversation", "entity") != null)
            return entity(s, String.valueOf(str(b, "conversation", "entity", "id")), String.valueOf(str(b, "conversation", "entity", "type")));
        String id = str(b, "conversation", "id");
        if (id != null) return s.conversations.stream().filter(c -> id.equals(str(c, "id"))).findFirst().orElse(null);
        JsonElement to = get(b, "to");
        String other = to != null && to.isJsonArray() && to.getAsJsonArray().size() > 0 ? str(to.getAsJsonArray().get(0), "role", "id") : null;
        return other == null || s.find(other, "role", "id") == null ? null : direct(s, myRole, other);
    }

    static JsonObject add(State s, JsonObject from, JsonObject c, JsonObject b) {
        String role = str(from, "role", "id");
        JsonArray to = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("participants"))
            if (!p.getAsString().equals(role)) to.add(obj("role", obj("id", p)));
        JsonArray attachments = new JsonArray();
        if (b.has("attachments")) for (JsonElement a : b.getAsJsonArray("attachments")) {
            JsonObject x = a.getAsJsonObject().deepCopy();
            x.add("mimeType", x.has("mimeType") ? x.get("mimeType") : x.get("MIMEtype"));
            attachments.add(x);
        }
        JsonObject m = obj("id", s.id("M"), "subject", b.get("subject"), "title", b.get("title"), "body", b.get("body"),
                "date", now(), "conversation", obj("id", c.get("id"), "entity", c.get("entity")),
                "from", obj("id", role, "role", obj("id", role), "profile", from.get("profile")),
                "to", to, "attachments", attachments, "modes", b.get("modes"), "template", b.get("template"));
        s.messages.add(m);
        return m;
    }

    /** A conversation as listed: id, the other party (subject: role and profile), and the last message. */
    private static JsonObject summary(State s, JsonObject c, String myRole) {
        JsonObject last = newestFirst(s.messages).stream().filter(m -> str(c, "id").equals(str(m, "conversation", "id")))
                .findFirst().orElse(null);
        JsonObject x = c.deepCopy();
        x.add("lastMessage", last != null ? last : obj("conversation", obj("id", c.get("id"))));
        x.add("date", last == null ? null : last.get("date"));
        for (JsonElement p : c.getAsJsonArray("participants"))
            if (!p.getAsString().equals(myRole)) {
                x.add("subject", obj("role", obj("id", p), "profile", get(s.find(p.getAsString(), "role", "id"), "profile")));
            }
        return x;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> l = new ArrayList<>(list);
        Collections.reverse(l);
        return l;
    }

    private static JsonObject both(JsonObject o) {
        o.add("success", o.get("isSuccess"));
        return o;
    }
}
