/*
 * Pairs a resource type, kept as a string, with the ids bound to it, and moves the pair through
 * JSON and Android parcels. The parcel methods write the id list before the type and read them
 * back in that same order. resultJSONObj leaves the id key out unless there is at least one id.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * {
 * "resource_type": 0,
 * "bind_resource_ids": [],
 * }
 */
public class ResourceItem implements Parcelable, JsonResponseCallback {
    //资源类型
    public String resourceType;
    //绑定资源id列表
    public List<String> bindResourceIds;

    public ResourceItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // List first, then type; the Parcel constructor must read in this order.
        dest.writeStringList(this.bindResourceIds);
        dest.writeString(this.resourceType);
    }

    public ResourceItem(Parcel in) {
        this.bindResourceIds = in.createStringArrayList();
        this.resourceType = in.readString();
    }

    public static final Creator<ResourceItem> CREATOR = new Creator<ResourceItem>() {
        @Override
        public ResourceItem createFromParcel(Parcel source) {
            return new ResourceItem(source);
        }

        @Override
        public ResourceItem[] newArray(int size) {
            return new ResourceItem[size];
        }
    };

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString turns a numeric resource_type into text, so 0 becomes "0".
            resourceType = jsonObject.optString("resource_type");
            bindResourceIds = JsonUtil2.toStringList(jsonObject.optJSONArray("bind_resource_ids"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resource_type", resourceType);
            // A null or empty id list omits bind_resource_ids entirely instead of writing [].
            if (bindResourceIds != null && !bindResourceIds.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                // Ids are copied one by one in list order.
                for (String id : bindResourceIds) {
                    jsonArray.put(id);
                }
                jsonObject.put("bind_resource_ids", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }
}
