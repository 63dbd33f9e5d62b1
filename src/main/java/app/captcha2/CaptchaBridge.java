/*
 * Exposes a "verifyCaptcha" method over a channel handler. It reads the action and visibility from
 * the request, loads a verifier for that action, and shows the verifier on the top activity. It
 * then replies with a status map: 0 success, 1 pending, 2 failure, 3 skipped. Each reply flushes
 * the captcha log first and stamps the action text onto the map. The public overloads fall back to
 * the shared `action` field. The private overloads carry the action captured for one request, so a
 * later request overwriting the field does not change an earlier reply.
 */
package app.captcha2;

import androidx.core.util.Consumer;

import com.google.gson.GsonBuilder;
import com.library.base.XApplication;
import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.flutter.channel.model.RequestData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.captcha3.CaptchaLogger;
import app.captcha4.CaptchaVerifier;
import app.flutter4.ResultReplier;
import captcha.DefaultCaptchaHandler;
import flutter.bridge2.ChannelHandler;

/**
 * 人机验证，桥接实现
 */
public abstract class CaptchaBridge {
    public static ChannelHandler createChannelHandler() {
        return new ChannelHandler() {
            // Shared by all calls on this handler. A new request overwrites it; each verify
            // request carries its own action through to its reply.
            public CaptchaAction action;

            @Override
            public List getMethods(){
                // The base handler's list is extended rather than replaced, so methods it already
                // serves still reach `super.handle` at the end of `handle`.
                List methods = super.getMethods();
                methods.add("verifyCaptcha");
                return methods;
            }

            @Override
            @SuppressWarnings({"unchecked"})
            public boolean handle(RequestData data, ResultReplier replier) {
                if ("verifyCaptcha".equals(data.method)) {
                    // Used only when the request has no args, so it replies with whatever the
                    // shared `action` field holds at that moment, possibly from an earlier
                    // request.
                    Consumer<Map> consumerWrapper = (result) -> finish(replier, result);
                    if (data.args != null) {
                        // A missing "action" key makes `requireNonNull` throw instead of replying.
                        // `CaptchaAction.of` returning null leads to the early failure reply just
                        // below. That reply gets no "action" key, because `finish` skips a null
                        // action.
                        CaptchaAction requestAction = CaptchaAction.of(Objects.requireNonNull(data.args.get("action")).toString());
                        action = requestAction;
                        Consumer<Map> requestConsumer = (result) -> finish(replier, result, requestAction);
                        if (requestAction == null) {
                            requestConsumer.accept(failureResult());
                            return true;
                        }
                        CaptchaLogger.addLog("check start, " + requestAction);
                        // Only the text "true", in any case, gives true; any other value gives
                        // false. A missing key throws.
                        boolean isVisible = Boolean.parseBoolean(Objects.requireNonNull(data.args.get("isVisible")).toString());
                        // Config loads asynchronously, so the reply is sent later from the
                        // callback, after `handle` has already returned true. A null verifier ends
                        // in a failure reply.
                        CaptchaConfigLoader.loadConfig(requestAction, (verifier) -> verifyWithVerifier(isVisible, requestConsumer, verifier, requestAction));
                    } else {
                        consumerWrapper.accept(failureResult());
                    }
                    return true;
                }
                return super.handle(data, replier);
            }

            // Status 1 / error_code 3 is sent when the verifier's `isValid` returns true for the
            // response (see `onVerified`).
            public final Map pendingResult() {
                Map result = new HashMap();
                result.put("status", 1);
                result.put("error_code", 3);
                result.put("error_message", "");
                return result;
            }

            public final Map failureResult() {
                Map result = new HashMap();
                result.put("status", 2);
                result.put("error_code", 999);
                result.put("error_message", "");
                return result;
            }

            public final Map skippedResult() {
                Map result = new HashMap();
                result.put("status", 3);
                result.put("error_code", 6);
                result.put("error_message", "");
                return result;
            }

            // Uses the shared `action` field. The private overload below is the one the request
            // path calls, with the action captured for that request.
            public final HashMap buildSuccessResult(CaptchaVerifier captchaWay, String response) {
                return buildSuccessResult(captchaWay, response, action);
            }

            // Builds status 0 with the verifier's params as JSON in "params_json". It also builds
            // "data" with a ticket and the raw response under response.info. The ticket is params'
            // "ticket", else its "token"; if both are absent it is null. Either value must be a
            // String or the cast throws.
            private HashMap buildSuccessResult(CaptchaVerifier captchaWay, String response, CaptchaAction action) {
                HashMap map = new HashMap();
                map.put("status", 0);
                map.put("error_code", 0);
                Map mapParams = captchaWay.buildParams(action, response);
                CaptchaLogger.addLog("params: " + mapParams);
                String paramsJson = (new GsonBuilder().create()).toJson(mapParams);
                map.put("params_json", paramsJson);
                HashMap data = new HashMap();
                String tk = (String) mapParams.get("ticket");
                if (tk == null) {
                    tk = (String) mapParams.get("token");
                }
                data.put("ticket", tk);
                HashMap captcha_resp = new HashMap();
                captcha_resp.put("info", response);
                data.put("response", captcha_resp);
                map.put("data", data);
                return map;
            }

            public final void finish(ResultReplier replier, Map result) {
                finish(replier, result, action);
            }

            // Flushes logs before replying. It adds the action text into the caller's map, so the
            // map passed in is modified.
            private void finish(ResultReplier replier, Map result, CaptchaAction action) {
                CaptchaLogger.flushLogs();
                if (action != null) {
                    result.put("action", action.text);
                }
                replier.replyWithData(result);
            }

            public final void onVerified(Consumer<Map> consumer, CaptchaVerifier captchaWay, String response) {
                onVerified(consumer, captchaWay, response, action);
            }

            // The checks run in order: a null response gives failure; an `isValid` response gives
            // pending; a DefaultCaptchaHandler, which the config loader makes when config says
            // skip, gives skipped. Any other response becomes a success map.
            private void onVerified(Consumer<Map> consumer, CaptchaVerifier captchaWay, String response, CaptchaAction action) {
                if (response == null) {
                    consumer.accept(failureResult());
                } else if (captchaWay.isValid(response)) {
                    consumer.accept(pendingResult());
                } else {
                    if (captchaWay instanceof DefaultCaptchaHandler) {
                        consumer.accept(skippedResult());
                    } else {
                        consumer.accept(buildSuccessResult(captchaWay, response, action));
                    }
                }
            }

            public final void verifyWithVerifier(boolean isVisible, Consumer<Map> consumer, CaptchaVerifier captchaWay) {
                verifyWithVerifier(isVisible, consumer, captchaWay, action);
            }

            private void verifyWithVerifier(boolean isVisible, Consumer<Map> consumer, CaptchaVerifier captchaWay, CaptchaAction action) {
                if (captchaWay != null) {
                    // 按是否可见设置验证方式
                    captchaWay.shouldRetry(!isVisible);
                    // The verifier is shown on whatever activity `XApplication` reports as top
                    // when config arrives. Its callback keeps this request's action and consumer.
                    captchaWay.show(XApplication.getInstance().getTopActivity(), action, (response) -> onVerified(consumer, captchaWay, response, action));
                } else {
                    CaptchaLogger.addLog("check failure, no captcha way");
                    consumer.accept(failureResult());
                }
            }
        };
    }
}
