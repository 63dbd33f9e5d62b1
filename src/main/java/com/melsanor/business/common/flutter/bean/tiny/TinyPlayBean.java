/*
 * Gathers what playback needs: two flags, an audio clip, a photo set, two path beans for the text
 * and the segments, and a list of recorded actions. resultMap builds a nested map by calling
 * resultMap on each child that is present. The Parcel pair writes and reads the same fields in one
 * fixed order so the nested beans survive transfer.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放数据
 */
public class TinyPlayBean implements Parcelable {

    /**
     * 是否拦截播放
     */
    public boolean interceptPlay;

    /**
     * 是否编辑图片
     */
    public boolean enableImageEdit;

    /***
     * 音频数据
     */
    public TinyPlayAudioBean tinyAudioBean;

    /**
     * 照片数据
     */
    public TinyPhotoBean tinyPhotoBean;

    /**
     * 原文
     */
    public TinyPathBean tinyTextBean;

    /**
     * 分段信息
     */
    public TinyPathBean tinySegmentBean;

    /**
     * 提取动作
     */
    public List<TinyRecordActionBean> tinyActions;

    public void parsingMap(Map<String, Object> map) {

    }

    @SuppressWarnings("ConstantConditions")
    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        if (this.interceptPlay) {
            map.put("interceptPlay", 1);
        }
        if (this.enableImageEdit) {
            map.put("edit", 1);
        }
        if (this.tinyAudioBean != null) {
            map.put("audio", this.tinyAudioBean.resultMap());
        }
        if (this.tinyPhotoBean != null) {
            map.put("photo", this.tinyPhotoBean.resultMap());
        }
        if (this.tinyTextBean != null) {
            map.put("text", this.tinyTextBean.resultMap());
        }
        if (this.tinySegmentBean != null) {
            map.put("segment", this.tinySegmentBean.resultMap());
        }
        // An empty action list is treated like null and leaves out "action". Otherwise each action
        // becomes its own map, kept in list order.
        if (this.tinyActions != null && !this.tinyActions.isEmpty()) {
            List list = new ArrayList<>();
            for (TinyRecordActionBean action : this.tinyActions) {
                list.add(action.resultMap());
            }
            map.put("action", list);
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The booleans go first as single bytes, then the four beans, then the action list; the
        // Parcel constructor reads in this same order.
        dest.writeByte(this.interceptPlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableImageEdit ? (byte) 1 : (byte) 0);
        // writeParcelable accepts null and records it, so absent beans come back as null on the
        // other side.
        dest.writeParcelable(this.tinyAudioBean, flags);
        dest.writeParcelable(this.tinyPhotoBean, flags);
        dest.writeParcelable(this.tinyTextBean, flags);
        dest.writeParcelable(this.tinySegmentBean, flags);
        // A null list is read back by createTypedArrayList as null, and an empty list as an empty
        // list.
        dest.writeTypedList(this.tinyActions);
    }

    public TinyPlayBean() {
    }

    public TinyPlayBean(Parcel in) {
        this.interceptPlay = in.readByte() != 0;
        this.enableImageEdit = in.readByte() != 0;
        this.tinyAudioBean = in.readParcelable(TinyPlayAudioBean.class.getClassLoader());
        this.tinyPhotoBean = in.readParcelable(TinyPhotoBean.class.getClassLoader());
        this.tinyTextBean = in.readParcelable(TinyPathBean.class.getClassLoader());
        this.tinySegmentBean = in.readParcelable(TinyPathBean.class.getClassLoader());
        this.tinyActions = in.createTypedArrayList(TinyRecordActionBean.CREATOR);
    }

    public static final Creator<TinyPlayBean> CREATOR = new Creator<TinyPlayBean>() {
        @Override
        public TinyPlayBean createFromParcel(Parcel source) {
            return new TinyPlayBean(source);
        }

        @Override
        public TinyPlayBean[] newArray(int size) {
            return new TinyPlayBean[size];
        }
    };
}
