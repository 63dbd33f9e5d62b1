/*
 * Describes which resource ids of one type should be bound and which unbound, and moves that
 * description between JSON and Android parcels. responseJson fills the type and both id lists.
 * resultJSONObj writes them back and leaves out any null list. The parcel methods write and read
 * the three fields in one fixed order.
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
 * "unbind_resource_ids": []
 * }
 */
public class ResourceIdsV2 implements JsonResponseCallback, Parcelable {
    //资源类型
    public int resource_type;
    //绑定资源id列表
    public List<String> bind_resource_ids;
    //解绑资源id列表
    public List<String> unbind_resource_ids;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt without a fallback gives 0 when resource_type is missing or not a number.
            resource_type = jsonObject.optInt("resource_type");
            bind_resource_ids = JsonUtil2.toStringList(jsonObject.optJSONArray("bind_resource_ids"));
            unbind_resource_ids = JsonUtil2.toStringList(jsonObject.optJSONArray("unbind_resource_ids"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resource_type", resource_type);
            // Null lists are skipped, so the output has no key rather than a JSON null; an empty
            // list still produces [].
            if (bind_resource_ids != null) {
                jsonObject.put("bind_resource_ids", new JSONArray(bind_resource_ids));
            }
            if (unbind_resource_ids != null) {
                jsonObject.put("unbind_resource_ids", new JSONArray(unbind_resource_ids));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public ResourceIdsV2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList records a null list as such, so createStringArrayList in the Parcel
        // constructor gives back null rather than an empty list. The three fields must be read in
        // this order.
        dest.writeInt(this.resource_type);
        dest.writeStringList(this.bind_resource_ids);
        dest.writeStringList(this.unbind_resource_ids);
    }

    public ResourceIdsV2(Parcel in) {
        this.resource_type = in.readInt();
        this.bind_resource_ids = in.createStringArrayList();
        this.unbind_resource_ids = in.createStringArrayList();
    }

    public static final Creator<ResourceIdsV2> CREATOR = new Creator<ResourceIdsV2>() {
        @Override
        public ResourceIdsV2 createFromParcel(Parcel source) {
            return new ResourceIdsV2(source);
        }

        @Override
        public ResourceIdsV2[] newArray(int size) {
            return new ResourceIdsV2[size];
        }
    };
}
