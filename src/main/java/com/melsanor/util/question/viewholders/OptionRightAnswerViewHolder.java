/*
 * Shows the formatted correct answer of an option question under a localized "right answer" label,
 * or hides it when the formatter gives nothing.
 */
package com.melsanor.util.question.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.QuestionData;

import app.callback3.ObjectCallback;

import app.dialog3.ActivityResolver;

import question.ui.QuestionValidator;
import question.ui.RightAnswerFormatter;

public class OptionRightAnswerViewHolder extends RecyclerView.ViewHolder {

    public final TextView rightAnswerText;

    public OptionRightAnswerViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_right_answer, parent, false));
        rightAnswerText = itemView.findViewById(R.id.tv_option_right_answer);
    }

    /**
     * When QuestionValidator rejects the data, which also receives the callback, 0 is returned and
     * no view is touched; otherwise the result of ActivityResolver.measureHeight(itemView) is
     * returned after the text is set.
     */
    public int bindRightAnswer(QuestionData itemData, ObjectCallback callback) {
        if (!QuestionValidator.isQuestionValid(itemData, callback)) {
            return 0;
        }
        String rightAnswerString = RightAnswerFormatter.format(itemData);
        if (!TextUtils.isEmpty(rightAnswerString)) {
            rightAnswerText.setVisibility(View.VISIBLE);
            rightAnswerText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.right_answer_colon, rightAnswerString));
        } else {
            rightAnswerText.setVisibility(View.GONE);
        }
        return ActivityResolver.measureHeight(itemView);
    }

}
