/*
 * Stand-in for the backend's storage: everything the stub server knows, in memory, seeded from
 * seed.json (accounts with passwords, courses with their sessions, messages, homework) and changed
 * by the requests it answers. Tokens are made at log-in and dropped at log-out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final class Account {
        public final String umuId;
        public String email;
        public String phone;
        public String areaCode;
        public String password;
        public String name;
        public String userType;
        public String eid;
        public String avatar = "";
        public String desc = "";
        public String company = "";
        public String language = "en";
        public String fontSize = "";
        public boolean privacyApproved;
        public boolean allowPrivateMessage = true;
        /** The department dashboard (TeacherBean.showMitaRen/mitaRenAuth) and the learning circle may be shown. */
        public boolean departmentBoard;
        public boolean learningCircle;
        /** The enterprise scores its courses (TeacherBean.enterpriseInfo.enable_u_course_score). */
        public boolean courseScore;
        /** The enterprise manages knowledge points (TeacherBean.enterpriseInfo.is_enable_knowledge_point): exam questions carry them. */
        public boolean knowledgePoint;
        /** The WeChat account bound to this one (TeacherBean.bind_wx), "" when none. */
        public String wechat = "";
        /** The second factor its log-ins ask for ("sms"), "" when none. */
        public String mfa = "";
        /** The platforms it may use (TeacherBean.platformPermission: "umu", "use" for sales enablement), "" when not sent. */
        public String platformPermission = "";
        /** The welcome numbers of the achievement page (TeacherBean.splashInfo), null when none. */
        public JsonObject splashInfo;
        /** Its speech-recognition settings (AsrConfig), null for the default: no own recogniser, no vendor. */
        public JsonObject asrConfig;
        /** Whether its level shows (TeacherBean.show_user_level), null when not sent. */
        public Integer showUserLevel;
        /** The UMU points balance and the free uses left of each point type (0 live AI, 1 homework AI): none unless set. */
        public int pointsBalance;
        public final int[] freeUses = new int[2];
        /** The paid edition it administers (a TeacherStatus code, "7" an enterprise's official version), "" when none. */
        public String editionStatus = "";
        /** When that edition ends (ms since the epoch), the seed's days_left from the server's start. */
        public long editionExpires;

        Account(String umuId) {
            this.umuId = umuId;
        }

        /** The id others see this account by (TeacherBean.encrypt_umu_id): opaque, stable. */
        public String publicId() {
            return "u" + Integer.toHexString(("stub:" + umuId).hashCode());
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** What the backend would have mailed or texted, one line each: "<address>: <what>"; printed as it is sent, for the start command's reader. */
    public final List<String> outbox = new ArrayList<String>() {
        @Override
        public boolean add(String line) {
            System.out.println("stub server: sent to " + line);
            return super.add(line);
        }
    };
    /** The last verification code texted to each phone, by "<area code> <phone>" (VerifyCodeRoutes). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The speech socket's sessions, as they open and end: "open SID", then "ended SID, N ms: WORDS". */
    public final List<String> speech = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Courses ("groups"), by id; each a JSON object as the seed gives it plus what requests add. */
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Enrolments, by id; each the Enroll JSON the app saved (EnrollRoutes). */
    final Map<String, JsonObject> enrolls = new LinkedHashMap<>();
    /** Sessions, by id; each names its group in "group_id". */
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** Image-text contents (ImgtxtRoutes), by resource id: owner and items (id, cid, type, content, index). */
    final Map<String, JsonObject> imgtexts = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Course templates saved from courses (CourseMenuRoutes): id, name, group_id, teacher_id. */
    final List<JsonObject> courseTemplates = new ArrayList<>();
    final List<JsonObject> homework = new ArrayList<>();
    /** Comments on sessions: parent_id (session), show_parent_id (comment replied to, "0"), umu_id, comment. */
    final List<JsonObject> comments = new ArrayList<>();
    /** Private messages: from, to (umu ids), content, content_type, msg_ts_3, read. */
    final List<JsonObject> privateMessages = new ArrayList<>();
    /** The callers' favorites: "<umu id>/<type>" (1 a course, 2 a session) -> object ids, home-seed.json's (HomeRoutes), then as collected (SessionMenuRoutes). */
    final Map<String, java.util.Set<String>> favorites = new HashMap<>();
    /** Teacher's umu id -> the umu ids of those who follow them (GroupInfoRoutes' follow/add and follow/delete). */
    final Map<String, java.util.Set<String>> followers = new HashMap<>();

    /** The umu ids of those this account follows (the teachers whose followers hold it). */
    List<String> follows(String umuId) {
        return followers.entrySet().stream().filter(e -> e.getValue().contains(umuId)).map(Map.Entry::getKey).toList();
    }

    /** The account's favorites of that type (1 a course, 2 a session): the ids, in the order collected. */
    java.util.Set<String> favorites(String umuId, String type) {
        return favorites.computeIfAbsent(umuId + "/" + type, k -> new java.util.LinkedHashSet<>());
    }
    /** The home page's layout (HomePageStyle), as the seed gives it. */
    JsonObject homePageStyle = new JsonObject();
    /** The remote-config document (DynamicConfigBean), as the seed gives it. */
    JsonObject configVersion = new JsonObject();
    /** Each enterprise's customized settings (watermark…), by eid, then by config name; the seed's "enterprise_config". */
    JsonObject enterpriseConfig = new JsonObject();
    /** The resource-position cards (RthRoutes), as the seed's "rth_cards" gives them. */
    final JsonArray rthCards = new JsonArray();
    /** The AI feedback templates of the homework editor's AI expressiveness (type 1: the system's), the seed's "ai_eval_templates". */
    final JsonArray aiEvalTemplates = new JsonArray();
    /** Homework evaluation templates made before the start (EvaluateTemplateRoutes), the seed's "evaluate_templates". */
    final JsonArray evaluateTemplates = new JsonArray();
    /** Session templates by templateId ({templateInfo, questionArr, extendData}), the seed's "session_templates" and those saved (CourseMenuRoutes). */
    final Map<String, JsonObject> sessionTemplates = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    static Store load(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store();
        for (JsonElement e : root.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account(a.get("umu_id").getAsString());
            account.email = str(a, "email");
            account.phone = str(a, "phone");
            account.areaCode = str(a, "area_code");
            account.password = str(a, "password");
            account.name = str(a, "name");
            account.userType = str(a, "user_type");
            account.eid = a.has("eid") ? str(a, "eid") : "0";
            account.desc = str(a, "desc");
            account.company = str(a, "company");
            account.fontSize = str(a, "font_size");
            account.departmentBoard = a.has("department_board") && a.get("department_board").getAsBoolean();
            account.learningCircle = a.has("learning_circle") && a.get("learning_circle").getAsBoolean();
            account.wechat = str(a, "wechat");
            account.mfa = str(a, "mfa");
            account.courseScore = a.has("course_score") && a.get("course_score").getAsBoolean();
            account.knowledgePoint = a.has("knowledge_point") && a.get("knowledge_point").getAsBoolean();
            account.allowPrivateMessage = !a.has("allow_private_message") || a.get("allow_private_message").getAsBoolean();
            account.platformPermission = str(a, "platform_permission");
            account.splashInfo = a.has("splash_info") ? a.getAsJsonObject("splash_info") : null;
            account.asrConfig = a.has("asr_config") ? a.getAsJsonObject("asr_config") : null;
            account.showUserLevel = a.has("show_user_level") ? a.get("show_user_level").getAsInt() : null;
            if (a.has("edition")) {
                account.editionStatus = str(a.getAsJsonObject("edition"), "status");
                account.editionExpires = System.currentTimeMillis()
                        + a.getAsJsonObject("edition").get("days_left").getAsLong() * 86_400_000L;
            }
            store.accounts.put(account.umuId, account);
        }
        for (JsonElement e : array(root, "groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray list = group.has("sessions") ? group.remove("sessions").getAsJsonArray() : new JsonArray();
            store.groups.put(str(group, "group_id"), group);
            for (JsonElement s : list) {
                JsonObject session = s.getAsJsonObject();
                session.addProperty("group_id", str(group, "group_id"));
                store.sessions.put(str(session, "session_id"), session);
            }
        }
        for (JsonElement e : array(root, "messages")) {
            store.messages.add(e.getAsJsonObject());
        }
        for (JsonElement e : array(root, "homework")) {
            store.homework.add(e.getAsJsonObject());
        }
        if (root.has("config_version")) {
            store.configVersion = root.getAsJsonObject("config_version");
        }
        if (root.has("enterprise_config")) {
            store.enterpriseConfig = root.getAsJsonObject("enterprise_config");
        }
        for (JsonElement e : array(root, "rth_cards")) {
            store.rthCards.add(e);
        }
        for (JsonElement e : array(root, "enrolls")) {
            store.enrolls.put(str(e.getAsJsonObject(), "enrollId"), e.getAsJsonObject());
        }
        store.aiEvalTemplates.addAll(array(root, "ai_eval_templates"));
        store.evaluateTemplates.addAll(array(root, "evaluate_templates"));
        for (JsonElement e : array(root, "session_templates")) {
            store.sessionTemplates.put(str(e.getAsJsonObject().getAsJsonObject("templateInfo"), "id"), e.getAsJsonObject());
        }
        if (root.has("homepage_style")) {
            store.homePageStyle = root.getAsJsonObject("homepage_style");
        }
        for (JsonElement e : array(root, "comments")) {
            store.comments.add(e.getAsJsonObject());
        }
        for (JsonElement e : array(root, "private_messages")) {
            store.privateMessages.add(e.getAsJsonObject());
        }
        return store;
    }

    /** The array under that name, or an empty one. */
    static JsonArray array(JsonObject root, String name) {
        return root.has(name) && root.get(name).isJsonArray() ? root.getAsJsonArray(name) : new JsonArray();
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public synchronized Account account(String umuId) {
        return accounts.get(umuId);
    }

    /** The homework (saved or submitted) that the account umuId has in the session parentId, or null. */
    public synchronized JsonObject homeworkOf(String parentId, String umuId) {
        for (JsonObject h : homework) {
            if (parentId.equals(str(h, "parent_id")) && umuId.equals(str(h, "umu_id"))) {
                return h;
            }
        }
        return null;
    }

    /** One use of pointType spent by account: a free use while one is left, else a point of the balance. */
    public synchronized void spendPoint(Account account, int pointType) {
        if (account.freeUses[pointType] > 0) {
            account.freeUses[pointType]--;
        } else if (account.pointsBalance > 0) {
            account.pointsBalance--;
        }
    }

    /** An account by its umu id or its public id. */
    public synchronized Account accountByAnyId(String id) {
        if (id == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (id.equals(account.umuId) || id.equals(account.publicId())) {
                return account;
            }
        }
        return null;
    }

    /** The account logged in with this token, or null for a missing or dropped token. */
    public synchronized Account accountForToken(String token) {
        String umuId = token == null ? null : tokens.get(token);
        return umuId == null ? null : accounts.get(umuId);
    }

    /** Finds an account by e-mail (any case) or by phone with its area code. */
    public synchronized Account findAccount(String username, String areaCode) {
        if (username == null || username.trim().isEmpty()) {
            return null;
        }
        String name = username.trim();
        for (Account account : accounts.values()) {
            if (name.equalsIgnoreCase(account.email)) {
                return account;
            }
            if (name.equals(account.phone) && (areaCode == null || areaCode.isEmpty() || areaCode.equals(account.areaCode))) {
                return account;
            }
        }
        return null;
    }

    public synchronized String issueToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), account.umuId);
        return token.toString();
    }

    public synchronized void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public synchronized Account createAccount(String email, String phone, String areaCode, String password) {
        Account account = new Account(newId());
        account.email = email == null ? "" : email;
        account.phone = phone == null ? "" : phone;
        account.areaCode = areaCode == null ? "" : areaCode;
        account.password = password;
        account.name = !account.email.isEmpty() ? account.email.split("@")[0] : account.phone;
        account.userType = "student";
        account.eid = "0";
        accounts.put(account.umuId, account);
        return account;
    }

    /**
     * The app sends the password through AESUtil.encrypSafe, so the backend decrypts it with the
     * same client; encrypSafe sends it as it is when its encryption gives nothing, and so does
     * this when decryption gives nothing.
     */
    static String clearPassword(String sent) {
        if (sent == null) {
            return "";
        }
        try {
            Class<?> aes = Class.forName("com.library.util.aes256.AESUtil");
            Method decryp = aes.getMethod("decryp", String.class);
            Object clear = decryp.invoke(null, sent);
            if (clear instanceof String && !((String) clear).isEmpty()) {
                return (String) clear;
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            // No usable AES client here: the value is taken as sent.
        }
        return sent;
    }

    /** The sessions of the course groupId, in the order they were made. */
    public synchronized java.util.List<JsonObject> sessionsOfGroup(String groupId) {
        return CourseRoutes.sessionsOf(this, groupId);
    }

    /** The course groupId as the store holds it, or null. */
    public synchronized JsonObject group(String groupId) {
        return groups.get(groupId);
    }

    /** The enrolment enrollId as last saved, or null. */
    public synchronized JsonObject enroll(String enrollId) {
        return enrolls.get(enrollId);
    }

    /** An enrolment's applicants whose status is listType (0 review, 1 passed, 2 refused, 3 invalid, 4 cancelled, 5 overdue; none yet is 0). */
    synchronized List<JsonObject> applicants(String enrollId, int listType) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject enroll = enrolls.get(enrollId);
        if (enroll != null && enroll.has("applicants")) {
            for (JsonElement e : enroll.getAsJsonArray("applicants")) {
                if (applicantStatus(e.getAsJsonObject()) == listType) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** How many applicants of the enrolment are in each status, in the order of listType. */
    synchronized JsonArray applicantCounts(String enrollId) {
        int[] counts = new int[6];
        JsonObject enroll = enrolls.get(enrollId);
        if (enroll != null && enroll.has("applicants")) {
            for (JsonElement e : enroll.getAsJsonArray("applicants")) {
                int status = applicantStatus(e.getAsJsonObject());
                if (status >= 0 && status < counts.length) {
                    counts[status]++;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int count : counts) {
            out.add(count);
        }
        return out;
    }

    private static int applicantStatus(JsonObject applicant) {
        String status = str(applicant, "status");
        return status.isEmpty() ? 0 : Integer.parseInt(status);
    }

    /** The session sessionId as the store holds it, or null. */
    public synchronized JsonObject session(String sessionId) {
        return sessions.get(sessionId);
    }

    /** The comments on the session sessionId (on it or on its photos), in every review state. */
    public synchronized java.util.List<JsonObject> commentsOf(String sessionId) {
        return comments.stream().filter(c -> sessionId.equals(str(c, "parent_id"))).collect(java.util.stream.Collectors.toList());
    }

    /** The image-text contents saved so far, in the order they were made. */
    public synchronized java.util.List<JsonObject> imgtexts() {
        return new ArrayList<>(imgtexts.values());
    }
}
