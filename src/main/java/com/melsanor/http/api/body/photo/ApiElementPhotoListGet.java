/*
 * Requests one page of photos for an element, using the sort type and paging values from the
 * public fields, and parses the response's "list" array into list.
 */
package com.melsanor.http.api.body.photo;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import app.json.JsonUtil2;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiElementPhotoListGet implements ApiBody {

    public String elementId;

    public String sortType;

    /**
     * Sent as a plain decimal string together with size. Callers set both before the request,
     * since the defaults are 0.
     */
    public int page;

    public int size;

    public List<ElementPhotoCartBean> list;


    /**
     * 获取当前活动照片列表
     *
     */

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/photo/list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("element_id", elementId);
        fields.put("sort_type", sortType);
        fields.put("page", String.valueOf(page));
        fields.put("size", String.valueOf(size));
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
            // A response that is not valid JSON only prints the exception and leaves list as it
            // was.
            list = JsonUtil2.parseList(json.optJSONArray("list"), ElementPhotoCartBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
