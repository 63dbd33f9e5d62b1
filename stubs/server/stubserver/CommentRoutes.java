/*
 * Stand-in for the backend's comment endpoints on sessions: saving a comment or a reply
 * (v1/comment/save) and listing them (v2/comment/list, read by ApiCommentList into LevelComment,
 * with the author in CommentUser's field names). Only people who can see the session's course may
 * read or write; an anonymous comment hides its author's name from everyone but the teacher.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class CommentRoutes {

    private CommentRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // POST tapp v1/comment/save comment=&parent_id=<session>&show_parent_id=<comment or 0>&is_anonymous=.
        server.route("v1/comment/save", r -> {
            JsonObject group = groupOfSession(store, r.param("parent_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            String text = r.param("comment", "").trim();
            if (text.isEmpty()) {
                return fail(ERR_PARAM, "The comment is empty.");
            }
            String replyTo = r.param("show_parent_id", "0");
            if (!"0".equals(replyTo) && find(store, replyTo) == null) {
                return fail(ERR_NOT_FOUND, "This comment was deleted.");
            }
            JsonObject comment = comment(store, store.sessions.get(r.param("parent_id")), replyTo, r.param("question_id", ""),
                    r.param("subject_id", ""), r.param("subject_type", ""), r.account.umuId, r.param("is_anonymous", "0"), text);
            store.comments.add(comment);
            return ok(str(comment, "id")); // ApiCommentSave reads the answer as the new comment's id
        });
        // GET tapp v2/comment/list?parent_id=<session>&show_parent_id=<comment or 0>&sort_type=&page=&size=[&status=]:
        // top-level comments (show_parent_id 0) or the replies to one, newest first unless sort_type=1;
        // with subject_id those on that subject (a photo of a photo wall), else those on the session; those in the
        // review state status (SessionShowRoutes.status), the approved ones when none is given; with question_id
        // those answering that question.
        server.route("v2/comment/list", r -> {
            JsonObject group = groupOfSession(store, r.param("parent_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            String under = r.param("show_parent_id", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : store.comments) {
                if (r.param("parent_id").equals(str(comment, "parent_id")) && under.equals(str(comment, "show_parent_id"))
                        && r.param("subject_id", "").equals(str(comment, "subject_id"))
                        && r.param("status", "1").equals(SessionShowRoutes.status(comment))
                        && (r.param("question_id", "").isEmpty() || r.param("question_id").equals(str(comment, "question_id")))) {
                    list.add(view(store, comment, group, r.account));
                }
            }
            if (!"1".equals(r.param("sort_type"))) {
                java.util.Collections.reverse(list);
            }
            return ok(page(list, r));
        });
    }

    /** A new comment on a session (a reply to replyTo, or "0"), as v1/comment/save and a learner's written answers keep it. */
    static JsonObject comment(Store store, JsonObject session, String replyTo, String questionId, String subjectId, String subjectType,
                              String umuId, String anonymous, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.newId());
        comment.addProperty("parent_id", str(session, "session_id"));
        comment.addProperty("show_parent_id", replyTo);
        comment.addProperty("comment_parent_id", replyTo);
        comment.addProperty("question_id", questionId);
        comment.addProperty("subject_id", subjectId);
        comment.addProperty("subject_type", subjectType);
        comment.addProperty("umu_id", umuId);
        comment.addProperty("is_anonymous", anonymous);
        comment.addProperty("comment", text);
        comment.addProperty("comment_type", 1);
        comment.addProperty("create_ts", CourseRoutes.now());
        // without the session's autoCheck a comment waits for the teacher's review (SessionShowRoutes.status)
        comment.addProperty("status", "1".equals(str(session, "autoCheck")) ? "1" : "0");
        return comment;
    }

    private static JsonObject groupOfSession(Store store, String sessionId) {
        JsonObject session = store.sessions.get(sessionId);
        return session == null ? null : store.groups.get(str(session, "group_id"));
    }

    static JsonObject find(Store store, String id) {
        for (JsonObject comment : store.comments) {
            if (id.equals(str(comment, "id"))) {
                return comment;
            }
        }
        return null;
    }

    private static JsonObject view(Store store, JsonObject comment, JsonObject group, Store.Account caller) {
        JsonObject item = comment.deepCopy();
        item.remove("umu_id");
        Store.Account author = store.account(str(comment, "umu_id"));
        boolean hidden = "1".equals(str(comment, "is_anonymous")) && !isTeacher(group, caller)
                && !caller.umuId.equals(str(comment, "umu_id"));
        JsonObject user = new JsonObject();
        user.addProperty("student_id", hidden || author == null ? "" : author.publicId());
        user.addProperty("user_name", hidden || author == null ? "" : author.name);
        user.addProperty("avatar", hidden || author == null ? "" : author.avatar);
        user.addProperty("home_url", "");
        user.addProperty("role", author != null && author.umuId.equals(str(group, "teacher_id")) ? "teacher" : "student");
        user.addProperty("is_anonymous", str(comment, "is_anonymous"));
        item.add("user_info", user);
        item.addProperty("nick_name", user.get("user_name").getAsString());
        item.addProperty("reply_count", replies(store, comment));
        item.addProperty("status", SessionShowRoutes.status(comment));
        return item;
    }

    /** How many shown comments (SessionShowRoutes.status "1") reply to the comment, as its replies' list gives them. */
    static int replies(Store store, JsonObject comment) {
        int replies = 0;
        for (JsonObject other : store.comments) {
            if (str(comment, "id").equals(str(other, "show_parent_id")) && "1".equals(SessionShowRoutes.status(other))) {
                replies++;
            }
        }
        return replies;
    }
}
