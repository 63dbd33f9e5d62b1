/*
 * Turns a resource JSON object into the matching ResourceBaseBean subclass, chosen by its numeric
 * resource_type. fromJson does the choosing, fromList applies it to each element of an array, and
 * deserialize lets Gson reach the same logic by converting its tree back to text and then into an
 * org.json object. Serialization is handed to the Gson context.
 */
package com.melsanor.bean.resource;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceImgtxtBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ResourceBaseBeanJsonAdapter implements JsonDeserializer<ResourceBaseBean>, JsonSerializer<ResourceBaseBean> {

    public static ResourceBaseBean fromJson(JSONObject object) {
        // optInt returns 0 when resource_type is missing or not numeric, and 0 reaches the default
        // branch.
        int type = object.optInt("resource_type");
        ResourceBaseBean resourceBaseBean = null;
        // resource_type decides which bean class the object is parsed into
        switch (type) {
            case 4:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceImgtxtBean.class);
                break;
            case 1:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceVideoBean.class);
                break;
            case 5:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceAudioBean.class);
                break;
            case 6:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceImageBean.class);
                break;
            case 16:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceAIAudioInfo.class);
                break;
            // Unlisted types fall back to the image bean, e.g. a missing resource_type gives 0 and
            // parses as ResourceImageBean, the same class as type 6.
            default:
                resourceBaseBean = JsonUtil2.parseObject(object, ResourceImageBean.class);
                break;
        }

        return resourceBaseBean;
    }

    public static List<ResourceBaseBean> fromList(JSONArray posters) {
        List<ResourceBaseBean> resources = new ArrayList<>();
        int len = posters.length();
        for (int i = 0; i < len; i++) {
            ResourceBaseBean item = fromJson(posters.optJSONObject(i));
            // Entries that parse to null are skipped, so the result can be shorter than the input
            // array.
            if (item != null) {
                resources.add(item);
            }
        }
        return resources;
    }

    @Override
    public ResourceBaseBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Arrays, primitives and JSON null all yield null rather than an exception.
        if (!json.isJsonObject()) {
            return null;
        }
        try {
            // The Gson tree is written back to text and reparsed with org.json so the type switch
            // in fromJson is reused unchanged.
            String jsonStr = json.toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            return ResourceBaseBeanJsonAdapter.fromJson(jsonObject);
        } catch (JSONException e) {
            // A parse failure is only printed and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JsonElement serialize(ResourceBaseBean src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src);
    }
}
