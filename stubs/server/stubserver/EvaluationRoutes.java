/*
 * Stand-in for the backend's evaluation templates (app.account.api.UserService, uapi): a
 * template is saved as its JSON (v1/evaluation/template/save: template, parent_type; answered with
 * its id, which is the element's id) and read back for its parent (v1/evaluation/template:
 * parent_type 4 and parent_id, the element) or by the pair parent_id/template_id. The pair also
 * finds the seed's enterprise templates ("evaluate_templates" of parent_type 4, their list the
 * criteria) of the caller's enterprise.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class EvaluationRoutes {

    private EvaluationRoutes() {
    }

    static void register(StubServer server) {
        // The saved templates by id (an element's template has the element's id).
        Map<String, JsonObject> templates = new HashMap<>();
        server.route("v1/evaluation/template/save", r -> {
            String sent = r.param("template");
            if (sent == null || sent.isEmpty()) {
                return fail(ERR_PARAM, "The template is missing.");
            }
            JsonObject template = JsonParser.parseString(sent).getAsJsonObject();
            if (str(template, "id").isEmpty()) {
                return fail(ERR_PARAM, "The template has no id.");
            }
            template.addProperty("createTs", String.valueOf(System.currentTimeMillis() / 1000));
            templates.put(str(template, "id"), template);
            return ok(str(template, "id"));
        });
        server.route("v1/evaluation/template", r -> found(templates.get(r.param("parent_id", ""))));
        server.route("v1/evaluation/template/pair", r -> {
            JsonObject template = templates.get(r.param("template_id", ""));
            if (template == null) {
                template = enterpriseTemplate(server.store(), r.param("template_id", ""), r.account.eid);
            }
            return found(template != null ? template : templates.get(r.param("parent_id", "")));
        });
    }

    /** A seeded template of the enterprise eid, with its save time as the pages read it. */
    private static JsonObject enterpriseTemplate(Store store, String id, String eid) {
        for (JsonElement seeded : store.evaluateTemplates) {
            JsonObject template = seeded.getAsJsonObject();
            if (id.equals(str(template, "id")) && "4".equals(str(template, "parent_type")) && str(template, "owner").equals(eid)) {
                JsonObject copy = template.deepCopy();
                copy.addProperty("createTs", str(template, "create_ts"));
                return copy;
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject template) {
        return template == null ? fail(ERR_NOT_FOUND, "This evaluation template does not exist.") : ok(template);
    }
}
