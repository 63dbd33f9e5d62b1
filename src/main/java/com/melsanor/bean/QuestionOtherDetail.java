/*
 * Collects the non-empty extra_value texts from a list of items, together with total and empty
 * counts. Equality is keyed by answerId. responseJson rebuilds extraValues on each call and never
 * sets questionId or answerId. The object is Parcelable and writes the list as typed OrderString
 * entries.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsanor.model.OrderString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class QuestionOtherDetail implements JsonResponseCallback, Parcelable {

    public String questionId;

    public String answerId;

    public int total;

    public int emptyTotal;

    /**
     * 文本部分
     */
    public List<OrderString> extraValues;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QuestionOtherDetail that = (QuestionOtherDetail) obj;
        // Only answerId decides equality and hashCode; two instances with a null answerId are
        // equal.
        if (answerId != null) {
            return answerId.equals(that.answerId);
        } else return that.answerId == null;
    }

    @Override
    public int hashCode() {
        return answerId != null ? answerId.hashCode() : 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            total = jsonObject.optInt("total");
            emptyTotal = jsonObject.optInt("empty_total");

            // A fresh list is created once the JSON parses, so each call replaces earlier results,
            // and a missing list key leaves an empty list rather than null.
            extraValues = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("list");


            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {

                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    if (itemObj != null) {
                        String extraValue = itemObj.optString("extra_value");
                        // Non-object items and items with a missing or empty extra_value are
                        // dropped.
                        if (!TextUtils.isEmpty(extraValue)) {

                            OrderString orderString = new OrderString();
                            // index keeps the item's position in the JSON array, not in
                            // extraValues, so skipped entries leave gaps: items "a", empty, "b"
                            // give indices 0 and 2.
                            orderString.index = i;
                            orderString.string = extraValue;

                            extraValues.add(orderString);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.answerId);
        dest.writeInt(this.total);
        dest.writeInt(this.emptyTotal);
        // writeTypedList pairs with createTypedArrayList in the Parcel constructor, and a null
        // list round-trips as null.
        dest.writeTypedList(this.extraValues);
    }

    public QuestionOtherDetail() {
    }

    public QuestionOtherDetail(Parcel in) {
        this.questionId = in.readString();
        this.answerId = in.readString();
        this.total = in.readInt();
        this.emptyTotal = in.readInt();
        this.extraValues = in.createTypedArrayList(OrderString.CREATOR);
    }

    public static final Parcelable.Creator<QuestionOtherDetail> CREATOR = new Parcelable.Creator<QuestionOtherDetail>() {
        @Override
        public QuestionOtherDetail createFromParcel(Parcel source) {
            return new QuestionOtherDetail(source);
        }

        @Override
        public QuestionOtherDetail[] newArray(int size) {
            return new QuestionOtherDetail[size];
        }
    };
}
