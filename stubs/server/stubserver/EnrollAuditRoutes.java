/*
 * Stand-in for the backend's review of course enrolments (the teacher's enrolment message:
 * MessageEnrollTeacherItem through StudentEnrollMessage.auditEnroll): host enroll/auditenroll
 * (enrollId, action "1" allows and "2" refuses, studentIds[] the applicants' umu ids) lets the
 * enrolment's owner decide on its applicants. An allowed applicant joins the course the enrolment
 * is linked to (its enroll_id); each applicant and the enrolment messages about it keep the
 * decision (enroll_status 2 allowed, 4 refused, as the message row reads it). host enroll/updateStudentInfo
 * (student_id: the applicant's umu id, enroll_id, student_info {"username": …}) keeps the name the applicant
 * shows under ("username", which the audit lists and his page read); also the owner's only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class EnrollAuditRoutes {

    private EnrollAuditRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("enroll/auditenroll", r -> {
            JsonObject enroll = store.enrolls.get(r.param("enrollId", ""));
            if (enroll == null) {
                return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
            }
            if (!r.account.umuId.equals(str(enroll, "owner"))) {
                return fail(CourseRoutes.ERR_NO_ACCESS, "Only the enrolment's teacher reviews its applicants.");
            }
            String action = r.param("action", "");
            if (!"1".equals(action) && !"2".equals(action)) {
                return fail(ERR_PARAM, "Missing action");
            }
            String status = "1".equals(action) ? "2" : "4";
            List<String> ids = Arrays.asList(r.param("studentIds[]", "").split(","));
            JsonObject group = null;
            for (JsonObject g : store.groups.values()) {
                if (str(enroll, "enrollId").equals(str(g, "enroll_id"))) {
                    group = g;
                }
            }
            for (JsonElement e : enroll.has("applicants") ? enroll.getAsJsonArray("applicants") : new JsonArray()) {
                JsonObject applicant = e.getAsJsonObject();
                String id = str(applicant, "studentId");
                if (!ids.contains(id)) {
                    continue;
                }
                applicant.addProperty("enroll_status", status);
                applicant.addProperty("status", "1".equals(action) ? "1" : "2"); // the audit lists' status (EnrollRoutes: 1 passed, 2 refused)
                applicant.addProperty("audit_ts", String.valueOf(System.currentTimeMillis() / 1000));
                if (group != null && "2".equals(status) && !CourseRoutes.isMember(group, id)) {
                    CourseRoutes.join(group, id);
                }
            }
            for (JsonObject message : store.messages) {
                JsonObject info = message.has("msg_info") ? message.getAsJsonObject("msg_info") : null;
                if (info != null && str(enroll, "enrollId").equals(str(info, "enroll_id")) && ids.contains(str(info, "submit_student_id"))) {
                    info.addProperty("enroll_status", status);
                }
            }
            return ok(null);
        });
        server.route("enroll/updateStudentInfo", r -> {
            JsonObject missing = CourseRoutes.need(r, "student_id", "enroll_id", "student_info");
            if (missing != null) {
                return missing;
            }
            String name = AttendanceRoutes.newUsername(r);
            if (name.isEmpty()) {
                return fail(ERR_PARAM, "Missing username");
            }
            synchronized (store) {
                JsonObject enroll = store.enrolls.get(r.param("enroll_id"));
                if (enroll == null) {
                    return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
                }
                if (!r.account.umuId.equals(str(enroll, "owner"))) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the enrolment's teacher edits its applicants.");
                }
                for (JsonElement e : enroll.has("applicants") ? enroll.getAsJsonArray("applicants") : new JsonArray()) {
                    JsonObject applicant = e.getAsJsonObject();
                    if (r.param("student_id").equals(str(applicant, "studentId"))) {
                        applicant.addProperty("username", name);
                        return ok(null);
                    }
                }
            }
            return fail(ERR_NOT_FOUND, "This learner has not enrolled.");
        });
    }
}
