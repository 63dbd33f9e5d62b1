/*
 * Holds one static int resource id for the app name string and cannot be instantiated.
 */
package com.melsanor.captcha;

/**
 字符串
 */
public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {
    }
}
