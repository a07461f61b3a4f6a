// Replacement of the app's back end for runs and tests: the edu service (enrolment with ID card and bus pass, routes, stops).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.PortalServer.*;

final class Edu {
    static Object handle(State s, Req r) {
        switch (r.at(1)) {
            case "enrolments": {
                boolean my = r.at(2).equals("my");
                String roll = my ? str(r.me, "student", "code") : r.at(3);
                for (JsonElement e : s.seed.getAsJsonArray("enrolments"))
                    if (roll != null && roll.equals(str(e, "rollNo"))) {
                        if (!my) return ok(e);
                        JsonObject o = e.getAsJsonObject().deepCopy();
                        o.addProperty("isSuccess", true);
                        return o;
                    }
                return my ? JsonNull.INSTANCE : fail("ENROLMENT_NOT_FOUND");
            }
            case "route":
                return items(list(s, "routes"));
            case "spot": {
                List<JsonObject> spots = list(s, "spots");
                for (int i = 0; r.q.containsKey("f[" + i + "][f]"); i++) {
                    String f = r.q("f[" + i + "][f]"), v = r.q("f[" + i + "][v]");
                    spots.removeIf(x -> !v.equals(str(x, f)));
                }
                return items(spots);
            }
            default:
                return null;
        }
    }

    private static List<JsonObject> list(State s, String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }
}
