/*
 * Stand-in for the backend's home-page endpoints (part P17): the header's search placeholder
 * (HeaderInfo, "v1/homepage/get-homestyle-items") and the category channel's sub-categories by
 * parent (Category, "v1/recommend/get-subchannel-list-by-pid"), which the home page shows as tabs
 * beside its feed. The data comes from home-seed.json beside seed.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        JsonObject seed = load();
        // GET uapi v1/homepage/get-homestyle-items?item_key=&type=: one item of the home style;
        // only the search box's placeholder is kept.
        server.route("v1/homepage/get-homestyle-items", r -> {
            String key = r.param("item_key", "");
            if (!"search_placeholder".equals(key)) {
                return fail(ERR_PARAM, "unknown item_key " + key);
            }
            JsonObject data = new JsonObject();
            data.addProperty("search_placeholder", str(seed, "search_placeholder"));
            return ok(data);
        });
        // GET uapi v1/recommend/get-subchannel-list-by-pid?channel=category&parent_id=&page=&size=:
        // the categories under parent_id, paged.
        server.route("v1/recommend/get-subchannel-list-by-pid", r -> {
            if (!"category".equals(r.param("channel", ""))) {
                return fail(ERR_PARAM, "unknown channel");
            }
            String parent = r.param("parent_id", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                if (parent.equals(str(category, "parent_id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(category, "id"));
                    item.addProperty("name", str(category, "name"));
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
    }

    private static JsonObject load() {
        File file = new File(StubServer.seedFile().getParentFile(), "home-seed.json");
        if (!file.isFile()) {
            // A seed given elsewhere (-Dstubserver.seed) without its home part: no categories.
            JsonObject empty = new JsonObject();
            empty.addProperty("search_placeholder", "");
            empty.add("categories", new com.google.gson.JsonArray());
            return empty;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
