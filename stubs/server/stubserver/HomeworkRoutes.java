/*
 * Stand-in for the backend's homework endpoints: a student saves or submits homework to a session
 * (v1/homework/save, read by ApiHomeworkSave; with no homework_id, into their draft there if any), the
 * session's homework is listed (v1/homework/list, read by ApiHomeworkList into HomeworkItemBean), the
 * caller's own is fetched (v1/homework/my) and homework is deleted by its author or the course's teacher.
 * Submitting (submit_status 1) counts the session as learned by its author. A session's submission window is open to its learners
 * (v1/session/submission-time). An AI-scored or gesture homework keeps its scores, AI log and
 * subtitles (v1/homework/ai-score, ai-log, ai-gesture-practice-score, v1/subtitles/save). A homework
 * session's page reads its counts, keywords and example resources (v1/element/stat, v1/keywords/get,
 * v2/resource/list). The teacher's homework editor (HomeworkEditModel) saves a session's keywords
 * (v1/keywords/save) and reads the AI feedback templates (v1/homework/ai-eval-template: the seed's system
 * template with its aspects' weights; none are saved here), the app's homework settings
 * (napi/homework/global-config: no image limits, no AI presentation commentary) and the practice a homework is related to (v1/element/get-relation-practice:
 * none is).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class HomeworkRoutes {

    private HomeworkRoutes() {
    }

    static void register(StubServer server, Store store) {
        // GET /m/homework/<id>: the homework's watch page (its share_url), the title and the text handed in;
        // homework/aisummary?homework_id= under HOST_M (AIOverallReportBridgeLayout): its AI report, each aspect's score.
        com.sun.net.httpserver.HttpHandler pages = exchange -> {
            String path = exchange.getRequestURI().getPath();
            String id = path.substring(path.lastIndexOf('/') + 1);
            String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
            boolean summary = id.equals("aisummary");
            JsonObject homework = find(store, summary ? query.replaceAll("^(.*&)?homework_id=([^&]*).*$", "$2") : id);
            String page;
            if (summary && homework != null && !homework.has("ai_score")) {
                homework = null; // no AI report yet
            }
            if (homework == null) {
                page = "<html><body>Not found</body></html>";
            } else if (summary) {
                StringBuilder scores = new StringBuilder("<html><body><h1>" + str(homework, "homework_title") + "</h1>");
                for (java.util.Map.Entry<String, JsonElement> e : homework.getAsJsonObject("ai_score").entrySet()) {
                    scores.append("<p>").append(e.getKey()).append(": ").append(e.getValue().getAsString()).append("</p>");
                }
                page = scores.append("<p>average: ").append(average(homework.get("ai_score"))).append("</p></body></html>").toString();
            } else {
                page = "<html><body><h1>" + str(homework, "homework_title") + "</h1><p>"
                        + (homework.has("homework_data") ? str(homework.getAsJsonObject("homework_data"), "text") : "") + "</p></body></html>";
            }
            byte[] body = page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(homework == null ? 404 : 200, body.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        server.rawRoute("/m/homework/", pages);
        server.rawRoute("/homework/aisummary", pages);
        // homework/ai-report? under HOST_M (AIReportView.loadAiReport): the report of the scores in its query (the editor's
        // preview's sample scores), each aspect's score and the full score.
        server.rawRoute("/homework/ai-report", exchange -> {
            java.util.Map<String, String> query = new java.util.HashMap<>();
            StubServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
            StringBuilder page = new StringBuilder("<html><body><h1>AI report</h1>");
            for (String aspect : new String[]{"volume", "speed", "smooth", "sight", "smile", "gesture",
                    "ai_expressiveness_evaluation_full_score"}) {
                if (query.containsKey(aspect)) {
                    page.append("<p>").append(aspect).append(": ").append(query.get(aspect)).append("</p>");
                }
            }
            byte[] body = page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.route("v1/keywords/save", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            session.add("keywords", JsonParser.parseString(r.param("keywords", "[]")));
            return ok(null);
        });
        server.route("v1/homework/ai-eval-template", r -> {
            JsonObject answer = new JsonObject();
            answer.add("list", store.aiEvalTemplates.deepCopy());
            return ok(answer);
        });
        server.route("napi/homework/global-config", r -> {
            JsonObject config = new JsonObject();
            config.add("imageLimit", new JsonObject());
            config.addProperty("ai_presentation_commentary_enable", 0);
            JsonObject answer = new JsonObject();
            answer.add("config", config);
            return ok(answer);
        });
        server.route("v1/element/get-relation-practice", r -> {
            JsonObject session = store.sessions.get(r.param("element_id", ""));
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject none = new JsonObject();
            none.addProperty("status", 0);
            return ok(none);
        });
        server.route("v1/homework/save", r -> {
            JsonObject missing = CourseRoutes.need(r, "parent_id");
            if (missing != null) {
                return missing;
            }
            JsonObject session = store.sessions.get(r.param("parent_id"));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject homework = find(store, r.param("homework_id", ""));
            if (homework == null && r.param("homework_id", "").isEmpty()) {
                // a save with no homework_id (each opening of the recording page) reuses the caller's draft on the session
                for (JsonObject draft : store.homework) {
                    if (r.param("parent_id").equals(str(draft, "parent_id")) && r.account.umuId.equals(str(draft, "umu_id"))
                            && "0".equals(str(draft, "submit_status"))) {
                        homework = draft;
                        break;
                    }
                }
            }
            if (homework == null || !r.account.umuId.equals(str(homework, "umu_id"))) {
                homework = new JsonObject();
                homework.addProperty("homework_id", store.newId());
                homework.addProperty("parent_id", r.param("parent_id"));
                homework.addProperty("umu_id", r.account.umuId);
                store.homework.add(homework);
            }
            int status = r.intParam("submit_status", 1);
            JsonElement submitted = parsed(r.param("homework_data", ""));
            // the title the learner gave it (homework_data's), else the session's
            String title = submitted.isJsonObject() ? str(submitted.getAsJsonObject(), "title") : "";
            homework.addProperty("homework_title", title.isEmpty() ? str(session, "session_title") : title);
            // the submission's media type (11 video, 7 audio, 14 document...), as the list's rows read it
            String type = submitted.isJsonObject() ? str(submitted.getAsJsonObject(), "type") : "";
            homework.addProperty("homework_type", type.isEmpty() ? str(session, "homework_type") : type);
            homework.add("homework_data", submitted);
            homework.addProperty("submit_status", String.valueOf(status));
            homework.addProperty("submit_ts", CourseRoutes.now());
            if (status == 1) {
                CourseRoutes.markLearned(store, session, r.account.umuId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("homework_id", str(homework, "homework_id"));
            data.addProperty("submit_code", "0");
            return ok(data);
        });
        // GET uapi v1/homework/list?parent_id=&get_others=&page=&size=: the teacher sees every
        // submission; a student sees their own, and with get_others=1 also the others' unshielded ones.
        server.route("v1/homework/list", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            boolean teacher = isTeacher(group, r.account);
            boolean others = "1".equals(r.param("get_others"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject homework : store.homework) {
                boolean own = r.account.umuId.equals(str(homework, "umu_id"));
                boolean submitted = "1".equals(str(homework, "submit_status"));
                if (str(session, "session_id").equals(str(homework, "parent_id"))
                        && (own || (submitted && (teacher || (others && !"1".equals(str(homework, "is_shield"))))))) {
                    list.add(item(server, store, homework, r.account));
                }
            }
            return ok(page(list, r));
        });
        // v1/homework/my?parent_id= (or parentId=, ApiMineHomework): the caller's latest homework
        // on that session, {} for none.
        StubServer.Route mine = r -> {
            String parent = r.param("parent_id", r.param("parentId", ""));
            for (int i = store.homework.size() - 1; i >= 0; i--) {
                JsonObject homework = store.homework.get(i);
                if (parent.equals(str(homework, "parent_id")) && r.account.umuId.equals(str(homework, "umu_id"))) {
                    return ok(item(server, store, homework, r.account));
                }
            }
            return ok(new JsonObject());
        };
        server.route("v1/homework/my", mine);
        // GET v1/session/submission-time?session_id=: the learner's submission window of a homework
        // session (SubmissionTimeBean); no application is needed here, so submitting is open (status 0).
        server.route("v1/session/submission-time", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("participate_status", 0);
            data.addProperty("accept_submission_time", 0);
            data.addProperty("refuse_submission_time", 0);
            return ok(data);
        });
        // GET v1/element/stat?element_id=: a session's counts on its own page (SessionWeikeStat): its participants and
        // finishers as its row and the course's data page count them, and its likers (seed "likes").
        server.route("v1/element/stat", r -> {
            JsonObject session = store.sessions.get(r.param("element_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            java.util.Set<String> people = CourseRoutes.participants(store, session);
            JsonObject stat = new JsonObject();
            stat.addProperty("finish", String.valueOf(CourseRoutes.finished(group, people)));
            stat.addProperty("participate", String.valueOf(people.size()));
            stat.addProperty("totalLikeCount", String.valueOf(Store.array(session, "likes").size()));
            return ok(stat);
        });
        // GET v1/element/isteacher?elementId= (ApiConstant.ROLE_GET, ApiRoleGet): whether the caller teaches
        // the element's course, as 1 or 0.
        server.route("v1/element/isteacher", r -> {
            JsonObject session = store.sessions.get(r.param("elementId", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            return ok(new com.google.gson.JsonPrimitive(isTeacher(group, r.account) ? 1 : 0));
        });
        // GET v1/keywords/get?parent_id=&parent_type=4: the session's keywords (type 1) and block words
        // (type 2), as KeywordTag reads them; a session without them has none.
        server.route("v1/keywords/get", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            return ok(session != null && session.has("keywords") ? session.get("keywords") : new com.google.gson.JsonArray());
        });
        // GET v2/resource/list?parent_id=&parent_type=&resource_type=8,10,17: the session's example
        // pictures (8), video (10) and AI resource (17) of the asked types, under "list".
        server.route("v2/resource/list", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            List<String> types = java.util.Arrays.asList(r.param("resource_type", "").split(","));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            if (session != null && session.has("resources")) {
                for (JsonElement resource : session.getAsJsonArray("resources")) {
                    if (types.contains(str(resource.getAsJsonObject(), "resource_type"))) {
                        list.add(resource);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        // GET napi/v1/resource/list?parent_id=&parent_type=&resource_type=&resource_ids=: the resources of a
        // session (parent_type 4) or a homework (5) with those ids, under "list"; none without a parent.
        server.route("napi/v1/resource/list", r -> {
            String parent = r.param("parent_id", "");
            JsonObject owner = "5".equals(r.param("parent_type", "")) ? find(store, parent) : store.sessions.get(parent);
            String ids = r.param("resource_ids", "");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            if (owner != null && owner.has("resources")) {
                for (JsonElement resource : owner.getAsJsonArray("resources")) {
                    if (ids.contains("\"" + str(resource.getAsJsonObject(), "resource_id") + "\"")) {
                        list.add(resource);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        StubServer.Route delete = r -> {
            JsonObject homework = find(store, r.param("homework_id", ""));
            JsonObject session = homework == null ? null : store.sessions.get(str(homework, "parent_id"));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            boolean allowed = homework != null && (r.account.umuId.equals(str(homework, "umu_id"))
                    || (group != null && isTeacher(group, r.account)));
            if (!allowed) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            store.homework.remove(homework);
            return ok(new JsonObject());
        };
        server.route("v1/homework/delete", delete);
        server.route("session/deletehomework", delete);
        // POST v1/homework/ai-score (ApiAiScore): the AI scores of the caller's homework (score as JSON,
        // ai_label, audio_to_text, retry_count); answers the share of the session's other AI-scored
        // homework whose average is lower (percent). Each scoring is a use of the homework AI, spent from
        // the points of the course's creator.
        server.route("v1/homework/ai-score", r -> {
            JsonObject homework = own(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            JsonObject session = store.session(str(homework, "parent_id"));
            JsonObject group = session == null ? null : store.group(str(session, "group_id"));
            Store.Account creator = group == null ? null : store.account(str(group, "teacher_id"));
            if (creator != null) {
                store.spendPoint(creator, 1);
            }
            homework.add("ai_score", parsed(r.param("score", "{}")));
            homework.add("ai_label", parsed(r.param("ai_label", "[]")));
            homework.addProperty("audio_to_text", r.param("audio_to_text", ""));
            homework.addProperty("ai_retry_count", r.param("retry_count", ""));
            double own = average(homework.get("ai_score"));
            int others = 0;
            int lower = 0;
            for (JsonObject h : store.homework) {
                if (h != homework && h.has("ai_score") && str(h, "parent_id").equals(str(homework, "parent_id"))) {
                    others++;
                    lower += average(h.get("ai_score")) < own ? 1 : 0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("percent", others == 0 ? 100 : lower * 100 / others);
            return ok(data);
        });
        // GET v1/homework/ai-score-percent?element_id=&score= (HomeworkScoreApi): the share of the
        // session's AI-scored homework whose average is lower than score, before the recording is sent.
        server.route("v1/homework/ai-score-percent", r -> {
            double score = Double.parseDouble(r.param("score", "0"));
            int scored = 0;
            int lower = 0;
            for (JsonObject h : store.homework) {
                if (h.has("ai_score") && str(h, "parent_id").equals(r.param("element_id", ""))) {
                    scored++;
                    lower += average(h.get("ai_score")) < score ? 1 : 0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("percent", scored == 0 ? 100 : lower * 100 / scored);
            return ok(data);
        });
        // POST v1/homework/ai-log (ApiAiPointUpload): the uploaded AI point log kept with the homework.
        server.route("v1/homework/ai-log", r -> {
            JsonObject homework = own(store, r, r.param("homeworkId", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            homework.addProperty("ai_log", r.param("log", ""));
            return ok(new JsonObject());
        });
        // POST v1/subtitles/save (ApiSubtitlesSave): the recognised speech of a homework's video.
        server.route("v1/subtitles/save", r -> {
            JsonObject homework = own(store, r, r.param("parent_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            homework.addProperty("subtitles", r.param("subtitles", ""));
            return ok(new JsonObject());
        });
        // POST v1/homework/ai-gesture-practice-score (GestureScoreRequest): a gesture practice's score
        // and its scores per gesture (detail, JSON).
        server.route("v1/homework/ai-gesture-practice-score", r -> {
            JsonObject homework = own(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            homework.addProperty("gesture_score", r.param("score", ""));
            homework.add("gesture_detail", parsed(r.param("detail", "[]")));
            return ok(new JsonObject());
        });
        // GET v1/gesture-practice/list (gesture.GestureApi): the practice gestures a teacher can add to a homework.
        server.route("v1/gesture-practice/list", r -> ok(gestures(server.url())));
        moulds(server);
        // GET v1/gesture-practice/element-detail?element_id= (GestureElementApi): the gestures that a homework's setup names
        // (its gesture practice list, their ids), as the list gives them.
        server.route("v1/gesture-practice/element-detail", r -> {
            JsonObject session = store.sessions.get(r.param("element_id", ""));
            JsonObject setup = session != null && session.has("setup") ? session.getAsJsonObject("setup") : new JsonObject();
            String ids = setup.has("aiGesturePracticeList") ? str(setup, "aiGesturePracticeList") : str(setup, "ai_gesture_practice_list");
            com.google.gson.JsonArray named = new com.google.gson.JsonArray();
            for (JsonElement id : ids.isEmpty() ? new com.google.gson.JsonArray() : JsonParser.parseString(ids).getAsJsonArray()) {
                for (JsonElement gesture : gestures(server.url())) {
                    if (str(gesture.getAsJsonObject(), "id").equals(id.getAsString())) {
                        named.add(gesture);
                    }
                }
            }
            return ok(named);
        });
        // The comment page of a submission (HomeworkPlayableCommentActivity) and its presentation recording. A homework
        // is seen by its author and its course's teacher (seen()).
        // GET v1/homework/?homeworkId= (ApiConstant.HOMEWORK_INFO, ApiHomeworkGet): the homework.
        server.route("v1/homework", r -> {
            JsonObject homework = seen(store, r, r.param("homeworkId", ""));
            return homework == null ? fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.")
                    : ok(item(server, store, homework, r.account));
        });
        // v1/setup/get?parent_id=&parent_type=4 (ApiElementSetupGet): a session's setup, for those in its course.
        server.route("v1/setup/get", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist.");
            }
            return ok(session.has("setup") ? session.getAsJsonObject("setup") : new JsonObject());
        });
        // GET v1/homework/next-unrated-homework?homeworkId= (ApiHomeworkNextUnCommentIdGet): the teacher's next
        // submitted homework of the session that the caller has not commented on yet ("" when none is left).
        server.route("v1/homework/next-unrated-homework", r -> {
            JsonObject current = seen(store, r, r.param("homeworkId", ""));
            String next = "";
            for (JsonObject h : store.homework) {
                if (current != null && h != current && str(h, "parent_id").equals(str(current, "parent_id"))
                        && "1".equals(str(h, "submit_status")) && seen(store, r, str(h, "homework_id")) != null
                        && comments(h, r.account.umuId).size() == 0) {
                    next = str(h, "homework_id");
                    break;
                }
            }
            return ok(new com.google.gson.JsonPrimitive(next));
        });
        // GET homework/getpersonalcommentlist?homework_session_id= (HomeworkCommentApi): the caller's timeline comments
        // on the homework (EditTimelineData's list).
        server.route("homework/getpersonalcommentlist", r -> {
            JsonObject homework = seen(store, r, r.param("homework_session_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            JsonObject data = new JsonObject();
            data.add("list", comments(homework, r.account.umuId));
            return ok(data);
        });
        // POST homework/savetimelinecomment (UserSetupApi: homework_session_id, comment_data = the changed
        // TimeLineCommentInfo): each change adds or replaces (operation 1) or removes (operation 2) the caller's
        // comment of that type at that second; a homework with comments counts as commented (has_comment).
        server.route("homework/savetimelinecomment", r -> {
            JsonObject homework = seen(store, r, r.param("homework_session_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            com.google.gson.JsonArray callers = comments(homework, r.account.umuId);
            JsonElement changes = parsed(r.param("comment_data", "[]"));
            if (changes.isJsonArray()) {
                for (JsonElement e : changes.getAsJsonArray()) {
                    JsonObject change = e.getAsJsonObject();
                    for (int i = callers.size() - 1; i >= 0; i--) {
                        JsonObject c = callers.get(i).getAsJsonObject();
                        if (str(c, "type").equals(str(change, "type")) && str(c, "timestamp").equals(str(change, "timestamp"))) {
                            callers.remove(i);
                        }
                    }
                    if (!"2".equals(str(change, "operation"))) {
                        JsonObject kept = change.deepCopy();
                        kept.remove("operation");
                        callers.add(kept);
                    }
                }
            }
            if (!homework.has("timeline")) {
                homework.add("timeline", new JsonObject());
            }
            homework.getAsJsonObject("timeline").add(r.account.umuId, callers);
            boolean any = false;
            for (java.util.Map.Entry<String, JsonElement> e : homework.getAsJsonObject("timeline").entrySet()) {
                any |= e.getValue().getAsJsonArray().size() > 0;
            }
            homework.addProperty("has_comment", any ? "1" : "0");
            return ok(new JsonObject());
        });
        // POST v1/homework/save-extra (SaveExtraApi: homework_id, presentation_recording): the author keeps the
        // presentation's recording (its page timing) with the homework.
        server.route("v1/homework/save-extra", r -> {
            JsonObject homework = own(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            homework.addProperty("presentation_recording", r.param("presentation_recording", ""));
            return ok(new JsonObject());
        });
        // The recording endpoints of homework.recording.HomeworkApi (the tree names none; their paths are its choice).
        // GET v1/homework/get-presentation-recording?homework_id=: the recording kept by save-extra.
        server.route("v1/homework/get-presentation-recording", r -> {
            JsonObject homework = seen(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            JsonObject data = new JsonObject();
            data.add("presentation_recording", parsed(str(homework, "presentation_recording")));
            return ok(data);
        });
        // POST v1/homework/submit-recording (homework_id, presentation_id, question_index, is_cover, question_id,
        // duration): the author adds a recording of the presentation; with is_cover 1 it replaces the one at
        // question_index. Answers its resource id.
        server.route("v1/homework/submit-recording", r -> {
            JsonObject homework = own(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            if (!homework.has("recordings")) {
                homework.add("recordings", new com.google.gson.JsonArray());
            }
            com.google.gson.JsonArray recordings = homework.getAsJsonArray("recordings");
            JsonObject recording = new JsonObject();
            recording.addProperty("encrypt_resource_id", store.newId());
            recording.addProperty("presentation_id", r.param("presentation_id", ""));
            recording.addProperty("question_id", r.param("question_id", ""));
            recording.addProperty("question_index", r.param("question_index", "0"));
            recording.addProperty("duration", r.param("duration", "0"));
            int index = Integer.parseInt(r.param("question_index", "0"));
            if ("1".equals(r.param("is_cover", "0")) && index >= 0 && index < recordings.size()) {
                recordings.set(index, recording);
            } else {
                recordings.add(recording);
            }
            JsonObject data = new JsonObject();
            data.addProperty("resource_id", str(recording, "encrypt_resource_id"));
            return ok(data);
        });
        // GET v1/homework/get-recording-list?homework_id=&page=&size=: a page of the homework's recordings
        // (ResourceListResult), each with the caller's score of it (my_score), if any.
        server.route("v1/homework/get-recording-list", r -> {
            JsonObject homework = seen(store, r, r.param("homework_id", ""));
            if (homework == null) {
                return fail(ERR_NOT_FOUND, "This homework does not exist or is not yours.");
            }
            List<JsonObject> all = new ArrayList<>();
            if (homework.has("recordings")) {
                for (JsonElement e : homework.getAsJsonArray("recordings")) {
                    all.add(e.getAsJsonObject());
                }
            }
            int size = Math.max(1, Integer.parseInt(r.param("size", "20")));
            int from = Math.max(0, Integer.parseInt(r.param("page", "1")) - 1) * size;
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                list.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
    }

    private static JsonObject find(Store store, String homeworkId) {
        for (JsonObject homework : store.homework) {
            if (homeworkId.equals(str(homework, "homework_id"))) {
                return homework;
            }
        }
        return null;
    }

    /** The homework homeworkId if the caller is its author or its course's teacher, or null. */
    private static JsonObject seen(Store store, StubServer.Request r, String homeworkId) {
        JsonObject homework = find(store, homeworkId);
        JsonObject session = homework == null ? null : store.sessions.get(str(homework, "parent_id"));
        JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
        return homework != null && (r.account.umuId.equals(str(homework, "umu_id"))
                || (group != null && isTeacher(group, r.account))) ? homework : null;
    }

    /** The timeline comments of umuId on the homework (kept under its "timeline"), a copy. */
    private static com.google.gson.JsonArray comments(JsonObject homework, String umuId) {
        JsonObject timeline = homework.getAsJsonObject("timeline");
        return timeline != null && timeline.has(umuId) ? timeline.getAsJsonArray(umuId).deepCopy() : new com.google.gson.JsonArray();
    }

    /** The caller's own homework homeworkId, or null. */
    static JsonObject own(Store store, StubServer.Request r, String homeworkId) {
        JsonObject homework = find(store, homeworkId);
        return homework != null && r.account.umuId.equals(str(homework, "umu_id")) ? homework : null;
    }

    /** The average of the numbers of an AI score ({"volume":"90",...}); 0 without any. */
    private static double average(JsonElement score) {
        double sum = 0;
        int count = 0;
        if (score != null && score.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : score.getAsJsonObject().entrySet()) {
                try {
                    sum += Double.parseDouble(e.getValue().getAsString());
                    count++;
                } catch (RuntimeException notANumber) {
                    // not an aspect's score
                }
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static JsonElement parsed(String value) {
        try {
            return JsonParser.parseString(value);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(value);
        }
    }

    /** A homework in HomeworkItemBean's field names. */
    private static JsonObject item(StubServer server, Store store, JsonObject homework, Store.Account caller) {
        JsonObject item = homework.deepCopy();
        item.remove("timeline"); // each commenter's timeline comments, fetched on their own
        item.remove("recordings");
        Store.Account author = store.account(str(homework, "umu_id"));
        JsonObject user = new JsonObject();
        user.addProperty("umu_id", str(homework, "umu_id"));
        user.addProperty("name", author == null ? "" : author.name);
        user.addProperty("avatar", author == null ? "" : author.avatar);
        item.add("user_info", user);
        item.addProperty("is_self", caller.umuId.equals(str(homework, "umu_id")) ? "1" : "0");
        item.addProperty("has_score", item.has("score") ? "1" : "0");
        item.addProperty("has_ai_report", item.has("ai_score") ? "1" : "0");
        // its expressiveness scoring is done (2) once kept scores measured an aspect; none was measured: no status ("-")
        if (average(item.get("ai_score")) > 0) {
            item.addProperty("expressiveness_task_status", 2);
        }
        item.addProperty("share_url", server.url() + "/m/homework/" + str(homework, "homework_id"));
        return item;
    }

    /**
     * The practice gestures a teacher can add to a homework, each with its practice data: the address of its mould
     * (GestureMould: key frames of [x, y] points, the distance allowed and the seconds each may take), served as a file.
     */
    private static com.google.gson.JsonArray gestures(String base) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        String[] names = {"Wave", "Bow", "Thumbs up"};
        for (int i = 0; i < names.length; i++) {
            JsonObject gesture = new JsonObject();
            gesture.addProperty("id", i + 1);
            gesture.addProperty("name", names[i]);
            gesture.addProperty("gesture_preview_video", "https://media.example.com/gesture/" + (i + 1) + ".mp4");
            gesture.addProperty("gesture_practice_video", "https://media.example.com/gesture/" + (i + 1) + ".mp4");
            gesture.addProperty("gesture_practice_data", base + "/gesture/mould" + (i + 1) + ".json");
            list.add(gesture);
        }
        return list;
    }

    /** The moulds of the practice gestures: a hand up and then out (or down, or a thumb up), a second and a half each. */
    static void moulds(StubServer server) {
        String[] second = {"[[0.3,0.3],[0.7,0.3]]", "[[0.5,0.6],[0.5,0.8]]", "[[0.5,0.4],[0.5,0.3]]"};
        for (int i = 0; i < second.length; i++) {
            server.file("gesture/mould" + (i + 1) + ".json", ("{\"frames\": [{\"points\": [[0.5,0.5],[0.5,0.4]], \"threshold\": 0.2, \"during\": 1.5},"
                    + " {\"points\": " + second[i] + ", \"threshold\": 0.2, \"during\": 1.5}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
