/*
 * Stand-in for the backend's account bindings (the bind result page, BindResultActivity): the
 * WeChat account bound to the user (globaluser/wxinfo), binding one (globaluser/bindwx) and unbinding it
 * (globaluser/unbindwx), and binding the phone a code was texted to (globaluser/bindphone); the profile
 * reports them as bind_wx and bind_phone (AccountRoutes.teacherInfo).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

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
        // POST globaluser/bindphone code=: binds to the caller the phone that this code was last
        // texted to (account/sendsms); the reply names the phone as the bind result page reads it.
        server.route("globaluser/bindphone", r -> {
            String code = r.param("code", "");
            Store store = server.store();
            synchronized (store) {
                for (Map.Entry<String, String> sent : store.smsCodes.entrySet()) {
                    if (!code.isEmpty() && code.equals(sent.getValue())) {
                        String[] phone = sent.getKey().split(" ", 2);
                        store.smsCodes.remove(sent.getKey());
                        r.account.areaCode = phone[0];
                        r.account.phone = phone[1];
                        JsonObject data = new JsonObject();
                        data.addProperty("area_code", phone[0]);
                        data.addProperty("phone", phone[1]);
                        return ok(data);
                    }
                }
            }
            return fail(VerifyCodeRoutes.ERR_WRONG_CODE, "The verification code is incorrect.");
        });
        // GET globaluser/bindwx code=: binds to the caller the WeChat account the code names; the reply
        // names it as the bind page stores it (union_id, nickname, avatar).
        server.route("globaluser/bindwx", r -> {
            r.account.wechat = r.param("code", "");
            JsonObject data = new JsonObject();
            data.addProperty("union_id", r.account.wechat);
            data.addProperty("nickname", r.account.name);
            data.addProperty("avatar", r.account.avatar);
            return ok(data);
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
