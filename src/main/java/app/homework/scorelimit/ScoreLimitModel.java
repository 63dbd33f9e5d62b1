/*
 * Contract for the score-limit screen state: read-only access to the commentary flag and score
 * type, a writable lowest score, the option list, and the selected option.
 */
package app.homework.scorelimit;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.ArrayList;

import app.counter.Counter;
import base.BaseModel2;

public interface ScoreLimitModel extends BaseModel2 {

    boolean isPresentationCommentary();

    int getScoreType();

    int getLowestScore();
    void setLowestScore(int lowestScore);

    ArrayList getScoreTypes();

    HomeworkScoreLimitBean getScoreLimitBean();

    Counter getCurrentType();
    void setCurrentType(Counter currentType);
}
