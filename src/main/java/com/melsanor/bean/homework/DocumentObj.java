/*
 * Describes one uploaded document. responseJson maps server keys onto display-ready fields, and
 * the Parcel methods move the same eleven strings between components. Some fields are converted
 * while parsing: size becomes a formatted file-size string and time a formatted date. Because of
 * that, a parceled copy carries the formatted text, not the raw server values.
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.TimeFormat;

import app.json.JsonResponseCallback;

public class DocumentObj implements JsonResponseCallback, Serializable, Parcelable {

    public String resourceId;
    public String url;
    public String content;
    public String size;
    public String time;
    public String ext;
    public String thumbInfo;
    public String status;
    public String pageCount;

    public String isDeleted;
    public String isRecycle;

    /**
     * Unlike the string checks below, isDeleted is parsed as a number and then compared with 1.
     */
    public boolean isDelete() {
        return NumberUtil.parseInt(isDeleted) == 1;
    }

    public boolean isInUseStatus() {
        return "in_use".equals(status);
    }

    /**
     * Matches only "wait_transcoding". ResourceVideoBean.isTransCoding also accepts "transcoding".
     */
    public boolean isTransCoding() {
        return "wait_transcoding".equals(status);
    }


    public DocumentObj(){
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            resourceId = jsonObject.optString("resource_id");
            isDeleted = jsonObject.optString("is_deleted");
            isRecycle = jsonObject.optString("is_recycle");
            // The document name is stored in content, and url is taken from the pdf_url key.
            content = jsonObject.optString("file_name");
            size = jsonObject.optString("file_size");
            url = jsonObject.optString("pdf_url");
            ext = jsonObject.optString("ext");
            thumbInfo = jsonObject.optString("thumb_info");
            status = jsonObject.optString("status");
            // optLong yields 0 when create_time is missing or not a number.
            long createTime = jsonObject.optLong("create_time");
            pageCount = jsonObject.optString("page_count");
            // A zero time is skipped, so time stays unset instead of showing the epoch. Otherwise
            // seconds are scaled to milliseconds, e.g. 1700000000 becomes 1700000000000.
            if (createTime != 0) {
                time = TimeFormat.formatDateTimeMinuteLocal(createTime * 1000);
            }

            // Runs after the raw file_size string has been stored. The byte count is parsed and
            // replaced by formatted text, so size holds display text from here on.
            size = FileBaseHandlerHelper.getFileSize(NumberUtil.parseLong(size));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads. Keep both lists in step when adding a
        // field.
        dest.writeString(resourceId);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(size);
        dest.writeString(time);
        dest.writeString(ext);
        dest.writeString(thumbInfo);
        dest.writeString(status);
        dest.writeString(pageCount);

        dest.writeString(isDeleted);
        dest.writeString(isRecycle);
    }

    public DocumentObj(Parcel in) {
        resourceId = in.readString();
        url = in.readString();
        content = in.readString();
        size = in.readString();
        time = in.readString();
        ext = in.readString();
        thumbInfo = in.readString();
        status = in.readString();
        pageCount = in.readString();

        isDeleted = in.readString();
        isRecycle = in.readString();
    }

    public static final Creator<DocumentObj> CREATOR = new Creator<DocumentObj>() {
        @Override
        public DocumentObj createFromParcel(Parcel source) {
            return new DocumentObj(source);
        }

        @Override
        public DocumentObj[] newArray(int size) {
            return new DocumentObj[size];
        }
    };
}
