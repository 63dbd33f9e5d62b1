/*
 * Stand-in for the backend's department-board endpoints (part P17): the departments the caller
 * manages or is responsible for ("v1/department/manage-department-list", read by
 * ManagedDepartmentList) and a department's members, paged ("v1/department/member-list", read by
 * DepartmentMember; the board's header takes its member count from the page's list_total_num) and
 * the members' learning-task completion, paged and filtered by state, with the department's figures
 * ("v1/dashboard/user-task-completion", read as LordeLiaManagement). The departments come from
 * home-seed.json, each with the umu ids of its managers and its members' task counts.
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
        // GET v1/dashboard/user-task-completion?department_id=&complete_status=&page=&size=: the
        // members of a department the caller manages with their task counts and rate (0..1), all
        // (0), done (1: every task completed) or not done (2); "stats" counts each state and
        // averages the rate over all members.
        server.route("v1/dashboard/user-task-completion", r -> {
            String id = r.param("department_id", "");
            int status = r.intParam("complete_status", 0);
            for (JsonObject department : managed(seed, r.account)) {
                if (!id.equals(str(department, "id"))) {
                    continue;
                }
                List<JsonObject> rows = new ArrayList<>();
                int all = 0;
                int done = 0;
                float rates = 0f;
                for (JsonElement e : department.getAsJsonArray("members")) {
                    JsonObject member = e.getAsJsonObject();
                    int total = member.get("tasks_total").getAsInt();
                    int completed = member.get("tasks_completed").getAsInt();
                    boolean finished = completed >= total;
                    float rate = total == 0 ? 1f : (float) completed / total;
                    all++;
                    done += finished ? 1 : 0;
                    rates += rate;
                    if (status == 1 && !finished || status == 2 && finished) {
                        continue;
                    }
                    JsonObject user = new JsonObject();
                    user.addProperty("id", str(member, "umu_id"));
                    user.addProperty("user_name", str(member, "name"));
                    user.addProperty("avatar", "");
                    JsonObject row = new JsonObject();
                    row.add("user_info", user);
                    row.addProperty("completed_task_count", String.valueOf(completed));
                    row.addProperty("total_task_count", String.valueOf(total));
                    row.addProperty("completion_rate", String.valueOf(rate));
                    rows.add(row);
                }
                JsonObject stats = new JsonObject();
                stats.addProperty("all", String.valueOf(all));
                stats.addProperty("completed", String.valueOf(done));
                stats.addProperty("uncompleted", String.valueOf(all - done));
                stats.addProperty("avg_completion_rate", String.valueOf(all == 0 ? 0f : rates / all));
                JsonObject data = page(rows, r);
                data.add("stats", stats);
                return ok(data);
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
