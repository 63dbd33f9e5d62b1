/*
 * Stand-in for the backend's home-page endpoints: the header's search placeholder
 * (HeaderInfo, "v1/homepage/get-homestyle-items") and the category channel's sub-categories by
 * parent (Category, "v1/recommend/get-subchannel-list-by-pid"), which the home page shows as tabs
 * beside its feed; a category page's modules ("v1/recommend/get-subchannel-module-list", read
 * by SubChannelModuleApi) and each module's contents ("v1/recommend/get-module-content-list",
 * read by the Hot*Api classes: a module's items under "list", the hot sessions grouped by their
 * tab; a hot-comment module's are comments of the store; a hot teacher's figures are the store's; a learning-circle module's are the caller's circles) and the taps on them ("v1/stat/common-click"), a circle's posts
 * read by the caller ("v1/learning-circle/status-read-save", LearningCircleReadApi); and the learning tasks assigned to the caller ("task/myassignmentlist", read by the
 * learning-task home-screen widget as LearningTask.TaskPage) and whether they are among the caller's
 * favorites ("v1/collections/is-collected-multi", read for "my courses"); what waits for the caller
 * ("v1/task/get-all-unfinished-num-info", the task entry's count) and the rating prompt of the main
 * screen ("v1/feedback/check" and "v1/feedback/save"); and the plain pages behind the links that the app opens in its
 * web view (webPage), the learning circle's too. The data comes from home-seed.json beside seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        JsonObject seed = load(server);
        // the seed's favorites are the callers' favorites at the start, kept with those they add (SessionMenuRoutes)
        JsonObject seededFavorites = seed.has("favorites") ? seed.getAsJsonObject("favorites") : new JsonObject();
        for (String umuId : seededFavorites.keySet()) {
            for (String type : seededFavorites.getAsJsonObject(umuId).keySet()) {
                java.util.Set<String> ids = server.store().favorites(umuId, type);
                seededFavorites.getAsJsonObject(umuId).getAsJsonArray(type).forEach(id -> ids.add(id.getAsString()));
            }
        }
        // GET uapi v1/homepage/get-homestyle-items?item_key=&type=: one item of the home style;
        // only the search box's placeholder is kept.
        server.route("v1/homepage/get-homestyle-items", r -> {
            String key = r.param("item_key", "");
            if (!"search_placeholder".equals(key)) {
                return fail(ERR_PARAM, "unknown item_key " + key);
            }
            JsonObject data = new JsonObject();
            data.addProperty("search_placeholder", str(seed, "search_placeholder"));
            return ok(data);
        });
        // GET uapi v1/recommend/get-subchannel-list-by-pid?channel=category&parent_id=&page=&size=:
        // the categories under parent_id, paged.
        server.route("v1/recommend/get-subchannel-list-by-pid", r -> {
            if (!"category".equals(r.param("channel", ""))) {
                return fail(ERR_PARAM, "unknown channel");
            }
            String parent = r.param("parent_id", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                if (parent.equals(str(category, "parent_id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(category, "id"));
                    item.addProperty("name", str(category, "name"));
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
        // GET ajax v1/recommend/get-subchannel-module-list?channel=category&sub_channel_id=: the
        // modules of a category page, in order, under a page-view id.
        server.route("v1/recommend/get-subchannel-module-list", r -> {
            JsonObject categoryPage = categoryPage(seed, r.param("sub_channel_id", ""));
            if (categoryPage == null) {
                return fail(StubServer.ERR_NOT_FOUND, "no such category");
            }
            JsonArray modules = new JsonArray();
            for (JsonElement name : categoryPage.getAsJsonArray("modules")) {
                JsonObject module = new JsonObject();
                module.addProperty("module", name.getAsString());
                module.addProperty("is_open", 1);
                module.addProperty("is_required", 0);
                modules.add(module);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pv_id", "pv-" + r.param("sub_channel_id", "") + "-" + System.nanoTime());
            data.add("list", modules);
            return ok(data);
        });
        // GET ajax v1/recommend/get-module-content-list?channel=category&sub_channel_id=&module=
        // &page=&size=[&extra_filter_params={"session_category":N}]: one module's contents, paged; the hot sessions of tab N only.
        server.route("v1/recommend/get-module-content-list", r -> {
            JsonObject categoryPage = categoryPage(seed, r.param("sub_channel_id", ""));
            String module = r.param("module", "");
            if (categoryPage == null || !categoryPage.getAsJsonObject("contents").has(module)) {
                return fail(StubServer.ERR_NOT_FOUND, "no such module");
            }
            List<JsonObject> items = "recommend_circle".equals(module) ? circles(server, seed, r.account) : new ArrayList<>();
            String sessionCategory = str(JsonParser.parseString(r.param("extra_filter_params", "{}")).getAsJsonObject(), "session_category");
            for (JsonElement e : categoryPage.getAsJsonObject("contents").getAsJsonArray(module)) {
                JsonObject group = "hot_course".equals(module) ? server.store().groups.get(str(e.getAsJsonObject(), "id")) : null;
                JsonObject comment = "hot_comment".equals(module) ? CommentRoutes.find(server.store(), str(e.getAsJsonObject(), "id")) : null;
                if (!sessionCategory.isEmpty() && !sessionCategory.equals(str(e.getAsJsonObject(), "session_category"))
                        || "hot_comment".equals(module) && (comment == null || !"1".equals(SessionShowRoutes.status(comment)))) {
                    continue; // another tab's sessions; a comment deleted or not shown
                }
                items.add(group != null ? hotCourse(server.store(), e.getAsJsonObject(), group, r.account)
                        : comment != null ? hotComment(server, comment)
                        : "influence_teacher".equals(module) ? hotTeacher(server.store(), seed, e.getAsJsonObject(), r.account)
                        : "hot_session".equals(module) ? hotSessions(server.store(), e.getAsJsonObject()) : e.getAsJsonObject());
            }
            return ok(page(items, r));
        });
        // POST v1/learning-circle/status-read-save circle_id=&type=1: the caller has read the posts of a circle she
        // owns or belongs to, so none of them counts as unread for her (circles' topic_unread_count).
        server.route("v1/learning-circle/status-read-save", r -> {
            synchronized (server.store()) {
                for (JsonElement e : seed.getAsJsonArray("circles")) {
                    JsonObject circle = e.getAsJsonObject();
                    if (r.param("circle_id", "").equals(str(circle, "id")) && "1".equals(r.param("type", "")) && isIn(circle, r.account)) {
                        if (!circle.has("read")) {
                            circle.add("read", new JsonObject());
                        }
                        circle.getAsJsonObject("read").addProperty(r.account.umuId, circle.getAsJsonArray("posts").size());
                        return ok(new JsonObject());
                    }
                }
            }
            return fail(StubServer.ERR_NOT_FOUND, "no such circle of yours");
        });
        // POST uapi v1/stat/common-click page_type=&from=&pv_id=&obj_type=&obj_id=&obj_url=&module=: a
        // tap on a category page's item (ClickStatApi), counted by item.
        java.util.Map<String, Integer> clicks = new java.util.concurrent.ConcurrentHashMap<>();
        server.route("v1/stat/common-click", r -> {
            if (r.param("obj_id", "").isEmpty()) {
                return fail(ERR_PARAM, "Missing obj_id");
            }
            JsonObject data = new JsonObject();
            data.addProperty("clicks", clicks.merge(r.param("obj_type", "") + "/" + r.param("obj_id", ""), 1, Integer::sum));
            return ok(data);
        });
        // GET api task/myassignmentlist?learn_status=&from=&page=&size=&show_assessment=: the
        // learning tasks assigned to the caller, each with the caller's own completion as
        // finish_ratio; assessments (task_type 3) only when show_assessment is 1.
        server.route("task/myassignmentlist", r -> {
            boolean assessments = r.intParam("show_assessment", 0) == 1;
            List<JsonObject> list = new ArrayList<>();
            JsonArray tasks = seed.has("learning_tasks") ? seed.getAsJsonArray("learning_tasks") : new JsonArray();
            for (JsonElement e : tasks) {
                JsonObject task = e.getAsJsonObject();
                JsonObject ratios = task.getAsJsonObject("finish_ratio");
                if (!ratios.has(r.account.umuId) || (task.get("task_type").getAsInt() == 3 && !assessments)) {
                    continue;
                }
                JsonObject item = task.deepCopy();
                item.addProperty("finish_ratio", str(ratios, r.account.umuId));
                list.add(item);
            }
            return ok(page(list, r));
        });
        // GET uapi v1/task/get-all-unfinished-num-info: what waits for the caller (the home page's
        // task entry, HomePageTaskNumInfo): her unfinished learning tasks (received_num) and
        // assessments (assessment_num), and the applicants of her enrolments not yet decided on
        // (sign_up_num); this server has no mentoring (mentor_num) and counts no homework reviews.
        server.route("v1/task/get-all-unfinished-num-info", r -> {
            int received = 0;
            int assessments = 0;
            for (JsonElement e : seed.has("learning_tasks") ? seed.getAsJsonArray("learning_tasks") : new JsonArray()) {
                JsonObject task = e.getAsJsonObject();
                JsonObject ratios = task.getAsJsonObject("finish_ratio");
                if (ratios.has(r.account.umuId) && ratios.get(r.account.umuId).getAsInt() < 100) {
                    if (task.get("task_type").getAsInt() == 3) {
                        assessments++;
                    } else {
                        received++;
                    }
                }
            }
            int signUps = 0;
            for (JsonObject enroll : server.store().enrolls.values()) {
                if (!r.account.umuId.equals(str(enroll, "owner")) || !enroll.has("applicants")) {
                    continue;
                }
                for (JsonElement e : enroll.getAsJsonArray("applicants")) {
                    if (str(e.getAsJsonObject(), "status").isEmpty()) {
                        signUps++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("received_num", received);
            data.addProperty("mentor_num", 0);
            data.addProperty("homework_review_num", 0);
            data.addProperty("sign_up_num", signUps);
            data.addProperty("assessment_num", assessments);
            return ok(data);
        });
        // GET ajax v1/feedback/check: whether the main screen asks the caller to rate the app
        // (ApiFeedbackCheck: is_show, text.main and text.unlike), as long as she is among the seed's
        // rating_prompt accounts and has not answered; POST ajax v1/feedback/save type= (1 liked,
        // 2 not, 3 went to the feedback page) keeps her answer.
        JsonObject prompt = seed.has("rating_prompt") ? seed.getAsJsonObject("rating_prompt") : new JsonObject();
        java.util.Set<String> answered = java.util.concurrent.ConcurrentHashMap.newKeySet();
        server.route("v1/feedback/check", r -> {
            boolean due = prompt.has("umu_ids") && prompt.getAsJsonArray("umu_ids").contains(new com.google.gson.JsonPrimitive(r.account.umuId));
            JsonObject data = new JsonObject();
            data.addProperty("is_show", due && !answered.contains(r.account.umuId) ? "1" : "0");
            JsonObject text = new JsonObject();
            text.addProperty("main", str(prompt, "main"));
            text.addProperty("unlike", str(prompt, "unlike"));
            data.add("text", text);
            return ok(data);
        });
        server.route("v1/feedback/save", r -> {
            if (r.param("type", "").isEmpty()) {
                return fail(ERR_PARAM, "Missing type");
            }
            answered.add(r.account.umuId);
            return ok(new JsonObject());
        });
        // GET uapi v1/collections/is-collected-multi?obj_ids=a,b&obj_type=: for each asked id, 1
        // when the caller has it among her favorites of that type (1 course, 2 session), else 0.
        server.route("v1/collections/is-collected-multi", r -> {
            java.util.Set<String> ofType = server.store().favorites(r.account.umuId, r.param("obj_type", ""));
            JsonObject data = new JsonObject();
            for (String id : r.param("obj_ids", "").split(",")) {
                if (!id.isEmpty()) {
                    data.addProperty(id, ofType.contains(id) ? 1 : 0);
                }
            }
            return ok(data);
        });
        for (String prefix : new String[]{"/m/course/", "/model/groupShare", "/m/teacher/", "/m/program/", "/m/task/",
                "/profile/assignment/", "/profile/follow", "/favorite/list/favorite", "/learning-circle/my/", "/learning-circle/create", "/learning-circle/circle/"}) {
            server.rawRoute(prefix, exchange -> webPage(server, seed, exchange));
        }
    }

    /**
     * GET the plain pages behind the links that the app opens in its web view, each a title and its text from this
     * server's data: a course's (/m/course/<id>, and its share link /model/groupShare?groupId=<id>, whose form POSTs
     * the course's access_code that makes the caller a member), a teacher's
     * (/m/teacher/<umu id>), a learning program's or task's that a department board follows (/m/program/<id>,
     * /m/task/<id>), and, for the caller that the page's token names, her learning tasks with her completion
     * (/profile/assignment/), the accounts she follows (/profile/follow?type=1) or that follow her (type=2), each by name,
     * and the courses and sessions she collected (/favorite/list/favorite); her learning circles'
     * posts (/learning-circle/my/feed), the circles she owns (/learning-circle/my/owned) or joined (/learning-circle/my/joined),
     * each with its members, and the page whose form POSTs the title of a circle she creates and owns (/learning-circle/create);
     * a circle's page (/learning-circle/circle/<id>, its share link): its title, members and posts.
     */
    private static void webPage(StubServer server, JsonObject seed, com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        Store store = server.store();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String id = path.startsWith("/model/") && query != null ? query.replaceFirst("^(.*&)?groupId=([^&]*).*$", "$2")
                : path.substring(path.lastIndexOf('/') + 1);
        String token = SessionShowRoutes.pageToken(exchange);
        Store.Account caller = token == null ? null : store.accountForToken(java.net.URLDecoder.decode(token, StandardCharsets.UTF_8));
        List<String[]> items = new ArrayList<>();
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.startsWith("/m/course/") || path.startsWith("/model/")) {
            JsonObject group = store.groups.get(id);
            if (group != null && post) {
                // the share page's form: the course's access code makes the caller a member from now on
                List<String> code = SessionShowRoutes.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("access_code");
                boolean right = caller != null && code != null && code.get(0).equals(str(group, "access_code"));
                synchronized (store) {
                    if (right && !CourseRoutes.canSee(group, caller)) {
                        CourseRoutes.join(group, caller.umuId);
                    }
                }
                items.add(new String[]{str(group, "title"), caller == null ? "Please log in" : right ? "You joined the course." : "Wrong access code"});
            } else if (group != null) {
                items.add(new String[]{str(group, "title"), str(group, "desc")});
            }
        } else if (path.startsWith("/m/teacher/")) {
            Store.Account teacher = store.account(id);
            if (teacher != null) {
                items.add(new String[]{teacher.name, teacher.desc});
            }
        } else if (path.startsWith("/m/program/") || path.startsWith("/m/task/")) {
            for (JsonElement department : seed.has("departments") ? seed.getAsJsonArray("departments") : new JsonArray()) {
                for (JsonElement e : department.getAsJsonObject().getAsJsonArray("follows")) {
                    if (items.isEmpty() && id.equals(str(e.getAsJsonObject(), "obj_id"))) {
                        items.add(new String[]{str(e.getAsJsonObject(), "title"), str(e.getAsJsonObject(), "desc")});
                    }
                }
            }
        } else if (caller != null && path.startsWith("/learning-circle/")) {
            JsonArray circles = seed.getAsJsonArray("circles");
            synchronized (store) {
                List<String> title = post ? SessionShowRoutes.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("title") : null;
                if (title != null && path.endsWith("/create")) {
                    JsonObject circle = new JsonObject();
                    circle.addProperty("id", String.valueOf(701 + circles.size()));
                    circle.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
                    circle.addProperty("title", title.get(0));
                    circle.addProperty("owner", caller.umuId);
                    circle.add("members", new JsonArray());
                    circle.add("posts", new JsonArray());
                    circles.add(circle);
                    items.add(new String[]{title.get(0), "You created the circle."});
                }
                for (JsonElement e : circles) {
                    JsonObject circle = e.getAsJsonObject();
                    boolean owns = caller.umuId.equals(str(circle, "owner"));
                    boolean joined = circle.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(caller.umuId));
                    if (path.endsWith("/feed") && (owns || joined)) {
                        for (JsonElement p : circle.getAsJsonArray("posts")) {
                            items.add(new String[]{str(circle, "title"), store.account(str(p.getAsJsonObject(), "author")).name + ": " + str(p.getAsJsonObject(), "text")});
                        }
                    } else if (path.endsWith("/owned") && owns || path.endsWith("/joined") && joined || path.endsWith("/circle/" + str(circle, "id"))) {
                        List<String> members = new ArrayList<>(List.of(store.account(str(circle, "owner")).name + " (owner)"));
                        circle.getAsJsonArray("members").forEach(m -> members.add(store.account(m.getAsString()).name));
                        items.add(new String[]{str(circle, "title"), String.join(", ", members)});
                        for (JsonElement p : path.contains("/circle/") ? circle.getAsJsonArray("posts") : new JsonArray()) {
                            items.add(new String[]{store.account(str(p.getAsJsonObject(), "author")).name + ":", str(p.getAsJsonObject(), "text")});
                        }
                    }
                }
            }
        } else if (caller != null && path.startsWith("/profile/follow")) {
            boolean theirs = query != null && query.matches("^(.*&)?type=2(&.*)?$");
            synchronized (store) {
                for (String umuId : theirs ? store.followers.getOrDefault(caller.umuId, java.util.Set.of()) : store.follows(caller.umuId)) {
                    Store.Account other = store.account(umuId);
                    items.add(new String[]{other.name, other.desc});
                }
            }
        } else if (caller != null && path.startsWith("/profile/")) {
            for (JsonElement e : seed.has("learning_tasks") ? seed.getAsJsonArray("learning_tasks") : new JsonArray()) {
                JsonObject ratios = e.getAsJsonObject().getAsJsonObject("finish_ratio");
                if (ratios.has(caller.umuId)) {
                    items.add(new String[]{str(e.getAsJsonObject(), "title"), str(ratios, caller.umuId) + "%"});
                }
            }
        } else if (caller != null) {
            for (String type : new String[]{"1", "2"}) {
                for (String objId : store.favorites(caller.umuId, type)) {
                    JsonObject obj = "1".equals(type) ? store.groups.get(objId) : store.sessions.get(objId);
                    if (obj != null) {
                        items.add("1".equals(type) ? new String[]{str(obj, "title"), str(obj, "desc")}
                                : new String[]{str(obj, "session_title"), str(obj, "content")});
                    }
                }
            }
        }
        // a caller's lists are her page even when empty (a circle's page is not, when there is no such circle)
        boolean found = !items.isEmpty() || caller != null && (path.startsWith("/profile/") || path.startsWith("/favorite/") || path.startsWith("/learning-circle/") && !path.contains("/circle/"));
        StringBuilder page = new StringBuilder("<html><body>").append(found ? "" : "Not found");
        for (String[] item : items) {
            page.append("<h1>").append(item[0]).append("</h1><p>").append(item[1]).append("</p>");
        }
        if (found && !post && path.startsWith("/model/")) {
            page.append("<form method=\"post\"><input type=\"text\" name=\"access_code\">Access code<input type=\"submit\"></form>");
        }
        if (found && !post && path.startsWith("/learning-circle/create")) {
            page.append("<form method=\"post\"><input type=\"text\" name=\"title\">Title<input type=\"submit\"></form>");
        }
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (caller != null) { // the form is sent with the page's cookie
            exchange.getResponseHeaders().add("Set-Cookie", "tk=" + token + "; Path=" + path);
        }
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A hot course with the figures of its row in the caller's course list (CourseRoutes.groupItem): its participants
     * and sessions, and the caller's own progress (learn_status, learn_progress) only when she takes the course.
     */
    private static JsonObject hotCourse(Store store, JsonObject hot, JsonObject group, Store.Account caller) {
        JsonObject row = CourseRoutes.groupItem(store, group, caller);
        JsonObject item = hot.deepCopy();
        item.addProperty("participate_num", str(row, "participate"));
        item.addProperty("session_num", str(row, "session_num"));
        if (CourseRoutes.isMember(group, caller.umuId)) {
            item.add("learn_status", row.get("learn_status"));
            item.addProperty("learn_progress", row.get("finish_ratio").getAsInt());
        }
        return item;
    }

    /**
     * A hot teacher with her figures from the store: her courses, the circles she owns, the distinct members of her
     * courses as the learners she reaches, and whether the caller follows her (GroupInfoRoutes' follow/add).
     */
    private static JsonObject hotTeacher(Store store, JsonObject seed, JsonObject hot, Store.Account caller) {
        String teacherId = str(hot, "teacher_id");
        int courses = 0;
        java.util.Set<String> learners = new java.util.HashSet<>();
        for (JsonObject group : store.groups.values()) {
            if (teacherId.equals(str(group, "teacher_id"))) {
                courses++;
                CourseRoutes.members(group).forEach(m -> learners.add(m.getAsString()));
            }
        }
        int circles = 0;
        for (JsonElement e : seed.getAsJsonArray("circles")) {
            circles += teacherId.equals(str(e.getAsJsonObject(), "owner")) ? 1 : 0;
        }
        JsonObject item = hot.deepCopy();
        item.addProperty("group_num", String.valueOf(courses));
        item.addProperty("circle_num", String.valueOf(circles));
        item.addProperty("affect_student_num", String.valueOf(learners.size()));
        item.addProperty("followed", store.followers.getOrDefault(teacherId, java.util.Set.of()).contains(caller.umuId) ? 1 : 0);
        return item;
    }

    /**
     * The circles the caller owns or belongs to as a learning-circle module lists them (HotLearnCircleInfo): its
     * members with the owner, its posts and those by others that she has not read (status-read-save), and its page.
     */
    private static List<JsonObject> circles(StubServer server, JsonObject seed, Store.Account caller) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonElement e : seed.getAsJsonArray("circles")) {
                JsonObject circle = e.getAsJsonObject();
                if (!isIn(circle, caller)) {
                    continue;
                }
                JsonArray posts = circle.getAsJsonArray("posts");
                int read = circle.has("read") && circle.getAsJsonObject("read").has(caller.umuId) ? circle.getAsJsonObject("read").get(caller.umuId).getAsInt() : 0;
                int unread = 0;
                for (int i = read; i < posts.size(); i++) {
                    unread += caller.umuId.equals(str(posts.get(i).getAsJsonObject(), "author")) ? 0 : 1;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", str(circle, "id"));
                item.addProperty("title", str(circle, "title"));
                item.addProperty("cover_url", "");
                item.addProperty("member_all_count", String.valueOf(1 + circle.getAsJsonArray("members").size()));
                item.addProperty("topic_all_count", String.valueOf(posts.size()));
                item.addProperty("topic_unread_count", String.valueOf(unread));
                item.addProperty("update_time", str(circle, "update_time"));
                item.addProperty("share_url", server.url() + "/learning-circle/circle/" + str(circle, "id"));
                item.addProperty("url", server.url() + "/learning-circle/circle/" + str(circle, "id"));
                items.add(item);
            }
        }
        return items;
    }

    private static boolean isIn(JsonObject circle, Store.Account caller) {
        return caller.umuId.equals(str(circle, "owner")) || circle.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(caller.umuId));
    }

    /**
     * A hot comment as HotCommentInfo reads it: its text and time, its author (none when anonymous), its replies, the
     * session and course it was left on, and the session's page as its link; this server keeps no likes of comments.
     */
    private static JsonObject hotComment(StubServer server, JsonObject comment) {
        Store store = server.store();
        JsonObject session = store.sessions.get(str(comment, "parent_id"));
        JsonObject group = store.groups.get(str(session, "group_id"));
        Store.Account author = "1".equals(str(comment, "is_anonymous")) ? null : store.account(str(comment, "umu_id"));
        JsonObject user = new JsonObject();
        user.addProperty("id", author == null ? "" : author.publicId());
        user.addProperty("user_name", author == null ? "" : author.name);
        user.addProperty("avatar", author == null ? "" : author.avatar);
        user.addProperty("role", author != null && author.umuId.equals(str(group, "teacher_id")) ? 1 : 0);
        JsonObject course = new JsonObject();
        course.addProperty("id", str(group, "group_id"));
        course.addProperty("title", str(group, "title"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(comment, "id"));
        item.addProperty("content", str(comment, "comment"));
        item.addProperty("create_time", str(comment, "create_ts"));
        item.addProperty("like_num", "0");
        item.addProperty("unlike_num", "0");
        item.addProperty("reply_num", String.valueOf(CommentRoutes.replies(store, comment)));
        item.add("user_info", user);
        item.add("group_info", course);
        item.addProperty("session_title", str(session, "session_title"));
        item.addProperty("share_url", server.url() + "/m/session/" + str(session, "session_id"));
        item.addProperty("url", server.url() + "/m/session/" + str(session, "session_id"));
        return item;
    }

    /** A tab of hot sessions, each with its participants as its row in its course counts them (CourseRoutes.stat). */
    private static JsonObject hotSessions(Store store, JsonObject tab) {
        JsonObject item = tab.deepCopy();
        for (JsonElement e : item.getAsJsonArray("session_list")) {
            JsonObject stat = CourseRoutes.stat(store, store.sessions.get(str(e.getAsJsonObject(), "id")));
            e.getAsJsonObject().addProperty("participate_num", str(stat, "participateNum"));
        }
        return item;
    }

    private static JsonObject categoryPage(JsonObject seed, String categoryId) {
        JsonObject pages = seed.getAsJsonObject("category_pages");
        return pages == null || !pages.has(categoryId) ? null : pages.getAsJsonObject(categoryId);
    }

    static JsonObject load(StubServer server) {
        File file = new File(StubServer.seedFile().getParentFile(), "home-seed.json");
        if (!file.isFile()) {
            // A seed given elsewhere (-Dstubserver.seed) without its home part: no categories.
            JsonObject empty = new JsonObject();
            empty.addProperty("search_placeholder", "");
            empty.add("categories", new JsonArray());
            return empty;
        }
        try {
            // a link to this server's pages is given as its path (/m/course/503), as seed.json's are
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("\"/m/", "\"" + server.url() + "/m/")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
