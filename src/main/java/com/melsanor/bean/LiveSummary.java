/*
 * Holds the statistics of one finished live session: view, like, resource and element counts as
 * strings, a duration, and start and stop times. responseJson fills the fields from a JSON reply.
 * writeToParcel, the Parcel constructor and CREATOR let the object be passed in a Parcel, and the
 * write and read orders must stay identical.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class LiveSummary implements JsonResponseCallback, Parcelable {

    public String viewNum;

    public String receivedLikeNum;

    public String liveResourceNum;

    public String elementNum;

    public int liveDuration;

    /**
     * 直播开始时间，单位秒
     */
    public int startTime;

    /**
     * 直播结束时间，单位秒
     */
    public int stopTime;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            // If the text is not valid JSON, this constructor throws before any field is assigned,
            // so the catch leaves every field as it was.
            JSONObject jsonObject = new JSONObject(json);
            // The four counts default to the string "0" when their key is absent; the three int
            // fields fall back to 0 through optInt.
            viewNum = jsonObject.optString("view_num", "0");
            receivedLikeNum = jsonObject.optString("received_like_num", "0");
            liveResourceNum = jsonObject.optString("live_resource_num", "0");
            elementNum = jsonObject.optString("element_num", "0");
            liveDuration = jsonObject.optInt("live_duration");
            startTime = jsonObject.optInt("live_start_ts");
            stopTime= jsonObject.optInt("live_stop_ts");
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
        // Seven values in fixed order, four strings then three ints; LiveSummary(Parcel) reads
        // them back in the same order, so adding a field means changing both.
        dest.writeString(viewNum);
        dest.writeString(receivedLikeNum);
        dest.writeString(liveResourceNum);
        dest.writeString(elementNum);
        dest.writeInt(liveDuration);
        dest.writeInt(startTime);
        dest.writeInt(stopTime);
    }

    public LiveSummary() {
    }

    public LiveSummary(Parcel in) {
        viewNum = in.readString();
        receivedLikeNum = in.readString();
        liveResourceNum = in.readString();
        elementNum = in.readString();
        liveDuration = in.readInt();
        startTime = in.readInt();
        stopTime = in.readInt();
    }

    public static final Creator<LiveSummary> CREATOR = new Creator<LiveSummary>() {
        @Override
        public LiveSummary createFromParcel(Parcel in) {
            return new LiveSummary(in);
        }

        @Override
        public LiveSummary[] newArray(int size) {
            return new LiveSummary[size];
        }
    };
}
