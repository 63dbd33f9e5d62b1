/*
 * Stand-in for the backend's homework evaluation templates (HomeworkTemplateListActivity,
 * EvaluateQuestionShowActivity; ApiTemplateListGet, ApiTemplateSave, ApiTemplateDelete): the list
 * of one kind (v1/poll/get-homework-multi-eval-template, parent_type 1 the caller's own, 3 the
 * system's, 4 the caller's enterprise's; answered as {list: [...]}), saving a template as the
 * caller's own (v1/poll/save, template: {id, title, list}; a new one gets an id and its creation
 * time, answered as {id}) and deleting one of the caller's own (v1/poll/delete, id). Each template
 * carries its paragraph and question counts (list items of type "1" are paragraphs). One system
 * template is there from the start, and those of the seed's "evaluate_templates"; one is read by its id (v1/poll/get).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class EvaluateTemplateRoutes {

    private EvaluateTemplateRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // The templates by id, each with its kind ("parent_type") and owner ("owner", the umuId, or eid for kind 4).
        Map<String, JsonObject> templates = new LinkedHashMap<>();
        JsonObject system = new JsonObject();
        system.addProperty("id", store.newId());
        system.addProperty("parent_type", "3");
        system.addProperty("title", "Presentation skills");
        system.addProperty("desc", "Structure, delivery and slides");
        system.addProperty("create_ts", "1700000000");
        JsonArray items = new JsonArray();
        items.add(item("Rate the talk", "1", 1));
        items.add(item("How clear was the structure?", "2", 1));
        items.add(item("What should the speaker keep doing?", "4", 2));
        system.add("list", items);
        templates.put(str(system, "id"), counted(system));
        for (JsonElement seeded : store.evaluateTemplates) {
            templates.put(str(seeded.getAsJsonObject(), "id"), counted(seeded.getAsJsonObject().deepCopy()));
        }

        server.route("v1/poll/get-homework-multi-eval-template", r -> {
            String kind = r.param("parent_type", "1");
            JsonArray list = new JsonArray();
            for (JsonObject template : templates.values()) {
                if (kind.equals(str(template, "parent_type")) && ("3".equals(kind) || ownerOf(r, kind).equals(str(template, "owner")))) {
                    list.add(template);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return ok(answer);
        });
        // GET v1/poll/get?parent_type=&id= (ApiTemplateGet, the homework editor's TemplateRequester): the template of that
        // id; an element's id (parent_type 2, a homework saved without a template) names none, answered as an empty one.
        server.route("v1/poll/get", r -> {
            JsonObject template = templates.get(r.param("id", ""));
            return ok(template == null ? new JsonObject() : template);
        });
        server.route("v1/poll/save", r -> {
            String sent = r.param("template");
            if (sent == null || sent.isEmpty()) {
                return fail(ERR_PARAM, "The template is missing.");
            }
            JsonObject template = JsonParser.parseString(sent).getAsJsonObject();
            if (str(template, "title").trim().isEmpty()) {
                return fail(ERR_PARAM, "The template has no name.");
            }
            JsonObject saved = templates.get(str(template, "id"));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("id", store.newId());
                saved.addProperty("parent_type", "1");
                saved.addProperty("owner", r.account.umuId);
                saved.addProperty("create_ts", String.valueOf(System.currentTimeMillis() / 1000));
            } else if (!r.account.umuId.equals(str(saved, "owner"))) {
                return fail(ERR_NOT_FOUND, "This template does not exist.");
            }
            saved.addProperty("title", str(template, "title"));
            saved.add("list", template.has("list") ? template.get("list") : new JsonArray());
            saved.addProperty("update_ts", String.valueOf(System.currentTimeMillis() / 1000));
            templates.put(str(saved, "id"), counted(saved));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", str(saved, "id"));
            return ok(answer);
        });
        server.route("v1/poll/delete", r -> {
            JsonObject template = templates.get(r.param("id", ""));
            if (template == null || !"1".equals(str(template, "parent_type"))
                    || !r.account.umuId.equals(str(template, "owner"))) {
                return fail(ERR_NOT_FOUND, "This template does not exist.");
            }
            templates.remove(str(template, "id"));
            return ok(null);
        });
    }

    /** Whose templates of kind the caller sees: their own (1) or their enterprise's (4). */
    private static String ownerOf(StubServer.Request r, String kind) {
        String owner = "4".equals(kind) ? r.account.eid : r.account.umuId;
        return owner == null || owner.isEmpty() ? "-" : owner;
    }

    private static JsonObject item(String title, String type, int index) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("type", type);
        item.addProperty("index", index);
        return item;
    }

    /** The template with its paragraph and question counts taken from its list. */
    private static JsonObject counted(JsonObject template) {
        int paragraphs = 0;
        int questions = 0;
        for (JsonElement item : template.getAsJsonArray("list")) {
            if ("1".equals(str(item.getAsJsonObject(), "type"))) {
                paragraphs++;
            } else {
                questions++;
            }
        }
        template.addProperty("paragraph_num", String.valueOf(paragraphs));
        template.addProperty("question_num", String.valueOf(questions));
        return template;
    }
}
