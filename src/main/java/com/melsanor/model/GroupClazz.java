/*
 * Parses a class group from a JSON string: id, name, cover image, share link, member count, last
 * update time and assigned session count, all kept as strings.
 */
package com.melsanor.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class GroupClazz implements JsonResponseCallback {
    public String id;
    public String name;
    public String cover_img;
    public String share_url;
    public String member_num;//成员数量
    public String update_ts; //上次更新时间

    public String assign_session_num;

    public GroupClazz() {
    }

    /**
     * Missing keys become empty strings through optString. Text that is not a JSON object throws
     * JSONException before any field is assigned; the exception is printed and every field keeps
     * its previous value.
     */
    @Override
    public void responseJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            cover_img = jsonObject.optString("cover_img");
            share_url = jsonObject.optString("share_url");
            member_num = jsonObject.optString("member_num");
            update_ts = jsonObject.optString("update_ts");
            assign_session_num = jsonObject.optString("assign_session_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }
}
