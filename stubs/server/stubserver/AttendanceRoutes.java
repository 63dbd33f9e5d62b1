/*
 * Stand-in for the backend's check-in (sign-in) review: a check-in session of the seed keeps
 * its learners' sign-ins in "signins" (id, umu_id, status: 0 waiting, 1 allowed, 2 blocked). Host
 * signinPublish (sessionId, ids: the sign-in ids, comma separated, type: the new status 1 or 2)
 * sets the status of those sign-ins; only the course's teacher may. signin/updateStudentInfo (student_id: the
 * learner's umu_id, session_id, student_info {"username": …}) keeps the name the learner shows under in that
 * check-in ("username" of the sign-in, which ResultRoutes' list gives); also the teacher's only.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    /** The trimmed username of a request's student_info JSON, or "" when it has none. */
    static String newUsername(StubServer.Request r) {
        try {
            return str(JsonParser.parseString(r.param("student_info")).getAsJsonObject(), "username").trim();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("signinPublish", r -> {
            JsonObject missing = CourseRoutes.need(r, "sessionId", "ids", "type");
            if (missing != null) {
                return missing;
            }
            String type = r.param("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return fail(StubServer.ERR_PARAM, "Unknown type " + type);
            }
            synchronized (store) {
                JsonObject session = store.sessions.get(r.param("sessionId"));
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null || !session.has("signins")) {
                    return fail(ERR_NOT_FOUND, "This check-in does not exist.");
                }
                if (!isTeacher(group, r.account)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers review its check-ins.");
                }
                List<String> ids = Arrays.asList(r.param("ids").split(","));
                for (JsonElement e : session.getAsJsonArray("signins")) {
                    JsonObject signIn = e.getAsJsonObject();
                    if (ids.contains(str(signIn, "id"))) {
                        signIn.addProperty("status", type);
                    }
                }
            }
            return ok(null);
        });
        server.route("signin/updateStudentInfo", r -> {
            JsonObject missing = CourseRoutes.need(r, "student_id", "session_id", "student_info");
            if (missing != null) {
                return missing;
            }
            String name = newUsername(r);
            if (name.isEmpty()) {
                return fail(StubServer.ERR_PARAM, "Missing username");
            }
            synchronized (store) {
                JsonObject session = store.sessions.get(r.param("session_id"));
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null || !session.has("signins")) {
                    return fail(ERR_NOT_FOUND, "This check-in does not exist.");
                }
                if (!isTeacher(group, r.account)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers edit its learners.");
                }
                for (JsonElement e : session.getAsJsonArray("signins")) {
                    JsonObject signIn = e.getAsJsonObject();
                    if (r.param("student_id").equals(str(signIn, "umu_id"))) {
                        signIn.addProperty("username", name);
                        return ok(null);
                    }
                }
            }
            return fail(ERR_NOT_FOUND, "This learner has not checked in.");
        });
    }
}
