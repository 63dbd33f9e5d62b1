/*
 * Models one course session with its info, questions and sections, and serves as both a JSON
 * response target and a JSON source. responseJson fills only sessionInfo and sectionArr, and
 * resultJSONObj writes back those same two parts. Identity uses a per-instance counter value or
 * the session id, and simple() copies the counter value so a trimmed copy still equals its
 * original. The type helpers read sessionInfo and its setup, falling back to defaults when they
 * are absent.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.util.SharedCounter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class SessionData implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public static final String[] CORRECT_PARAMS = {
            "weikeStat",
                    "setup",
                    "extend",
                    "number",
                    "weikeResult",
                    "share",
                    "questionExplain",
                    "questionPrompt",
                    "resource_info",
                    "userAnswerArrList"
    };

    /**
     * Each construction takes the next value from the shared counter. Two objects share a hashId
     * only when one was copied from the other, as simple() does.
     */
    public int hashId = SharedCounter.getCounter().getAndIncrement();

    /**
     * 课程信息
     */
    public SessionInfo sessionInfo;

    public List<QuestionData> questionArr;
    public List<PhotoResult> photoResult;
    public GameResultData gameResult;

    public List<QuestionData> sectionArr;

    public String dbSessionId;

    public HomeworkResourceInfo resource_info;

    public String templateId;

    @SerializedName("force_edit")
    public int forceEdit;

    /**
     * Builds a lighter copy that shares the referenced objects. Each question and section gets a
     * new QuestionData with only seven fields copied. photoResult, gameResult, dbSessionId,
     * resource_info and forceEdit keep their defaults in the copy.
     */
    public static SessionData simple(SessionData data) {
        if (data == null) {
            return null;
        }

        SessionData simple = new SessionData();
        // Copying hashId makes equals(original, copy) true even when sessionInfo has no session
        // id.
        simple.hashId = data.hashId;
        simple.templateId = data.templateId;
        simple.sessionInfo = data.sessionInfo;
        // A null or empty source list leaves the copy's list null, not empty.
        if (data.questionArr != null && !data.questionArr.isEmpty()) {
            simple.questionArr = new ArrayList<>();
            for (QuestionData item : data.questionArr) {
                QuestionData questionData = new QuestionData();
                questionData.questionInfo = item.questionInfo;
                questionData.scenario_info = item.scenario_info;
                questionData.answerArr = item.answerArr;
                questionData.commentsArr = item.commentsArr;
                questionData.userAnswerArrList = item.userAnswerArrList;
                questionData.userAnswerArr = item.userAnswerArr;
                questionData.isUnClickState = item.isUnClickState;
                simple.questionArr.add(questionData);
            }
        }

        if (data.sectionArr != null && !data.sectionArr.isEmpty()) {
            simple.sectionArr = new ArrayList<>();
            for (QuestionData item : data.sectionArr) {
                QuestionData questionData = new QuestionData();
                questionData.questionInfo = item.questionInfo;
                questionData.scenario_info = item.scenario_info;
                questionData.answerArr = item.answerArr;
                questionData.commentsArr = item.commentsArr;
                questionData.userAnswerArrList = item.userAnswerArrList;
                questionData.userAnswerArr = item.userAnswerArr;
                questionData.isUnClickState = item.isUnClickState;
                simple.sectionArr.add(questionData);
            }
        }
        return simple;
    }

    @Override
    public String toString() {
        return "SessionData{" +
                "hashId=" + hashId +
                ", sessionInfo=" + sessionInfo +
                ", questionArr=" + questionArr +
                ", photoResult=" + photoResult +
                ", gameResult=" + gameResult +
                ", sectionArr=" + sectionArr +
                ", dbSessionId='" + dbSessionId + '\'' +
                ", resource_info=" + resource_info +
                ", templateId='" + templateId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        // Two objects match if they share a hashId or, failing that, a non-empty sessionId. For
        // example, hashIds 3 and 7 with sessionId "42" on both are equal, while a blank sessionId
        // on both never matches.
        if (o == this) {
            return true;
        }

        SessionData data = (SessionData) o;
        if (hashId == data.hashId) {
            return true;
        }

        return data.sessionInfo != null &&
                sessionInfo != null &&
                !TextUtils.isEmpty(data.sessionInfo.sessionId) &&
                data.sessionInfo.sessionId.equals(sessionInfo.sessionId);
    }

    /**
     * equals can match on either hashId or sessionId, so no hash built from one of those fields
     * would stay consistent with it; a constant keeps the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        return SessionData.class.hashCode();
    }

    /**
     * Needs a non-null sessionInfo, since its type is read first. Only session types 1, 10 and 6
     * can qualify; any other type returns false at once.
     */
    public boolean isOnlyParagraph() {
        int sessionType = sessionInfo.sessionType;
        if (sessionType != 1 && sessionType != 10 && sessionType != 6) {
            return false;
        }

        // transform runs only for a non-null list; or(true) makes a null list count as
        // paragraph-only. An empty list also yields true, and every item needs a non-null
        // questionInfo.
        return Optional.fromNullable(questionArr).transform(question -> {
            for (QuestionData data : questionArr) {
                if (!"paragraph".equals(data.questionInfo.domType)) {
                    return false;
                }
            }

            return true;
        }).or(true);
    }

    public boolean isFavorite() {
        return sessionInfo != null && sessionInfo.isFavorite();
    }

    public boolean isTop() {
        return sessionInfo != null && sessionInfo.isTop();
    }

    public String getTypeName() {
        if (sessionInfo != null && sessionInfo.setup != null) {
            return sessionInfo.setup.type_name;
        }

        return null;
    }

    /**
     * Prefers the type name from setup. Otherwise it maps the session type and the parsed
     * homework_type to a title, with both starting at 0 when sessionInfo or setup is missing.
     */
    public String getDisplayTypeName(Context context) {
        String name = getTypeName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        int type = 0;
        int subType = 0;
        if (sessionInfo != null) {
            type = sessionInfo.sessionType;
            if (sessionInfo.setup != null) {
                subType = NumberUtil.parseInt(sessionInfo.setup.homework_type);
            }
        }

        return ElementType.typeToTitle(context, type, subType);
    }

    /**
     * Only sessionInfo and sectionArr are set, and all other fields keep their values. Malformed
     * JSON throws in the JSONObject constructor before either assignment, so both fields stay as
     * they were.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            sessionInfo = JsonUtil2.parseObject(object.optJSONObject("sessionInfo"), SessionInfo.class);
            sectionArr = JsonUtil2.parseList(object.optJSONArray("sectionArr"), QuestionData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String resultJson() {
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }

    /**
     * Mirrors responseJson: sessionInfo, which must be non-null, and sectionArr, which is omitted
     * when null. questionArr and the other fields are not written.
     */
    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("sessionInfo", sessionInfo.resultJSONObj());
            if (sectionArr != null) {
                JSONArray array = new JSONArray();
                for (QuestionData questionData : sectionArr) {
                    array.put(questionData.resultJSONObj());
                }
                object.put("sectionArr", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
