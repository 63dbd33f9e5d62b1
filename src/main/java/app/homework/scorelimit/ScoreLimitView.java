/*
 * Callbacks the score-limit presenter invokes: an error carrying check code 1 or 2 and the score
 * type, a refresh with the updated bean, and the option list.
 */
package app.homework.scorelimit;

import app.mvp.ActivityView;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.List;

import app.counter.Counter;

public interface ScoreLimitView extends ActivityView {

    /**
     * 分数错误
     */
    void showScoreTypeError(int errorType, int scoreType);

    /***
     * 视图更新
     */
    void showScoreLimit(HomeworkScoreLimitBean scoreLimitBean);

    /**
     * 展示条件选择
     */
    void showOptions(List<Counter> counterList);
}
