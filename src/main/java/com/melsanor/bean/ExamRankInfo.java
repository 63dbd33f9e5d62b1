package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

/** A student's place in an exam's ranking (ExamRankItem.rank_info): rank, score and time taken. */
public class ExamRankInfo implements Parcelable, JsonResponseCallback {
    public int ranking;
    public String total_score;
    public String time_consumed;

    public ExamRankInfo() {
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ranking = obj.optInt("ranking");
            total_score = obj.optString("total_score");
            time_consumed = obj.optString("time_consumed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ranking);
        dest.writeString(total_score);
        dest.writeString(time_consumed);
    }

    protected ExamRankInfo(Parcel in) {
        ranking = in.readInt();
        total_score = in.readString();
        time_consumed = in.readString();
    }

    public static final Creator<ExamRankInfo> CREATOR = new Creator<ExamRankInfo>() {
        @Override
        public ExamRankInfo createFromParcel(Parcel source) {
            return new ExamRankInfo(source);
        }

        @Override
        public ExamRankInfo[] newArray(int size) {
            return new ExamRankInfo[size];
        }
    };
}
