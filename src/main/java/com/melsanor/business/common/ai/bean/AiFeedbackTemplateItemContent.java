/*
 * Wraps one integer weight for a single feedback dimension. It converts to and from JSON under the
 * key weight, and to and from a Parcel as one int. Weight 0 and absence are treated alike:
 * valueOf(0) yields null, and roughEquals counts null as equal to weight 0.
 */
package com.melsanor.business.common.ai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AiFeedbackTemplateItemContent implements Parcelable, JsonResponseCallback, Serializable {
    public int weight;

    public AiFeedbackTemplateItemContent() {
    }

    /**
     * valueOf(0) returns null while valueOf(7) returns an object with weight 7; any nonzero value,
     * negatives included, gets an object.
     */
    public static AiFeedbackTemplateItemContent valueOf(int weight) {
        if (weight == 0) {
            return null;
        }
        AiFeedbackTemplateItemContent obj = new AiFeedbackTemplateItemContent();
        obj.weight = weight;
        return obj;
    }

    /**
     * Identity covers two nulls; null against weight 3 is false, and null against weight 0 is
     * true.
     */
    public static boolean roughEquals(AiFeedbackTemplateItemContent content1, AiFeedbackTemplateItemContent content2) {
        if (content1 == content2) {
            return true;
        }
        if (content1 == null) {
            return content2.weight == 0;
        }
        if (content2 == null) {
            return content1.weight == 0;
        }
        int w1 = content1.weight;
        int w2 = content2.weight;
        // With both objects present, only the exact weights decide, so 0 and 0 match and 0 and 1
        // do not.
        return w1 == w2;
    }

    public AiFeedbackTemplateItemContent(Parcel in) {
        weight = in.readInt();
    }

    @Override
    public void responseJson(String json) {
        try {
            // Only this constructor throws; on invalid JSON the weight keeps its previous value.
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 when the key is missing or not a number, which reads as a closed
            // dimension.
            this.weight = obj.optInt("weight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("weight", this.weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public String toString() {
        return "AiFeedbackTemplateItemContent{" +
                "weight=" + weight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int is the whole parcel form and pairs with the Parcel constructor's readInt.
        dest.writeInt(weight);
    }

    public static final Creator<AiFeedbackTemplateItemContent> CREATOR = new Creator<AiFeedbackTemplateItemContent>() {
        @Override
        public AiFeedbackTemplateItemContent createFromParcel(Parcel in) {
            return new AiFeedbackTemplateItemContent(in);
        }

        @Override
        public AiFeedbackTemplateItemContent[] newArray(int size) {
            return new AiFeedbackTemplateItemContent[size];
        }
    };
}
