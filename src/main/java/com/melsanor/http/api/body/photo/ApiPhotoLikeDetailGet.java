/*
 * Requests the users who liked one photo of an element, always asking for the first page of ten,
 * and parses the response's "list" array into likeUserList.
 */
package com.melsanor.http.api.body.photo;

import com.library.util.HostUtil;
import com.melsanor.activity.session.normal.show.photo.bean.LikeUserBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import app.json.JsonUtil2;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiPhotoLikeDetailGet implements ApiBody {

    public String elementId;

    public String photoId;

    public List<LikeUserBean> likeUserList;

    /**
     * 获取当前图片点赞列表
     *
     */

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, "uapi/v1/photo/like-detail", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("element_id", elementId);
        fields.put("photo_id", photoId);
        // Page and size are fixed, so at most the first ten likers are requested whatever the
        // caller needs.
        fields.put("page", "1");
        fields.put("size", "10");
        // The current time in milliseconds changes on every call, so no two requests carry
        // identical parameters.
        fields.put("t", String.valueOf(System.currentTimeMillis()));
        return fields;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A response that is not valid JSON only prints the exception and leaves likeUserList
            // unchanged.
            this.likeUserList = JsonUtil2.parseList(json.optJSONArray("list"), LikeUserBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
