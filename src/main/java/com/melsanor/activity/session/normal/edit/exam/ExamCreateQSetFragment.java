/*
 * Drives the exam question settings panel: the score input, difficulty level, answer explanation
 * with text, link and one image, knowledge points and, for checkbox questions, the partial-score
 * rule. refreshQuestion loads the current QuestionData into the widgets, and listeners write edits
 * straight back into questionData.questionInfo. Level, scoring rule, knowledge point and link
 * editing each open another screen with their own request code, and onActivityResult routes each
 * result back by that code. checkValid writes the score and explanation into the question before
 * validating, and saveCheckboxScoringRule can copy this question's checkbox rule to every other
 * question in the session.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import choice.ScoringRulesBuilder;
import util.ListUtil;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.knowledge_points.KnowledgePointsSettingActivity;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.question.explain.ExamLinkEditText;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.exam.util.ElementInUseEditHelper;
import knowledge.points.FeatureSwitch;
import app.router2.FlutterRouter;
import app.group2.GroupPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import intentutil.ActivityResultHelper;
import app.router3.RouterHelper;
import app.scoring.ScoringRule;
import app.scoring.ScoringUtil;
import app.util.screen.DensityUtils;
import app.intent.LargeDataStorage;

/**
 * <p>Description：组题界面的頭部动态题目设置</p>
 */
public class ExamCreateQSetFragment extends ExamCreateQFragment {
    public PhotoPicker photoPicker;
    /**
     * Request codes are compile-time constants, so onActivityResult can use them as switch case
     * labels; each must differ from codes the superclass handles in its default branch.
     */
    public final int levelRequestCode = 201;
    public final int scoringRequestCode = 202;
    public final int knowledgePointsRequestCode = 203;
    public final int linkRequestCode = 204;
    public ViewGroup scoringContainer;
    public View levelContainer;
    public TextView levelText;
    public TextView totalScoreText;
    public EditText scoreInput;
    public ExamLinkEditText explainEditText;
    public ImageView explainImage;
    public ImageView explainLinkIcon;
    /**
     * Path of the single explanation image, or null when there is none; onPictureClick uses null
     * to choose between picking and browsing.
     */
    public String imagePath;

    public View partialScoreView;
    public TextView scoringRuleText;
    public Switch applyToAllSwitch;
    public TextView knowledgePointsText;
    public AnswerExtendObj explainExtend;
    /**
     * Explanation text as loaded by refreshQuestion; checkValid keeps it unless the editor reports
     * unsaved link changes.
     */
    public String explainContent;
    /**
     * Partial score and total score captured by refreshQuestion, so saveCheckboxScoringRule can
     * skip re-sharing a rule whose values did not change.
     */
    public String checkboxShareRule;
    public String originalScore;
    /**
     * Text range of the link being edited, held between insertLink and the link result; -1 means
     * no edit is pending.
     */
    public int linkStart = -1;
    public int linkEnd = -1;

    /**
     * Used for link result values, so a missing map entry becomes "" instead of the text "null".
     */
    public static String toStringOrEmpty(Object obj) {
        return null == obj ? "" : obj.toString();
    }

    /**
     * Returns true, after scrolling up, focusing the score input and showing a toast, only for a
     * checkbox question with scoreType 2 whose partial score is above its total, e.g. partial 6
     * against total 5; any missing piece counts as no error.
     */
    public boolean hasPartialScoreError() {
        if (null == questionData) return false;
        QuestionInfo questionInfo = questionData.questionInfo;
        if (null == questionInfo) return false;
        if (!"checkbox".equals(questionInfo.domType)
                || questionInfo.scoreType != 2) return false;
        SessionInfo session = ((ExamCreateActivity) activity).getSessionInfo();
        if (null == session) return false;
        QuestionSetupBean setup = questionInfo.setup;
        if (null == setup) return false;
        int partial = NumberUtil.parseInt(setup.partialScore);
        int total = NumberUtil.parseInt(setup.score);
        if (partial > total) {
            ((ExamCreateActivity) activity).scrollToTop();
            scoreInput.requestFocus();
            scoreInput.setSelection(scoreInput.getText().length());
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.greater_than_partial_correct_score));
            return true;
        }
        return false;
    }

    /**
     * Saves the selection range first, because the result comes back later through
     * onActivityResult, which inserts the link at linkStart..linkEnd.
     */
    public final void insertLink(String title, String text, String link, int linkStart, int linkEnd) {
        this.linkStart = linkStart;
        this.linkEnd = linkEnd;
        Map<String, Object> data = new HashMap<>();
        data.put("text", title);
        data.put("href", text);
        data.put("title", link);
        FlutterRouter.routeUrl(activity, "umu://exam/link-insert", data, linkRequestCode, null);
    }

    /**
     * Fills the score box from the activity's default score, or from "" when there is no activity,
     * then places the cursor at the end and shows the keyboard.
     */
    public final void refreshScoreInput() {
        if (null != scoreInput) {
            scoreInput.setText(NumberUtil.getExamScore(null != examActivity ? examActivity.defaultScore : ""));
            EditTextUtil.setSelectionEnd(scoreInput);
            EditTextUtil.showSoftInputFromWindow(activity, scoreInput);
        }
    }

    /**
     * Builds a two-option choice screen, "all correct to score" or "partial correct score" with a
     * number input limited to 0..total, and opens it for scoringRequestCode; nothing opens when
     * the total is 0 or below.
     */
    public final void showScoringRules() {
        QuestionInfo question = questionData.questionInfo;
        if (question == null) return;
        QuestionSetupBean setup = question.setup;
        if (setup == null) return;
        int totalScore = NumberUtil.parseInt(setup.score);
        if (totalScore <= 0) return;
        // With no saved partial score, the input is pre-filled with the value ScoringUtil derives
        // from its default ratio and the total.
        String partialScore = setup.partialScore == null
                ? String.valueOf(ScoringUtil.calcPartialScore(ScoringUtil.defaultRatio, totalScore))
                : setup.partialScore;

        ScoringRulesBuilder builder = new ScoringRulesBuilder()
                .setTitle(getString(com.melsanor.i18n.R.string.scoring_rules));

        ScoringRulesBuilder.RuleItem itemA = new ScoringRulesBuilder.RuleItem();
        itemA.title = getString(com.melsanor.i18n.R.string.all_correct_to_score);
        builder.addItem(itemA);

        ScoringRulesBuilder.PartialItem partialItem = new ScoringRulesBuilder.PartialItem();
        partialItem.title = getString(com.melsanor.i18n.R.string.partial_correct_score);
        partialItem.hint = getString(com.melsanor.i18n.R.string.enter_number_scope_hint, "0", totalScore);
        partialItem.value = partialScore;
        partialItem.inputType = "number";
        partialItem.min = 0;
        partialItem.max = totalScore;

        ScoringRulesBuilder.RuleItem itemB = new ScoringRulesBuilder.RuleItem();
        itemB.type = 1;
        itemB.title = getString(com.melsanor.i18n.R.string.partial_correct_score);
        itemB.hint = getString(com.melsanor.i18n.R.string.hint_partial_correct_to_score);
        itemB.partialItem = partialItem;
        builder.addItem(itemB);

        // Pre-selects the partial option (mode 1) when scoreType is 2, otherwise the all-correct
        // option.
        builder.setMode(question.scoreType == 2 ? 1 : 0);

        RouterHelper.dispatchUriWithProviderCode(
                activity,
                "umu://common/single-choice",
                builder,
                scoringRequestCode
        );
    }

    /**
     * Only the first URL in pic_url is used; the icon switches between the empty and the has-image
     * drawable.
     */
    public void refreshExplainImage() {
        List<String> picUrls = explainExtend.pic_url;
        if (null == picUrls || picUrls.isEmpty()) {
            imagePath = null;
            explainImage.setImageResource(R.drawable.ic_question_img_empty);
        } else {
            imagePath = explainExtend.pic_url.get(0);
            explainImage.setImageResource(R.drawable.ic_question_img_exist);
        }
    }

    /**
     * An empty level is not stored, so the question keeps its old level, but the label is still
     * refreshed from the given value.
     */
    public final void updateLevel(String level) {
        if (!TextUtils.isEmpty(level)) {
            questionData.questionInfo.level = level;
        }
        if (levelText != null) {
            levelText.setText(ConstantDisplayUtil.getExamLevelText(activity, level));
        }
    }

    /**
     * The partial-score block is inflated and added to scoringContainer only on the first call
     * with isMultiple true; later calls just show or hide it, so the fields it sets stay null
     * until then.
     */
    public final void toggleScoringRuleView(boolean isMultiple) {
        if (!isMultiple) {
            if (partialScoreView != null) {
                partialScoreView.setVisibility(View.GONE);
            }
            return;
        }

        if (partialScoreView != null) {
            partialScoreView.setVisibility(View.VISIBLE);
            return;
        }

        partialScoreView = LayoutInflater.from(activity).inflate(R.layout.partial_exam_multiple_choice_partial_score_setting, scoringContainer, false);
        scoringContainer.addView(partialScoreView);

        scoringRuleText = partialScoreView.findViewById(R.id.tv_scoring_rule);
        View ruleContainer = partialScoreView.findViewById(R.id.l_scoring_rule);
        // When editing an existing element, the rule row is only styled and gets no click
        // listener, so the rule cannot be changed.
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(10, ruleContainer);
        } else {
            ruleContainer.setOnClickListener(this::onScoringRuleClick);
        }

        applyToAllSwitch = partialScoreView.findViewById(R.id.sw_apply_to_all);
        View applyToAllContainer = partialScoreView.findViewById(R.id.ll_apply_to_all);
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(10, applyToAllContainer);
            // rey's Switch has no setTouchable: a touch listener that consumes every touch keeps it from toggling.
            applyToAllSwitch.setOnTouchListener((v, event) -> true);
        } else {
            applyToAllContainer.setOnClickListener(this::onApplyToAllClick);
        }
    }

    /**
     * Only checkbox questions get the scoring rule view; toggleScoringRuleView(true) runs first so
     * that scoringRuleText and applyToAllSwitch exist before they are used.
     */
    public final void refreshScoringView() {
        if (null == questionData) return;
        QuestionInfo question = questionData.questionInfo;
        if (null == question) return;
        boolean isMultiple = "checkbox".equals(question.domType);
        toggleScoringRuleView(isMultiple);
        if (isMultiple) {
            updateScoringRuleText();
            SessionInfo session = ((ExamCreateActivity) activity).getSessionInfo();
            applyToAllSwitch.setChecked(ScoringUtil.isShareScoringRule(session));
        }
    }

    /**
     * A null or empty list shows "none"; otherwise the label shows the count, e.g. 3 selected
     * points give the placeholder filled with 3.
     */
    public final void updateKnowledgePointCount(List selectList) {
        if (ListUtil.isEmpty(selectList)) {
            knowledgePointsText.setText(getString(com.melsanor.i18n.R.string.common_none));
            return;
        }
        knowledgePointsText.setText(getString(com.melsanor.i18n.R.string.placeholder_count, selectList.size()));
    }

    public final void updateScoringRuleText() {
        scoringRuleText.setText(ScoringUtil.buildScoreDetail(questionData));
    }

    public final void onLevelClick(View view) {
        NavigationUtil.goExamLevelType(activity, questionData.questionInfo.level, levelRequestCode);
    }

    /**
     * Runs only for checkbox questions in a session with setup. Turning the switch off clears the
     * shared ratio and rule and stops there.
     */
    public void saveCheckboxScoringRule() {
        SessionInfo session = ((ExamCreateActivity) activity).getSessionInfo();
        if (null == session || null == session.setup) return;
        if (null == questionData) return;
        QuestionInfo questionInfo = questionData.questionInfo;
        if (questionInfo == null || !"checkbox".equals(questionInfo.domType)) return;
        boolean shareRule = applyToAllSwitch.isChecked();
        session.setup.setCheckboxShareScoringRule(shareRule);
        if (!shareRule) {
            session.setup.setCheckboxShareScoringRatio(null);
            ScoringUtil.setSharedRule(null);
            return;
        }

        ScoringRule oldRule = ScoringUtil.getSharedRule();
        ScoringRule newRule = ScoringUtil.buildCheckboxRule(null, questionData);
        // Nothing is shared when there is no rule before or after, or when the new rule equals the
        // stored one.
        if (oldRule == null && newRule == null) {
            return;
        }
        if (newRule != null && newRule.equals(oldRule)) {
            return;
        }
        // When both rules use partial scores, the rule is left alone if the partial score and
        // total still match the values captured in refreshQuestion.
        if (null != oldRule && oldRule.usePartialScore && null != newRule && newRule.usePartialScore) {
            String partialShare = ScoringUtil.getPartialScore(questionData);
            QuestionSetupBean setup = questionData.questionInfo.setup;
            String score = null == setup ? null : setup.score;
            if (partialShare != null && partialShare.equals(checkboxShareRule)
                    && score != null && score.equals(originalScore)) {
                return;
            }
        }

        session.setup.setCheckboxShareScoringRatio(null == newRule ? null : newRule.ratio);
        ScoringUtil.setSharedRule(newRule);
        // Copies the activity's list before removing this question, so the rule goes to every
        // other question and the activity's own list is not changed.
        List<QuestionData> list = new ArrayList<>(((ExamCreateActivity) activity).getQuestionList());
        list.remove(questionData);
        ScoringUtil.applyRuleToAll(newRule, list);
    }

    /**
     * Packs the create flag and owner enterprise id into the fragment arguments, which isCreate
     * and groupOwnerEnterpriseId are read from.
     */
    public static ExamCreateQSetFragment newInstance(boolean isCreate, String enterpriseId) {
        Bundle args = new Bundle();
        args.putBoolean("element_is_create", isCreate);
        args.putString("group_owner_enterprise_id", enterpriseId);
        ExamCreateQSetFragment fragment = new ExamCreateQSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean checkValid() {
        // Takes the explanation from the editor when link edits are pending or nothing was loaded;
        // otherwise the loaded text is kept as it is.
        if (explainEditText.hasUnsavedLinkChanges() || null == explainContent) {
            explainExtend.desc = explainEditText.getLinkContent();
        } else {
            explainExtend.desc = explainContent;
        }
        String score = scoreInput.getText().toString();
        score = NumberUtil.getExamScore(score);
        questionData.questionInfo.setup.score = score;
        if (null != examActivity) {
            examActivity.defaultScore = score;
        }
        // Text questions are never blocked by a zero score; instead the score picks the type. A
        // positive score with answers and scoreType 0 gives "input", a positive score otherwise
        // gives "textarea", and a score of 0 or below gives "input".
        if (isTextInputType()) {
            float floatScore = NumberUtil.parseFloat(score);
            if (floatScore > 0) {
                List<AnswerInfo> answerArr = questionData.answerArr;
                boolean shouldCheck = (null != answerArr && !answerArr.isEmpty()) && questionData.questionInfo.scoreType == 0;
                UMULog.e("domFilter", shouldCheck + " *** " + questionData.questionInfo.scoreType);
                questionData.questionInfo.domType = shouldCheck ? "input" : "textarea";
            } else {
                questionData.questionInfo.domType = "input";
            }
        } else {
            // Other question types must have a score above 0, or validation stops here with a
            // toast.
            if (!isScoreValid(questionData)) return false;
        }
        return super.checkValid();
    }

    @Override
    public void initListener() {
        super.initListener();
        levelContainer.setOnClickListener(this::onLevelClick);
        explainImage.setOnClickListener(this::onPictureClick);
        explainLinkIcon.setOnClickListener(this::onClearExplainLinkClick);
        explainEditText.setOnEditLinkListener(this::insertLink);
        // For an existing element the score box cannot take focus, so the score cannot be edited.
        if (!isCreate) {
            EditTextUtil.setFocusState(scoreInput, false);
        }
        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String c = s.toString();
                // Example: "1.234" has the dot at index 1 and three digits after it, so index 4 is
                // deleted, leaving "1.23". Changing the Editable calls afterTextChanged again,
                // which then sees the shortened text.
                int position = c.indexOf(".");
                // keep at most two decimal places
                if (position > 0) {
                    if (c.length() - position - 1 > 2) {
                        s.delete(position + 3, position + 4);
                    }
                }
                // Every change, trimmed, goes to setScore, so the question and the total labels
                // follow the input as the user types.
                String score = s.toString().trim();
                setScore(score);
            }
        });
    }

    /**
     * An empty value is stored as "0". A value different from the stored one marks the question's
     * key fields as changed.
     */
    public final void setScore(String score) {
        score = TextUtils.isEmpty(score) ? "0" : score;
        if (null != questionData && null != questionData.questionInfo) {
            if (!score.equals(questionData.questionInfo.setup.score)) {
                questionData.hasKeyFieldsChanged = true;
            }
            questionData.questionInfo.setup.score = score;
        }
        // The shown total is this input plus the activity's calculateTotalScore(false); e.g. 5
        // plus 20 gives 25.0, sent to the activity as "25.0". Without an activity the total stays
        // 0.
        float oldTotalScore = NumberUtil.parseFloat(score);
        float newTotalScore = 0;
        if (null != examActivity) {
            newTotalScore = oldTotalScore + getTotalScore(false);
            examActivity.updateScoreText(String.valueOf(newTotalScore));
        }
        totalScoreText.setText(getString(com.melsanor.i18n.R.string.exam_cent_total, NumberUtil.getExamScore(String.valueOf(newTotalScore))));
    }

    /**
     * Any null link in the chain, or a score of 0 or below, shows the no-score toast and returns
     * false.
     */
    public final boolean isScoreValid(QuestionData questionData) {
        if (questionData != null
                && questionData.questionInfo != null
                && questionData.questionInfo.setup != null
                && NumberUtil.parseFloat(questionData.questionInfo.setup.score) > 0) {
            return true;
        }
        ToastUtil.showText(getString(com.melsanor.i18n.R.string.examination_hint_no_score));
        return false;
    }

    /**
     * "textarea" and "input" are the text answer types; checkValid treats them apart from the
     * others.
     */
    public final boolean isTextInputType() {
        if (null == questionData) return false;
        return questionData.questionInfo != null
                && ("textarea".equals(questionData.questionInfo.domType) || "input".equals(questionData.questionInfo.domType));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        TextView tvLimit = view.findViewById(R.id.tv_limit);
        tvLimit.setText(getString(com.melsanor.i18n.R.string.session_exam_grade_hint));
        TextView tvExam = view.findViewById(R.id.tv_exam);
        tvExam.setText(getString(com.melsanor.i18n.R.string.exam_unit_cent));
        TextView tvLevel = view.findViewById(R.id.session_exam_level_hint);
        tvLevel.setText(getString(com.melsanor.i18n.R.string.session_exam_level_hint));
        TextView tvIntroTitle = view.findViewById(R.id.exam_answer_intro_title);
        tvIntroTitle.setText(getString(com.melsanor.i18n.R.string.exam_answer_intro_title));
        TextView tvIntroDesc = view.findViewById(R.id.exam_answer_intro_describe);
        tvIntroDesc.setText(getString(com.melsanor.i18n.R.string.exam_answer_intro_describe));
        scoringContainer = view.findViewById(R.id.ll_set_head);
        levelContainer = view.findViewById(R.id.rl_level);
        levelText = view.findViewById(R.id.tv_level);
        totalScoreText = view.findViewById(R.id.tv_exam_total);
        scoreInput = view.findViewById(R.id.et_exam_score);
        explainEditText = view.findViewById(R.id.et_question_explain);
        explainEditText.setHint(getString(com.melsanor.i18n.R.string.exam_answer_place_holder));
        explainImage = view.findViewById(R.id.iv_question_explain);
        explainLinkIcon = view.findViewById(R.id.iv_question_explain_link);
        explainLinkIcon.setImageDrawable(UmuIconFont.Link.asDrawable(view.getContext(), DensityUtils.dpToPx(view.getContext(), 20.0F)));
        knowledgePointsText = view.findViewById(R.id.tv_result_exam_knowledge_points);
        View knowledgePointsContainer = view.findViewById(R.id.rl_exam_knowledge_points);
        // The knowledge points row is shown only when that feature switch is on, but its click
        // listener is set either way.
        knowledgePointsContainer.setVisibility(FeatureSwitch.isKnowledgePointsEnabled() ? View.VISIBLE : View.GONE);
        knowledgePointsContainer.setOnClickListener(this::onKnowledgePointsClick);
    }

    private void onKnowledgePointsClick(View view) {
        // Editing is turned off when the current enterprise is not the group owner.
        KnowledgePointsSettingActivity.KnowledgePointLauncher.startQuestionKnowledgePointSetting(getActivity(),
                questionData.questionInfo,
                !GroupPermissions.isCurrentEnterprise(groupOwnerEnterpriseId),
                knowledgePointsRequestCode
        );
    }

    /**
     * Captures the partial score and original total before initExamParam runs. If the loaded setup
     * has no score, originalScore keeps its earlier value.
     */
    @Override
    public void refreshQuestion() {
        super.refreshQuestion();
        checkboxShareRule = ScoringUtil.getPartialScore(questionData);
        QuestionInfo info = questionData.questionInfo;
        if (null != info.setup && null != info.setup.score) {
            originalScore = info.setup.score;
        }
        // Makes sure an explanation object and a setup bean exist and are attached to the
        // question, so later calls and the editors can write into them without null checks.
        explainExtend = info.questionExplain;
        if (null == explainExtend) {
            explainExtend = new AnswerExtendObj();
            info.questionExplain = explainExtend;
        }
        if (null == info.setup) {
            info.setup = new QuestionSetupBean();
        }
        info.initExamParam();
        updateLevel(info.level);
        explainContent = explainExtend.desc;
        explainEditText.setLinkContent(explainContent);
        refreshExplainImage();
        refreshScoreInput();
        refreshScoringView();
        updateKnowledgePointCount(info.knowledgePoints);
    }

    /**
     * Without an image the picker opens; with one, the single-photo browser opens for that path.
     */
    private void onPictureClick(View view) {
        if (imagePath == null) {
            photoPicker.pickImageDefault();
        } else {
            NavigationUtil.goQuestionOptionPhotoBrowseSingle(activity, imagePath, 108);
        }
    }

    /**
     * Opening either control counts as changing key fields, even if the user then leaves the
     * choice as it was.
     */
    public final void onScoringRuleClick(View view) {
        questionData.hasKeyFieldsChanged = true;
        showScoringRules();
    }

    public final void onApplyToAllClick(View view) {
        questionData.hasKeyFieldsChanged = true;
        applyToAllSwitch.setChecked(!applyToAllSwitch.isChecked());
    }

    private void onClearExplainLinkClick(View view) {
        explainEditText.toggleLinkAtSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case matches one of this fragment's request codes; any other code goes to the
        // superclass.
        switch (requestCode) {
            case levelRequestCode:
                if (data != null) {
                    String level = data.getStringExtra("exam_level_type");
                    updateLevel(level);
                }
                break;
            case scoringRequestCode:
                // Position 1 is the partial option, and its "txt" entry is the partial score;
                // position 0 stores 0 with partial scoring off.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    Object result = ActivityResultHelper.getActivityResult(data);
                    if (result instanceof Map) {
                        Map<String, Object> resultMap = (Map<String, Object>) result;
                        int position = NumberUtil.parseInt(resultMap.get("position"));
                        boolean checked = position == 1;
                        int partialScore = checked ? NumberUtil.parseInt(resultMap.get("txt")) : 0;
                        ScoringUtil.setPartialScore(questionData, checked, partialScore);
                        updateScoringRuleText();
                    }
                }
                break;
            case knowledgePointsRequestCode:
                // The list is not in the intent itself; it is taken from
                // LargeDataStorage by the int key the intent carries.
                if (resultCode == Activity.RESULT_OK) {
                    // The int key is popped from storage, so a given result can be read only once;
                    // a missing key reads as 0.
                    List selectList = (List) LargeDataStorage.INSTANCE.pop(data.getIntExtra("resultSelectList", 0));
                    if (null != questionData && null != questionData.questionInfo) {
                        questionData.questionInfo.knowledgePoints = selectList;
                    }
                    updateKnowledgePointCount(selectList);
                }
                break;
            case linkRequestCode:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    Object result = ActivityResultHelper.getActivityResult(data);
                    if (result instanceof Map) {
                        Map<String, Object> resultMap = (Map<String, Object>) result;
                        explainEditText.insertLink(
                                linkStart,
                                linkEnd,
                                toStringOrEmpty(resultMap.get("resultText")),
                                toStringOrEmpty(resultMap.get("resultHref")),
                                toStringOrEmpty(resultMap.get("resultTitle"))
                        );
                    }
                }
                // The pending range is reset whether or not a link came back, so a later result
                // cannot reuse an old range.
                linkEnd = linkStart = -1;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The picker is registered on the activity's result registry at attach time and follows
        // this fragment's lifecycle, so it must exist before onPictureClick calls it.
        photoPicker = new PhotoPicker.SingleBuilder(activity.getActivityResultRegistry(),
                (ActivityResultCallback<Uri>) this::onPhotoPicked)
                .setTag("explanation")
                .createPicker();
        getLifecycle().addObserver(photoPicker);
    }

    private void onPhotoPicked(Uri uri) {
        // A null uri brings no image, so the current image is kept.
        if (uri == null) return;
        onResourceResult(uri.getPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_exam_q_set_create, null);
    }

    /**
     * The picked path replaces the whole pic_url list with zero or one entry, and the icon follows
     * whether the path is null.
     */
    @Override
    public void onResourceResult(String resourcePath) {
        super.onResourceResult(resourcePath);
        imagePath = resourcePath;
        if (imagePath == null) {
            explainImage.setImageResource(R.drawable.ic_question_img_empty);
        } else {
            explainImage.setImageResource(R.drawable.ic_question_img_exist);
        }
        explainExtend.pic_url = new ArrayList<>();
        if (imagePath != null) {
            explainExtend.pic_url.add(imagePath);
        }
    }

    /**
     * Returns 0 without an activity; otherwise the activity's float total, parsed back through
     * NumberUtil.
     */
    private float getTotalScore(boolean contain) {
        if (null == this.examActivity) return 0;
        float totalScore = this.examActivity.calculateTotalScore(contain);
        return NumberUtil.parseFloat(Float.valueOf(totalScore));
    }
}
