/*
 * Stand-in for the backend's course points endpoints: a course's leaderboard
 * (points/getpointsrank, read as StudentIntegral), its four category tops (napi/rank/rank-summary,
 * ApiGroupRank), the caller's own ranks (points/getmypointsrank), the teacher's special-approve
 * points (points/addspecialpoints, ApiGroupRankPointsAdd) and the learners' list with their learning
 * (studentManage/getstudentlist, for GroupStudentActivity).
 * Points of a learner in a course, by rank type (ConstantDisplayUtil's boards):
 *   2 complete: 10 for each session learned; 3 excellent: a tenth of each scored homework's score;
 *   4 positive: 2 for each comment written on the course's sessions; 5 approbate: the special-approve
 *   points the teacher gave (kept in the course's "special_points"); 1 integral: the sum of these.
 * A board lists the course's members that have points on it, most first.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isMember;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.CourseRoutes.learned;
import static stubserver.CourseRoutes.members;
import static stubserver.CourseRoutes.sessionsOf;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class PointsRoutes {

    /** The student is not (or no longer) in the course. */
    static final int ERR_NOT_STUDENT = 60010;
    /** More points taken away than the student's special-approve points. */
    static final int ERR_TOO_MANY_POINTS = 60011;

    private PointsRoutes() {
    }

    static void register(StubServer server, Store store) {
        // GET api points/getpointsrank?group_id=&rank_type=&page=&size=: one board of the course.
        server.route("points/getpointsrank", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            return ok(page(board(store, group, r.intParam("rank_type", 1)), r));
        });
        // GET m napi/rank/rank-summary?group_id=: the top three of each category board.
        server.route("napi/rank/rank-summary", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject data = new JsonObject();
            String[] names = {"achievement", "excellence", "engagement", "approbate"};
            for (int i = 0; i < names.length; i++) {
                List<JsonObject> board = board(store, group, i + 2);
                data.add(names[i], StubServer.GSON.toJsonTree(board.subList(0, Math.min(3, board.size()))));
            }
            return ok(data);
        });
        // GET api points/getmypointsrank?rank_type=&group_id=: the caller's place and points on each
        // board ("rank_arr" by rank type; rank 0 while the caller has no points there). The course's teacher
        // asks too when previewing the course as a learner sees it, and has no place.
        server.route("points/getmypointsrank", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !CourseRoutes.canSee(group, r.account)) {
                return fail(ERR_NOT_STUDENT, "You do not take this course.");
            }
            JsonObject ranks = new JsonObject();
            for (int type = 1; type <= 5; type++) {
                List<JsonObject> board = board(store, group, type);
                int rank = 0;
                for (int i = 0; i < board.size() && rank == 0; i++) {
                    if (r.account.umuId.equals(str(board.get(i), "student_id"))) {
                        rank = i + 1;
                    }
                }
                JsonObject mine = new JsonObject();
                mine.addProperty("rank", rank);
                mine.addProperty("total_points", format(points(store, group, r.account.umuId, type)));
                ranks.add(String.valueOf(type), mine);
            }
            JsonObject data = new JsonObject();
            data.addProperty("avatar", r.account.avatar);
            data.addProperty("name", r.account.name);
            data.addProperty("cpt_url", "");
            data.add("rank_arr", ranks);
            return ok(data);
        });
        // GET api studentManage/getstudentlist?group_id=&type=&page=&size=: the course's learners (for its
        // teacher; type 0 all, 1 those who learned every session, 2 the others) with the sessions each
        // has learned, and the counts of all three, as ApiGroupStudentList0 and StudentDataBaseFragment read them.
        server.route("studentManage/getstudentlist", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher sees its learners.");
            }
            List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
            List<JsonObject> learners = new ArrayList<>();
            int complete = 0;
            int total = 0;
            int type = r.intParam("type", 0);
            for (JsonElement id : members(group)) {
                Store.Account student = store.account(id.getAsString());
                if (student == null) {
                    continue;
                }
                int learnedCount = 0;
                for (JsonObject session : sessions) {
                    learnedCount += learned(store, session, student.umuId) ? 1 : 0;
                }
                boolean done = !sessions.isEmpty() && learnedCount == sessions.size();
                complete += done ? 1 : 0;
                total++;
                if (type == 1 && !done || type == 2 && done) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("umu_id", student.umuId);
                item.addProperty("student_id", student.umuId);
                item.addProperty("user_id", student.umuId);
                item.addProperty("user_name", student.name);
                item.addProperty("avatar", student.avatar);
                item.addProperty("total_count", sessions.size());
                item.addProperty("complete_count", learnedCount);
                item.addProperty("complete_rate", sessions.isEmpty() ? 0 : (float) learnedCount / sessions.size());
                learners.add(item);
            }
            JsonObject count = new JsonObject();
            count.addProperty("total_num", total);
            count.addProperty("complete_num", complete);
            count.addProperty("uncomplete_num", total - complete);
            JsonObject data = new JsonObject();
            data.add("data_count", count);
            data.add("table_body", page(learners, r));
            return ok(data);
        });
        // POST api points/addspecialpoints group_id=&student_id=&points=&operation=add|minus: the
        // course's teacher gives or takes special-approve points; the student's totals come back.
        server.route("points/addspecialpoints", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change points.");
            }
            String student = r.param("student_id", "");
            if (!isMember(group, student)) {
                return fail(ERR_NOT_STUDENT, "This student is not in the course.");
            }
            float amount;
            try {
                amount = Float.parseFloat(r.param("points", ""));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (!(amount > 0)) {
                return fail(ERR_PARAM, "Points must be a positive number.");
            }
            float special = special(group, student);
            if ("minus".equals(r.param("operation"))) {
                if (amount > special) {
                    return fail(ERR_TOO_MANY_POINTS, "The student has fewer special points than that.");
                }
                amount = -amount;
            }
            if (!group.has("special_points")) {
                group.add("special_points", new JsonObject());
            }
            group.getAsJsonObject("special_points").addProperty(student, special + amount);
            JsonObject data = new JsonObject();
            data.addProperty("total_points", format(points(store, group, student, 1)));
            data.addProperty("special_approve_points", special + amount);
            return ok(data);
        });
    }

    /** The members with points on the board of rankType, most first, as StudentIntegral items. */
    static List<JsonObject> board(Store store, JsonObject group, int rankType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : members(group)) {
            Store.Account student = store.account(id.getAsString());
            float points = points(store, group, id.getAsString(), rankType);
            if (student == null || points <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("student_id", student.umuId);
            item.addProperty("avatar", student.avatar);
            item.addProperty("name", student.name);
            item.addProperty("total_points", format(points));
            item.addProperty("cpt_url", "");
            item.addProperty("special_approve_points", special(group, student.umuId));
            item.addProperty("points", points);
            list.add(item);
        }
        list.sort((a, b) -> Float.compare(b.get("points").getAsFloat(), a.get("points").getAsFloat()));
        for (JsonObject item : list) {
            item.remove("points");
        }
        return list;
    }

    /** A learner's points in the course on the board of rankType (see the top of this file). */
    static float points(Store store, JsonObject group, String umuId, int rankType) {
        if (rankType < 2 || rankType > 5) {
            float sum = 0;
            for (int type = 2; type <= 5; type++) {
                sum += points(store, group, umuId, type);
            }
            return sum;
        }
        List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
        List<String> sessionIds = new ArrayList<>();
        for (JsonObject session : sessions) {
            sessionIds.add(str(session, "session_id"));
        }
        float points = 0;
        switch (rankType) {
            case 2:
                for (JsonObject session : sessions) {
                    points += learned(store, session, umuId) ? 10 : 0;
                }
                return points;
            case 3:
                for (JsonObject homework : store.homework) {
                    if (umuId.equals(str(homework, "umu_id")) && sessionIds.contains(str(homework, "parent_id"))
                            && homework.has("score") && !str(homework, "score").isEmpty()) {
                        points += Float.parseFloat(str(homework, "score")) / 10;
                    }
                }
                return points;
            case 4:
                for (JsonObject comment : store.comments) {
                    if (umuId.equals(str(comment, "umu_id")) && sessionIds.contains(str(comment, "parent_id"))) {
                        points += 2;
                    }
                }
                return points;
            default:
                return special(group, umuId);
        }
    }

    static float special(JsonObject group, String umuId) {
        JsonObject special = group.has("special_points") ? group.getAsJsonObject("special_points") : new JsonObject();
        return special.has(umuId) ? special.get(umuId).getAsFloat() : 0;
    }

    /** Points as text: whole numbers without a fraction ("20"), others as they are ("12.5"). */
    static String format(float points) {
        return points == Math.rint(points) ? String.valueOf((long) points) : String.valueOf(points);
    }
}
