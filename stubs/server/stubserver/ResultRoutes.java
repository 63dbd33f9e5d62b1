/*
 * Stand-in for the backend's session results, from answer-seed.json merged into the sessions
 * of seed.json: a questionnaire's or exam's questions with what its learners answered (sessionResult's
 * sectionArr: each option's count and ratio, an open question's names and texts; the texts written for an "other"
 * option, session/getstudentlistforquestion), a game's scores
 * (gameResult, the total summed a learner; its players counted in the head), a meeting's members (meeting/participants; its times are CoursePageRoutes'),
 * an exam's score board (megrez/exam/v1/getExamRankingList) and its share image (html-to-pic, a plain drawing), and a check-in's sign-ins by status (session/getusersigninfo), its counts (session/getsignusercount; sessionResult's: in use once signed in, each sign-in a response),
 * the course's learners without a sign-in (session/getunsignuserlist), a learner's courses and
 * check-ins missed (group/getunsigngrouplist, session/getunsignsessionlist), and the teacher's
 * check-in for a learner (session/assistusersign), and a course's enrolment (v1/enroll/, whose status the course
 * page hands its check-in). Only those who can see the course read them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class ResultRoutes {

    private ResultRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        JsonObject seed = load();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sessions").entrySet()) {
            JsonObject session = store.sessions.get(e.getKey());
            for (Map.Entry<String, JsonElement> field : e.getValue().getAsJsonObject().entrySet()) {
                session.add(field.getKey(), field.getValue());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            store.comments.add(e.getAsJsonObject());
        }
        // sessionResult (CourseRoutes) with the results; session/getsessionInfo gives the same as "info".
        StubServer.Route base = server.routeOf("sessionResult");
        server.route("sessionResult", r -> {
            JsonObject reply = base.handle(r);
            if (reply.has("data") && reply.get("data").isJsonObject()) {
                JsonObject data = reply.getAsJsonObject("data");
                JsonObject session = store.sessions.get(data.getAsJsonObject("sessionInfo").get("sessionId").getAsString());
                if (session.has("questionArr")) { // a document's sectionArr (its resource) stays as CourseRoutes gives it
                    data.add("sectionArr", sections(store, session));
                }
                if (session.has("answers") && session.getAsJsonArray("answers").size() > 0) {
                    counts(store, session, data.getAsJsonObject("sessionInfo"));
                }
                if (session.has("signins") && session.getAsJsonArray("signins").size() > 0) {
                    // a check-in with sign-ins is in use (its tabs list them); each sign-in a response, of those who saw it (here the sign-ins too)
                    String signIns = String.valueOf(session.getAsJsonArray("signins").size());
                    data.getAsJsonObject("sessionInfo").addProperty("in_use", "1");
                    data.getAsJsonObject("sessionInfo").addProperty("totalUserCount", signIns);
                    data.getAsJsonObject("sessionInfo").addProperty("onlineUserCount", signIns);
                }
                if (session.has("game_scores")) {
                    data.add("gameResult", games(store, session));
                    // the head's counts: who played (each a row of the total), of those who saw it (here the players too)
                    String players = String.valueOf(data.getAsJsonObject("gameResult").getAsJsonObject("gameTotal").getAsJsonArray("gameResultArr").size());
                    data.getAsJsonObject("sessionInfo").addProperty("totalUserCount", players);
                    data.getAsJsonObject("sessionInfo").addProperty("onlineUserCount", players);
                }
            }
            return reply;
        });
        server.route("session/getsessionInfo", r -> {
            JsonObject reply = server.routeOf("sessionResult").handle(r);
            if (reply.has("data") && reply.get("data").isJsonObject()) {
                JsonObject info = new JsonObject();
                info.add("info", reply.get("data"));
                reply.add("data", info);
            }
            return reply;
        });
        // session/getstudentlistforquestion?question_id=&answer_id=&filter_extra=1&page=&size= (ApiStudentListForQuestion,
        // QuestionAnswerOtherDetailActivity): the learners who chose that "other" option, a page of what each wrote
        // (extra_value), and how many of them wrote nothing (empty_total); filter_extra=1 lists only the written ones.
        server.route("session/getstudentlistforquestion", r -> {
            String questionId = r.param("question_id", "");
            for (JsonObject session : store.sessions.values()) {
                boolean asked = false;
                for (JsonElement q : session.has("questionArr") ? session.getAsJsonArray("questionArr") : new JsonArray()) {
                    asked |= questionId.equals(str(q.getAsJsonObject().getAsJsonObject("questionInfo"), "questionId"));
                }
                if (!asked || visible(store, r, str(session, "session_id")) == null) {
                    continue;
                }
                List<JsonObject> list = new ArrayList<>();
                int empty = 0;
                for (JsonElement a : session.has("answers") ? session.getAsJsonArray("answers") : new JsonArray()) {
                    JsonObject answer = a.getAsJsonObject();
                    JsonObject picks = answer.has("picks") ? answer.getAsJsonObject("picks") : new JsonObject();
                    if (!picks.has(questionId) || !picks.getAsJsonArray(questionId).contains(new JsonPrimitive(r.param("answer_id", "")))) {
                        continue;
                    }
                    String text = answer.has("texts") ? str(answer.getAsJsonObject("texts"), questionId) : "";
                    if (text.isEmpty()) {
                        empty++;
                    }
                    if (!text.isEmpty() || !"1".equals(r.param("filter_extra", ""))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("extra_value", text);
                        list.add(item);
                    }
                }
                JsonObject data = page(list, r);
                data.addProperty("empty_total", empty);
                return ok(data);
            }
            return fail(ERR_NOT_FOUND, "This question does not exist.");
        });
        // an exam's score board (ExamRankActivity): megrez/exam/v1/getExamRankingList, or exam/getexamrankinglist for the older exams; session_id
        StubServer.Route ranking = r -> {
            JsonObject session = visible(store, r, r.param("session_id", ""));
            if (session == null || !session.has("questionArr")) {
                return fail(ERR_NOT_FOUND, "This exam does not exist.");
            }
            return ok(ranking(store, session));
        };
        server.route("megrez/exam/v1/getExamRankingList", ranking);
        server.route("exam/getexamrankinglist", ranking);
        // The score board's share image (ExamRankShareActivity): napi/resource/migrate/html-to-pic?obj_type=102&obj_id=&width=
        // starts an export (its id), napi/resource/html-to-pic-status?id= answers it done (status 4) with the image's address.
        // The backend renders the board's web page; that renderer is not had here, so a plain stand-in draws the board's rows.
        Set<String> exports = java.util.concurrent.ConcurrentHashMap.newKeySet();
        server.route("napi/resource/migrate/html-to-pic", r -> {
            JsonObject session = visible(store, r, r.param("obj_id", ""));
            if (!"102".equals(r.param("obj_type", "")) || session == null || !session.has("questionArr")) {
                return fail(ERR_NOT_FOUND, "This exam does not exist.");
            }
            String id = "pic" + System.nanoTime();
            server.file("html-to-pic/" + id + ".png", boardPicture(str(session, "session_title"), ranking(store, session),
                    Integer.parseInt(r.param("width", "720"))));
            exports.add(id);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            return ok(data);
        });
        server.route("napi/resource/html-to-pic-status", r -> {
            if (!exports.contains(r.param("id", ""))) {
                return fail(ERR_NOT_FOUND, "No such export.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", 4);
            data.addProperty("result_url", server.url() + "/html-to-pic/" + r.param("id", "") + ".png");
            return ok(data);
        });
        server.route("meeting/participants", r -> {
            JsonObject session = visible(store, r, r.param("session_id", ""));
            if (session == null || !session.has("meeting_members")) {
                return fail(ERR_NOT_FOUND, "This meeting does not exist.");
            }
            List<JsonObject> members = new ArrayList<>();
            for (JsonElement e : session.getAsJsonArray("meeting_members")) {
                JsonObject member = e.getAsJsonObject().deepCopy();
                Store.Account account = store.account(str(member, "student_id"));
                member.addProperty("name", account == null ? "" : account.name);
                member.addProperty("avatar", account == null ? "" : account.avatar);
                members.add(member);
            }
            return ok(page(members, r));
        });
        // A check-in's sign-ins with one status (0 waiting, 1 allowed, 2 blocked) and each status's total; for its teachers.
        server.route("session/getusersigninfo", r -> {
            JsonObject session = checkIn(store, r);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This check-in does not exist.");
            }
            String status = r.param("check_status", "0");
            int[] totals = new int[3];
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : session.getAsJsonArray("signins")) {
                JsonObject signIn = e.getAsJsonObject();
                int s = Integer.parseInt(str(signIn, "status"));
                totals[s]++;
                if (status.equals(str(signIn, "status"))) {
                    list.add(signInView(store, signIn));
                }
            }
            JsonObject data = page(list, r);
            JsonObject total = new JsonObject();
            total.addProperty("wait", String.valueOf(totals[0]));
            total.addProperty("pass", String.valueOf(totals[1]));
            total.addProperty("forbid", String.valueOf(totals[2]));
            data.add("total_list", total);
            return ok(data);
        });
        server.route("session/getsignusercount", r -> {
            JsonObject session = checkIn(store, r);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This check-in does not exist.");
            }
            int learners = members(store, session).size();
            int signed = learners - absentees(store, session).size();
            JsonObject data = new JsonObject();
            data.addProperty("sign_count", String.valueOf(signed));
            data.addProperty("unsign_count", String.valueOf(learners - signed));
            data.addProperty("enrolled_count", String.valueOf(learners));
            data.addProperty("complete_percent", learners == 0 ? "0" : String.valueOf(signed * 100 / learners));
            return ok(data);
        });
        server.route("session/getunsignuserlist", r -> {
            JsonObject session = checkIn(store, r);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This check-in does not exist.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (Store.Account account : absentees(store, session)) {
                JsonObject item = new JsonObject();
                item.addProperty("student_id", account.umuId);
                item.addProperty("user_name", account.name);
                item.addProperty("avatar", account.avatar);
                item.addProperty("email", account.email);
                list.add(item);
            }
            return ok(page(list, r));
        });
        // The courses of the caller (their teacher) in which the learner student_id missed a check-in.
        server.route("group/getunsigngrouplist", r -> {
            Store.Account learner = store.account(r.param("student_id", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : store.groups.values()) {
                if (learner != null && isTeacher(group, r.account) && !missed(store, group, learner).isEmpty()) {
                    Store.Account creator = store.account(str(group, "teacher_id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(group, "group_id"));
                    item.addProperty("title", str(group, "title"));
                    item.addProperty("cover_image", str(group, "cover_image"));
                    item.addProperty("creator_name", creator == null ? "" : creator.name);
                    item.addProperty("creator_avatar", creator == null ? "" : creator.avatar);
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
        server.route("session/getunsignsessionlist", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            Store.Account learner = store.account(r.param("student_id", ""));
            if (group == null || learner == null || !isTeacher(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This course does not exist.");
            }
            return ok(page(missed(store, group, learner), r));
        });
        // The teacher checks the learner student_id in (allowed); sign_status 1 done, 2 already checked in.
        server.route("session/assistusersign", r -> {
            JsonObject session = checkIn(store, r);
            Store.Account learner = store.account(r.param("student_id", ""));
            if (session == null || learner == null || !members(store, session).contains(learner)) {
                return fail(ERR_NOT_FOUND, "This check-in or learner does not exist.");
            }
            JsonObject data = new JsonObject();
            boolean absent = absentees(store, session).contains(learner);
            if (absent) {
                JsonObject signIn = new JsonObject();
                signIn.addProperty("id", store.newId());
                signIn.addProperty("umu_id", learner.umuId);
                signIn.addProperty("status", "1");
                signIn.addProperty("sign_ts", CourseRoutes.now());
                session.getAsJsonArray("signins").add(signIn);
            }
            data.addProperty("sign_status", absent ? "1" : "2");
            return ok(data);
        });
        // GET api v1/enroll/?enrollId= (ApiEnrollGet): a course's enrolment as Enroll reads it (status "1" open), for
        // those who can see the course; its applicants are not sent, only their counts by status (count, as v1/enroll/{enrollId}).
        server.route("v1/enroll", r -> {
            JsonObject enroll = store.enrolls.get(r.param("enrollId", ""));
            JsonObject group = null;
            for (JsonObject g : store.groups.values()) {
                group = enroll != null && str(enroll, "enrollId").equals(str(g, "enroll_id")) ? g : group;
            }
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
            }
            JsonObject data = enroll.deepCopy();
            data.remove("applicants");
            data.remove("owner");
            data.add("count", store.applicantCounts(str(enroll, "enrollId")));
            return ok(data);
        });
    }

    /** A session of a course the caller can see, or null. */
    private static JsonObject visible(Store store, StubServer.Request r, String sessionId) {
        JsonObject session = store.sessions.get(sessionId);
        JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
        return group != null && canSee(group, r.account) ? session : null;
    }

    /** The check-in session_id of a course whose teacher is the caller, or null. */
    private static JsonObject checkIn(Store store, StubServer.Request r) {
        JsonObject session = store.sessions.get(r.param("session_id", ""));
        JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
        return group != null && session.has("signins") && isTeacher(group, r.account) ? session : null;
    }

    private static List<Store.Account> members(Store store, JsonObject session) {
        List<Store.Account> list = new ArrayList<>();
        JsonObject group = store.groups.get(str(session, "group_id"));
        if (group.has("members")) {
            for (JsonElement id : group.getAsJsonArray("members")) {
                list.add(store.account(id.getAsString()));
            }
        }
        return list;
    }

    /** The course's learners with no sign-in at this check-in. */
    private static List<Store.Account> absentees(Store store, JsonObject session) {
        Set<String> signed = new HashSet<>();
        for (JsonElement e : session.getAsJsonArray("signins")) {
            signed.add(str(e.getAsJsonObject(), "umu_id"));
        }
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account account : members(store, session)) {
            if (!signed.contains(account.umuId)) {
                list.add(account);
            }
        }
        return list;
    }

    /** The check-ins of the course that the learner missed, numbered by their place in the course. */
    private static List<JsonObject> missed(Store store, JsonObject group, Store.Account learner) {
        List<JsonObject> list = new ArrayList<>();
        int index = 0;
        for (JsonObject session : store.sessions.values()) {
            if (!str(session, "group_id").equals(str(group, "group_id"))) {
                continue;
            }
            index++;
            if (session.has("signins") && absentees(store, session).contains(learner)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(session, "session_id"));
                item.addProperty("index", String.valueOf(index));
                item.addProperty("title", str(session, "session_title"));
                list.add(item);
            }
        }
        return list;
    }

    /** A sign-in as SessionInInfo reads it: signInData holds the time and the name. */
    private static JsonObject signInView(Store store, JsonObject signIn) {
        Store.Account account = store.account(str(signIn, "umu_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(signIn, "id"));
        item.addProperty("is_suspicious", "0");
        JsonArray data = new JsonArray();
        String ts = str(signIn, "sign_ts");
        data.add(ts.isEmpty() ? "" : java.time.Instant.ofEpochSecond(Long.parseLong(ts)).toString().substring(0, 16).replace('T', ' '));
        data.add(signIn.has("username") ? str(signIn, "username") : account == null ? "" : account.name); // a name the teacher gave, else the account's
        item.add("signInData", data);
        JsonObject student = new JsonObject();
        student.addProperty("studentId", str(signIn, "umu_id"));
        student.addProperty("userName", account == null ? "" : account.name);
        student.addProperty("avatar", account == null ? "" : account.avatar);
        item.add("studentInfo", student);
        return item;
    }

    /**
     * The questions numbered from 1, each option with how many learners picked it and their share
     * in percent; an open question's first option with the learners' names and texts.
     */
    static JsonArray sections(Store store, JsonObject session) {
        JsonArray sections = new JsonArray();
        if (!session.has("questionArr")) {
            return sections;
        }
        JsonArray answers = session.has("answers") ? session.getAsJsonArray("answers") : new JsonArray();
        int index = 0;
        for (JsonElement q : session.getAsJsonArray("questionArr")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            JsonObject info = question.getAsJsonObject("questionInfo");
            String questionId = str(info, "questionId");
            if (!"paragraph".equals(str(info, "domType"))) {
                info.addProperty("questionIndex", ++index); // a paragraph is not numbered
            }
            JsonArray options = question.has("answerArr") ? question.getAsJsonArray("answerArr") : new JsonArray();
            JsonArray names = new JsonArray();
            JsonArray texts = new JsonArray();
            int answered = 0;
            for (JsonElement o : options) {
                o.getAsJsonObject().addProperty("count", 0); // not a count the editor sent back with a saved session
            }
            for (JsonElement a : answers) {
                JsonObject answer = a.getAsJsonObject();
                Store.Account learner = store.account(str(answer, "umu_id"));
                if (answer.has("texts") && answer.getAsJsonObject("texts").has(questionId)) {
                    names.add(learner == null ? "" : learner.name);
                    texts.add(str(answer.getAsJsonObject("texts"), questionId));
                }
                if (answer.has("picks") && answer.getAsJsonObject("picks").has(questionId)) {
                    answered++;
                    for (JsonElement pick : answer.getAsJsonObject("picks").getAsJsonArray(questionId)) {
                        for (JsonElement o : options) {
                            JsonObject option = o.getAsJsonObject();
                            if (pick.getAsString().equals(str(option, "answerId"))) {
                                option.addProperty("count", option.get("count").getAsInt() + 1);
                            }
                        }
                    }
                }
            }
            for (JsonElement o : options) {
                JsonObject option = o.getAsJsonObject();
                int count = option.get("count").getAsInt();
                option.addProperty("ratio", answered == 0 ? 0 : count * 100.0 / answered);
            }
            if ("textarea".equals(str(info, "domType")) && options.size() > 0) {
                options.get(0).getAsJsonObject().add("name", names);
                options.get(0).getAsJsonObject().add("text", texts);
                JsonObject userAnswers = new JsonObject();
                userAnswers.add("list", new JsonArray());
                question.add("userAnswerArrList", userAnswers);
            }
            sections.add(question);
        }
        return sections;
    }

    /**
     * The counts of a session's head (SessionShowCountLayout): who answered (totalUserCount) of those who saw it
     * (onlineUserCount, here the answers too), its submitted answers (submitCount) and those who saw it (viewCount: its
     * participants, as its row on the course page counts them), and an exam's average, highest and lowest scores, a question's score
     * going to each learner whose picks are its right answers.
     */
    private static void counts(Store store, JsonObject session, JsonObject info) {
        List<Integer> scores = new ArrayList<>();
        for (JsonElement a : session.getAsJsonArray("answers")) {
            scores.add(score(session, a.getAsJsonObject()));
        }
        info.addProperty("totalUserCount", String.valueOf(scores.size()));
        info.addProperty("onlineUserCount", String.valueOf(scores.size()));
        JsonObject stat = CourseRoutes.stat(store, session);
        info.addProperty("submitCount", str(stat, "submitCount"));
        info.addProperty("viewCount", str(stat, "participateNum"));
        info.addProperty("average_score", String.valueOf(scores.stream().mapToInt(Integer::intValue).sum() / scores.size()));
        info.addProperty("highest_score", String.valueOf(java.util.Collections.max(scores)));
        info.addProperty("lowest_score", String.valueOf(java.util.Collections.min(scores)));
    }

    /** One learner's score: each question whose right answers are the learner's picks gives its score. */
    private static int score(JsonObject session, JsonObject answer) {
        JsonObject picks = answer.has("picks") ? answer.getAsJsonObject("picks") : new JsonObject();
        int score = 0;
        for (JsonElement q : session.getAsJsonArray("questionArr")) {
            JsonObject info2 = q.getAsJsonObject().getAsJsonObject("questionInfo");
            Set<String> right = new HashSet<>();
            for (JsonElement o : q.getAsJsonObject().has("answerArr") ? q.getAsJsonObject().getAsJsonArray("answerArr") : new JsonArray()) {
                if ("1".equals(str(o.getAsJsonObject(), "isRight"))) {
                    right.add(str(o.getAsJsonObject(), "answerId"));
                }
            }
            Set<String> picked = new HashSet<>();
            if (picks.has(str(info2, "questionId"))) {
                picks.getAsJsonArray(str(info2, "questionId")).forEach(p -> picked.add(p.getAsString()));
            }
            if (!right.isEmpty() && right.equals(picked) && info2.has("setup")) {
                score += Integer.parseInt(str(info2.getAsJsonObject("setup"), "score"));
            }
        }
        return score;
    }

    /** An exam's score board (ExamRankItem): its learners by score, best first, each with rank_info and student_info. */
    private static JsonObject ranking(Store store, JsonObject session) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement a : session.has("answers") ? session.getAsJsonArray("answers") : new JsonArray()) {
            Store.Account learner = store.account(str(a.getAsJsonObject(), "umu_id"));
            JsonObject rank = new JsonObject();
            rank.addProperty("total_score", String.valueOf(score(session, a.getAsJsonObject())));
            rank.addProperty("time_consumed", "0");
            JsonObject student = new JsonObject();
            student.addProperty("student_id", str(a.getAsJsonObject(), "umu_id"));
            student.addProperty("name", learner == null ? "" : learner.name);
            student.addProperty("avatar", learner == null ? "" : learner.avatar);
            JsonObject row = new JsonObject();
            row.add("rank_info", rank);
            row.add("student_info", student);
            rows.add(row);
        }
        rows.sort((x, y) -> Integer.parseInt(str(y.getAsJsonObject("rank_info"), "total_score"))
                - Integer.parseInt(str(x.getAsJsonObject("rank_info"), "total_score")));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            row.getAsJsonObject("rank_info").addProperty("ranking", list.size() + 1);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A plain PNG of a score board: the exam's title, then a row a learner (rank, name, score), black on white. */
    private static byte[] boardPicture(String title, JsonObject board, int width) {
        JsonArray rows = board.getAsJsonArray("list");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, 80 + 40 * rows.size(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
        g.drawString(title, 24, 48);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 22));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject rank = row.getAsJsonObject("rank_info");
            g.drawString(rank.get("ranking").getAsString() + ". " + str(row.getAsJsonObject("student_info"), "name")
                    + "   " + str(rank, "total_score"), 24, 96 + 40 * i);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Each game's scores, best first, and the total of each learner over the games. */
    private static JsonObject games(Store store, JsonObject session) {
        Map<String, JsonArray> byGame = new LinkedHashMap<>();
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonElement e : session.getAsJsonArray("game_scores")) {
            JsonObject score = e.getAsJsonObject();
            Store.Account learner = store.account(str(score, "umu_id"));
            JsonObject row = new JsonObject();
            row.addProperty("userName", learner == null ? "" : learner.name);
            row.addProperty("score", str(score, "score"));
            byGame.computeIfAbsent(str(score, "game_id"), k -> new JsonArray()).add(row);
            totals.merge(row.get("userName").getAsString(), Integer.parseInt(str(score, "score")), Integer::sum);
        }
        JsonArray games = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byGame.entrySet()) {
            games.add(game(e.getKey(), e.getValue()));
        }
        JsonArray total = new JsonArray();
        totals.forEach((name, sum) -> {
            JsonObject row = new JsonObject();
            row.addProperty("userName", name);
            row.addProperty("score", String.valueOf(sum));
            total.add(row);
        });
        JsonObject data = new JsonObject();
        data.add("gameResult", games);
        data.add("gameTotal", game("total", total));
        return data;
    }

    private static JsonObject game(String id, JsonArray rows) {
        List<JsonElement> sorted = new ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> Integer.parseInt(str(b.getAsJsonObject(), "score")) - Integer.parseInt(str(a.getAsJsonObject(), "score")));
        JsonArray arr = new JsonArray();
        sorted.forEach(arr::add);
        JsonObject info = new JsonObject();
        info.addProperty("gameId", id);
        JsonObject game = new JsonObject();
        game.add("gameInfo", info);
        game.add("gameResultArr", arr);
        return game;
    }

    static JsonObject load() {
        File file = new File(StubServer.seedFile().getParentFile(), "answer-seed.json");
        try {
            return com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("answer-seed.json not readable", e);
        }
    }
}
