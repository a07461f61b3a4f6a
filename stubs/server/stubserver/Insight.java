// Replacement of the app's back end for runs and tests: the insight service (report types, report data, crash logs).
package stubserver;

import com.google.gson.JsonArray;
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
        if ("dashboard_app".equals(str(type, "areaCode"))) type.add("rows", dashboard(s, r));
        if (str(type, "code").equals("Route-report"))
            for (JsonElement e : type.getAsJsonArray("rows")) e.getAsJsonObject().addProperty("booked", booked(s, str(e, "routename")));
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

    /** The dashboard's one row, for the employee the request names, else the caller: approved leave days and books not returned. */
    private static JsonArray dashboard(State s, Req r) {
        JsonObject u = s.find(r.q("employee-code"), "employee", "code");
        if (u == null) u = r.me;
        String emp = str(u, "employee", "code"), roll = str(u, "student", "code");
        double leaves = s.leaves.stream().filter(l -> emp != null && emp.equals(str(l, "employee", "code"))
                && "approved".equals(str(l, "status"))).mapToDouble(l -> l.get("days").getAsDouble()).sum();
        long books = 0;
        for (JsonElement t : s.seed.getAsJsonArray("reportTypes"))
            if (List.of("my-status", "emp-lib-status").contains(str(t, "code")))
                for (JsonElement b : t.getAsJsonObject().getAsJsonArray("rows"))
                    if (str(b, "dateofreturn") == null && (emp != null && emp.equals(str(b, "employee-no"))
                            || roll != null && roll.equals(str(b, "roll-no")))) books++;
        JsonArray a = new JsonArray();
        a.add(obj("leaves", String.valueOf(num(leaves)), "books", String.valueOf(books)));
        return a;
    }

    /** The enrolments whose stop is on the named route. */
    private static long booked(State s, String route) {
        long n = 0;
        for (JsonElement e : s.seed.getAsJsonArray("enrolments")) if (route.equals(str(e, "spot", "route", "name"))) n++;
        return n;
    }
}
