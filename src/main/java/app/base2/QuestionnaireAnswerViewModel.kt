/*
 * Pairs one user answer with its question as a list item, fixing its view type at 200, apart from
 * the question item's 100.
 */
package app.base2

import com.melsanor.model.QuestionInfo
import com.melsanor.model.UserAnswerItem

data class QuestionnaireAnswerViewModel(
    val answer: UserAnswerItem,
    val questionInfo: QuestionInfo
) : ContainerBase() {
    init {
        type = 200
    }

    override fun toString(): String {
        return "QuestionnaireQuestionDetailAnswerViewHolderVM(answer=$answer, question=$questionInfo)"
    }
}
