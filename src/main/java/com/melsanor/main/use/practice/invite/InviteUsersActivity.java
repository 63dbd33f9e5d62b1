/*
 * Transparent Flutter activity that only adds a zero default request code.
 */
package com.melsanor.main.use.practice.invite;

import com.melsanor.base.FlutterTransparentActivity;

public final class InviteUsersActivity extends FlutterTransparentActivity {
    public static final int DEFAULT_REQUEST_CODE = 0;
}
