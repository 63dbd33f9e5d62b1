/*
 * Static integer string resource id for this module; not instantiable.
 */
package com.melsanor.biz.group;

public final class R$string {
    private R$string() {
    }

    public static int gradle_app_name = 2131952991;
}
