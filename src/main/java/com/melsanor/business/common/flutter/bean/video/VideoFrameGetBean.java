/*
 * Holds a path, a maximum size and a list of integer times, filled from a map by parsingMap.
 * Parsing is lenient. Each key is type-checked and skipped when it is absent or of the wrong type,
 * so that field keeps its previous value. A null map leaves the bean unchanged.
 */
package com.melsanor.business.common.flutter.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.business.common.flutter.bean.SizeBean;

import java.util.List;
import java.util.Map;

public class VideoFrameGetBean implements Parcelable {
    public String path;
    public SizeBean size;
    public List<Integer> locateTimeList;

    public VideoFrameGetBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoFrameGetBean parsingMap(Map map) {
        if (map != null) {
            Object pathObj = map.get("path");
            if (pathObj instanceof String) {
                path = (String) pathObj;
            }

            // The key read is "maxSize", not "size". Each call that finds a map here replaces any
            // earlier SizeBean with a fresh one.
            Object sizeObj = map.get("maxSize");
            if (sizeObj instanceof Map) {
                size = new SizeBean();
                size.parsingMap((Map) sizeObj);
            }

            // The key read is "locateTime". The list is stored as given, and the cast to
            // List<Integer> is unchecked. A non-Integer element only fails later, when it is read
            // as an Integer.
            Object locateTimeListObj = map.get("locateTime");
            if (locateTimeListObj instanceof List) {
                locateTimeList = (List<Integer>) locateTimeListObj;
            }
        }

        return this;
    }

    public Map resultMap() {

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
    }

    public VideoFrameGetBean(Parcel in) {
        this.path = in.readString();
    }

    /**
     * The Parcel framework uses CREATOR to rebuild single instances and arrays of this bean.
     */
    public static final Parcelable.Creator<VideoFrameGetBean> CREATOR = new Parcelable.Creator<VideoFrameGetBean>() {
        @Override
        public VideoFrameGetBean createFromParcel(Parcel source) {
            return new VideoFrameGetBean(source);
        }

        @Override
        public VideoFrameGetBean[] newArray(int size) {
            return new VideoFrameGetBean[size];
        }
    };
}
