/*
 * Wraps a single path string so it can pass through a Parcel or be handed on as a one-entry map.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe : 只有一个path属性
 */
public class TinyPathBean implements Parcelable {

    /**
     * 路径
     */
    public String path;

    public TinyPathBean() {
    }

    public void parsingMap(Map map) {
    }

    /**
     * Always yields exactly one "path" entry; a null path is stored as a null value, which HashMap
     * allows.
     */
    public Map resultMap() {
        Map map = new HashMap<>();
        map.put("path", path);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    public TinyPathBean(Parcel in) {
        this.path = in.readString();
    }

    public static final Creator<TinyPathBean> CREATOR = new Creator<TinyPathBean>() {
        @Override
        public TinyPathBean createFromParcel(Parcel source) {
            return new TinyPathBean(source);
        }

        @Override
        public TinyPathBean[] newArray(int size) {
            return new TinyPathBean[size];
        }
    };
}
