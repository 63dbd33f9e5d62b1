/*
 * Binds the statistics of a numeric-scale question: the low and high end descriptions, the
 * average, minimum and maximum, and one row per scale value with a colored progress bar, a count
 * and a percentage. Rows are children of optionContainer that are reused across binds, inflated
 * when more are needed and hidden when there are too many, so a recycled holder fits any scale
 * size. bindNumStatistics returns ActivityResolver.measureHeight(itemView), or 0 on missing data.
 */
package com.melsanor.util.question.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.ActivityResolver;

public class NumViewHolder extends RecyclerView.ViewHolder {

    public final TextView topText;
    public final TextView bottomText;
    public final TextView averageText;
    public final TextView maxText;
    public final TextView minText;
    public final LinearLayout optionContainer;

    public NumViewHolder(@NonNull ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_num, parent, false));
        topText = itemView.findViewById(R.id.tv_top);
        bottomText = itemView.findViewById(R.id.tv_bottom);
        averageText = itemView.findViewById(R.id.tv_average);
        maxText = itemView.findViewById(R.id.tv_max);
        minText = itemView.findViewById(R.id.tv_min);
        optionContainer = itemView.findViewById(R.id.ll_option);
    }

    /**
     * Returns 0 without touching any view when the data or its question is null.
     */
    public int bindNumStatistics(QuestionData itemData) {
        if (null == itemData) {
            return 0;
        }
        QuestionInfo question = itemData.questionInfo;
        if (null == question) {
            return 0;
        }
        ExtendBean extend = question.extend;
        // A missing extend is replaced by a fresh ExtendBean so the field reads below never
        // dereference null.
        if(extend == null){
            extend = new ExtendBean();
        }
        // minDesc goes to topText and maxDesc to bottomText; each text view is hidden when its
        // text is empty.
        String minDesc = extend.minDesc;
        topText.setVisibility(TextUtils.isEmpty(minDesc) ? View.GONE : View.VISIBLE);
        topText.setText(minDesc);
        String maxDesc = extend.maxDesc;
        bottomText.setVisibility(TextUtils.isEmpty(maxDesc) ? View.GONE : View.VISIBLE);
        bottomText.setText(maxDesc);
        // A null number object shows 0 for the average, minimum and maximum instead of failing.
        averageText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.session_average_number, String.valueOf(question.number != null ? question.number.average : 0f)));
        minText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.session_min_number, String.valueOf(question.number != null ? question.number.min : 0)));
        maxText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.session_max_number, String.valueOf(question.number != null ? question.number.max : 0)));
        List<AnswerInfo> answerArr = itemData.answerArr;
        int min = NumberUtil.parseInt(extend.min);
        int max = NumberUtil.parseInt(extend.max);
        // The answer list is kept only when its size equals the inclusive range count max - min +
        // 1; otherwise one placeholder entry per value is built from that value's string. For min
        // 1 and max 5 a list must hold 5 entries, else entries "1" to "5" are created. If max is
        // below min the loop adds nothing and no rows are shown.
        if (answerArr == null || answerArr.size() != max - min + 1) {
            answerArr = new ArrayList<>();
            for (int i = min; i <= max; i++) {
                answerArr.add(new AnswerInfo(String.valueOf(i)));
            }
        }

        int childCount = optionContainer.getChildCount();
        int size = answerArr.size();
        // Walks over whichever is larger, the existing rows or the needed ones: 3 rows for 5
        // answers reuses 3 and inflates 2, while 7 rows for 5 answers hides the last 2.
        int count = Math.max(childCount, size);
        int answerColorIndex = 0;
        for (int i = 0; i < count; i++) {
            View childAt;
            if (i < childCount) {
                childAt = optionContainer.getChildAt(i);
            } else {
                // Inflated without attaching so that addView places it at the end, making its
                // index match i on the next bind.
                childAt = LayoutInflater.from(itemView.getContext()).inflate(R.layout.partial_question_show_num_option, optionContainer, false);
                optionContainer.addView(childAt);
            }
            if (i < size) {
                childAt.setVisibility(View.VISIBLE);
                TextView tvOption = childAt.findViewById(R.id.tv_number);
                ProgressBar progressBar = childAt.findViewById(R.id.progress);
                TextView tvRatio = childAt.findViewById(R.id.tv_ratio);
                TextView tvCount = childAt.findViewById(R.id.tv_count);

                AnswerInfo answerInfo = answerArr.get(i);
                tvOption.setText(answerInfo.answerContent + ".");
                // Five color and drawable pairs are used in turn; since the index grows once per
                // shown row, the sixth row uses the first pair again.
                int installNum = answerColorIndex % 5;
                Context context = itemView.getContext();
                Drawable drawable = null;
                int colorValue = 0;
                switch (installNum) {
                    case 0:
                        colorValue = ContextCompat.getColor(context, R.color.questionnaire_answer_one_color);
                        drawable = ContextCompat.getDrawable(context, R.drawable.progressbar_one);
                        break;
                    case 1:
                        colorValue = ContextCompat.getColor(context, R.color.questionnaire_answer_two_color);
                        drawable = ContextCompat.getDrawable(context, R.drawable.progressbar_tow);
                        break;
                    case 2:
                        colorValue = ContextCompat.getColor(context, R.color.questionnaire_answer_three_color);
                        drawable = ContextCompat.getDrawable(context, R.drawable.progressbar_three);
                        break;
                    case 3:
                        colorValue = ContextCompat.getColor(context, R.color.questionnaire_answer_four_color);
                        drawable = ContextCompat.getDrawable(context, R.drawable.progressbar_four);
                        break;
                    case 4:
                        colorValue = ContextCompat.getColor(context, R.color.questionnaire_answer_five_color);
                        drawable = ContextCompat.getDrawable(context, R.drawable.progressbar_five);
                        break;
                }
                answerColorIndex++;
                // If no drawable was loaded, the row keeps the color and drawable it had before.
                if (null != drawable) {
                    tvCount.setTextColor(colorValue);
                    progressBar.setProgressDrawable(drawable);
                }
                int ansIdCount = answerInfo.count;
                double ratio = answerInfo.ratio;
                // The cast to int truncates the ratio for the bar, so 37.86 fills 37, while the
                // label shows the ratio formatted by NumberUtil to one fraction digit.
                progressBar.setProgress((int) ratio);
                tvCount.setText(String.valueOf(ansIdCount));
                tvRatio.setText(NumberUtil.floatToFractionDigits((float) ratio, 1) + "%");
            } else {
                childAt.setVisibility(View.GONE);
            }
        }
        // Hidden extra rows stay in the container, so they are reused by a later bind that needs
        // more rows.
        return ActivityResolver.measureHeight(itemView);
    }
}
