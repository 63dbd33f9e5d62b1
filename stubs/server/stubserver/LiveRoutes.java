/*
 * Stand-in for the backend's live-session materials: the pictures and elements a teacher prepared
 * for a live element (v1/live/resources), in the fields LiveLib reads (obj_type 1 picture with
 * pic_url, 2 element with ext; display_status 0 hidden).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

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

    static void register(StubServer server) {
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
