/*
 * Stand-in for the backend's per-user settings that the splash, log-in and main screen load:
 * the context info with the user's font settings (ContextInfo/UserInfo2/FontSettings, read by
 * ItemRequests after each profile load), the privacy-policy approval (PrivacyApi), the
 * private-message switch (ApiAllowPrivateMessageState, "v1/enterprise/get-setup") and the
 * home-page layout (HomePageStyle, "homepage/getusinghomestyle") and the remote-config document
 * the splash fetches (StableUrl.getConfigVersionUrl(), read raw by DynamicConfigLoader into
 * DynamicConfigBean); the last two come from the seed. And the enterprise's customized settings
 * that the splash loads for a signed-in user (EnterpriseService.getCustomizeConfig: the watermarks).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;

final class ConfigRoutes {

    private ConfigRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET uapi v1/config/context-info: font settings are sent only when the user chose a size.
        server.route("v1/config/context-info", r -> {
            JsonObject user = new JsonObject();
            if (!r.account.fontSize.isEmpty()) {
                JsonObject font = new JsonObject();
                font.addProperty("global", r.account.fontSize);
                font.addProperty("chatbot", r.account.fontSize);
                user.add("font_settings", font);
            }
            JsonObject data = new JsonObject();
            data.add("user_info", user);
            return ok(data);
        });
        // GET uapi v1/user/private-policy-check-info: whether the caller still has to approve.
        server.route("v1/user/private-policy-check-info", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("need_approve", r.account.privacyApproved ? 0 : 1);
            return ok(data);
        });
        // POST uapi v1/user/private-policy-approve: the caller approves the privacy policy.
        server.route("v1/user/private-policy-approve", r -> {
            r.account.privacyApproved = true;
            return ok(new JsonObject());
        });
        // GET uapi v1/enterprise/get-setup?field=is_allow_private_message.
        server.route("v1/enterprise/get-setup", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_allow_private_message", r.account.allowPrivateMessage ? 1 : 0);
            return ok(data);
        });
        // GET api config/version: the remote-config document itself, without the envelope.
        server.openRoute("config/version", r -> store.configVersion.deepCopy());
        // GET uapi v1/enterprise/get-customize-config?config_names=a,b: the named settings the
        // caller's enterprise customized (WaterMarkConfig reads them by name); none are left out.
        server.route("v1/enterprise/get-customize-config", r -> {
            JsonObject data = new JsonObject();
            JsonObject mine = store.enterpriseConfig.has(r.account.eid)
                    ? store.enterpriseConfig.getAsJsonObject(r.account.eid) : new JsonObject();
            for (String name : r.param("config_names", "").split(",")) {
                if (mine.has(name.trim())) {
                    data.add(name.trim(), mine.get(name.trim()).deepCopy());
                }
            }
            return ok(data);
        });
        // GET api homepage/getusinghomestyle?type=2: the home page's modules.
        server.route("homepage/getusinghomestyle", r -> ok(store.homePageStyle.deepCopy()));
    }
}
