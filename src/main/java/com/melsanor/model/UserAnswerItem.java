/*
 * Holds one user's submitted answer and its scoring, with getters that replace missing values by
 * display defaults. These are a localized anonymous name, a score taken from subjective_score,
 * then score, then "0", an empty comment, and a no-answer label chosen by question type. Gson
 * reads scoreType from the score_type key.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melsanor.i18n.R;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAnswerItem implements Serializable {
    public String student_id;
    public String user_id;
    public String name;
    public String submit_time;
    public String score;
    public String rank;
    public String answerContent;
    public String subjective_score;
    public String subjective_analysis;
    public String subjective_status;
    public ArrayList<String> pic_url;
    public String isPartialRight;

    @SerializedName("score_type")
    public int scoreType;

    public String getName(Context context) {
        if (TextUtils.isEmpty(name)) {
            return context.getString(R.string.tiny_anonymous);
        }
        return name;
    }


    /**
     * The fallback is written back into subjective_score, so after the first call that field is
     * non-null and later changes to score are ignored. Example: both null stores and returns "0".
     */
    public String getScore() {
        if (subjective_score == null) {
            subjective_score = score;
        }
        if (subjective_score == null) {
            subjective_score = "0";
        }
        return subjective_score;
    }

    public String getComment() {
        if (subjective_analysis == null) {
            return "";
        }
        return subjective_analysis;
    }

    /**
     * Question type 1 gets the has_no_answer text; every other type gets no_answer.
     */
    private String getEmptyAnswerContent(Context context, int questionType) {
        if (questionType == 1) {
            return context.getString(R.string.has_no_answer);
        }
        return context.getString(R.string.no_answer);
    }

    public String getAnswerContent(Context context, int qType) {
        if (TextUtils.isEmpty(this.answerContent)) {
            return getEmptyAnswerContent(context, qType);
        }
        return this.answerContent;
    }
}
