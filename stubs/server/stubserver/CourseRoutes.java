/*
 * Stand-in for the backend's course endpoints: the caller's created and participated courses
 * ("groups"), a course's info, sessions (elements), students, next session to learn and completion
 * rate, leaving or deleting courses, and homework (save, list, mine, delete). Shapes follow the
 * beans the app reads them with: ApiGroupList/GroupInfo, GroupParticipateBean, ApiGroupStudentList
 * /ParticipateStudentBean, GroupNextLearningElement, ApiHomeworkList/HomeworkItemBean,
 * ApiHomeworkSave, SessionData ("sessionResult"); the learner's session list with timers and
 * learn state (GroupElement, SessionListHelper). Lists are {"list":[...],"page_info":{...}}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.array;
import static stubserver.Store.str;

final class CourseRoutes {

    static final int ERR_NO_ACCESS = 10403;
    /** An underscore and the letter after it in a snake_case name, which camelCase writes as the letter in upper case. */
    private static final Pattern SNAKE_CASE_JOIN = Pattern.compile("_([a-z])");

    private CourseRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET api group/getgrouplist?order=&page=&size=[&search_word=]: the courses the caller created
        // (with a search word: those whose title holds it); pinned ones ("is_top") first.
        server.route("group/getgrouplist", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : sorted(store, r.param("order", "creat_time"))) {
                if (r.account.umuId.equals(str(group, "teacher_id")) && titleHolds(group, r.param("search_word", ""))) {
                    JsonObject item = createdItem(store, group, r.account);
                    // the QR code of its share link, shown by the course menu's QR code page
                    item.getAsJsonObject("groupInfo").addProperty("shareQrc",
                            CourseMenuRoutes.qrOf(server, CourseMenuRoutes.groupShareUrl(server, str(group, "group_id"))));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JsonObject item) -> !"1".equals(str(item, "is_top"))));
            return ok(page(list, r));
        });
        // GET api group/getlockgrouplist?current_course_id=&page=&size=: a repeat-training course's
        // path, the copies made of it (the course's "copies" in the seed, not courses of their own),
        // newest first; only its teacher sees them.
        server.route("group/getlockgrouplist", r -> {
            JsonObject group = store.groups.get(r.param("current_course_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            List<JsonObject> list = new ArrayList<>();
            if (group.has("copies")) {
                for (JsonElement copy : group.getAsJsonArray("copies")) {
                    list.add(0, createdItem(store, copy.getAsJsonObject(), r.account));
                }
            }
            return ok(page(list, r));
        });
        // GET api group/getmyparticipatedgrouplist?learn_status=&page=&size=[&search_word=]: the courses the
        // caller takes; learn_status 0 = all, 1 = not finished, 2 = finished; a search word keeps the titles holding it.
        server.route("group/getmyparticipatedgrouplist", r -> {
            int wanted = r.intParam("learn_status", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : sorted(store, "update_time")) {
                if (isMember(group, r.account.umuId) && titleHolds(group, r.param("search_word", ""))) {
                    JsonObject item = groupItem(store, group, r.account);
                    int status = item.get("learn_status").getAsInt();
                    if (wanted == 0 || wanted == status) {
                        list.add(item);
                    }
                }
            }
            return ok(page(list, r));
        });
        // GET /group/getgroupinfo?groupId=&isTeacher= (ApiGroupGet, ApiConstant.GROUP_INFO_GET) or ?group_id=:
        // one course as GroupInfo, for its teacher and its students.
        StubServer.Route groupInfo = r -> {
            JsonObject group = store.groups.get(r.param("groupId", r.param("group_id", "")));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            if (!canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject item = groupItem(store, group, r.account);
            item.addProperty("shareQrc", CourseMenuRoutes.qrOf(server, CourseMenuRoutes.groupShareUrl(server, str(group, "group_id"))));
            return ok(item);
        };
        server.route("group/getgroupinfo", groupInfo);
        // GET tapp group/checkaccesspermission?group_id=: auth_code 1 lets the course detail load; 2 (a caller not in
        // the course) opens its share_url instead, the share page where its access code makes her a member.
        server.route("group/checkaccesspermission", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("auth_code", canSee(group, r.account) ? 1 : 2);
            data.addProperty("share_url", CourseMenuRoutes.groupShareUrl(server, str(group, "group_id")));
            return ok(data);
        });
        // GET group/getaccesspermissionoption?obj_id=&obj_type=group: who may see the course, the
        // choices offered (0 closed, 1 open to all, 3 to chosen people) and the course's current one
        // ("access_permission", open when unset); only its teacher may change it.
        server.route("group/getaccesspermissionoption", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            if (!r.account.umuId.equals(str(group, "teacher_id"))) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonArray options = new JsonArray();
            options.add(0);
            options.add(1);
            options.add(3);
            JsonObject data = new JsonObject();
            data.add("permission_option", options);
            data.addProperty("selected_option", group.has("access_permission") ? str(group, "access_permission") : "1");
            return ok(data);
        });
        // GET uapi v1/user/is-teacher?id= (ApiConstant.GROUP_ROLE_GET, ApiGroupRoleGet): whether the caller teaches the course, as a JSON boolean.
        StubServer.Route role = r -> {
            JsonObject group = store.groups.get(r.param("id", r.param("group_id", "")));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            return ok(new com.google.gson.JsonPrimitive(isTeacher(group, r.account)));
        };
        server.route("v1/user/is-teacher", role);
        // GET v1/group/{groupId}?is_teacher= (GroupApi, read as GroupInfo2): the course's enrolment.
        // A teacher (is_teacher=1) learns whether enrolment is open (the seed's "enroll" of the
        // course, open unless "open" is 0); a learner whether they are enrolled (a member).
        server.route("v1/group/{groupId}", r -> {
            JsonObject group = store.groups.get(r.param("groupId", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            if (!canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject enroll = group.has("enroll") ? group.getAsJsonObject("enroll") : new JsonObject();
            boolean asTeacher = "1".equals(r.param("is_teacher")) && isTeacher(group, r.account);
            JsonObject data = new JsonObject();
            data.addProperty("enroll_id", str(enroll, "enroll_id"));
            data.addProperty("allow_cancel_enroll", "1".equals(str(enroll, "allow_cancel")) ? 1 : 0);
            data.addProperty("enroll_status", (asTeacher ? !"0".equals(str(enroll, "open")) : isMember(group, r.account.umuId)) ? 1 : 0);
            return ok(data);
        });
        // GET v1/market/outer-obj-status?obj_id= (ApiMarketOuterStatus, GroupOuterStatus): whether
        // the course was bought from the market; the stand-in's courses are all the teachers' own.
        server.route("v1/market/outer-obj-status", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_outer_obj", "0");
            data.addProperty("is_outer_expired", "0");
            data.addProperty("begin_time", "");
            data.addProperty("end_time", "");
            data.addProperty("purchased_enterprise_count", "0");
            return ok(data);
        });
        // GET v1/cooperation/is-manager?obj_type=group&obj_id=&teacher_ids=a,b (CooperationInfo by
        // teacher): the role of each listed teacher who has one in the course: its creator
        // ("creator", a manager) or a co-author of the seed's "cooperators" (their role_type).
        server.route("v1/cooperation/is-manager", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject roles = new JsonObject();
            for (String id : r.param("teacher_ids", "").split(",")) {
                String roleType = id.equals(str(group, "teacher_id")) ? "creator" : null;
                for (JsonElement co : cooperators(group)) {
                    if (id.equals(str(co.getAsJsonObject(), "teacher_id"))) {
                        roleType = str(co.getAsJsonObject(), "role_type");
                    }
                }
                if (roleType != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("is_manager", "creator".equals(roleType));
                    info.addProperty("role_type", roleType);
                    roles.add(id, info);
                }
            }
            return ok(roles);
        });
        // GET api cooperation/getall?obj_id=&obj_type=&page=&size= (CooperateMemberSummary): the
        // course's creator (role "1") and co-authors, and how many they are in all.
        server.route("cooperation/getall", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(cooperateMember(store, str(group, "teacher_id"), "1"));
            for (JsonElement co : cooperators(group)) {
                list.add(cooperateMember(store, str(co.getAsJsonObject(), "teacher_id"), "2"));
            }
            JsonObject data = page(list, r);
            data.addProperty("total", list.size());
            return ok(data);
        });
        // GET uapi v1/element/list?parent_id=&key_word=: the course's sessions in order, those whose
        // title holds key_word when one is given (the search in a course, GroupElementSearchActivity),
        // each with the page a learner opens it on (shareUrl).
        server.route("v1/element/list", r -> {
            JsonObject group = store.groups.get(r.param("parent_id", r.param("group_id", "")));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            String word = r.param("key_word", "").toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                if (str(session, "session_title").toLowerCase().contains(word)) {
                    JsonObject item = sessionItem(store, session, r.account);
                    item.addProperty("shareUrl", server.url() + "/m/session/" + str(session, "session_id"));
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
        // GET v1/student/course/element-list?course_id=&page=&size=: the course's list as a learner
        // sees it (CourseSessionApi): sessions as elements (item_type 1) with the page a learner opens them on
        // (shareUrl, SessionShowRoutes' /m/session/), read by GroupElement.
        server.route("v1/student/course/element-list", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                JsonObject item = sessionItem(store, session, r.account);
                item.addProperty("item_type", 1);
                item.addProperty("shareUrl", server.url() + "/m/session/" + str(session, "session_id"));
                item.addProperty("shareQrc", CourseMenuRoutes.qrOf(server, str(item, "shareUrl")));
                list.add(item);
            }
            return ok(page(list, r));
        });
        // GET v2/element/list?get_draft=&parent_id=&page=&size=: the course's list as its teacher
        // edits it (SessionListLoader), in the learner list's shape; the stand-in keeps no drafts.
        // GET v2/element/chapter-session?chapter_id=&parent_id=: a chapter's sessions (no chapters kept).
        server.route("v2/element/list", r -> {
            JsonObject group = store.groups.get(r.param("parent_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                JsonObject item = sessionItem(store, session, r.account);
                item.addProperty("item_type", 1);
                // the page its menu's Preview opens
                item.addProperty("shareUrl", server.url() + "/m/session/" + str(session, "session_id"));
                item.addProperty("shareQrc", CourseMenuRoutes.qrOf(server, str(item, "shareUrl")));
                list.add(item);
            }
            return ok(page(list, r));
        });
        server.route("v2/element/chapter-session", r -> {
            JsonObject group = store.groups.get(r.param("parent_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            return ok(page(new ArrayList<>(), r));
        });
        // GET v1/session/get-timing-switch?session_ids=a,b: each visible session's timer,
        // {id: {open_time, close_time}} in seconds, 0 when none is set.
        server.route("v1/session/get-timing-switch", r -> {
            JsonObject timers = new JsonObject();
            for (String id : r.param("session_ids", "").split(",")) {
                JsonObject session = store.sessions.get(id);
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null || !canSee(group, r.account)) {
                    continue;
                }
                JsonObject timer = new JsonObject();
                timer.addProperty("open_time", session.has("open_time") ? session.get("open_time").getAsLong() : 0);
                timer.addProperty("close_time", session.has("close_time") ? session.get("close_time").getAsLong() : 0);
                timers.add(id, timer);
            }
            return ok(timers);
        });
        // POST v1/session/batch-set-timing-switch session_ids=a,b&open_time=&close_time=: the course
        // teacher sets the listed sessions' timer (seconds, 0 for none), which the route above reads.
        server.route("v1/session/batch-set-timing-switch", r -> {
            List<JsonObject> sessions = new ArrayList<>();
            for (String id : r.param("session_ids", "").split(",")) {
                JsonObject session = store.sessions.get(id);
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group == null || !isTeacher(group, r.account)) {
                    return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
                }
                sessions.add(session);
            }
            for (JsonObject session : sessions) {
                session.addProperty("open_time", Long.parseLong(r.param("open_time", "0")));
                session.addProperty("close_time", Long.parseLong(r.param("close_time", "0")));
            }
            return ok(new JsonObject());
        });
        // GET v1/student/course/user-element-status?course_id=&chapter_ids=&session_ids=: the
        // caller's state in the listed sessions: learn_status 2 once learned, lock 0.
        server.route("v1/student/course/user-element-status", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonArray sessions = new JsonArray();
            for (String id : r.param("session_ids", "").split(",")) {
                JsonObject session = store.sessions.get(id);
                if (session == null || !str(group, "group_id").equals(str(session, "group_id"))) {
                    continue;
                }
                JsonObject state = new JsonObject();
                state.addProperty("session_id", id);
                state.addProperty("learn_status", learned(store, session, r.account.umuId) ? "2" : "0");
                state.addProperty("lock", 0);
                state.addProperty("lock_type", "");
                sessions.add(state);
            }
            JsonObject data = new JsonObject();
            data.add("chapter", new JsonArray());
            data.add("session", sessions);
            return ok(data);
        });
        // GET v1/student/course/session-stat?course_id=&session_ids=: per session of the course, its counts
        // (participate_num, question_num, submit_cnt, comment_num, photo_num, like_num), as a top-level array.
        server.route("v1/student/course/session-stat", r -> {
            JsonArray stats = new JsonArray();
            for (JsonObject session : listedSessions(store, r)) {
                JsonObject stat = new JsonObject();
                stat.addProperty("session_id", str(session, "session_id"));
                JsonObject counts = stat(store, session); // as the teacher's list sends them, in this answer's names
                stat.addProperty("participate_num", str(counts, "participateNum"));
                stat.addProperty("question_num", str(counts, "questionNum"));
                stat.addProperty("submit_cnt", str(counts, "submitCount"));
                stat.addProperty("comment_num", str(counts, "commentNum"));
                stat.addProperty("photo_num", str(counts, "photoNum"));
                stat.addProperty("like_num", str(counts, "likeNum"));
                stats.add(stat);
            }
            return ok(stats);
        });
        // GET v1/student/course/session-list-resource?course_id=&session_ids=: the media of the
        // listed sessions (cover_image, duration, status) as far as the course has them, as an array.
        server.route("v1/student/course/session-list-resource", r -> {
            JsonArray resources = new JsonArray();
            for (JsonObject session : listedSessions(store, r)) {
                JsonObject resource = new JsonObject();
                resource.addProperty("session_id", str(session, "session_id"));
                resource.addProperty("cover_image", str(session, "cover_image"));
                resource.addProperty("duration", str(session, "duration"));
                resource.addProperty("status", str(session, "resource_status")); // 2: a document converted, AI slides made
                resources.add(resource);
            }
            return ok(resources);
        });
        // POST v1/session/ai-subtitle session_ids=: the AI subtitle setup of the listed video
        // sessions that have one ({id: setup}); sessions without subtitles are left out.
        server.route("v1/session/ai-subtitle", r -> {
            JsonObject setups = new JsonObject();
            for (String id : r.param("session_ids", "").split(",")) {
                JsonObject session = store.sessions.get(id);
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group != null && canSee(group, r.account) && session.has("subtitle")) {
                    setups.add(id, session.get("subtitle"));
                }
            }
            return ok(setups);
        });
        // GET v1/exam/session-status?session_ids=a,b: for each visible exam of the list, whether it
        // has questions enough to be taken ({id: {have_enough_questions: "1" or "0"}}): one at least.
        server.route("v1/exam/session-status", r -> {
            JsonObject states = new JsonObject();
            for (String id : r.param("session_ids", "").split(",")) {
                JsonObject session = store.sessions.get(id);
                JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
                if (group != null && canSee(group, r.account)) {
                    boolean enough = session.has("questionArr") && session.getAsJsonArray("questionArr").size() > 0;
                    JsonObject state = new JsonObject();
                    state.addProperty("have_enough_questions", enough ? "1" : "0");
                    states.add(id, state);
                }
            }
            return ok(states);
        });
        // GET tapp v1/element/?element_id= (ApiConstant.ELEMENT_GET): a session as ApiElementGet reads it.
        server.route("v1/element", r -> {
            JsonObject session = store.sessions.get(r.param("element_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("elementId", str(session, "session_id"));
            data.addProperty("parentId", str(group, "group_id"));
            data.addProperty("parentType", "1");
            JsonObject element = sessionItem(store, session, r.account);
            // its description (the editors' requirement), as v1/element/save keeps it
            if (!element.has("desc")) {
                element.addProperty("desc", str(session, "content"));
            }
            if (session.has("questionArr")) {
                element.add("sectionArr", ResultRoutes.sections(store, session)); // its questions as sessionResult shows them
            }
            data.add("elementData", element);
            return ok(data);
        });
        // GET tapp sessionResult?sessionId=: a session with its content (SessionData), its questions (questionArr).
        server.route("sessionResult", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", r.param("session_id", "")));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.add("sessionInfo", oldApiItem(sessionItem(store, session, r.account)));
            if (!session.has("desc")) {
                data.getAsJsonObject("sessionInfo").addProperty("desc", str(session, "content")); // its description, as v1/element sends it
            }
            data.getAsJsonObject("sessionInfo").addProperty("shareUrl", server.url() + "/m/session/" + str(session, "session_id"));
            data.getAsJsonObject("sessionInfo").addProperty("shareQrc", CourseMenuRoutes.qrOf(server, server.url() + "/m/session/" + str(session, "session_id")));
            data.add("sectionArr", session.has("sectionArr") ? session.get("sectionArr") : new JsonArray()); // as session/savesession keeps them
            if (session.has("questionArr")) {
                data.add("questionArr", session.get("questionArr")); // as session/savesession keeps them
            }
            data.addProperty("dbSessionId", str(session, "session_id"));
            return ok(data);
        });
        // GET uapi v1/course/next-learning-element?group_id=: the first session the caller has not learned, with its page.
        server.route("v1/course/next-learning-element", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            int index = 0;
            for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
                index++;
                if (!learned(store, session, r.account.umuId)) {
                    JsonObject next = new JsonObject();
                    next.addProperty("id", str(session, "session_id"));
                    next.addProperty("learn_status", "0");
                    next.addProperty("learning_in_progress", "0");
                    next.addProperty("title", str(session, "session_title"));
                    next.addProperty("type", str(session, "session_type"));
                    next.addProperty("type_name", str(session, "type_name"));
                    next.addProperty("homework_type", str(session, "homework_type"));
                    next.addProperty("share_url", server.url() + "/m/session/" + str(session, "session_id"));
                    next.addProperty("index", String.valueOf(index));
                    return ok(next);
                }
            }
            return ok(new JsonObject());
        });
        // GET uapi v1/course/complete-rate?group_id=: the caller's share of learned sessions, a fraction (0.5 for half).
        server.route("v1/course/complete-rate", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            return ok(String.valueOf(completeRate(store, group, r.account.umuId) / 100f));
        });
        // GET uapi v1/course/student-list?group_id=&type=&page=&size=: the course's students (its info page loads them for
        // every member).
        server.route("v1/course/student-list", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : members(group)) {
                Store.Account student = store.account(id.getAsString());
                if (student != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("umu_id", student.umuId);
                    item.addProperty("student_id", student.umuId);
                    item.addProperty("name", student.name);
                    item.addProperty("user_name", student.name);
                    item.addProperty("avatar", student.avatar);
                    item.addProperty("finish_ratio", completeRate(store, group, student.umuId));
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
        // GET uapi v1/course/remove-participated-course?group_id=: the caller leaves the course.
        server.route("v1/course/remove-participated-course", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isMember(group, r.account.umuId)) {
                return fail(ERR_NOT_FOUND, "You do not take this course.");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement id : members(group)) {
                if (!id.getAsString().equals(r.account.umuId)) {
                    kept.add(id);
                }
            }
            group.add("members", kept);
            return ok(new JsonObject());
        });
        // POST uapi v1/course/delete course_ids=a,b: deletes the caller's own courses and their sessions, and
        // answers as CourseDeleteViewModel.DeleteResponse reads it: status 1 when all went, the counts, and
        // each failure's code (10002 not the creator, 10007 not found) with how many failed with it.
        server.route("v1/course/delete", r -> {
            int total = 0;
            int deleted = 0;
            JsonObject failures = new JsonObject();
            for (String raw : r.param("course_ids", "").split(",")) {
                String id = raw.trim();
                if (id.isEmpty()) {
                    continue;
                }
                total++;
                JsonObject group = store.groups.get(id);
                String code = group == null ? "10007" : r.account.umuId.equals(str(group, "teacher_id")) ? null : "10002";
                if (code == null) {
                    store.groups.remove(id);
                    store.sessions.values().removeIf(s -> id.equals(str(s, "group_id")));
                    deleted++;
                } else {
                    failures.addProperty(code, failures.has(code) ? failures.get(code).getAsInt() + 1 : 1);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", total > 0 && deleted == total ? 1 : 0);
            data.addProperty("total_num", total);
            data.addProperty("success_num", deleted);
            data.addProperty("fail_num", total - deleted);
            data.add("fail_detail", failures);
            return ok(data);
        });
        // POST api group/submitcourse group_id=&desc=: the teacher publishes the course (with a description, when
        // one is sent); no review here, so it is published at once: release_status 2, as PublishHelper reads it.
        server.route("group/submitcourse", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
            }
            if (!r.param("desc", "").isEmpty()) {
                group.addProperty("desc", r.param("desc", ""));
            }
            group.addProperty("release_status", "2");
            group.addProperty("update_time", now());
            JsonObject data = new JsonObject();
            data.addProperty("release_status", "2");
            data.addProperty("audit_status", "0");
            return ok(data);
        });
        HomeworkRoutes.register(server, store);
        PointsRoutes.register(server, store);
        GroupInfoRoutes.register(server, store);
        CertificateRoutes.register(server, store);
        SessionMenuRoutes.register(server, store);
        CourseMenuRoutes.register(server, store);
        CourseDataRoutes.register(server, store);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static JsonArray members(JsonObject group) {
        return group.has("members") ? group.getAsJsonArray("members") : new JsonArray();
    }

    /** Whether the course's title holds the search word, in any case (every title holds an empty word). */
    static boolean titleHolds(JsonObject group, String word) {
        return str(group, "title").toLowerCase(java.util.Locale.ROOT).contains(word.toLowerCase(java.util.Locale.ROOT));
    }

    static boolean isMember(JsonObject group, String umuId) {
        for (JsonElement id : members(group)) {
            if (id.getAsString().equals(umuId)) {
                return true;
            }
        }
        return false;
    }

    /** The account joins the course: a member from now on (her participant_time). */
    static void join(JsonObject group, String umuId) {
        if (!group.has("members")) {
            group.add("members", new JsonArray());
        }
        group.getAsJsonArray("members").add(umuId);
        participated(group, umuId);
    }

    /** The account's last participation in the course is now (her participant_time). */
    private static void participated(JsonObject group, String umuId) {
        if (!group.has("participant_time")) {
            group.add("participant_time", new JsonObject());
        }
        group.getAsJsonObject("participant_time").addProperty(umuId, now());
    }

    static boolean isTeacher(JsonObject group, Store.Account account) {
        return account.umuId.equals(str(group, "teacher_id"));
    }

    static boolean canSee(JsonObject group, Store.Account account) {
        return isTeacher(group, account) || isMember(group, account.umuId);
    }

    /** Whether the account finished the session: she took part in it (participants). */
    static boolean learned(Store store, JsonObject session, String umuId) {
        return participants(store, session).contains(umuId);
    }

    static void markLearned(Store store, JsonObject session, String umuId) {
        if (!learned(store, session, umuId)) {
            if (!session.has("learned_by")) {
                session.add("learned_by", new JsonArray());
            }
            session.getAsJsonArray("learned_by").add(umuId);
        }
        JsonObject group = store.groups.get(str(session, "group_id"));
        if (group != null) {
            participated(group, umuId);
        }
    }

    /** The sessions named in session_ids that belong to the visible course course_id. */
    static List<JsonObject> listedSessions(Store store, StubServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject group = store.groups.get(r.param("course_id", ""));
        if (group == null || !canSee(group, r.account)) {
            return list;
        }
        for (String id : r.param("session_ids", "").split(",")) {
            JsonObject session = store.sessions.get(id);
            if (session != null && str(group, "group_id").equals(str(session, "group_id"))) {
                list.add(session);
            }
        }
        return list;
    }

    static List<JsonObject> sessionsOf(Store store, String groupId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject session : store.sessions.values()) {
            if (groupId.equals(str(session, "group_id"))) {
                list.add(session);
            }
        }
        return list;
    }

    static int completeRate(Store store, JsonObject group, String umuId) {
        List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
        if (sessions.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (JsonObject session : sessions) {
            if (learned(store, session, umuId)) {
                done++;
            }
        }
        return done * 100 / sessions.size();
    }

    private static List<JsonObject> sorted(Store store, String order) {
        String key = "update_time".equals(order) ? "update_time" : "creat_time";
        List<JsonObject> list = new ArrayList<>(store.groups.values());
        list.sort(Comparator.comparing((JsonObject g) -> Long.parseLong(str(g, key).isEmpty() ? "0" : str(g, key))).reversed());
        return list;
    }

    /** A course in the field names of GroupInfo, the created-list item and GroupParticipateBean. */
    /** A course as the created-courses lists read it (GroupCreate): the course under "groupInfo", its sessions under "sessionArr". */
    static JsonObject createdItem(Store store, JsonObject group, Store.Account caller) {
        JsonObject item = groupItem(store, group, caller);
        JsonObject repetitive = new JsonObject();
        repetitive.addProperty("copyTimes", group.has("copies") ? group.getAsJsonArray("copies").size() : 0);
        item.add("repetitive_course_info", repetitive);
        item.add("groupInfo", item.deepCopy());
        JsonArray sessions = new JsonArray();
        for (JsonObject session : sessionsOf(store, str(group, "group_id"))) {
            sessions.add(sessionItem(store, session, caller));
        }
        item.add("sessionArr", sessions);
        item.add("cooperator_list", new JsonArray());
        return item;
    }

    static JsonObject groupItem(Store store, JsonObject group, Store.Account caller) {
        String id = str(group, "group_id");
        int rate = completeRate(store, group, caller.umuId);
        List<JsonObject> sessions = sessionsOf(store, id);
        Store.Account teacher = store.account(str(group, "teacher_id"));
        JsonObject item = new JsonObject();
        item.addProperty("group_id", id);
        item.addProperty("groupId", id);
        item.addProperty("group_title", str(group, "title"));
        item.addProperty("groupTitle", str(group, "title"));
        item.addProperty("title", str(group, "title"));
        item.addProperty("groupRemark", str(group, "desc"));
        item.addProperty("desc", str(group, "desc"));
        item.addProperty("teacherId", str(group, "teacher_id"));
        item.addProperty("teacher_name", teacher == null ? "" : teacher.name);
        item.addProperty("creat_time", str(group, "creat_time"));
        item.addProperty("update_time", str(group, "update_time"));
        item.addProperty("access_code", str(group, "access_code"));
        item.addProperty("accessCode", str(group, "access_code"));
        // the course page reads its enrolment (v1/enroll/) by it (enrollId as ApiGroupGet's Gson reads it)
        item.addProperty("enroll_id", str(group, "enroll_id"));
        item.addProperty("enrollId", str(group, "enroll_id"));
        item.addProperty("session_num", String.valueOf(sessions.size()));
        // GroupInfo.group_count: the course rows and the course page's session list head count its sessions from it.
        JsonObject count = new JsonObject();
        count.addProperty("session_num", sessions.size());
        count.addProperty("session_count", String.valueOf(sessions.size()));
        count.addProperty("participate_num", String.valueOf(members(group).size()));
        item.add("group_count", count);
        item.addProperty("participate", String.valueOf(members(group).size()));
        // the caller's last time of taking part (seconds): the seed's, then each session learned
        JsonObject times = group.has("participant_time") ? group.getAsJsonObject("participant_time") : new JsonObject();
        item.addProperty("participant_time", str(times, caller.umuId));
        item.addProperty("finish_ratio", String.valueOf(rate));
        item.addProperty("learn_status", rate == 100 ? 2 : 1);
        item.addProperty("show_pic", "");
        item.addProperty("headImg", "");
        item.addProperty("group_url", "");
        item.addProperty("is_top", str(group, "is_top"));
        item.addProperty("release_status", str(group, "release_status"));
        item.addProperty("access_permission", group.has("access_permission") ? str(group, "access_permission") : "1");
        item.addProperty("message_close_status", group.has("notices_off")
                && group.getAsJsonArray("notices_off").contains(new com.google.gson.JsonPrimitive(caller.umuId)) ? "0" : "1");
        // The course's settings (GroupSetup), sent with every course: none set in the seed, saved by e_saveGroup.
        item.add("setup", group.has("setup") ? group.get("setup").deepCopy() : new JsonObject());
        // The course page's statistics row (GroupCountLayout) reads its rating and likes from it.
        item.add("weikeStat", weikeStat(store, group));
        if (!sessions.isEmpty()) {
            JsonObject first = sessions.get(0);
            item.addProperty("session_id", str(first, "session_id"));
            item.addProperty("session_title", str(first, "session_title"));
            item.addProperty("session_type", first.get("session_type").getAsInt());
        }
        return item;
    }

    /** A session in the field names of the element list and SessionData's sessionInfo. */
    static JsonObject sessionItem(Store store, JsonObject session, Store.Account caller) {
        JsonObject item = session.deepCopy();
        item.add("stat", stat(store, session));
        item.remove("learned_by");
        String id = str(session, "session_id");
        item.addProperty("element_id", id);
        item.addProperty("elementId", id);
        item.addProperty("parentId", str(session, "group_id"));
        item.addProperty("title", str(session, "session_title"));
        item.addProperty("type", session.get("session_type").getAsInt());
        item.addProperty("sessionId", id);
        item.addProperty("sessionTitle", str(session, "session_title"));
        item.addProperty("sessionType", session.get("session_type").getAsInt());
        item.addProperty("groupId", str(session, "group_id"));
        item.addProperty("learn_status", learned(store, session, caller.umuId) ? 2 : 0);
        return item;
    }

    /**
     * A session item as the old API's routes answer it (SessionInfo): its setup, kept as v1/setup/save was given it in the
     * new API's names (submit_limit, random_option, …), also under the names that SessionSetupBean reads (submitLimit, …).
     */
    static JsonObject oldApiItem(JsonObject item) {
        JsonObject setup = item.has("setup") ? item.getAsJsonObject("setup") : new JsonObject();
        for (String key : new ArrayList<>(setup.keySet())) {
            setup.add(SNAKE_CASE_JOIN.matcher(key).replaceAll(m -> m.group(1).toUpperCase()), setup.get(key));
        }
        return item;
    }

    /**
     * A session's counts as its row in the course's list reads them (ElementStat): its participants (participants), questions
     * (not paragraphs), submitted answers, comments (not replies or refused ones), allowed photos, and likes (a content
     * session's own, a photo wall's those of its allowed photos).
     */
    static JsonObject stat(Store store, JsonObject session) {
        java.util.Set<String> people = participants(store, session);
        int photos = 0;
        int likes = array(session, "likes").size();
        for (JsonElement e : array(session, "photos")) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                photos++;
                likes += array(e.getAsJsonObject(), "likes").size();
            }
        }
        int questions = 0;
        for (JsonElement q : array(session, "questionArr")) {
            JsonObject info = q.getAsJsonObject().getAsJsonObject("questionInfo");
            questions += info != null && !"paragraph".equals(str(info, "domType")) ? 1 : 0;
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("participateNum", String.valueOf(people.size()));
        stat.addProperty("questionNum", String.valueOf(questions));
        stat.addProperty("submitCount", String.valueOf(array(session, "answers").size()));
        stat.addProperty("commentNum", String.valueOf(comments(store, session).count()));
        stat.addProperty("photoNum", String.valueOf(photos));
        stat.addProperty("likeNum", String.valueOf(likes));
        return stat;
    }

    /**
     * Who took part in the session (stat's participants), and so finished it (learned): learned it, answered, signed in, played,
     * watched its live, downloaded its document, put up a photo, attended its meeting (meeting_members), commented on its
     * question or talk (not replies or refused comments) or handed in homework.
     */
    static java.util.Set<String> participants(Store store, JsonObject session) {
        java.util.Set<String> people = new java.util.HashSet<>();
        array(session, "learned_by").forEach(id -> people.add(id.getAsString()));
        for (String name : new String[] {"answers", "signins", "game_scores", "viewers", "downloads"}) {
            array(session, name).forEach(e -> people.add(str(e.getAsJsonObject(), "umu_id")));
        }
        for (String name : new String[] {"photos", "meeting_members"}) {
            array(session, name).forEach(e -> people.add(str(e.getAsJsonObject(), "student_id")));
        }
        int type = session.get("session_type").getAsInt();
        if (type == 2 || type == 3) {
            comments(store, session).forEach(c -> people.add(str(c, "umu_id")));
        }
        String id = str(session, "session_id");
        store.homework.stream().filter(h -> id.equals(str(h, "parent_id")) && "1".equals(str(h, "submit_status")))
                .forEach(h -> people.add(str(h, "umu_id")));
        return people;
    }

    /** How many finished, given who took part (participants): the course's members among them. */
    static int finished(JsonObject group, java.util.Set<String> people) {
        int learners = 0;
        for (JsonElement id : members(group)) {
            learners += people.contains(id.getAsString()) ? 1 : 0;
        }
        return learners;
    }

    /** The session's comments as its row counts them: not replies, not refused ones. */
    static java.util.stream.Stream<JsonObject> comments(Store store, JsonObject session) {
        String id = str(session, "session_id");
        return store.comments.stream().filter(c -> id.equals(str(c, "parent_id")) && "0".equals(str(c, "show_parent_id")) && !"2".equals(str(c, "status")));
    }

    /**
     * The course's statistics (GroupWeikeStat): its members who took part in any session, the average of all its
     * sessions' stars and its content sessions' likes (a photo's likes count on its photo wall only).
     */
    static JsonObject weikeStat(Store store, JsonObject group) {
        java.util.Set<String> people = new java.util.HashSet<>();
        int likes = 0;
        List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
        for (JsonObject session : sessions) {
            people.addAll(participants(store, session));
            likes += array(session, "likes").size();
        }
        JsonObject weikeStat = new JsonObject();
        weikeStat.addProperty("participate", String.valueOf(finished(group, people)));
        weikeStat.addProperty("averageStar", SessionShowRoutes.averageStar(sessions));
        weikeStat.addProperty("like", String.valueOf(likes));
        return weikeStat;
    }

    static JsonArray cooperators(JsonObject group) {
        return group.has("cooperators") ? group.getAsJsonArray("cooperators") : new JsonArray();
    }

    /** A co-author as CooperateMember reads it. */
    static JsonObject cooperateMember(Store store, String teacherId, String role) {
        Store.Account teacher = store.account(teacherId);
        JsonObject member = new JsonObject();
        member.addProperty("teacherId", teacherId);
        member.addProperty("name", teacher == null ? "" : teacher.name);
        member.addProperty("avatar", teacher == null ? "" : teacher.avatar);
        member.addProperty("role", role);
        return member;
    }

    static JsonObject need(StubServer.Request r, String... names) {
        for (String name : names) {
            if (r.param(name, "").isEmpty()) {
                return fail(ERR_PARAM, "Missing " + name);
            }
        }
        return null;
    }
}
