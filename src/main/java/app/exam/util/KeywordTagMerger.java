/*
 * Converts keyword tags to beans and back, merging tags that share a keyword. mergeKeywordTags
 * first flattens beans into tags, then groups them by keyword in first-seen order, drops duplicate
 * synonyms and keeps at most 10 per keyword.
 */
package app.exam.util;

import android.text.TextUtils;

import com.melsanor.bean.homework.KeywordTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.keyword.KeywordBean;

public class KeywordTagMerger {

    /**
     * Tags that are null or have an empty keyword are skipped.
     */
    public List toKeywordBeans(List<KeywordTag> keywordTags) {
        List<KeywordBean> keywordBeans = new ArrayList<>();
        if (keywordTags != null) {
            for (KeywordTag keywordTag : keywordTags) {
                if (keywordTag == null || TextUtils.isEmpty(keywordTag.keyword)) {
                    continue;
                }
                keywordBeans.add(KeywordBeanUtil.buildKeywordBean(keywordTag.keyword, keywordTag.synonyms));
            }
        }
        return keywordBeans;
    }

    /**
     * Beans with no text are dropped before merging; each result tag keeps the position where its
     * keyword first appeared.
     */
    public List mergeKeywordTags(List<KeywordBean> keywordBeans) {
        List<KeywordTag> keywordTags = new ArrayList<>();
        if (keywordBeans == null || keywordBeans.isEmpty()) {
            return keywordTags;
        }
        String keyword;
        for (KeywordBean keywordBean : keywordBeans) {
            keyword = KeywordBeanUtil.getKeywordText(keywordBean);
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            keywordTags.add(new KeywordTag(keyword, KeywordBeanUtil.collectKeywordTexts(keywordBean)));
        }

        Map<String, List<String>> keywordTagMap = new LinkedHashMap<>(); // merge the tag which has a same keyword
        List<String> keywordSynonyms;
        List<String> synonyms;
        for (KeywordTag keywordTag : keywordTags) {
            // The first tag's own synonym list is stored in the map, so later addAll calls grow
            // that same list object.
            if (!keywordTagMap.containsKey(keywordTag.keyword)) {
                keywordTagMap.put(keywordTag.keyword, keywordTag.synonyms);
            } else {
                keywordSynonyms = keywordTagMap.get(keywordTag.keyword);
                keywordSynonyms.addAll(keywordTag.synonyms);
            }
        }
        keywordTags = new ArrayList<>();
        for (String k : keywordTagMap.keySet()) {
            synonyms = keywordTagMap.get(k);
            // The set drops duplicates and keeps input order, so the first 10 distinct synonyms
            // survive. E.g. "car" [a, b] and "car" [b, c] merge to a, b, c in that
            // order.
            HashSet<String> synonymsSet = new LinkedHashSet<>(synonyms);
            // Clearing and refilling the list in place keeps the merged order without duplicates.
            synonyms.clear();
            synonyms.addAll(synonymsSet);
            // The result holds a subList view of the merged list, not a copy; 12 distinct synonyms
            // keep only the first 10.
            keywordTags.add(new KeywordTag(k, synonyms.subList(0, Math.min(
                    10,
                    synonyms.size()))));
        }
        return keywordTags;
    }

}
