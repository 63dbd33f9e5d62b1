/*
 * Holds one video resource. Its fields come either from a server JSON object through responseJson
 * or from a Parcel, and its getters turn the raw string fields into display values. Parcel round
 * trips depend on writeToParcel and the Parcel constructor handling the base part first and then
 * the same seventeen fields in the same order. readFromParcel repeats that field order for a
 * Parcel already positioned past the base part. Flags such as status, is_recycle, is_deleted and
 * is_live stay strings, and the is* methods test them against fixed literals or the Status
 * constants.
 */
package com.melsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.business.common.resource.ResourceBaseBean;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.TimeFormat;

import app.json.JsonResponseCallback;

public class ResourceVideoBean extends ResourceBaseBean implements JsonResponseCallback, Serializable, Parcelable {

    public String file_name;
    public String file_duration;
    public String url;
    public String transcoding_url;
    /**
     * Thumbnail URLs in server order. This stays null when the JSON had no thumb_info array, and
     * getThumb and getThumbFirst treat null like an empty list.
     */
    public List<String> thumb_info;
    public String status;

    public String error_message;   // 转码错误情况
    public String create_time;
    public String is_live; //是否开启live流
    public String live_session_status; //直播状态

    //是否为会议视频回放
    public String meetingState;

    /**
     * Like meetingState, elementId and isClipRemote, this is not filled by responseJson. It gets a
     * value only through a Parcel or a direct assignment.
     */
    public String meetingDuration;

    public String elementId;

    public String id;
    public String is_recycle;
    public String is_deleted;

    //网课是否是切片顺序状态
    public String isClipRemote;

    /**
     * Tags the bean with base type code 1. The Parcel constructor does not set it and leaves
     * resource_type to super(in).
     */
    public ResourceVideoBean() {
        resource_type = 1;
    }

    /**
     * Builds a local record of a deleted video. With both flags at "1", isValid() returns false.
     * Only id is set, so every other field stays null.
     */
    public void forgeVideoDelete(String id) {
        this.id = id;
        this.is_recycle = "1";
        this.is_deleted = "1";
    }

    /**
     * The status strings the is* checks compare against. AUDIT_FAIL and WAIT_AUDIT match none of
     * isTransCoding, isTransformSuccess or isTransCodeFail.
     */
    public static final class Status {

        public static final String WAIT_TRANSCODING = "wait_transcoding";
        public static final String TRANSCODING = "transcoding";
        public static final String TRANSCODING_FAIL = "transcoding_fail";
        public static final String IN_USE = "in_use";
        public static final String AUDIT_FAIL = "audit_fail";
        public static final String WAIT_AUDIT = "wait_audit";
    }

    /**
     * Reads the base part first, then these fields in exactly the order writeToParcel writes them.
     * A new field must go in at the same position here, in writeToParcel and in readFromParcel.
     */
    public ResourceVideoBean(Parcel in) {
        super(in);
        id = in.readString();
        file_name = in.readString();
        file_duration = in.readString();
        url = in.readString();
        transcoding_url = in.readString();
        // A list written as null by writeStringList comes back as null, so thumb_info keeps its
        // null-or-list shape across the parcel.
        thumb_info = in.createStringArrayList();
        status = in.readString();
        is_recycle = in.readString();
        is_deleted = in.readString();
        error_message = in.readString();
        create_time = in.readString();
        is_live = in.readString();
        live_session_status = in.readString();
        meetingState = in.readString();
        meetingDuration = in.readString();
        elementId = in.readString();
        isClipRemote = in.readString();
    }

    // Reads only this class's fields, without the base class part
    public void readFromParcel(Parcel in) {
        id = in.readString();
        file_name = in.readString();
        file_duration = in.readString();
        url = in.readString();
        transcoding_url = in.readString();
        thumb_info = in.createStringArrayList();
        status = in.readString();
        is_recycle = in.readString();
        is_deleted = in.readString();
        error_message = in.readString();
        create_time = in.readString();
        is_live = in.readString();
        live_session_status = in.readString();
        meetingState = in.readString();
        meetingDuration = in.readString();
        elementId = in.readString();
        isClipRemote = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part has to come first, because the Parcel constructor calls super(in) before
        // it reads any of these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(file_name);
        dest.writeString(file_duration);
        dest.writeString(url);
        dest.writeString(transcoding_url);
        dest.writeStringList(thumb_info);
        dest.writeString(status);
        dest.writeString(is_recycle);
        dest.writeString(is_deleted);
        dest.writeString(error_message);
        dest.writeString(create_time);
        dest.writeString(is_live);
        dest.writeString(live_session_status);
        dest.writeString(meetingState);
        dest.writeString(meetingDuration);
        dest.writeString(elementId);
        dest.writeString(isClipRemote);
    }

    public static final Creator<ResourceVideoBean> CREATOR = new Creator<ResourceVideoBean>() {
        @Override
        public ResourceVideoBean createFromParcel(Parcel source) {
            return new ResourceVideoBean(source);
        }

        @Override
        public ResourceVideoBean[] newArray(int size) {
            return new ResourceVideoBean[size];
        }
    };

    /**
     * Missing keys become empty strings through optString, so none of the fields read here end up
     * null. Only the JSONObject constructor can throw, so malformed JSON is logged and leaves
     * every field unchanged.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);

            id = object.optString("id");
            resource_id = object.optString("resource_id");
            file_name = object.optString("file_name");
            file_duration = object.optString("file_duration");
            url = object.optString("url");
            transcoding_url = object.optString("transcoding_url");
            status = object.optString("status");
            is_recycle = object.optString("is_recycle");
            is_deleted = object.optString("is_deleted");
            error_message = object.optString("error_message");
            create_time = object.optString("create_time");
            is_live = object.optString("is_live");
            live_session_status = object.optString("live_session_status");

            // thumb_info is replaced only when the key holds an array. Otherwise the previous
            // list, or null, stays.
            JSONArray thumbArray = object.optJSONArray("thumb_info");
            if (thumbArray != null) {
                thumb_info = new ArrayList<>();
                for (int i = 0, size = thumbArray.length(); i < size; i++) {
                    thumb_info.add(thumbArray.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return new JSONObject();
    }

    @Override
    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * file_duration is kept as text, so it is converted to an int with NumberUtil.parseInt before
     * formatting.
     */
    public String getDuration() {
        return TimeFormat.formatDurationMinutes(NumberUtil.parseInt(file_duration));
    }

    /**
     * Clamps index into range instead of failing. With three thumbs, index -2 gives the first one
     * and index 7 gives the third, because size - 1 = 2.
     */
    public String getThumb(int index) {
        if (thumb_info != null && !thumb_info.isEmpty()) {
            index = Math.max(0, Math.min(thumb_info.size() - 1, index));
            return ImageUrlRules.appendWidthOrDp(thumb_info.get(index), false);
        } else {
            return null;
        }
    }

    public String getThumbFirst() {
        if (thumb_info != null && !thumb_info.isEmpty()) {
            return ImageUrlRules.appendWidthOrDp(thumb_info.get(0), false);
        } else {
            return null;
        }
    }

    /**
     * Prefers the transcoded address. It falls back to url when transcoding_url is null or empty.
     */
    public String getUrl() {
        return TextUtils.isEmpty(transcoding_url) ? url : transcoding_url;
    }

    public String getWholeName() {
        return file_name;
    }

    /**
     * create_time is treated as seconds and scaled to milliseconds, so 1500 becomes 1500000 before
     * formatting.
     */
    public String getFormatCreateTime(Context context) {
        return TimeFormat.formatRelativeTime(context, NumberUtil.parseLong(create_time) * 1000);
    }

    public boolean isTransCoding() {
        return Status.WAIT_TRANSCODING.equals(status) || Status.TRANSCODING.equals(status);
    }

    public boolean isTransformSuccess() {
        return Status.IN_USE.equals(status);
    }

    public boolean isTransCodeFail() {
        return Status.TRANSCODING_FAIL.equals(status);
    }

    /**
     * Valid unless either flag is exactly "1". Empty, null or any other value counts as not set.
     */
    public boolean isValid() {
        return !"1".equals(this.is_recycle) && !"1".equals(this.is_deleted);
    }

    public boolean isLiveOpened() {
        return "1".equals(is_live);
    }

    /**
     * The comparison ignores case, so "ready" and "Ready" also count.
     */
    public boolean isLiveReady() {
        return "READY".equalsIgnoreCase(live_session_status);
    }

    public int getMeetingState() {
        return NumberUtil.parseInt(meetingState);
    }

    public String getMeetingDuration() {
        return meetingDuration;
    }

}
