/*
 * Stand-in for the backend's session editing (P14, P10): a course's teacher creates a session or
 * changes one (tapp v1/element/save, sent by ApiElementSave: parent_id, element_id, element_data as
 * the ElementDataBean's JSON; answered with the session's elementId). A new session gets the title,
 * description, type and setup of element_data; the course's learners see it in its session list.
 * The older editors (flipchart, question, talk...) save through host session/savesession: group_id,
 * session_id when editing, session_data as SessionData's JSON (its questionArr is kept with the session);
 * answered with session_info, the saved
 * SessionData with its questions (sectionArr, questionArr), each new one given its questionId. A session template of the seed's "session_templates" is read by its id (e_getTemplateById).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
            // A homework's requirement and type, as its pages read them (P16 HomeworkEditModel's save).
            if (data.has("setup") && data.getAsJsonObject("setup").has("homeworkType")) {
                session.addProperty("desc", str(data, "desc"));
                session.addProperty("homework_type", str(data.getAsJsonObject("setup"), "homeworkType"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("elementId", str(session, "session_id"));
            return ok(answer);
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
                }
                session.add("questionArr", data.get("questionArr"));
            }
            JsonObject saved = new JsonObject();
            saved.add("sessionInfo", CourseRoutes.sessionItem(session, r.account));
            if (session.has("questionArr")) {
                saved.add("questionArr", session.get("questionArr"));
                saved.add("sectionArr", session.get("questionArr"));
            }
            JsonObject answer = new JsonObject();
            answer.add("session_info", saved);
            return ok(answer);
        });
        // tapp e_getTemplateById?templateId=[&action=create] (ApiElementTemplateGet): a session template, as SessionMouldData reads it.
        server.route("e_getTemplateById", r -> {
            JsonObject template = store.sessionTemplates.get(r.param("templateId", ""));
            return template == null ? fail(ERR_NOT_FOUND, "This template does not exist.") : ok(template);
        });
    }
}
