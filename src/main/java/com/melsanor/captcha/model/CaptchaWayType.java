/*
 * Maps a provider string from the configuration to a captcha channel. Each channel carries a
 * factory that turns a CaptchaWayConfigItem into a CaptchaVerifier: a constructor for Tencent and
 * getInstance for Google.
 */
package com.melsanor.captcha.model;

import app.captcha.GoogleCaptchaProvider;

import androidx.core.util.Function;

import app.captcha4.CaptchaVerifier;

import tencent.TencentCaptchaProvider;

/**
 验证码channel
 */
public enum CaptchaWayType {
    /** 腾讯验证码 **/
    TENCENT("tencent", TencentCaptchaProvider::new),

    /** google验证码 **/
    GOOGLE("google", GoogleCaptchaProvider::getInstance),
    ;

    public final String text;
    /**
     * The factory is applied to the matching channel's config item to obtain its verifier.
     */
    public final Function<CaptchaWayConfig.CaptchaWayConfigItem, CaptchaVerifier> fill;

    CaptchaWayType(String t, Function<CaptchaWayConfig.CaptchaWayConfigItem, CaptchaVerifier> f) {
        text = t;
        fill = f;
    }

    /**
     通过字符串的类型，确定枚举类型
     @param c 配置类型
     @return enum for {@link CaptchaWayType}
     */
    public static CaptchaWayType fromString(String c) {
        CaptchaWayType[] captchaWays = CaptchaWayType.values();
        // The match is exact and case-sensitive: "google" gives GOOGLE, while "Google", an unknown
        // value or null all give null.
        if (c != null) {
            for (CaptchaWayType b : captchaWays) {
                if (c.equals(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
