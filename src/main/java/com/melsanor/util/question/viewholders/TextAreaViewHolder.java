/*
 * Shows a text-area question with its submitted answers through an AnswerCommitHelper that is
 * bound to the item view once, in the constructor. Each bind refreshes the helper's content and
 * sets a click action that opens the questionnaire question detail for that item.
 */
package com.melsanor.util.question.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.element.questionnaire.question.detail.QuestionnaireQuestionDetailActivity;
import com.melsanor.model.QuestionData;

import app.dialog3.ActivityResolver;

import commit.AnswerCommitHelper;

public class TextAreaViewHolder extends RecyclerView.ViewHolder {

    public final AnswerCommitHelper answerHelper;
    public TextAreaViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_text_area, parent, false));
        answerHelper = new AnswerCommitHelper();
        answerHelper.bindView(itemView);
    }

    /**
     * itemData is dereferenced without a null check; the lambda captures the item of this bind, so
     * a recycled holder opens the item it currently shows.
     */
    public int bindTextArea(QuestionData itemData){
        answerHelper.show(itemData.questionInfo, itemData.userAnswerArrList, false, v ->
                openQuestionDetail(itemData, v));
        return ActivityResolver.measureHeight(itemView);
    }

    /**
     * The clicked view is not used; the activity for the start call is resolved from the item
     * view's context.
     */
    public final void openQuestionDetail(QuestionData itemData, View view) {
        QuestionnaireQuestionDetailActivity.Companion.start(itemData, ActivityResolver.getActivity(itemView.getContext()));
    }

}
