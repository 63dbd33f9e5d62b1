/*
 * Screen callbacks that the score-limit presenter drives: showData for the first render,
 * setScoreText for clamped input, showFullMark with error type 1 or 2, showSetup with a validated
 * setup, and updates for the bean and the rate.
 */
package homework.scorelimit;

import app.mvp.ActivityView;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import homework.HomeworkKeywordSetupBean;

import java.util.List;

public interface ScoreLimitView extends ActivityView {
    void showSetup(HomeworkKeywordSetupBean buildSetup);

    void showData(List matchModes, String matchMode, HomeworkKeywordSetupBean setup, HomeworkScoreLimitBean bean);

    void showFullMark(int type);

    void setScoreText(String text);


    void showBean(HomeworkScoreLimitBean data);

    void showRate(int total, float rate);
}
