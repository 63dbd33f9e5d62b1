/*
 * Stand-in for the backend's media of the sessions: the resources that a session's resource_arr
 * names, fetched in one call by their owners ("v1/resource/list-by-multi-obj", ApiMultiResourceList:
 * resource = [{parent_id, parent_type, resource_id, resource_type}]) or by the session and their ids
 * ("napi/v1/resource/list", ApiResourceListGet, the audio session's page), as ResourceBaseBeanJsonAdapter
 * reads them by resource_type (1 video: url, status, file_duration; 5 audio: audio_weike's audioUrl and
 * audioDuration), and the files they point at. No media are kept here and none is encoded: a video's or an
 * audio's file is a WAV of silence (8 kHz, 8-bit mono, of the session's duration, at most 3 minutes), the only
 * kind of file that this machine's players decode without a codec. A video session's AI subtitles
 * (seed "subtitle", answered by v1/session/ai-subtitle) name their SRT files by path; they are given the
 * server's address, and the files are served from the session's "subtitle_files" by language.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static stubserver.CourseRoutes.canSee;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

public final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (JsonObject session : store.sessions.values()) {
            if (session.has("resource_arr")) {
                for (JsonElement item : session.getAsJsonArray("resource_arr")) {
                    JsonObject resource = item.getAsJsonObject();
                    int type = resource.get("resource_type").getAsInt();
                    if (type == 1 || type == 5) {
                        server.file(mediaPath(str(resource, "resource_id"), type), silence(str(session, "duration")));
                    }
                }
            }
            if (session.has("subtitle_files")) {
                for (Map.Entry<String, JsonElement> file : session.getAsJsonObject("subtitle_files").entrySet()) {
                    server.file("media/sub" + str(session, "session_id") + "-" + file.getKey() + ".srt",
                            file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        server.route("v1/resource/list-by-multi-obj", r -> {
            JsonElement asked = JsonParser.parseString(r.param("resource", "[]"));
            if (!asked.isJsonArray()) {
                return fail(ERR_PARAM, "resource must be an array");
            }
            JsonArray list = new JsonArray();
            for (JsonElement item : asked.getAsJsonArray()) {
                JsonObject want = item.getAsJsonObject();
                JsonObject session = store.sessions.get(str(want, "parent_id"));
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null || !canSee(group, r.account) || !session.has("resource_arr")) {
                    continue;
                }
                for (JsonElement bound : session.getAsJsonArray("resource_arr")) {
                    JsonObject resource = bound.getAsJsonObject();
                    if (str(resource, "resource_id").equals(str(want, "resource_id"))
                            && str(resource, "resource_type").equals(str(want, "resource_type"))) {
                        list.add(resourceOf(server, session, resource));
                    }
                }
            }
            return ok(list);
        });
        // GET napi/v1/resource/list?parent_id=&parent_type=4&resource_ids=["id"] (ApiResourceListGet, the audio
        // session's page): those of the session's resources, under "list"; other owners as the route before answers
        StubServer.Route listed = server.routeOf("napi/v1/resource/list");
        server.route("napi/v1/resource/list", r -> {
            JsonObject session = "4".equals(r.param("parent_type", "")) ? store.sessions.get(r.param("parent_id", "")) : null;
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account) || !session.has("resource_arr")) {
                return listed.handle(r);
            }
            JsonArray list = new JsonArray();
            for (JsonElement bound : session.getAsJsonArray("resource_arr")) {
                if (r.param("resource_ids", "").contains("\"" + str(bound.getAsJsonObject(), "resource_id") + "\"")) {
                    list.add(resourceOf(server, session, bound.getAsJsonObject()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        // POST v1/session/upd-user-ai-subtitle-setup session_id=&apply_to_learner=0|1&setup={...} (the player's
        // subtitle settings sheet): the caller's own setup of a video session's subtitles (language shown, positions,
        // font size), which v1/session/ai-subtitle answers the caller from then on; the course's teacher with
        // apply_to_learner 1 makes it the session's setup for every learner
        Map<String, JsonObject> ownSetups = new HashMap<>(); // "sessionId/umuId" -> setup
        server.route("v1/session/upd-user-ai-subtitle-setup", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            JsonElement setup = JsonParser.parseString(r.param("setup", "null"));
            if (group == null || !canSee(group, r.account) || !session.has("subtitle") || !setup.isJsonObject()) {
                return fail(ERR_PARAM, "no subtitles of this session to set up");
            }
            JsonObject subtitle = session.getAsJsonObject("subtitle");
            JsonObject own = subtitle.getAsJsonObject("setup").deepCopy();
            setup.getAsJsonObject().entrySet().forEach(field -> own.add(field.getKey(), field.getValue()));
            boolean forLearners = "1".equals(r.param("apply_to_learner", "0")) && CourseRoutes.isTeacher(group, r.account);
            own.addProperty("apply_to_learner", forLearners ? "1" : "0");
            if (forLearners) {
                subtitle.add("setup", own);
            }
            ownSetups.put(str(session, "session_id") + "/" + r.account.umuId, own);
            return ok(new JsonObject());
        });
        // the subtitles' files under this server's address, with the caller's own setup
        StubServer.Route subtitles = server.routeOf("v1/session/ai-subtitle");
        server.route("v1/session/ai-subtitle", r -> {
            JsonObject answer = subtitles.handle(r);
            JsonElement data = answer.get("data");
            if (data != null && data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
                    JsonObject subtitle = entry.getValue().deepCopy().getAsJsonObject();
                    JsonObject own = ownSetups.get(entry.getKey() + "/" + r.account.umuId);
                    if (own != null) {
                        subtitle.add("setup", own.deepCopy());
                    }
                    absolute(server, subtitle);
                    if (subtitle.has("trans_lang") && subtitle.getAsJsonObject("trans_lang").has("list")) {
                        for (JsonElement file : subtitle.getAsJsonObject("trans_lang").getAsJsonArray("list")) {
                            absolute(server, file.getAsJsonObject());
                        }
                    }
                    entry.setValue(subtitle);
                }
            }
            return answer;
        });
    }

    /** A resource of the session as the app's bean of its type reads it. */
    static JsonObject resourceOf(StubServer server, JsonObject session, JsonObject bound) {
        String id = str(bound, "resource_id");
        int type = bound.get("resource_type").getAsInt();
        JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.addProperty("resource_id", id);
        resource.addProperty("resource_type", type);
        String url = server.url() + "/" + mediaPath(id, type);
        String duration = session.has("duration") ? str(session, "duration") : "0";
        if (type == 1) {
            resource.addProperty("file_name", str(session, "session_title") + ".mp4");
            resource.addProperty("url", url);
            resource.addProperty("file_duration", duration);
            resource.addProperty("status", "in_use");
            resource.addProperty("is_deleted", "0");
            resource.addProperty("is_recycle", "0");
            resource.add("thumb_info", new JsonArray());
        } else if (type == 5) {
            JsonObject audio = new JsonObject();
            audio.addProperty("audioUrl", url);
            audio.addProperty("audioDuration", duration);
            resource.add("audio_weike", audio);
        }
        return resource;
    }

    static String mediaPath(String id, int type) {
        return "media/" + id + (type == 1 ? ".mp4" : ".mp3");
    }

    static void absolute(StubServer server, JsonObject file) {
        String url = str(file, "file_url");
        if (url.startsWith("/")) {
            file.addProperty("file_url", server.url() + url);
        }
    }

    /** A WAV file of silence: 8 kHz, 8-bit unsigned mono, the given seconds (at most 180, at least 1). */
    public static byte[] silence(String seconds) {
        int length = 8000 * Math.max(1, Math.min(180, seconds.isEmpty() ? 1 : Integer.parseInt(seconds)));
        ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(length);
        for (int i = 0; i < length; i++) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }
}
