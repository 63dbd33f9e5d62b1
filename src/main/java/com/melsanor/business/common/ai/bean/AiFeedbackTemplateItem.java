/*
 * Holds the weights of six feedback dimensions: gesture, smile, sight, smooth, speed and volume.
 * Each weight sits in an optional AiFeedbackTemplateItemContent, and a null dimension acts as
 * weight 0 in the getters, roughEquals and isAllDimensionClosed. The item converts to and from
 * org.json objects keyed by dimension name, and to and from a Parcel in a fixed field order. A
 * separate JsonUtil path serves toString and valueOf. getDefault gives a starting item with every
 * dimension enabled.
 */
package com.melsanor.business.common.ai.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.json.JsonResponseCallback;
import json.JsonBeanUtil;

import com.library.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AiFeedbackTemplateItem implements Parcelable, JsonResponseCallback, Serializable {
    public AiFeedbackTemplateItemContent gesture;
    public AiFeedbackTemplateItemContent smile;
    public AiFeedbackTemplateItemContent sight;
    public AiFeedbackTemplateItemContent smooth;
    public AiFeedbackTemplateItemContent speed;
    public AiFeedbackTemplateItemContent volume;

    public AiFeedbackTemplateItem() {
    }

    /**
     * Read order gesture, smile, sight, smooth, speed, volume must match writeToParcel exactly, or
     * the weights land in the wrong dimensions.
     */
    public AiFeedbackTemplateItem(Parcel in) {
        gesture = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
        smile = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
        sight = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
        smooth = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
        speed = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
        volume = in.readParcelable(AiFeedbackTemplateItemContent.class.getClassLoader());
    }

    @Override
    public void responseJson(String json) {
        try {
            // Only this constructor throws JSONException here; on invalid JSON, all six dimensions
            // keep their previous values.
            JSONObject obj = new JSONObject(json);
            gesture = JsonBeanUtil.parseObject(obj.optJSONObject("gesture"), AiFeedbackTemplateItemContent.class);
            smile = JsonBeanUtil.parseObject(obj.optJSONObject("smile"), AiFeedbackTemplateItemContent.class);
            sight = JsonBeanUtil.parseObject(obj.optJSONObject("sight"), AiFeedbackTemplateItemContent.class);
            smooth = JsonBeanUtil.parseObject(obj.optJSONObject("smooth"), AiFeedbackTemplateItemContent.class);
            speed = JsonBeanUtil.parseObject(obj.optJSONObject("speed"), AiFeedbackTemplateItemContent.class);
            volume = JsonBeanUtil.parseObject(obj.optJSONObject("volume"), AiFeedbackTemplateItemContent.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            // Null dimensions are left out, so an item with no dimensions serializes as an empty
            // object.
            if (gesture != null) {
                obj.put("gesture", gesture.resultJSONObj());
            }
            if (smile != null) {
                obj.put("smile", smile.resultJSONObj());
            }
            if (sight != null) {
                obj.put("sight", sight.resultJSONObj());
            }
            if (smooth != null) {
                obj.put("smooth", smooth.resultJSONObj());
            }
            if (speed != null) {
                obj.put("speed", speed.resultJSONObj());
            }
            if (volume != null) {
                obj.put("volume", volume.resultJSONObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gesture, flags);
        dest.writeParcelable(smile, flags);
        dest.writeParcelable(sight, flags);
        dest.writeParcelable(smooth, flags);
        dest.writeParcelable(speed, flags);
        dest.writeParcelable(volume, flags);
    }

    /**
     * 获取默认模板（各项均为 10 分）
     */
    public static AiFeedbackTemplateItem getDefault() {
        // Each dimension gets its own content object, so later changing one weight does not affect
        // the others.
        AiFeedbackTemplateItem item = new AiFeedbackTemplateItem();
        item.gesture = new AiFeedbackTemplateItemContent();
        item.gesture.weight = 10;
        item.smile = new AiFeedbackTemplateItemContent();
        item.smile.weight = 10;
        item.sight = new AiFeedbackTemplateItemContent();
        item.sight.weight = 10;
        item.smooth = new AiFeedbackTemplateItemContent();
        item.smooth.weight = 10;
        item.speed = new AiFeedbackTemplateItemContent();
        item.speed.weight = 10;
        item.volume = new AiFeedbackTemplateItemContent();
        item.volume.weight = 10;
        return item;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces JsonUtil's JSON form; valueOf parses strings back through JsonUtil.Json2Object.
        return JsonUtil.object2Json(this);
    }

    public static AiFeedbackTemplateItem valueOf(String content) {
        // A null or empty string returns null without calling JsonUtil.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JsonUtil.Json2Object(content, AiFeedbackTemplateItem.class);
    }

    /**
     * Compares dimension by dimension and stops at the first mismatch; a missing dimension matches
     * one with weight 0, so a null smile equals a smile of weight 0 but not one of weight 5.
     */
    public boolean roughEquals(AiFeedbackTemplateItem item) {
        if (this == item) {
            return true;
        }
        if (item == null) {
            return false;
        }
        boolean equals = AiFeedbackTemplateItemContent.roughEquals(gesture, item.gesture);
        if (!equals) {
            return false;
        }
        equals = AiFeedbackTemplateItemContent.roughEquals(smile, item.smile);
        if (!equals) {
            return false;
        }

        equals = AiFeedbackTemplateItemContent.roughEquals(sight, item.sight);
        if (!equals) {
            return false;
        }

        equals = AiFeedbackTemplateItemContent.roughEquals(smooth, item.smooth);
        if (!equals) {
            return false;
        }

        equals = AiFeedbackTemplateItemContent.roughEquals(speed, item.speed);
        if (!equals) {
            return false;
        }

        equals = AiFeedbackTemplateItemContent.roughEquals(volume, item.volume);
        if (!equals) {
            return false;
        }

        return true;
    }

    /**
     * True only when every dimension is null or has weight 0 or below; an item with all dimensions
     * null returns true, and getDefault returns false at gesture.
     */
    public boolean isAllDimensionClosed() {
        if (gesture != null && gesture.weight > 0) {
            return false;
        }

        if (smile != null && smile.weight > 0) {
            return false;
        }
        if (sight != null && sight.weight > 0) {
            return false;
        }
        if (volume != null && volume.weight > 0) {
            return false;
        }
        if (speed != null && speed.weight > 0) {
            return false;
        }
        if (smooth != null && smooth.weight > 0) {
            return false;
        }
        return true;
    }

    /**
     * Unlike toString, this uses each content's own toString, e.g.
     * gesture=AiFeedbackTemplateItemContent{weight=10}, and prints null dimensions as "null".
     */
    public String toContentString() {
        return "AiFeedbackTemplateItem{" +
                "gesture=" + gesture +
                ", smile=" + smile +
                ", sight=" + sight +
                ", smooth=" + smooth +
                ", speed=" + speed +
                ", volume=" + volume +
                '}';
    }


    /**
     * Each weight getter returns 0 for a missing dimension, matching how roughEquals and
     * isAllDimensionClosed treat null.
     */
    public int getGestureWeight() {
        return gesture != null ? gesture.weight : 0;
    }


    public int getSmileWeight() {
        return smile != null ? smile.weight : 0;
    }

    public int getSightWeight() {
        return sight != null ? sight.weight : 0;
    }

    public int getSmoothWeight() {
        return smooth != null ? smooth.weight : 0;
    }

    public int getSpeedWeight() {
        return speed != null ? speed.weight : 0;
    }

    public int getVolumeWeight() {
        return volume != null ? volume.weight : 0;
    }

    public static final Creator<AiFeedbackTemplateItem> CREATOR = new Creator<AiFeedbackTemplateItem>() {
        @Override
        public AiFeedbackTemplateItem createFromParcel(Parcel in) {
            return new AiFeedbackTemplateItem(in);
        }

        @Override
        public AiFeedbackTemplateItem[] newArray(int size) {
            return new AiFeedbackTemplateItem[size];
        }
    };

}
