/*
 * Stand-in for the backend's AI audio-slides options (AiBelbeLorApi.getOptions, read by
 * AIAudioEffectSetHelper into AiAudioEffectSet): the backgrounds, speeds, styles, voices and avatar
 * states a session's settings index into, and the language_config list (each language's key,
 * shown name, voices and speaker ids). uapi v1/session/ai-audio-slides-task {session_id,
 * resource_id} starts making the video of a course's AI audio-slides session (the session's
 * teacher only): the session keeps the resource in "ai_audio_resource_id" and "ai_audio_status"
 * "generating"; the answer's status "1" says it has started. napi/ai-audio-slides/preview answers
 * the sample audio of a choice of background, voice and style.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;

final class AiAudioRoutes {

    private AiAudioRoutes() {
    }

    static void register(StubServer server) {
        // GET napi/ai-audio-slides/options: the same choices for every signed-in user.
        server.route("napi/ai-audio-slides/options", r -> ok(options()));
        Store store = server.store();
        server.route("v1/session/ai-audio-slides-task", r -> {
            JsonObject missing = CourseRoutes.need(r, "session_id", "resource_id");
            if (missing != null) {
                return missing;
            }
            synchronized (store) {
                JsonObject session = store.sessions.get(r.param("session_id"));
                JsonObject group = session == null ? null : store.groups.get(Store.str(session, "group_id"));
                if (group == null) {
                    return StubServer.fail(StubServer.ERR_NOT_FOUND, "This session does not exist or was deleted.");
                }
                if (!CourseRoutes.isTeacher(group, r.account)) {
                    return StubServer.fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers can edit its sessions.");
                }
                session.addProperty("ai_audio_resource_id", r.param("resource_id"));
                session.addProperty("ai_audio_status", "generating");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            return ok(answer);
        });
        // GET napi/ai-audio-slides/preview {background, voice_type, style, speed}: a sample of the
        // chosen voice over the chosen background (a short silence here, no speech is made).
        server.route("napi/ai-audio-slides/preview", r -> {
            JsonObject missing = CourseRoutes.need(r, "background", "voice_type", "style");
            if (missing != null) {
                return missing;
            }
            String path = "media/ai-preview-" + r.param("background") + "-" + r.param("voice_type") + "-" + r.param("style") + ".mp3";
            server.file(path, MediaRoutes.silence("2"));
            JsonObject answer = new JsonObject();
            answer.add("audio_urls", strings(server.url() + "/" + path));
            return ok(answer);
        });
    }

    static JsonObject options() {
        JsonObject data = new JsonObject();
        JsonArray backgrounds = new JsonArray();
        backgrounds.add(background("Classroom", "files/ai-audio/bg-classroom.png"));
        backgrounds.add(background("Office", "files/ai-audio/bg-office.png"));
        data.add("background", backgrounds);
        data.add("speed", strings("0.8", "1.0", "1.25"));
        data.add("style", strings("Calm", "Lively"));
        data.add("voice_type", strings("Female", "Male"));
        data.add("avatar_status", strings("Hidden", "Shown"));
        JsonArray languages = new JsonArray();
        languages.add(language("zh", "中文", strings("Xiaomei", "Xiaogang"), 101, 102));
        languages.add(language("en", "English", strings("Emma", "Brian"), 201, 202));
        data.add("language_config", languages);
        return data;
    }

    private static JsonObject background(String title, String origin) {
        JsonObject bg = new JsonObject();
        bg.addProperty("title", title);
        bg.addProperty("origin", origin);
        return bg;
    }

    private static JsonObject language(String key, String text, JsonArray voices, int... speakIds) {
        JsonObject language = new JsonObject();
        language.addProperty("key", key);
        language.addProperty("text", text);
        language.add("voice", voices);
        JsonArray ids = new JsonArray();
        for (int id : speakIds) {
            ids.add(id);
        }
        language.add("speak_ids", ids);
        return language;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
