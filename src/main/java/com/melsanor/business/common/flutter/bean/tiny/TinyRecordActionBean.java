/*
 * Represents one recorded action as four integers: id, a, t and idx. It converts to and from
 * Parcel, JSON and maps, and fromListMap turns a list of maps into beans by running parsingMap on
 * each. The map form and the JSON form use the same four keys.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class TinyRecordActionBean implements Parcelable, Serializable, JsonResponseCallback {

    /**
     * 动作id
     */
    public int id;

    /**
     * 动作类型
     */
    public int a;

    /**
     * 触发时间
     */
    public int t;

    /**
     * 用于排序
     */
    public int idx;

    public TinyRecordActionBean() {
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: id, a, t, idx.
     */
    public TinyRecordActionBean(Parcel in) {
        id = in.readInt();
        a = in.readInt();
        t = in.readInt();
        idx = in.readInt();
    }

    public static final Creator<TinyRecordActionBean> CREATOR = new Creator<TinyRecordActionBean>() {
        @Override
        public TinyRecordActionBean createFromParcel(Parcel in) {
            return new TinyRecordActionBean(in);
        }

        @Override
        public TinyRecordActionBean[] newArray(int size) {
            return new TinyRecordActionBean[size];
        }
    };

    /**
     * Null input gives null, while an empty list gives a new empty list, so callers can tell the
     * two apart. Otherwise the result has one bean per map, in input order.
     */
    public static List<TinyRecordActionBean> fromListMap(List<Map<String, Object>> list) {
        if (list == null) {
            return null;
        }

        List<TinyRecordActionBean> resultList = new ArrayList<>();

        if (list.isEmpty()) {
            return resultList;
        }

        for (Map<String, Object> map : list) {
            TinyRecordActionBean tiny = new TinyRecordActionBean();
            tiny.parsingMap(map);
            resultList.add(tiny);
        }

        return resultList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two beans are equal only when all four ints match, consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TinyRecordActionBean bean = (TinyRecordActionBean) o;

        if (id != bean.id) return false;
        if (a != bean.a) return false;
        if (t != bean.t) return false;
        return idx == bean.idx;
    }

    @Override
    public int hashCode() {
        // Example: id 1, a 2, t 3, idx 4 gives ((1*31+2)*31+3)*31+4 = 31810. Large values simply
        // wrap on int overflow.
        int result = id;
        result = 31 * result + a;
        result = 31 * result + t;
        result = 31 * result + idx;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(a);
        dest.writeInt(t);
        dest.writeInt(idx);
    }

    /**
     * optInt yields 0 for any missing or non-numeric key. If the text does not parse, the
     * exception is caught and all four fields keep their earlier values.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            this.id = obj.optInt("id");
            this.a = obj.optInt("a");
            this.t = obj.optInt("t");
            this.idx = obj.optInt("idx");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("a", a);
            jsonObject.put("t", t);
            jsonObject.put("idx", idx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * Writes the same four keys that parsingMap reads, each boxed as an Integer.
     */
    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("a", a);
        map.put("idx", idx);
        map.put("t", t);
        return map;
    }

    /**
     * Each field is read through MapValues.getInt under the key resultMap writes for it.
     */
    public void parsingMap(Map<String, Object> map) {
        this.id = MapValues.getInt(map, "id");
        this.a = MapValues.getInt(map, "a");
        this.idx = MapValues.getInt(map, "idx");
        this.t = MapValues.getInt(map, "t");
    }

}
