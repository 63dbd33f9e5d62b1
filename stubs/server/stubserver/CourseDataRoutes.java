/*
 * Stand-in for the backend's course data endpoints, read by CourseDataActivity and its
 * participation, rating and like tabs: stat/group (GroupStat: the course as groupInfo with its
 * participation share "percent", its statistics weikeStat and its sessions sessionArr, each
 * sessionInfo with totalStat) and star/getstarbygroupid (the learners' ratings of the course's
 * sessions, a page of SatisfyComment: each session's seed "stars", SessionShowRoutes.stars).
 * A session's participants are those its row on the course page counts (CourseRoutes.participants), its
 * finishers the members among them (CourseRoutes.finished), its rating the average of its stars, its likes a content
 * session's likers (seed "likes"), sent in questionArr[0].questionInfo where the like tab reads them;
 * the course's statistics are its course item's (CourseRoutes.weikeStat).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.CourseRoutes.members;
import static stubserver.CourseRoutes.sessionsOf;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.array;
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
                java.util.Set<String> people = CourseRoutes.participants(store, session);
                JsonObject totalStat = new JsonObject();
                totalStat.addProperty("participate", String.valueOf(people.size()));
                totalStat.addProperty("finish", String.valueOf(CourseRoutes.finished(group, people)));
                totalStat.addProperty("averageStar", SessionShowRoutes.averageStar(List.of(session)));
                JsonObject info = new JsonObject();
                info.addProperty("sessionId", str(session, "session_id"));
                info.addProperty("sessionTitle", str(session, "session_title"));
                info.addProperty("sessionType", session.get("session_type").getAsInt());
                info.add("totalStat", totalStat);
                JsonObject item = new JsonObject();
                item.add("sessionInfo", info);
                JsonObject likes = new JsonObject();
                likes.addProperty("totalLikeCount", String.valueOf(array(session, "likes").size()));
                JsonObject question = new JsonObject();
                question.add(session.get("session_type").getAsInt() == 11 ? "weikeVideoResult" : "weikeResult", likes);
                JsonObject questionItem = new JsonObject();
                questionItem.add("questionInfo", question);
                JsonArray questionArr = new JsonArray();
                questionArr.add(questionItem);
                item.add("questionArr", questionArr);
                sessionArr.add(item);
            }
            int memberCount = members(group).size();
            JsonObject groupInfo = CourseRoutes.groupItem(store, group, r.account);
            JsonObject weikeStat = groupInfo.getAsJsonObject("weikeStat");
            int participants = Integer.parseInt(str(weikeStat, "participate"));
            groupInfo.addProperty("percent", String.valueOf(memberCount == 0 ? 0 : participants * 100 / memberCount));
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
