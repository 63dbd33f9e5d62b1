/*
 * Declares how app links, given as an Intent or a string, are checked, consumed with a three-state
 * result, cached as an intent and read for login data.
 */
package com.melsanor.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface AppLinkService {

    enum ConsumeResult {
        CONSUMED,
        CONSUMING,
        NOT_CONSUMED;
    }

    boolean canConsume(@NonNull Intent intent);

    boolean canConsume(@NonNull String appLink);

    ConsumeResult consume(@NonNull Context context, @NonNull Intent intent);

    ConsumeResult consume(@NonNull Context context, @NonNull String appLink);

    void cache(Intent intent);

    Intent getCacheAppLinkIntent();

    /**
     * Holds the quick-login flag and the token that getAuthInfo reads from a link intent; both
     * fields are final.
     */
    class AuthInfo {
        public final boolean isQuickLogin;
        public final String token;

        public AuthInfo(boolean isQuickLogin, String token) {
            this.isQuickLogin = isQuickLogin;
            this.token = token;
        }
    }

    AuthInfo getAuthInfo(Intent appLinkIntent);

}
