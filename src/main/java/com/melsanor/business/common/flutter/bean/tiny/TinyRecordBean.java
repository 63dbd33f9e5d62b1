/*
 * Returns what was recorded, an audio bean and a photo bean, together with a homework flag. The
 * flag is always written as 1 or 0, while each bean appears in the map only when set. The Parcel
 * layout puts the two beans before the flag byte.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 录制声音或拍摄照片返回数据
 */
public class TinyRecordBean implements Parcelable {

    /**
     * 声音信息
     */
    public TinyAudioBean tinyAudioBean;

    /**
     * 图片集
     */
    public TinyPhotoBean tinyPhotoBean;

    /**
     * 是否为作业
     */
    public boolean isHomework;

    public void parsingMap(Map<String, Object> map) {

    }

    /**
     * Unlike TinyPlayBean, the flag key is present even when false: a default bean gives
     * {"isHomework": 0}.
     */
    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        if (this.tinyAudioBean != null) {
            map.put("audio", this.tinyAudioBean.resultMap());
        }
        if (this.tinyPhotoBean != null) {
            map.put("photo", this.tinyPhotoBean.resultMap());
        }
        map.put("isHomework", this.isHomework ? 1 : 0);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is audio, photo, then the flag byte, unlike TinyPlayBean's flags-first
        // layout; the Parcel constructor must follow it. Null beans are recorded and read back as
        // null.
        dest.writeParcelable(this.tinyAudioBean, flags);
        dest.writeParcelable(this.tinyPhotoBean, flags);
        dest.writeByte(this.isHomework ? (byte) 1 : (byte) 0);
    }

    public TinyRecordBean() {
    }

    public TinyRecordBean(Parcel in) {
        this.tinyAudioBean = in.readParcelable(TinyAudioBean.class.getClassLoader());
        this.tinyPhotoBean = in.readParcelable(TinyPhotoBean.class.getClassLoader());
        this.isHomework = in.readByte() != 0;
    }

    public static final Creator<TinyRecordBean> CREATOR = new Creator<TinyRecordBean>() {
        @Override
        public TinyRecordBean createFromParcel(Parcel source) {
            return new TinyRecordBean(source);
        }

        @Override
        public TinyRecordBean[] newArray(int size) {
            return new TinyRecordBean[size];
        }
    };
}
