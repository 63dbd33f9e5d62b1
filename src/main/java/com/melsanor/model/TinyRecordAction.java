/*
 * Holds one recorded playback action as four ints (id, a, t, idx) and converts it among a bean, a
 * Parcel, JSON and a plain Map. The JSON, Map and Parcel forms all carry the same four values, so
 * an action written by resultJSONObj, resultMap or writeToParcel reads back equal through
 * responseJson, parsingMap or the Parcel constructor. equals and hashCode compare all four values.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.util.MapValues;

import app.json.JsonResponseCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 回放视频动作
 */
public class TinyRecordAction implements Parcelable, Serializable, JsonResponseCallback {

    public int id;
    public int a;
    public int t;
    public int idx;

    /**
     * Copies the four ints field by field; the bean must be non-null.
     */
    public static TinyRecordAction valueOf(TinyRecordActionBean actionBean) {
        TinyRecordAction action = new TinyRecordAction();
        action.idx = actionBean.idx;
        action.a = actionBean.a;
        action.t = actionBean.t;
        action.id = actionBean.id;
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order id, a, t, idx must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.a);
        dest.writeInt(this.t);
        dest.writeInt(this.idx);
    }

    public TinyRecordAction() {
    }

    public TinyRecordAction(Parcel in) {
        this.id = in.readInt();
        this.a = in.readInt();
        this.t = in.readInt();
        this.idx = in.readInt();
    }

    public static final Creator<TinyRecordAction> CREATOR = new Creator<TinyRecordAction>() {
        @Override
        public TinyRecordAction createFromParcel(Parcel source) {
            return new TinyRecordAction(source);
        }

        @Override
        public TinyRecordAction[] newArray(int size) {
            return new TinyRecordAction[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TinyRecordAction action = (TinyRecordAction) o;

        if (id != action.id) return false;
        if (a != action.a) return false;
        if (t != action.t) return false;
        return idx == action.idx;
    }

    @Override
    public int hashCode() {
        // Example: id 1, a 2, t 3 and idx 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int result = id;
        result = 31 * result + a;
        result = 31 * result + t;
        result = 31 * result + idx;
        return result;
    }

    @Override
    public String toString() {
        return "TinyRecordAction{" +
                "id='" + id + '\'' +
                ", a='" + a + '\'' +
                ", t='" + t + '\'' +
                ", idx='" + idx + '\'' +
                '}';
    }

    /**
     * optInt gives 0 for a missing or non-numeric key; malformed JSON leaves all four fields
     * unchanged.
     */
    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            id = obj.optInt("id");
            a = obj.optInt("a");
            t = obj.optInt("t");
            idx = obj.optInt("idx");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("a", a);
            obj.put("t", t);
            obj.put("idx", idx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * Reads the same keys that resultMap writes; key order does not matter here, unlike in the
     * Parcel.
     */
    public void parsingMap(Map response) {
        id = MapValues.getInt(response, "id");
        a = MapValues.getInt(response, "a");
        idx = MapValues.getInt(response, "idx");
        t = MapValues.getInt(response, "t");
    }

    /**
     * A raw HashMap whose values are boxed Integers, so no value is ever null.
     */
    @NonNull
    public Map resultMap() {
        Map map = new HashMap();
        map.put("id", id);
        map.put("a", a);
        map.put("idx", idx);
        map.put("t", t);
        return map;
    }


}
