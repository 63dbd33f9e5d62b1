/*
 * Binds the lower section of a text-area exam question: the answer explanation (text and first
 * picture), the score-band statistics, and the submitted-answer block drawn by AnswerCommitHelper.
 * A separate call, bindKnowledgePoints, shows the difficulty level and knowledge-point tags; it
 * sets none of the views that bind sets directly, and both read questionData.questionInfo. The
 * callback reports the explanation step: TRUE when no picture will be loaded, FALSE on missing
 * data, and otherwise it is handed to the image loader. The helper is created once per holder and
 * bound to its item view, so every rebind reuses it.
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

import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;
import app.dialog3.ActivityResolver;
import util.ListUtil;
import commit.AnswerCommitHelper;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswer;
import com.melsanor.model.UserAnswerAnalysis;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.model.exam.helper.ExamKnowledgePointsHelper;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.question.explain.AnswerExplainBinder;
import com.melsanor.widget.expandable.tags.ExpandableTagsView;

import java.util.List;

import question.ui.QuestionViewHelper;

/**
 * 考试框题型 底部作答、解析综合显示
 */
public class ExamTextAreaViewHolder extends RecyclerView.ViewHolder {
    public final View statisticalView;
    public final RelativeLayout explainLayout;
    public final View splitView;
    public final ImageView explainPhoto;
    public final TextView explainText;
    public final LinearLayout commitLayout;
    public final TextView above90Text;
    public final TextView above60Text;
    public final TextView below60Text;
    public final TextView above60RateText;
    public final TextView difficultyText;
    public final View knowledgeLayout;
    public final ExpandableTagsView knowledgeTagsView;

    /**
     * One helper per holder, bound to the item view in the constructor and driven by each bind
     * through show or hide.
     */
    public final AnswerCommitHelper commitHelper;

    public ExamTextAreaViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_exam_text_area, parent, false));

        // The four colon labels are filled once from the top context, so a bind never rewrites
        // them.
        TextView percent_above_90_colon = itemView.findViewById(R.id.percent_above_90_colon);
        percent_above_90_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_above_90_colon));

        TextView percent_above_60_colon = itemView.findViewById(R.id.percent_above_60_colon);
        percent_above_60_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_above_60_colon));

        TextView percent_below_60_colon = itemView.findViewById(R.id.percent_below_60_colon);
        percent_below_60_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.percent_below_60_colon));

        TextView above_60_rate_colon = itemView.findViewById(R.id.above_60_rate_colon);
        above_60_rate_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.above_60_rate_colon));


        statisticalView = itemView.findViewById(R.id.v_exam_statistical);
        explainLayout = itemView.findViewById(R.id.rl_answer_explain);
        splitView = itemView.findViewById(R.id.v_split_exam_text_area_result_below);
        explainPhoto = itemView.findViewById(R.id.iv_answer_explain_photo);
        explainText = itemView.findViewById(R.id.tv_answer_explain);
        commitLayout = itemView.findViewById(R.id.ll_commit_data);

        above90Text = itemView.findViewById(R.id.tv_percent_above_90);
        above60Text = itemView.findViewById(R.id.tv_percent_above_60);
        below60Text = itemView.findViewById(R.id.tv_percent_below_60);
        above60RateText = itemView.findViewById(R.id.tv_above_60_rate);
        difficultyText = itemView.findViewById(R.id.tv_exam_difficulty);
        knowledgeLayout = itemView.findViewById(R.id.ll_knowledge_points);
        knowledgeTagsView = itemView.findViewById(R.id.kn_expandable_tags_view);

        commitHelper = new AnswerCommitHelper();
        // bindView must run before any bind, because bind calls show or hide on this helper.
        commitHelper.bindView(itemView);
    }

    public int bind(QuestionData questionData,
                    String sessionId,
                    boolean showAnswer,
                    boolean showChange,
                    String from,
                    ObjectCallback callback,
                    Activity activity,
                    boolean showDoneForList) {
        if (questionData == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }
        QuestionInfo qInfo = questionData.questionInfo;
        if (qInfo == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }


        // isHaveAnswerExplain() decides whether the whole explanation block shows. Inside it,
        // questionExplain can still be null, which hides only the text and the picture.
        if (qInfo.isHaveAnswerExplain()) {
            explainLayout.setVisibility(View.VISIBLE);
            AnswerExtendObj extendObj = qInfo.questionExplain;
            if (extendObj != null) {
                explainText.setVisibility(View.VISIBLE);
                AnswerExplainBinder.setExplainText(explainText, extendObj.desc);
            } else {
                explainText.setVisibility(View.GONE);
            }


            List<String> photoArray = null;
            String photoUrl;

            if (extendObj != null) {
                photoArray = extendObj.pic_url;
            }

            // Only the first URL is used. An empty list, a null list, or an empty first entry
            // hides the picture and reports TRUE at once.
            if (photoArray == null || photoArray.isEmpty() || TextUtils.isEmpty(photoUrl = photoArray.get(0))) {
                explainPhoto.setVisibility(View.GONE);
                if (callback != null) {
                    callback.callback(Boolean.TRUE);
                }
            } else {
                explainPhoto.setVisibility(View.VISIBLE);
                QuestionViewHelper.loadImageOrHide(activity, explainPhoto, photoUrl, callback);
            }
        } else {
            explainLayout.setVisibility(View.GONE);
            // TRUE is sent here too, so the callback is either called or handed to the loader on
            // every path past the null checks.
            if (callback != null) {
                callback.callback(Boolean.TRUE);
            }
        }


        // The submitted-answer block shows only when showAnswer is set and the user answer list is
        // non-null and non-empty; every other case hides commitLayout.
        if (showAnswer) {
            UserAnswer userAnswer = questionData.userAnswerArrList;
            if (userAnswer != null) {
                List<UserAnswerItem> answerList = userAnswer.list;
                if (answerList != null && !answerList.isEmpty()) {
                    commitLayout.setVisibility(View.VISIBLE);

                    // The statistics show only when the question's score parses to more than zero;
                    // for example, a score of "0" hides them.
                    float score = NumberUtil.parseFloat(questionData.getScore());
                    if (score > 0) {
                        statisticalView.setVisibility(View.VISIBLE);
                        UserAnswerAnalysis userAnswerAnalysis = qInfo.user_answer_analysis;
                        // The counts default to 0, so a missing analysis shows zero counts and
                        // "0%" instead of values left from a previous row.
                        int excellent = 0;
                        int good = 0;
                        int failure = 0;
                        int good_rate = 0;
                        if (userAnswerAnalysis != null) {
                            excellent = NumberUtil.parseInt(userAnswerAnalysis.excellent);
                            good = NumberUtil.parseInt(userAnswerAnalysis.good);
                            failure = NumberUtil.parseInt(userAnswerAnalysis.failure);
                            good_rate = NumberUtil.parseInt(userAnswerAnalysis.good_rate);
                        }
                        above90Text.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, excellent, excellent));
                        above60Text.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, good, good));
                        below60Text.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, failure, failure));
                        // The rate is parsed to an int before display, so it is shown as a whole
                        // number followed by "%".
                        above60RateText.setText(good_rate + "%");
                    } else {
                        statisticalView.setVisibility(View.GONE);
                    }

                    // With showChange set, the helper shows the answers, and its click opens the
                    // same detail screen as the other holders' "all" link. Without it, the helper
                    // hides its views and the divider is removed.
                    if (showChange) {
                        splitView.setVisibility(View.VISIBLE);
                        commitHelper.show(qInfo, questionData.userAnswerArrList, true, view -> {
                            NavigationUtil.goQuestionShowExamAreaDetail(activity, sessionId, questionData, from);
                        });
                    } else {
                        splitView.setVisibility(View.GONE);
                        commitHelper.hide();
                    }

                } else {
                    commitLayout.setVisibility(View.GONE);
                }
            } else {
                commitLayout.setVisibility(View.GONE);
            }
        } else {
            commitLayout.setVisibility(View.GONE);
        }

        // showDoneForList alone decides whether the resolver is consulted. When it is false, 0 is
        // returned even after a full bind, so 0 here does not mean the data was missing.
        if (showDoneForList) {
            return ActivityResolver.resolve(itemView);
        } else {
            return 0;
        }
    }


    /**
     * Called separately from bind, it fills only the difficulty line and the knowledge tags. It
     * returns silently on a null question or null info, leaving those views as they were.
     */
    public void bindKnowledgePoints(QuestionData questionData) {
        if (questionData == null) return;
        QuestionInfo questionInfo = questionData.questionInfo;
        if (questionInfo == null) return;
        String level = questionInfo.level;
        if (TextUtils.isEmpty(level)) {
            difficultyText.setVisibility(View.GONE);
        } else {
            difficultyText.setVisibility(View.VISIBLE);
            // The line is the difficulty title, then the colon string, then the level text. The
            // level text is resolved against the item view's context, while both labels come from
            // the top context.
            String text = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_question_difficulty_level) + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.CommonColon) + ConstantDisplayUtil.getExamLevelText(itemView.getContext(), level);
            difficultyText.setText(text);
        }

        List<KnowledgePoint> knowledgePoints = questionInfo.knowledgePoints;

        // The tags are built from the knowledge points by ExamKnowledgePointsHelper. An empty or
        // null list hides the whole section instead of showing an empty tag view.
        if (ListUtil.isNotEmpty(knowledgePoints)) {
            knowledgeLayout.setVisibility(View.VISIBLE);
            knowledgeTagsView.setTags(ExamKnowledgePointsHelper.getKnowledgeTags(knowledgePoints));
        } else {
            knowledgeLayout.setVisibility(View.GONE);
        }
    }
}
