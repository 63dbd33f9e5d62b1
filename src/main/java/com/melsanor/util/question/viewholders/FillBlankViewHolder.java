/*
 * Binds the answer area of a fill-in-the-blank question card and, separately, its difficulty level
 * and knowledge-point tags. The constructor inflates the item layout, sets the localized statistic
 * labels, caches every view it later binds and limits the people-answer preview. bindAnswerSection
 * joins the correct answers, shows the explanation text and first photo, and, when isRcm is set,
 * shows per-result people counts and a short list of submitted answers linking to a full list. It
 * reports load completion through loadCallback. bindLevelAndKnowledge is independent of it and can
 * be called in either order.
 */
package com.melsanor.util.question.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerAnalysis;
import com.melsanor.model.exam.helper.ExamKnowledgePointsHelper;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.question.explain.AnswerExplainBinder;
import com.melsanor.view.ExamTextAreaAnswerLayout;
import com.melsanor.widget.expandable.tags.ExpandableTagsView;

import java.util.List;

import app.callback3.ObjectCallback;

import app.dialog3.ActivityResolver;

import util.ListUtil;

import question.ui.QuestionViewHelper;

public class FillBlankViewHolder extends RecyclerView.ViewHolder {

    public final View statisticalView;
    public final RelativeLayout explainLayout;
    public final TextView explainText;
    public final ImageView explainPhoto;
    public final TextView rightAnswerText;
    public final LinearLayout commitDataLayout;
    public final ExamTextAreaAnswerLayout peopleAnswerLayout;
    public final TextView peopleCountRightText;
    public final TextView peopleCountGoodText;
    public final TextView peopleCountWrongText;
    public final TextView peopleRightRateText;
    public final TextView wholeText;
    public final TextView difficultyText;
    public final View knowledgePointsLayout;
    public final ExpandableTagsView knowledgeTagsView;

    public FillBlankViewHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself; the
        // label texts below are set from application strings before the views are cached.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_fill_blank, parent, false));
        ((TextView)itemView.findViewById(R.id.people_count_right_colon)).setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.people_count_right_colon));
        ((TextView)itemView.findViewById(R.id.people_count_good_colon)).setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.people_count_good_colon));
        ((TextView)itemView.findViewById(R.id.people_count_wrong_colon)).setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.people_count_wrong_colon));
        ((TextView)itemView.findViewById(R.id.people_right_rate_colon)).setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.people_right_rate_colon));
        ((TextView)itemView.findViewById(R.id.tv_whole)).setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.title_all));
        statisticalView = itemView.findViewById(R.id.v_exam_statistical);
        explainLayout = itemView.findViewById(R.id.rl_answer_explain);
        explainPhoto = itemView.findViewById(R.id.iv_answer_explain_photo);
        rightAnswerText = itemView.findViewById(R.id.tv_answer_right);
        explainText = itemView.findViewById(R.id.tv_answer_explain);
        commitDataLayout = itemView.findViewById(R.id.ll_commit_data);
        peopleAnswerLayout = itemView.findViewById(R.id.ll_people_answer);
        peopleCountRightText = itemView.findViewById(R.id.tv_people_count_right);
        peopleCountGoodText = itemView.findViewById(R.id.tv_people_count_good);
        peopleCountWrongText = itemView.findViewById(R.id.tv_people_count_wrong);
        peopleRightRateText = itemView.findViewById(R.id.tv_people_right_rate);
        wholeText = itemView.findViewById(R.id.tv_whole);
        difficultyText = itemView.findViewById(R.id.tv_exam_difficulty);
        knowledgePointsLayout = itemView.findViewById(R.id.ll_knowledge_points);
        knowledgeTagsView = itemView.findViewById(R.id.kn_expandable_tags_view);
        // Both preview limits are fixed here once, before any data is bound, so every later
        // setData call on this layout works under a limit of 3.
        peopleAnswerLayout.setMaxShowPeopleCount(3);
        peopleAnswerLayout.setMaxShowLineCount(3);
    }

    /**
     * Returns ActivityResolver.measureHeight(itemView) only when needActivityResult is true,
     * otherwise 0; a null data or question also returns 0 after reporting false to loadCallback.
     * Views are not reset on those early returns, so a recycled holder keeps its previous content.
     */
    public int bindAnswerSection(QuestionData data, final String sessionId, boolean isRcm, boolean isJoinNameShow,
                                  final String questionId, final ObjectCallback loadCallback, final Activity activity, boolean needActivityResult) {
        if (data == null) {
            if (loadCallback != null) {
                loadCallback.callback(false);
            }
            return 0;
        }
        final QuestionInfo question = data.questionInfo;
        if (question == null) {
            if (loadCallback != null) {
                loadCallback.callback(false);
            }
            return 0;
        }
        // Joins every non-empty answerContent with "/", and skips empty ones, so no leading or
        // doubled slash appears: answers "cat", "", "dog" give "cat/dog".
        StringBuilder answerStr = new StringBuilder();
        if (null != data.answerArr) {
            for (AnswerInfo answerInfo : data.answerArr) {
                if (!TextUtils.isEmpty(answerInfo.answerContent)) {
                    if (answerStr.length() > 0) {
                        answerStr.append("/");
                    }
                    answerStr.append(answerInfo.answerContent);
                }
            }
        }
        String answerString = answerStr.toString();
        // With no non-empty answer the right-answer line is hidden rather than showing an empty
        // label.
        if (!TextUtils.isEmpty(answerString)) {
            rightAnswerText.setVisibility(View.VISIBLE);
            rightAnswerText.setText(activity.getString(com.melsanor.i18n.R.string.right_answer_colon, answerString));
        } else {
            rightAnswerText.setVisibility(View.GONE);
        }
        // loadCallback gets true here or in the no-photo branch; when a photo exists it is handed
        // to loadImageOrHide instead of being called here.
        if (!question.isHaveAnswerExplain()) {
            explainLayout.setVisibility(View.GONE);
            if (loadCallback != null) {
                loadCallback.callback(true);
            }
        } else {
            explainLayout.setVisibility(View.VISIBLE);
            AnswerExtendObj extendObj = question.questionExplain;
            // The text view is shown whenever the explanation object exists, even if its desc is
            // empty.
            if (extendObj != null) {
                explainText.setVisibility(View.VISIBLE);
                AnswerExplainBinder.setExplainText(explainText, extendObj.desc);
            } else {
                explainText.setVisibility(View.GONE);
            }
            List<String> photos;
            // Only the first photo URL is used; photos is assigned inside the condition, and the
            // short-circuit order keeps get(0) from running on a null or empty list.
            if (extendObj != null && (photos = extendObj.pic_url) != null && !photos.isEmpty() && !TextUtils.isEmpty(photos.get(0))) {
                explainPhoto.setVisibility(View.VISIBLE);
                String photo = photos.get(0);
                QuestionViewHelper.loadImageOrHide(activity, explainPhoto, photo, loadCallback);
            } else {
                explainPhoto.setVisibility(View.GONE);
                if (loadCallback != null) {
                    loadCallback.callback(true);
                }
            }
        }

        // When isRcm is false only the parent layout is hidden; the statistic and answer views
        // inside keep whatever a previous bind put there.
        if (isRcm) {
            commitDataLayout.setVisibility(View.VISIBLE);
            // Statistics appear only for a positive score: a score of "2.5" shows them, "0" hides
            // the statistics view.
            float score = NumberUtil.parseFloat(data.getScore());
            if (score > 0) {
                UserAnswerAnalysis userAnswerAnalysis = question.user_answer_analysis;
                statisticalView.setVisibility(null != userAnswerAnalysis ? View.VISIBLE : View.GONE);
                if (null != userAnswerAnalysis) {
                    int excellentNum = NumberUtil.parseInt(userAnswerAnalysis.excellent);
                    // getQuantityString picks the plural form for the count and also formats that
                    // count into the text, so 1 and 5 can read differently.
                    peopleCountRightText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellentNum, excellentNum));
                    int goodNum = NumberUtil.parseInt(userAnswerAnalysis.good);
                    peopleCountGoodText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, goodNum, goodNum));
                    int failureNum = NumberUtil.parseInt(userAnswerAnalysis.failure);
                    peopleCountWrongText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failureNum, failureNum));
                    // An empty good_rate is written back as "0" into the shared model object
                    // itself, so the label reads "0%" and later readers of the object also see
                    // "0".
                    if (TextUtils.isEmpty(userAnswerAnalysis.good_rate)) {
                        userAnswerAnalysis.good_rate = "0";
                    }
                    peopleRightRateText.setText(userAnswerAnalysis.good_rate + "%");
                }
            } else {
                statisticalView.setVisibility(View.GONE);
            }
            // The answer preview and its "all" link are shown or hidden together.
            if (isJoinNameShow) {
                peopleAnswerLayout.setVisibility(View.VISIBLE);
                peopleAnswerLayout.setQuestionInfo(question);
                peopleAnswerLayout.setData(data.userAnswerArrList);
                wholeText.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so the click always opens the detail for
                // the data of the latest bind and not for an item this holder showed earlier.
                wholeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.goQuestionShowFillBlankDetail(activity, sessionId, data, questionId);
                    }
                });
            } else {
                peopleAnswerLayout.setVisibility(View.GONE);
                wholeText.setVisibility(View.GONE);
            }
        } else {
            commitDataLayout.setVisibility(View.GONE);
        }
        if (needActivityResult) {
            return ActivityResolver.measureHeight(itemView);
        }
        return 0;
    }

    /**
     * Returns without touching any view when the data or its question is null, so a recycled
     * holder keeps its previous level and tags.
     */
    public void bindLevelAndKnowledge(QuestionData itemData) {
        if (null == itemData) {
            return;
        }
        QuestionInfo question = itemData.questionInfo;
        if (null == question) {
            return;
        }
        String level = question.level;
        if (TextUtils.isEmpty(level)) {
            difficultyText.setVisibility(View.GONE);
        } else {
            difficultyText.setVisibility(View.VISIBLE);
            // The text is built as the difficulty label, then the colon string, then the display
            // text that ConstantDisplayUtil gives for the raw level.
            difficultyText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.session_question_difficulty_level) + XApplication.getInstance().getString(com.melsanor.i18n.R.string.CommonColon) + ConstantDisplayUtil.getExamLevelText(itemView.getContext(),level));
        }
        List<KnowledgePoint> knowledgePoints = question.knowledgePoints;
        // An empty or null knowledge-point list hides the whole tags area instead of showing an
        // empty tag view.
        if (ListUtil.isNotEmpty(knowledgePoints)) {
            knowledgePointsLayout.setVisibility(View.VISIBLE);
            knowledgeTagsView.setTags(ExamKnowledgePointsHelper.getKnowledgeTags(knowledgePoints));
        } else {
            knowledgePointsLayout.setVisibility(View.GONE);
        }
    }

}
