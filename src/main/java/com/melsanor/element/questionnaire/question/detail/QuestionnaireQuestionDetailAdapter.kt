/*
 * Renders a question's detail list. The question becomes a title row and each user answer becomes
 * a text-area row. Any other holder or view type goes back to the base list adapter.
 */
package com.melsanor.element.questionnaire.question.detail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base2.QuestionInfoViewModel
import app.base2.QuestionnaireAnswerViewModel
import com.melsanor.adapter.item.ExamTextAreaAnswerItem
import com.melsanor.util.question.viewholders.TitleViewHolder
import com.melsanor.widget.recycle.SimpleListPageAdapter

class QuestionnaireQuestionDetailAdapter (context: Context) : SimpleListPageAdapter(context) {

    companion object {
        /**
         * Private view type codes for the question and answer rows. Any other value goes to
         * createItemViewHolder.
         */
        private const val ITEM_TYPE_QUESTION = 100
        private const val ITEM_TYPE_ANSWER = 200
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the cast. A TitleViewHolder's item must be a
        // QuestionInfoViewModel and an ExamTextAreaAnswerItem's item must be a
        // QuestionnaireAnswerViewModel, otherwise the cast throws.
        if (holder is TitleViewHolder) {
            val model = items[position] as QuestionInfoViewModel
            holder.bindTitle(0, model.sessionType, model.question, null)
            return
        }
        if (holder is ExamTextAreaAnswerItem) {
            val model = items[position] as QuestionnaireAnswerViewModel
            // The question info is handed over before the answer is bound.
            holder.setQuestionScore(model.questionInfo)
            holder.bind(0, model.answer)
            return
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_QUESTION -> {
                return TitleViewHolder.create(parent, false)
            }
            ITEM_TYPE_ANSWER -> {
                return ExamTextAreaAnswerItem(parent, false)
            }
            else -> Unit
        }
        return createItemViewHolder(parent, viewType)
    }
}
