/*
 * Wraps one exam leaderboard row made of a rank part and a student part. It is filled either from
 * a JSON object holding rank_info and student_info sub-objects or from a Parcel. The People
 * accessors read through to those two parts and fall back to fixed defaults when a part is
 * missing, so a row can still be bound when one sub-object is absent. The Parcel form holds the
 * rank part first and the student part second.
 */
package com.melsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.TimeFormat;
import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.People;

import org.json.JSONObject;

/**
 * Exam排行榜实体
 */
public class ExamRankItem implements Parcelable, JsonResponseCallback, People {
    //排名信息
    public ExamRankInfo rank_info;
    //学生信息
    public ExamRankStudentInfo student_info;

    public ExamRankItem() {
    }

    /**
     * Each sub-object is handed to JsonUtil2 to build its bean. If anything throws, the exception
     * is only printed, and a part that was already assigned is kept. For example, a failure while
     * parsing student_info still leaves the parsed rank_info in place.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            rank_info = JsonUtil2.parseObject(data.optJSONObject("rank_info"), ExamRankInfo.class);
            student_info = JsonUtil2.parseObject(data.optJSONObject("student_info"), ExamRankStudentInfo.class);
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

    /**
     * Without a student part the id falls back to the string "0". Otherwise the parsed student_id
     * is returned unchanged.
     */
    @Override
    public String getStudentId() {
        if (student_info == null) {
            return "0";
        }
        return student_info.student_id;
    }

    /**
     * A missing student part and a null or empty name both give the localized tiny_anonymous text,
     * so a row never shows a blank name.
     */
    @Override
    public String getName(Context context) {
        if (student_info == null) {
            return context.getString(R.string.tiny_anonymous);
        }
        if (TextUtils.isEmpty(student_info.name)) {
            return context.getString(R.string.tiny_anonymous);
        }
        return student_info.name;
    }

    @Override
    public String getAvatar(Context context) {
        if (student_info == null) {
            return "";
        }
        return student_info.avatar;
    }

    /**
     * Parses the rank's time_consumed string to a long and formats it with
     * TimeFormat.formatClockDuration. The result is prefixed with the time_cost text and a space.
     * Without a rank part this returns an empty string.
     */
    @Override
    public String getTime(Context context) {
        if (rank_info == null) {
            return "";
        }
        String cost = TimeFormat.formatClockDuration(NumberUtil.parseLong(rank_info.time_consumed));
        return context.getString(R.string.time_cost) + " " + cost;
    }

    /**
     * 0 stands for "no rank part"; otherwise the parsed ranking is returned.
     */
    public int getRank() {
        if (rank_info == null) {
            return 0;
        }
        return rank_info.ranking;
    }

    @Override
    public int getLevel() {
        if (student_info == null) {
            return 0;
        }
        return student_info.getLevel();
    }

    /**
     * total_score is kept as a string and returned as is; an empty string means there is no rank
     * part.
     */
    public String getScore() {
        if (rank_info == null) {
            return "";
        }
        return rank_info.total_score;
    }

    /**
     * Returns -1 when there is no student part; otherwise delegates to the student part's
     * achievement data.
     */
    @Override
    public int getMedalRId() {
        if (student_info == null) {
            return -1;
        }
        return student_info.getMedalRId();
    }

    @Override
    public boolean isShowAchievement() {
        return student_info != null && student_info.isShowAchievement();
    }

    // Parcelable
    @Override
    public int describeContents() {return 0;}

    /**
     * The rank part is written before the student part, and the Parcel constructor must read them
     * back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rank_info, flags);
        dest.writeParcelable(this.student_info, flags);
    }

    public ExamRankItem(Parcel in) {
        this.rank_info = in.readParcelable(ExamRankInfo.class.getClassLoader());
        this.student_info = in.readParcelable(ExamRankStudentInfo.class.getClassLoader());
    }

    public static final Creator<ExamRankItem> CREATOR = new Creator<ExamRankItem>() {
        @Override
        public ExamRankItem createFromParcel(Parcel source) {
            return new ExamRankItem(source);
        }

        @Override
        public ExamRankItem[] newArray(int size) {
            return new ExamRankItem[size];
        }
    };
}
