/*
 * Stand-in for the backend's endpoints behind a session's menu in a course (popup3's
 * SessionPopupMenu): pinning a session (session/setsessiontop, its "is_top"), copying it into the
 * same course (session/cloneSession: the copy's id comes back as elementId, then the app fetches it
 * through v1/element), clearing the learners' data of it (cleanSessionData: who learned it, its
 * homework and comments) and deleting it (session/delete, read as DeleteElementResult:
 * success 1, or success 0 with the failure code in "fail"); only the course's teacher may do these. A copy or a
 * deletion modifies the course (its update_time, now).
 * And anyone's favorites (v1/favorite/set, v1/favorite/is-favorite-batch), kept per server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class SessionMenuRoutes {

    private SessionMenuRoutes() {
    }

    static void register(StubServer server, Store store) {
        // POST ajax v1/favorite/set isAddFavorite=true|false&favoriteObjId=&favoriteObjType=.
        server.route("v1/favorite/set", r -> {
            Set<String> mine = store.favorites(r.account.umuId, r.param("favoriteObjType", ""));
            if ("true".equals(r.param("isAddFavorite"))) {
                mine.add(r.param("favoriteObjId", ""));
            } else {
                mine.remove(r.param("favoriteObjId", ""));
            }
            return ok(new JsonObject());
        });
        // POST ajax v1/favorite/is-favorite-batch favoriteObjIds=a,b&favoriteObjType=: {id: "1"|"0"}.
        server.route("v1/favorite/is-favorite-batch", r -> {
            Set<String> mine = store.favorites(r.account.umuId, r.param("favoriteObjType", ""));
            JsonObject data = new JsonObject();
            for (String id : r.param("favoriteObjIds", "").split(",")) {
                if (!id.isEmpty()) {
                    data.addProperty(id, mine.contains(id) ? "1" : "0");
                }
            }
            return ok(data);
        });
        // POST api session/setsessiontop session_id=&is_top=1|0.
        server.route("session/setsessiontop", r -> {
            JsonObject session = teachersSession(store, r, r.param("session_id", ""));
            if (session == null) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change this session.");
            }
            session.addProperty("is_top", r.intParam("is_top", 0) == 1 ? 1 : 0);
            return ok(new JsonObject());
        });
        // POST tapp session/cloneSession sessionId=: the copy follows the original in its course.
        server.route("session/cloneSession", r -> {
            JsonObject session = teachersSession(store, r, r.param("sessionId", ""));
            if (session == null) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can copy this session.");
            }
            JsonObject copy = session.deepCopy();
            String id = store.newId();
            copy.addProperty("session_id", id);
            copy.remove("learned_by");
            copy.remove("is_top");
            Map<String, JsonObject> sessions = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> entry : store.sessions.entrySet()) {
                sessions.put(entry.getKey(), entry.getValue());
                if (entry.getValue() == session) {
                    sessions.put(id, copy);
                }
            }
            store.sessions.clear();
            store.sessions.putAll(sessions);
            store.groups.get(str(session, "group_id")).addProperty("update_time", CourseRoutes.now());
            JsonObject data = new JsonObject();
            data.addProperty("elementId", id);
            return ok(data);
        });
        // POST tapp cleanSessionData sessionId=.
        server.route("cleanSessionData", r -> {
            JsonObject session = teachersSession(store, r, r.param("sessionId", ""));
            if (session == null) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can clear this session.");
            }
            String id = str(session, "session_id");
            session.remove("learned_by");
            store.homework.removeIf(h -> id.equals(str(h, "parent_id")));
            store.comments.removeIf(c -> id.equals(str(c, "parent_id")));
            return ok("0");
        });
        // POST tapp session/delete groupId=&sessionId=.
        server.route("session/delete", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject result = new JsonObject();
            JsonObject failed = new JsonObject();
            JsonArray deleted = new JsonArray();
            if (teachersSession(store, r, str(session, "session_id")) == null
                    || !str(session, "group_id").equals(r.param("groupId", str(session, "group_id")))) {
                failed.addProperty(String.valueOf(ERR_NO_ACCESS), 1);
            } else {
                store.sessions.remove(str(session, "session_id"));
                store.groups.get(str(session, "group_id")).addProperty("update_time", CourseRoutes.now());
                deleted.add(str(session, "session_id"));
            }
            result.addProperty("success", deleted.size() == 1 ? 1 : 0);
            result.add("fail", failed);
            result.add("success_list", deleted);
            return ok(result);
        });
    }

    /** The session of that id when the caller teaches its course, else null. */
    private static JsonObject teachersSession(Store store, StubServer.Request r, String sessionId) {
        JsonObject session = store.sessions.get(sessionId);
        JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
        return group != null && isTeacher(group, r.account) ? session : null;
    }
}
