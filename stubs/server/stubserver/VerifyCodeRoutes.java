/*
 * Stand-in for the backend's verification-code endpoints (P18: register with a phone, recover a
 * password, bind a phone, the SMS second factor): the captcha configuration
 * (CaptchaWayConfig.CaptchaConfigApi), texting a code (AccountVerificationApi.sendSms) and checking
 * it (checkPhone). No text leaves this machine: the code goes to Store.smsCodes and a line to the
 * outbox, where a test reads it as the user would read the text.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class VerifyCodeRoutes {

    static final int ERR_WRONG_CODE = 10006;

    private VerifyCodeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        SecureRandom random = new SecureRandom();
        // GET uapi v1/recaptcha/config?action=: this server asks for no captcha (recaptcha_switch "1").
        server.openRoute("v1/recaptcha/config", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("recaptcha_switch", "1");
            return ok(data);
        });
        // POST passport account/sendsms phone=&area_code=&type=(1 text, 2 voice)&data[data_type]=: a new six-digit code.
        server.openRoute("account/sendsms", r -> {
            String phone = r.param("phone", "");
            if (phone.isEmpty()) {
                return fail(ERR_PARAM, "Please enter your phone number.");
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
