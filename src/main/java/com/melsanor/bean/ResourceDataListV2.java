/*
 * Models one resource entry with its URLs, size, duration, preview images and an
 * AiDigitalHumanResource payload, and converts it from JSON, to JSON and through Android parcels.
 * The getters derive display values: getUrl prefers the transcoded URL, getFileCoverUrl takes the
 * first thumbnail, and getFileDuration turns the seconds string into milliseconds. The parcel
 * write and read use their own field order, which differs from the JSON order, and the two must
 * stay identical to each other.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * {
 * "resource_id": "",
 * "resource_type": 0,
 * "url": "",
 * "file_size": "",
 * "file_duration": "0",
 * "transcoding_url": "",
 * "thumb_info": [],
 * "data": {},
 * "thumb_url": ""
 * }
 */
public class ResourceDataListV2 implements JsonResponseCallback, Parcelable, Serializable {
    //资源id
    public String resource_id;
    //资源类型
    public int resource_type;
    //文件或者视频 url
    public String url;
    //文件大小
    public String file_size;
    //文件时长，单位是秒
    public String file_duration;
    //转码之后的视频 url
    public String transcoding_url;
    //用来做资源预览图，或者封面
    public List<String> thumb_info;

    /**
     * Nested AiDigitalHumanResource. It is read from the "data" JSON object and carried in
     * parcels, but resultJSONObj does not write it.
     */
    public AiDigitalHumanResource data;
    //文件图片预览地址
    public String thumb_url;

    public String getFileCoverUrl() {
        // Returns the first thumb_info entry as the cover, or an empty string when the list is
        // null or empty.
        if (thumb_info!=null&&!thumb_info.isEmpty()){
            return thumb_info.get(0);
        }
        return "";
    }

    /**
     * 时长，单位毫秒
     */
    public Long getFileDuration() {
        // file_duration holds seconds as text, so "90" gives 90000. A zero or negative result is
        // returned unscaled.
        long duration = NumberUtil.parseLong(file_duration);
        if (duration > 0) {
            return duration * 1000;
        }
        return duration;
    }

    public String getUrl() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank transcoding_url falls
        // back to the raw url.
        if (TextUtils.isEmpty(transcoding_url)) {
            return url;
        }
        return transcoding_url;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            resource_id = jsonObject.optString("resource_id");
            // Passing the current value as the fallback keeps resource_type unchanged when the key
            // is absent or not numeric.
            resource_type = jsonObject.optInt("resource_type", resource_type);
            url = jsonObject.optString("url");
            file_duration = jsonObject.optString("file_duration");
            transcoding_url = jsonObject.optString("transcoding_url");
            // thumb_info arrives as a JSON array of strings. data is parsed separately by
            // JsonUtil2.parseObject into the nested type.
            thumb_info = JsonUtil2.toStringList(jsonObject.optJSONArray("thumb_info"));
            data = JsonUtil2.parseObject(jsonObject.optJSONObject("data"), AiDigitalHumanResource.class);
            thumb_url = jsonObject.optString("thumb_url");
            file_size = jsonObject.optString("file_size");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resource_id", resource_id);
            jsonObject.put("resource_type", resource_type);
            jsonObject.put("url", url);
            jsonObject.put("file_size", file_size);
            jsonObject.put("file_duration", file_duration);
            jsonObject.put("transcoding_url", transcoding_url);
            // A null thumb_info list omits the key instead of writing an empty array.
            if (thumb_info != null) {
                jsonObject.put("thumb_info", new JSONArray(thumb_info));
            }
            jsonObject.put("thumb_url", thumb_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public ResourceDataListV2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is id, type, url, transcoding_url, duration, thumb list, data, thumb_url,
        // file_size; the Parcel constructor reads in exactly this order.
        dest.writeString(this.resource_id);
        dest.writeInt(this.resource_type);
        dest.writeString(this.url);
        dest.writeString(this.transcoding_url);
        dest.writeString(this.file_duration);
        dest.writeStringList(this.thumb_info);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.thumb_url);
        dest.writeString(this.file_size);
    }

    public ResourceDataListV2(Parcel in) {
        this.resource_id = in.readString();
        this.resource_type = in.readInt();
        this.url = in.readString();
        this.transcoding_url = in.readString();
        this.file_duration = in.readString();
        this.thumb_info = in.createStringArrayList();
        // readParcelable needs the nested class's loader to instantiate AiDigitalHumanResource
        // when unmarshalling.
        this.data = in.readParcelable(AiDigitalHumanResource.class.getClassLoader());
        this.thumb_url = in.readString();
        this.file_size = in.readString();
    }

    public static final Creator<ResourceDataListV2> CREATOR = new Creator<ResourceDataListV2>() {
        @Override
        public ResourceDataListV2 createFromParcel(Parcel source) {
            return new ResourceDataListV2(source);
        }

        @Override
        public ResourceDataListV2[] newArray(int size) {
            return new ResourceDataListV2[size];
        }
    };
}
