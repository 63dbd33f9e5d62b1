/*
 * Stand-in for the backend's speech-recognition routes. napi/asr/config {type} answers the
 * signed-in caller's ASR settings (AsrConfig), kept per account (the seed's asr_config: Sam's turn on the
 * own UASR service, whose speech socket SpeechSocket serves); by default the own UASR service off and no
 * vendor chosen, so the app's recogniser is its platform default (ASRServiceFactory). v1/aliyun/token answers the caller a
 * new Alibaba NLS token in nls_t (AliToken), random per request, with its expiry (expire_time, in
 * seconds since the epoch, an hour on).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

import static stubserver.StubServer.ok;

final class AsrRoutes {

    private AsrRoutes() {
    }

    static void register(StubServer server) {
        server.route("napi/asr/config", r -> {
            if (r.account.asrConfig != null) {
                return ok(r.account.asrConfig);
            }
            JsonObject config = new JsonObject();
            config.addProperty("uasr_enabled", false);
            config.addProperty("asr_vendor_id", 0);
            return ok(config);
        });
        server.route("v1/aliyun/token", r -> {
            JsonObject token = new JsonObject();
            token.addProperty("nls_t", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("expire_time", System.currentTimeMillis() / 1000 + 3600);
            return ok(token);
        });
    }
}
