/*
 * Describes an audio resource built on ResourceBaseBean, holding audio details and a list of
 * recorded actions. responseJson reads the id and both parts from a JSON reply, and resultJSONObj
 * extends the superclass JSON with them. The Parcel methods append both parts after the superclass
 * fields.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.model.TinyRecordAction;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class ResourceAudioBean extends ResourceBaseBean implements JsonResponseCallback, Parcelable, Serializable {

    public ResourceAudioInfo audio_weike;

    public List<TinyRecordAction> act_arr;

    public ResourceAudioBean() {
        // Every instance built with this constructor gets resource_type 5; the Parcel constructor
        // does not assign it here.
        resource_type = 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The superclass parser is not called, so resource_id is the only inherited field set
            // from this JSON.
            resource_id = obj.optString("resource_id");
            audio_weike = JsonUtil2.parseObject(obj.optJSONObject("audio_weike"),
                    ResourceAudioInfo.class);
            act_arr = JsonUtil2.parseList(obj.optJSONArray("act_arr"), TinyRecordAction.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        JSONObject obj = super.resultJSONObj();
        try {
            // If audio_weike or act_arr is null, the exception is caught and the superclass JSON
            // is returned without the keys not yet added.
            obj.put("audio_weike", audio_weike.resultJSONObj());
            JSONArray jsonArray = new JSONArray();
            for (TinyRecordAction tinyRecordAction : act_arr) {
                jsonArray.put(tinyRecordAction.resultJSONObj());
            }
            obj.put("act_arr", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is superclass fields, then audio_weike, then act_arr, matching the Parcel
        // constructor, which loads each part with its class's loader.
        dest.writeParcelable(this.audio_weike, flags);
        dest.writeList(this.act_arr);
    }

    public ResourceAudioBean(Parcel in) {
        super(in);
        this.audio_weike = in.readParcelable(ResourceAudioInfo.class.getClassLoader());
        this.act_arr = in.readArrayList(TinyRecordAction.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResourceAudioBean> CREATOR = new Parcelable.Creator<ResourceAudioBean>() {
        @Override
        public ResourceAudioBean createFromParcel(Parcel source) {
            return new ResourceAudioBean(source);
        }

        @Override
        public ResourceAudioBean[] newArray(int size) {
            return new ResourceAudioBean[size];
        }
    };
}
