/*
 * Stand-in for the backend's course certificate endpoints: the certificate's theme
 * (v1/course/certificate-info, read as CertificateInfo; the seed course's "certificate" holds
 * theme_type and theme_info, none means the plain certificate), no enterprise or CAET certificate, the learners who completed the
 * course or not (group/certificatelist, StudentBean; completed = every session learned) and saving
 * a course's setup (e_saveGroup data=<GroupData JSON>: the teacher's setup fields that are sent,
 * such as openCertificate, and a new title or description), answered with the saved course.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.CourseRoutes.ERR_NO_ACCESS;
import static stubserver.CourseRoutes.completeRate;
import static stubserver.CourseRoutes.groupItem;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.members;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class CertificateRoutes {

    private CertificateRoutes() {
    }

    static void register(StubServer server, Store store) {
        // GET uapi v1/course/certificate-info?group_id=.
        server.route("v1/course/certificate-info", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject certificate = group.has("certificate") ? group.getAsJsonObject("certificate") : new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("theme_type", certificate.has("theme_type") ? certificate.get("theme_type").getAsInt() : 0);
            data.add("theme_info", certificate.has("theme_info") ? certificate.get("theme_info").deepCopy() : new JsonObject());
            return ok(data);
        });
        // GET uapi v1/enterprise-certificate/get-student-certificate-info?obj_id=&obj_type=1
        // (GroupStudentCertificateInfo): the stand-in's courses carry no enterprise certificate,
        // which the app reads from an answer without certificate_base_info.
        // GET m napi/v1/caet/obj-info?obj_id=&obj_type=1 (CaetCertificateInfo): nor a CAET one (is_show 0).
        server.route("v1/enterprise-certificate/get-student-certificate-info", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            return ok(new JsonObject());
        });
        server.route("napi/v1/caet/obj-info", r -> {
            JsonObject group = store.groups.get(r.param("obj_id", ""));
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_show", 0);
            data.addProperty("is_bind", 0);
            data.addProperty("email", "");
            data.addProperty("receive_status", 0);
            return ok(data);
        });
        // GET api group/certificatelist?group_id=&status=1|0&page=&size=: the teacher sees who
        // completed the course (status 1) and who has not yet (status 0); a learner of the course
        // who has got it (its certificate row on the learner's course page, LearningCertificateItem).
        server.route("group/certificatelist", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            boolean completed = r.intParam("status", 0) == 1;
            if (group == null || !canSee(group, r.account)) {
                return fail(ERR_NO_ACCESS, "You have no access to this course.");
            }
            if (!(isTeacher(group, r.account) || completed)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher sees its certificates.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : members(group)) {
                Store.Account student = store.account(id.getAsString());
                int rate = completeRate(store, group, id.getAsString());
                if (student != null && (rate == 100) == completed) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", student.umuId);
                    item.addProperty("url", "");
                    item.addProperty("complete_rate", String.valueOf(rate / 100f));
                    item.addProperty("avatar", student.avatar);
                    item.addProperty("user_name", student.name);
                    item.addProperty("finish_time", 0);
                    list.add(item);
                }
            }
            return ok(page(list, r));
        });
        // POST e_saveGroup data=: the course's teacher saves it.
        server.route("e_saveGroup", r -> {
            JsonObject data;
            try {
                data = JsonParser.parseString(r.param("data", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(ERR_PARAM, "Missing data");
            }
            JsonObject info = data.has("groupInfo") ? data.getAsJsonObject("groupInfo") : new JsonObject();
            JsonObject group = store.groups.get(str(info, "groupId"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NO_ACCESS, "Only the course's teacher can change it.");
            }
            if (info.has("setup") && info.get("setup").isJsonObject()) {
                if (!group.has("setup")) {
                    group.add("setup", new JsonObject());
                }
                for (Map.Entry<String, JsonElement> field : info.getAsJsonObject("setup").entrySet()) {
                    group.getAsJsonObject("setup").add(field.getKey(), field.getValue());
                }
            }
            if (!str(info, "groupTitle").isEmpty()) {
                group.addProperty("title", str(info, "groupTitle"));
            }
            if (!str(info, "groupRemark").isEmpty()) {
                group.addProperty("desc", str(info, "groupRemark"));
            }
            group.addProperty("update_time", CourseRoutes.now());
            JsonObject saved = new JsonObject();
            saved.add("groupInfo", groupItem(store, group, r.account));
            return ok(saved);
        });
    }
}
