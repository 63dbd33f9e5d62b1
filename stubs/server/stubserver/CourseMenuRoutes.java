/*
 * Stand-in for the backend's endpoints behind a course's menu (the created courses' menu,
 * GroupCreatedBaseAdapter, and the course page's): whether a course holds a live or meeting session
 * (v1/group/has-meeting-or-live, asked before Copy and Collect), copying a course (cloneGroup: a new
 * course of the caller's with copies of its sessions but its live and meeting ones), pinning it
 * (group/setgrouptop, its "is_top"; pinned courses list first), the caller's notices of a course
 * (v1/group/notice-set, v1/message/close; its "message_close_status", "1" while notices are on), the
 * course's activities (v1/course/activity-list), reminders to all its learners (group/publishNotification:
 * a message to each learner, at most MAX_REMINDERS a course), a session's share link
 * (getSessionShareUrl) and saving a session (e_addTemplate, read back through SessionEditRoutes'
 * e_getTemplateById) or a course (v1/template/course/add-template) as a template. And the course's access settings: who may see it
 * (group/setgrouppermission, its "access_permission", 1 open when unset) and when it opens or closes
 * by itself (v1/course/get-timing-switch, v1/course/set-timing-switch, its "timing"), and who may see a session
 * (group/setsessionpermission). And whom a course is assigned to (AssignSetActivity): the accounts typed matched
 * (manage/accessaccountmatch), the registered ones assigned, who thereby join the course (manage/updateaccessuser),
 * and the assigned list (manage/getcourseaccesslist); an enrolment's fee as its cost page checks it (enroll/checkenrollfee).
 * And the QR code of a share link (a course's or session's shareQrc, which the QR code page shows): /qr-image/?text=<link>
 * renders the link as a PNG with zxing (what a scanned link opens: ServiceRoutes' qr/fetchqrcode and group/checkgroupauth).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.createdItem;
import static stubserver.CourseRoutes.isMember;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.CourseRoutes.members;
import static stubserver.CourseRoutes.now;
import static stubserver.CourseRoutes.sessionsOf;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class CourseMenuRoutes {

    /** How many reminders to all learners a course may send. */
    static final int MAX_REMINDERS = 3;

    private CourseMenuRoutes() {
    }

    /** Live (12, 18) and meeting (17) sessions, which a copy leaves out. */
    static boolean isLiveOrMeeting(JsonObject session) {
        int type = session.get("session_type").getAsInt();
        return type == 12 || type == 17 || type == 18;
    }

    /** Where the QR code of a share link is served (the shareQrc of a course or session). */
    static String qrOf(StubServer server, String link) {
        return server.url() + "/qr-image/?text=" + java.net.URLEncoder.encode(link, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The link a course is shared by (the app's ShareHelper.getGroupShareBaseUrl on this server's HOST_M). */
    static String groupShareUrl(StubServer server, String groupId) {
        return server.url() + "/model/groupShare?groupId=" + groupId;
    }

    static void register(StubServer server, Store store) {
        // GET /qr-image/?text= (not under /qr/, whose qr/fetchqrcode is a route of its own): the text as a QR code, a PNG of black modules on white.
        server.rawRoute("/qr-image/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = query == null ? "" : java.net.URLDecoder.decode(query.replaceFirst("^(.*&)?text=([^&]*).*$", "$2"),
                    java.nio.charset.StandardCharsets.UTF_8);
            byte[] png;
            try {
                com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", out);
                png = out.toByteArray();
            } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        registerAccess(server, store);
        registerSessionAccess(server, store);
        registerAssign(server, store);
        // POST host enroll/checkenrollfee amount=&switch_status=: a fee that is paid is above 0 (in hundredths, as the cost page sends it).
        server.route("enroll/checkenrollfee", r -> {
            String amount = r.param("amount", "");
            if ("1".equals(r.param("switch_status")) && !amount.matches("[1-9][0-9]{0,5}")) {
                return fail(StubServer.ERR_PARAM, "The fee is not a valid amount.");
            }
            return ok(new JsonObject());
        });
        // GET uapi v1/group/has-meeting-or-live?group_id=: {"has_session": whether a live or meeting session is in it}.
        server.route("v1/group/has-meeting-or-live", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            boolean has = sessionsOf(store, str(group, "group_id")).stream().anyMatch(CourseMenuRoutes::isLiveOrMeeting);
            JsonObject data = new JsonObject();
            data.addProperty("has_session", has);
            return ok(data);
        });
        // POST ajax cloneGroup groupId=: the teacher's copy of the course, as GroupData (groupInfo, sessionArr).
        server.route("cloneGroup", r -> {
            JsonObject group = store.groups.get(r.param("groupId", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can copy it.");
            }
            String id = store.newId();
            JsonObject copy = group.deepCopy();
            copy.remove("copies");
            copy.remove("is_top");
            copy.addProperty("group_id", id);
            copy.addProperty("teacher_id", r.account.umuId);
            copy.addProperty("creat_time", now());
            copy.addProperty("update_time", now());
            copy.addProperty("access_code", "C" + id);
            copy.add("members", new JsonArray());
            for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                if (!isLiveOrMeeting(session)) {
                    JsonObject sessionCopy = session.deepCopy();
                    sessionCopy.remove("learned_by");
                    String sessionId = store.newId();
                    sessionCopy.addProperty("session_id", sessionId);
                    sessionCopy.addProperty("group_id", id);
                    store.sessions.put(sessionId, sessionCopy);
                }
            }
            store.groups.put(id, copy);
            return ok(createdItem(store, copy, r.account));
        });
        // POST api group/setgrouptop group_id=&is_top=1|0: the teacher pins the course or unpins it.
        server.route("group/setgrouptop", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can pin it.");
            }
            group.addProperty("is_top", "1".equals(r.param("is_top")) ? "1" : "0");
            return ok(new JsonObject());
        });
        // POST uapi v1/group/notice-set openNotice=true|false&objId=&objType=: the caller's notices of the
        // course on or off; the answer is the object's type.
        server.route("v1/group/notice-set", r -> setNotice(store, r, r.param("objId", ""), "true".equals(r.param("openNotice")),
                r.param("objType", "1")));
        // POST uapi v1/message/close status=1|0&obj_id=&obj_type=: the same from the created courses' menu.
        server.route("v1/message/close", r -> setNotice(store, r, r.param("obj_id", ""),
                "1".equals(r.param("status")) || "true".equals(r.param("status")), r.param("obj_type", "1")));
        // GET uapi v1/course/activity-list?course_id=: the course's activities (the team competition's page).
        server.route("v1/course/activity-list", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("activity_url", str(group, "activity_url"));
            data.add("list", group.has("activities") ? group.get("activities").deepCopy() : new JsonArray());
            return ok(data);
        });
        // POST api group/publishNotification group_id=&content=: a reminder to each of the course's learners.
        server.route("group/publishNotification", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher reminds its learners.");
            }
            int sent = remindersSent(group);
            if (sent >= MAX_REMINDERS) {
                return fail(StubServer.ERR_PARAM, "This course sent all its reminders.");
            }
            for (JsonElement learner : members(group)) {
                JsonObject info = new JsonObject();
                info.addProperty("group_id", str(group, "group_id"));
                info.addProperty("group_title", str(group, "title"));
                info.addProperty("content", r.param("content", ""));
                JsonObject message = new JsonObject();
                message.addProperty("id", store.newId());
                message.addProperty("to", learner.getAsString());
                message.addProperty("channel", 1);
                message.addProperty("type", "2");
                message.addProperty("name", r.account.name);
                message.addProperty("avatar", r.account.avatar);
                message.addProperty("is_read", "0");
                message.addProperty("msg_time", now());
                message.addProperty("fold_num", "0");
                message.add("msg_info", info);
                store.messages.add(message);
            }
            group.addProperty("reminders_sent", String.valueOf(sent + 1));
            return ok(new JsonObject());
        });
        // GET ajax getSessionShareUrl?sessionId=: the session's page on the web host.
        server.route("getSessionShareUrl", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            return ok(server.url() + "/m/session/" + str(session, "session_id"));
        });
        // POST ajax e_addTemplate sessionId=&templateName=&referEnterprise=: the teacher saves the session as a template.
        server.route("e_addTemplate", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can save its sessions.");
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", "t" + store.newId());
            info.addProperty("name", r.param("templateName", ""));
            info.addProperty("desc", str(session, "desc"));
            info.addProperty("sessionType", session.get("session_type").getAsInt());
            info.addProperty("teacher_id", r.account.umuId);
            info.addProperty("usecount", "0");
            info.add("templateSetup", session.has("setup") ? session.get("setup").deepCopy() : new JsonObject());
            JsonObject template = new JsonObject();
            template.add("templateInfo", info);
            template.add("questionArr", session.has("questionArr") ? session.get("questionArr").deepCopy() : new JsonArray());
            template.add("extendData", new JsonObject());
            store.sessionTemplates.put(str(info, "id"), template);
            // the answer's data is the message that the app shows (CollectSessionDialog toasts it)
            return ok("Template saved");
        });
        // POST uapi v1/template/course/add-template group_id=&course_template_name=: the teacher saves the course as a template.
        server.route("v1/template/course/add-template", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can save it.");
            }
            JsonObject template = new JsonObject();
            template.addProperty("id", "c" + store.newId());
            template.addProperty("name", r.param("course_template_name", ""));
            template.addProperty("group_id", str(group, "group_id"));
            template.addProperty("teacher_id", r.account.umuId);
            store.courseTemplates.add(template);
            return ok(new JsonObject());
        });
    }

    private static void registerAccess(StubServer server, Store store) {
        // GET uapi v1/course/get-timing-switch?course_id=: OpenAccessInfo, 0 where nothing is set.
        server.route("v1/course/get-timing-switch", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher sees its settings.");
            }
            JsonObject timing = new JsonObject();
            timing.addProperty("open_time", 0);
            timing.addProperty("close_time", 0);
            timing.addProperty("open_access_permission", 0);
            if (group.has("timing")) {
                timing = group.getAsJsonObject("timing").deepCopy();
            }
            return ok(timing);
        });
        // POST uapi v1/course/set-timing-switch course_id=&open_time=&close_time=&open_access_permission=.
        server.route("v1/course/set-timing-switch", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
            }
            JsonObject timing = new JsonObject();
            timing.addProperty("open_time", Long.parseLong(r.param("open_time", "0")));
            timing.addProperty("close_time", Long.parseLong(r.param("close_time", "0")));
            timing.addProperty("open_access_permission", r.intParam("open_access_permission", 0));
            group.add("timing", timing);
            return ok(new JsonObject());
        });
        // POST api group/setgrouppermission group_id=&access_permission=&update_session_permission=1|0: who may
        // see the course (and, with 1, its sessions); the answer says whether assigned tasks are open.
        server.route("group/setgrouppermission", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
            }
            String permission = r.param("access_permission", "1");
            group.addProperty("access_permission", permission);
            if ("1".equals(r.param("update_session_permission"))) {
                for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                    session.addProperty("access_permission", permission);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_assigned_task", "0");
            data.addProperty("all_task_user_can_access", "1");
            return ok(data);
        });
    }

    private static JsonObject assignee(Store.Account account, String typed) {
        JsonObject member = new JsonObject();
        member.addProperty("id", account == null ? "" : account.umuId);
        member.addProperty("account", account == null ? typed : account.email);
        member.addProperty("account_type", "user");
        member.addProperty("avatar", account == null ? "" : account.avatar);
        member.addProperty("is_exist", account == null ? "0" : "1");
        return member;
    }

    /** The course or session (obj_type "session") that obj_id names. */
    private static JsonObject assignTarget(Store store, StubServer.Request r) {
        return ("session".equals(r.param("obj_type")) ? store.sessions : store.groups).get(r.param("obj_id", ""));
    }

    private static void registerAssign(StubServer server, Store store) {
        // GET api manage/accessaccountmatch?group_id=&accounts=: each typed account (comma separated) as an
        // AssignMember, is_exist "1" for a registered one.
        server.route("manage/accessaccountmatch", r -> {
            JsonArray list = new JsonArray();
            for (String typed : r.param("accounts", "").split(",")) {
                if (!typed.trim().isEmpty()) {
                    list.add(assignee(store.findAccount(typed.trim(), null), typed.trim()));
                }
            }
            return ok(list);
        });
        // POST api manage/updateaccessuser obj_id=&obj_type=group|session&accounts=[AssignMember]: the course's teacher
        // assigns it (or its session) to the registered accounts, who join the course; the unregistered come back in fail_list.
        server.route("manage/updateaccessuser", r -> {
            JsonObject target = assignTarget(store, r);
            JsonObject group = target == null ? null : store.groups.get(str(target, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can assign it.");
            }
            if (!target.has("assigned")) {
                target.add("assigned", new JsonArray());
            }
            JsonArray fails = new JsonArray();
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.param("accounts", "[]")).getAsJsonArray()) {
                Store.Account account = store.accountByAnyId(str(e.getAsJsonObject(), "id"));
                if (account == null) {
                    fails.add(e);
                    continue;
                }
                JsonPrimitive id = new JsonPrimitive(account.umuId);
                if (!target.getAsJsonArray("assigned").contains(id)) {
                    target.getAsJsonArray("assigned").add(id);
                }
                if (!isMember(group, account.umuId) && !isTeacher(group, account)) {
                    CourseRoutes.join(group, account.umuId);
                }
            }
            JsonObject data = new JsonObject();
            data.add("fail_list", fails);
            return ok(data);
        });
        // GET api manage/getcourseaccesslist?obj_id=&obj_type=&page=&size=: a page of the accounts the course is
        // assigned to, with their counts (page_info).
        server.route("manage/getcourseaccesslist", r -> {
            JsonObject target = assignTarget(store, r);
            JsonObject group = target == null ? null : store.groups.get(str(target, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can see whom it is assigned to.");
            }
            JsonArray assigned = target.has("assigned") ? target.getAsJsonArray("assigned") : new JsonArray();
            int size = Math.max(1, r.intParam("size", 20));
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < assigned.size() && i < from + size; i++) {
                list.add(assignee(store.account(assigned.get(i).getAsString()), ""));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("list_user_num", assigned.size());
            pageInfo.addProperty("list_group_num", 0);
            pageInfo.addProperty("list_class_num", 0);
            pageInfo.addProperty("list_department_num", 0);
            pageInfo.addProperty("list_total_num", assigned.size());
            JsonObject data = new JsonObject();
            data.add("page_info", pageInfo);
            data.add("list", list);
            return ok(data);
        });
    }

    private static void registerSessionAccess(StubServer server, Store store) {
        // POST api group/setsessionpermission session_id=&access_permission=: who may see the session.
        server.route("group/setsessionpermission", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
            }
            session.addProperty("access_permission", r.param("access_permission", "1"));
            JsonObject data = new JsonObject();
            data.addProperty("is_assigned_task", "0");
            data.addProperty("all_task_user_can_access", "1");
            return ok(data);
        });
    }

    static int remindersSent(JsonObject group) {
        return group.has("reminders_sent") ? Integer.parseInt(str(group, "reminders_sent")) : 0;
    }

    private static JsonObject setNotice(Store store, StubServer.Request r, String groupId, boolean open, String objType) {
        JsonObject group = store.groups.get(groupId);
        if (group == null || !(isTeacher(group, r.account) || isMember(group, r.account.umuId))) {
            return fail(ERR_NO_ACCESS, "You have no access to this course.");
        }
        if (!group.has("notices_off")) {
            group.add("notices_off", new JsonArray());
        }
        JsonArray off = group.getAsJsonArray("notices_off");
        off.remove(new JsonPrimitive(r.account.umuId));
        if (!open) {
            off.add(r.account.umuId);
        }
        return ok(Integer.parseInt(objType));
    }
}
