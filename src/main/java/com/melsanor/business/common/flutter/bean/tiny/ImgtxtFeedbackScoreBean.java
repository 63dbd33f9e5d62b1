/*
 * Reads a score request map into three String fields using ScoreExtras keys; parsingMap returns
 * this, and resultMap returns null.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import java.io.Serializable;
import java.util.Map;

import app.feedback2.ScoreExtras;

public class ImgtxtFeedbackScoreBean implements Serializable {
    public String homeworkId;
    public String score;
    public String comment;

    public ImgtxtFeedbackScoreBean parsingMap(Map<String, Object> map) {
        homeworkId = (String) map.get(ScoreExtras.homeworkId);
        // score is cast to String, so a numeric value in the map throws ClassCastException.
        score = (String) map.get(ScoreExtras.score);
        comment = (String) map.get(ScoreExtras.comment);
        return this;
    }

    public Map<String, Object> resultMap() {
        return null;
    }
}
