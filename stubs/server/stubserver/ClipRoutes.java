/*
 * Stand-in for the backend's server-side clipping of audio/video (the video clip page,
 * VideoClipActivity.requestClipFromServer): v1/resource/media-clip (start_time, duration in ms, and
 * the source: resource_id, or media_url) makes a new resource of that part and answers its
 * resource_id; the page then reads it through v1/resource/media-list (media_ids) or
 * napi/v1/resource/info (resource_id), in the shapes MediaResourceBean and ResourceInfoBean read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class ClipRoutes {

    private ClipRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // The clipped resources by id.
        Map<String, JsonObject> clips = new HashMap<>();
        server.route("v1/resource/media-clip", r -> {
            String source = r.param("resource_id", r.param("media_url", ""));
            int start = r.intParam("start_time", -1);
            int duration = r.intParam("duration", 0);
            if (source.isEmpty() || start < 0 || duration <= 0) {
                return fail(ERR_PARAM, "The clip needs its source, start and length.");
            }
            JsonObject clip = new JsonObject();
            String id = store.newId();
            clip.addProperty("resource_id", id);
            clip.addProperty("resource_type", 1);
            clip.addProperty("url", "http://" + server.baseUrl() + "/media/clip_" + id + ".mp4");
            clip.addProperty("transcoding_url", "");
            clip.addProperty("status", "in_use");
            clip.addProperty("video_duration", duration);
            clip.addProperty("source", source);
            clip.addProperty("start_time", start);
            clips.put(id, clip);
            JsonObject answer = new JsonObject();
            answer.addProperty("resource_id", id);
            return ok(answer);
        });
        server.route("v1/resource/media-list", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("media_ids", "").split(",")) {
                if (clips.containsKey(id)) {
                    list.add(clips.get(id));
                }
            }
            return ok(list);
        });
        StubServer.Route uploaded = server.routeOf("napi/v1/resource/info"); // an uploaded file's (UploadRoutes)
        server.route("napi/v1/resource/info", r -> {
            JsonObject clip = clips.get(r.param("resource_id", ""));
            return clip == null ? uploaded.handle(r) : ok(clip);
        });
    }
}
