/*
 * Stand-in for the backend's endpoints behind a session's page: the web page a
 * learner opens a session on (/m/session/<id>, the session's shareUrl; a questionnaire's or exam's page takes the
 * learner's answers), who learned a session
 * (getWeikeListenerInfo), who downloaded a document session (v1/resource/download-record-list, kept by the app's download
 * logs, v1/resource/add-log), the version of a question's or photo's comments (ajax/hasUnloaded), the learners'
 * ratings of a session (star/getstarbysessionid, a page of SatisfyComment from the session's seed
 * "stars"; v1/element/stat sums them up), the counts of its comments by review state (v1/comment/banner-info, ApiBannerInfo), the words its
 * comments use most (v1/comment/fenci-list, the comment tags) and
 * the teacher's review of comments (v1/comment/shield: status 1 approves, 2 blocks). A comment's
 * "status" is 0 while it awaits review, 1 once approved (the default) and 2 when blocked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class SessionShowRoutes {

    private SessionShowRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET v1/resource/download-record-list?session_id=&page=&size= (DownloadRecordApi): who downloaded a document
        // session, since its course began: its "downloads" (umu_id, last_download_time, download_cnt: the seed's and those
        // v1/resource/add-log keeps), a page
        // of them; only the course's teacher may see them (is_allow_download_history).
        server.route("v1/resource/download-record-list", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            boolean teacher = isTeacher(group, r.account);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : teacher && session.has("downloads") ? session.getAsJsonArray("downloads") : new JsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                Store.Account learner = store.account(str(item, "umu_id"));
                JsonObject user = new JsonObject();
                user.addProperty("umu_id", str(item, "umu_id"));
                user.addProperty("user_name", learner == null ? "" : learner.name);
                user.addProperty("avatar", learner == null ? "" : learner.avatar);
                item.add("user_info", user);
                list.add(item);
            }
            JsonObject data = page(list, r);
            data.addProperty("record_start_time", str(group, "creat_time"));
            data.addProperty("is_allow_download_history", teacher ? 1 : 0);
            return ok(data);
        });
        // GET v1/resource/add-log?action_type=&resource_id=&… (ResourceLog.sendLog): a download (action_type download) by
        // one who can see the course adds the caller to the downloads of the session that holds the resource
        // (SessionEditRoutes.resourceIdOf), or counts one more and moves the last download time; an upload's log is kept nowhere.
        server.route("v1/resource/add-log", r -> {
            if ("download".equals(r.param("action_type", ""))) {
                synchronized (store) {
                    for (JsonObject session : store.sessions.values()) {
                        JsonObject group = store.groups.get(str(session, "group_id"));
                        if (group != null && canSee(group, r.account) && r.param("resource_id", "").equals(SessionEditRoutes.resourceIdOf(session))) {
                            keepDownload(session, r.account);
                        }
                    }
                }
            }
            return ok(new JsonObject());
        });
        // GET /m/session/<id>: the page a learner opens a session on (its shareUrl): title, description, shown comments;
        // a questionnaire's or exam's questions as a form that the page posts back to itself (the learner is the
        // account whose token the app's web view sends, kept as the page's cookie). The POST keeps the learner's
        // answers (q<questionId>: an option's answerId, t<questionId>: an open answer's or an "other" option's text) for
        // the results; a question's or talk's written answers (t<questionId>) as comments on that question, and a check-in's form
        // (signin) as the learner's own sign-in.
        server.rawRoute("/m/session/", exchange -> {
            JsonObject session = store.sessions.get(exchange.getRequestURI().getPath().substring("/m/session/".length()));
            String token = pageToken(exchange);
            // CommonHeaders URL-encodes its values
            Store.Account learner = token == null ? null : store.accountForToken(java.net.URLDecoder.decode(token, java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder page = new StringBuilder("<html><body>");
            if (session == null) {
                page.append("Not found");
            } else if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, List<String>> form = form(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                boolean member = learner != null && CourseRoutes.canSee(store.groups.get(str(session, "group_id")), learner);
                synchronized (store) {
                    if (member && discussion(session)) {
                        keepComments(store, session, learner, form);
                    } else if (member && session.has("questionArr")) {
                        keepAnswers(session, learner, form);
                    }
                    if (member && session.has("signins") && form.containsKey("signin")) {
                        page.append(signIn(store, session, learner) ? "<p>Checked in</p>" : "<p>Already checked in</p>");
                    }
                }
                page.append(member ? "<p>Submitted</p>" : "<p>Please log in</p>");
            } else {
                // a content session's page (audio, video, article, document, image-text, AI audio slides) holds no form:
                // a member's view of it is her learning
                if (learner != null && Arrays.asList("7", "11", "13", "14", "15", "19").contains(str(session, "session_type"))
                        && CourseRoutes.isMember(store.groups.get(str(session, "group_id")), learner.umuId)) {
                    synchronized (store) {
                        CourseRoutes.markLearned(store, session, learner.umuId);
                    }
                }
                page.append("<h1>").append(str(session, "session_title")).append("</h1><p>").append(str(session, "content")).append("</p>");
                if (session.has("questionArr")) {
                    page.append("<form method=\"post\">");
                    for (JsonElement q : session.getAsJsonArray("questionArr")) {
                        JsonObject info = q.getAsJsonObject().getAsJsonObject("questionInfo");
                        String id = str(info, "questionId");
                        String dom = str(info, "domType");
                        page.append("<p>").append(str(info, "questionTitle")).append(str(info, "desc")).append("</p>");
                        if (discussion(session)) {
                            page.append("<textarea name=\"t").append(id).append("\"></textarea>");
                        }
                        for (JsonElement a : q.getAsJsonObject().has("answerArr") ? q.getAsJsonObject().getAsJsonArray("answerArr") : new JsonArray()) {
                            String answerId = str(a.getAsJsonObject(), "answerId");
                            if ("textarea".equals(dom)) {
                                page.append("<textarea name=\"t").append(id).append("\"></textarea>");
                            } else if ("radio".equals(dom) || "checkbox".equals(dom)) {
                                page.append("<label><input type=\"").append(dom).append("\" name=\"q").append(id).append("\" value=\"")
                                        .append(answerId).append("\">").append(str(a.getAsJsonObject(), "answerContent")).append("</label>");
                                if ("1".equals(str(a.getAsJsonObject(), "type"))) { // an "other" option: its text beside it
                                    page.append("<input type=\"text\" name=\"t").append(id).append("\">");
                                }
                            }
                        }
                    }
                    page.append("<input type=\"submit\"></form>");
                }
                if (session.has("signins")) {
                    page.append("<form method=\"post\"><label><input type=\"checkbox\" name=\"signin\" value=\"1\">Check in</label>")
                            .append("<input type=\"submit\"></form>");
                }
                for (JsonObject comment : store.comments) {
                    if (str(session, "session_id").equals(str(comment, "parent_id")) && "1".equals(status(comment))) {
                        page.append("<p>").append(str(comment, "comment")).append("</p>");
                    }
                }
            }
            byte[] body = page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            if (learner != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "tk=" + token + "; Path=/m/session/");
            }
            exchange.sendResponseHeaders(session == null ? 404 : 200, body.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // GET ajax ajax/hasUnloaded?questionId= or ?subjectId=&subjectType= (ApiCommentNewCheck): the version of the
        // shown comments on a question or a photo, the id of the newest; a new one shows the page's new-comment hint
        // (routed as hasUnloaded: both ajax segments are host kinds).
        server.route("hasUnloaded", r -> {
            String newest = "0";
            for (JsonObject comment : store.comments) {
                boolean on = r.param("subjectId", "").isEmpty() ? r.param("questionId", "-").equals(str(comment, "question_id"))
                        : r.param("subjectId").equals(str(comment, "subject_id"));
                newest = on && "1".equals(status(comment)) ? str(comment, "id") : newest;
            }
            return ok(newest);
        });
        // v1/element/stat (HomeworkRoutes, ApiElementStat): the session's ratings too, as the micro-session page's ratings
        // head reads them (SessionWeikeStat: the average, how many rated, how many gave each number of stars).
        StubServer.Route elementStat = server.routeOf("v1/element/stat");
        server.route("v1/element/stat", r -> {
            JsonObject reply = elementStat.handle(r);
            JsonObject stat = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            JsonObject session = stat == null ? null : store.sessions.get(r.param("element_id", ""));
            if (session != null && session.has("stars") && session.getAsJsonArray("stars").size() > 0) {
                int[] counts = new int[6];
                for (JsonElement e : session.getAsJsonArray("stars")) {
                    counts[Integer.parseInt(str(e.getAsJsonObject(), "star"))]++;
                }
                stat.addProperty("averageStar", averageStar(List.of(session)));
                stat.addProperty("peopleCount", String.valueOf(session.getAsJsonArray("stars").size()));
                JsonArray distrib = new JsonArray();
                for (int star = 1; star <= 5; star++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("star", String.valueOf(star));
                    item.addProperty("count", String.valueOf(counts[star]));
                    distrib.add(item);
                }
                stat.add("distribStar", distrib);
            }
            return reply;
        });
        // GET api star/getstarbysessionid?session_id=&page=&size=: the learners' ratings of the session.
        server.route("star/getstarbysessionid", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            return ok(page(stars(store, session, 0), r));
        });
        // GET tapp getWeikeListenerInfo?sessionId=&questionId=&weike_status=: who liked the session (its seed "likes"),
        // is learning it (none) and learned it (its participants, CourseRoutes.learned), as ListenerInfo reads them.
        server.route("getWeikeListenerInfo", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject data = new JsonObject();
            data.add("like", listeners(store, Store.array(session, "likes").asList().stream().map(JsonElement::getAsString).toList()));
            data.add("listening", listeners(store, List.of()));
            data.add("listened", listeners(store, CourseRoutes.participants(store, session)));
            return ok(data);
        });
        // GET tapp v1/comment/fenci-list?parent_id=<session>: the words of its shown comments, most used first (the comment tags).
        server.route("v1/comment/fenci-list", r -> {
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject comment : store.comments) {
                if (r.param("parent_id", "").equals(str(comment, "parent_id")) && "1".equals(status(comment))) {
                    for (String word : str(comment, "comment").toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}]+")) {
                        if (word.length() > 3) {
                            counts.merge(word, 1, Integer::sum);
                        }
                    }
                }
            }
            JsonArray list = new JsonArray();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
                JsonObject item = new JsonObject();
                item.addProperty("word", e.getKey());
                item.addProperty("count", e.getValue());
                list.add(item);
            });
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        // GET tapp v1/comment/banner-info?element_id=: how many of the session's comments await review, are shown, are blocked.
        server.route("v1/comment/banner-info", r -> {
            String sessionId = r.param("element_id", "");
            JsonObject session = store.sessions.get(sessionId);
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            int[] counts = new int[3];
            for (JsonObject comment : store.comments) {
                if (sessionId.equals(str(comment, "parent_id"))) {
                    counts[Integer.parseInt(status(comment))]++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("result_comment_audit_count", counts[0]);
            data.addProperty("result_comment_normal_count", counts[1]);
            data.addProperty("result_comment_shield_count", counts[2]);
            data.addProperty("result_comment_total_normal_count", String.valueOf(counts[1]));
            data.addProperty("session_comment_like_count", "0");
            return ok(data);
        });
        // POST tapp v1/comment/shield comment_ids=<a,b>&status=<1 approve, 2 block>&parent_id=<session>: the teacher's review.
        server.route("v1/comment/shield", r -> {
            JsonObject session = store.sessions.get(r.param("parent_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher reviews its comments.");
            }
            List<String> ids = Arrays.asList(r.param("comment_ids", "").split(","));
            for (JsonObject comment : store.comments) {
                if (ids.contains(str(comment, "id")) && str(session, "session_id").equals(str(comment, "parent_id"))) {
                    comment.addProperty("status", r.param("status", "1"));
                }
            }
            return ok(new JsonObject());
        });
    }

    /** The accounts of these ids, as ListenerSubInfo reads them. */
    private static JsonObject listeners(Store store, java.util.Collection<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            Store.Account learner = store.account(id);
            if (learner != null) {
                JsonObject item = new JsonObject();
                item.addProperty("studentId", learner.publicId());
                item.addProperty("userName", learner.name);
                item.addProperty("nickName", learner.name);
                item.addProperty("avatar", learner.avatar);
                list.add(item);
            }
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("count", String.valueOf(list.size()));
        sub.add("list", list);
        return sub;
    }

    /** A comment's review state: "0" awaiting review, "1" approved, "2" blocked. */
    /** A form's fields, each name with its values in their order. */
    static Map<String, List<String>> form(String body) {
        Map<String, List<String>> fields = new java.util.LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.computeIfAbsent(java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** One more download of the session's document by the account: its row of the downloads, counted and timed now. */
    private static void keepDownload(JsonObject session, Store.Account account) {
        if (!session.has("downloads")) {
            session.add("downloads", new JsonArray());
        }
        JsonObject row = null;
        for (JsonElement e : session.getAsJsonArray("downloads")) {
            if (account.umuId.equals(str(e.getAsJsonObject(), "umu_id"))) {
                row = e.getAsJsonObject();
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("umu_id", account.umuId);
            row.addProperty("download_cnt", 0);
            session.getAsJsonArray("downloads").add(row);
        }
        row.addProperty("download_cnt", row.get("download_cnt").getAsInt() + 1);
        row.addProperty("last_download_time", CourseRoutes.now());
    }

    /** The learner's answers to the session's questions, in place of any earlier ones, as ResultRoutes counts them. */
    private static void keepAnswers(JsonObject session, Store.Account learner, Map<String, List<String>> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("umu_id", learner.umuId);
        answer.addProperty("submit_ts", CourseRoutes.now());
        JsonObject picks = new JsonObject();
        JsonObject texts = new JsonObject();
        for (Map.Entry<String, List<String>> field : form.entrySet()) {
            String questionId = field.getKey().substring(1);
            if (field.getKey().startsWith("q")) {
                JsonArray ids = new JsonArray();
                field.getValue().forEach(ids::add);
                picks.add(questionId, ids);
            } else if (field.getKey().startsWith("t") && !field.getValue().get(0).trim().isEmpty()) {
                texts.addProperty(questionId, field.getValue().get(0).trim());
            }
        }
        answer.add("picks", picks);
        answer.add("texts", texts);
        JsonArray answers = new JsonArray();
        for (JsonElement earlier : session.has("answers") ? session.getAsJsonArray("answers") : new JsonArray()) {
            if (!learner.umuId.equals(str(earlier.getAsJsonObject(), "umu_id"))) {
                answers.add(earlier);
            }
        }
        answers.add(answer);
        session.add("answers", answers);
    }

    /** A question's or talk's session (session_type 2, 3), whose questions take a learner's written answers. */
    private static boolean discussion(JsonObject session) {
        return "2".equals(str(session, "session_type")) || "3".equals(str(session, "session_type"));
    }

    /** The app's token a web page is asked with: its tk header, else the page's tk cookie (as sent, URL-encoded). */
    static String pageToken(com.sun.net.httpserver.HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("tk");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (token == null && cookie != null && cookie.matches("(.*; )?tk=[^;]+.*")) {
            token = cookie.replaceAll("(.*; )?tk=([^;]+).*", "$2");
        }
        return token;
    }

    /** The learner's written answers (t<questionId>) as comments on the question, as CommentRoutes keeps them. */
    private static void keepComments(Store store, JsonObject session, Store.Account learner, Map<String, List<String>> form) {
        for (Map.Entry<String, List<String>> field : form.entrySet()) {
            if (field.getKey().startsWith("t") && !field.getValue().get(0).trim().isEmpty()) {
                store.comments.add(CommentRoutes.comment(store, session, "0", field.getKey().substring(1), "", "",
                        learner.umuId, "0", field.getValue().get(0).trim()));
            }
        }
    }

    /** The learner's own sign-in at the check-in, waiting for the teacher's review (ResultRoutes reads it); false if she has one. */
    private static boolean signIn(Store store, JsonObject session, Store.Account learner) {
        for (JsonElement e : session.getAsJsonArray("signins")) {
            if (learner.umuId.equals(str(e.getAsJsonObject(), "umu_id"))) {
                return false;
            }
        }
        JsonObject signIn = new JsonObject();
        signIn.addProperty("id", store.newId());
        signIn.addProperty("umu_id", learner.umuId);
        signIn.addProperty("status", "0");
        signIn.addProperty("sign_ts", CourseRoutes.now());
        session.getAsJsonArray("signins").add(signIn);
        return true;
    }

    static String status(JsonObject comment) {
        return comment.has("status") ? str(comment, "status") : "1";
    }

    /** The average of the sessions' seed "stars" to one decimal, "0" when none are rated (shown as none). */
    static String averageStar(List<JsonObject> sessions) {
        int total = 0;
        int people = 0;
        for (JsonObject session : sessions) {
            for (JsonElement e : Store.array(session, "stars")) {
                total += Integer.parseInt(str(e.getAsJsonObject(), "star"));
                people++;
            }
        }
        return people == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", (double) total / people);
    }

    /** The session's ratings as SatisfyComment reads them; index is the session's place in its course (0 leaves it out). */
    static List<JsonObject> stars(Store store, JsonObject session, int index) {
        List<JsonObject> list = new ArrayList<>();
        if (!session.has("stars")) {
            return list;
        }
        for (JsonElement e : session.getAsJsonArray("stars")) {
            JsonObject star = e.getAsJsonObject();
            Store.Account author = store.account(str(star, "umu_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(star, "id"));
            item.addProperty("session_id", str(session, "session_id"));
            item.addProperty("session_type", str(session, "session_type"));
            item.addProperty("session_title", str(session, "session_title"));
            item.addProperty("session_index", index == 0 ? "" : String.valueOf(index));
            item.addProperty("star", str(star, "star"));
            item.addProperty("extend", str(star, "extend"));
            item.addProperty("create_time", str(star, "create_time"));
            item.addProperty("is_anonymous", str(star, "is_anonymous"));
            item.addProperty("student_id", author == null ? "" : author.publicId());
            JsonObject student = new JsonObject();
            student.addProperty("student_id", author == null ? "" : author.publicId());
            student.addProperty("nickname", author == null ? "" : author.name);
            student.addProperty("headimgurl", author == null ? "" : author.avatar);
            student.addProperty("avatar", author == null ? "" : author.avatar);
            item.add("student_info", student);
            list.add(item);
        }
        return list;
    }
}
