/*
 * Runs a captcha check for native callers and submits the outcome through a caller-supplied
 * submitter, whose reply string goes to the caller's consumer. Config is loaded first; with no
 * verifier, the submitter gets null params. A verifier is shown; its params are submitted, and the
 * reply decides whether to stop or retry. An invisible check whose reply asks for recaptcha either
 * resubmits the Google token with a "recaptcha_umu_" prefix or shows a visible check. A prefixed
 * token or ticket ends the loop.
 */
package app.captcha2;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.captcha.model.CaptchaWayType;

import java.util.Map;

import org.json.JSONObject;

import app.captcha3.CaptchaLogger;
import app.captcha4.CaptchaVerifier;

/**
 * 人机验证流程：拉取配置，展示验证，提交结果
 *
 * v3 验证失败时，google 给 token 加前缀后重新提交，其它方式降级为 v2 验证
 */
public abstract class CaptchaFlow {

    public static void start(Activity activity, final CaptchaAction action, CaptchaSubmitter submitter, final
                             Consumer<String> consumer) {
        CaptchaLogger.addLog("check start, " + action);
        // Every path to the caller goes through this wrapper, so logs are flushed exactly before
        // the final result is handed over.
        Consumer<String> consumerWrapper = s -> {
            CaptchaLogger.flushLogs();
            consumer.accept(s);
        };
        CaptchaConfigLoader.loadConfig(action, way -> {
            if (way != null) {
                checkWithWay(activity, action, submitter, consumerWrapper, way, true);
                return;
            }
            CaptchaLogger.addLog("check failure, no captcha way");
            submitter.submit(null, consumerWrapper);
        });
    }

    /**
     * retry 为 true 时是首次的隐式验证，为 false 时是 v3 失败后的 v2 验证
     */
    public static void checkWithWay(Activity activity, final CaptchaAction action, final CaptchaSubmitter
            submitter, Consumer<String> consumer, CaptchaVerifier captchaWay, boolean retry) {
        // What `shouldRetry` returns, not the `retry` argument, decides later whether the check
        // counts as invisible.
        final boolean isInvisible = captchaWay.shouldRetry(retry);
        captchaWay.show(activity, action, (response) -> {
            // A null or `isValid` response ends the flow with null, and nothing is submitted.
            if (response == null || captchaWay.isValid(response)) {
                consumer.accept(null);
                return;
            }
            Map params = captchaWay.buildParams(action, response);
            CaptchaLogger.addLog("params: " + params);
            // 处理结果
            submitter.submit(params, (checkResult) -> handleVerifyResult(activity, action, submitter, consumer, captchaWay, params, isInvisible, checkResult));// 验证接口
        });
    }

    public static void handleVerifyResult(Activity activity, final CaptchaAction action, final CaptchaSubmitter
            submitter, Consumer<String> consumer, CaptchaVerifier captchaWay, Map params, boolean isInvisible, String checkResult) {
        // google 跳过验证，跳过重试
        String providerStr = (String) params.get("provider");
        // A token or ticket already carrying the "recaptcha_umu_" prefix is accepted as-is, with
        // no further retry. After the Google retry below adds the prefix, the second reply always
        // ends here. For example, a token "abc" is resubmitted as "recaptcha_umu_abc" and that
        // reply is passed through.
        if (CaptchaWayType.GOOGLE.text.equals(providerStr)) {
            String skipCaptcha = (String) params.get("token");
            if (skipCaptcha != null && skipCaptcha.startsWith("recaptcha_umu_")) {
                CaptchaLogger.addLog("google skip captcha");
                consumer.accept(checkResult);
                return;
            }
        } else if (CaptchaWayType.TENCENT.text.equals(providerStr)) {
            String skipCaptcha = (String) params.get("ticket");
            if (skipCaptcha != null && skipCaptcha.startsWith("recaptcha_umu_")) {
                CaptchaLogger.addLog("tencent skip captcha");
                consumer.accept(checkResult);
                return;
            }
        }
        // A visible check's reply is final whatever it contains.
        if (!isInvisible) {
            CaptchaLogger.addLog("v2 captcha check success");
            consumer.accept(checkResult);
        } else if (!needRecaptcha(checkResult)) {
            CaptchaLogger.addLog("v3 captcha check success");
            consumer.accept(checkResult);
        } else {
            CaptchaLogger.addLog("v3 captcha check failure");
            if (CaptchaWayType.GOOGLE.text.equals(providerStr)){
                CaptchaLogger.addLog("google try skip captcha");
                // Changes the shared params map in place. The prefix then makes the next
                // `handleVerifyResult` call stop at the skip check above.
                params.put("token", "recaptcha_umu_" + params.get("token"));
                submitter.submit(params,(resultStr) -> handleVerifyResult(activity, action,
                        submitter, consumer, captchaWay, params, true, resultStr));
            } else {
                CaptchaLogger.addLog("v2 captcha check start");
                // Passing false makes the verifier show a visible check; its reply is then final
                // through the `!isInvisible` branch.
                checkWithWay(activity, action, submitter, consumer, captchaWay, false);
            }
        }
    }

    /**
     * Reads "need_recaptcha" from the reply JSON. True is boolean true, the integer 1, or the
     * string "true" (any case) or "1". For example, {"need_recaptcha":"1"} gives true, while
     * {"need_recaptcha":2} or a missing key gives false. Unparseable input is logged and also
     * gives false.
     */
    public static boolean needRecaptcha(String checkResult) {
        try {
            JSONObject message = new JSONObject(checkResult);
            Object tk = message.opt("need_recaptcha");
            boolean need_recaptcha = false;
            if (tk instanceof Boolean) {
                need_recaptcha = (boolean) tk;
            } else if (tk instanceof Integer) {
                need_recaptcha = (int) tk == 1;
            } else if (tk instanceof String) {
                String _need_recaptcha = (String) tk;
                need_recaptcha = "true".equalsIgnoreCase(_need_recaptcha) || "1".equals(_need_recaptcha);
            }
            return need_recaptcha;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface CaptchaSubmitter {
        /**
         * Receives the params to submit, null when no verifier was found, and must pass the reply
         * string to the given consumer.
         */
        void submit(Map<String, String> map, Consumer<String> action1);
    }
}
