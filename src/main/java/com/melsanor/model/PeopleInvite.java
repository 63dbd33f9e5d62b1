/*
 * Shows an invited user through the People methods, using user_name with an anonymous fallback and
 * the avatar through ImageUrlRules. getStudentId and getTime return null, and these methods do not
 * read timestamp or register.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;

public class PeopleInvite extends UserAchievement implements Serializable,People {
    public String user_name;
    public String avatar;
    public long timestamp;
    public String register;

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar,true);
    }

    @Override
    public String getName(Context context) {
        if(!TextUtils.isEmpty(user_name)){
            return user_name;
        }else{
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public String getStudentId() {
        return null;
    }

    @Override
    public String getTime(Context context) {
        return null;
    }
}
