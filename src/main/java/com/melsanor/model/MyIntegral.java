/*
 * Carries rank, name, progress and points data and exposes it through the People methods: the
 * avatar through ImageUrlRules, the name with an anonymous fallback, and null for both student id
 * and time.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;

public class MyIntegral extends UserAchievement implements People,Serializable {
    public String rank;
    public String name;
    public String cpt_url;
    public float  progress;
    public String  total_points;
    public String  avatar;

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar,true);
    }

    @Override
    public String getName(Context context) {
        // A null or empty name gives the localized anonymous label.
        if(!TextUtils.isEmpty(name)){
            return name;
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
