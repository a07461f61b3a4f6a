// Replacement of the app's back end for runs and tests: the directory service (accounts, sign-in, employees, students, roles).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.PortalServer.*;

final class Directory {
    private static final SecureRandom RANDOM = new SecureRandom();

    static Object handle(State s, Req r) {
        JsonObject me = r.me;
        switch (r.at(1)) {
            case "users":
                return users(s, r);
            case "employees": {
                if (r.at(2).isEmpty()) {
                    String sup = r.q("supervisor");
                    long limit = r.q("limit").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.q("limit"));
                    return items(s.users.stream().filter(u -> u.has("employee")
                                    && (sup.isEmpty() || sup.equals(str(u, "employee", "supervisor", "code"))))
                            .limit(limit).map(u -> view(u, "employee")).collect(Collectors.toList()));
                }
                JsonObject u = r.at(2).equals("my") ? me : s.find(r.at(2), "employee", "id");
                return u == null || !u.has("employee") ? fail("EMPLOYEE_NOT_FOUND") : ok(view(u, "employee"));
            }
            case "students": {
                if (r.at(2).isEmpty()) {
                    String batch = str(me, "student", "batch", "name");
                    return items(s.users.stream().filter(u -> u != me && u.has("student")
                                    && (batch == null || batch.equals(str(u, "student", "batch", "name"))))
                            .map(u -> view(u, "student")).collect(Collectors.toList()));
                }
                JsonObject u = r.at(2).equals("my") ? me : s.find(r.at(2), "student", "id");
                return u == null || !u.has("student") ? fail("STUDENT_NOT_FOUND") : ok(view(u, "student"));
            }
            case "roles": {
                if (r.at(2).equals("my")) return me == null ? fail("ROLE_INVALID") : ok(role(s, me));
                List<JsonObject> roles = s.users.stream().map(u -> role(s, u)).collect(Collectors.toList());
                roles.forEach(x -> x.remove("key"));
                return items(roles);
            }
            default:
                return null;
        }
    }

    private static JsonObject users(State s, Req r) {
        JsonObject b = r.body;
        String email = r.at(2).equals("exists") ? r.q("email") : str(b, "email");
        JsonObject u = s.find(email, "email");
        switch (r.at(2)) {
            case "signIn":
                if (b.has("employee")) u = s.find(str(b, "employee", "code"), "employee", "code");
                if (b.has("student")) u = s.find(str(b, "student", "code"), "student", "code");
                if (u == null) return fail("USER_INVALID");
                String pw = str(u, "password");
                if (pw == null || !pw.equals(str(b, "password"))) return fail("PASSWORD_INVALID");
                JsonArray roles = new JsonArray();
                roles.add(role(s, u));
                return ok(obj("id", u.get("id"), "email", u.get("email"), "roles", roles));
            case "signUp":
                if (email == null || u != null) return fail("USER_EXISTS");
                String id = s.id("u");
                u = obj("id", id, "email", email, "password", b.get("password"), "phone", b.get("mobile"),
                        "profile", obj("firstName", b.get("firstName"), "lastName", b.get("lastName"), "pic", obj("url", s.pic("user.png"))),
                        "role", obj("id", s.id("r"), "key", id, "permissions", new JsonArray()));
                s.users.add(u);
                return ok(obj("id", id, "email", email, "profile", u.get("profile")));
            case "exists":
                return u == null ? fail("USER_INVALID") : ok(obj("email", email, "logins", obj("password", u.has("password"))));
            case "resend":
                if (u == null) return fail("USER_INVALID");
                s.otps.put(email, String.format("%06d", RANDOM.nextInt(1000000)));
                return ok(obj("email", email));
            case "confirm":
                if (u == null) return fail("USER_INVALID");
                if (!s.otps.getOrDefault(email, "").equals(str(b, "otp"))) return fail("OTP_INVALID");
                s.otps.remove(email);
                u.add("password", b.get("password"));
                return ok(obj("email", email));
            default:
                return null;
        }
    }

    /** A role as sign-in answers it: id, key, code, permissions, organization (navs), profile, employee or student. */
    static JsonObject role(State s, JsonObject u) {
        JsonObject r = u.getAsJsonObject("role").deepCopy();
        r.add("organization", s.seed.get("organization"));
        r.add("profile", u.get("profile"));
        JsonObject e = o(u, "employee"), st = o(u, "student");
        if (e != null) r.add("employee", obj("id", e.get("id"), "code", e.get("code"), "designation", e.get("designation")));
        if (st != null) r.add("student", obj("id", st.get("id"), "code", st.get("code"), "batch", st.get("batch")));
        return r;
    }

    /** The employee or student record with the account's e-mail, phone, profile and role id. */
    static JsonObject view(JsonObject u, String part) {
        JsonObject v = u.getAsJsonObject(part).deepCopy();
        v.add("email", u.get("email"));
        v.add("phone", u.get("phone"));
        v.add("profile", u.get("profile"));
        v.add("role", obj("id", str(u, "role", "id")));
        return v;
    }
}
