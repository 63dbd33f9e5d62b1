/*
 * Holds a homework's blocked-word settings: a mode string, one keyword list for accurate matching,
 * one for intelligent matching, and a score deduction. The mode picks the live list: getKeywords,
 * removeDuplicateKeywords and setModeAndKeywords use the accurate list for "1" and the
 * intelligence list for "2". The switch methods flip the mode's sign while keeping its kind, and
 * the setters carry ids from old tags to new ones by position.
 */
package app.homework.word;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import util.ListUtil;

import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.melsanor.bean.homework.KeywordTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业屏蔽词配置项
 */
public class HomeworkBlockWordSetup {

    /**
     * 屏蔽词模式：
     * "0"：关闭
     * "1"：开启：精准匹配模式
     * "2"：开启：智能匹配模式
     * "-1"、"-2"：分别为 "1"、"2" 的反向模式
     */
    public String mode = "0";

    // 屏蔽词列表-智能模式
    public List<KeywordTag> intelligenceKeywords = new ArrayList<>();

    // 屏蔽词列表-精准模式
    public List<KeywordTag> accurateKeywords = new ArrayList<>();

    // 扣分值
    public int deductScore = 1;


    /**
     * 切换为正向模式（"1" 或 "2"）
     */
    public void switchPositiveMode(int mode) {

        // Arguments 1 and 2 make the current kind positive, defaulting to "2": "-1" becomes "1",
        // "-2" or "0" become "2", and "1" or "2" stay; 3 forces "1"; other arguments change
        // nothing.
        switch (mode) {
            case 1:
            case 2:
                // The null check is needed because a switch on a null string would throw.
                if ("".equals(this.mode) || this.mode == null) {
                    this.mode = "2";
                    break;
                }
                switch (this.mode) {
                    case "0":
                    case "-2": {
                        this.mode = "2";
                        break;
                    }
                    case "-1": {
                        this.mode = "1";
                        break;
                    }
                }
                break;
            case 3:
                this.mode = "1";
                break;

        }


    }

    /**
     * 切换为反向模式（"-1" 或 "-2"）
     */
    public void switchNegativeMode(int mode) {
        // Mirror of switchPositiveMode: with 1 or 2, "2" or "0" become "-2" and "1" becomes "-1",
        // while negative modes stay; 3 forces "-1".
        switch (mode) {
            case 1:
            case 2:
                if ("".equals(this.mode) || this.mode == null) {
                    this.mode = "-2";
                    break;
                }
                switch (this.mode) {
                    case "0":
                    case "2": {
                        this.mode = "-2";
                        break;
                    }
                    case "1": {
                        this.mode = "-1";
                        break;
                    }
                }
                break;
            case 3:
                this.mode = "-1";
                break;

        }
    }

    public boolean isAccurateMode() {
        return "1".equals(mode);
    }

    public boolean isIntelligenceMode() {
        return "2".equals(mode);
    }

    public boolean isKeywordMode() {
        return isAccurateMode() || isIntelligenceMode();
    }

    public List<KeywordTag> getKeywords() {
        // Negative modes and "0" also give an empty list, so reverse modes expose no keywords
        // here.
        if (TextUtils.isEmpty(mode)) {
            return new ArrayList<>();
        }
        switch (mode) {
            case "1":
                return getAccurateKeywords();
            case "2":
                return getIntelligenceKeywords();
            default:
                return new ArrayList<>();
        }
    }

    public void removeDuplicateKeywords(List<KeywordTag> keywordTags) {
        if (ListUtil.isEmpty(keywordTags) || TextUtils.isEmpty(mode)) {
            return;
        }
        // Collects the keyword text of each incoming tag that passes both ListUtil.isNotEmpty
        // checks, as a lazily transformed view.
        List<String> keywords = Lists.transform(Lists.newArrayList(Collections2.filter(keywordTags, input -> ListUtil.isNotEmpty(input) && ListUtil.isNotEmpty(((KeywordTag) input).keyword))), input -> input.keyword);
        Consumer<List<KeywordTag>> consumerFilter = tags -> {
            if (ListUtil.isNotEmpty(tags)) {
                // Drops every tag whose keyword matches an incoming one: stored [a, b] with
                // incoming [b, c] leaves [a].
                Iterables.removeIf(tags, input -> keywords.contains(input.keyword));
            }
        };

        // Only the current mode's list is filtered; negative modes match no case.
        switch (mode) {
            case "1": {
                consumerFilter.accept(accurateKeywords);
                break;
            }
            case "2": {
                consumerFilter.accept(intelligenceKeywords);
                break;
            }
        }

    }

    public List<KeywordTag> getAccurateKeywords() {
        return accurateKeywords == null ? new ArrayList<>() : accurateKeywords;
    }

    public void setAccurateKeywords(List<KeywordTag> keywordTags, List<KeywordTag> oldKeywordTags) {
        // Copies ids by index: new tag i takes old tag i's id when that old tag exists and is
        // non-null, so with three new and two old tags the third keeps its own id. Neither list,
        // nor any new tag, may be null.
        for (int i = 0; i < keywordTags.size(); i++) {
            KeywordTag keyword = keywordTags.get(i);
            if (i < oldKeywordTags.size()) {
                KeywordTag oldObj = oldKeywordTags.get(i);
                if (oldObj != null) {
                    keyword.id = oldObj.id;
                }
            }
        }
        this.accurateKeywords = keywordTags;
    }


    public List<KeywordTag> getIntelligenceKeywords() {
        return intelligenceKeywords == null ? new ArrayList<>() : intelligenceKeywords;
    }

    public void setIntelligenceKeywords(List<KeywordTag> intelligenceKeywords, List<KeywordTag> oldKeywordTags) {
        // Same positional id copy as setAccurateKeywords.
        for (int i = 0; i < intelligenceKeywords.size(); i++) {
            KeywordTag keyword = intelligenceKeywords.get(i);
            if (i < oldKeywordTags.size()) {
                KeywordTag oldObj = oldKeywordTags.get(i);
                if (oldObj != null) {
                    keyword.id = oldObj.id;
                }
            }
        }
        this.intelligenceKeywords = intelligenceKeywords;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getDeductScore() {
        return deductScore;
    }

    public void setDeductScore(int deductScore) {
        this.deductScore = deductScore;
    }

    @Override
    public String toString() {
        return "HomeworkBlockWordSetup{" +
                "mode='" + mode + '\'' +
                ", intelligenceKeywords=" + intelligenceKeywords +
                ", accurateKeywords=" + accurateKeywords +
                ", deductScore=" + deductScore +
                '}';
    }


    public void setModeAndKeywords(String mode, List<KeywordTag> keywords) {
        // An empty mode or null list changes nothing; otherwise the mode is set even when it is
        // not "1" or "2", and then neither list changes.
        if (TextUtils.isEmpty(mode) || keywords == null) {
            return;
        }

        setMode(mode);
        switch (mode) {
            case "1":
                this.accurateKeywords = keywords;
                break;
            case "2":
                this.intelligenceKeywords = keywords;
                break;
        }

    }
}
