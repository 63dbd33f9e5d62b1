package com.melsanor.model;

import com.melsanor.bean.BeanJson;

import app.json.JsonResponseCallback;

/**
 * The author of a comment: name, avatar, home page, role, whether anonymous, and the level and
 * medal of UserAchievement.
 */
public class CommentUser extends UserAchievement implements JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String student_id;
    public String user_name;
    public String avatar;
    public String home_url;
    public String role;
    public String is_anonymous;

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
