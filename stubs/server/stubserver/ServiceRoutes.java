/*
 * Stand-in for the backend's service endpoints: the app-update entry of the config centre
 * ("napi/config/center?key=app_update_android", read as AppUpdateInfo) with the release package it
 * names (a file this server serves, with its md5), the push registration of a device
 * (jpush/obtainregistrationid and jpush/unbindregistrationid, fields of
 * JPushHelper.buildRegistrationParams), the launch dialogs queued for a user (up/getunreaddialogs,
 * read by DialogLauncher; up/readDialog marks one read) and the reporting and blocking of user
 * content (microapi/base/report/policy, read as ReportPolicy; microapi/base/report/issue, the
 * ReportRequest as JSON in field "data"; v1/violation/can-report; v1/violation/shield-save) and
 * the action log (v1/stat/log, kept per server for actionLog and printed) and
 * the business-log statistics (v1/user/stat-info, the stat user of an account; hm.gif, a timed
 * report, kept per server for statReports; v1/stat/heartbeat) and the UMU points of an element
 * (v1/points/element-points, read as UmuPointsBean) and the codewords of sessions and courses
 * (common/getobjskey makes a session's, common/getobjid tells what a copied one names, as CodewordDialogs
 * reads it; a course's or a session's link, qr/fetchqrcode, and who may open a course, group/checkgroupauth).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public final class ServiceRoutes {

    /** The published release: newer than the app's own version code (6389). */
    static final int RELEASE_VERSION_CODE = 6400;
    static final String RELEASE_VERSION_NAME = "6.4.0";
    static final String RELEASE_PATH = "download/umu-" + RELEASE_VERSION_CODE + ".apk";

    /** The free uses of each point type (0 live AI, 1 homework AI) that an account starts a period with. */
    static final int FREE_TIME_MAX = 3;

    /** Report errors as ReportDialogHelper maps them: already reported, own content. */
    static final int ERR_ALREADY_REPORTED = 110102;
    static final int ERR_OWN_CONTENT = 110103;

    /** The stat reports (hm.gif's query parameters) each server got, in order. */
    private static final Map<StubServer, List<Map<String, String>>> STAT_REPORTS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static final Map<StubServer, List<String[]>> ACTION_LOGS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ServiceRoutes() {
    }

    public static List<Map<String, String>> statReports(StubServer server) {
        return STAT_REPORTS.computeIfAbsent(server, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The action logs (v1/stat/log) each server got, in order: account id (empty before a log-in), page type, action type. */
    public static List<String[]> actionLog(StubServer server) {
        return ACTION_LOGS.computeIfAbsent(server, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static void register(StubServer server) {
        Store store = server.store();
        byte[] release = releasePackage();
        server.file(RELEASE_PATH, release);
        registerCodewords(server);
        // GET m napi/config/center?key=&t=: one keyed document of the config centre.
        server.openRoute("napi/config/center", r -> {
            String key = r.param("key", "");
            if (!"app_update_android".equals(key)) {
                return fail(ERR_NOT_FOUND, "No config " + key);
            }
            JsonObject file = new JsonObject();
            file.addProperty("url", server.url() + "/" + RELEASE_PATH);
            file.addProperty("md5", md5(release));
            JsonObject source = new JsonObject();
            source.add("marketPackages", new JsonArray());
            source.add("arm32", file);
            source.add("arm64", file.deepCopy());
            source.add("diffs", new JsonArray());
            JsonObject info = new JsonObject();
            info.addProperty("versionCode", RELEASE_VERSION_CODE);
            info.addProperty("versionName", RELEASE_VERSION_NAME);
            info.addProperty("title", "Version " + RELEASE_VERSION_NAME);
            info.addProperty("content", "Faster course loading and fixes.");
            // announced by a dot on automatic checks (remindWay 1, ONLY_DOT); a check the user asks for offers it
            JsonObject strategy = new JsonObject();
            strategy.addProperty("remindWay", 1);
            JsonArray strategies = new JsonArray();
            strategies.add(strategy);
            info.add("strategies", strategies);
            info.add("source", source);
            return ok(info);
        });

        // The action log (LogReporter): each page and action type sent, with who sent it (before a log-in, no one).
        List<String[]> actionLog = actionLog(server);
        server.openRoute("v1/stat/log", r -> {
            String page = r.param("page_type", "");
            String action = r.param("action_type", "");
            if (page.isEmpty() || action.isEmpty()) {
                return fail(ERR_PARAM, "page_type and action_type are required");
            }
            actionLog.add(new String[]{r.account == null ? "" : r.account.umuId, page, action});
            System.out.println("stub server: action log page " + page + " action " + action
                    + (r.account == null ? "" : " from account " + r.account.umuId));
            return ok(new JsonObject());
        });

        // Device registrations for push: registration id -> account id.
        Map<String, String> devices = new LinkedHashMap<>();
        server.route("jpush/obtainregistrationid", r -> {
            String id = r.param("registration_id", "");
            if (id.isEmpty()) {
                return fail(ERR_PARAM, "registration_id is required");
            }
            devices.put(id, r.account.umuId);
            return ok(new JsonObject());
        });
        server.route("jpush/unbindregistrationid", r -> {
            String id = r.param("registration_id", "");
            if (!r.account.umuId.equals(devices.get(id))) {
                return fail(ERR_NOT_FOUND, "Device not bound");
            }
            devices.remove(id);
            return ok(new JsonObject());
        });

        // Launch dialogs: an account with the user levels (show_user_level, whose growth points a login earns) is
        // greeted once by the daily-login dialog of the day; an edition's administrator is told when it ends soon.
        Map<String, Set<String>> read = new HashMap<>();
        Map<String, Set<String>> activeDays = new HashMap<>();
        server.route("up/getunreaddialogs", r -> {
            Set<String> seen = read.getOrDefault(r.account.umuId, new HashSet<>());
            JsonArray list = new JsonArray();
            String id = "daily-" + (System.currentTimeMillis() / 86_400_000L);
            if (Integer.valueOf(1).equals(r.account.showUserLevel) && !seen.contains("daily_login:" + id)) {
                // read as DailyLoginData: the days the account was active (today's among them),
                // the growth points of today's login and the achievement entry offered
                Set<String> days = activeDays.computeIfAbsent(r.account.umuId, k -> new HashSet<>());
                days.add(id);
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("active_days", String.valueOf(days.size()));
                data.addProperty("growth_points", "5");
                data.addProperty("show_achievement", "1");
                JsonObject item = new JsonObject();
                item.addProperty("type", "daily_login");
                item.add("data", data);
                list.add(item);
            }
            // the administrator of a paid edition that ends within a week is told once (ExpireNotify: days left,
            // the end date, the edition's status)
            long left = (r.account.editionExpires - System.currentTimeMillis() + 86_399_999L) / 86_400_000L;
            if (!r.account.editionStatus.isEmpty() && left >= 0 && left <= 7 && !seen.contains("expire_notify:")) {
                JsonObject data = new JsonObject();
                data.addProperty("left_day", left);
                data.addProperty("expire_date", new java.text.SimpleDateFormat("yyyy-MM-dd")
                        .format(new java.util.Date(r.account.editionExpires)));
                data.addProperty("version_type", Integer.parseInt(r.account.editionStatus));
                JsonObject item = new JsonObject();
                item.addProperty("type", "expire_notify");
                item.add("data", data);
                list.add(item);
            }
            return ok(list);
        });
        server.route("up/readDialog", r -> {
            String type = r.param("obj_type", "");
            if (type.isEmpty()) {
                return fail(ERR_PARAM, "obj_type is required");
            }
            read.computeIfAbsent(r.account.umuId, k -> new HashSet<>()).add(type + ":" + r.param("obj_id", ""));
            return ok(new JsonObject());
        });

        // Reports and blocks of user content, by the reporting account.
        Map<String, List<String>> reports = new HashMap<>();
        Map<String, Set<String>> shields = new HashMap<>();
        server.openRoute("microapi/base/report/policy", r -> {
            JsonObject policy = new JsonObject();
            JsonArray kinds = new JsonArray();
            String kind = r.param("kind", "");
            // in the order of the app's own labels (content_report_policy, user_report_policy),
            // which the report dialog shows for these options position by position
            String[] labels = "user".equals(kind)
                    ? new String[]{"Spam", "Impersonation", "Harassment", "Other"}
                    : new String[]{"Spam", "Offensive", "Infringement", "Other"};
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", kind);
            JsonArray options = new JsonArray();
            for (int i = 0; i < labels.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("id", i + 1);
                option.addProperty("txt", labels[i]);
                options.add(option);
            }
            entry.add("options", options);
            kinds.add(entry);
            policy.add("kinds", kinds);
            return ok(policy);
        });
        server.route("v1/violation/can-report", r -> {
            String key = r.param("obj_type", "") + ":" + r.param("obj_id", "");
            boolean reported = reports.getOrDefault(r.account.umuId, new ArrayList<>()).contains(key);
            return ok(reported ? 0 : 1);
        });
        server.route("microapi/base/report/issue", r -> {
            JsonObject issue = JsonParser.parseString(r.param("data", "{}")).getAsJsonObject();
            String category = issue.has("category") ? issue.get("category").getAsString() : "";
            String target = issue.has("target_id") ? issue.get("target_id").getAsString() : "";
            if (category.isEmpty() || target.isEmpty() || !issue.has("problem")) {
                return fail(ERR_PARAM, "category, problem and target_id are required");
            }
            if (target.equals(r.account.umuId) || target.equals(r.account.publicId())) {
                return fail(ERR_OWN_CONTENT, "You can not report your own content");
            }
            List<String> mine = reports.computeIfAbsent(r.account.umuId, k -> new ArrayList<>());
            String key = category + ":" + target;
            if (mine.contains(key)) {
                return fail(ERR_ALREADY_REPORTED, "Already reported");
            }
            mine.add(key);
            return ok(new JsonObject());
        });
        // The stat user of the account: its id, a token for the stat host and the report interval in seconds.
        server.route("v1/user/stat-info", r -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", "est-" + r.account.umuId);
            user.addProperty("token", md5(("stat:" + r.account.umuId).getBytes(StandardCharsets.UTF_8)));
            user.addProperty("step", "30");
            return ok(user);
        });
        server.openRoute("hm.gif", r -> {
            statReports(server).add(new HashMap<>(r.params));
            return ok(new JsonObject());
        });
        server.openRoute("v1/stat/heartbeat", r -> ok(new JsonObject()));
        server.route("v1/violation/shield-save", r -> {
            String type = r.param("obj_type", "");
            String id = r.param("obj_id", "");
            if (type.isEmpty() || id.isEmpty()) {
                return fail(ERR_PARAM, "obj_type and obj_id are required");
            }
            shields.computeIfAbsent(r.account.umuId, k -> new HashSet<>()).add(type + ":" + id);
            return ok(new JsonObject());
        });
        // GET v1/points/element-points?element_id=: the caller's UMU points for an element (read as
        // UmuPointsBean): creator when the element's course is the caller's (without an element,
        // when the caller is a teacher), the caller's balance and free uses left per point type (0 live
        // AI, 1 homework AI) of FREE_TIME_MAX, as Store keeps them (none unless a test sets them).
        server.route("v1/points/element-points", r -> {
            String elementId = r.param("element_id", "");
            JsonObject session = store.sessions.get(elementId);
            JsonObject group = session == null ? null : store.groups.get(Store.str(session, "group_id"));
            boolean creator = elementId.isEmpty() ? "teacher".equals(r.account.userType)
                    : group != null && r.account.umuId.equals(Store.str(group, "teacher_id"));
            JsonObject points = new JsonObject();
            points.addProperty("is_creator", creator ? 1 : 0);
            points.addProperty("is_admin", 0);
            points.addProperty("is_buyout", 0);
            points.addProperty("balance", r.account.pointsBalance);
            // 6 (ask the enterprise) for an enterprise's member, 4 (apply for points) for anyone else.
            points.addProperty("status", "0".equals(r.account.eid) ? 4 : 6);
            JsonArray free = new JsonArray();
            for (int type = 0; type < r.account.freeUses.length; type++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("point_type", type);
                entry.addProperty("free_times", r.account.freeUses[type]);
                entry.addProperty("free_time_max", FREE_TIME_MAX);
                free.add(entry);
            }
            points.add("free_list", free);
            return ok(points);
        });
    }

    /**
     * The codeword of a session (or of a course, "group:" and its id): the key between the two "umu"
     * key-emoji markers that CodewordDialogs looks for in the clipboard.
     */
    public static String codeword(String sessionId) {
        return "umu\uD83D\uDD11" + md5(("skey:" + sessionId).getBytes(StandardCharsets.UTF_8)).substring(0, 8) + "\uD83D\uDD11umu";
    }

    static void registerCodewords(StubServer server) {
        Store store = server.store();
        // POST common/getobjskey obj_id, obj_type: the codeword of a session (data.skey).
        server.route("common/getobjskey", r -> {
            if (!"session".equals(r.param("obj_type", "")) || !store.sessions.containsKey(r.param("obj_id", ""))) {
                return fail(ERR_NOT_FOUND, "No such session");
            }
            JsonObject data = new JsonObject();
            data.addProperty("skey", codeword(r.param("obj_id")));
            return ok(data);
        });
        // POST common/getobjid skey: what the codeword names. auth_code 1 lets the caller open it in
        // the app (the course's creator or member, a session type that CodewordDialogs opens there: 16, 17, 18),
        // 2 sends them to its web page (anyone else, or another type).
        server.route("common/getobjid", r -> {
            String skey = r.param("skey", "");
            for (JsonObject session : store.sessions.values()) {
                String id = Store.str(session, "session_id");
                if (!codeword(id).equals(skey)) {
                    continue;
                }
                JsonObject group = store.groups.get(Store.str(session, "group_id"));
                boolean inside = group != null && (r.account.umuId.equals(Store.str(group, "teacher_id"))
                        || CourseRoutes.isMember(group, r.account.umuId));
                JsonObject data = new JsonObject();
                data.addProperty("obj_id", id);
                data.addProperty("obj_type", "session");
                int type = session.get("session_type").getAsInt();
                data.addProperty("obj_session_type", type);
                data.addProperty("auth_code", inside && type >= 16 && type <= 18 ? 1 : 2);
                data.addProperty("share_url", server.url() + "/m/session/" + id);
                data.addProperty("obj_title", Store.str(session, "session_title"));
                data.addProperty("obj_desc", Store.str(session, "content"));
                data.addProperty("is_common_type", 0);
                return ok(data);
            }
            // A course's codeword (made by its web share, codeword("group:" + id)) is a common one:
            // CodewordDialogs shows no typed dialog for a course, so its dialog's texts come with it, and
            // its button opens the course's link (QrCodeHandler: qr/fetchqrcode, then group/checkgroupauth).
            for (JsonObject group : store.groups.values()) {
                String id = Store.str(group, "group_id");
                if (!codeword("group:" + id).equals(skey)) {
                    continue;
                }
                JsonObject common = new JsonObject();
                common.addProperty("type_title", "Course");
                common.addProperty("title", Store.str(group, "title"));
                common.addProperty("content", Store.str(group, "desc"));
                common.addProperty("qr_code", CourseMenuRoutes.groupShareUrl(server, id));
                common.addProperty("btn_title", "Watch now");
                JsonObject data = new JsonObject();
                data.addProperty("obj_id", id);
                data.addProperty("obj_type", "group");
                data.addProperty("is_common_type", 1);
                data.add("common_data", common);
                return ok(data);
            }
            return fail(ERR_NOT_FOUND, "No such codeword");
        });
        // POST qr/fetchqrcode qr_code: what a link of this server names; a course's share link
        // (groupresult), a session's (session: its id and type, access_permission 1 for those in its course,
        // which QrCodeHandler opens in the app for a homework and on the link's web page otherwise).
        server.route("qr/fetchqrcode", r -> {
            String link = r.param("qr_code", "");
            JsonObject session = link.startsWith(server.url() + "/m/session/")
                    ? store.sessions.get(link.substring((server.url() + "/m/session/").length())) : null;
            if (session != null) {
                JsonObject group = store.groups.get(Store.str(session, "group_id"));
                JsonObject data = new JsonObject();
                data.addProperty("qr_type", "session");
                data.addProperty("session_id", Store.str(session, "session_id"));
                data.addProperty("session_type", Store.str(session, "session_type"));
                data.addProperty("access_permission", group != null && CourseRoutes.canSee(group, r.account) ? "1" : "0");
                return ok(data);
            }
            String id = link.substring(link.indexOf('=') + 1);
            if (!link.equals(CourseMenuRoutes.groupShareUrl(server, id)) || !store.groups.containsKey(id)) {
                return fail(ERR_NOT_FOUND, "No such link");
            }
            JsonObject data = new JsonObject();
            data.addProperty("qr_type", "groupresult");
            data.addProperty("group_id", id);
            return ok(data);
        });
        // GET group/checkgroupauth?group_id=: auth_code 1 lets the caller (its teacher or member)
        // open the course in the app, 2 sends anyone else to its web page.
        server.route("group/checkgroupauth", r -> {
            JsonObject group = store.groups.get(r.param("group_id", ""));
            JsonObject data = new JsonObject();
            data.addProperty("auth_code", group != null && CourseRoutes.canSee(group, r.account) ? 1 : 2);
            return ok(data);
        });
    }

    /** An enterprise's administrator customizes a setting (a watermark…) for its members. */
    public static void customize(StubServer server, String eid, String name, JsonObject value) {
        Store store = server.store();
        synchronized (store) {
            if (!store.enterpriseConfig.has(eid)) {
                store.enterpriseConfig.add(eid, new JsonObject());
            }
            store.enterpriseConfig.getAsJsonObject(eid).add(name, value);
        }
    }

    /** The release package's bytes: a stand-in for the APK, named by its version. */
    static byte[] releasePackage() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            text.append("umu release ").append(RELEASE_VERSION_NAME).append(" block ").append(i).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
