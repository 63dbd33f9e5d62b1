/*
 * Requests one page of students for a question answer and parses the reply object into
 * questionOtherDetail.
 */
package com.melsanor.http.api.body;

import com.library.util.HostUtil;
import com.melsanor.bean.QuestionOtherDetail;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiStudentListForQuestion implements ApiBody {

    public String questionId;
    public String answerId;
    public String page;
    public String size;
    public QuestionOtherDetail questionOtherDetail;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_API, "session/getstudentlistforquestion",
                1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("question_id", questionId);
        body.put("answer_id", answerId);
        // filter_extra is fixed at 1 for every request and is not one of the fields a caller sets.
        body.put("filter_extra", "1");
        body.put("page", page);
        body.put("size", size);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            questionOtherDetail = (QuestionOtherDetail) JsonUtil2.parseObject(jsonObject, QuestionOtherDetail.class);
            // The request's questionId and answerId are copied onto the parsed object so it
            // carries the ids it was fetched for, replacing any values parsed from the reply; the
            // null check skips this when parsing yields nothing.
            if (questionOtherDetail != null) {
                questionOtherDetail.questionId = questionId;
                questionOtherDetail.answerId = answerId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
