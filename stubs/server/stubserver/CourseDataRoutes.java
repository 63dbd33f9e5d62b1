/*
 * Stand-in for the backend's course data endpoints (part P09), read by CourseDataActivity and its
 * participation, rating and like tabs: stat/group (GroupStat: the course as groupInfo with its
 * participation share "percent", its statistics weikeStat and its sessions sessionArr, each
 * sessionInfo with totalStat) and star/getstarbygroupid (the learners' ratings of the course's
 * sessions, a page of SatisfyComment: each session's seed "stars", SessionShowRoutes.stars).
 * A learner takes part in a session once they have learned it (seed "learned_by"), which also
 * finishes it; a course's participants are its members that learned any of its sessions. The
 * statistics count no ratings or likes, so their stars and likes are 0.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.CourseRoutes.learned;
import static stubserver.CourseRoutes.members;
import static stubserver.CourseRoutes.sessionsOf;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class CourseDataRoutes {

    private CourseDataRoutes() {
    }

    static void register(StubServer server, Store store) {
        // GET ajax stat/group?group_id=: the course's statistics, for its teacher. Its "stat" segment
        // is dropped as the stat host's (StubServer.routedPath), so the path is routed as "group".
        server.route("group", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher sees its data.");
            }
            List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
            JsonArray sessionArr = new JsonArray();
            for (JsonObject session : sessions) {
                int learners = 0;
                for (JsonElement id : members(group)) {
                    if (learned(session, id.getAsString())) {
                        learners++;
                    }
                }
                JsonObject totalStat = new JsonObject();
                totalStat.addProperty("participate", String.valueOf(learners));
                totalStat.addProperty("finish", String.valueOf(learners));
                totalStat.addProperty("averageStar", "0");
                totalStat.addProperty("totalLikeCount", "0");
                JsonObject info = new JsonObject();
                info.addProperty("sessionId", str(session, "session_id"));
                info.addProperty("sessionTitle", str(session, "session_title"));
                info.addProperty("sessionType", session.get("session_type").getAsInt());
                info.add("totalStat", totalStat);
                JsonObject item = new JsonObject();
                item.add("sessionInfo", info);
                sessionArr.add(item);
            }
            int participants = 0;
            for (JsonElement id : members(group)) {
                boolean any = false;
                for (JsonObject session : sessions) {
                    any |= learned(session, id.getAsString());
                }
                participants += any ? 1 : 0;
            }
            int memberCount = members(group).size();
            JsonObject groupInfo = CourseRoutes.groupItem(store, group, r.account);
            groupInfo.addProperty("percent", String.valueOf(memberCount == 0 ? 0 : participants * 100 / memberCount));
            JsonObject weikeStat = new JsonObject();
            weikeStat.addProperty("participate", String.valueOf(participants));
            weikeStat.addProperty("averageStar", "0");
            weikeStat.addProperty("like", "0");
            JsonObject data = new JsonObject();
            data.add("groupInfo", groupInfo);
            data.add("weikeStat", weikeStat);
            data.add("sessionArr", sessionArr);
            return ok(data);
        });
        // GET api star/getstarbygroupid?group_id=&page=&size=: the ratings of the course's sessions.
        server.route("star/getstarbygroupid", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher sees its data.");
            }
            List<JsonObject> stars = new ArrayList<>();
            List<JsonObject> sessions = sessionsOf(store, str(group, "group_id"));
            for (int i = 0; i < sessions.size(); i++) {
                stars.addAll(SessionShowRoutes.stars(store, sessions.get(i), i + 1));
            }
            return ok(page(stars, r));
        });
    }
}
