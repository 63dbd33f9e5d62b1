/*
 * Stand-in for the backend's account bindings (P18's bind result page, BindResultActivity): the
 * WeChat account bound to the user (globaluser/wxinfo) and unbinding it (globaluser/unbindwx); the
 * profile reports it as bind_wx (AccountRoutes.teacherInfo).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class AccountBindRoutes {

    private AccountBindRoutes() {
    }

    static void register(StubServer server) {
        server.route("globaluser/wxinfo", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("bind_wx", r.account.wechat);
            return ok(info);
        });
        server.route("globaluser/unbindwx", r -> {
            if (r.account.wechat.isEmpty()) {
                return fail(ERR_PARAM, "No WeChat account is bound.");
            }
            r.account.wechat = "";
            return ok(new JsonObject());
        });
    }
}
