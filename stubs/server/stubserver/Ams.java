// Replacement of the app's back end for runs and tests: the attendance service (time logs, attendance, leaves, leave balances).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.PortalServer.*;

final class Ams {
    static Object handle(State s, Req r) {
        String mine = str(r.me, "employee", "code");
        switch (r.method + " " + r.at(1)) {
            case "POST timeLogs":
                return mine == null ? fail("EMPLOYEE_NOT_FOUND") : checkIn(s, mine, r.body);
            case "GET attendances": {
                String code = r.q.containsKey("employeeId") ? String.valueOf(mine) : code(s, r.q("user-code"));
                if (!r.at(2).isEmpty()) return ok(day(s, code, date(r.at(2)), true));
                List<JsonObject> days = new ArrayList<>();
                for (LocalDate d = date(r.q("fromDate")); !d.isAfter(date(r.q("toDate"))); d = d.plusDays(1))
                    days.add(day(s, code, d, false));
                return items(days);
            }
            case "POST leaves":
                return apply(s, r.body);
            case "GET leaves":
                return items(of(s.leaves, code(s, r.q("user-code"))));
            case "GET leaveBalances":
                return items(of(s.balances, code(s, r.q("code"))));
            case "GET employees": {
                JsonObject u = r.at(2).equals("my") ? r.me : s.find(r.at(2), "employee", "id");
                return u == null || !u.has("employee") ? fail("EMPLOYEE_NOT_FOUND")
                        : ok(obj("id", str(u, "employee", "id"), "code", str(u, "employee", "code")));
            }
            default:
                return null;
        }
    }

    /** An employee code, also when the app sends the employee id. */
    private static String code(State s, String codeOrId) {
        JsonObject u = s.find(codeOrId, "employee", "id");
        return u == null ? codeOrId : str(u, "employee", "code");
    }

    private static List<JsonObject> of(List<JsonObject> list, String code) {
        return list.stream().filter(x -> code != null && code.equals(str(x, "employee", "code"))).collect(Collectors.toList());
    }

    private static List<JsonObject> logs(State s, String code, LocalDate d) {
        return of(s.timeLogs, code).stream().filter(l -> d.toString().equals(str(l, "day"))).collect(Collectors.toList());
    }

    private static JsonObject checkIn(State s, String code, JsonObject b) {
        LocalDate today = LocalDate.now(IST);
        List<JsonObject> logs = logs(s, code, today);
        String type = str(b, "type");
        if (type == null)
            type = !logs.isEmpty() && "checkIn".equals(str(logs.get(logs.size() - 1), "type")) ? "checkOut" : "checkIn";
        JsonObject location = o(b, "location");
        if (location != null && location.has("coordinates")) {
            JsonArray c = new JsonArray();
            for (JsonElement e : location.getAsJsonArray("coordinates")) c.add(e.getAsDouble());
            location.add("coordinates", c);
        }
        JsonObject log = obj("employee", obj("code", code), "day", today.toString(), "type", type,
                "source", b.has("source") ? b.get("source") : "self", "location", location, "time", now());
        s.timeLogs.add(log);
        return ok(log);
    }

    /** The day's attendance of an employee, worked out from the time logs, approved leaves and the week off. */
    private static JsonObject day(State s, String code, LocalDate d, boolean detail) {
        List<JsonObject> logs = logs(s, code, d);
        boolean onLeave = of(s.leaves, code).stream().anyMatch(l -> "approved".equals(str(l, "status"))
                && !d.isBefore(date(str(l, "date"))) && !d.isAfter(date(str(l, l.has("toDate") ? "toDate" : "date"))));
        boolean weekOff = str(s.seed, "weekOff").equals(d.getDayOfWeek().name());
        JsonObject o = obj("status", onLeave ? "onLeave" : !logs.isEmpty() ? "present" : weekOff ? "weekOff" : "absent",
                "ofDate", d + "T06:30:00.000Z"); // noon in India, as a UTC instant
        if (onLeave || logs.isEmpty()) return o;
        String in = null, out = null;
        LocalDateTime start = null;
        long mins = 0;
        for (JsonObject l : logs) {
            LocalDateTime t = LocalDateTime.parse(str(l, "time"), ISO);
            if ("checkIn".equals(str(l, "type"))) {
                if (in == null) in = str(l, "time");
                if (start == null) start = t;
            } else if (start != null) {
                mins += Duration.between(start, t).toMinutes();
                start = null;
                out = str(l, "time");
            }
        }
        LocalDate today = LocalDate.now(IST);
        if (start != null && d.equals(today)) mins += Duration.between(start, LocalDateTime.now(IST)).toMinutes();
        o.addProperty("checkIn", in);
        if (start == null) o.addProperty("checkOut", out);
        if (detail) {
            JsonArray a = new JsonArray();
            logs.forEach(a::add);
            o.add("timeLogs", a);
            o.add("shift", s.seed.get("shift"));
            o.addProperty("hoursWorked", mins / 60);
            o.addProperty("minsWorked", mins % 60);
        } else if (start != null && d.isBefore(today)) {
            o.addProperty("status", "missSwipe");
        }
        return o;
    }

    /** Stores a leave as submitted, holds its days from the balance and gives the supervisor a task to act on it. */
    private static JsonObject apply(State s, JsonObject b) {
        String code = str(b, "employee", "code");
        JsonObject u = s.find(code, "employee", "code");
        JsonObject bal = of(s.balances, code).stream()
                .filter(x -> str(x, "leaveType", "id").equals(str(b, "leaveType", "id"))).findFirst().orElse(null);
        if (u == null || bal == null || str(b, "date") == null) return fail("Leave type or employee not found");
        LocalDate from = date(str(b, "date")), to = b.has("toDate") ? date(str(b, "toDate")) : from;
        if (to.isBefore(from)) return fail("The end date is before the start date");
        boolean whole = "true".equals(str(b, "start", "first")) && "true".equals(str(b, "start", "second"));
        double days = to.isAfter(from) || whole ? ChronoUnit.DAYS.between(from, to) + 1
                : 1.0 / bal.getAsJsonObject("leaveType").get("unitsPerDay").getAsInt();
        double left = bal.get("days").getAsDouble();
        if (left < days) return fail("Not enough leave balance");
        bal.addProperty("days", num(left - days));
        JsonObject leave = b.deepCopy();
        leave.addProperty("id", s.id("L"));
        leave.add("leaveType", bal.get("leaveType"));
        leave.addProperty("status", "submitted");
        leave.addProperty("days", num(days));
        s.leaves.add(leave);
        String sup = str(u, "employee", "supervisor", "code");
        if (sup != null) {
            JsonObject next = obj("next", GSON.toJsonTree(List.of(
                    obj("name", "Approve", "code", "approved", "isFinal", true, "isCancelled", false, "isPaused", false),
                    obj("name", "Reject", "code", "rejected", "isFinal", true, "isCancelled", true, "isPaused", false))));
            next.addProperty("code", "submitted");
            s.tasks.add(obj("id", s.id("T"), "type", "leave", "entity", obj("type", "leave", "id", str(leave, "id")),
                    "subject", str(bal, "leaveType", "name") + ": " + from + (to.equals(from) ? "" : " to " + to) + " (" + num(days) + " day)",
                    "description", b.get("reason"), "owner", obj("code", code, "profile", u.get("profile")),
                    "assignee", obj("code", sup), "plan", new JsonObject(), "status", next, "isClosed", false));
        }
        return ok(leave);
    }

    /** A supervisor's decision on a leave: approved moves the held days to availed, rejected gives them back. */
    static void decide(State s, String leaveId, String status) {
        for (JsonObject l : s.leaves)
            if (leaveId.equals(str(l, "id")) && "submitted".equals(str(l, "status"))) {
                l.addProperty("status", status);
                double days = l.get("days").getAsDouble();
                for (JsonObject bal : of(s.balances, str(l, "employee", "code")))
                    if (str(bal, "leaveType", "id").equals(str(l, "leaveType", "id"))) {
                        String field = status.equals("approved") ? "daysAvailed" : "days";
                        bal.addProperty(field, num(bal.get(field).getAsDouble() + days));
                    }
            }
    }
}
