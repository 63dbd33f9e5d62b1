/*
 * Stand-in for the backend's photo session endpoints: the review area's photo list
 * (result/photo, read by HttpRequestData.httpPhotoList into PhotoResult). A photo session keeps its
 * photos in the seed under "photos", each with a review status: "0" waiting, "1" allowed, "3" blocked.
 * Only the course's teacher reviews.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class PhotoRoutes {

    private PhotoRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET api result/photo?session_id=&status=: the session's photos in that review status.
        server.route("result/photo", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            List<JsonObject> list = new ArrayList<>();
            if (session.has("photos")) {
                for (JsonElement e : session.getAsJsonArray("photos")) {
                    JsonObject photo = e.getAsJsonObject();
                    if (r.param("status", "").equals(str(photo, "status"))) {
                        list.add(photo);
                    }
                }
            }
            JsonObject data = new JsonObject();
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            list.forEach(array::add);
            data.add("list", array);
            return ok(data);
        });
    }
}
