/*
 * Draws one choice option of a question result: a letter label, the option text, an optional
 * picture, a progress bar filled to the option's ratio, and its respondent count. A check icon
 * marks correct options when showRightMask is set. The colour and the progress drawable cycle
 * through five styles by option index. The callback gets FALSE when data is missing; otherwise it
 * is passed to the picture helper. The method returns the resolver's value for the item view, or 0
 * on missing data.
 */
package com.melsanor.util.question.viewholders;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;
import app.dialog3.ActivityResolver;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.MiscUtil;

import java.util.List;

import question.ui.QuestionViewHelper;

/**
 * 选择题答案展示
 */
public class AnswerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView rightIcon;
    public final ImageView photo;
    public final TextView numberText;
    public final TextView nameText;
    public final TextView ratioText;
    public final TextView countText;
    public final ProgressBar progressBar;

    public AnswerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_answer, parent, false));
        rightIcon = itemView.findViewById(R.id.iv_right);
        photo = itemView.findViewById(R.id.iv_photo);
        numberText = itemView.findViewById(R.id.tv_number);
        nameText = itemView.findViewById(R.id.tv_name);
        ratioText = itemView.findViewById(R.id.tv_ratio);
        countText = itemView.findViewById(R.id.tv_count);
        progressBar = itemView.findViewById(R.id.progress);
    }

    public int bind(QuestionData questionData, int answerIndex, boolean showRightMask, ObjectCallback callback, Activity activity) {
        if (questionData == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }
        QuestionInfo qInfo = questionData.questionInfo;

        if (qInfo == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }
        List<AnswerInfo> answerList = questionData.answerArr;
        // answerArr must be non-null and answerIndex must be in range; otherwise get throws before
        // any view is set.
        AnswerInfo answerInfo = answerList.get(answerIndex);

        if (showRightMask) {
            // An isRight value of exactly "1" shows the icon. INVISIBLE keeps the icon's space
            // while the mask is on, so rows with and without the icon keep the same offset. GONE
            // frees that space when the mask is off.
            rightIcon.setVisibility("1".equals(answerInfo.isRight) ? View.VISIBLE : View.INVISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        // The label is the helper's letter for the index followed by a period.
        numberText.setText(MiscUtil.toLetterIndex(answerIndex) + ".");
        // The text is cleared first so a recycled row shows blank rather than the previous
        // option's text when no source below has text.
        nameText.setText("");
        // For an "other" option, extend.extraLabel takes priority over answerContent; if both are
        // empty, the name stays blank.
        if (answerInfo.isAnswerOther()) {
            AnswerExtend extend = answerInfo.extend;
            if (extend != null && !TextUtils.isEmpty(extend.extraLabel)) {
                nameText.setText(answerInfo.extend.extraLabel);
            } else if (!TextUtils.isEmpty(answerInfo.answerContent)) {
                nameText.setText(answerInfo.answerContent);
            }
        } else if (!TextUtils.isEmpty(answerInfo.answerContent)) {
            nameText.setText(answerInfo.answerContent);
        }
        //选项图片
        int remainWidth = ScreenUtil.getScreenWidth(activity);
        // The width left for the picture is the screen width minus 66dp when the icon column is
        // shown, and minus 32dp otherwise. For example, a 1080px screen at density 3 with the mask
        // on leaves 1080 - 198 = 882px.
        remainWidth -= showRightMask ? DensityUtils.dpToPx(activity, 66.0F) : DensityUtils.dpToPx(activity, 32.0F);
        QuestionViewHelper.showAnswerPhoto(activity, answerList, answerInfo, photo, remainWidth, callback);

        int colorInt = 0;
        Drawable progressDrawable = null;
        // The style repeats every five options; index 7 gives 7 % 5 = 2, the third colour and
        // drawable.
        switch (answerIndex % 5) {
            case 0:
                colorInt = ContextCompat.getColor(activity, R.color.questionnaire_answer_one_color);
                progressDrawable = ContextCompat.getDrawable(activity, R.drawable.progressbar_one);
                break;
            case 1:
                colorInt = ContextCompat.getColor(activity, R.color.questionnaire_answer_two_color);
                progressDrawable = ContextCompat.getDrawable(activity, R.drawable.progressbar_tow);
                break;
            case 2:
                colorInt = ContextCompat.getColor(activity, R.color.questionnaire_answer_three_color);
                progressDrawable = ContextCompat.getDrawable(activity, R.drawable.progressbar_three);
                break;
            case 3:
                colorInt = ContextCompat.getColor(activity, R.color.questionnaire_answer_four_color);
                progressDrawable = ContextCompat.getDrawable(activity, R.drawable.progressbar_four);
                break;
            case 4:
                colorInt = ContextCompat.getColor(activity, R.color.questionnaire_answer_five_color);
                progressDrawable = ContextCompat.getDrawable(activity, R.drawable.progressbar_five);
                break;
        }

        int answerCount = answerInfo.count;
        double answerRatio = answerInfo.ratio;
        // The null check keeps the bar's current drawable if the resource lookup returned nothing.
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        // The cast truncates toward zero, so a ratio of 66.67 sets progress 66. The text next to
        // it is formatted by NumberUtil with one fraction digit and gets a "%" appended.
        progressBar.setProgress((int) answerRatio);
        String ratioStr = NumberUtil.floatToFractionDigits((float) answerRatio, 1);
        ratioText.setText(ratioStr + "%");
        countText.setTextColor(colorInt);
        // The count text takes the same colour as the option's style, chosen above.
        countText.setText(String.valueOf(answerCount));

        return ActivityResolver.resolve(itemView);
    }
}
