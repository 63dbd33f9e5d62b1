/*
 * Holds the keyword-matching setup and a score-limit bean for the score settings screen. initBean
 * fills the bean from the setup, and later edits change only the bean. buildSetup combines the
 * bean's lowest score with a full mark, mode and keywords from the caller into a fresh setup
 * object, leaving the current setup as it is. getMatchModes lists the selectable match modes with
 * labels read from the top context's string resources.
 */
package homework.scorelimit;

import com.library.base.XApplication;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.i18n.R;

import homework.HomeworkKeywordSetupBean;

import java.util.ArrayList;
import java.util.List;

import matchmode.MatchModeOption;

/**
 * 作业属性-AI作业-关键词匹配-AI评分设置-评分
 */
public class ScoreLimitModelImpl implements ScoreLimitModel {
    /**
     * The constructor replaces this default empty setup only with a non-null argument, so a null
     * from the factory leaves the default in place.
     */
    public HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
    public HomeworkScoreLimitBean bean = new HomeworkScoreLimitBean();
    public final boolean singleType;
    public final boolean inUse;
    public final int speakerMode;
    public final boolean presentation;

    public ScoreLimitModelImpl(HomeworkKeywordSetupBean setup, boolean singleType, boolean inUse, int speakerMode, boolean presentation) {
        if (setup != null) {
            this.setup = setup;
        }
        this.singleType = singleType;
        this.inUse = inUse;
        this.speakerMode = speakerMode;
        this.presentation = presentation;
    }

    @Override
    public void initBean() {
        bean.setScoreType(1);
        // In speaker mode 1 the lowest score is forced to 0. In any other mode it copies the
        // setup's minimum submit score; for example, a minimum of 60 gives 60 in mode 2 but 0 in
        // mode 1.
        bean.setLowestScore(speakerMode == 1 ? 0 : setup.getKwMinSubmitScore());
        bean.setFullMarkScore(setup.getKwFullMark());

    }

    @Override
    public int getSpeakerMode() {
        return speakerMode;
    }

    @Override
    public boolean isInUse() {
        return inUse;
    }

    @Override
    public void setFullMark(int fullMark) {
        bean.setFullMarkScore(fullMark);
    }

    @Override
    public HomeworkKeywordSetupBean buildSetup(int fullMark, String mode, List IntelligenceKeywords, List accurateKeywords) {
        // The lowest score is read from the bean rather than from the setup, so a value set by
        // initBean or setBean carries into the new setup.
        int lowestScore = bean.getLowestScore();
        HomeworkKeywordSetupBean newSetup = new HomeworkKeywordSetupBean();
        newSetup.setMode(mode);
        newSetup.setKwFullMark(fullMark);
        newSetup.setKwMinSubmitScore(lowestScore);
        // The limit flag is derived from the lowest score: any nonzero value, such as 60, turns it
        // on, and 0 turns it off.
        newSetup.setLowestSubLimit(lowestScore != 0);
        // Each keyword setter receives both the caller's new list and the matching list from the
        // current setup.
        newSetup.setIntelligenceKeywords(IntelligenceKeywords, setup.getIntelligenceKeywords());
        newSetup.setAccurateKeywords(accurateKeywords, setup.getAccurateKeywords());
        return newSetup;
    }

    @Override
    public HomeworkKeywordSetupBean getSetup() {
        return setup;
    }

    @Override
    public void setBean(HomeworkScoreLimitBean bean) {
        this.bean = bean;
    }

    @Override
    public HomeworkScoreLimitBean getBean() {
        return bean;
    }

    @Override
    public String getMatchMode() {
        return setup.getMode();
    }

    @Override
    public boolean isPresentation() {
        return presentation;
    }

    /**
     * 可选的匹配模式
     *
     * @return List
     */
    @Override
    public List<MatchModeOption> getMatchModes() {
        List<MatchModeOption> matchModes = new ArrayList<>();
        // A single-type setup offers only its current mode; any other setup offers both modes,
        // intelligence ("2") first and accurate ("1") second.
        if (singleType) {
            switch (getMatchMode()) {
                case "1":
                    matchModes.add(new MatchModeOption("1", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_accurate), XApplication.getTopContext().getString(R.string.ai_homework_keywords_accurate_intro)));
                    break;
                case "2":
                    matchModes.add(new MatchModeOption("2", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_intelligence), XApplication.getTopContext().getString(R.string.ai_homework_keywords_intelligence_intro)));
                // A mode other than "1" or "2" leaves the list empty.
                default:
                    break;

            }
            return matchModes;
        }
        matchModes.add(new MatchModeOption("2", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_intelligence), XApplication.getTopContext().getString(R.string.ai_homework_keywords_intelligence_intro)));
        matchModes.add(new MatchModeOption("1", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_accurate), XApplication.getTopContext().getString(R.string.ai_homework_keywords_accurate_intro)));
        return matchModes;
    }


}
