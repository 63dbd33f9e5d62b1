package app.keyword;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyword of an AI-scored answer and its synonyms. In the input list (InputListLayout) a keyword
 * is a parent row and its synonyms are its child rows (children, empty rows included while they
 * are typed); a finished keyword carries the synonyms it was given (synonyms).
 */
public class KeywordBean implements Serializable {
    public String text;
    public List<KeywordBean> children;
    public List<KeywordBean> synonyms;

    /**
     * Readies the keywords for the input list, in place (the same list is returned): each keyword's
     * synonyms become its child rows, padded with empty rows up to childMinCount, and empty
     * keywords are added up to parentMinCount. Nothing is dropped above the maxima; the list only
     * refuses to add more.
     */
    public static List<KeywordBean> build(List<KeywordBean> options, int parentMinCount, int parentMaxCount,
                                          int childMinCount, int childMaxCount) {
        for (KeywordBean option : options) {
            if (option.children == null) {
                option.children = new ArrayList<>();
                if (option.synonyms != null) {
                    for (KeywordBean synonym : option.synonyms) {
                        KeywordBean child = new KeywordBean();
                        child.text = synonym.text;
                        option.children.add(child);
                    }
                }
            }
            while (option.children.size() < childMinCount) {
                option.children.add(new KeywordBean());
            }
        }
        while (options.size() < parentMinCount) {
            KeywordBean option = new KeywordBean();
            option.children = new ArrayList<>();
            while (option.children.size() < childMinCount) {
                option.children.add(new KeywordBean());
            }
            options.add(option);
        }
        return options;
    }

    /**
     * The keywords typed in the list, without the empty rows: each keyword that has text, with the
     * child rows that have text as its synonyms.
     */
    public static ArrayList<KeywordBean> flatten(List<KeywordBean> options) {
        ArrayList<KeywordBean> result = new ArrayList<>();
        if (options == null) {
            return result;
        }
        for (KeywordBean option : options) {
            if (option == null || TextUtils.isEmpty(option.text)) {
                continue;
            }
            KeywordBean keyword = new KeywordBean();
            keyword.text = option.text;
            keyword.synonyms = new ArrayList<>();
            if (option.children != null) {
                for (KeywordBean child : option.children) {
                    if (!TextUtils.isEmpty(child.text)) {
                        KeywordBean synonym = new KeywordBean();
                        synonym.text = child.text;
                        keyword.synonyms.add(synonym);
                    }
                }
            }
            result.add(keyword);
        }
        return result;
    }
}
