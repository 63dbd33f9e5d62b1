/*
 * Stand-in for the backend's live sessions: the pictures and elements a teacher prepared for a live
 * element (v1/live/resources), in the fields LiveLib reads (obj_type 1 picture with pic_url, 2
 * element with ext; display_status 0 hidden); the live element itself (v1/element/), its summary
 * and its participant lists (v1/live/summary, v1/live/student-list); its teacher's edits of its
 * title, description and type name (v1/element/save, v1/setup/save), kept for the server's life. A
 * course's live session (seed.json's 9035) has its summary, materials, viewers and no recorded video here too;
 * the course's sessions answer and save the element itself.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class LiveRoutes {

    private LiveRoutes() {
    }

    /** Materials by live element id. */
    private static final Map<String, JsonArray> MATERIALS = new LinkedHashMap<>();

    static {
        JsonArray live = new JsonArray();
        live.add(picture("1", "http://127.0.0.1/files/live/slide-1.png", 1));
        live.add(picture("2", "http://127.0.0.1/files/live/slide-2.png", 0));
        live.add(element("3", 2, "Warm-up quiz", 1));
        MATERIALS.put("9301", live);
        JsonArray hr = new JsonArray(); // the live session of course 503 (seed.json)
        hr.add(picture("4", "http://127.0.0.1/files/live/pay-and-leave.png", 1));
        hr.add(element("5", 10, "Security basics quiz", 1));
        MATERIALS.put("9035", hr);
    }

    /** Live elements by id, in ElementDataBean's field names (live_type "0": no recorded video). */
    private static final Map<String, JsonObject> LIVES = new LinkedHashMap<>();

    static {
        JsonObject live = new JsonObject();
        live.addProperty("elementId", "9301");
        live.addProperty("parentId", "501");
        live.addProperty("type", 18);
        live.addProperty("title", "Weekly live Q&A");
        JsonObject setup = new JsonObject();
        setup.addProperty("live_type", "0");
        live.add("setup", setup);
        LIVES.put("9301", live);
    }

    private static JsonObject picture(String id, String url, int displayStatus) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("obj_type", 1);
        item.addProperty("pic_url", url);
        item.addProperty("display_status", displayStatus);
        return item;
    }

    private static JsonObject element(String id, int elementType, String title, int displayStatus) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("obj_type", 2);
        item.addProperty("display_status", displayStatus);
        JsonObject ext = new JsonObject();
        ext.addProperty("element_type", String.valueOf(elementType));
        ext.addProperty("title", title);
        item.add("ext", ext);
        return item;
    }

    /** One of this server's lives, or a course's live session (type 18), as the course lists it. */
    private static boolean isLive(StubServer server, Map<String, JsonObject> lives, String elementId) {
        JsonObject session = server.store().session(elementId);
        return lives.containsKey(elementId) || session != null && session.get("session_type").getAsInt() == 18;
    }

    static void register(StubServer server) {
        // This server's lives, which their teachers edit (LiveEditActivity).
        Map<String, JsonObject> lives = new LinkedHashMap<>();
        LIVES.forEach((id, live) -> lives.put(id, live.deepCopy()));
        // GET v1/element/?element_id=: a live element (type 18) as {parentId, parentType,
        // elementId, elementData} (ElementDataBean's field names); any other element as the
        // course's sessions answer it.
        StubServer.Route sessions = server.routeOf("v1/element");
        server.route("v1/element", r -> {
            JsonObject live = lives.get(r.param("element_id", ""));
            if (live == null) {
                return sessions != null ? sessions.handle(r) : fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("parentId", live.get("parentId").getAsString());
            answer.addProperty("parentType", "1");
            answer.addProperty("elementId", live.get("elementId").getAsString());
            answer.add("elementData", live.deepCopy());
            return ok(answer);
        });
        // POST v1/element/save (element_id, element_data) and v1/setup/save (parent_id, setup), the
        // live edit's save: a live's title, description and type name, by its course's teacher (for
        // others, as the course's sessions save it: refused). napi/v1/resource/info?element_id= of a
        // live, or ?resource_id= of the live resource a course's live session names (resource_arr,
        // resource_type 3): that resource with the live's state (live_status READY, ONGOING or PAUSED);
        // a live without one has no recorded video in this stand-in (live_type "0").
        StubServer.Route elementSave = server.routeOf("v1/element/save");
        server.route("v1/element/save", r -> {
            JsonObject live = lives.get(r.param("element_id", ""));
            if (live == null || !CourseRoutes.isTeacher(server.store().groups.get(live.get("parentId").getAsString()), r.account)) {
                return elementSave.handle(r);
            }
            JsonObject data = JsonParser.parseString(r.param("element_data", "{}")).getAsJsonObject();
            live.addProperty("title", Store.str(data, "title"));
            live.addProperty("desc", Store.str(data, "desc"));
            JsonObject answer = new JsonObject();
            answer.addProperty("elementId", live.get("elementId").getAsString());
            return ok(answer);
        });
        StubServer.Route setupSave = server.routeOf("v1/setup/save");
        server.route("v1/setup/save", r -> {
            JsonObject live = lives.get(r.param("parent_id", ""));
            if (live == null || !CourseRoutes.isTeacher(server.store().groups.get(live.get("parentId").getAsString()), r.account)) {
                return setupSave.handle(r);
            }
            JsonObject setup = JsonParser.parseString(r.param("setup", "{}")).getAsJsonObject();
            if (setup.has("type_name")) {
                live.getAsJsonObject("setup").add("type_name", setup.get("type_name"));
            }
            return ok(null);
        });
        StubServer.Route resourceInfo = server.routeOf("napi/v1/resource/info");
        server.route("napi/v1/resource/info", r -> {
            for (JsonObject session : server.store().sessions.values()) {
                JsonObject live = session.get("session_type").getAsInt() == 18 && session.has("resource_arr")
                        ? session.getAsJsonArray("resource_arr").get(0).getAsJsonObject() : null;
                if (live != null && (Store.str(session, "session_id").equals(r.param("element_id", ""))
                        || Store.str(live, "resource_id").equals(r.param("resource_id", "")))) {
                    JsonObject resource = live.deepCopy();
                    resource.addProperty("live_status", Store.str(session, "live_status"));
                    return ok(resource);
                }
            }
            return isLive(server, lives, r.param("element_id", "")) ? ok(new JsonObject()) : resourceInfo.handle(r);
        });
        // GET v1/live/summary?elementId=: the live's counts (its viewers: its participants, as its row counts them, and its
        // likers; none for a live outside the store) and times (seconds).
        server.route("v1/live/summary", r -> {
            if (!isLive(server, lives, r.param("elementId", ""))) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject session = server.store().session(r.param("elementId", ""));
            JsonObject summary = new JsonObject();
            summary.addProperty("view_num", String.valueOf(session == null ? 0 : CourseRoutes.participants(server.store(), session).size()));
            summary.addProperty("received_like_num", String.valueOf(session == null ? 0 : Store.array(session, "likes").size()));
            summary.addProperty("live_resource_num", "0");
            summary.addProperty("element_num", "0");
            summary.addProperty("live_duration", 3600);
            summary.addProperty("live_start_ts", 1765300000);
            summary.addProperty("live_stop_ts", 1765303600);
            return ok(summary);
        });
        // GET v1/live/student-list?element_id=&status=: who watched live (1) or the replay (2), as
        // a course's live session lists them (seed.json's viewers: umu_id, status, view_time).
        server.route("v1/live/student-list", r -> {
            JsonObject session = server.store().session(r.param("element_id", ""));
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : session != null && session.has("viewers") ? session.getAsJsonArray("viewers") : new JsonArray()) {
                JsonObject viewer = e.getAsJsonObject();
                Store.Account who = server.store().account(Store.str(viewer, "umu_id"));
                if (who != null && r.param("status", "1").equals(Store.str(viewer, "status"))) {
                    JsonObject student = new JsonObject();
                    student.addProperty("student_id", who.umuId);
                    student.addProperty("user_name", who.name);
                    student.addProperty("avatar", who.avatar);
                    student.addProperty("view_time", Store.str(viewer, "view_time"));
                    list.add(student);
                }
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("list_total_num", list.size());
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.add("page_info", pageInfo);
            return ok(answer);
        });
        // GET v1/live/resources?element_id=: the live element's materials in their order.
        server.route("v1/live/resources", r -> {
            String elementId = r.param("element_id", "");
            if (elementId.isEmpty()) {
                return fail(ERR_PARAM, "element_id is required");
            }
            JsonArray materials = MATERIALS.get(elementId);
            return ok(materials == null ? new JsonArray() : materials.deepCopy());
        });
    }
}
