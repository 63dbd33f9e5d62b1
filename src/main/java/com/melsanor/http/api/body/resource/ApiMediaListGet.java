package com.melsanor.http.api.body.resource;

import android.text.TextUtils;

import com.melsanor.bean.resource.MediaResourceBean;
import com.melsanor.bean.link.LinkResourceIdObj;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets the state of audio/video resources by their media ids: ApiConstant.MEDIA_LIST_GET (GET)
 * with media_ids (comma separated). The answer is the list of the resources (id, transcoded url,
 * url, status "in_use" when playable), read into mediaResourceBeans.
 */
public class ApiMediaListGet implements ApiBody {

    public LinkResourceIdObj linkResourceIdObj;

    public void setLinkResourceIdObj(LinkResourceIdObj linkResourceIdObj) {
        this.linkResourceIdObj = linkResourceIdObj;
    }

    public List<String> mediaIdList;

    public List<MediaResourceBean> mediaResourceBeans;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.MEDIA_LIST_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (mediaIdList != null) {
            body.put("media_ids", TextUtils.join(",", mediaIdList));
        } else if (linkResourceIdObj != null) {
            // The id the previous request of the list was answered with (a server clip's).
            body.put("media_ids", linkResourceIdObj.resourceId);
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(result);
            List<MediaResourceBean> beans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                MediaResourceBean bean = new MediaResourceBean();
                bean.responseJson(array.optJSONObject(i) == null ? "{}" : array.optJSONObject(i).toString());
                beans.add(bean);
            }
            mediaResourceBeans = beans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
