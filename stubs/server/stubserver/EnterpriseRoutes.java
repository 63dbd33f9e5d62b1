/*
 * Stand-in for the backend's enterprise endpoints that the profile load calls for an enterprise
 * member (ApiProfileGetWrap): the enterprise's info ("v1/enterprise/info", read as
 * EnterpriseInfo2: no theme is seeded, so none is sent and the app keeps its own colours) and
 * whether the caller may enter and create circles in its learning circle
 * ("v1/learning-circle/enterprise-circle-entry-access" and "-create-access", a JSON boolean each:
 * the account's learning_circle). A caller outside an enterprise is refused.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class EnterpriseRoutes {

    private EnterpriseRoutes() {
    }

    static void register(StubServer server) {
        server.route("v1/enterprise/info", r -> member(r) ? ok(new JsonObject()) : notMember());
        server.route("v1/learning-circle/enterprise-circle-entry-access",
                r -> member(r) ? ok(new JsonPrimitive(r.account.learningCircle)) : notMember());
        server.route("v1/learning-circle/enterprise-circle-create-access",
                r -> member(r) ? ok(new JsonPrimitive(r.account.learningCircle)) : notMember());
    }

    private static boolean member(StubServer.Request r) {
        return r.account.eid != null && !r.account.eid.isEmpty() && !"0".equals(r.account.eid);
    }

    private static JsonObject notMember() {
        return fail(ERR_NOT_FOUND, "not a member of an enterprise");
    }
}
