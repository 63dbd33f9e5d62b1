/*
 * Holds one QuestionOtherDetail reference that is fixed at construction.
 */
package app.event;

import com.melsanor.bean.QuestionOtherDetail;

public class QuestionDetailHolder {
    public final QuestionOtherDetail detail;

    public QuestionDetailHolder(QuestionOtherDetail detail) {
        this.detail = detail;
    }
}
