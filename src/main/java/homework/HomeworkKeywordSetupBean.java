/*
 * Holds a homework's keyword-grading setup: a string mode, an accurate keyword list, an
 * intelligence keyword list, a full mark that defaults to 100, and minimum-submit settings. The
 * mode picks the active list: "1" selects the accurate list and "2" the intelligence list, and any
 * other value means no keyword mode. adjustModeDown and adjustModeUp toggle between the paired on
 * and off values "1"/"-1" and "2"/"-2", so the sign of an off value still records which list was
 * in use. The setters that take a history list copy ids across by position before storing the new
 * list.
 */
package homework;

import android.text.TextUtils;

import com.melsanor.bean.homework.KeywordTag;

import java.util.ArrayList;
import java.util.List;

public class HomeworkKeywordSetupBean {
    /**
     * 关键词模式："1"、"2" 表示开启关键词批改，"0" 以及关闭后得到的 "-1"、"-2" 表示未开启
     * <p>
     * 切换状态需要调用相应的方法：
     * - {@link #adjustModeDown(int)}<br/>
     * - {@link #adjustModeUp(int)}<br/>
     */
    public String mode = "0";

    // 人工智能关键词
    public List intelligenceKeywords = new ArrayList();

    // 精准关键词
    public List accurateKeywords = new ArrayList();

    // 总分，默认为100分
    public int kwFullMark = 100;

    public boolean lowestSubLimit;

    public int kwMinSubmitScore;

    /**
     * 向下调整模式
     * <ul>
     * <li> op = 1 或 2 时：mode 为 "1" 将会被置为 "-1"；mode 为空、"0" 或 "2" 将会被置为 "-2"
     * <li> op = 3 时：mode 将会被置为 "-1"
     * </ul>
     *
     * @param op 操作类型
     */
    public void adjustModeDown(int op) {
        switch (op) {
            case 1:
            case 2:
                // Emptiness is checked first because a switch on a null String throws
                // NullPointerException.
                if (TextUtils.isEmpty(mode)) {
                    mode = "-2";
                } else {
                    switch (mode) {
                        case "1":
                            mode = "-1";
                            break;

                        case "0":
                        case "2":
                            mode = "-2";
                            break;

                        // Values that are already off ("-1", "-2") or unrecognized stay unchanged,
                        // so calling this twice has the same effect as calling it once.
                        default:
                            break;
                    }
                }
                break;

            // Any op other than 1, 2 or 3 leaves the mode untouched.
            case 3:
                mode = "-1";
                break;
        }
    }

    /**
     * 向上调整模式
     * <ul>
     * <li> op = 1 或 2 时：mode 为 "-1" 将会被置为 "1"；mode 为空、"0" 或 "-2" 将会被置为 "2"
     * <li> op = 3 时：mode 将会被置为 "1"
     * </ul>
     *
     * @param op 操作类型
     */
    public void adjustModeUp(int op) {
        switch (op) {
            case 1:
            case 2:
                // Emptiness is checked first because a switch on a null String throws
                // NullPointerException.
                if (TextUtils.isEmpty(mode)) {
                    mode = "2";
                } else {
                    switch (mode) {
                        case "-1":
                            mode = "1";
                            break;

                        case "0":
                        case "-2":
                            mode = "2";
                            break;

                        // Values that are already on ("1", "2") or unrecognized stay unchanged.
                        // For example, "2" with op 1 remains "2".
                        default:
                            break;
                    }
                }
                break;

            // Any op other than 1, 2 or 3 leaves the mode untouched.
            case 3:
                mode = "1";
                break;
        }
    }

    public int getKwFullMark() {
        return kwFullMark;
    }

    public int getKwMinSubmitScore() {
        return kwMinSubmitScore;
    }

    public String getMode() {
        return mode;
    }

    public List getAccurateKeywords() {
        // A null field yields a new empty list that is not stored, so adding to the returned list
        // does not change this bean.
        if (accurateKeywords == null) return new ArrayList();
        return accurateKeywords;
    }

    public List getIntelligenceKeywords() {
        if (intelligenceKeywords == null) return new ArrayList();
        return intelligenceKeywords;
    }

    /**
     * Off values such as "-1" and "-2", as well as "0", empty or unknown modes, all give a new
     * empty list. Modes "1" and "2" return the stored list itself.
     */
    public List<KeywordTag> getKeywordsByMode() {
        if (TextUtils.isEmpty(mode)) {
            return new ArrayList();
        }

        // The empty check above must come first because switching on a null mode would throw.
        switch (mode) {
            case "1":
                return getAccurateKeywords();
            case "2":

                return getIntelligenceKeywords();

            default:

                return new ArrayList();
        }
    }

    public boolean isIntelligenceMode() {
        return "2".equals(mode);
    }

    public boolean isAccurateMode() {
        return "1".equals(mode);
    }

    public boolean isLowestSubLimit() {
        return lowestSubLimit;
    }

    /**
     * True only for "1" or "2"; "0" and the negative off values count as having no keyword mode.
     */
    public boolean hasKeywordMode() {
        return isIntelligenceMode() || isAccurateMode();
    }

    /**
     * Copies each history tag's id onto the local tag at the same index, then stores the local
     * list itself. Local entries past the end of the history keep their own ids, and null history
     * entries are skipped. For example, local [a,b,c] with history [x,null] sets a.id to x.id and
     * leaves b and c unchanged. Neither list may be null, and every element must be a KeywordTag.
     */
    public void setAccurateKeywords(List localList, List hisList) {
        for (int i = 0; i < localList.size(); i++) {
            KeywordTag newBean = (KeywordTag) localList.get(i);
            if (i < hisList.size()) {
                KeywordTag hisTag = (KeywordTag) hisList.get(i);
                if (hisTag != null) {
                    newBean.id = hisTag.id;
                }
            }
        }
        accurateKeywords = localList;
    }

    /**
     * Uses the same positional id carry-over as setAccurateKeywords, then stores the result as the
     * intelligence list.
     */
    public void setIntelligenceKeywords(List localList, List hisList) {
        for (int i = 0; i < localList.size(); i++) {
            KeywordTag newBean = (KeywordTag) localList.get(i);
            if (i < hisList.size()) {
                KeywordTag hisTag = (KeywordTag) hisList.get(i);
                if (hisTag != null) {
                    newBean.id = hisTag.id;
                }
            }
        }
        intelligenceKeywords = localList;
    }

    public void setKwFullMark(int kwFullMark) {
        this.kwFullMark = kwFullMark;
    }

    public void setKwMinSubmitScore(int kwMinSubmitScore) {
        this.kwMinSubmitScore = kwMinSubmitScore;
    }

    public void setLowestSubLimit(boolean lowestSubLimit) {
        this.lowestSubLimit = lowestSubLimit;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModeAndKeywords(String mode, List keywords) {
        // An empty mode or null keywords leaves the whole bean unchanged, mode included.
        if (TextUtils.isEmpty(mode) || keywords == null) {
            return;
        }

        setMode(mode);

        // Only "1" and "2" store the list. Any other mode is still saved, but the keywords are
        // discarded.
        switch (mode) {
            case "1":
                this.accurateKeywords = keywords;
                break;

            case "2":
                this.intelligenceKeywords = keywords;
                break;
        }
    }

    @Override
    public String toString() {
        return "HomeworkKeywordSetupBean{" +
                "mode='" + mode + '\'' +
                ", intelligenceKeywords=" + intelligenceKeywords +
                ", accurateKeywords=" + accurateKeywords +
                ", kwFullMark=" + kwFullMark +
                ", lowestSubLimit=" + lowestSubLimit +
                ", kwMinSubmitScore=" + kwMinSubmitScore +
                '}';
    }
}
