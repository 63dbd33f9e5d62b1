/*
 * Wraps one question: its QuestionInfo, its answer options and the related user-answer and comment
 * data. responseJson reads the question from JSON and resultJSONObj writes it back. Each instance
 * takes a fresh hashId from SharedCounter, and equals treats two objects as the same question when
 * they share that hashId or share a non-empty questionId or localId4Sort. The label, limit and
 * score methods all dereference questionInfo, so they need it set first, as responseJson does.
 */
package com.melsanor.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.SharedCounter;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class QuestionData implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    /**
     * Same names as QuestionInfo.CORRECT_PARAMS, plus scenario_info and userAnswerArrList.
     */
    public static final String[] CORRECT_PARAMS = new String[]{"setup", "extend", "number", "weikeResult", "share", "videoResourceInfoE", "questionExplain", "questionPrompt"
            , "scenario_info", "userAnswerArrList"};

    public boolean isUnClickState;
    public boolean hasKeyFieldsChanged;

    /**
     * Identity used by equals; simple copies it so that a slim copy still equals its source.
     */
    public int hashId;
    public UserAnswer userAnswerArrList;
    public List<UserAnswerItem> userAnswerArr;
    /*问题数据*/
    public QuestionInfo questionInfo;
    /*评论*/
    public List<Comment> commentsArr;
    public TinyRecordActionWrap scenario_info;
    public List<AnswerInfo> answerArr;

    public QuestionData() {
        // Each new object draws the next counter value, so two separately built objects differ by
        // hashId.
        hashId = SharedCounter.getCounter().getAndIncrement();
    }

    private boolean isEquals(QuestionData other) {
        if (other != null) {
            // If either side lacks questionInfo the result is false. Otherwise it matches when
            // both questionIds are non-empty and equal, or when both localId4Sort values are
            // non-empty and equal.
            if (questionInfo != null && other.questionInfo != null) {
                // 新建题目没有 questionId 时，比较 localId4Sort
                return (!TextUtils.isEmpty(questionInfo.questionId) && !TextUtils.isEmpty(other.questionInfo.questionId)
                        && questionInfo.questionId.equals(other.questionInfo.questionId))
                        || (!TextUtils.isEmpty(questionInfo.localId4Sort) && !TextUtils.isEmpty(other.questionInfo.localId4Sort)
                        && questionInfo.localId4Sort.equals(other.questionInfo.localId4Sort));
            }
        }
        return false;
    }

    /**
     * The constructor first draws a new counter value, which the hashId copy then overwrites, so
     * result.equals(data) holds. questionInfo, scenario_info and answerArr are shared references,
     * not copies; user answers and comments stay null.
     */
    public static QuestionData simple(QuestionData data) {
        if (data == null) {
            return null;
        }
        QuestionData result = new QuestionData();
        result.hashId = data.hashId;
        result.questionInfo = data.questionInfo;
        result.scenario_info = data.scenario_info;
        result.answerArr = data.answerArr;

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        } else {
            QuestionData other = (QuestionData) obj;
            // Either rule is enough on its own. A fresh object with a new hashId still equals a
            // loaded one that carries the same questionId.
            if ((other.hashId == hashId) || isEquals(other)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Equality may rest on hashId, questionId or localId4Sort, so the only value that every
     * equal pair shares is one per class.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * 考试类型
     */
    public String getExaminationTypeString(Context context) {


        if (context == null) {
            // A null context falls back to the top context kept by XApplication.
            context = XApplication.getTopContext();
        }

        String score = getScore();
        // getScore fills each format string. Any domType outside these four cases, "number"
        // included, gives an empty string.
        switch (questionInfo.domType) {
            case "radio":
                return context.getString(R.string.examination_single, score);
            case "checkbox":
                return context.getString(R.string.examination_multiple_name, score);
            case "input":
                return context.getString(R.string.examination_fill_blank, score);
            case "textarea":
                return context.getString(R.string.examination_open, score);
            default:
                return "";
        }
    }

    /**
     * 不同题目显示 题目类型
     */
    public String getTypeString(Context context) {


        if (context == null) {
            context = XApplication.getTopContext();
        }

        // Any positive submit count picks the "new" strings with a pluralized count; otherwise the
        // plain type names are used.
        int submitNum = NumberUtil.parseInt(questionInfo.quesSubmitCount);
        String countStr = "";
        if (submitNum > 0) {
            Resources res = context.getResources();
            //根据数量解析plurals，拿到字符串
            countStr = res.getQuantityString(R.plurals.element_submit_num, submitNum, String.valueOf(submitNum));
            // "input" has no case on this branch, so it falls through to the empty string at the
            // end.
            switch (questionInfo.domType) {
                case "radio":
                    return context.getString(R.string.questionnaire_single_new, countStr);
                case "checkbox":
                    return context.getString(R.string.questionnaire_multiple_new, countStr);
                case "textarea":
                    return context.getString(R.string.questionnaire_open_new, countStr);
                case "number":
                    return context.getString(R.string.questionnaire_num_new, countStr);
            }
        } else {
            switch (questionInfo.domType) {
                case "radio":
                    return XApplication.getTopContext().getString(R.string.questionnaire_single);
                case "checkbox":

                    // Limits appear in the label only when more than one option exists, both
                    // limits are non-zero and max >= min. With 4 options, min 2 and max 2 gives
                    // the "certain" string with 2, and min 1 and max 3 gives the scope string. A
                    // min of 0 falls through to the plain multiple-choice name.
                    int[] options = getLimitOptions();
                    int min = options[0];
                    int max = options[1];
                    int count = options[2];
                    if (count > 1 && max != 0 && min != 0) {
                        if (max >= min) {
                            if (max == min) {
                                if (min == 1) {
                                    return context.getString(R.string.questionnaire_multiple_certain_one, min);
                                } else {
                                    return context.getString(R.string.questionnaire_multiple_certain, min);
                                }
                            } else {
                                return XApplication.getTopContext().getString(R.string.questionnaire_multiple_scope, min, max);
                            }
                        }
                    }
                    return XApplication.getTopContext().getString(R.string.questionnaire_multiple_name);
                case "textarea":
                    return XApplication.getTopContext().getString(R.string.questionnaire_open);
                case "input":
                    return XApplication.getTopContext().getString(R.string.questionnaire_fill_blank);
                case "number":
                    return XApplication.getTopContext().getString(R.string.questionnaire_num);
            }
        }
        return "";
    }


    public int[] getLimitOptions() {
        // With no setup, min stays 0 and max equals the option count.
        int count = answerArr != null ? answerArr.size() : 0; //默认最大值为答案个数
        int min = 0, max = count;
        QuestionSetupBean setup = questionInfo.setup;
        if (setup != null) {
            if (setup.limitOptionsMax != null) {
                int tmp = NumberUtil.parseInt(setup.limitOptionsMax); //不超过选项总数
                // Clamped into [0, count]. For example, 4 options with limitOptionsMax "6" gives
                // max 4, and "-1" gives 0.
                max = Math.max(0, Math.min(count, tmp));
            }

            if (setup.limitOptionsMin != null) {
                int tmp = NumberUtil.parseInt(setup.limitOptionsMin);
                // min is clamped into [0, count] the same way.
                min = Math.max(0, Math.min(count, tmp));
            }
        }

        // The order is min, max, count, which is the order getTypeString reads them in.
        return new int[]{min, max, count};
    }


    /***
     * 分数 考试
     */
    public String getScore() {
        // Without setup the score is "0"; otherwise NumberUtil.getExamScore formats setup.score.
        QuestionSetupBean setup = questionInfo.setup;
        if (setup != null) {
            return NumberUtil.getExamScore(setup.score);
        }
        return "0";
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Only questionInfo and answerArr are read; all other fields keep their values. A
            // parse error is printed and leaves whatever was set before it.
            questionInfo = JsonUtil2.parseObject(jo.optJSONObject("questionInfo"), QuestionInfo.class);

            answerArr = JsonUtil2.parseList(jo.optJSONArray("answerArr"), AnswerInfo.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {

            // questionInfo must be non-null here. A NullPointerException is not a JSONException,
            // so this catch does not stop it.
            jo.put("questionInfo", questionInfo.resultJSONObj());

            // A null answerArr leaves the key out; an empty list writes an empty array.
            if (answerArr != null) {
                JSONArray ja = new JSONArray();
                for (AnswerInfo info : this.answerArr) {
                    ja.put(info.resultJSONObj());
                }
                jo.put("answerArr", ja);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    public void syncWithRemote(QuestionData src) {
        // Takes only questionId, through QuestionInfo.syncWithRemote, and needs a questionInfo on
        // both this object and src.
        this.questionInfo.syncWithRemote(src.questionInfo);
    }
}
