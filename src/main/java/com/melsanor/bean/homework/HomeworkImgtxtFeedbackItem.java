/*
 * Summarises feedback on one interactive homework. responseJson takes the current user's feedback
 * id, the feedback count and the first feedback giver's name from a JSON object. The Parcel
 * methods carry those three values together with homeworkId. responseJson does not read
 * homeworkId, so it gets a value only from a Parcel or a direct assignment.
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class HomeworkImgtxtFeedbackItem implements JsonResponseCallback, Parcelable {

    public String homeworkId;           //互动作业id
    public String currentUserFeedbackId;//谁的反馈
    public String feedbackNum;          //反馈数量
    public String firstFeedbackUseInfoName;//平台反馈的第一个人的名字

    public HomeworkImgtxtFeedbackItem(){
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            currentUserFeedbackId = jsonObject.optString("current_user_feedback_id");
            // The count stays text, e.g. "3", so it has to be parsed before it can be used as a
            // number.
            feedbackNum = jsonObject.optString("feedback_num");
            // The name is read from a nested object. When that key is absent or not an object,
            // firstFeedbackUseInfoName keeps its earlier value, which is null for a fresh item.
            JSONObject firstFeedbackObject = jsonObject.optJSONObject("first_feedback_use_info");
            if (firstFeedbackObject != null){
                firstFeedbackUseInfoName = firstFeedbackObject.optString("user_name");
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same four strings in the order the Parcel constructor reads them back. Keep
        // both in step when adding a field.
        dest.writeString(homeworkId);
        dest.writeString(currentUserFeedbackId);
        dest.writeString(feedbackNum);
        dest.writeString(firstFeedbackUseInfoName);
    }

    public HomeworkImgtxtFeedbackItem(Parcel in) {
        homeworkId = in.readString();
        currentUserFeedbackId = in.readString();
        feedbackNum = in.readString();
        firstFeedbackUseInfoName = in.readString();
    }

    public static final Creator<HomeworkImgtxtFeedbackItem> CREATOR = new Creator<HomeworkImgtxtFeedbackItem>() {
        @Override
        public HomeworkImgtxtFeedbackItem createFromParcel(Parcel source) {
            return new HomeworkImgtxtFeedbackItem(source);
        }

        @Override
        public HomeworkImgtxtFeedbackItem[] newArray(int size) {
            return new HomeworkImgtxtFeedbackItem[size];
        }
    };

}
