package com.melsanor.http.api.body.resource;

import com.melsanor.bean.link.LinkResourceIdObj;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Has the server clip an audio/video: ApiConstant.MEDIA_CLIP (POST) with start_time and duration
 * (ms), and either the resource (resource_id, live_session_id for a live session's resource) or its
 * media_url. The answer names the clipped resource (resource_id), which goes to the linked request.
 */
public class ApiMediaClip implements ApiBody {

    public String start_time;
    public String duration;
    public String resource_id;
    public String live_session_id;
    public String media_url;

    public LinkResourceIdObj linkResourceIdObj;

    public void setLinkResourceIdObj(LinkResourceIdObj linkResourceIdObj) {
        this.linkResourceIdObj = linkResourceIdObj;
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.MEDIA_CLIP, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("start_time", start_time);
        body.put("duration", duration);
        if (resource_id != null) {
            body.put("resource_id", resource_id);
        }
        if (live_session_id != null) {
            body.put("live_session_id", live_session_id);
        }
        if (media_url != null) {
            body.put("media_url", media_url);
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || linkResourceIdObj == null) {
            return;
        }
        try {
            linkResourceIdObj.resourceId = new JSONObject(result).optString("resource_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
