/*
 * Groups the recorded actions for one question id into a parcelable holder. The holder keeps two
 * list fields, actArr and act_arr, which the list constructor fills with the same actions. total
 * is never set here and only travels through the Parcel as given.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 回放视频动作集合
 */
public class TinyRecordActionWrap implements Parcelable, Serializable {

    public String qId;
    public String total;

    public ArrayList<TinyRecordAction> actArr;
    public ArrayList<TinyRecordAction> act_arr;

    /**
     * Each field gets its own new ArrayList, so later changes to the passed list do not reach
     * them, but the action objects are shared.
     */
    public TinyRecordActionWrap(String qId, @NonNull List<TinyRecordAction> list) {
        this.qId = qId;
        actArr = new ArrayList<>();
        actArr.addAll(list);
        act_arr = new ArrayList<>();
        act_arr.addAll(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order qId, total, actArr, act_arr must match the Parcel constructor, which rebuilds both
     * lists through TinyRecordAction.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qId);
        dest.writeString(this.total);
        dest.writeTypedList(this.actArr);
        dest.writeTypedList(this.act_arr);
    }

    /**
     * Leaves qId, total and both lists null.
     */
    public TinyRecordActionWrap() {
    }

    public TinyRecordActionWrap(Parcel in) {
        this.qId = in.readString();
        this.total = in.readString();
        this.actArr = in.createTypedArrayList(TinyRecordAction.CREATOR);
        this.act_arr = in.createTypedArrayList(TinyRecordAction.CREATOR);
    }

    public static final Creator<TinyRecordActionWrap> CREATOR = new Creator<TinyRecordActionWrap>() {
        @Override
        public TinyRecordActionWrap createFromParcel(Parcel source) {
            return new TinyRecordActionWrap(source);
        }

        @Override
        public TinyRecordActionWrap[] newArray(int size) {
            return new TinyRecordActionWrap[size];
        }
    };
}
