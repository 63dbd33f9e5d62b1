/*
 * Stand-in for the backend's department-board endpoints (part P17): the departments the caller
 * manages or is responsible for ("v1/department/manage-department-list", read by
 * ManagedDepartmentList) and a department's members, paged ("v1/department/member-list", read by
 * DepartmentMember; the board's header takes its member count from the page's list_total_num).
 * The departments come from home-seed.json, each with the umu ids of its managers.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        JsonObject seed = HomeRoutes.load();
        // GET v1/department/manage-department-list?type=: the caller's departments, in seed order.
        server.route("v1/department/manage-department-list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject department : managed(seed, r.account)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(department, "id"));
                item.addProperty("name", str(department, "name"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.GSON.toJsonTree(list));
            return ok(data);
        });
        // GET v1/department/member-list?department_id=&page=&size=: the members of a department
        // the caller manages.
        server.route("v1/department/member-list", r -> {
            String id = r.param("department_id", "");
            for (JsonObject department : managed(seed, r.account)) {
                if (id.equals(str(department, "id"))) {
                    List<JsonObject> members = new ArrayList<>();
                    for (JsonElement e : department.getAsJsonArray("members")) {
                        JsonObject member = e.getAsJsonObject();
                        JsonObject item = new JsonObject();
                        item.addProperty("name", str(member, "name"));
                        item.addProperty("role_type", member.get("role_type").getAsInt());
                        JsonObject user = new JsonObject();
                        user.addProperty("umu_id", str(member, "umu_id"));
                        user.addProperty("user_name", str(member, "name"));
                        user.addProperty("avatar", "");
                        item.add("user_info", user);
                        members.add(item);
                    }
                    return ok(page(members, r));
                }
            }
            return StubServer.fail(ERR_NOT_FOUND, "no such department");
        });
    }

    private static List<JsonObject> managed(JsonObject seed, Store.Account account) {
        List<JsonObject> list = new ArrayList<>();
        if (account == null || !seed.has("departments")) {
            return list;
        }
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonObject department = e.getAsJsonObject();
            for (JsonElement manager : department.getAsJsonArray("managers")) {
                if (account.umuId.equals(manager.getAsString())) {
                    list.add(department);
                }
            }
        }
        return list;
    }
}
