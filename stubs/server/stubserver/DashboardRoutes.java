/*
 * Stand-in for the backend's department-board endpoints: the departments the caller
 * manages or is responsible for ("v1/department/manage-department-list", read by
 * ManagedDepartmentList) and a department's members, paged ("v1/department/member-list", read by
 * DepartmentMember; the board's header takes its member count from the page's list_total_num) and
 * the members' learning-task completion, paged and filtered by state, with the department's figures
 * ("v1/dashboard/user-task-completion", read as LordeLiaManagement), and the contents a department
 * follows on its board, by type, the last pinned first ("v1/dashboard/follow-content-list", read as
 * FollowingContent by obj_type), which can be pinned ("v1/dashboard/set-follow-content-top") and
 * unfollowed ("v1/dashboard/remove-follow-content"). The departments come from home-seed.json,
 * each with the umu ids of its managers, its members' task counts and the contents it follows; pins
 * and unfollows are kept for the server's life.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        JsonObject seed = HomeRoutes.load(server);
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
        // GET v1/dashboard/follow-content-list?scope_id=&type=&page=&size=: the contents of one
        // type (1 course, 2 learning program, 3 learning task) a department the caller manages
        // follows, pinned ones first, each in the order they were followed.
        server.route("v1/dashboard/follow-content-list", r -> {
            JsonObject department = managedById(seed, r.account, r.param("scope_id", ""));
            if (department == null) {
                return StubServer.fail(ERR_NOT_FOUND, "no such department");
            }
            int type = r.intParam("type", 0);
            List<JsonObject> pinned = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (JsonElement e : department.getAsJsonArray("follows")) {
                JsonObject follow = e.getAsJsonObject();
                if (follow.get("obj_type").getAsInt() != type) {
                    continue;
                }
                JsonObject item = follow.deepCopy();
                item.addProperty("type", String.valueOf(type));
                item.addProperty("obj_type", String.valueOf(type));
                item.addProperty("head_img", "");
                item.addProperty("is_teacher", "1");
                // the course card's names (FeedData): its sessions, participants and pin
                item.addProperty("url", "");
                item.addProperty("count", str(follow, "sub_obj_count"));
                item.addProperty("index", str(follow, "participate_num"));
                item.addProperty("visible", "1".equals(str(follow, "is_top")) ? "1" : "0");
                ("1".equals(str(follow, "is_top")) ? pinned : rest).add(item);
            }
            // the last pinned first, as the board moves a pinned content to the head
            pinned.sort((a, b) -> Integer.compare(pinOrder(b), pinOrder(a)));
            pinned.addAll(rest);
            return ok(page(pinned, r));
        });
        // POST v1/dashboard/set-follow-content-top (id, is_top): pins (1) or unpins a followed
        // content of a department the caller manages; status 1 when it was found.
        server.route("v1/dashboard/set-follow-content-top", r -> {
            JsonObject follow = followById(seed, r.account, r.param("id", ""));
            JsonObject data = new JsonObject();
            if (follow != null) {
                boolean top = "1".equals(r.param("is_top", "0"));
                follow.addProperty("is_top", top ? "1" : "0");
                follow.addProperty("pin_order", top ? PIN_ORDER.incrementAndGet() : 0);
            }
            data.addProperty("status", follow != null ? 1 : 0);
            return ok(data);
        });
        // GET v1/dashboard/remove-follow-content?scope_id=&content_type=&content_id=: the department
        // stops following the content; status 1 when it followed it.
        server.route("v1/dashboard/remove-follow-content", r -> {
            JsonObject department = managedById(seed, r.account, r.param("scope_id", ""));
            boolean removed = false;
            if (department != null) {
                JsonArray follows = department.getAsJsonArray("follows");
                for (int i = 0; i < follows.size(); i++) {
                    JsonObject follow = follows.get(i).getAsJsonObject();
                    if (r.param("content_id", "").equals(str(follow, "obj_id"))
                            && follow.get("obj_type").getAsInt() == r.intParam("content_type", 0)) {
                        follows.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", removed ? 1 : 0);
            return ok(data);
        });
    }

    /** Pins are ordered by when they were made; the seed's pins come before any made later. */
    private static final AtomicInteger PIN_ORDER = new AtomicInteger();

    private static int pinOrder(JsonObject item) {
        return item.has("pin_order") ? item.get("pin_order").getAsInt() : 0;
    }

    private static JsonObject managedById(JsonObject seed, Store.Account account, String id) {
        for (JsonObject department : managed(seed, account)) {
            if (id.equals(str(department, "id"))) {
                return department;
            }
        }
        return null;
    }

    private static JsonObject followById(JsonObject seed, Store.Account account, String id) {
        for (JsonObject department : managed(seed, account)) {
            for (JsonElement e : department.getAsJsonArray("follows")) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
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
