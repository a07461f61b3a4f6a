// Replacement of the app's back end for runs and tests: the insight service (report types, report data, crash logs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.PortalServer.*;

final class Insight {
    static Object handle(State s, Req r) {
        if (r.method.equals("POST") && r.at(1).equals("logs")) {
            JsonObject log = r.body.deepCopy();
            log.addProperty("time", now());
            s.logs.add(log);
            return ok(log);
        }
        if (!r.at(1).equals("reportTypes")) return null;
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement t : s.seed.getAsJsonArray("reportTypes")) {
            JsonObject x = t.getAsJsonObject().deepCopy();
            if (r.at(2).isEmpty() ? r.q("areaCode").equals(str(x, "areaCode"))
                    : (r.at(2).equals("data") ? r.q("reportTypeCode") : r.at(2)).equals(str(x, "code"))) types.add(x);
        }
        if (types.isEmpty() && !r.at(2).isEmpty()) return fail("REPORT_TYPE_NOT_FOUND");
        JsonObject type = types.isEmpty() ? null : types.get(0);
        if (!r.at(2).equals("data")) {
            types.forEach(x -> x.keySet().removeAll(List.of("rows", "like")));
            return r.at(2).isEmpty() ? items(types) : ok(types.get(0));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : type.getAsJsonArray("rows")) {
            boolean keep = true;
            for (Map.Entry<String, String> q : r.q.entrySet()) {
                String like = str(type, "like", q.getKey()), v = str(e, like != null ? like : q.getKey());
                if (like != null) keep &= v != null && v.toLowerCase().contains(q.getValue().toLowerCase());
                else if (v != null) keep &= v.equalsIgnoreCase(q.getValue());
            }
            if (keep) rows.add(e.getAsJsonObject());
        }
        JsonObject o = items(rows);
        for (String k : new String[]{"count", "total", "totalRecords", "pageSize"}) o.addProperty(k, rows.size());
        o.addProperty("pageNo", 1);
        return o;
    }
}
