/*
 * Stand-in for the backend's course enrolment: a course's teacher sets up who may enrol and
 * how. host enroll/saveenroll takes the enrolment (enroll: the Enroll JSON; its enrollId when it
 * is changed) and answers its enrollId; host e_saveGroup (data: the GroupData JSON) links the
 * course's groupInfo.enrollId and enrollStatus to it and answers the course's enroll share link;
 * tapp v1/course/enroll-info?group_id= gives the course's enrolment as EnrollInfo reads it (status,
 * auto_check, source_mark, course_expire_time, remain_user_quota, setup with the numbers as text).
 * The enrolment's teacher sees its applicants by status (enroll/getenrolllist, v1/enroll/{enrollId}); they pass
 * or refuse them through EnrollAuditRoutes' enroll/auditenroll.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class EnrollRoutes {

    private EnrollRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("enroll/saveenroll", r -> {
            JsonObject missing = CourseRoutes.need(r, "enroll");
            if (missing != null) {
                return missing;
            }
            JsonObject enroll = JsonParser.parseString(r.param("enroll")).getAsJsonObject();
            String id = str(enroll, "enrollId");
            synchronized (store) {
                JsonObject saved = id.isEmpty() ? null : store.enrolls.get(id);
                if (saved == null) {
                    if (!id.isEmpty()) {
                        return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
                    }
                    id = store.newId();
                } else if (!str(saved, "owner").equals(r.account.umuId)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the enrolment's teacher can change it.");
                }
                enroll.addProperty("enrollId", id);
                enroll.addProperty("owner", r.account.umuId);
                store.enrolls.put(id, enroll);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("enrollId", id);
            return ok(answer);
        });
        // the course's own save (its setup, title and description, CertificateRoutes), which this one hands each save to first
        StubServer.Route courseSave = server.routeOf("e_saveGroup");
        server.route("e_saveGroup", r -> {
            JsonObject missing = CourseRoutes.need(r, "data");
            if (missing != null) {
                return missing;
            }
            JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
            JsonObject info = data.has("groupInfo") ? data.getAsJsonObject("groupInfo") : new JsonObject();
            String groupId = str(info, "groupId").isEmpty() ? str(info, "group_id") : str(info, "groupId");
            synchronized (store) {
                JsonObject group = store.groups.get(groupId);
                if (group == null) {
                    return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
                }
                if (!isTeacher(group, r.account)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers can change it.");
                }
                JsonObject courseSaved = courseSave.handle(r);
                if (!courseSaved.get("status").getAsBoolean()) {
                    return courseSaved;
                }
                String enrollId = str(info, "enrollId");
                if (!enrollId.isEmpty() && !store.enrolls.containsKey(enrollId)) {
                    return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
                }
                group.addProperty("enroll_id", enrollId);
                group.addProperty("enroll_status", str(info, "enrollStatus"));
                JsonObject enroll = new JsonObject();
                enroll.addProperty("enrollId", enrollId);
                enroll.addProperty("shareUrl", enrollId.isEmpty() ? "" : "http://" + server.baseUrl() + "/enroll/" + enrollId);
                enroll.addProperty("shareQrc", "");
                JsonObject course = new JsonObject();
                course.add("enroll", enroll);
                JsonObject answer = new JsonObject();
                answer.add("groupInfo", course);
                answer.add("cooperator_list", new com.google.gson.JsonArray());
                return ok(answer);
            }
        });
        // host enroll/getenrolllist?enrollId=&type=&page=&limit= (the audit tabs, the invalid list, the detail pages): the
        // enrolment's applicants of that status, a page of them, with the counts of every status.
        server.route("enroll/getenrolllist", r -> {
            JsonObject enroll = store.enrolls.get(r.param("enrollId", ""));
            if (enroll == null) {
                return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
            }
            if (!str(enroll, "owner").equals(r.account.umuId)) {
                return fail(CourseRoutes.ERR_NO_ACCESS, "Only the enrolment's teacher can see who enrolled.");
            }
            java.util.List<JsonObject> all = store.applicants(str(enroll, "enrollId"), r.intParam("type", 0));
            int limit = Math.max(1, r.intParam("limit", 20));
            int from = Math.max(0, r.intParam("page", 1) - 1) * limit;
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (int i = from; i < Math.min(all.size(), from + limit); i++) {
                list.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("count", store.applicantCounts(str(enroll, "enrollId")));
            answer.addProperty("totalAmount", "0");
            answer.add("list", list);
            return ok(answer);
        });
        // tapp v1/enroll/{enrollId} (EnrollApi.getEnrollDetail): the counts of the enrolment's applicants by status.
        server.route("v1/enroll/{enrollId}", r -> {
            JsonObject enroll = store.enrolls.get(r.param("enrollId", ""));
            if (enroll == null || !str(enroll, "owner").equals(r.account.umuId)) {
                return fail(ERR_NOT_FOUND, "This enrolment does not exist.");
            }
            JsonObject answer = new JsonObject();
            answer.add("count", store.applicantCounts(str(enroll, "enrollId")));
            return ok(answer);
        });
        server.route("v1/course/enroll-info", r -> {
            JsonObject missing = CourseRoutes.need(r, "group_id");
            if (missing != null) {
                return missing;
            }
            synchronized (store) {
                JsonObject group = store.groups.get(r.param("group_id"));
                if (group == null) {
                    return fail(ERR_NOT_FOUND, "This course does not exist or was deleted.");
                }
                if (!isTeacher(group, r.account)) {
                    return fail(CourseRoutes.ERR_NO_ACCESS, "Only the course's teachers see its enrolment.");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("source_mark", str(group, "source_mark"));
                answer.addProperty("course_expire_time", 0);
                JsonObject enroll = store.enrolls.get(str(group, "enroll_id"));
                if (enroll == null) {
                    answer.addProperty("status", "0");
                    answer.addProperty("auto_check", "1");
                    answer.addProperty("remain_user_quota", -1);
                    return ok(answer);
                }
                answer.addProperty("status", str(enroll, "status"));
                JsonElement autoCheck = enroll.get("autoCheck");
                answer.addProperty("auto_check", autoCheck == null || autoCheck.isJsonNull() ? "1" : autoCheck.getAsString());
                JsonObject setup = enroll.has("setup") && enroll.get("setup").isJsonObject()
                        ? enroll.getAsJsonObject("setup") : new JsonObject();
                int quota = setup.has("user_quota") ? setup.get("user_quota").getAsInt() : -1;
                // No applicant is approved here yet, so the whole quota is left.
                answer.addProperty("remain_user_quota", quota > 0 ? quota : -1);
                JsonObject out = new JsonObject();
                out.addProperty("switch_status", str(setup, "switch_status"));
                out.addProperty("amount", str(setup, "amount"));
                out.addProperty("begin_time", str(setup, "begin_time"));
                out.addProperty("end_time", str(setup, "end_time"));
                out.addProperty("user_quota", String.valueOf(quota));
                out.addProperty("max_user_quota", "");
                out.addProperty("allow_cancel", str(setup, "allow_cancel"));
                out.addProperty("enable_expiry", str(setup, "enable_expiry"));
                out.addProperty("expiry_days", str(setup, "expiry_days"));
                answer.add("setup", out);
                return ok(answer);
            }
        });
    }
}
