/*
 * Saves an element's photos. getBody writes each bean in list to a JSON array. setResult reads the
 * success flag and, on success, the returned photos into resultList. It then copies local cache
 * paths onto the returned photos by position, so each returned entry can point at the matching
 * local file.
 */
package com.melsanor.http.api.body.photo;

import android.text.TextUtils;

import com.library.util.HostUtil;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import app.json.JsonUtil2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiElementPhotoListUpload implements ApiBody {

    public String elementId;

    /**
     * Must be set before getBody. Beans whose resultJSONObj returns null are left out of the
     * uploaded array.
     */
    public List<ElementPhotoInfoBean> list;

    public List<ElementPhotoInfoBean> resultList;

    public boolean resultState;

    /**
     * 保存Element照片列表
     */

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, "uapi/v1/photo/save",2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("element_id", elementId);
        fields.put("from", String.valueOf(2));
        if (list != null) {
            JSONArray jsonArray = new JSONArray();
            for (ElementPhotoInfoBean bean : list) {
                JSONObject json = bean.resultJSONObj();
                if (json == null) {
                    continue;
                }
                jsonArray.put(json);
            }
            // When list is null, photo_list is omitted entirely; an empty list sends "[]".
            fields.put("photo_list", jsonArray.toString());
        }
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
            this.resultState = json.optBoolean("success_status");
            if (resultState) {
                this.resultList = JsonUtil2.parseList(json.optJSONArray("photo_data"), ElementPhotoInfoBean.class);
            }

            // 比较结果数据，如果本地有cache_path，则将其填充进去
            if (resultList != null && list != null && list.size() == resultList.size()) {
                // Pairing works by position, so the i-th returned photo takes the cache path of
                // the i-th bean in list. Example: three sent and three returned pair one to one;
                // if only two come back, nothing is copied.
                int index = 0;
                for (ElementPhotoInfoBean r : resultList) {
                    ElementPhotoInfoBean l = list.get(index);
                    if (TextUtils.isEmpty(l.id)) {
                        // 本地新照片
                    }
                    // Only a non-empty local cache path overwrites the returned path; otherwise
                    // the server's path is kept.
                    if (!TextUtils.isEmpty(l.localCachePath)) {
                        r.path = l.localCachePath;
                    }
                    index++;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
