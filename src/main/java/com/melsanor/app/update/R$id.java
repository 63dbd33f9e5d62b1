/*
 * Holds four int view ids read through the class name; the class cannot be instantiated.
 */
package com.melsanor.app.update;

public final class R$id {

    public static int layout_progress = 2131363007;

    public static int progress_bar = 2131363718;

    public static int tv_content = 2131364414;

    public static int tv_progress = 2131364808;

    private R$id() {}
}
