/*
 * Stand-in for the backend's session editing: a course's teacher creates a session or
 * changes one (tapp v1/element/save, sent by ApiElementSave: parent_id, element_id, element_data as
 * the ElementDataBean's JSON; answered with the session's elementId). A new session gets the title,
 * description, type and setup of element_data; the course's learners see it in its session list. Every save here
 * modifies the course (its update_time, now).
 * The older editors (flipchart, question, talk...) save through host session/savesession: group_id,
 * session_id when editing, session_data as SessionData's JSON (its questionArr is kept with the session; a new check-in
 * starts with no sign-ins);
 * (a session without questions keeps its sectionArr, the document's resource); answered with session_info, the saved
 * SessionData with its questions (sectionArr, questionArr), each new one given its questionId, each new option its answerId; an exam with its id
 * saves again through megrez/exam/v1/saveExam (groupId, sessionId, sessionData), the same save. A session template of the seed's "session_templates" is read by its id (e_getTemplateById).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class SessionEditRoutes {

    private SessionEditRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET ajax v1/user/in-white-list?type= (ApiUserInWhiteList; type 1: a new exam saves through the new exam API):
        // no account is on a white list, so a new exam saves through session/savesession.
        server.route("v1/user/in-white-list", r -> ok(false));
        server.route("v1/element/save", r -> {
            JsonObject missing = CourseRoutes.need(r, "parent_id", "element_data");
            if (missing != null) {
                return missing;
            }
            JsonObject group = store.groups.get(r.param("parent_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers can edit its sessions.");
            }
            JsonObject data = JsonParser.parseString(r.param("element_data")).getAsJsonObject();
            JsonObject session = store.sessions.get(r.param("element_id", ""));
            if (session == null) {
                if (!r.param("element_id", "").isEmpty()) {
                    return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
                }
                session = new JsonObject();
                session.addProperty("session_id", store.newId());
                session.addProperty("group_id", str(group, "group_id"));
                session.addProperty("session_type", data.has("type") ? data.get("type").getAsInt() : 0);
                store.sessions.put(str(session, "session_id"), session);
            } else if (!str(session, "group_id").equals(str(group, "group_id"))) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            session.addProperty("session_title", str(data, "title"));
            session.addProperty("content", str(data, "desc"));
            if (data.has("setup")) {
                session.add("setup", data.get("setup"));
            }
            // A homework's requirement and type, as its pages read them (HomeworkEditModel's save).
            if (data.has("setup") && data.getAsJsonObject("setup").has("homeworkType")) {
                session.addProperty("desc", str(data, "desc"));
                session.addProperty("homework_type", str(data.getAsJsonObject("setup"), "homeworkType"));
            }
            group.addProperty("update_time", CourseRoutes.now());
            JsonObject answer = new JsonObject();
            answer.addProperty("elementId", str(session, "session_id"));
            return ok(answer);
        });
        // GET /session/articleEdit?courseId=[&chapterId=][&elementId=] (SessionCreateArticleActivity's web editor, on the
        // screen host): a form with the article's title and text (those of elementId when editing); its POST, by a teacher
        // of the course (the app's token, kept as the page's cookie), saves it as v1/element/save does (type 13) and
        // answers the saved element as the page hands it to the app (bridge "element"/"elementSaved": element_id, element_type).
        StubServer.Route save = server.routeOf("v1/element/save");
        server.rawRoute("/session/articleEdit", exchange -> {
            Map<String, String> query = new java.util.HashMap<>();
            StubServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
            String token = SessionShowRoutes.pageToken(exchange);
            // CommonHeaders URL-encodes its values
            Store.Account teacher = token == null ? null : store.accountForToken(java.net.URLDecoder.decode(token, StandardCharsets.UTF_8));
            JsonObject session = store.sessions.get(query.getOrDefault("elementId", ""));
            String page;
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = new java.util.HashMap<>();
                StubServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                JsonObject data = new JsonObject();
                data.addProperty("type", 13);
                data.addProperty("title", form.getOrDefault("title", session == null ? "" : str(session, "session_title")));
                data.addProperty("desc", form.getOrDefault("content", session == null ? "" : str(session, "content")));
                Map<String, String> params = new java.util.HashMap<>();
                params.put("parent_id", query.getOrDefault("courseId", ""));
                params.put("element_id", query.getOrDefault("elementId", ""));
                params.put("element_data", data.toString());
                JsonObject reply = save.handle(new StubServer.Request("POST", "v1/element/save", params, null, teacher, null));
                JsonObject saved = new JsonObject();
                if (reply.get("status").getAsBoolean()) {
                    saved.addProperty("element_id", str(reply.getAsJsonObject("data"), "elementId"));
                    saved.addProperty("element_type", 13);
                }
                page = reply.get("status").getAsBoolean() ? saved.toString() : str(reply, "error_message");
            } else {
                page = "<form method=\"post\"><label><input name=\"title\" value=\""
                        + (session == null ? "" : str(session, "session_title")) + "\">Title</label><textarea name=\"content\">"
                        + (session == null ? "" : str(session, "content")) + "</textarea><input type=\"submit\"></form>";
            }
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            if (teacher != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "tk=" + token + "; Path=/session/articleEdit");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // GET session/getsessionbaseinfo?session_id= (ExamBaseInfo): the session's setup as saved, for those in its course.
        server.route("session/getsessionbaseinfo", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !CourseRoutes.canSee(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist.");
            }
            JsonObject info = new JsonObject();
            info.add("setup", session.has("setup") ? session.get("setup").deepCopy() : new JsonObject());
            return ok(info);
        });
        server.route("session/savesession", r -> {
            JsonObject missing = CourseRoutes.need(r, "group_id", "session_data");
            if (missing != null) {
                return missing;
            }
            JsonObject group = store.groups.get(r.param("group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers can edit its sessions.");
            }
            JsonObject data = JsonParser.parseString(r.param("session_data")).getAsJsonObject();
            JsonObject info = data.has("sessionInfo") ? data.getAsJsonObject("sessionInfo") : new JsonObject();
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            if (session == null) {
                if (!r.param("session_id", "").isEmpty()) {
                    return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
                }
                session = new JsonObject();
                session.addProperty("session_id", store.newId());
                session.addProperty("group_id", str(group, "group_id"));
                session.addProperty("session_type", info.has("sessionType") ? info.get("sessionType").getAsInt() : 0);
                if (session.get("session_type").getAsInt() == 6) {
                    session.add("signins", new com.google.gson.JsonArray()); // a new check-in, no sign-ins yet (ResultRoutes reads them)
                }
                store.sessions.put(str(session, "session_id"), session);
            } else if (!str(session, "group_id").equals(str(group, "group_id"))) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            session.addProperty("session_title", str(info, "sessionTitle"));
            session.addProperty("content", str(info, "desc"));
            if (info.has("setup")) {
                session.add("setup", info.get("setup"));
            }
            if (data.has("questionArr") && data.get("questionArr").isJsonArray()) {
                for (com.google.gson.JsonElement question : data.getAsJsonArray("questionArr")) {
                    JsonObject qi = question.isJsonObject() ? question.getAsJsonObject().getAsJsonObject("questionInfo") : null;
                    if (qi != null && str(qi, "questionId").isEmpty()) {
                        qi.addProperty("questionId", store.newId()); // a new question gets its id, as the editors read it back
                    }
                    JsonObject q = question.isJsonObject() ? question.getAsJsonObject() : null;
                    if (q != null && q.has("answerArr") && q.get("answerArr").isJsonArray()) {
                        for (com.google.gson.JsonElement option : q.getAsJsonArray("answerArr")) {
                            if (option.isJsonObject() && str(option.getAsJsonObject(), "answerId").isEmpty()) {
                                option.getAsJsonObject().addProperty("answerId", store.newId()); // and each new option its id
                            }
                        }
                    }
                }
                session.add("questionArr", data.get("questionArr"));
            }
            boolean questions = data.has("questionArr") && data.get("questionArr").isJsonArray() && data.getAsJsonArray("questionArr").size() > 0;
            if (!questions && data.has("sectionArr") && data.get("sectionArr").isJsonArray()) {
                session.add("sectionArr", data.get("sectionArr")); // a document's resource (its first section's extend.resource_id)
            }
            group.addProperty("update_time", CourseRoutes.now());
            JsonObject saved = new JsonObject();
            saved.add("sessionInfo", CourseRoutes.oldApiItem(CourseRoutes.sessionItem(store, session, r.account)));
            if (session.has("questionArr")) {
                saved.add("questionArr", session.get("questionArr"));
                saved.add("sectionArr", session.get("questionArr"));
            } else if (session.has("sectionArr")) {
                saved.add("sectionArr", session.get("sectionArr"));
            }
            JsonObject answer = new JsonObject();
            answer.add("session_info", saved);
            answer.addProperty("session_id", str(session, "session_id")); // the app then saves the setup (v1/setup/save)
            return ok(answer);
        });
        // megrez/exam/v1/saveExam (ApiExamSave, an exam saved again once it has its id: groupId, sessionId,
        // sessionData, force): the same save as session/savesession, with the same answer.
        StubServer.Route saveSession = server.routeOf("session/savesession");
        server.route("megrez/exam/v1/saveExam", r -> {
            java.util.Map<String, String> params = new java.util.HashMap<>();
            params.put("group_id", r.param("groupId", ""));
            params.put("session_id", r.param("sessionId", ""));
            params.put("session_data", r.param("sessionData", ""));
            return saveSession.handle(new StubServer.Request(r.method, r.path, params, null, r.account, r.token));
        });
        // resourcevideo/getmyvideoweikelist4na (VideoChooseNetFragment: page, size, order_by ctime/name/fileduration):
        // the caller's uploaded videos, those of the video sessions of the courses they teach, as ResourceVideoBean reads them.
        server.route("resourcevideo/getmyvideoweikelist4na", r -> {
            java.util.List<JsonObject> videos = resourcesOf(server, r.account, 1);
            String order = r.param("order_by", "ctime");
            videos.sort("name".equals(order) ? java.util.Comparator.comparing((JsonObject v) -> str(v, "file_name"))
                    : "fileduration".equals(order) ? java.util.Comparator.comparingDouble((JsonObject v) -> Double.parseDouble(str(v, "file_duration")))
                    : java.util.Comparator.comparing((JsonObject v) -> str(v, "create_time")).reversed());
            JsonObject answer = page(videos, r.intParam("page", 1), r.intParam("size", 20));
            return ok(answer);
        });
        // v1/resource/document-list (SessionCreateSelectDocumentActivity: page, size, order_by, status): the caller's
        // documents, those of the document sessions of the courses they teach, as DocumentObj reads them, with page_info.
        server.route("v1/resource/document-list", r -> {
            java.util.List<JsonObject> documents = resourcesOf(server, r.account, 2);
            JsonObject answer = page(documents, r.intParam("page", 1), r.intParam("size", 20));
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("list_total_num", documents.size());
            answer.add("page_info", pageInfo);
            return ok(answer);
        });
        // tapp e_getTemplateById?templateId=[&action=create] (ApiElementTemplateGet): a session template, as SessionMouldData reads it.
        server.route("e_getTemplateById", r -> {
            JsonObject template = store.sessionTemplates.get(r.param("templateId", ""));
            return template == null ? fail(ERR_NOT_FOUND, "This template does not exist.") : ok(template);
        });
    }

    /** After the other routes of napi/v1/resource/info (StubServer registers it last). */
    static void registerResourceInfo(StubServer server) {
        Store store = server.store();
        // napi/v1/resource/info?resource_id= (ApiResourceGet): one of those videos or documents, else the answer of the routes before (clips, lives).
        StubServer.Route resourceInfo = server.routeOf("napi/v1/resource/info");
        server.route("napi/v1/resource/info", r -> {
            for (int type = 1; type <= 2; type++) {
                for (JsonObject resource : resourcesOf(server, r.account, type)) {
                    if (str(resource, "resource_id").equals(r.param("resource_id", ""))) {
                        return ok(resource);
                    }
                }
            }
            return resourceInfo == null ? fail(ERR_NOT_FOUND, "This resource does not exist.") : resourceInfo.handle(r);
        });
        // v1/resource/bind-upd with parent_type 4 (VideoCreateModel.bindResource): the session's video, which it is
        // listed and read back with (resource_id, resource_arr); the binds themselves as the routes before keep them.
        StubServer.Route bind = server.routeOf("v1/resource/bind-upd");
        server.route("v1/resource/bind-upd", r -> {
            JsonObject session = "4".equals(r.param("parent_type", "")) ? store.sessions.get(r.param("parent_id", "")) : null;
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            com.google.gson.JsonArray ids = JsonParser.parseString(r.param("bind_resource_ids", "[]")).getAsJsonArray();
            if (group != null && isTeacher(group, r.account)) {
                if (ids.size() > 0) {
                    JsonObject resource = new JsonObject();
                    resource.addProperty("resource_id", ids.get(ids.size() - 1).getAsString());
                    resource.addProperty("resource_type", r.intParam("resource_type", 0));
                    String duration = durationOf(server, r, str(resource, "resource_id")); // a video session lasts as long as its video
                    if (duration != null) {
                        session.addProperty("duration", duration);
                    }
                    com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
                    arr.add(resource);
                    session.add("resource_arr", arr);
                    session.addProperty("resource_id", str(resource, "resource_id"));
                }
            }
            // parent_type 5 resource_type 1: a homework's video, as long as the homework lasts (its uploaded file's length)
            JsonObject homework = "5".equals(r.param("parent_type", "")) && r.intParam("resource_type", 0) == 1
                    ? HomeworkRoutes.own(store, r, r.param("parent_id", "")) : null;
            if (homework != null && ids.size() > 0) {
                String duration = durationOf(server, r, ids.get(ids.size() - 1).getAsString());
                if (duration != null) {
                    homework.addProperty("duration", duration);
                }
            }
            return bind.handle(r);
        });
    }

    /** A video's length as napi/v1/resource/info answers it (one of the list above, or an uploaded file's), or null. */
    static String durationOf(StubServer server, StubServer.Request r, String resourceId) {
        JsonObject info = server.routeOf("napi/v1/resource/info").handle(new StubServer.Request("GET", "napi/v1/resource/info",
                new java.util.HashMap<>(Map.of("resource_id", resourceId)), null, r.account, r.token));
        return info.get("status").getAsBoolean() && info.getAsJsonObject("data").has("file_duration")
                ? str(info.getAsJsonObject("data"), "file_duration") : null;
    }

    /** The resource a video or document session holds: its resource_id (else "res" and its id), or a saved document's own. */
    static String resourceIdOf(JsonObject session) {
        String id = session.has("resource_id") ? str(session, "resource_id") : "res" + str(session, "session_id");
        if (session.has("sectionArr")) { // a saved document's resource, if it was given one
            for (com.google.gson.JsonElement section : session.getAsJsonArray("sectionArr")) {
                JsonObject info = section.isJsonObject() ? section.getAsJsonObject().getAsJsonObject("questionInfo") : null;
                JsonObject extend = info != null && info.has("extend") && info.get("extend").isJsonObject() ? info.getAsJsonObject("extend") : null;
                if (extend != null && !str(extend, "resource_id").isEmpty()) {
                    id = str(extend, "resource_id");
                }
            }
        }
        return id;
    }

    /** The resources (type 1 video, 2 document) of the sessions of that type (11, 14) in the courses the account teaches. */
    static java.util.List<JsonObject> resourcesOf(StubServer server, Store.Account account, int type) {
        Store store = server.store();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject session : store.sessions.values()) {
            JsonObject group = store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, account) || !(type == 1 ? "11" : "14").equals(str(session, "session_type"))) {
                continue;
            }
            String id = resourceIdOf(session);
            if (list.stream().anyMatch(known -> id.equals(str(known, "resource_id")))) {
                continue; // one resource in several sessions is listed once
            }
            String name = str(session, "session_title") + (type == 1 ? ".mp4" : ".pdf");
            JsonObject resource = new JsonObject();
            resource.addProperty("id", id);
            resource.addProperty("resource_id", id);
            resource.addProperty("resource_type", type);
            resource.addProperty("file_name", name);
            resource.addProperty("url", server.url() + "/media/" + id + (type == 1 ? ".mp4" : ".pdf"));
            resource.addProperty("status", "in_use");
            resource.addProperty("is_deleted", "0");
            resource.addProperty("is_recycle", "0");
            resource.addProperty("create_time", session.has("create_time") ? str(session, "create_time") : "0");
            if (type == 1) {
                resource.addProperty("transcoding_url", str(resource, "url")); // the address that plays, as transcoded
                resource.addProperty("file_duration", session.has("duration") ? str(session, "duration") : "0");
                resource.addProperty("video_duration", session.has("duration") ? str(session, "duration") : "0");
            } else {
                resource.addProperty("pdf_url", server.url() + "/media/" + id + ".pdf");
                resource.addProperty("ext", "pdf");
                resource.addProperty("file_size", "1048576");
                resource.addProperty("page_count", "12");
            }
            list.add(resource);
        }
        return list;
    }

    /** One page (from 1) of size items of the list, as {"list": [...]}. */
    static JsonObject page(java.util.List<JsonObject> items, int page, int size) {
        size = Math.max(1, size);
        int from = Math.max(0, page - 1) * size;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
