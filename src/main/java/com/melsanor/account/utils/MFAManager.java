/*
 * Provides static helpers for a multi-factor verification flow, along with a Flutter channel
 * handler that exposes one of them to Dart. extractSessionCode reads a nested "otp" object, and
 * isMfaAuthenticationType checks a code against the three AuthenticationType values. openAppPage
 * and notifyVerifySuccess both look up the UserSession service that Router registers under
 * "/open_app_page_service" and forward their arguments to it. The handler from getFlutterHandler
 * answers "verifySuccessCallback" by unpacking the call's argument map into notifyVerifySuccess,
 * and passes every other method to the base handler.
 */
package com.melsanor.account.utils;

import android.content.Context;

import app.callbacks.UserSession;

import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.MFAService;

import app.flutter4.ResultReplier;

import flutter.bridge2.ChannelHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MFAManager implements MFAService {
    /**
     * Returns null when the object or its "otp" member is missing; otherwise returns the value of
     * optString, which gives an empty string if "session_code" is absent.
     */
    public static String extractSessionCode(JSONObject object) {
        if (object != null) {
            JSONObject otpObject = object.optJSONObject("otp");
            if (otpObject != null) {
                return otpObject.optString("session_code");
            }
        }
        return null;
    }

    public static void openAppPage(Context context, JSONObject pageJson, String traceId) {
        UserSession userSession = (UserSession) Router.getService(UserSession.class, "/open_app_page_service");
        userSession.trackEvent(context, pageJson, traceId);
    }

    /**
     * True only for 50044, 50051 and 50052, the codes of the three enum constants; any other int
     * gives false.
     */
    public static boolean isMfaAuthenticationType(int type) {
        return type == AuthenticationType.AUTHENTICATOR.code ||
                type == AuthenticationType.SMS.code ||
                type == AuthenticationType.EMAIL.code;
    }

    public static void notifyVerifySuccess(int mode, String enterpriseLogo, String xUserToken, String macId) {
        UserSession userSession = (UserSession) Router.getService(UserSession.class, "/open_app_page_service");
        userSession.reportCrash(mode, enterpriseLogo, xUserToken, macId);
    }

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List<String> getMethods() {
                // Adds the method name to the base list so the channel routes
                // "verifySuccessCallback" calls to this handler.
                List<String> result = super.getMethods();
                result.add("verifySuccessCallback");
                return result;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                if ("verifySuccessCallback".equals(requestData.method)) {
                    // Argument keys map onto parameters: "code" becomes mode after parseInt,
                    // "token" becomes xUserToken and "resetToken" becomes macId.
                    Map<String, Object> map = requestData.args;
                    if (map != null) {
                        notifyVerifySuccess(
                                NumberUtil.parseInt(map.get("code")),
                                (String) map.get("enterpriseLogo"),
                                (String) map.get("token"),
                                (String) map.get("resetToken")
                        );
                    }

                    // Success is replied even when the argument map is null and nothing was
                    // forwarded.
                    resultReplier.replySuccess();
                    return true;
                }
                return super.handle(requestData, resultReplier);
            }
        };
    }

    public enum AuthenticationType {
        AUTHENTICATOR(50044),
        SMS(50051),
        EMAIL(50052);

        public final int code;  // 常量

        AuthenticationType(int code) {
            this.code = code;
        }

        /**
         * Overloads the name-based Enum.valueOf with a lookup by code, falling back to
         * AUTHENTICATOR for unknown codes, so 50051 gives SMS but 12345 gives AUTHENTICATOR.
         */
        public static AuthenticationType valueOf(int code) {
            for (AuthenticationType value : AuthenticationType.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return AUTHENTICATOR;
        }

    }
}
