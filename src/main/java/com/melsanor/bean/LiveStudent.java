/*
 * Describes a student with a viewing time, parsed from JSON on top of the inherited achievement
 * data. It is exposed through People so it can be listed with a name, avatar and duration label.
 */
package com.melsanor.bean;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.People;
import com.melsanor.model.UserAchievement;

import imageload.ImageUrlRules;

import org.json.JSONObject;

import app.common.TimeFormat;
import app.json.JsonResponseCallback;

public class LiveStudent extends UserAchievement implements People, JsonResponseCallback {
    public String student_id;
    public String user_name;
    public String avatar;
    public String view_time;

    @Override
    public void responseJson(String json) {
        // The superclass reads its own fields from the same JSON text first. optString then gives
        // empty strings for any missing keys here.
        super.responseJson(json);
        try {
            JSONObject obj = new JSONObject(json);
            student_id = obj.optString("student_id");
            user_name = obj.optString("user_name");
            avatar = obj.optString("avatar");
            view_time = obj.optString("view_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return null;
    }

    /**
     * The parsed student_id is returned unchanged as the People id.
     */
    @Override
    public String getStudentId() {
        return student_id;
    }

    /**
     * An empty or missing user_name falls back to the localized tiny_anonymous text.
     */
    @Override
    public String getName(Context context) {
        if (!TextUtils.isEmpty(user_name)) {
            return user_name;
        } else {
            return context.getString(R.string.tiny_anonymous);
        }
    }

    /**
     * The avatar is passed through ImageUrlRules.appendWidthOrDp with true before it is returned.
     */
    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    /**
     * view_time arrives as a string. It is parsed to a long by NumberUtil.parseLong, formatted by
     * TimeFormat.formatClockDuration, and prefixed with the study_duration text and a space.
     */
    @Override
    public String getTime(Context context) {
        String time = TimeFormat.formatClockDuration(NumberUtil.parseLong(view_time));
        return context.getString(R.string.study_duration) + " " + time;
    }
}
