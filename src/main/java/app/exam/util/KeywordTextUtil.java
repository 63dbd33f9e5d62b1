/*
 * Formats keyword tags as display strings, with each keyword optionally followed by its synonyms,
 * all joined by " / ".
 */
package app.exam.util;

import android.text.TextUtils;

import com.melsanor.bean.homework.KeywordTag;

import java.util.ArrayList;
import java.util.List;

public abstract class KeywordTextUtil {

    /**
     * Returns null for a null or empty list, and an empty string when every entry is empty; ["a",
     * "", "b"] gives "a / b".
     */
    public static String joinSynonyms(List<String> synonyms) {
        if (synonyms == null || synonyms.isEmpty()) {
            return null;
        }
        StringBuffer buff = new StringBuffer();
        for (String s : synonyms) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            buff.append(s);
            buff.append(" / ");
        }
        String synonymsText = buff.toString();
        if (!TextUtils.isEmpty(synonymsText)) {
            // drop the trailing " / "
            synonymsText = synonymsText.substring(0, synonymsText.length() - 3);
        }

        return synonymsText;
    }

    /**
     * For keyword "car" with synonyms ["auto"] and showSynonyms true the entry is "car / auto";
     * with false it is just "car". Tags with empty keywords are dropped, and each tag must be
     * non-null.
     */
    public static ArrayList extractKeywords(List<KeywordTag> keywordTags, boolean showSynonyms) {
        ArrayList<String> keywordTexts = new ArrayList<>();
        if (keywordTags != null && !keywordTags.isEmpty()) {
            String s;
            for (KeywordTag keywordTag : keywordTags) {
                StringBuffer keywordText = new StringBuffer();
                s = keywordTag.keyword;
                if (!TextUtils.isEmpty(s)) {
                    keywordText.append(s);
                    if (showSynonyms) {
                        s = joinSynonyms(keywordTag.synonyms);
                        if (!TextUtils.isEmpty(s)) {
                            // keyword / synonyms
                            keywordText.append(" / ");
                            keywordText.append(s);
                        }
                    }
                }
                s = keywordText.toString();
                if (!TextUtils.isEmpty(s)) {
                    keywordTexts.add(s);
                }
            }
        }
        return keywordTexts;
    }

}
