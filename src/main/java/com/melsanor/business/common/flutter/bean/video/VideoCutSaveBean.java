/*
 * Holds a path and two integers, locate and duration, filled from a map by parsingMap or rebuilt
 * from a Parcel. writeToParcel and the Parcel constructor must keep the same field order (path,
 * locate, duration), or values shift when read back.
 */
package com.melsanor.business.common.flutter.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.util.MapValues;

import java.util.Map;

public class VideoCutSaveBean implements Parcelable {
    public String path;
    public int locate;
    public int duration;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A non-String value under "path" throws ClassCastException because of the plain cast, while
     * the two ints go through MapValues.getInt. Returns this so parsing can be chained onto
     * construction.
     */
    public VideoCutSaveBean parsingMap(Map map) {
        path = (String) map.get("path");
        locate = MapValues.getInt(map, "locate");
        duration = MapValues.getInt(map, "duration");
        return this;
    }

    public Map resultMap() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.locate);
        dest.writeInt(this.duration);
    }

    public VideoCutSaveBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public VideoCutSaveBean(Parcel in) {
        this.path = in.readString();
        this.locate = in.readInt();
        this.duration = in.readInt();
    }

    /**
     * The Parcel framework uses CREATOR to rebuild single instances and arrays of this bean.
     */
    public static final Parcelable.Creator<VideoCutSaveBean> CREATOR = new Parcelable.Creator<VideoCutSaveBean>() {
        @Override
        public VideoCutSaveBean createFromParcel(Parcel source) {
            return new VideoCutSaveBean(source);
        }

        @Override
        public VideoCutSaveBean[] newArray(int size) {
            return new VideoCutSaveBean[size];
        }
    };
}
