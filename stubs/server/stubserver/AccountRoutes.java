/*
 * Stand-in for the backend's account endpoints (passport and profile hosts): log in with e-mail or
 * phone and password (and the new password an account must set first, or the texted second factor
 * of an MFA account, bindphone2fa), log out, register (a phone with its texted code), the password
 * recovery by e-mail (the mail's link and the reset page it opens), the
 * enterprise lookup by e-mail, the log-in and MFA checks of an account switched to, the profile, and the global config that the log-in screen loads first. Shapes are those that AccountApi,
 * app.api.setup.ProfileApi and GroupSessionApi are read with: the log-in's and the profile's
 * data carries the TeacherBean under "teacher_info" (the key PasswordGetBackResultActivity reads)
 * and "teacherInfo" (TeacherData's field); the token is the envelope's top-level "token".
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.ERR_ACCOUNT_EXISTS;
import static stubserver.StubServer.ERR_NO_ACCOUNT;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.ERR_WRONG_PASSWORD;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static final int ERR_TOKEN_EXPIRED = 10005;
    /** MFAManager.AuthenticationType.SMS: the log-in waits for a texted code. */
    static final int MFA_SMS = 50051;

    static void register(StubServer server) {
        Store store = server.store();
        // Accounts whose log-in must set a new password first (their ErrorCode.Account reset code,
        // 101-105), and the reset tokens handed out by such log-ins.
        Map<Store.Account, Integer> resetCodes = new ConcurrentHashMap<>();
        Map<String, Store.Account> resetTokens = new ConcurrentHashMap<>();
        // An account whose first log-in must set its own password (code 104).
        Store.Account reset = store.createAccount("reset@example.com", "", "", "first-pass-4");
        reset.name = "Rita Reset";
        resetCodes.put(reset, 104);
        // Log-ins that wait for their second factor, by session code.
        Map<String, Store.Account> mfaSessions = new ConcurrentHashMap<>();
        // POST passport account/login: username (e-mail or phone), passwd (AESUtil.encrypSafe), area_code.
        server.openRoute("account/login", r -> {
            Store.Account account = store.findAccount(r.param("username"), r.param("area_code"));
            if (account == null) {
                return fail(ERR_NO_ACCOUNT, "This account does not exist.");
            }
            if (!passwordMatches(account, r.param("passwd"))) {
                return fail(ERR_WRONG_PASSWORD, "The account or password is incorrect.");
            }
            if ("sms".equals(account.mfa)) {
                return ok(mfaChallenge(store, mfaSessions, account));
            }
            Integer resetCode = resetCodes.get(account);
            if (resetCode != null) {
                // The password must be set anew first: the reset code, the enterprise's logo and
                // a token that allows only the reset (no log-in token yet).
                String resetToken = store.issueToken(account);
                resetTokens.put(resetToken, account);
                JsonObject data = new JsonObject();
                data.addProperty("code", resetCode);
                data.addProperty("enterprise_logo", "");
                data.addProperty("token", resetToken);
                return ok(data);
            }
            return loggedIn(store, account);
        });
        // GET uapi v1/mfa/check-login: whether the caller's account (an account switched to) must
        // give its second factor first: the same challenge as its log-in, else data.code 0.
        server.route("v1/mfa/check-login", r -> {
            if ("sms".equals(r.account.mfa)) {
                return ok(mfaChallenge(store, mfaSessions, r.account));
            }
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            return ok(data);
        });
        // GET tapp v1/user/account-overdue: whether the caller's token still logs its account in
        // (un_login 1 once it was logged out), asked for each enterprise account of a switch.
        server.openRoute("v1/user/account-overdue", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("un_login", r.account == null ? 1 : 0);
            return ok(data);
        });
        // POST tapp v1/user/reset-password token=&new_password=: the token the log-in gave for a
        // reset; the new password replaces the old one, the account logs in (token) and the reply
        // names where the app goes next (redirect_url).
        server.openRoute("v1/user/reset-password", r -> {
            Store.Account account = resetTokens.get(r.param("token", ""));
            if (account == null) {
                return fail(ERR_TOKEN_EXPIRED, "The link has expired. Please log in again.");
            }
            String fresh = r.param("new_password", "");
            if (fresh.length() < 6) {
                return fail(ERR_PARAM, "The password must have at least 6 characters.");
            }
            resetTokens.remove(r.param("token"));
            resetCodes.remove(account);
            account.password = fresh;
            JsonObject data = new JsonObject();
            data.addProperty("redirect_url", "umu://main/index");
            JsonObject reply = ok(data);
            reply.addProperty("token", store.issueToken(account));
            return reply;
        });
        // POST v1/user/password-get-back token=&password=: the token a recovery's texted code gave
        // (account/checkphone's user_list.token); the new password replaces the old one, and the
        // reply carries the account (teacher_info), with which the app logs in.
        server.openRoute("v1/user/password-get-back", r -> {
            Store.Account account = store.accountForToken(r.param("token", ""));
            if (account == null) {
                return fail(ERR_TOKEN_EXPIRED, "The link has expired. Please try again.");
            }
            String fresh = r.param("password", "");
            if (fresh.length() < 6) {
                return fail(ERR_PARAM, "The password must have at least 6 characters.");
            }
            store.dropToken(r.param("token"));
            account.password = fresh;
            return ok(teacherData(store, account));
        });
        // POST passport account/registersteptwo name=&company_name=&phone=&area_code=: the profile
        // completion after registering (PerfectBaseFragment); the name is required, the company and
        // a phone are kept when given, and the account is logged in again with its profile.
        server.route("account/registersteptwo", r -> {
            String name = r.param("name", "").trim();
            if (name.isEmpty()) {
                return fail(ERR_PARAM, "You missed some required fields.");
            }
            r.account.name = name;
            r.account.company = r.param("company_name", r.account.company);
            if (!r.param("phone", "").isEmpty()) {
                r.account.phone = r.param("phone");
                r.account.areaCode = r.param("area_code", r.account.areaCode);
            }
            return loggedIn(store, r.account);
        });
        // POST user/updatesetup option_type=7&option_value=: the caller's language (SetupApi.updateLanguage,
        // sent once a registration's profile is completed), read back as the profile's user_lang.
        server.route("user/updatesetup", r -> {
            if (r.intParam("option_type", 0) != 7 || r.param("option_value", "").isEmpty()) {
                return fail(ERR_PARAM, "You missed some required fields.");
            }
            r.account.language = r.param("option_value");
            return ok(new JsonObject());
        });
        // GET passport account/logout: drops the caller's token.
        server.openRoute("account/logout", r -> {
            store.dropToken(r.token);
            return ok(new JsonObject());
        });
        // POST passport account/registerstepone: email + passwd, or phone + passwd + area_code + check_code.
        server.openRoute("account/registerstepone", r -> {
            String email = r.param("email", "");
            String phone = r.param("phone", "");
            String password = Store.clearPassword(r.param("passwd"));
            if ((email.isEmpty() && phone.isEmpty()) || password.isEmpty()) {
                return fail(ERR_PARAM, "You missed some required fields.");
            }
            if (store.findAccount(email.isEmpty() ? phone : email, r.param("area_code")) != null) {
                return fail(ERR_ACCOUNT_EXISTS, "This account is already registered.");
            }
            if (email.isEmpty() && !VerifyCodeRoutes.codeMatches(store, r.param("area_code", ""), phone, r.param("check_code", ""))) {
                return fail(VerifyCodeRoutes.ERR_WRONG_CODE, "The verification code is incorrect.");
            }
            return loggedIn(store, store.createAccount(email, phone, r.param("area_code"), password));
        });
        // POST passport account/bindphone2fa area_code=&phone=&session_code=&verify_code=: the second
        // factor of a log-in whose account has no phone yet; the phone is bound, the log-in done
        // (token), and data.code 0 (no password reset).
        server.openRoute("account/bindphone2fa", r -> {
            Store.Account account = mfaSessions.get(r.param("session_code", ""));
            if (account == null) {
                return fail(ERR_TOKEN_EXPIRED, "The link has expired. Please log in again.");
            }
            String phone = r.param("phone", "");
            if (!VerifyCodeRoutes.codeMatches(store, r.param("area_code", ""), phone, r.param("verify_code", ""))) {
                // FillVerifyCodeActivity.verifyMfaCode reads the message under "error".
                JsonObject wrong = fail(VerifyCodeRoutes.ERR_WRONG_CODE, "The verification code is incorrect.");
                wrong.add("error", wrong.remove("error_message"));
                return wrong;
            }
            mfaSessions.remove(r.param("session_code"));
            account.phone = phone;
            account.areaCode = r.param("area_code", "");
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            JsonObject reply = ok(data);
            reply.addProperty("token", store.issueToken(account));
            return reply;
        });
        // GET /uapi/v1/enterprise/get-eid-by-email?email=: the enterprise of that address, 0 for none.
        server.openRoute("v1/enterprise/get-eid-by-email", r -> {
            Store.Account account = store.findAccount(r.param("email"), null);
            JsonObject data = new JsonObject();
            data.addProperty("enterprise_id", account == null ? 0 : Long.parseLong(account.eid.isEmpty() ? "0" : account.eid));
            return ok(data);
        });
        // POST passport account/addforgotemail email=: {"is_used":1} for a registered address, to
        // which the reset mail goes into the server's outbox (no mail leaves this machine): the
        // link to the reset page, ending with its one-time token.
        Map<String, Store.Account> resetLinks = new ConcurrentHashMap<>();
        server.openRoute("account/addforgotemail", r -> {
            Store.Account account = store.findAccount(r.param("email"), null);
            JsonObject data = new JsonObject();
            data.addProperty("is_used", account == null || account.email.isEmpty() ? 0 : 1);
            if (account != null && !account.email.isEmpty()) {
                String token = store.issueToken(account);
                store.dropToken(token);
                resetLinks.put(token, account);
                store.outbox.add(account.email + ": reset your password at " + server.url()
                        + "/passport/account/resetpassword?token=" + token + " with the one-time token " + token);
            }
            return ok(data);
        });
        // passport account/resetpassword?token=: the page the reset mail's link opens (GET: a form
        // for the new password); its POST token=&password= sets the password (at least 6
        // characters) and uses the token up; an unknown or used token is refused.
        server.rawRoute("/passport/account/resetpassword", exchange -> {
            Map<String, String> form = new java.util.HashMap<>();
            StubServer.parseForm(exchange.getRequestURI().getRawQuery(), form);
            StubServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), form);
            String token = form.getOrDefault("token", "");
            String fresh = form.getOrDefault("password", "");
            String page;
            synchronized (store) {
                Store.Account account = resetLinks.get(token);
                if (account == null) {
                    page = "This link has expired or was used already.";
                } else if (!"POST".equals(exchange.getRequestMethod())) {
                    page = "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + token + "\">"
                            + "<label>New password <input type=\"password\" name=\"password\"></label>"
                            + "<input type=\"submit\" value=\"Set password\"></form>";
                } else if (fresh.length() < 6) {
                    page = "The password must have at least 6 characters.";
                } else {
                    resetLinks.remove(token);
                    account.password = fresh;
                    page = "Your new password is set.";
                }
            }
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // POST uapi v1/user/change-password old_password=&new_password=: the old one must match;
        // without it only an account that has no password yet may set one.
        server.route("v1/user/change-password", r -> {
            String old = r.param("old_password");
            String fresh = r.param("new_password", "");
            if (fresh.isEmpty()) {
                return fail(ERR_PARAM, "You missed some required fields.");
            }
            boolean allowed = old == null ? r.account.password.isEmpty() : passwordMatches(r.account, old);
            if (!allowed) {
                return fail(ERR_WRONG_PASSWORD, "The current password is incorrect.");
            }
            r.account.password = fresh;
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.addProperty("status", 1);
            return ok(data);
        });
        // GET v1/user/password-enable: whether the caller's account has a password (data true/false).
        server.route("v1/user/password-enable", r -> ok(r.account.password != null && !r.account.password.isEmpty()));
        // GET tapp globalConfig?t=: no token name is set by this server.
        server.openRoute("globalConfig", r -> ok(new JsonObject()));
        // GET api profile/userinfo?t=: the caller's profile.
        server.route("profile/userinfo", r -> ok(teacherData(store, r.account)));
    }

    /**
     * The app encrypts with AESUtil.encrypSafe, which sends the password as it is when encryption
     * gives nothing; both forms are checked against the stored password.
     */
    static boolean passwordMatches(Store.Account account, String sent) {
        if (sent == null || sent.isEmpty() || account.password == null) {
            return false;
        }
        return account.password.equals(sent) || account.password.equals(Store.clearPassword(sent));
    }

    /**
     * The second factor by text: the MFA code (MFAManager.AuthenticationType.SMS), the session it
     * goes on in, and the phone it is texted to (is_bind 0: none yet).
     */
    private static JsonObject mfaChallenge(Store store, Map<String, Store.Account> mfaSessions, Store.Account account) {
        String sessionCode = store.issueToken(account);
        store.dropToken(sessionCode);
        mfaSessions.put(sessionCode, account);
        JsonObject otp = new JsonObject();
        otp.addProperty("session_code", sessionCode);
        JsonObject bound = new JsonObject();
        bound.addProperty("phone", account.phone);
        bound.addProperty("area_code", account.areaCode);
        JsonObject data = new JsonObject();
        data.addProperty("code", MFA_SMS);
        data.add("otp", otp);
        data.addProperty("is_bind", account.phone.isEmpty() ? 0 : 1);
        data.add("bind_data", bound);
        return data;
    }

    private static JsonObject loggedIn(Store store, Store.Account account) {
        JsonObject reply = ok(teacherData(store, account));
        reply.addProperty("token", store.issueToken(account));
        return reply;
    }

    static JsonObject teacherData(Store store, Store.Account account) {
        JsonObject data = new JsonObject();
        JsonObject info = teacherInfo(store, account);
        data.add("teacher_info", info);
        data.add("teacherInfo", info);
        return data;
    }

    /** The account in TeacherBean's field names; its count: the accounts it follows (attention_count) and its followers (follow_count). */
    static JsonObject teacherInfo(Store store, Store.Account account) {
        JsonObject t = new JsonObject();
        t.addProperty("umu_id", account.umuId);
        t.addProperty("teacherId", account.umuId);
        t.addProperty("encrypt_umu_id", account.publicId());
        t.addProperty("student_id", account.umuId);
        t.addProperty("user_type", account.userType);
        t.addProperty("userName", account.name);
        t.addProperty("email", account.email);
        String login = account.email.isEmpty() ? account.phone : account.email;
        t.addProperty("login_account", login);
        t.addProperty("login_name", login);
        t.addProperty("account", login);
        t.addProperty("bind_phone", account.phone);
        t.addProperty("bind_area_code", account.areaCode);
        t.addProperty("bind_wx", account.wechat);
        t.addProperty("eid", account.eid);
        t.addProperty("enterprise_id", account.eid);
        t.addProperty("enterpriseId", account.eid);
        t.addProperty("teacherStatus", "1");
        t.addProperty("user_lang", account.language);
        t.addProperty("register_step", "3");
        // the main screen's tabs that depend on the account: department dashboard, learning circle
        t.addProperty("show_department_board", account.departmentBoard ? 1 : 0);
        t.addProperty("department_board_auth", account.departmentBoard ? 1 : 0);
        t.addProperty("allowDisplayCircle4Enterprise", account.learningCircle);
        boolean enterprise = !"0".equals(account.eid) && !account.eid.isEmpty();
        if (account.courseScore || enterprise) {
            JsonObject info = new JsonObject();
            info.addProperty("enable_u_course_score", account.courseScore ? 1 : 0);
            if (enterprise) {
                info.addProperty("is_allow_private_message", account.allowPrivateMessage ? 1 : 0);
                info.addProperty("is_enable_knowledge_point", account.knowledgePoint ? 1 : 0);
            }
            t.add("enterpriseInfo", info);
        }
        if ("teacher".equals(account.userType)) {
            // a teacher may make image-text sessions (TeacherUtil.isImgOpened: the course's add menu lists them)
            JsonObject imgtext = new JsonObject();
            imgtext.addProperty("can_use", 1);
            t.add("imgtext_quota_info", imgtext);
            // and AI audio-slides sessions (TeacherUtil.isOpenAIAudio, the flag element/aiBelbeLor: the add menu lists them)
            JsonObject aiAudio = new JsonObject();
            aiAudio.addProperty("can_use", 1);
            t.add("ai_audio_slides_quota_info", aiAudio);
        }
        if (!account.platformPermission.isEmpty()) {
            t.addProperty("platform_permission", account.platformPermission);
        }
        if (account.splashInfo != null) {
            t.add("splashInfo", account.splashInfo);
        }
        if (account.showUserLevel != null) {
            t.addProperty("show_user_level", account.showUserLevel);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("avatar", account.avatar);
        profile.addProperty("photo_url", account.avatar);
        profile.addProperty("name", account.name);
        profile.addProperty("teacher_name", account.name);
        profile.addProperty("desc", account.desc);
        profile.addProperty("company", account.company);
        t.add("profile", profile);
        JsonObject count = new JsonObject();
        count.addProperty("attention_count", String.valueOf(store.follows(account.umuId).size()));
        count.addProperty("follow_count", String.valueOf(store.followers.getOrDefault(account.umuId, java.util.Set.of()).size()));
        t.add("count", count);
        return t;
    }
}
