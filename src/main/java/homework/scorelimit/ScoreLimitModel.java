/*
 * Contract for the score-limit screen's data: the read-only flags from the launching intent, the
 * editable score bean, and building a new keyword setup from a chosen full mark, mode and keyword
 * lists.
 */
package homework.scorelimit;

import base.BaseModel2;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import homework.HomeworkKeywordSetupBean;

import java.util.List;

import matchmode.MatchModeOption;

public interface ScoreLimitModel extends BaseModel2 {

    void initBean();


    int getSpeakerMode();

    boolean isInUse();

    void setFullMark(int fullMark);

    HomeworkKeywordSetupBean buildSetup(int fullMark, String mode, List IntelligenceKeywords, List accurateKeywords);

    HomeworkKeywordSetupBean getSetup();


    void setBean(HomeworkScoreLimitBean bean);

    HomeworkScoreLimitBean getBean();


    String getMatchMode();

    boolean isPresentation();

    List<MatchModeOption> getMatchModes();
}
