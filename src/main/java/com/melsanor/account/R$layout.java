/*
 * Holds this module's layout resource ids, including the password reset screen's layout.
 */
package com.melsanor.account;

public final class R$layout {
    private R$layout() {
    }

    public static int account_exist_user_dialog = 2131558428;
    public static int account_password_reset_layout = 2131558429;
    public static int include_avatar_layout = 2131559086;
}
