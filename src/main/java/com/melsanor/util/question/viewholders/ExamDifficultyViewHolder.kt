/*
 * Shows a question's difficulty as one RecyclerView row, and hides the whole row when the question
 * has no level.
 */
package com.melsanor.util.question.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.constants.ConstantDisplayUtil
import com.melsanor.i18n.R.string
import com.melsanor.model.QuestionData
import util.ListUtil

/**
 * 试题难度ViewHolder
 *
 */
class ExamDifficultyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.adapter_exam_difficulty, parent, false)
) {
    private val difficultyView: TextView = itemView.findViewById(R.id.tv_exam_difficulty)

    fun bind(data: QuestionData?) {
        val level = data?.questionInfo?.level
        // A null data, a null info or an empty level all land here, so no stale level from an
        // earlier bind stays on screen.
        if (ListUtil.isEmpty(level)) {
            itemView.visibility = View.GONE
            return
        }
        // Visibility is set back on each bind because a recycled holder may have been hidden by an
        // earlier empty item.
        itemView.visibility = View.VISIBLE
        // The text reads as label, colon, then the level's display text.
        difficultyView.text = "${XApplication.getTopContext().getString(string.session_question_difficulty_level)}${XApplication.getTopContext().getString(string.CommonColon)}${ConstantDisplayUtil.getExamLevelText(itemView.context, level)}"
    }
}
