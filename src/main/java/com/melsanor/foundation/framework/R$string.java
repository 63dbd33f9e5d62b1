package com.melsanor.foundation.framework;

public final class R$string {
    private R$string() {
    }

    /**
     * Same name and value as gradle_app_name in com.melsanor.gesture.practice and com.melsanor.homepage.
     */
    public static int gradle_app_name = 2131952991;
}
