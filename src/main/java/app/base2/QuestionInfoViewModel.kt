/*
 * Wraps a question and its session type as a list item whose view type is fixed at 100.
 */
package app.base2

import com.melsanor.model.QuestionData

data class QuestionInfoViewModel(val question: QuestionData, val sessionType: Int) :
    ContainerBase() {
    init {
        type = 100
    }

    override fun toString(): String {
        return "QuestionnaireQuestionDetailQuestionInfoViewHolderVM(question=$question, sessionType=$sessionType)"
    }
}
