/*
 * Binds a paragraph item by passing its question, with an empty string as the second argument, to
 * DescShowLinearLayout.
 */
package com.melsanor.util.question.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.view.DescShowLinearLayout;

import app.dialog3.ActivityResolver;

public class ParagraphViewHolder extends RecyclerView.ViewHolder {

    public final DescShowLinearLayout descLayout;

    public ParagraphViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_paragraph, parent, false));
        descLayout = itemView.findViewById(R.id.descShowLinearLayout);
    }

    /**
     * Returns 0 without binding when the data or its question is null; otherwise it returns
     * ActivityResolver.measureHeight(itemView).
     */
    public int bindParagraph(QuestionData itemData){
        if (null == itemData) {
            return 0;
        }
        QuestionInfo question = itemData.questionInfo;
        if (null == question) {
            return 0;
        }
        descLayout.setData(question, "");
        return ActivityResolver.measureHeight(itemView);
    }
}
