/*
 * Checks that a question and its question info are present; on failure it reports false through
 * the optional callback and returns false, while success returns true without invoking the
 * callback.
 */
package question.ui;

import com.melsanor.model.QuestionData;

import app.callback3.ObjectCallback;

public abstract class QuestionValidator {

    /**
     * 判断题目数据是否有效
     *
     * @param question 题目数据
     * @param callback 回调
     * @return true 有效，false 无效
     */
    public static boolean isQuestionValid(QuestionData question, ObjectCallback callback) {
        if (null == question) {
            if (null != callback) {
                callback.callback(false);
            }
            return false;
        }
        if (null == question.questionInfo) {
            if (null != callback) {
                callback.callback(false);
            }
            return false;
        }
        return true;
    }

}
