/*
 * Carries one audio resource (audio URL, duration text and a list of TinyCourseImageUrl images)
 * between JSON, Android parcels and Java serialization. responseJson fills the fields from a JSON
 * string. resultJSONObj builds the matching object and asks each image for its own resultJSONObj.
 * writeToParcel and the Parcel constructor must keep the same field order so that CREATOR can
 * rebuild an equal instance.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.TinyCourseImageUrl;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * {
 *     "audioUrl":"" //音频url
 *     "audioDuration":"" //音频时长
 *     "imgArr":[ TinyCourseImageUrl ]
 * }
 */
public class ResourceAudioInfo implements JsonResponseCallback, Parcelable, Serializable {
    //音频url
    public String audioUrl;
    //音频时长
    public String audioDuration;
    /**
     * Image entries. They are parsed by JsonUtil2.parseList and parcelled as a typed list through
     * TinyCourseImageUrl.CREATOR.
     */
    public List<TinyCourseImageUrl> imgArr;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null.
            this.audioUrl = jsonObject.optString("audioUrl");
            this.audioDuration = jsonObject.optString("audioDuration");
            this.imgArr = JsonUtil2.parseList(jsonObject.optJSONArray("imgArr"), TinyCourseImageUrl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("audioUrl", this.audioUrl);
            jsonObject.put("audioDuration", this.audioDuration);
            JSONArray jsonArrayImage = new JSONArray();
            // A null imgArr throws here; the catch logs it, and the returned object then holds
            // only the two audio keys.
            for (TinyCourseImageUrl imageBean : imgArr) {
                jsonArrayImage.put(imageBean.resultJSONObj());
            }
            jsonObject.put("imgArr", jsonArrayImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public ResourceAudioInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order audioUrl, audioDuration, imgArr must match the reads in the Parcel
        // constructor below.
        dest.writeString(this.audioUrl);
        dest.writeString(this.audioDuration);
        dest.writeTypedList(this.imgArr);
    }

    public ResourceAudioInfo(Parcel in) {
        this.audioUrl = in.readString();
        this.audioDuration = in.readString();
        this.imgArr = in.createTypedArrayList(TinyCourseImageUrl.CREATOR);
    }

    public static final Parcelable.Creator<ResourceAudioInfo> CREATOR = new Parcelable.Creator<ResourceAudioInfo>() {
        @Override
        public ResourceAudioInfo createFromParcel(Parcel source) {
            return new ResourceAudioInfo(source);
        }

        @Override
        public ResourceAudioInfo[] newArray(int size) {
            return new ResourceAudioInfo[size];
        }
    };
}
