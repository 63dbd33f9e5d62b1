/*
 * Adapts a follow record to the People interface. The follow id serves as the student id, and a
 * null or empty name falls back to the localized anonymous string. The avatar is passed through
 * ImageUrlRules.appendWidthOrDp, and no time is given.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;

public class Follower extends UserAchievement implements Serializable, People{
    public String follow_id;
    public String follow_name;
    public String avatar;
    public Boolean has_follow;

    @Override
    public String getStudentId() {
        return follow_id;
    }

    @Override
    public String getName(Context context) {
        if (!TextUtils.isEmpty(follow_name)) {
            return follow_name;
        }
        return context.getString(R.string.tiny_anonymous);
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

}
