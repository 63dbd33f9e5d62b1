/*
 * Static integer view ids for this module; the class cannot be instantiated.
 */
package com.melsanor.biz.group;

public final class R$id {
    private R$id() {
    }

    public static int fl_content = 2131362512;
    public static int swipeRefreshLayout = 2131364126;
}
