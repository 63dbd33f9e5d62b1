/*
 * Minimal user record parsed from a JSON object and exposed through the People interface. Only the
 * name and the avatar carry data. The other People methods return fixed zero, null or false
 * values.
 */
package com.melsanor.bean;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.i18n.R;
import com.melsanor.model.People;

import imageload.ImageUrlRules;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class SimpleUserInfo implements People, JsonResponseCallback {

    public String umuId;
    public String userName;
    public String avatar;
    public String homeUrl;

    @Override
    public String getName(Context context) {
        // A null or empty userName falls back to a localized anonymous label, so callers always
        // get a displayable name.
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public int getMedalRId() {
        return 0;
    }

    @Override
    public String getAvatar(Context context) {
        // Passes true to ImageUrlRules, whereas ResourceVideoBean passes false for its thumbnails.
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getStudentId() {
        return null;
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isShowAchievement() {
        return false;
    }

    /**
     * Missing keys become empty strings. Invalid JSON is logged and leaves the fields as they
     * were.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            umuId = object.optString("umu_id");
            userName = object.optString("user_name");
            avatar = object.optString("avatar");
            homeUrl = object.optString("home_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

}
