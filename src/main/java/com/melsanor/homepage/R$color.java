/*
 * Holds color resource IDs for two selector names, one static int each.
 */
package com.melsanor.homepage;

public final class R$color {
    private R$color() {
    }

    public static int selector_btn_follow = 2131100753;

    public static int selector_group_categories = 2131100758;
}
