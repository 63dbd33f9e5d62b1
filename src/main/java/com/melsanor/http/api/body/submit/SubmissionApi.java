package com.melsanor.http.api.body.submit;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsanor.bean.BeanJson;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * The submission window of a session: v1/session/submission-time (GET) with session_id; the answer
 * is the learner's application state and its accept and refuse times (resultObj).
 */
public class SubmissionApi implements ApiBody {

    public String session_id;
    public SubmissionTimeBean resultObj;

    public SubmissionApi sessionId(String sessionId) {
        this.session_id = sessionId;
        return this;
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/session/submission-time", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("session_id", session_id == null ? "" : session_id);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            if (result == null || !JsonParser.parseString(result).isJsonObject()) {
                return;
            }
        } catch (JsonParseException e) {
            return;
        }
        SubmissionTimeBean bean = new SubmissionTimeBean();
        BeanJson.fill(bean, result);
        resultObj = bean;
    }
}
