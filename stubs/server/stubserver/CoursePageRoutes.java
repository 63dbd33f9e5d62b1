/*
 * Stand-in for two backend endpoints that the course page calls (GroupDetailModelImpl): a
 * learner's score in a course ("v1/course/u-score", read as certificate.CourseScore; with no
 * scoring rules in this server, the score is the share of the course's sessions the caller has
 * learned, 0 to 100) and a meeting session's state ("meeting/info", read as MeetingInfo: status
 * 0 not started, 1 started, 2 ended, the start and end as Unix seconds and the length as
 * H:MM:SS, from the session's "meeting_start" and "meeting_end" in the seed; none are seeded, so
 * a meeting has not started).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.completeRate;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class CoursePageRoutes {

    private CoursePageRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("v1/course/u-score", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("course_id", Integer.parseInt(str(group, "group_id")));
            data.addProperty("score", completeRate(store, group, r.account.umuId));
            return ok(data);
        });
        server.route("meeting/info", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This meeting does not exist or was deleted.");
            }
            long now = System.currentTimeMillis() / 1000;
            long start = seconds(session, "meeting_start");
            long end = seconds(session, "meeting_end");
            boolean started = start > 0 && start <= now;
            boolean ended = started && end > 0 && end <= now;
            long length = started ? (ended ? end : now) - start : 0;
            JsonObject data = new JsonObject();
            data.addProperty("status", ended ? "2" : started ? "1" : "0");
            data.addProperty("start_time", start > 0 ? String.valueOf(start) : "");
            data.addProperty("end_time", end > 0 ? String.valueOf(end) : "");
            data.addProperty("duration_format", String.format(java.util.Locale.ROOT, "%d:%02d:%02d",
                    length / 3600, length / 60 % 60, length % 60));
            return ok(data);
        });
    }

    private static long seconds(JsonObject session, String key) {
        String value = str(session, key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
