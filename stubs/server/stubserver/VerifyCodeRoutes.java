/*
 * Stand-in for the backend's verification-code endpoints (register with a phone, recover a
 * password, bind a phone, the SMS second factor): the captcha configuration
 * (CaptchaWayConfig.CaptchaConfigApi: registering asks for the Tencent captcha, and its ticket is
 * checked before a register code is texted), texting a code (AccountVerificationApi.sendSms) and
 * checking it (checkPhone). No text leaves this machine: the code goes to Store.smsCodes and a line to the
 * outbox, where a test reads it as the user would read the text.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class VerifyCodeRoutes {

    static final int ERR_WRONG_CODE = 10006;
    static final int ERR_CAPTCHA = 10007;
    /** The captcha app id this server configures for registering (tencent.android). */
    static final String CAPTCHA_APP_ID = "2000000018";
    /** data[data_type] of a register code (FillVerifyCodeActivity.Type.REGISTER). */
    static final int REGISTER_TYPE = 8;

    private VerifyCodeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        SecureRandom random = new SecureRandom();
        Set<String> usedTickets = new HashSet<>();
        // GET uapi v1/recaptcha/config?action=: registering asks for the Tencent captcha with this
        // server's app id; every other action asks for none (recaptcha_switch "1").
        server.openRoute("v1/recaptcha/config", r -> {
            JsonObject data = new JsonObject();
            if ("register".equals(r.param("action"))) {
                data.addProperty("recaptcha_switch", "0");
                data.addProperty("provider", "tencent");
                JsonObject tencent = new JsonObject();
                tencent.addProperty("android", CAPTCHA_APP_ID);
                data.add("tencent", tencent);
            } else {
                data.addProperty("recaptcha_switch", "1");
            }
            return ok(data);
        });
        // POST passport account/sendsms phone=&area_code=&type=(1 text, 2 voice)&data[data_type]=: a new six-digit code.
        server.openRoute("account/sendsms", r -> {
            String phone = r.param("phone", "");
            if (phone.isEmpty()) {
                return fail(ERR_PARAM, "Please enter your phone number.");
            }
            // A register code needs the captcha's answer (captcha_v2: its app id, ticket and random
            // string); each ticket passes once.
            if (r.intParam("data[data_type]", 0) == REGISTER_TYPE) {
                String captcha = r.param("captcha_v2", "");
                JsonObject answer = captcha.startsWith("{") ? JsonParser.parseString(captcha).getAsJsonObject() : new JsonObject();
                String ticket = answer.has("ticket") ? answer.get("ticket").getAsString() : "";
                boolean passed = answer.has("app_id") && CAPTCHA_APP_ID.equals(answer.get("app_id").getAsString())
                        && !ticket.isEmpty() && answer.has("randstr") && !answer.get("randstr").getAsString().isEmpty();
                synchronized (usedTickets) {
                    if (!passed || !usedTickets.add(ticket)) {
                        return fail(ERR_CAPTCHA, "Please complete the security check.");
                    }
                }
                System.out.println("stub server: captcha ticket " + ticket + " of app " + CAPTCHA_APP_ID + " passed");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            synchronized (store) {
                store.smsCodes.put(phoneKey(r.param("area_code", ""), phone), code);
                store.outbox.add("+" + r.param("area_code", "") + " " + phone + ": verification code " + code);
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_voice_sms", 0);
            return ok(data);
        });
        // POST passport account/checkphone phone=&area_code=&check_code=: the code must be the last one
        // texted; is_used tells whether an account has the phone, and for one the token of its
        // recovery (user_list.token).
        server.openRoute("account/checkphone", r -> {
            if (!codeMatches(store, r.param("area_code", ""), r.param("phone", ""), r.param("check_code", ""))) {
                return fail(ERR_WRONG_CODE, "The verification code is incorrect.");
            }
            Store.Account account = store.findAccount(r.param("phone"), r.param("area_code"));
            JsonObject data = new JsonObject();
            data.addProperty("is_used", account == null ? 0 : 1);
            if (account != null) {
                JsonObject users = new JsonObject();
                users.addProperty("token", store.issueToken(account));
                data.add("user_list", users);
            }
            return ok(data);
        });
    }

    static String phoneKey(String areaCode, String phone) {
        return areaCode + " " + phone;
    }

    /** True when code is the last one texted to that phone. */
    static boolean codeMatches(Store store, String areaCode, String phone, String code) {
        synchronized (store) {
            String sent = store.smsCodes.get(phoneKey(areaCode, phone));
            return sent != null && sent.equals(code);
        }
    }
}
