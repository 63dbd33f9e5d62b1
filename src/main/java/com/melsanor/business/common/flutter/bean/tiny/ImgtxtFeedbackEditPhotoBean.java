/*
 * Describes one photo by url and path and moves it between maps and Parcels: fromListMap turns a
 * list of maps into beans, resultMap builds a map back, and the Parcel constructor and
 * writeToParcel carry both strings.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgtxtFeedbackEditPhotoBean implements Parcelable, Serializable {

    public String url;
    public String path;

    public ImgtxtFeedbackEditPhotoBean() {
    }

    public ImgtxtFeedbackEditPhotoBean(Parcel in) {
        // Reads url then path, the same order in which writeToParcel writes them; changing the
        // order on either side would swap the two fields.
        url = in.readString();
        path = in.readString();
    }

    public static final Creator<ImgtxtFeedbackEditPhotoBean> CREATOR = new Creator<ImgtxtFeedbackEditPhotoBean>() {
        @Override
        public ImgtxtFeedbackEditPhotoBean createFromParcel(Parcel in) {
            return new ImgtxtFeedbackEditPhotoBean(in);
        }

        @Override
        public ImgtxtFeedbackEditPhotoBean[] newArray(int size) {
            return new ImgtxtFeedbackEditPhotoBean[size];
        }
    };

    /**
     * A null list returns null, an empty list returns a new empty list, and otherwise each map
     * yields one bean, in order.
     */
    public static List<ImgtxtFeedbackEditPhotoBean> fromListMap(List<Map<String, Object>> list) {
        if (list != null) {
            List<ImgtxtFeedbackEditPhotoBean> photoBeans = new ArrayList<>();
            if (!list.isEmpty()) {
                for (Map<String, Object> map :
                        list) {
                    ImgtxtFeedbackEditPhotoBean imgtxtFeedbackSelectPhotoBean = new ImgtxtFeedbackEditPhotoBean();
                    imgtxtFeedbackSelectPhotoBean.parsingMap(map);
                    photoBeans.add(imgtxtFeedbackSelectPhotoBean);
                }
            }
            return photoBeans;
        }
        return null;
    }

    public void parsingMap(Map<String, Object> map) {
        url = (String) map.get("url");
        path = (String) map.get("path");
    }

    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        // Null or empty strings are left out, so url "a" with path "" gives only {url=a}.
        if (!TextUtils.isEmpty(url)) map.put("url", url);
        // path is written under the key "txt", which is the key
        // ImgtxtFeedbackSelectPhotoBean.parsingMap reads into its txt field.
        if (!TextUtils.isEmpty(path)) map.put("txt", path);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
    }
}
