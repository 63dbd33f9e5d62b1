/*
 * Builds the rows for the detail screen of a fill-in-the-blank exam question. The header shows
 * number, title, media, the accepted answers, an optional explanation with one picture and a
 * right/good/wrong breakdown; each user answer gets its own row. onCreateItemViewHolder fills the
 * header once from questionData and stores its holder in headHolder. updateUserCount copies new
 * counts and rates from a UserCount into the question's user_answer_analysis, rewrites the stored
 * header's four statistic views, then notifies row 0. Both paths show "0%" for an empty correct
 * rate, but only the creation path writes "0" back into the model.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.adapter.item.ExamTextAreaAnswerItem;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerAnalysis;
import com.melsanor.model.UserCount;
import com.melsanor.util.question.explain.AnswerExplainBinder;

import java.util.List;

import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;

import question.ui.QuestionViewHelper;

public class QuestionShowFillBlankDetailAdapter extends QuestionShowExamAreaDetailAdapter {
    /**
     * One playback settings object per adapter, passed to MediaPlaybackManager.bind each time a
     * header is created.
     */
    public MediaPlaybackHolder mediaConfig = MediaPlaybackManager.obtain();

    /**
     * Holder of the most recently created header; null until a viewType 1 row exists.
     * updateUserCount writes into it directly because the header is filled at creation, not in a
     * bind pass.
     */
    private FillBlankDetailHolder headHolder;

    public QuestionShowFillBlankDetailAdapter(BaseActivity baseActivity, RecyclerView recyclerView, QuestionData questionData) {
        super(baseActivity, recyclerView, questionData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1: question header with statistics; viewType 2: a user's answer
        if (viewType == 1) {
            final FillBlankDetailHolder fillBlankDetailHolder = new FillBlankDetailHolder(this.inflater.inflate(R.layout.adapter_question_show_fill_blank_detail_head, parent, false));
            // Stored before filling so updateUserCount can reach the same views; creating another
            // header replaces this reference.
            this.headHolder = fillBlankDetailHolder;
            // Without questionInfo the header is returned with only its layout defaults and the
            // fixed labels set in the holder's constructor.
            QuestionInfo quesInfo = this.questionData.questionInfo;
            if (quesInfo != null) {
                fillBlankDetailHolder.numberText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_order, Integer.valueOf(quesInfo.questionIndex)));
                StringBuilder nameBuilder = new StringBuilder();
                String title = quesInfo.questionTitle;
                if (title == null) {
                    title = "";
                }
                nameBuilder.append(title);
                // The exam type string is appended with no separator, so a title "Capital of
                // France" and type "(Blank)" give "Capital of France(Blank)".
                nameBuilder.append(this.questionData.getExaminationTypeString(this.activity));
                String questionName = nameBuilder.toString();
                fillBlankDetailHolder.nameText.setText(questionName);
                ExtendBean extendBean = quesInfo.extend;
                // Bound even when extendBean is null; unlike the other detail adapters, an empty
                // string is passed as the last argument.
                MediaPlaybackManager.bind(extendBean, 0, fillBlankDetailHolder.mediaWidget, this.mediaConfig, "");
                boolean hasMedia = false;
                // The divider is shown only when the media object exists and has a non-empty URL;
                // a null extendBean, null media object or "" URL all hide it.
                if (extendBean != null) {
                    CacheMediaObj mediaObj = extendBean.getMediaObj();
                    if (mediaObj != null && !TextUtils.isEmpty(mediaObj.mediaUrl)) {
                        hasMedia = true;
                    }
                    fillBlankDetailHolder.photoLine.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                } else {
                    fillBlankDetailHolder.photoLine.setVisibility(View.GONE);
                }
                // Right answers joined with "/"
                StringBuilder answerBuilder = new StringBuilder();
                // Every entry of answerArr counts as an accepted answer; a null list leaves the
                // builder empty and the line hidden.
                List<AnswerInfo> list = this.questionData.answerArr;
                if (list != null) {
                    for (AnswerInfo answerInfo : list) {
                        // The separator goes before every entry after the builder becomes
                        // non-empty, even one whose content is empty. For example, "cat" and "dog"
                        // give "cat/dog", while "cat", "" and "dog" give "cat//dog".
                        if (answerBuilder.length() > 0) {
                            answerBuilder.append("/");
                        }
                        if (!TextUtils.isEmpty(answerInfo.answerContent)) {
                            answerBuilder.append(answerInfo.answerContent);
                        }
                    }
                }
                String rightAnswer = answerBuilder.toString();
                // When all contents are empty the joined text is "", so the right-answer line is
                // hidden rather than showing an empty label.
                if (!TextUtils.isEmpty(rightAnswer)) {
                    fillBlankDetailHolder.rightAnswerText.setVisibility(View.VISIBLE);
                    fillBlankDetailHolder.rightAnswerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.right_answer_colon, rightAnswer));
                } else {
                    fillBlankDetailHolder.rightAnswerText.setVisibility(View.GONE);
                }
                // The whole explanation block follows isHaveAnswerExplain; inside it, the text and
                // picture are each hidden separately when their data is missing.
                if (!quesInfo.isHaveAnswerExplain()) {
                    fillBlankDetailHolder.explainLayout.setVisibility(View.GONE);
                } else {
                    fillBlankDetailHolder.explainLayout.setVisibility(View.VISIBLE);
                    AnswerExtendObj answerExtendObj = quesInfo.questionExplain;
                    if (answerExtendObj != null) {
                        fillBlankDetailHolder.explainText.setVisibility(View.VISIBLE);
                        AnswerExplainBinder.setExplainText(fillBlankDetailHolder.explainText, answerExtendObj.desc);
                    } else {
                        fillBlankDetailHolder.explainText.setVisibility(View.GONE);
                    }
                    if (answerExtendObj != null) {
                        List<String> picUrls = answerExtendObj.pic_url;
                        if (picUrls != null && !picUrls.isEmpty()) {
                            // Only the first picture URL is loaded; later entries in pic_url are
                            // not shown.
                            String picUrl = picUrls.get(0);
                            if (!TextUtils.isEmpty(picUrl)) {
                                fillBlankDetailHolder.explainPhoto.setVisibility(View.VISIBLE);
                                QuestionViewHelper.loadImage(this.activity, fillBlankDetailHolder.explainPhoto, picUrl);
                            } else {
                                fillBlankDetailHolder.explainPhoto.setVisibility(View.GONE);
                            }
                        } else {
                            fillBlankDetailHolder.explainPhoto.setVisibility(View.GONE);
                        }
                    } else {
                        fillBlankDetailHolder.explainPhoto.setVisibility(View.GONE);
                    }
                }
                // hasScoredAnswers alone decides whether the statistics block appears; the
                // analysis may still be null inside it.
                if (hasScoredAnswers()) {
                    // isShown is false for a view with no parent, and the header was inflated
                    // unattached, so at creation this always switches the block to VISIBLE.
                    if (!fillBlankDetailHolder.statisticalView.isShown()) {
                        fillBlankDetailHolder.statisticalView.setVisibility(View.VISIBLE);
                    }
                    UserAnswerAnalysis userAnswerAnalysis = quesInfo.user_answer_analysis;
                    // When the analysis is null the block stays visible with the layout's default
                    // texts.
                    if (userAnswerAnalysis != null) {
                        // excellent feeds the right row, good feeds the good row and failure feeds
                        // the wrong row; updateUserCount uses the same mapping.
                        int excellentCount = NumberUtil.parseInt(userAnswerAnalysis.excellent);
                        // getQuantityString picks the plural form by count, so 1 and 3 can produce
                        // differently worded strings from people_count.
                        fillBlankDetailHolder.rightCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellentCount, Integer.valueOf(excellentCount)));
                        int goodCount = NumberUtil.parseInt(userAnswerAnalysis.good);
                        fillBlankDetailHolder.goodCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, goodCount, Integer.valueOf(goodCount)));
                        int failureCount = NumberUtil.parseInt(userAnswerAnalysis.failure);
                        fillBlankDetailHolder.wrongCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failureCount, Integer.valueOf(failureCount)));
                        // An empty correct_rate is replaced in the model itself, so "" shows as
                        // "0%" and stays "0" afterwards.
                        if (TextUtils.isEmpty(userAnswerAnalysis.correct_rate)) {
                            userAnswerAnalysis.correct_rate = "0";
                        }
                        fillBlankDetailHolder.rightRateText.setText(userAnswerAnalysis.correct_rate + "%");
                    }
                } else {
                    fillBlankDetailHolder.statisticalView.setVisibility(View.GONE);
                }
            }
            return fillBlankDetailHolder;
        }
        if (viewType != 2) {
            return null;
        }
        ExamTextAreaAnswerItem examTextAreaAnswerItem = new ExamTextAreaAnswerItem(parent);
        // Each answer row receives the question's score settings and is set to show the user's
        // full name.
        examTextAreaAnswerItem.setQuestionScore(this.questionData.questionInfo);
        examTextAreaAnswerItem.setShowFullName(true);
        return examTextAreaAnswerItem;
    }

    @Override
    public void updateUserCount(UserCount userCount) {
        // The new counts are written into the model first, so a header created afterwards by
        // onCreateItemViewHolder also shows them.
        UserAnswerAnalysis userAnswerAnalysis;
        if (userCount == null) {
            return;
        }
        QuestionInfo quesInfo = this.questionData.questionInfo;
        // Nothing happens when there is no analysis object; one is not created here, so such
        // counts are dropped.
        if (quesInfo == null || (userAnswerAnalysis = quesInfo.user_answer_analysis) == null) {
            return;
        }
        userAnswerAnalysis.excellent = userCount.excellent;
        userAnswerAnalysis.good = userCount.good;
        userAnswerAnalysis.failure = userCount.failure;
        userAnswerAnalysis.good_rate = userCount.good_rate;
        // correct_rate is overwritten with whatever UserCount carries, including an empty value,
        // which the header line below then shows as "0%".
        userAnswerAnalysis.correct_rate = userCount.correct_rate;
        // With no header created yet, only the model is updated; the counts appear once a header
        // is created from it.
        if (this.headHolder != null) {
            int excellent = NumberUtil.parseInt(userAnswerAnalysis.excellent);
            int good = NumberUtil.parseInt(userAnswerAnalysis.good);
            int failure = NumberUtil.parseInt(userAnswerAnalysis.failure);
            this.headHolder.rightCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellent, Integer.valueOf(excellent)));
            this.headHolder.goodCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, good, Integer.valueOf(good)));
            this.headHolder.wrongCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failure, Integer.valueOf(failure)));
            // This falls back to "0" only for display and leaves an empty correct_rate in the
            // model, so "" shows as "0%".
            this.headHolder.rightRateText.setText((TextUtils.isEmpty(userAnswerAnalysis.correct_rate) ? "0" : userAnswerAnalysis.correct_rate) + "%");
        }
        notifyItemChanged(0); // the header row, which shows the counts
    }

    /**
     * Views of the fill-blank header, found once by id; the four statistic labels are set from
     * resources in the constructor because they never depend on question data.
     */
    public static final class FillBlankDetailHolder extends RecyclerView.ViewHolder {
        public TextView goodCountText;
        public ImageView explainPhoto;
        public RelativeLayout explainLayout;
        public TextView explainText;
        public TextView nameText;
        public TextView numberText;
        public View photoLine;
        public TextView rightAnswerText;
        public TextView rightCountText;
        public TextView rightRateText;
        public View statisticalView;
        public TextView wrongCountText;
        public QuestionMediaListWidget mediaWidget;

        public FillBlankDetailHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.people_count_right_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_right_colon));
            ((TextView) view.findViewById(R.id.people_count_good_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_good_colon));
            ((TextView) view.findViewById(R.id.people_count_wrong_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_wrong_colon));
            ((TextView) view.findViewById(R.id.people_right_rate_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_right_rate_colon));
            this.numberText = (TextView) view.findViewById(R.id.tv_number);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.mediaWidget = (QuestionMediaListWidget) view.findViewById(R.id.ml_widget);
            this.photoLine = view.findViewById(R.id.v_photo_line);
            this.explainPhoto = (ImageView) view.findViewById(R.id.iv_answer_explain_photo);
            this.explainLayout = (RelativeLayout) view.findViewById(R.id.rl_answer_explain);
            this.rightAnswerText = (TextView) view.findViewById(R.id.tv_answer_right);
            this.explainText = (TextView) view.findViewById(R.id.tv_answer_explain);
            this.rightCountText = (TextView) view.findViewById(R.id.tv_people_count_right);
            this.goodCountText = (TextView) view.findViewById(R.id.tv_people_count_good);
            this.wrongCountText = (TextView) view.findViewById(R.id.tv_people_count_wrong);
            this.rightRateText = (TextView) view.findViewById(R.id.tv_people_right_rate);
            this.statisticalView = view.findViewById(R.id.v_exam_statistical);
            // The iv_more view in the header layout is always hidden on this screen.
            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
    }
}
