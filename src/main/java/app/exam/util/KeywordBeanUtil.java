/*
 * Builds keyword beans from a keyword and its synonym strings, and reads keyword text back from
 * beans.
 */
package app.exam.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.keyword.KeywordBean;

public abstract class KeywordBeanUtil {

    /**
     * An empty keyword gives a blank bean whose text and synonyms are both null. A null synonym
     * list leaves synonyms null, while an empty one gives an empty list.
     */
    public static KeywordBean buildKeywordBean(String keyword, List<String> synonyms) {
        KeywordBean result = new KeywordBean();
        if (!TextUtils.isEmpty(keyword)) {
            result.text = keyword;
            if (synonyms != null) {
                KeywordBean item;
                List<KeywordBean> keywordSynonyms = new ArrayList<>();
                for (String s : synonyms) {
                    item = new KeywordBean();
                    item.text = s;
                    keywordSynonyms.add(item);
                }
                result.synonyms = keywordSynonyms;
            }
        }

        return result;
    }

    /**
     * Collects only the synonym texts and leaves out the bean's own text; null beans and empty
     * texts are dropped, and an empty list is returned rather than null.
     */
    public static ArrayList collectKeywordTexts(KeywordBean keywordBean) {
        ArrayList<String> texts = new ArrayList<>();
        if (keywordBean != null) {
            List<KeywordBean> synonyms = keywordBean.synonyms;
            if (synonyms != null && !synonyms.isEmpty()) {
                String s;
                for (KeywordBean item : synonyms) {
                    s = getKeywordText(item);
                    if (!TextUtils.isEmpty(s)) {
                        texts.add(s);
                    }
                }
            }
        }
        return texts;
    }

    public static String getKeywordText(KeywordBean keywordBean) {
        // Null-tolerant accessor used so callers don't need their own null checks.
        return keywordBean == null ? null : keywordBean.text;
    }
}
