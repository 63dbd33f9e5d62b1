/*
 * Builds the two kinds of rows for the detail screen of a free-text exam question. One is a header
 * with the question number, title, attached media, an optional answer explanation and a score
 * breakdown; the other is a row for each user answer. onCreateItemViewHolder reads everything from
 * the shared questionData when it creates the header and keeps that header holder in headHolder.
 * updateUserCount later copies fresh counts into questionData's user_answer_analysis. If a header
 * exists, it then rewrites that header's four statistic views in place and notifies row 0.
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

public class QuestionShowExamTextAreaDetailAdapter extends QuestionShowExamAreaDetailAdapter {
    /**
     * One playback settings object per adapter, obtained at construction and passed to
     * MediaPlaybackManager.bind each time a header is created.
     */
    public MediaPlaybackHolder mediaConfig = MediaPlaybackManager.obtain();

    /**
     * Holder of the most recently created header; null until a viewType 1 row has been created.
     * updateUserCount writes counts into it directly, so it must point at the header currently on
     * screen for those updates to show.
     */
    private ExamTextAreaDetailHolder headHolder;

    public QuestionShowExamTextAreaDetailAdapter(BaseActivity baseActivity, RecyclerView recyclerView, QuestionData questionData) {
        super(baseActivity, recyclerView, questionData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1: question header with statistics; viewType 2: a user's answer
        if (viewType == 1) {
            // The header is filled completely here at creation, not in a bind step, so it shows
            // questionData as it stood when the row was first created, except for the counts,
            // which updateUserCount writes into the held header.
            final View headView = this.inflater.inflate(R.layout.adapter_question_show_exam_text_area_detail_head, parent, false);
            ((TextView) headView.findViewById(R.id.percent_above_90_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_above_90_colon));
            ((TextView) headView.findViewById(R.id.percent_above_60_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_above_60_colon));
            ((TextView) headView.findViewById(R.id.percent_below_60_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_below_60_colon));
            ((TextView) headView.findViewById(R.id.above_60_rate_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.above_60_rate_colon));
            // The four fixed labels above are set before the holder is built because they come
            // from resources, not from questionData.
            final ExamTextAreaDetailHolder examTextAreaDetailHolder = new ExamTextAreaDetailHolder(headView);
            // Storing the holder lets updateUserCount reach the count views without a bind pass;
            // creating another header replaces this reference.
            this.headHolder = examTextAreaDetailHolder;
            // Without questionInfo the header keeps only its layout defaults plus the four labels
            // set above, and it is still returned.
            QuestionInfo quesInfo = this.questionData.questionInfo;
            if (quesInfo != null) {
                // questionIndex is formatted into the title_order string as an Integer argument.
                examTextAreaDetailHolder.numberText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_order, Integer.valueOf(quesInfo.questionIndex)));
                StringBuilder nameBuilder = new StringBuilder();
                String title = quesInfo.questionTitle;
                if (title == null) {
                    title = "";
                }
                nameBuilder.append(title);
                // The exam type string is appended with no separator, so a title "Essay" and a
                // type string "(Text)" give "Essay(Text)"; a null title contributes nothing.
                nameBuilder.append(this.questionData.getExaminationTypeString(this.activity));
                String questionName = nameBuilder.toString();
                examTextAreaDetailHolder.nameText.setText(questionName);
                ExtendBean extendBean = quesInfo.extend;
                boolean hasMedia = false;
                // The media widget is bound even when extendBean is null; the check below only
                // decides whether the divider under the media is shown.
                MediaPlaybackManager.bind(extendBean, 0, examTextAreaDetailHolder.mediaWidget, this.mediaConfig, String.valueOf(10));
                if (extendBean != null) {
                    CacheMediaObj mediaObj = extendBean.getMediaObj();
                    // Media counts as present only with a non-null media object whose URL is
                    // non-empty; a null or "" URL hides the photo line just as a null extendBean
                    // does.
                    if (mediaObj != null && !TextUtils.isEmpty(mediaObj.mediaUrl)) {
                        hasMedia = true;
                    }
                    examTextAreaDetailHolder.photoLine.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                } else {
                    examTextAreaDetailHolder.photoLine.setVisibility(View.GONE);
                }
                // The whole explanation block is shown or hidden by isHaveAnswerExplain; inside
                // it, the text and the picture are each hidden separately when their data is
                // missing.
                if (!quesInfo.isHaveAnswerExplain()) {
                    examTextAreaDetailHolder.explainLayout.setVisibility(View.GONE);
                } else {
                    examTextAreaDetailHolder.explainLayout.setVisibility(View.VISIBLE);
                    AnswerExtendObj answerExtendObj = quesInfo.questionExplain;
                    if (answerExtendObj != null) {
                        examTextAreaDetailHolder.explainText.setVisibility(View.VISIBLE);
                        AnswerExplainBinder.setExplainText(examTextAreaDetailHolder.explainText, answerExtendObj.desc);
                    } else {
                        examTextAreaDetailHolder.explainText.setVisibility(View.GONE);
                    }
                    if (answerExtendObj != null) {
                        List<String> list = answerExtendObj.pic_url;
                        if (list != null && !list.isEmpty()) {
                            // Only the first picture URL is loaded; any later entries in pic_url
                            // are not shown.
                            String picUrl = list.get(0);
                            if (!TextUtils.isEmpty(picUrl)) {
                                examTextAreaDetailHolder.explainPhoto.setVisibility(View.VISIBLE);
                                QuestionViewHelper.loadImage(this.activity, examTextAreaDetailHolder.explainPhoto, picUrl);
                            } else {
                                examTextAreaDetailHolder.explainPhoto.setVisibility(View.GONE);
                            }
                        } else {
                            examTextAreaDetailHolder.explainPhoto.setVisibility(View.GONE);
                        }
                    } else {
                        examTextAreaDetailHolder.explainPhoto.setVisibility(View.GONE);
                    }
                }
                // hasScoredAnswers alone decides whether the statistics block appears; the
                // analysis object may still be null inside it.
                if (hasScoredAnswers()) {
                    // isShown is false for a view with no parent, and the header was inflated
                    // without attaching, so this sets VISIBLE whenever this branch runs at
                    // creation.
                    if (!examTextAreaDetailHolder.statisticalView.isShown()) {
                        examTextAreaDetailHolder.statisticalView.setVisibility(View.VISIBLE);
                    }
                    UserAnswerAnalysis userAnswerAnalysis = quesInfo.user_answer_analysis;
                    // These zero defaults stay when user_answer_analysis is null, so the rows then
                    // show zero people and "0%" instead of layout placeholders.
                    int excellentCount = 0;
                    int failureCount = 0;
                    int goodRate = 0;
                    int goodCount = 0;
                    if (userAnswerAnalysis != null) {
                        // excellent, good and failure feed the above-90, above-60 and below-60
                        // rows.
                        int parsedExcellentCount = NumberUtil.parseInt(userAnswerAnalysis.excellent);
                        int parsedGoodCount = NumberUtil.parseInt(userAnswerAnalysis.good);
                        failureCount = NumberUtil.parseInt(userAnswerAnalysis.failure);
                        goodRate = NumberUtil.parseInt(userAnswerAnalysis.good_rate);
                        excellentCount = parsedExcellentCount;
                        goodCount = parsedGoodCount;
                    }
                    // getQuantityString picks the plural form by count, so a count of 1 and a
                    // count of 3 can produce differently worded strings from the same people_count
                    // resource.
                    examTextAreaDetailHolder.above90CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellentCount, Integer.valueOf(excellentCount)));
                    examTextAreaDetailHolder.above60CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, goodCount, Integer.valueOf(goodCount)));
                    examTextAreaDetailHolder.below60CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failureCount, Integer.valueOf(failureCount)));
                    // The above-60 rate is the parsed good_rate followed by a percent sign, so
                    // "75" shows as "75%".
                    examTextAreaDetailHolder.above60RateText.setText(goodRate + "%");
                } else {
                    examTextAreaDetailHolder.statisticalView.setVisibility(View.GONE);
                }
            }
            return examTextAreaDetailHolder;
        }
        // Any view type other than 1 or 2 gets null.
        if (viewType != 2) {
            return null;
        }
        ExamTextAreaAnswerItem examTextAreaAnswerItem = new ExamTextAreaAnswerItem(parent);
        // Each answer row receives the question's score settings from questionInfo and is set to
        // show the user's full name.
        examTextAreaAnswerItem.setQuestionScore(this.questionData.questionInfo);
        examTextAreaAnswerItem.setShowFullName(true);
        return examTextAreaAnswerItem;
    }

    @Override
    public void updateUserCount(UserCount userCount) {
        // The new counts are written into the model first, so a header created later by
        // onCreateItemViewHolder also shows them.
        UserAnswerAnalysis userAnswerAnalysis;
        if (userCount == null) {
            return;
        }
        QuestionInfo quesInfo = this.questionData.questionInfo;
        // Nothing happens when there is no analysis object; this method does not create one, so
        // counts arriving before the analysis exists are not kept.
        if (quesInfo == null || (userAnswerAnalysis = quesInfo.user_answer_analysis) == null) {
            return;
        }
        userAnswerAnalysis.excellent = userCount.excellent;
        userAnswerAnalysis.good = userCount.good;
        userAnswerAnalysis.failure = userCount.failure;
        userAnswerAnalysis.good_rate = userCount.good_rate;
        // correct_rate is stored as well, although this header shows good_rate, not correct_rate.
        userAnswerAnalysis.correct_rate = userCount.correct_rate;
        // The stored header is written directly because its counts are filled at creation, not in
        // a bind step that notifyItemChanged could rerun.
        if (this.headHolder != null) {
            int excellent = NumberUtil.parseInt(userAnswerAnalysis.excellent);
            int good = NumberUtil.parseInt(userAnswerAnalysis.good);
            int failure = NumberUtil.parseInt(userAnswerAnalysis.failure);
            this.headHolder.above90CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellent, Integer.valueOf(excellent)));
            this.headHolder.above60CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, good, Integer.valueOf(good)));
            this.headHolder.below60CountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failure, Integer.valueOf(failure)));
            // The same good_rate formatting as at creation, so "80" becomes "80%".
            this.headHolder.above60RateText.setText(NumberUtil.parseInt(userAnswerAnalysis.good_rate) + "%");
        }
        notifyItemChanged(0); // the header row, which shows the counts
    }

    /**
     * Views of the header row, found once by id in the constructor; its fields are public so the
     * adapter can write them both at creation and from updateUserCount.
     */
    public static final class ExamTextAreaDetailHolder extends RecyclerView.ViewHolder {
        public TextView above60CountText;
        public TextView above60RateText;
        public TextView above90CountText;
        public TextView below60CountText;
        public ImageView explainPhoto;
        public RelativeLayout explainLayout;
        public TextView explainText;
        public TextView nameText;
        public TextView numberText;
        public View photoLine;
        public QuestionMediaListWidget mediaWidget;
        public View statisticalView;

        public ExamTextAreaDetailHolder(View view) {
            super(view);
            this.numberText = (TextView) view.findViewById(R.id.tv_number);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.mediaWidget = (QuestionMediaListWidget) view.findViewById(R.id.ml_widget);
            this.photoLine = view.findViewById(R.id.v_photo_line);
            this.explainPhoto = (ImageView) view.findViewById(R.id.iv_answer_explain_photo);
            this.explainLayout = (RelativeLayout) view.findViewById(R.id.rl_answer_explain);
            this.explainText = (TextView) view.findViewById(R.id.tv_answer_explain);
            this.above90CountText = (TextView) view.findViewById(R.id.tv_percent_above_90);
            this.above60CountText = (TextView) view.findViewById(R.id.tv_percent_above_60);
            this.below60CountText = (TextView) view.findViewById(R.id.tv_percent_below_60);
            this.above60RateText = (TextView) view.findViewById(R.id.tv_above_60_rate);
            this.statisticalView = view.findViewById(R.id.v_exam_statistical);
            // The iv_more view in the header layout is always hidden on this screen.
            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
    }
}
