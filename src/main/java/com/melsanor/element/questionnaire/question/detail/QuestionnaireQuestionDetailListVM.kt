/*
 * Converts the loader's raw items into row models. A QuestionData becomes a title row and any
 * other item is treated as a user answer. The loader is keyed by the session and question ids of
 * the parent's question, so that question must already be set.
 */
package com.melsanor.element.questionnaire.question.detail

import app.base2.ContainerBase
import app.base2.QuestionDetailLoader
import app.base2.QuestionInfoViewModel
import app.base2.QuestionnaireAnswerViewModel
import com.melsanor.model.QuestionData
import com.melsanor.model.UserAnswerItem
import com.melsanor.widget.recycle.SimpleListPageViewModel

class QuestionnaireQuestionDetailListVM (
    parent: QuestionnaireQuestionDetailVM,
): SimpleListPageViewModel<Any, QuestionDetailLoader, ContainerBase>(buildParams(parent)) {
    companion object {
        fun buildParams(parent: QuestionnaireQuestionDetailVM): QuestionDetailLoader {
            val data = parent.question
            val sessionId = data.questionInfo.sessionId
            val questionId = data.questionInfo.questionId
            return QuestionDetailLoader(
                sessionId = sessionId,
                questionId = questionId
            )
        }
    }

    override fun toItemModel(rawItem: Any): ContainerBase {
        if (rawItem is QuestionData) {
            // Throws if the loaded model has no sessionData yet.
            val sessionType = model.sessionData!!.sessionInfo.sessionType
            return QuestionInfoViewModel(question = rawItem, sessionType = sessionType)
        }
        // Any item that is not a QuestionData must be a UserAnswerItem, and model.questionInfo
        // must be set, otherwise this throws.
        return QuestionnaireAnswerViewModel(
            answer = rawItem as UserAnswerItem,
            questionInfo = model.questionInfo!!
        )
    }
}
