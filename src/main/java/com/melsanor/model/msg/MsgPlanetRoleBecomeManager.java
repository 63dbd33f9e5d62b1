/*
 * Builds the title for a role change that made someone a manager in a planet. It is the sender's
 * name, an optional role label and a fixed localized sentence. getDefault lazily creates and
 * caches one instance using double-checked locking.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 角色变化
 *
 */
public class MsgPlanetRoleBecomeManager extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetRoleBecomeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetRoleBecomeManager();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // When getRoleSpan returns null, the sentence follows the name directly.
        SpannableString roleSSU = this.getRoleSpan(context);
        if (roleSSU != null) {
            spannableString.append(roleSSU);
        }
        String placeHolder = context.getString(R.string.message_title_planet_role_become_manager);
        spannableString.append(placeHolder);
        return spannableString;
    }
}
