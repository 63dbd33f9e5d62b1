/*
 * Holds integer resource ids for views in this module's layouts. The binding maps them to array
 * slots, and the activity looks up sv_root by its id. The fields are static but not final, so
 * callers read them at run time instead of having them folded in as constants.
 */
package com.melsanor.account;

public final class R$id {
    /**
     * The private constructor stops instances from being made; the class only carries static
     * fields.
     */
    private R$id() {
    }

    public static int account_modify = 2131361863;
    public static int bt_submit = 2131362079;
    public static int confirm_password = 2131362195;
    public static int enterprise_logo = 2131362353;
    public static int exist_user_dialog_avatar = 2131362410;
    public static int exist_user_dialog_hint = 2131362411;
    public static int exist_user_dialog_name = 2131362413;
    public static int exist_user_dialog_negative = 2131362414;
    public static int exist_user_dialog_phone = 2131362415;
    public static int exist_user_dialog_positive = 2131362416;
    public static int iv_avatar = 2131362774;
    public static int iv_confirm_password_delete = 2131362794;
    public static int iv_confirm_password_watch = 2131362795;
    public static int iv_medal = 2131362868;
    public static int iv_password_delete = 2131362886;
    public static int iv_password_watch = 2131362888;
    public static int new_password = 2131363532;
    public static int root = 2131363929;
    public static int sv_root = 2131364106;
    public static int tv_level = 2131364659;
    public static int tv_title_tips = 2131365043;
}
