/*
 * Produces the expiry notice for a planet. The title inserts the message's title into a localized
 * template, and the body is a fixed localized string. getDefault creates one shared instance on
 * first use.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 到期通知
 *
 */
public class MsgPlanetExpired extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetExpired.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetExpired();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        // Reading title requires msgInfo to be a NormalMessageInfo. A null or empty title becomes
        // an empty string, so the template never prints "null".
        String name = ((NormalMessageInfo) msgInfo).title;
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        spannableString.append(context.getString(R.string.planet_expired_notice_title, name));
        return spannableString;
    }

    @Override
    public CharSequence getContent(Context context) {
        return context.getString(R.string.planet_expired_notice_content);
    }
}
