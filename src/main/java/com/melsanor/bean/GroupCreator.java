/*
 * Holds a group creator's profile, parsed from JSON on top of the inherited achievement data. It
 * is exposed through People so it can be shown like a student entry. It keeps the creator's ids,
 * texts, follow state, follower count and the group's share URL.
 */
package com.melsanor.bean;

import android.content.Context;

import com.melsanor.model.People;
import com.melsanor.model.UserAchievement;

import imageload.ImageUrlRules;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * Group创建者信息实体
 */
public class GroupCreator extends UserAchievement implements People, JsonResponseCallback {
    public String teacherId;
    public String famousId;
    public String avatar;
    public String name;
    public String desc;
    public boolean isFollowing;
    public String followCount;
    public String shareUrl;

    @Override
    public void responseJson(String json) {
        super.responseJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            teacherId = jsonObject.optString("teacher_id");
            famousId = jsonObject.optString("famous_id");
            avatar = jsonObject.optString("avatar");
            name = jsonObject.optString("name");
            desc = jsonObject.optString("desc");
            // is_following may arrive as a boolean or a number. optString turns true into "true"
            // and 1 into "1", and both count as following. Any other value, including a missing
            // key, means not following.
            String follow = jsonObject.optString("is_following");
            isFollowing = "true".equals(follow) || "1".equals(follow);
            // The follower count is kept as the raw string, not parsed as a number.
            followCount = jsonObject.optString("follow_count");
            shareUrl = jsonObject.optString("group_share_url");
        } catch (JSONException e) {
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
     * The teacher id serves as the People id for a creator.
     */
    @Override
    public String getStudentId() {
        return teacherId;
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    /**
     * The avatar is passed through ImageUrlRules.appendWidthOrDp with true before it is returned.
     */
    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    /**
     * A creator has no time value to show, so this returns null.
     */
    @Override
    public String getTime(Context context) {
        return null;
    }
}
