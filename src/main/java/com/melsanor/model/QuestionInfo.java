/*
 * Holds one question's fields and its setup, extend and explanation beans. responseJson first lets
 * RichTextParent read desc and the multimedia fields, then reads its own keys. resultJSONObj
 * writes the parent fields too and turns id-like strings into numbers through NumberUtil. clone
 * gives the copy its own setup, extend, number and weike beans, and syncWithRemote takes only
 * questionId from another instance.
 */
package com.melsanor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.knowledge_points.model.KnowledgePoint;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class QuestionInfo extends RichTextParent implements Serializable, Cloneable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public static final String[] CORRECT_PARAMS = new String[]{"setup", "extend", "number", "weikeResult", "share", "videoResourceInfoE", "questionExplain", "questionPrompt"};

    public @Res.SessionExamLevel
    String level;
    /**
     * These start as empty strings rather than null and stay that way until responseJson replaces
     * them.
     */
    public String sessionId = "", questionId = "", pattern = "";
    public String quesSubmitCount;
    public int questionIndex;
    public int totalCount;//题目总数
    public int showIndex;//题目显示序号
    /**
     * Defaults to "1"; responseJson overwrites it with the parsed string, which is "" when the key
     * is missing.
     */
    public String required = "1";
    public String questionTitle = "", domType = "";
    public ExtendBean extend;
    public NumberBean number;
    public QuestionSetupBean setup;
    public WeikeResult weikeResult;
    public WeikeResult weikeVideoResult;
    public AnswerExtendObj questionExplain;
    public UserAnswerAnalysis user_answer_analysis;
    @SerializedName("score_type")
    public int scoreType;//分值设置
    /**
     * Not read from or written to JSON here. QuestionData uses it to match questions that have no
     * questionId.
     */
    public String localId4Sort;

    @SerializedName("knowledge_point")
    public List<KnowledgePoint> knowledgePoints;

    public String getMediaType() {
        return extend != null ? extend.media_type : null;
    }


    public String getMediaUrl() {
        // Null unless isHasMedia finds a non-empty media_url; the returned URL then comes from
        // extend.getMediaUrl().
        return isHasMedia() ? extend.getMediaUrl() : null;
    }

    public void initExamParam() {

        // Every type except "paragraph" gets level "2" when none is set; an existing level is
        // kept.
        if (!"paragraph".equals(domType) && TextUtils.isEmpty(level)) {
            level = "2";
        }
    }

    public boolean isHasMedia() {
        return extend != null && extend.media_url != null && !extend.media_url.isEmpty();
    }

    /**
     * True for non-empty explanation text, or when the first picture URL is non-empty; later URLs
     * are not checked.
     */
    public boolean isHaveAnswerExplain() {

        if (questionExplain != null) {
            if (!TextUtils.isEmpty(questionExplain.desc)) {
                return true;
            }

            List<String> pic_urls = questionExplain.pic_url;
            if (pic_urls != null && !pic_urls.isEmpty()) {
                return !TextUtils.isEmpty(pic_urls.get(0));
            }
        }
        return false;
    }


    @Override
    public void responseJson(String json) {
        // Runs first so that desc and the multimedia fields come from the same JSON.
        super.responseJson(json);

        try {
            JSONObject jo = new JSONObject(json);
            // level, number and the weike results are not read here and keep their current values.
            questionId = jo.optString("questionId");
            sessionId = jo.optString("sessionId");
            questionTitle = jo.optString("questionTitle");


            questionIndex = jo.optInt("questionIndex");
            pattern = jo.optString("pattern");
            required = jo.optString("required");
            domType = jo.optString("domType");

            totalCount = jo.optInt("totalCount");
            showIndex = jo.optInt("showIndex");
            scoreType = jo.optInt("score_type");
            knowledgePoints = JsonUtil2.parseList(jo.optJSONArray("knowledge_point"), KnowledgePoint.class);

            setup = JsonUtil2.parseObject(jo.optJSONObject("setup"), QuestionSetupBean.class);
            extend = JsonUtil2.parseObject(jo.optJSONObject("extend"), ExtendBean.class);
            questionExplain = JsonUtil2.parseObject(jo.optJSONObject("questionExplain"), AnswerExtendObj.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String resultJson() {
        return null;
    }

    @Override
    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {

            // For example, questionId "57" is written as the number 57.
            jo.put("questionId", NumberUtil.parseInt(questionId));
            jo.put("sessionId", NumberUtil.parseInt(sessionId));
            jo.put("pattern", NumberUtil.parseInt(pattern));
            jo.put("questionTitle", questionTitle);
            jo.put("desc", this.desc);
            jo.put("multimedia_id", NumberUtil.parseLong(multiMediaId));
            jo.put("multimedia_type", NumberUtil.parseInt(multiMediaType));
            jo.put("questionIndex", questionIndex);
            jo.put("required", required);
            jo.put("domType", domType);
            jo.put("totalCount", totalCount);
            jo.put("showIndex", showIndex);
            jo.put("level", NumberUtil.parseInt(level));
            jo.put("score_type", scoreType);

            // knowledge_point is always written, as an empty array when the list is null. setup,
            // extend and questionExplain are left out when null.
            JSONArray knowledgePointArr = new JSONArray();
            if (knowledgePoints != null) {
                for (KnowledgePoint point : knowledgePoints) {
                    knowledgePointArr.put(point.resultJSONObj());
                }
            }
            jo.put("knowledge_point", knowledgePointArr);

            if (setup != null) {
                jo.put("setup", setup.resultJSONObj());
            }

            if (extend != null) {
                jo.put("extend", extend.resultJSONObj());
            }

            if (questionExplain != null) {
                jo.put("questionExplain", questionExplain.resultJSONObj());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    public void syncWithRemote(QuestionInfo questionInfo) {
        this.questionId = questionInfo.questionId;
    }

    @Override
    public String toString() {
        return "QuestionInfo{" +
                "setup=" + setup +
                ", score_type=" + scoreType +
                '}';
    }

    @Override
    public QuestionInfo clone() {
        // setup, extend, number and both weike results are cloned, while other references stay
        // shared. Any of them that is null stays null in the copy.
        QuestionInfo other = null;
        try {
            // super.clone gives a shallow copy, and the lines below replace its nested beans. If
            // anything throws, the exception is printed and the method returns null, or the partly
            // filled copy if super.clone had already succeeded.
            other = (QuestionInfo) super.clone();
            other.setup = this.setup != null ? this.setup.clone() : null;
            other.extend = this.extend != null ? this.extend.clone() : null;
            other.number = this.number != null ? this.number.clone() : null;
            other.weikeResult = this.weikeResult != null ? this.weikeResult.clone() : null;
            other.weikeVideoResult = this.weikeVideoResult != null ? this.weikeVideoResult.clone() : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return other;
    }
}
