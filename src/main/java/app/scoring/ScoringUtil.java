/*
 * Keeps the scoring settings of checkbox questions consistent. A question scores partially when
 * its domType is "checkbox" and its scoreType is 2, with the partial points stored as a string in
 * setup.partialScore. updateCheckboxRules derives one session-wide ScoringRule from the first
 * checkbox question and stores it in the static sharedRule. applyScoringRule and applyRuleToAll
 * then write a rule onto questions, recomputing partialScore from the rule's "a,b" ratio and each
 * question's score.
 */
package app.scoring;

import android.content.Context;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;

import java.util.List;

/**
 * 评分辅助工具
 */
public abstract class ScoringUtil {
    /**
     * Fallback ratio a,b meaning a/b of the full score, so "1,2" gives half the score, rounded up.
     */
    public static String defaultRatio = "1,2";
    /**
     * Shared by all callers; updateCheckboxRules may replace it with null, after which
     * applyScoringRule leaves checkbox questions unchanged.
     */
    public static ScoringRule sharedRule = new ScoringRule();

    /**
     * Only scoreType 2 is reset to 0 and other types keep their value, but partialScore is dropped
     * from every question that has a setup.
     */
    public static void clearPartialScore(QuestionData data) {
        if (data == null) {
            return;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return;
        }
        // 从部分计分改为其它计分
        if (info.scoreType == 2) {
            info.scoreType = 0;
        }
        QuestionSetupBean setup = info.setup;
        if (setup != null) {
            // 计分类型改变，更新部分得分
            setup.partialScore = null;
        }
    }

    public static void updateCheckboxRules(SessionInfo sessionInfo, List<QuestionData> dataList) {
        // 1. 检查是否启动所有选择题使用同一种计分方式
        // 2. 找出列表中的第一道选择题
        // 3. 这道题的计分方式作为同一种计分的规则
        ScoringRule rule = null;
        // The rule stays null, and is still stored, when the list is null, sharing is off or no
        // checkbox question exists; list elements must be non-null.
        if (dataList != null && isShareScoringRule(sessionInfo)) {
            // 获取第一道选择题
            QuestionData found = null;
            for (QuestionData data : dataList) {
                QuestionInfo info = data.questionInfo;
                if (info != null && "checkbox".equals(info.domType)) {
                    found = data;
                    break;
                }
            }
            if (found != null) {
                rule = buildCheckboxRule(sessionInfo, found);
            }
        }
        // 保存同一种计分的规则
        setSharedRule(rule);
    }

    /**
     * Scores of 1 or less give 0; otherwise the result is ceil(a * score / b). Ratio "1,2" with
     * score 5 gives ceil(2.5) = 3, and "1,3" with score 4 gives ceil(1.33) = 2. An unparseable
     * ratio falls back to 1:2.
     */
    public static int calcPartialScore(String ratio, float score) {
        if (score <= 1) {
            return 0;
        }
        float[] rateInfo = parseRatio(ratio);
        if (rateInfo == null) {
            rateInfo = new float[]{1.0F, 2.0F};
        }
        return (int) Math.ceil(rateInfo[0] * score / rateInfo[1]);
    }

    public static String getPartialScore(QuestionData data) {
        if (!isPartialScore(data)) {
            return null;
        }
        QuestionSetupBean setup = data.questionInfo.setup;
        return setup == null ? null : setup.partialScore;
    }

    /**
     * Returns null unless the text splits into exactly two numbers with the first not above the
     * second: "1,2" gives {1, 2}, while "3,2" and "1,2,3" give null. Split drops trailing empty
     * parts, so "1," has one part and also gives null.
     */
    public static float[] parseRatio(String ratio) {
        // 1,2
        float[] result = null;
        if (ratio != null) {
            String[] pair = ratio.split(",");
            if (pair.length == 2) {
                float first = NumberUtil.parseFloat(pair[0]);
                float second = NumberUtil.parseFloat(pair[1]);
                if (first <= second) {
                    result = new float[]{first, second};
                }
            }
        }
        return result;
    }

    public static String buildScoreDetail(QuestionData data) {
        if (data == null) {
            return "";
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return "";
        }
        if (!"checkbox".equals(info.domType)) {
            return "";
        }
        // Partial questions without a setup get no text, and every other checkbox question gets
        // the all-correct message.
        if (info.scoreType == 2) {
            QuestionSetupBean setup = info.setup;
            if (setup == null) {
                return "";
            }
            int partialScore = NumberUtil.parseInt(setup.partialScore);
            Context context = XApplication.getTopContext();
            // The partial score serves as both the plural quantity and the format argument.
            return context.getResources().getQuantityString(R.plurals.partial_correct_score_detail, partialScore, partialScore);
        }
        return XApplication.getTopContext().getString(R.string.all_correct_to_score);
    }

    public static String buildScoringRules(QuestionData data) {
        String m = buildScoreDetail(data);
        // No detail yields no rules line at all, rather than a bare heading.
        if (TextUtils.isEmpty(m)) {
            return "";
        }
        Context context = XApplication.getTopContext();
        return context.getString(R.string.scoring_rules) +
                context.getString(R.string.CommonColon) +
                m;
    }

    // 以下是同一种计分规则相关API

    public static ScoringRule getSharedRule() {
        return sharedRule;
    }

    /**
     * Ratio precedence is the session's shared ratio, then the question's partialScore and score
     * joined as "partial,score", then defaultRatio, each used only if parseRatio accepts it.
     * Example: no session ratio, partialScore "2" and score "5" give "2,5"; partialScore "6" gives
     * "6,5", which is rejected, so "1,2". usePartialScore follows this question's own scoreType.
     */
    public static ScoringRule buildCheckboxRule(SessionInfo sessionInfo, QuestionData data) {
        if (data == null) {
            return null;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return null;
        }
        if (!"checkbox".equals(info.domType)) {
            return null;
        }
        ScoringRule rule = new ScoringRule();
        rule.usePartialScore = isPartialScore(data);
        // 课件指定计分规则优先级高
        if (sessionInfo != null) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null) {
                rule.ratio = setup.getCheckboxShareScoringRatio();
            }
        }
        float[] ratioInfo = parseRatio(rule.ratio);
        if (ratioInfo == null) {
            // 部分得分 当前获取不到同一计分分值 使用题目指定计分规则
            String ratio = getPartialScore(data);
            if (ratio != null) {
                if (info.setup != null && info.setup.score != null) {
                    ratio += "," + info.setup.score;
                    rule.ratio = ratio;
                }
            }
        }
        // 使用默认计分规则
        ratioInfo = parseRatio(rule.ratio);
        if (ratioInfo == null) {
            rule.ratio = defaultRatio;
        }
        return rule;
    }

    public static boolean isPartialScore(QuestionData data) {
        if (data == null) {
            return false;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return false;
        }
        if (!"checkbox".equals(info.domType)) {
            return false;
        }
        return info.scoreType == 2;
    }

    /**
     * A null session or setup counts as sharing turned off.
     */
    public static boolean isShareScoringRule(SessionInfo sessionInfo) {
        if (sessionInfo != null) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null) {
                return setup.isCheckboxShareScoringRule();
            }
        }
        return false;
    }

    /**
     * Non-checkbox questions are ignored; without a setup only scoreType changes, and with one,
     * turning partial off also clears partialScore.
     */
    public static void setPartialScore(QuestionData data, boolean partial, int partialScore) {
        if (data == null) {
            return;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return;
        }
        if (!"checkbox".equals(info.domType)) {
            return;
        }
        info.scoreType = partial ? 2 : 0;
        QuestionSetupBean setup = info.setup;
        if (setup != null) {
            setup.partialScore = partial ? String.valueOf(partialScore) : null;
        }
    }

    public static void applyCheckboxRule(ScoringRule rule, QuestionData data) {
        if (rule == null || data == null) {
            return;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return;
        }
        if (!"checkbox".equals(info.domType)) {
            return;
        }
        // 更新题目的计分基于同一种计分规则
        info.scoreType = rule.usePartialScore ? 2 : 0;
        QuestionSetupBean setup = info.setup;
        if (setup == null) {
            return; // nothing to update
        }
        // 选择题计分规则
        if (!rule.usePartialScore) {
            setup.partialScore = null;
            return;
        }
        // 题目默认得分，部分得分
        float score = NumberUtil.parseFloat(setup.score);
        // Example: ratio "1,2" with score "7" gives ceil(3.5) = 4, stored as "4"; a score of 1 or
        // less stores "0".
        int partialScore = calcPartialScore(rule.ratio, score);
        // 更新题目部分计分分值
        setup.partialScore = String.valueOf(partialScore);
    }

    /**
     * 设置全局选择题计分规则
     */
    public static void setSharedRule(ScoringRule rule) {
        sharedRule = rule;
    }

    /**
     * 将所有选择题题目计分分值设置为rule指定的规则
     */
    public static void applyRuleToAll(ScoringRule rule, List<QuestionData> dataList) {
        // Unlike applyScoringRule, non-checkbox and null entries are left untouched rather than
        // cleared.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (QuestionData data : dataList) {
            applyCheckboxRule(rule, data);
        }
    }

    /**
     * 选择题应用同一种计分规则，其它题目清除部分计分
     */
    public static void applyScoringRule(SessionInfo sessionInfo, QuestionData data) {
        // 只有选择题才更新计分规则
        if (data == null) {
            return;
        }
        QuestionInfo info = data.questionInfo;
        if (info == null) {
            return;
        }
        // 选择题使用同一计分策略
        if (!"checkbox".equals(info.domType)) {
            clearPartialScore(data);
            return;
        }
        // Reads the static rule, so updateCheckboxRules must run first for it to reflect this
        // session; a null rule leaves the question unchanged.
        ScoringRule rule = getSharedRule();
        applyCheckboxRule(rule, data);
    }
}
