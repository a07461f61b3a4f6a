// Replacement of the app's back end for runs and tests: the gateway service (tasks and their actions).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Collectors;

import static stubserver.PortalServer.*;

final class Gateway {
    static Object handle(State s, Req r) {
        if (!r.at(1).equals("tasks")) return null;
        if (r.method.equals("GET"))
            return items(s.tasks.stream().filter(t -> r.q("assignee-code").equals(str(t, "assignee", "code")))
                    .collect(Collectors.toList()));
        JsonObject t = s.tasks.stream().filter(x -> r.at(2).equals(str(x, "id"))).findFirst().orElse(null);
        if (!r.method.equals("PUT") || t == null) return fail("TASK_NOT_FOUND");
        String status = str(r.body, "status");
        if (status != null) {
            JsonObject next = null;
            for (JsonElement n : t.getAsJsonObject("status").getAsJsonArray("next"))
                if (status.equals(str(n, "code"))) next = n.getAsJsonObject();
            if (next == null) return fail("STATUS_INVALID");
            t.add("status", obj("code", status, "next", next.get("isFinal").getAsBoolean() ? new JsonArray() : t.getAsJsonObject("status").get("next")));
            t.addProperty("isClosed", next.get("isFinal").getAsBoolean());
            if ("leave".equals(str(t, "entity", "type"))) Ams.decide(s, str(t, "entity", "id"), status);
        }
        if (r.body.has("plan")) {
            JsonObject plan = r.body.getAsJsonObject("plan");
            plan.entrySet().removeIf(e -> e.getValue().getAsString().isEmpty()); // "" clears that date
            t.add("plan", plan);
        }
        return ok(t);
    }
}
