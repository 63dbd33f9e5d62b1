/*
 * Shows a question's scoring rule as built by ScoringUtil.buildScoringRules, or hides the text
 * view when that rule is empty.
 */
package com.melsanor.util.question.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.model.QuestionData;

import app.scoring.ScoringUtil;

public class MultipleChoiceScoringRuleViewHolder extends RecyclerView.ViewHolder {

    public final TextView scoringRuleText;

    public MultipleChoiceScoringRuleViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_scoring_rule, parent, false));
        scoringRuleText = itemView.findViewById(R.id.tv_multiple_choice_scoring_rule);
    }

    /**
     * itemData is passed straight to ScoringUtil without a null check; a null or empty result
     * hides the view because TextUtils.isEmpty treats null as empty.
     */
    public void bindScoringRule(QuestionData itemData) {
        String scoringRule = ScoringUtil.buildScoringRules(itemData);
        if (TextUtils.isEmpty(scoringRule)) {
            scoringRuleText.setVisibility(View.GONE);
        } else {
            scoringRuleText.setVisibility(View.VISIBLE);
            scoringRuleText.setText(scoringRule);
        }
    }
}
