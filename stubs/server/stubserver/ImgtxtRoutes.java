/*
 * Stand-in for the backend's image-text content: host multimedia/imgtextupd takes an
 * image-text resource's items (resource_imgText_id, "0" for a new one; contentArr: the items as
 * JSON, each with its client id cid, type txt/img, content and id, "" when new; indexStr: cid ->
 * position) and answers the resource's id and each item's server id by cid (affect_content). tapp
 * v1/setup/save (parent_id: the element, setup or setup_data: its JSON) keeps a session's settings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class ImgtxtRoutes {

    private ImgtxtRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("multimedia/imgtextupd", r -> {
            JsonElement content = JsonParser.parseString(r.param("contentArr", "[]"));
            if (!content.isJsonArray()) {
                return fail(ERR_PARAM, "contentArr must be an array");
            }
            synchronized (store) {
                String id = r.param("resource_imgText_id", "0");
                JsonObject resource = store.imgtexts.get(id);
                if (resource == null) {
                    if (!"0".equals(id) && !id.isEmpty()) {
                        return fail(ERR_NOT_FOUND, "This image-text does not exist.");
                    }
                    id = store.newId();
                    resource = new JsonObject();
                    resource.addProperty("owner", r.account.umuId);
                    resource.add("items", new JsonArray());
                    store.imgtexts.put(id, resource);
                } else if (!str(resource, "owner").equals(r.account.umuId)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only its author can change this image-text.");
                }
                JsonObject order = JsonParser.parseString(r.param("indexStr", "{}")).getAsJsonObject();
                JsonArray items = new JsonArray();
                JsonArray affected = new JsonArray();
                for (JsonElement e : content.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    if (str(item, "id").isEmpty()) {
                        item.addProperty("id", store.newId());
                    }
                    String cid = str(item, "cid");
                    item.addProperty("index", order.has(cid) ? order.get(cid).getAsInt() : items.size() + 1);
                    items.add(item);
                    JsonObject pair = new JsonObject();
                    pair.addProperty("cid", cid);
                    pair.addProperty("id", str(item, "id"));
                    affected.add(pair);
                }
                resource.add("items", items);
                JsonObject answer = new JsonObject();
                answer.addProperty("resource_imgText_id", id);
                answer.add("affect_content", affected);
                return ok(answer);
            }
        });
        server.route("v1/setup/save", r -> {
            JsonObject missing = CourseRoutes.need(r, "parent_id");
            if (missing != null) {
                return missing;
            }
            synchronized (store) {
                JsonObject session = store.sessions.get(r.param("parent_id"));
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null) {
                    return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
                }
                if (!CourseRoutes.isTeacher(group, r.account)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers can edit its sessions.");
                }
                // setup (ApiElementSetupSave) or setup_data (SetupApi, the more-settings pages' save)
                String setup = r.param("setup", r.param("setup_data", ""));
                if (!setup.isEmpty()) {
                    session.add("setup", JsonParser.parseString(setup));
                }
                return ok(new JsonObject());
            }
        });
    }
}
