/*
 * Stand-in for the backend's share settings: a course's share card (title and description that a
 * shared link shows), kept in the course's "setup".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class ShareRoutes {

    private ShareRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET api updateGroupSetup?groupId=&setupArr=: the course creator sets setup keys (the app's
        // share page sends wxShareTitle and wxShareDesc as a JSON object).
        server.route("updateGroupSetup", r -> {
            JsonObject group = store.groups.get(r.param("groupId", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "No such course");
            }
            if (!r.account.umuId.equals(str(group, "teacher_id"))) {
                return fail(ERR_PARAM, "Only the course's creator may change it");
            }
            JsonObject changes;
            try {
                changes = JsonParser.parseString(r.param("setupArr", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(ERR_PARAM, "setupArr is not a JSON object");
            }
            JsonObject setup = group.has("setup") ? group.getAsJsonObject("setup") : new JsonObject();
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                setup.add(change.getKey(), change.getValue());
            }
            group.add("setup", setup);
            return ok(null);
        });
        // GET api updateSessionSetup?sessionId=&setupArr=: the course creator sets a session's setup
        // keys (its share page sends wxShareTitle/wxShareDesc, or the result's, as a JSON object).
        server.route("updateSessionSetup", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "No such session");
            }
            if (!r.account.umuId.equals(str(group, "teacher_id"))) {
                return fail(ERR_PARAM, "Only the course's creator may change it");
            }
            JsonObject changes;
            try {
                changes = JsonParser.parseString(r.param("setupArr", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(ERR_PARAM, "setupArr is not a JSON object");
            }
            JsonObject setup = session.has("setup") ? session.getAsJsonObject("setup") : new JsonObject();
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                setup.add(change.getKey(), change.getValue());
            }
            session.add("setup", setup);
            return ok(null);
        });
    }
}
