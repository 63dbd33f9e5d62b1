/*
 * Shows one student's answer to a text-area exam question as a single styled line: name, an
 * optional coloured score tag, a colon, then the answer text in the same colour. Any answer photos
 * and a comment follow. The score colour compares the student's score and rank with the question's
 * full score, which setQuestionScore supplies before binding. setMaxLines limits the content and
 * comment views at once and the answer line at the next bind.
 */
package com.melsanor.adapter.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.screen.TextViewHelper;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.view.ExamTextAreaAnswerImageLayout;

import java.util.ArrayList;

public class ExamTextAreaAnswerItem extends Item<UserAnswerItem> {

    public TextView nameView;
    public TextView contentView;
    public TextView commentView;
    public ExamTextAreaAnswerImageLayout imageLayout;

    /**
     * When false there is no score tag and the answer stays in Text1.
     */
    public boolean showScore;
    /**
     * Full score of the question, 0 until setQuestionScore sets it.
     */
    public float score;
    /**
     * Zero or below means no line limit.
     */
    public int maxLines = -1;

    public boolean showFullName = false;

    public ExamTextAreaAnswerItem(@NonNull ViewGroup parent) {
        this(parent, true);
    }

    public ExamTextAreaAnswerItem(@NonNull ViewGroup parent, boolean showScore) {
        super(R.layout.adapter_answer_exam_text_area, parent);
        this.showScore = showScore;
    }

    @Override
    public void bindListeners(Context context) {
        applyMaxLines();
    }

    @Override
    public void initViews() {
        nameView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        imageLayout = findViewById(R.id.ll_photo);
        commentView = findViewById(R.id.tv_comment);
    }

    // 应用最大行数设置
    public final void applyMaxLines() {
        // A positive limit truncates with an ellipsis; otherwise Integer.MAX_VALUE lines leaves
        // the text effectively uncapped.
        if (maxLines > 0) {
            if (contentView != null) {
                contentView.setMaxLines(maxLines);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (commentView != null) {
                commentView.setMaxLines(maxLines);
                commentView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            // 取消行数限制，设置为最大值
            if (contentView != null) {
                contentView.setMaxLines(Integer.MAX_VALUE);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (commentView != null) {
                commentView.setMaxLines(Integer.MAX_VALUE);
                commentView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void bindData(int position, UserAnswerItem data) {
        if (data == null) return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String name = data.getName(activity);
        SpannableString spannable;

        // Default colour, used for the answer when no score is shown.
        int textColor = com.melsanor.support.ui.R.color.Text1;
        // e.g. a 12-character name becomes its first 10 characters plus "..."; a name of exactly
        // 10 stays whole.
        if (!showFullName && name.length() > 10) {
            name = name.substring(0, 10) + "...";
        }

        builder.append(name);
        builder.append(" ");
        if (showScore) {
            String tmpScore = data.getScore();
            // scoreType 1 marks AI scoring; with subjective_status "0" the score is still being
            // computed, so a placeholder is shown instead of a number.
            boolean aiScoring = 1 == data.scoreType;
            if (aiScoring && String.valueOf(0).equals(data.subjective_status)) {
                spannable = new SpannableString(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ai_exam_score_calculating));
            } else {
                if (aiScoring) {
                    String scoreText = String.format(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ai_score_parentheses_score),
                            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ai_exam_score_item_tips),
                            NumberUtil.getExamScore(tmpScore));
                    spannable = new SpannableString(scoreText);
                } else {
                    spannable = new SpannableString(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.parentheses_score, NumberUtil.getExamScore(tmpScore)));
                }
            }
            // Checks run in order and the first match wins: full score 0 gives green; rank
            // excellent gives green; good or partially right gives yellow; failure gives red.
            // Otherwise the parsed score is compared with the full score, e.g. with a full score
            // of 5, "5" is green and "3" is red.
            if (score == 0) {
                textColor = com.melsanor.support.ui.R.color.green;
            } else if ("excellent".equals(data.rank)) {
                textColor = com.melsanor.support.ui.R.color.green;
            } else if ("good".equals(data.rank) || "1".equals(data.isPartialRight)) {
                textColor = com.melsanor.support.ui.R.color.normal_yellow;
            } else if ("failure".equals(data.rank)) {
                textColor = com.melsanor.support.ui.R.color.red;
            } else if (NumberUtil.parseFloat(tmpScore) == score) {
                textColor = com.melsanor.support.ui.R.color.green;
            } else {
                textColor = com.melsanor.support.ui.R.color.red;
            }
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, textColor)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannable);
        }
        builder.append(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.CommonColon));

        String answerText = data.getAnswerContent(activity, 2);
        spannable = new SpannableString(answerText);
        // textColor is reused, so the answer matches the score tag's colour, or Text1 when scores
        // are hidden.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, textColor)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannable);
        nameView.setText(builder);
        
        // 设置答案的最大行数
        if (maxLines > 0) {
            // The answer lives in nameView, so the line limit is applied there at bind time as
            // well.
            TextViewHelper.limitMaxLines(nameView, maxLines);
        }

        // The content view stays hidden because the answer text is carried in nameView.
        contentView.setVisibility(View.GONE);

        ArrayList<String> pictureUrls = data.pic_url;
        if (pictureUrls == null || pictureUrls.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setData(pictureUrls);
        }

        String comment = data.getComment();
        if (TextUtils.isEmpty(comment)) {
            commentView.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
            SpannableString commentPrefix = new SpannableString(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.comment_colon));
            // Only the prefix gets Text2; the comment text keeps the view's default colour.
            commentPrefix.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)), 0, commentPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentBuilder.append(commentPrefix);
            commentBuilder.append(comment);

            commentView.setText(commentBuilder);
            commentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否展示全部名字
     */
    public void setShowFullName(boolean showFullName) {
        this.showFullName = showFullName;
    }

    /**
     * 设置答案和批语的最大行数
     * @param maxLines 最大行数，大于0时生效
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        applyMaxLines();
    }

    public void setQuestionScore(QuestionInfo questionInfo) {
        // A null question or setup gives 0, which makes every score tag green.
        score = questionInfo != null && questionInfo.setup != null? NumberUtil.parseFloat(questionInfo.setup.score): 0;
    }
}
