/*
 * Collects images as the maps that each ImageBean.resultMap produces, so toList can hand out plain
 * Map data; add appends one bean, setList replaces the contents, and the constructors start with
 * an empty or a filled list.
 */
package com.melsanor.business.common.flutter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageListBean implements Parcelable {

    /**
     * This field is never null: it is set here and afterwards only cleared or appended to.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    public ImageListBean() {
    }

    public ImageListBean(List<ImageBean> list) {
        setList(list);
    }

    public ImageListBean(Parcel in) {
    }

    public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
        @Override
        public ImageListBean createFromParcel(Parcel in) {
            return new ImageListBean(in);
        }

        @Override
        public ImageListBean[] newArray(int size) {
            return new ImageListBean[size];
        }
    };

    public void add(ImageBean bean) {
        // Null beans are skipped rather than stored as null entries.
        if (bean != null) {
            list.add(bean.resultMap());
        }
    }

    public void setList(List<ImageBean> list) {
        // Null or empty input returns early and keeps the old contents: with two maps stored,
        // setList(empty) still leaves two, while setList of three beans clears the list and leaves
        // three.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.clear();
        for (ImageBean imageBean : list) {
            this.list.add(imageBean.resultMap());
        }

    }

    public List<Map<String, Object>> toList() {
        // Returns the live list, not a copy, so caller edits change this bean.
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
