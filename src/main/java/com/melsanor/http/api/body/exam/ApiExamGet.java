/*
 * Loads an exam's sections from a separate host and rewrites each stored user answer against the
 * question's answer options. getBody sends the group, session and session flag, and setResult
 * parses "sectionArr" into QuestionData objects, stores them, then edits those same objects in
 * place. For each question that has user answers and options, answer ids are mapped to values
 * derived from their position, and each user answer's content is passed through that map.
 */
package com.melsanor.http.api.body.exam;

import com.library.util.HostUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.UserAnswer;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.AudioDurationHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiExamGet implements ApiBody {

    /**
     * Only 1 sends with_session "true", and any other value, including the default 0, sends
     * "false".
     */
    public int withSession;

    public String groupId;
    public String sessionId;

    public List<QuestionData> sectionArr;
    @Override
    public ApiObj buildApiObj() {
        String url = "megrez/exam/v1/getExam";
        return new ApiObj( HostUtil.HOST,url, 2,this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("session_id", sessionId);
        params.put("with_session", withSession == 1 ? "true" : "false");
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {

        try {
            JSONObject json = new JSONObject(response);
            // sectionArr is assigned before the loop, so the rewrites below show up in sectionArr
            // through the shared objects.
            final List<QuestionData> questionDataList = JsonUtil2.parseList(json.optJSONArray("sectionArr"), QuestionData.class);
            sectionArr = questionDataList;
            if (questionDataList != null) {
                for (QuestionData data : questionDataList) {
                    UserAnswer userAnswerArrList = data.userAnswerArrList;
                    if (userAnswerArrList != null && userAnswerArrList.list != null && !userAnswerArrList.list.isEmpty()) {
                        // Questions without answer options keep their user answers unchanged.
                        if (data.answerArr == null || data.answerArr.isEmpty()) continue;
                        // The first option's id maps to getWordFrom(0), the second to
                        // getWordFrom(1), and so on in list order.
                        HashMap<String, String> relationIndex = new HashMap<>();
                        int index = 0;
                        for (AnswerInfo answerInfo : data.answerArr) {
                            relationIndex.put(answerInfo.answerId, AudioDurationHelper.getWordFrom(index));
                            ++index;
                        }
                        for (UserAnswerItem userAnswerItem : data.userAnswerArrList.list) {
                            // Each user answer's content is replaced by the result of mapping its
                            // comma-separated values through relationIndex.
                            userAnswerItem.answerContent = UserConfig.mapCommaSeparatedValues(relationIndex, userAnswerItem.answerContent);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
