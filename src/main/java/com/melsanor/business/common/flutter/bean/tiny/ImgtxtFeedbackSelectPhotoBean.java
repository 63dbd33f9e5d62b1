/*
 * Describes one photo by url and txt; parsingMap reads it from a map, resultMap writes it to a
 * map, and the Parcel constructor and writeToParcel carry it through Parcels.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImgtxtFeedbackSelectPhotoBean implements Parcelable, Serializable {

    public String url;
    public String txt;

    public ImgtxtFeedbackSelectPhotoBean() {
    }

    public ImgtxtFeedbackSelectPhotoBean(Parcel in) {
        // Reads url then txt, matching the write order in writeToParcel; the two methods must stay
        // in step.
        url = in.readString();
        txt = in.readString();
    }

    public static final Creator<ImgtxtFeedbackSelectPhotoBean> CREATOR = new Creator<ImgtxtFeedbackSelectPhotoBean>() {
        @Override
        public ImgtxtFeedbackSelectPhotoBean createFromParcel(Parcel in) {
            return new ImgtxtFeedbackSelectPhotoBean(in);
        }

        @Override
        public ImgtxtFeedbackSelectPhotoBean[] newArray(int size) {
            return new ImgtxtFeedbackSelectPhotoBean[size];
        }
    };

    public void parsingMap(Map<String, Object> map) {
        url = (String) map.get("url");
        txt = (String) map.get("txt");
    }

    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        // Empty or null values are dropped, so url "a" with a null txt yields {url=a}, and a bean
        // with neither value yields an empty map.
        if (!TextUtils.isEmpty(url)) map.put("url", url);
        if (!TextUtils.isEmpty(txt)) map.put("txt", txt);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(txt);
    }
}
