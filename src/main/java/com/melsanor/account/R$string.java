package com.melsanor.account;

/**
 * Holds only gradle_app_name. The activity's strings come from com.melsanor.i18n.R$string.
 */
public final class R$string {
    private R$string() {
    }

    public static int gradle_app_name = 2131952991;
}
