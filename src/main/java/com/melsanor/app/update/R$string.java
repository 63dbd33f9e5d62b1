package com.melsanor.app.update;

public final class R$string {

    /**
     * Same value as gradle_app_name in com.melsanor.app.R$string. The field is not final, so it is read
     * at run time.
     */
    public static int gradle_app_name = 2131952991;

    private R$string() {}
}
