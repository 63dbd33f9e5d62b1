/*
 * Stand-in for the backend's endpoints of a course's info page: the course's creator
 * (v1/course/creator, read as GroupCreator), its lecturers (v1/teacher-manage/lecturing-teacher-
 * list-by-course, PageResult<Lecturer>: the creator and the co-authors) and following a teacher
 * (ajax/follow/add by teacherId, ajax/follow/delete by famousId: a teacher's famous id is their
 * umu id here), and the course's reminders to all learners (group/getNotificationCount). Follows
 * are kept in the store (the hot teachers' followed, HomeRoutes).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.cooperators;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class GroupInfoRoutes {

    /** Teacher's umu id -> the umu ids of those who follow them, the store's (Store.followers). */
    private final Map<String, Set<String>> followers;

    private GroupInfoRoutes(Store store) {
        followers = store.followers;
    }

    static void register(StubServer server, Store store) {
        GroupInfoRoutes follows = new GroupInfoRoutes(store);
        // GET uapi v1/course/creator?group_id=: the course's creator, whether the caller follows them.
        server.route("v1/course/creator", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            Store.Account teacher = store.account(str(group, "teacher_id"));
            if (teacher == null) {
                return fail(ERR_NOT_FOUND, "The course's creator is gone.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("teacher_id", teacher.umuId);
            data.addProperty("famous_id", teacher.umuId);
            data.addProperty("avatar", teacher.avatar);
            data.addProperty("name", teacher.name);
            data.addProperty("desc", teacher.desc);
            data.addProperty("is_following", follows.of(teacher.umuId).contains(r.account.umuId) ? "1" : "0");
            data.addProperty("follow_count", String.valueOf(follows.of(teacher.umuId).size()));
            data.addProperty("group_share_url", "");
            return ok(data);
        });
        // GET v1/teacher-manage/lecturing-teacher-list-by-course?course_id=&page=&size=.
        server.route("v1/teacher-manage/lecturing-teacher-list-by-course", r -> {
            JsonObject group = store.groups.get(r.param("course_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            List<String> ids = new ArrayList<>();
            ids.add(str(group, "teacher_id"));
            for (JsonElement co : cooperators(group)) {
                ids.add(str(co.getAsJsonObject(), "teacher_id"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                Store.Account teacher = store.account(id);
                if (teacher != null) {
                    JsonObject lecturer = new JsonObject();
                    lecturer.addProperty("teacherId", teacher.umuId);
                    lecturer.addProperty("userName", teacher.name);
                    lecturer.addProperty("avatar", teacher.avatar);
                    lecturer.addProperty("teacherRemark", teacher.desc);
                    lecturer.addProperty("isCreator", id.equals(str(group, "teacher_id")));
                    lecturer.addProperty("isFollowing", follows.of(id).contains(r.account.umuId));
                    list.add(lecturer);
                }
            }
            return ok(page(list, r));
        });
        // GET api group/getNotificationCount?group_id= (AllRemind): the teacher's reminders to all
        // the course's learners: how many a course may send and how many it has left (what the app reads as hasCount).
        server.route("group/getNotificationCount", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !CourseRoutes.isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher reminds its learners.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("maxCount", String.valueOf(CourseMenuRoutes.MAX_REMINDERS));
            data.addProperty("hasCount", String.valueOf(CourseMenuRoutes.MAX_REMINDERS - CourseMenuRoutes.remindersSent(group)));
            return ok(data);
        });
        // POST ajax follow/add teacherId= and follow/delete famousId=: the caller follows a teacher or stops.
        server.route("follow/add", r -> follows.set(store, r, r.param("teacherId", ""), true));
        server.route("follow/delete", r -> follows.set(store, r, r.param("famousId", ""), false));
    }

    private Set<String> of(String teacherId) {
        return followers.computeIfAbsent(teacherId, id -> new HashSet<>());
    }

    private JsonObject set(Store store, StubServer.Request r, String teacherId, boolean follow) {
        if (store.account(teacherId) == null || teacherId.equals(r.account.umuId)) {
            return fail(ERR_NOT_FOUND, "No such teacher to follow.");
        }
        if (follow) {
            of(teacherId).add(r.account.umuId);
        } else {
            of(teacherId).remove(r.account.umuId);
        }
        return ok(new JsonObject());
    }
}
