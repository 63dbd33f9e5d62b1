/*
 * Carries the image list returned from taking photos. It wraps one ImageListBean for Parcel
 * transfer and exposes it in a map under the "list" key.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.business.common.flutter.bean.ImageListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍摄照片返回数据
 */
public class TinyPhotoBean implements Parcelable {

    /**
     * 图片列表
     */
    public ImageListBean imageListBean;

    public TinyPhotoBean() {
    }

    public void parsingMap(Map<String, Object> map) {

    }

    /**
     * imageListBean must be set before this is called, since it is dereferenced without a null
     * check.
     */
    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("list", imageListBean.toList());
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class and accepts null, and the Parcel constructor
        // reads it back with ImageListBean's class loader.
        dest.writeParcelable(this.imageListBean, flags);
    }

    public TinyPhotoBean(Parcel in) {
        this.imageListBean = in.readParcelable(ImageListBean.class.getClassLoader());
    }

    public static final Creator<TinyPhotoBean> CREATOR = new Creator<TinyPhotoBean>() {
        @Override
        public TinyPhotoBean createFromParcel(Parcel source) {
            return new TinyPhotoBean(source);
        }

        @Override
        public TinyPhotoBean[] newArray(int size) {
            return new TinyPhotoBean[size];
        }
    };
}
