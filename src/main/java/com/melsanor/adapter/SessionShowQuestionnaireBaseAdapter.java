/*
 * Flattens a list of questionnaire questions into typed RecyclerView rows and binds each row
 * through a matching view holder. setItems stores the questions and rebuilds viewItems. Each
 * AdapterItem2 in viewItems records a row type plus the question and option indexes that row draws
 * from. getItemViewType and onBindViewHolder read those entries shifted by one, because the base
 * adapter types the first and last adapter positions. displayMode is read while rows are built and
 * decides whether exam detail rows appear: scoring rules, right answers, difficulty, knowledge
 * points and answer statistics.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswer;
import com.melsanor.util.question.viewholders.AnswerExplainViewHolder;
import com.melsanor.util.question.viewholders.AnswerOtherViewHolder;
import com.melsanor.util.question.viewholders.AnswerViewHolder;
import com.melsanor.util.question.viewholders.ExamAnswerStatisticalViewHolder;
import com.melsanor.util.question.viewholders.ExamDifficultyViewHolder;
import com.melsanor.util.question.viewholders.ExamKnowledgePointsViewHolder;
import com.melsanor.util.question.viewholders.ExamTextAreaViewHolder;
import com.melsanor.util.question.viewholders.FillBlankViewHolder;
import com.melsanor.util.question.viewholders.MultipleChoiceScoringRuleViewHolder;
import com.melsanor.util.question.viewholders.NumViewHolder;
import com.melsanor.util.question.viewholders.OptionRightAnswerViewHolder;
import com.melsanor.util.question.viewholders.ParagraphViewHolder;
import com.melsanor.util.question.viewholders.TextAreaViewHolder;
import com.melsanor.util.question.viewholders.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import util.ListUtil;

import knowledge.points.FeatureSwitch;

import question.ui.QuestionViewHelper;

/**
 * 开课 -> 开课问卷
 * session ShowQuestionnaireBaseAdapter
 */
public class SessionShowQuestionnaireBaseAdapter extends SessionShowBaseAdapter<QuestionData> {
    /**
     * The value of displayMode that switches row building to the exam detail layout. It is
     * compared only with displayMode, never with row types.
     */
    private static final int DISPLAY_MODE_DETAIL = 10;

    /**
     * Row view types returned by getItemViewType. onCreateViewHolder and onBindViewHolder each
     * switch on these same values, so a new type needs a case in both and a place in
     * buildViewItems.
     */
    private static final int TYPE_TITLE = 10;
    private static final int TYPE_ANSWER = 11;
    private static final int TYPE_TEXTAREA = 12;
    private static final int TYPE_NUM = 13;
    private static final int TYPE_PARAGRAPH = 14;
    private static final int TYPE_ANSWER_EXPLAIN = 15;
    private static final int TYPE_FILL_BLANK = 16;
    private static final int TYPE_EXAM_ANSWER_TEXTAREA = 17;
    private static final int TYPE_ANSWER_OTHER = 18;
    private static final int TYPE_EXAM_ANSWER_STATISTICAL = 19;
    private static final int TYPE_ANSWER_RIGHT_ANSWER = 20;
    private static final int TYPE_SCORE_SCORING_RULE = 21;
    private static final int TYPE_KNOWLEDGE_POINTS = 22;
    private static final int TYPE_DIFFICULTY = 23;

    /**
     * Creates the question view helper. It keeps the layout manager and installs a scroll listener
     * only when the list uses a LinearLayoutManager; with any other manager, or a null
     * recyclerView, layoutManager stays null and no scroll check runs.
     */
    public SessionShowQuestionnaireBaseAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String resource) {
        super(activity, recyclerView, resource);
        helper = QuestionViewHelper.create(activity);

        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                this.layoutManager = (LinearLayoutManager) layoutManager;

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                        super.onScrollStateChanged(recyclerView1, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView1, int dx, int dy) {
                        super.onScrolled(recyclerView1, dx, dy);
                        // After each scroll, if the helper's imageSize value lies before the first
                        // or after the last visible position, the helper's listener is paused and
                        // then cleared, so it is paused once. For example, with rows 5 to 12
                        // visible, imageSize 3 triggers the pause and imageSize 7 does not.
                        if (helper.imageSize < SessionShowQuestionnaireBaseAdapter.this.layoutManager.findFirstVisibleItemPosition()
                                || helper.imageSize > SessionShowQuestionnaireBaseAdapter.this.layoutManager.findLastVisibleItemPosition()) {
                            if (helper.listener != null) {
                                helper.listener.onPause();
                                helper.listener = null;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Assigned only in the constructor and only for a LinearLayoutManager; the scroll listener,
     * which exists only in that case, reads it.
     */
    public LinearLayoutManager layoutManager;
    public QuestionViewHelper helper;
    /**
     * Read while rows are built and passed to title binding. Set it before setItems, because
     * changing it afterwards adds or removes no rows until setItems runs again.
     */
    public int displayMode;

    /**
     * Rebuilds viewItems from scratch, giving each question one or more rows. Questions with a
     * null entry, null questionInfo or null domType are skipped, but questionIndex keeps the
     * question's position in items, so every row indexes items directly. A paragraph gets a single
     * row; every other question starts with a title row followed by its body rows.
     */
    private void buildViewItems() {
        viewItems = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final QuestionData infoData = items.get(i);
            if (infoData == null) {
                continue;
            }
            QuestionInfo info = infoData.questionInfo;
            if (info == null) {
                continue;
            }
            String domType = info.domType;
            if (domType == null) {
                continue;
            }
            if (domType.equals("paragraph")) {
                AdapterItem2 item = new AdapterItem2();
                item.type = TYPE_PARAGRAPH;
                item.questionIndex = i;
                viewItems.add(item);
            } else {
                AdapterItem2 item = new AdapterItem2();
                item.type = TYPE_TITLE;
                item.questionIndex = i;
                viewItems.add(item);

                // Textarea, number and input questions get exactly one body row after the title
                // and none of the extra rows below. Textarea uses the exam variant in detail mode.
                if (domType.equals("textarea")) {
                    AdapterItem2 item2 = new AdapterItem2();
                    item2.type = displayMode == DISPLAY_MODE_DETAIL ? TYPE_EXAM_ANSWER_TEXTAREA : TYPE_TEXTAREA;
                    item2.questionIndex = i;
                    viewItems.add(item2);
                } else if (domType.equals("number")) {
                    AdapterItem2 item2 = new AdapterItem2();
                    item2.type = TYPE_NUM;
                    item2.questionIndex = i;
                    viewItems.add(item2);
                } else if (domType.equals("input")) {
                    AdapterItem2 item2 = new AdapterItem2();
                    item2.type = TYPE_FILL_BLANK;
                    item2.questionIndex = i;
                    viewItems.add(item2);
                } else {
                    // Any other domType is treated as an option question. isRAR becomes true when
                    // at least one option has isRight equal to "1", and that single flag is copied
                    // onto every option row.
                    boolean isRAR = false;
                    final List<AnswerInfo> answerArr = infoData.answerArr;
                    if (answerArr != null) {
                        for (AnswerInfo answer : answerArr) {
                            if ("1".equals(answer.isRight)) {
                                isRAR = true;
                                break;
                            }
                        }

                        // Builds one row per option, followed directly by an extra row when that
                        // option is an "other" option. For example, three options with only the
                        // third marked as other give answer 0, answer 1, answer 2, other 2.
                        for (int j = 0; j < answerArr.size(); j++) {
                            AdapterItem2 item2 = new AdapterItem2();
                            item2.type = TYPE_ANSWER;
                            item2.questionIndex = i;
                            item2.answerIndex = j;
                            item2.isRight = isRAR;
                            viewItems.add(item2);

                            //填入其他
                            if (answerArr.get(j).isAnswerOther()) {
                                AdapterItem2 item3 = new AdapterItem2();
                                item3.type = TYPE_ANSWER_OTHER;
                                item3.questionIndex = i;
                                item3.answerIndex = j;
                                viewItems.add(item3);
                            }
                        }
                    }

                    // Rows after the options come in a fixed order: scoring rule (checkbox in
                    // detail mode only), right answer, explanation, difficulty, knowledge points,
                    // then statistics.
                    if (displayMode == DISPLAY_MODE_DETAIL && domType.equals("checkbox")) {
                        //计分规则
                        AdapterItem2 item6 = new AdapterItem2();
                        item6.type = TYPE_SCORE_SCORING_RULE;
                        item6.questionIndex = i;
                        viewItems.add(item6);
                    }

                    if (isRAR && displayMode == DISPLAY_MODE_DETAIL) {
                        AdapterItem2 item3 = new AdapterItem2();
                        item3.type = TYPE_ANSWER_RIGHT_ANSWER;
                        item3.questionIndex = i;
                        viewItems.add(item3);
                    }

                    // The explanation row depends only on the question info, not on displayMode.
                    if (info.isHaveAnswerExplain()) {
                        //答案解释
                        AdapterItem2 item2 = new AdapterItem2();
                        item2.type = TYPE_ANSWER_EXPLAIN;
                        item2.questionIndex = i;
                        viewItems.add(item2);
                    }

                    // Both helpers append to the end of viewItems, so they must run here, in
                    // order, while the list is being built.
                    if (displayMode == DISPLAY_MODE_DETAIL) {
                        addDifficultyItem(i);
                        addKnowledgePointItem(i, info);
                    }

                    // Statistics need four things: a right answer, detail mode, a score above zero
                    // as parsed by NumberUtil, and a non-empty list of user answers. A question
                    // with a right answer but a score of 0 gets no statistics row.
                    if (isRAR && displayMode == DISPLAY_MODE_DETAIL && NumberUtil.parseFloat(infoData.getScore()) > 0) {
                        //有正确答案 && 是明细  && 判题得分 > 0 && 答案详情不为空
                        UserAnswer answer = infoData.userAnswerArrList;
                        if(answer != null && answer.list != null&&!answer.list.isEmpty()){
                            AdapterItem2 item5 = new AdapterItem2();
                            item5.type = TYPE_EXAM_ANSWER_STATISTICAL;
                            item5.questionIndex = i;
                            viewItems.add(item5);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts two rows beyond viewItems for the first and last positions, so the count is 2 even
     * with no rows built. With 3 rows the count is 5, and positions 1 to 3 map to viewItems 0 to
     * 2.
     */
    @Override
    public int getItemCount() {
        int size2 = 0;
        if (viewItems != null) {
            size2 = viewItems.size();
        }

        return size2 + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last positions take their type from the base adapter; every other position
        // is shifted back by one to index viewItems.
        if (position == 0 || position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }

        int index = position - 1;
        if (viewItems != null && viewItems.size() > index) {
            AdapterItem2 item = viewItems.get(index);
            if (item != null) {
                return item.type;
            }
        }

        // A position with no matching row, such as when viewItems has not been built, reports the
        // paragraph type.
        return TYPE_PARAGRAPH;
    }

    public ArrayList<AdapterItem2> viewItems;

    @Override
    public void setItems(List<QuestionData> items) {
        // A null list becomes an empty one so buildViewItems can read its size. Rows are rebuilt
        // before the notification so the counts already match.
        this.items = items == null ? new ArrayList<QuestionData>() : items;
        buildViewItems();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every case reads viewItems at position minus one, matching the shift in getItemViewType,
        // and returns without binding if that entry is null. A type with no case here is not bound
        // by this method.
        final int type = getItemViewType(position);
        switch (type) {
            // The title binding receives the adapter position, not the question index.
            case TYPE_TITLE: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }
                ((TitleViewHolder) holder).bindTitle(position, displayMode, items.get(item.questionIndex), null);
                break;
            }
            case TYPE_ANSWER: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }
                // The option index and the question-wide right-answer flag come from the row built
                // in buildViewItems.
                helper.bindAnswerView(((AnswerViewHolder) holder), items.get(item.questionIndex), item.answerIndex, item.isRight, null);

                break;
            }
            case TYPE_TEXTAREA: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((TextAreaViewHolder) holder).bindTextArea(items.get(item.questionIndex));
                break;
            }
            case TYPE_NUM: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((NumViewHolder) holder).bindNumStatistics(items.get(item.questionIndex));
                break;
            }
            case TYPE_PARAGRAPH: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((ParagraphViewHolder) holder).bindParagraph(items.get(item.questionIndex));
                break;
            }
            case TYPE_FILL_BLANK: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                final QuestionData infoData = items.get(item.questionIndex);
                FillBlankViewHolder viewHolder = ((FillBlankViewHolder) holder);
                // The fill-blank row binds both its answer section and its difficulty and
                // knowledge data from the same question.
                viewHolder.bindAnswerSection(infoData, sessionId, headerEnabled, true, keyword, null, activity, false);
                viewHolder.bindLevelAndKnowledge(infoData);
                break;
            }
            case TYPE_EXAM_ANSWER_TEXTAREA: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                final QuestionData infoData = items.get(item.questionIndex);
                ExamTextAreaViewHolder viewHolder = ((ExamTextAreaViewHolder) holder);
                viewHolder.bind(infoData, sessionId, headerEnabled, true,
                        keyword, null, activity, false);
                viewHolder.bindKnowledgePoints(infoData);

                break;
            }
            case TYPE_ANSWER_RIGHT_ANSWER: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((OptionRightAnswerViewHolder) holder).bindRightAnswer(items.get(item.questionIndex), null);
                break;
            }
            case TYPE_ANSWER_EXPLAIN: {
                AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((AnswerExplainViewHolder) holder).bind(items.get(item.questionIndex), null, activity);
                break;
            }
            case TYPE_SCORE_SCORING_RULE: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((MultipleChoiceScoringRuleViewHolder) holder).bindScoringRule(items.get(item.questionIndex));
                break;
            }
            case TYPE_EXAM_ANSWER_STATISTICAL: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((ExamAnswerStatisticalViewHolder) holder).bind(items.get(item.questionIndex),
                        sessionId, true, keyword, null, activity);
                break;
            }
            case TYPE_ANSWER_OTHER: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((AnswerOtherViewHolder) holder).bind(items.get(item.questionIndex), item.answerIndex, activity);
                break;
            }
            case TYPE_KNOWLEDGE_POINTS: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((ExamKnowledgePointsViewHolder) holder).bind(items.get(item.questionIndex));
                break;
            }
            case TYPE_DIFFICULTY: {
                final AdapterItem2 item = viewItems.get(position - 1);
                if (item == null) {
                    return;
                }

                ((ExamDifficultyViewHolder) holder).bind(items.get(item.questionIndex));

                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts from the base adapter's holder, which any type without a case here keeps; each
        // listed type replaces it with its own holder.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        switch (viewType) {
            case TYPE_TITLE: {
                viewHolder = TitleViewHolder.create(parent, true);
                break;
            }
            case TYPE_ANSWER:
                viewHolder = new AnswerViewHolder(parent);
                break;
            case TYPE_TEXTAREA:
                viewHolder = new TextAreaViewHolder(parent);
                break;
            case TYPE_NUM:
                viewHolder = new NumViewHolder(parent);
                break;
            case TYPE_PARAGRAPH:
                viewHolder = new ParagraphViewHolder(parent);
                break;
            case TYPE_ANSWER_EXPLAIN:
                viewHolder = new AnswerExplainViewHolder(parent);
                break;
            case TYPE_FILL_BLANK:
                viewHolder = new FillBlankViewHolder(parent);
                break;
            case TYPE_EXAM_ANSWER_TEXTAREA:
                viewHolder = new ExamTextAreaViewHolder(parent);
                break;
            case TYPE_ANSWER_RIGHT_ANSWER:
                viewHolder = new OptionRightAnswerViewHolder(parent);
                break;
            case TYPE_EXAM_ANSWER_STATISTICAL:
                viewHolder = new ExamAnswerStatisticalViewHolder(parent);
                break;
            case TYPE_ANSWER_OTHER:
                viewHolder = new AnswerOtherViewHolder(parent);
                break;
            case TYPE_SCORE_SCORING_RULE:
                viewHolder = new MultipleChoiceScoringRuleViewHolder(parent);
                break;
            case TYPE_KNOWLEDGE_POINTS:
                viewHolder = new ExamKnowledgePointsViewHolder(parent);

                break;
            case TYPE_DIFFICULTY:
                viewHolder = new ExamDifficultyViewHolder(parent);

                break;
        }

        return viewHolder;
    }

    /**
     * 增加难度一项
     */
    public final void addDifficultyItem(int questionIndex) {
        // Appends to the end of viewItems, so it places the row correctly only when called in
        // sequence during buildViewItems, and viewItems must already exist.
        AdapterItem2 item2 = new AdapterItem2();
        item2.type = TYPE_DIFFICULTY;
        item2.questionIndex = questionIndex;
        viewItems.add(item2);
    }

    /**
     * 增加知识点一项
     */
    public final void addKnowledgePointItem(int questionIndex, @NonNull QuestionInfo questionInfo) {
        // The knowledge row is added only when the feature switch is on and ListUtil reports the
        // question's knowledge points as not empty; otherwise nothing is appended.
        if (FeatureSwitch.isKnowledgePointsEnabled() && !ListUtil.isEmpty(questionInfo.knowledgePoints)) {
            AdapterItem2 item2 = new AdapterItem2();
            item2.type = TYPE_KNOWLEDGE_POINTS;
            item2.questionIndex = questionIndex;
            viewItems.add(item2);
        }
    }

    /**
     * One visible row. type selects the holder and questionIndex points into items. answerIndex is
     * set only on option and "other" rows. isRight is the question-level flag shared by all option
     * rows of a question.
     */
    public class AdapterItem2 {

        public int type;
        public int questionIndex;
        public int answerIndex;
        public boolean isRight;
    }
}
