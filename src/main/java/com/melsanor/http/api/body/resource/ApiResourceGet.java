package com.melsanor.http.api.body.resource;

import com.library.util.JsonUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.link.LinkResourceIdObj;
import com.melsanor.http.api.ApiConstant;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Gets one resource's details: ApiConstant.RESOURCE_INFO_GET (GET) with resource_type and
 * resource_id, and element_id when the resource is asked for on behalf of an element. The answer
 * is the resource, read into resourceInfo.
 */
public class ApiResourceGet implements ApiBody {

    public LinkResourceIdObj linkResourceIdObj;

    public void setLinkResourceIdObj(LinkResourceIdObj linkResourceIdObj) {
        this.linkResourceIdObj = linkResourceIdObj;
    }

    public String resource_type;
    public String resource_id;
    public String element_id;

    public ResourceInfoBean resourceInfo;
    /** The answer as it came, for callers that read it as their own bean. */
    public String resourceStr;
    /** The answer read as an AI audio-slides resource, when resource_type is 16. */
    public ResourceAIAudioInfo aiAudioInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.RESOURCE_INFO_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("resource_type", resource_type);
        // Linked: the id the previous request of the list was answered with (a server clip's).
        body.put("resource_id", linkResourceIdObj != null ? linkResourceIdObj.resourceId : resource_id);
        if (element_id != null) {
            body.put("element_id", element_id);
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
        resourceStr = result;
        if ("16".equals(resource_type)) {
            aiAudioInfo = JsonUtil.Json2Object(result, ResourceAIAudioInfo.class);
        }
        ResourceInfoBean info = new ResourceInfoBean();
        info.responseJson(result);
        resourceInfo = info;
    }
}
