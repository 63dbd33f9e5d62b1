/*
 * Renders an exam session's editor screen as one RecyclerView list: a title header, a settings
 * row, a count-and-sort bar when questions exist, one card per question or paragraph, and a
 * trailing empty or spacer row. The backing list is a raw List of QuestionData entries owned by
 * the caller. setQuestions swaps that list, and refresh recomputes the count text through
 * updateHeader before rebinding everything. Each card's more button opens a shared popup that
 * records the card in currentQuestion; onItemSelected then either launches ExamCreateActivity or
 * runs a confirm dialog, in-use checks and a delete. A delete goes to one of two server calls
 * depending on the session's question mode, and only on success removes the entry locally,
 * renumbers the remaining questions and notifies listeners.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.ExamActivity;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.constants.Views;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.exam.ApiExamQuestionDel;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SortInfo;
import com.melsanor.model.exam.helper.ExamKnowledgePointsHelper;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.support.ui.widget.UMUEditText;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.question.explain.AnswerExplainBinder;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.LinearLayoutArray;
import com.melsanor.widget.expandable.tags.ExpandableTagsView;

import app.event.QuestionHolder;

import app.http.callback.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;

import app.scoring.ScoringUtil;

import app.exam.util.ElementInUseEditHelper;

import app.callback3.BooleanListener;

import knowledge.points.FeatureSwitch;

import util.ListUtil;

import popup2.ItemListPopup;

import question.ui.QuestionViewHelper;

import org.greenrobot.eventbus.EventBus;

public class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListPopup.OnItemSelectListener {

    /**
     * Host screen. Every string lookup, navigation call and dialog goes through it, so most
     * methods need it non-null even though a few check for null.
     */
    private ExamActivity activity;
    private final SessionInfo sessionInfo;
    /**
     * Raw list of QuestionData entries that may include null slots and paragraph entries. The same
     * list object is handed to ExamCreateActivity and changed in place by removeQuestion.
     */
    private List questions;
    /**
     * Created on the first more-button click and reused for every card after that.
     */
    private ItemListPopup popupMenu;
    /**
     * Entry whose more button was tapped last; onItemSelected acts on it.
     */
    private QuestionData currentQuestion;
    /**
     * When false, a delete is refused with an in-use notice and the delete item is greyed out. The
     * flag is also passed on to ExamCreateActivity.
     */
    private boolean isEditable;
    /**
     * Receives true after each successful delete, so the host can react to the changed list.
     */
    private BooleanListener refreshListener;
    private QuestionCountListener countListener;

    /**
     * View type ids. getItemViewType maps positions onto them, and onCreateViewHolder builds the
     * matching holder.
     */
    private final int headType = 0;
    private final int itemType = 1;
    private final int footType = 2;
    private final int emptyType = 3;
    private final int orderType = 4;
    private final int spaceType = 5;

    /**
     * Formatted question count and score, rebuilt by updateHeader and shown in the order bar.
     */
    private String countText;
    /**
     * One playback holder shared by the media widget of every card bound in bindItem.
     */
    private final MediaPlaybackHolder knowledgeHelper = MediaPlaybackManager.obtain();

    public ExamAdapter(ExamActivity activity, SessionInfo sessionInfo, List questions, boolean isEditable, BooleanListener refreshListener, QuestionCountListener countListener) {
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.questions = questions;
        this.isEditable = isEditable;
        this.refreshListener = refreshListener;
        this.countListener = countListener;
        // Computes countText up front so the order bar has text on its first bind. This reads
        // strings from activity, so activity must not be null here.
        updateHeader();
    }

    /**
     * 从page内移除
     */
    private void removeQuestion(QuestionData mQuestionData) {
        // List.remove drops the first entry equal to the argument. Afterwards every non-paragraph
        // entry with a questionInfo is renumbered from 1 in list order, skipping null slots and
        // paragraphs. Example: [Q1, paragraph, Q2, Q3] with Q1 removed becomes [paragraph, Q2,
        // Q3], with Q2 and Q3 numbered 1 and 2.
        questions.remove(mQuestionData);
        //有可能是试题，也有可能是段落
        int i = 1;
        for (Object o : questions) {
            if (o == null) {
                continue;
            }
            QuestionData vo = (QuestionData) o;
            if (vo.questionInfo != null && !"paragraph".equals(vo.questionInfo.domType)) {
                //重新生成题号
                vo.questionInfo.questionIndex = i;
                i++;
            }
        }
    }

    /**
     * Deletes one entry. force is the in-use result from the second ElementInUseEditHelper check
     * in onItemSelected. An entry with no questionId exists only locally, so it is dropped without
     * a request.
     */
    private void deleteQuestion(final QuestionData data, final boolean force) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.questionInfo.questionId)) {
            removeQuestion(data);
            refresh();
            refreshListener.accept(true);
            return;
        }

        // questionMode picks the endpoint: excluded types send an ApiExamQuestionDel body through
        // ApiAgent, and all others use HttpRequestData.httpDeleteQuestion.
        String questionMode = null;
        if (activity != null) {
            SessionData session = activity.getSession();
            if (session != null && session.sessionInfo != null) {
                questionMode = session.sessionInfo.questionMode;
            }
        }
        if (TeacherUtil.isExcludedType(questionMode)) {
            ApiExamQuestionDel del = new ApiExamQuestionDel();
            del.groupId = activity.getGroupId();
            del.sessionId = data.questionInfo.sessionId;
            del.questionId = data.questionInfo.questionId;
            del.force = force;
            ApiAgent.request(del.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                }

                @Override
                public void success(String errcode, String errmsg, ApiObj obj) {
                    // Local removal happens only after the server confirms. The QuestionHolder
                    // event lets other subscribers drop the same question.
                    removeQuestion(data);
                    refresh();
                    EventBus.getDefault().post(new QuestionHolder(data));
                    refreshListener.accept(true);
                }

                // A failure on this path leaves the list unchanged and shows nothing to the user.
                @Override
                public void failure(String errcode, String errmsg, String reqCode) {

                }

                @Override
                public void end() {

                }
            });
            return;
        }
        HttpRequestData.httpDeleteQuestion(data.questionInfo.sessionId, data.questionInfo.questionId, force, new ApiCallback2<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean status, String data2) {
                removeQuestion(data);
                refresh();
                EventBus.getDefault().post(new QuestionHolder(data));
                refreshListener.accept(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the entry stays in the list. The server message is toasted only if
                // one came back and the host still exists.
                if (activity != null && !TextUtils.isEmpty(msg)) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Exact negation of hasQuestions; a null list counts as empty.
     */
    private boolean isListEmpty() {
        return questions == null || questions.isEmpty();
    }

    /**
     * 判断试题list是否为空
     *
     * @return true:有试题, false:没有试题
     */
    public boolean hasQuestions() {
        return questions != null && questions.size() > 0;
    }

    private void onSetClick(View v) {
        // Ignores taps while the host is finishing, so no editor opens over a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.openSessionInfoEditor();
    }

    private void onSubmissionTimeClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.openSubmitTimeSetting();
    }

    /**
     * 设置课堂测试知识点
     * */
    private void onKnowledgePointsClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.openKnowledgePointsSetting();
    }

    /**
     * Rebinds everything rather than sending item notifications, because a change in question
     * count can add or drop the order bar and shift every item position.
     */
    private void refresh() {
        updateHeader();
        notifyDataSetChanged();
    }

    public void setQuestions(List questions) {
        // Keeps the caller's list reference rather than copying it.
        this.questions = questions;
        refresh();
    }

    /**
     * Settings row at position 1. Its submission-time entry is always made visible, while the
     * knowledge-points entry is toggled on each bind.
     */
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        private final View llSet;
        private final View rlSubmissionTime;
        private final View rlKnowledgePoints;

        FootViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_session_set_preference, parent, false));
        }

        FootViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            ((TextView) itemView.findViewById(R.id.more_settings_tv)).setText(context.getString(com.melsanor.i18n.R.string.more_settings));
            ((TextView) itemView.findViewById(R.id.session_submit_time_setting_tv)).setText(context.getString(com.melsanor.i18n.R.string.session_submit_time_setting));
            llSet = itemView.findViewById(R.id.ll_set);
            rlSubmissionTime = itemView.findViewById(R.id.rl_set_submission_time);
            rlSubmissionTime.setVisibility(View.VISIBLE);
            rlKnowledgePoints = itemView.findViewById(R.id.rl_batch_set_knowledge_points);
        }

        void bindClicks(View.OnClickListener setCl, View.OnClickListener submissionTimeCl,
                        View.OnClickListener knowledgePointsCl , boolean showKnowledgePoints) {
            llSet.setOnClickListener(setCl);
            rlSubmissionTime.setOnClickListener(submissionTimeCl);
            // Shown only when the caller allows it; onBindViewHolder passes true for non-random
            // sessions with the knowledge-points feature on.
            rlKnowledgePoints.setVisibility(showKnowledgePoints ? View.VISIBLE : View.GONE);
            rlKnowledgePoints.setOnClickListener(knowledgePointsCl);
        }
    }

    /**
     * Not static because it reads strings through the adapter's activity. The header's content is
     * filled by activity.initHeadView and bindHeader on each bind.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_element_item_head, parent, false));
        }

        public HeadViewHolder(View view) {
            super(view);
            TextView tvPromptTitle = view.findViewById(R.id.tv_prompt_title);
            tvPromptTitle.setText(activity.getString(com.melsanor.i18n.R.string.session_title_label));
            UMUEditText etTitle = view.findViewById(R.id.et_session_title);
            etTitle.setHint(activity.getString(com.melsanor.i18n.R.string.session_title_hint));
        }
    }

    /**
     * 选择列表条目
     *
     * @param item
     * @param id
     */
    @Override
    public void onItemSelected(PopupItem item, String id) {
        // Chooses the action by comparing id with the localized Edit and delete strings.
        if (activity.getString(com.melsanor.i18n.R.string.Edit).equals(id)) {//编辑
            if (questions == null || currentQuestion == null || null == currentQuestion.questionInfo) {
                return;
            }
            // Opens the editor on the whole list at the selected entry's index, with request code
            // 200. questions.indexOf uses equals, so the first equal entry is chosen.
            ExamCreateActivity.start(activity, activity.getSession(), activity.groupData,
                    questions, currentQuestion.questionInfo.domType, questions.indexOf(currentQuestion), isEditable, 200);
        } else if (activity.getString(com.melsanor.i18n.R.string.del).equals(id)) {//删除

            // Non-editable sessions never reach the confirm dialog.
            if (!isEditable) {
                ElementInUseEditHelper.onInUseClick(activity, 10);
                return;
            }

            // Captured here because currentQuestion changes whenever another card's more button is
            // tapped.
            final QuestionData target = currentQuestion;
            ActivityNavigator.showDeleteConfirm(activity, new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // Two in-use checks run back to back, the first with true and the second with
                    // false. Only the second result becomes the force flag of the delete.
                    // Dismissing either check closes the whole screen.
                    ElementInUseEditHelper.checkElementInUse(activity, sessionInfo.sessionId, sessionInfo.sessionType, true, new ElementInUseEditHelper.InUseCallback() {
                        @Override
                        public void onResult(boolean isInUse) {
                            ElementInUseEditHelper.checkElementInUse(activity, sessionInfo.sessionId, sessionInfo.sessionType, false, new ElementInUseEditHelper.InUseCallback() {
                                @Override
                                public void onResult(boolean isInUse) {
                                    // The entry is the one selected when the dialog opened.
                                    // Opening the popup for another entry in between does not
                                    // change which entry is deleted.
                                    deleteQuestion(target, isInUse);
                                }

                                @Override
                                public void onDismiss() {
                                    activity.finish();
                                }
                            });
                        }

                        @Override
                        public void onDismiss() {
                            activity.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Order bar view cached on its last bind so setOrderVisible can toggle it; null until the bar
     * has been bound once.
     */
    private View orderView;

    public void setOrderVisible(boolean isVisible) {
        if (orderView != null) {
            // INVISIBLE rather than GONE keeps the bar's space, so the list below does not shift.
            orderView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * computeScoreSummary supplies the count in slot 0 and the raw score in slot 1, which
     * NumberUtil.getExamScore formats. A null summary falls back to 0 and 0. Sorting is offered to
     * the listener only when the list holds at least two entries; paragraphs are counted because
     * this checks the list size.
     */
    public void updateHeader() {
        String[] data = ExamActivity.computeScoreSummary(questions);
        String count;
        String score;
        if (data != null) {
            count = String.valueOf(data[0]);
            score = NumberUtil.getExamScore(data[1]);
        } else {
            count = "0";
            score = "0";
        }
        // A null formatted score is shown as an empty string.
        countText =  activity.getString(com.melsanor.i18n.R.string.session_exam_question_count, count, score == null ? "" : score);

        if (null != countListener) {
            countListener.setCountText(countText);
            countListener.setSortEnabled(questions != null && questions.size() > 1);
        }
    }

    /**
     * Bar at position 2 that holds the count text and the change-order action.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView countView;
        private final View actionView;

        private OrderViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_item, parent, false));
        }

        public OrderViewHolder(View v) {
            super(v);
            actionView = v.findViewById(R.id.tv_order_action);
            ((TextView) actionView).setText(v.getContext().getString(com.melsanor.i18n.R.string.group_change_order));
            countView = v.findViewById(R.id.tv_order_count);
        }
    }

    /**
     * Holds every view of a question or paragraph card. bindItem sets the visibility of most
     * sections on each bind, because holders are recycled between entry types.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private QuestionMediaListWidget mediaWidget;
        private TextView nameView;
        private DescEditLinearLayout contentView;
        private TextView numberView;
        private ImageView moreView;
        private LinearLayoutArray arrayView;
        private View rootView;
        private View photoLine;
        private final TextView scoringRuleView;
        LinearLayout rightAnswerLayout;
        RelativeLayout explainLayout;
        ImageView explainPhotoView;
        TextView rightAnswerView;
        TextView explainView;
        View explainLine;
        private View knowledgeLayout;
        private ExpandableTagsView knowledgeTagsView;

        private TextView difficultyView;

        private ItemViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_session_exam_item, parent, false));
        }

        public ItemViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.root_view);
            mediaWidget = v.findViewById(R.id.ml_widget);
            nameView = v.findViewById(R.id.tv_name);
            contentView = v.findViewById(R.id.tv_content);
            numberView = v.findViewById(R.id.tv_number);
            moreView = v.findViewById(R.id.iv_more);
            arrayView = v.findViewById(R.id.ll_array);
            photoLine = v.findViewById(R.id.v_photo_line);
            scoringRuleView = v.findViewById(R.id.tv_multiple_choice_scoring_rule);

            rightAnswerLayout = itemView.findViewById(R.id.ll_answer_right);
            explainLayout = itemView.findViewById(R.id.rl_answer_explain);
            explainPhotoView = itemView.findViewById(R.id.iv_answer_explain_photo);
            rightAnswerView = itemView.findViewById(R.id.tv_answer_right);
            explainView = itemView.findViewById(R.id.tv_answer_explain);
            explainLine = itemView.findViewById(R.id.v_answer_explain_line);
            knowledgeLayout = itemView.findViewById(R.id.ll_knowledge_points);
            knowledgeTagsView = itemView.findViewById(R.id.kn_expandable_tags_view);
            difficultyView = itemView.findViewById(R.id.tv_exam_difficulty);
        }
    }

    /**
     * position is an index into questions, not an adapter position; onBindViewHolder subtracts the
     * three leading rows first. An entry that is null, lacks questionInfo or lacks domType leaves
     * the holder as it was. Each bind attaches new click listeners that capture this entry, so
     * taps act on the entry currently shown.
     */
    private void bindItem(final int position, ItemViewHolder vh) {
        QuestionData questionData = (QuestionData) questions.get(position);
        if (null == questionData || null == questionData.questionInfo) {
            return;
        }
        final QuestionInfo questionInfo = questionData.questionInfo;

        String domType = questionInfo.domType;
        if (null == domType) {
            return;
        }

        // Paragraphs carry no number. Other entries show questionIndex, which removeQuestion keeps
        // consecutive.
        if (domType.equals("paragraph")) {
            vh.numberView.setVisibility(View.GONE);
        } else {
            vh.numberView.setVisibility(View.VISIBLE);
            vh.numberView.setText(activity.getString(com.melsanor.i18n.R.string.title_order, questionInfo.questionIndex));
        }

        //为段落表头的时候处理
        String questionTitle;
        String examinationTypeString;
        // A paragraph shows its desc in the read-only content view. A question shows its title,
        // with the examination type text appended, in the name view.
        if (domType.equals("paragraph")) {
            if (questionInfo.desc != null) {
                vh.contentView.setVisibility(View.VISIBLE);
                vh.contentView.setTitle(activity.getString(com.melsanor.i18n.R.string.paragraph_introduce));
                vh.contentView.setContent(questionInfo);
                vh.contentView.setEnabled(false);
            }
            vh.nameView.setVisibility(View.GONE);
        } else {
            questionTitle = questionInfo.questionTitle;
            if (questionTitle == null) {
                questionTitle = "";
            }
            examinationTypeString = questionData.getExaminationTypeString(activity);
            questionTitle = questionTitle.concat(examinationTypeString);
            vh.contentView.setVisibility(View.GONE);
            vh.nameView.setVisibility(View.VISIBLE);
            vh.nameView.setText(questionTitle);
        }

        // 绑定主体数据
        MediaPlaybackManager.bind(questionData.questionInfo.extend, position, vh.mediaWidget, knowledgeHelper, "");

        // input shows the right answers, radio and checkbox render their options through
        // arrayView, and textarea or any other type shows neither.
        if (domType.equals("input")) {//填空题
            vh.rightAnswerLayout.setVisibility(View.VISIBLE);
            vh.arrayView.setVisibility(View.GONE);
            StringBuilder answer = new StringBuilder();
            List<AnswerInfo> answers = questionData.answerArr;
            if (null != answers) {
                for (AnswerInfo ans : answers) {
                    // The separator is added only once some text is present, so leading blank
                    // answers add nothing. Answers "a" and "b" give "a/b", while "" followed by
                    // "b" gives "b".
                    if (answer.length() > 0) {
                        answer.append("/");
                    }
                    if (!TextUtils.isEmpty(ans.answerContent)) {
                        answer.append(ans.answerContent);
                    }
                }
            }
            String result = answer.toString();
            if (!TextUtils.isEmpty(result)) {
                vh.rightAnswerView.setVisibility(View.VISIBLE);
                vh.rightAnswerView.setText(activity.getString(com.melsanor.i18n.R.string.right_answer_colon, result));
            } else {
                vh.rightAnswerView.setVisibility(View.GONE);
            }
        } else if (domType.equals("radio") || domType.equals("checkbox")) { //选项题
            vh.rightAnswerLayout.setVisibility(View.GONE);
            vh.arrayView.setVisibility(View.VISIBLE);
            vh.arrayView.bindAnswers(domType, questionInfo.desc, questionData.answerArr, position);
        } else if (domType.equals("textarea")) { //主观题

            vh.rightAnswerLayout.setVisibility(View.GONE);
            vh.arrayView.setVisibility(View.GONE);
        } else {
            vh.rightAnswerLayout.setVisibility(View.GONE);
            vh.arrayView.setVisibility(View.GONE);
        }

        // Scoring rules apply only to checkbox questions.
        if (!domType.equals("checkbox")) {
            getScoringRuleView(vh).setVisibility(View.GONE);
        } else {
            getScoringRuleView(vh).setVisibility(View.VISIBLE);
            String text = ScoringUtil.buildScoringRules(questionData);
            getScoringRuleView(vh).setText(text);
        }

        if (!questionInfo.isHaveAnswerExplain()) {
            vh.explainLine.setVisibility(View.GONE);
            vh.explainLayout.setVisibility(View.GONE);
        } else {
            // The divider above the explanation is hidden for input and textarea questions.
            vh.explainLine.setVisibility(domType.equals("input")
                    || domType.equals("textarea") ? View.GONE : View.VISIBLE);
            vh.explainLayout.setVisibility(View.VISIBLE);
            AnswerExtendObj questionExplain = questionInfo.questionExplain;
            if (null != questionExplain) {
                vh.explainView.setVisibility(View.VISIBLE);
                AnswerExplainBinder.setExplainText(vh.explainView, questionExplain.desc);
            } else {
                vh.explainView.setVisibility(View.GONE);
            }
            // Only the first explanation picture is shown. A missing list or an empty first URL
            // hides the image.
            String pictureUrl = null;
            if (null != questionExplain) {
                List<String> pictures = questionExplain.pic_url;
                if (null != pictures && !pictures.isEmpty()) {
                    pictureUrl = pictures.get(0);
                }
            }
            if (!TextUtils.isEmpty(pictureUrl)) {
                vh.explainPhotoView.setVisibility(View.VISIBLE);
                QuestionViewHelper.loadImage(activity, vh.explainPhotoView, pictureUrl);
            } else {
                vh.explainPhotoView.setVisibility(View.GONE);
            }
        }

        final List<KnowledgePoint> knowledgePoints = questionInfo.knowledgePoints;
        // Tags need both the feature switch and at least one knowledge point.
        if (FeatureSwitch.isKnowledgePointsEnabled() && !ListUtil.isEmpty(knowledgePoints)) {
            vh.knowledgeLayout.setVisibility(View.VISIBLE);
            // 绑定知识点数据
            vh.knowledgeTagsView.setTags(ExamKnowledgePointsHelper.getKnowledgeTags(knowledgePoints));
        } else {
            vh.knowledgeLayout.setVisibility(View.GONE);
        }

        String level = questionInfo.level;
        if (TextUtils.isEmpty(level)) {
            vh.difficultyView.setVisibility(View.GONE);
        } else {
            vh.difficultyView.setVisibility(View.VISIBLE);
            // Label, colon and the display text for the level code, joined without spacing.
            String difficulty = activity.getString(
                    com.melsanor.i18n.R.string.session_question_difficulty_level)
                    + activity.getString(com.melsanor.i18n.R.string.CommonColon) +
                    ConstantDisplayUtil.getExamLevelText(vh.difficultyView.getContext(), level);
            vh.difficultyView.setText(difficulty);
        }

        //更多操作
        vh.moreView.setOnClickListener(new MorePopupClickListener(questionData));

        // 编辑回调
        vh.rootView.setOnClickListener(new EditClickListener(questionData));
    }

    private static TextView getScoringRuleView(ItemViewHolder vh) {
        return vh.scoringRuleView;
    }

    // 头部、设置、尾部三项，有试题时再加排序栏
    @Override
    public int getItemCount() {
        // Null and empty lists both give 3 rows: header, settings and the empty row. With n
        // questions the count is 4 + n; for example, two questions give 6 rows: header, settings,
        // order bar, two cards and a spacer.
        if (questions == null) {
            return 3;
        }
        return 3 + (hasQuestions() ? 1 : 0) + questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed. The last position is tested before position 2, so an empty
        // list, whose count is 3, gets the empty row at 2 instead of the order bar. With two
        // questions, positions 3 and 4 are cards and 5 is the spacer.
        if (position == 0) {
            return headType;
        } else if (position == 1) {
            return footType;
        } else if (position == getItemCount() - 1) {
            return isListEmpty() ? emptyType : spaceType;
        } else if (position == 2 && hasQuestions()) {
            return orderType;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case headType:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                activity.initHeadView(headViewHolder.itemView);
                activity.bindHeader();
                break;
            case footType:
                FootViewHolder vh = (FootViewHolder) holder;
                vh.bindClicks(v -> onSetClick(v), v -> onSubmissionTimeClick(v), v -> onKnowledgePointsClick(v),
                        !sessionInfo.isRandom() && FeatureSwitch.isKnowledgePointsEnabled());
                break;
            case itemType:
                // With questions present, cards start at adapter position 3, so position 3 binds
                // entry 0. The position - 2 branch would apply only without an order bar, and in
                // that case no card positions exist.
                bindItem(hasQuestions() ? position - 3 : position - 2, (ItemViewHolder) holder);
                break;
            case orderType:
                OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
                // Cached so setOrderVisible can reach the bar later.
                orderView = orderViewHolder.itemView;
                if (!TextUtils.isEmpty(countText)) {
                    getCountView(orderViewHolder).setText(countText);
                }
                // The change-order action needs at least two entries to reorder.
                if (null != questions && questions.size() > 1) {
                    getActionView(orderViewHolder).setVisibility(View.VISIBLE);
                } else {
                    getActionView(orderViewHolder).setVisibility(View.GONE);
                }
                getActionView(orderViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSortPage();
                    }
                });
                break;
            // The empty and spacer rows need no binding.
            case emptyType:
        }
    }

    private static TextView getCountView(OrderViewHolder orderViewHolder) {
        return orderViewHolder.countView;
    }

    private static View getActionView(OrderViewHolder orderViewHolder) {
        return orderViewHolder.actionView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case spaceType:
            case emptyType:
                // Both trailing types get a holder chosen by the list's current emptiness, not by
                // viewType: Views.createHolder(activity, 0) when empty, a spaced holder otherwise.
                if (isListEmpty()) {
                    return Views.createHolder(activity, 0);
                } else {
                    return Views.createSpacedHolder(activity);
                }
            case footType:
                return new FootViewHolder(parent);
            case itemType:
                return new ItemViewHolder(parent);
            case orderType:
                return new OrderViewHolder(parent);
            case headType:
                return new HeadViewHolder(parent);
            default:
                return Views.createHolder(activity, 0);
        }
    }

    //打开排序
    public void openSortPage() {
        // Builds one SortInfo for each non-null entry that has a questionInfo, then opens the sort
        // screen with mode 2 and the session id.
        ArrayList sortList = new ArrayList<>();
        if (null != questions) {
            Object object;
            QuestionInfo questionInfo;
            for (int i = 0; i < questions.size(); i++) {
                object = questions.get(i);
                if (object == null) {
                    continue;
                }
                QuestionData vo = (QuestionData) object;
                if (vo.questionInfo == null) {
                    continue;
                }
                questionInfo = vo.questionInfo;
                SortInfo info = new SortInfo();
                // Ids are the current millisecond count plus the loop index, as text. The same id
                // is written to localId4Sort, which ties each sort row to its question.
                info.id = (System.currentTimeMillis() + i) + "";
                // Entries with isUnClickState become fixed rows in the sort list.
                info.isFixed = vo.isUnClickState;
                questionInfo.localId4Sort = info.id;
                //如果是段落，用desc字段来显示
                if ("paragraph".equals(questionInfo.domType)) {
                    info.title = questionInfo.desc;
                } else {
                    info.title = questionInfo.questionTitle;
                    // Only questions get a numbered label; paragraphs show no index.
                    info.index = activity.getString(com.melsanor.i18n.R.string.title_order, questionInfo.questionIndex);
                }
                sortList.add(info);
            }
        }
        SessionData session = activity.getSession();
        String sessionId = null;
        if (null != session && null != session.sessionInfo) {
            sessionId = session.sessionInfo.sessionId;
        }
        ActivityNavigator.goSort(activity, 2, sessionId, sortList);
    }

    /**
     * Host callbacks that receive, on every updateHeader call, the count text and whether sorting
     * should be enabled.
     */
    public interface QuestionCountListener {
        void setCountText(String countText);

        void setSortEnabled(boolean sortEnabled);
    }

    private class MorePopupClickListener implements View.OnClickListener {
        private final QuestionData question;

        public MorePopupClickListener(QuestionData question) {
            super();
            this.question = question;
        }

        @Override
        public void onClick(View v) {
            // One popup serves every card. Its listener is the adapter, so selections arrive in
            // onItemSelected.
            if (popupMenu == null) {
                popupMenu = new ItemListPopup(activity);
                popupMenu.addIconResItem(R.drawable.icon_session_more_editor, activity.getString(com.melsanor.i18n.R.string.Edit));
                popupMenu.addIconResItem(R.drawable.icon_remove, activity.getString(com.melsanor.i18n.R.string.del)).setId(com.melsanor.foundation.framework.R.id.del);
                popupMenu.setListener(ExamAdapter.this);
            }
            //设置颜色
            if (!isEditable) {
                // Greys the delete item for non-editable sessions; onItemSelected also refuses the
                // delete in that case.
                View item = popupMenu.findItem(com.melsanor.foundation.framework.R.id.del);
                item.setBackgroundColor(item.getResources().getColor(com.melsanor.support.ui.R.color.Grey2));
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            View view = popupMenu.getContentView();
            // measure(0, 0) asks for the unspecified size, so the popup's width is known before it
            // is shown.
            view.measure(0, 0);
            // The popup's right edge lines up with the button's right edge, and it sits above the
            // button's top by TeacherUtil.getPublicPadding8. For example, a button at x 900 with
            // width 48 and a popup 300 wide gives x 648.
            popupMenu.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - view.getMeasuredWidth() + v.getMeasuredWidth(), location[1] - TeacherUtil.getPublicPadding8(activity));
            // Recorded for onItemSelected, which reads it when a menu item is chosen.
            currentQuestion = question;
        }
    }

    /**
     * Tapping a card opens the same editor as the Edit menu item, at this entry's index.
     */
    private class EditClickListener implements View.OnClickListener {

        private final QuestionData question;

        EditClickListener(QuestionData question) {
            this.question = question;
        }

        @Override
        public void onClick(View v) {
            if (questions == null || question == null || null == question.questionInfo) {
                return;
            }
            ExamCreateActivity.start(activity, activity.getSession(), activity.groupData,
                    questions, question.questionInfo.domType, questions.indexOf(question), isEditable, 200);
        }
    }

}
