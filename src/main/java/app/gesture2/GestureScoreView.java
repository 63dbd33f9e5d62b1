/*
 * Model contract for the gesture setup screen, extending BaseModel2: it exposes the setup, score
 * limit, in-use flag and gesture list that GesturePresenter reads and writes by casting its data
 * field.
 */
package app.gesture2;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;
import java.util.Map;

import app.model.BaseModel2;

public interface GestureScoreView extends BaseModel2 {
    void setScoreLimit(HomeworkScoreLimitBean scoreLimit);

    Map getAiGestureParams();

    void setAllowSkipAiGesture(boolean allowSkipAiGesture);

    boolean isInUse();

    void setFullMarkScore(int fullMarkScore);

    HomeworkGestureSetup getGestureSetup();

    void setGestureDataList(List gestureDataList);

    void addGestureDataList(List gestureDataList);

    HomeworkScoreLimitBean getScoreLimit();
}
