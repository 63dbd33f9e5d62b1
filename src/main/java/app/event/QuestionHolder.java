/*
 * Holds one QuestionData reference that stays public and reassignable.
 */
package app.event;

import com.melsanor.model.QuestionData;

public class QuestionHolder {
    public QuestionData question;

    public QuestionHolder(QuestionData question) {
        this.question = question;
    }
}
