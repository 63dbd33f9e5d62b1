/*
 * Converts between the server's AI-score keyword parameters and the keyword beans used for
 * editing, in both directions and keeping list order.
 */
package app.exam.util;

import android.text.TextUtils;

import com.melsanor.bean.course.exam.ExamAiScoreKWParams;

import java.util.ArrayList;
import java.util.List;

import app.keyword.KeywordBean;

/**
 * examAIscoreParams 与 KeywordBeanList 互转
 */
public class ExamAiScoreParamsMapper {

    /**
     * Items that are null or have an empty key are skipped; each kept item becomes a bean whose
     * synonyms are built from its similar list. A null input gives an empty list.
     */
    public ArrayList toKeywordBeans(ArrayList<ExamAiScoreKWParams> aiScoreKWBeans) {
        ArrayList<KeywordBean> aiKWBeans = new ArrayList<>();
        if (aiScoreKWBeans != null) {
            for (ExamAiScoreKWParams item : aiScoreKWBeans) {
                if (item != null && (!TextUtils.isEmpty(item.getKey()))) {
                    KeywordBean k = KeywordBeanUtil.buildKeywordBean(item.getKey(), item.getSimilar());
                    aiKWBeans.add(k);
                }

            }
        }

        return aiKWBeans;
    }

    /**
     * Every bean becomes a parameter, even one with null text, so each element must be non-null; a
     * bean with no synonyms gets an empty similar list, not null.
     */
    public ArrayList toScoreParams(ArrayList<KeywordBean> aiKWBeans) {
        ArrayList<ExamAiScoreKWParams> aiScoreKWBeans = new ArrayList<>();

        if (aiKWBeans != null) {
            for (KeywordBean kb : aiKWBeans) {
                ExamAiScoreKWParams aiScoreKWBean = new ExamAiScoreKWParams();
                ArrayList<String> similarList = new ArrayList<>();
                List<KeywordBean> similarBeans = kb.synonyms;
                if (similarBeans != null) {
                    for (KeywordBean item : similarBeans) {
                        similarList.add(item.text);
                    }
                }
                aiScoreKWBean.setKey(kb.text);
                aiScoreKWBean.setSimilar(similarList);
                aiScoreKWBeans.add(aiScoreKWBean);
            }
        }

        return aiScoreKWBeans;
    }

}
