/*
 * Puts a question into a list, replacing an equal element if there is one and appending it
 * otherwise.
 */
package app.exam.util;

import com.melsanor.model.QuestionData;
import com.melsanor.support.log.UMULog;

import java.util.List;

public final class QuestionUtil {

    /**
     * Shared instance; the class holds no state.
     */
    public static final QuestionUtil INSTANCE = new QuestionUtil();

    private static final String TAG = "QuestionUtil";

    /**
     * 用于更新列表中的一条数据，如果 list 中包含question 则替换 ；不包含 则加入到队尾
     */
    public final void addOrUpdateQuestion(List<QuestionData> list, QuestionData question) {
        UMULog.e(TAG, "addOrUpdateQuestionData : " + list + " *** " + question);
        if (list == null || question == null) {
            return;
        }
        // Whether the question is already there depends on QuestionData.equals; a null list or
        // question makes the method do nothing.
        if (!list.contains(question)) {
            list.add(question);
        } else {
            int index = list.indexOf(question);
            // Only the first equal element is replaced, and it is replaced by the new object so
            // its newer fields are kept.
            list.set(index, question);
        }
    }

}
