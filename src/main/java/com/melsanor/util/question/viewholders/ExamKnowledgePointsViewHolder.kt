/*
 * Shows a question's knowledge-point names as tags in an expandable tags view inside a
 * RecyclerView row.
 */
package com.melsanor.util.question.viewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.melsanor.R
import com.melsanor.knowledge_points.model.KnowledgePoint
import com.melsanor.model.QuestionData
import com.melsanor.widget.expandable.tags.ExpandableTagsView

class ExamKnowledgePointsViewHolder constructor(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_knowledge_points_tags,
            parent,
            false
        )
    ) {

    private val tagsView: ExpandableTagsView = itemView.findViewById(R.id.kn_expandable_tags_view)

    fun bind(data: QuestionData?) {
        // Null entries and points with an empty name are dropped, and only names are kept. A null
        // data, info or list gives an empty list.
        val knowledgePoints =
            data?.questionInfo?.knowledgePoints
                ?.filterNotNull()
                ?.filter { !TextUtils.isEmpty(it.name) }
                ?.map { it.name!! }
                ?: Lists.newArrayList()
        // Tags are set on every bind, even when the list is empty, so a recycled holder never
        // keeps the tags of an earlier item.
        tagsView.setTags(knowledgePoints)
    }
}
