/*
 * One page of an image-and-text resource: its id, section type, content (an image address or text)
 * and overall page index, all kept as strings. responseJson and resultJSONObj map the same four
 * JSON keys. writeToParcel and the Parcel constructor move the four fields in the same order,
 * which CREATOR relies on.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ResourceImgtxtInfo implements Parcelable, JsonResponseCallback {
    //图片文字ID
    public String id;
    //当前页类型
    public String cur_section_type;
    //当前页图片地址或文字内容
    public String content;
    //当前页所在的整体页码
    public String section_index;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys become empty strings through optString rather than null.
            id = jsonObject.optString("id");
            cur_section_type = jsonObject.optString("cur_section_type");
            content = jsonObject.optString("content");
            section_index = jsonObject.optString("section_index");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, so fields that were never set are
            // left out of the output.
            jsonObject.put("id", id);
            jsonObject.put("cur_section_type", cur_section_type);
            jsonObject.put("content", content);
            jsonObject.put("section_index", section_index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public ResourceImgtxtInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, cur_section_type, content, section_index must match the reads in the
        // Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.cur_section_type);
        dest.writeString(this.content);
        dest.writeString(this.section_index);
    }

    public ResourceImgtxtInfo(Parcel in) {
        this.id = in.readString();
        this.cur_section_type = in.readString();
        this.content = in.readString();
        this.section_index = in.readString();
    }

    public static final Creator<ResourceImgtxtInfo> CREATOR = new Creator<ResourceImgtxtInfo>() {
        @Override
        public ResourceImgtxtInfo createFromParcel(Parcel source) {
            return new ResourceImgtxtInfo(source);
        }

        @Override
        public ResourceImgtxtInfo[] newArray(int size) {
            return new ResourceImgtxtInfo[size];
        }
    };
}
