/*
 * Builds the editing screen for an open-answer exam question that is scored either against listed
 * reference answers or by AI keyword matching. initView binds and labels the views and applies
 * keyword limits from ExamAIScoreConfigHelper. refreshQuestion reads scoreType from the inherited
 * questionData, fills both the answer list and the keyword list, and sets the switch and columns
 * to match. The switch listener flips scoreType between 0 and 1, and checkValid uses that value to
 * run validateKeywords or validateAnswers, which write their results back into questionData.
 * Because initView disables the switch and lets its row intercept touches, toggling goes through
 * toggleAiScoreSwitch, which refuses when an existing question is being edited.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.RegExUtils;
import com.library.util.ToastUtil;
import com.rey.material.widget.Switch;
import com.melsanor.activity.session.normal.edit.util.ExamAIScoreConfigHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.ITRelativeLayout;
import com.melsanor.view.SubjectOptionCreateLinearLayout;
import com.melsanor.view.listInput.InputListLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.DialogHelper;

import app.exam.util.ExamAiScoreParamsMapper;

public class ExamCreateQOpenRightFragment extends ExamCreateQFragment {

    public SubjectOptionCreateLinearLayout optionLayout;
    public View addQuestionLayout;
    public TextView addQuestionText;

    public LinearLayout aiScoreColumn;
    public Switch aiScoreSwitch;
    public LinearLayout traditionAnswerColumn;
    public LinearLayout aiAnswerKeyWordColumn;
    public InputListLayout keywordInputLayout;
    public LinearLayout aiScoreGuide;
    public ITRelativeLayout aiScoreColumnLayout;
    /**
     * Group id taken from aiScoreConfig in initView; it is opened as the guide URL, and when it is
     * empty the guide entry is hidden and its click does nothing.
     */
    public String aiScoreText;

    public ExamAIScoreConfigHelper aiScoreConfig = new ExamAIScoreConfigHelper();

    /**
     * The create flag travels in the arguments bundle under the key "element_is_create".
     */
    public static ExamCreateQOpenRightFragment newInstance(boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("element_is_create", isCreate);
        ExamCreateQOpenRightFragment fragment = new ExamCreateQOpenRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false when there is no context. Returns true with nothing changed when there is no
     * question or no answers, so domType and scoreType are then left as they were.
     */
    public static boolean validateAnswers(Context context, QuestionData questionData, SubjectOptionCreateLinearLayout optionLayout, int scoreType) {
        if (context == null) {
            return false;
        }
        if (questionData == null || questionData.answerArr == null || questionData.answerArr.isEmpty()) {
            return true;
        }
        // Drops answers whose content is null or only whitespace. Kept entries keep their
        // untrimmed text, so "a" and "a " are not treated as duplicates below.
        List<AnswerInfo> answerArr = new ArrayList<>();
        for (AnswerInfo e : questionData.answerArr) {
            if (e.answerContent != null) {
                String realAnswer = e.answerContent.trim();
                if (!TextUtils.isEmpty(realAnswer)) {
                    answerArr.add(e);
                }
            }
        }
        // Compares every pair. The first equal pair shows a toast, highlights the options and
        // returns false before answerArr is replaced.
        for (int i = 0, sizeOption = answerArr.size(); i < sizeOption; i++) {
            String answerInfo = answerArr.get(i).answerContent;
            for (int j = i + 1; j < sizeOption; j++) {
                if (answerInfo.equals(answerArr.get(j).answerContent)) {
                    ToastUtil.showText(context.getString(R.string.Answer_choices_repeat));

                    if (optionLayout != null) {
                        optionLayout.highlightDuplicates();
                    }
                    return false;
                }
            }
        }
        // The filtered list replaces the original only once no duplicates were found, so blank
        // entries are removed from the saved question.
        questionData.answerArr = answerArr;

        // Every kept answer counts as correct. domType is "input" when at least one answer
        // survives; for answers "" and "  " the list ends empty and domType becomes "textarea".
        boolean existRight = false;
        if (!questionData.answerArr.isEmpty()) {
            existRight = true;
            for (AnswerInfo a : questionData.answerArr) {
                a.isRight = "1";
            }
        }
        questionData.questionInfo.domType = existRight ? "input" : "textarea";
        questionData.questionInfo.scoreType = scoreType;
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the label set in initView with getAddOptionText, but only when that text is
        // non-empty.
        String addText = getAddOptionText();
        if (addQuestionText != null && !TextUtils.isEmpty(addText)) {
            addQuestionText.setText(addText);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // The option-change listener is registered only inside this null check on
        // addQuestionLayout.
        if (addQuestionLayout != null) {
            addQuestionLayout.setOnClickListener(this::onAddOptionClick);
            optionLayout.setOnOptionChangedListener(this::onOptionChanged);
        }

        if (aiScoreSwitch != null) {
            aiScoreSwitch.setOnCheckedChangeListener(this::onAiScoreSwitchChanged);
        }

        // Registered unconditionally; openAiScoreGuide itself ignores taps when there is no guide
        // URL.
        aiScoreGuide.setOnClickListener(this::openAiScoreGuide);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        TextView aiExamTv = rootView.findViewById(com.melsanor.R.id.ai_exam_score_tv);
        aiExamTv.setText(getString(R.string.ai_exam_score));
        TextView aiExamIntro = rootView.findViewById(com.melsanor.R.id.ai_exam_score_intro);
        aiExamIntro.setText(getString(R.string.ai_exam_score_intro));
        aiScoreColumn = rootView.findViewById(com.melsanor.R.id.ll_ai_score_column);
        addQuestionLayout = rootView.findViewById(com.melsanor.R.id.ll_question_add);
        addQuestionText = rootView.findViewById(com.melsanor.R.id.tv_question_add);
        addQuestionText.setText(getString(R.string.question_add_option));
        optionLayout = rootView.findViewById(com.melsanor.R.id.ll_options);
        aiScoreSwitch = rootView.findViewById(com.melsanor.R.id.sw_ai_score_column);
        traditionAnswerColumn = rootView.findViewById(com.melsanor.R.id.tradition_answer_column);
        aiAnswerKeyWordColumn = rootView.findViewById(com.melsanor.R.id.ai_answer_key_word_column);
        keywordInputLayout = rootView.findViewById(com.melsanor.R.id.kw_input_list_layout);
        // Kept hidden until refreshQuestion or the switch decides which column to show.
        aiAnswerKeyWordColumn.setVisibility(View.GONE);

        aiScoreColumnLayout = rootView.findViewById(com.melsanor.R.id.rl_ai_score_column);

        aiScoreGuide = rootView.findViewById(com.melsanor.R.id.guide_ai_score);

        TextView examOpenHint = rootView.findViewById(com.melsanor.R.id.session_exam_open_hint);
        examOpenHint.setText(getString(R.string.session_exam_open_hint));

        TextView keywordsTitle = rootView.findViewById(com.melsanor.R.id.ai_exam_score_keywords_title);
        keywordsTitle.setText(getString(R.string.ai_exam_score_keywords_title));

        TextView keywordsIntro = rootView.findViewById(com.melsanor.R.id.ai_exam_score_keywords_intro);
        keywordsIntro.setText(getString(R.string.ai_exam_score_keywords_intro));

        TextView guideEntrance = rootView.findViewById(com.melsanor.R.id.ai_exam_score_guide_entrance);
        guideEntrance.setText(getString(R.string.ai_exam_score_guide_entrance));

        keywordInputLayout.setRegexFailureHint(getString(R.string.ai_exam_words_pasted_and_filtered));
        keywordInputLayout.setParentHint(getString(R.string.ai_exam_score_input_keywords));
        keywordInputLayout.setParentAddText(getString(R.string.ai_exam_score_add_keywords));
        keywordInputLayout.setDeleteParentWithNoEmptyChildHint(getString(R.string.ai_exam_score_keywords_can_not_delete));
        keywordInputLayout.setChildHint(getString(R.string.ai_exam_score_input_synonym));
        keywordInputLayout.setChildAddText(getString(R.string.ai_exam_score_add_synonym));
        keywordInputLayout.setCheckEmptyHint(getString(R.string.ai_exam_score_input_keywords));

        // Each keyword or synonym is capped at 20 characters, and the same number is inserted into
        // the overflow hint.
        int textLimit = 20;
        keywordInputLayout.setTextMaxLength(textLimit);
        keywordInputLayout.setTextOverflowHint(getString(R.string.ai_exam_words_out_of_limit, textLimit));
        keywordInputLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        // limit[0] caps the number of keywords (parents) and limit[1] caps the synonyms under each
        // keyword (children).
        int[] limit = aiScoreConfig.getWordAndSynonymLimits();
        keywordInputLayout.setParentMaxCount(limit[0]);
        keywordInputLayout.setChildMaxCount(limit[1]);

        // With the switch disabled and its row intercepting touches, taps reach the row's click
        // listener, toggleAiScoreSwitch, set in refreshQuestion.
        aiScoreSwitch.setEnabled(false);
        aiScoreColumnLayout.setInterceptTouchEvent(true);

        aiScoreText = aiScoreConfig.getGroupId();
        aiScoreGuide.setVisibility(!TextUtils.isEmpty(aiScoreText) ? View.VISIBLE : View.GONE);
    }

    public final void onOptionChanged(AnswerInfo info) {
        // Any add, edit or removal reported by the option layout marks the question's key fields
        // as changed.
        questionData.hasKeyFieldsChanged = true;

    }

    @Override
    public boolean checkValid() {
        // scoreType 1 selects keyword validation and any other value selects answer validation;
        // the superclass checks run only if this one passes.
        boolean passed = scoreType == 1
                ? validateKeywords(questionData, scoreType)
                : validateAnswers(activity, questionData, optionLayout, scoreType);
        return passed && super.checkValid();
    }

    public final boolean validateKeywords(QuestionData questionData, int scoreType) {
        // domType is set before validation, so a failed keyword check still leaves it as
        // "textarea" while keywords and scoreType stay unwritten.
        questionData.questionInfo.domType = "textarea";

        if (!keywordInputLayout.validateItems()) {
            return false;
        }

        // The flattened keyword/synonym beans are converted and stored in setup.kw by setKeywords.
        ArrayList kwList = keywordInputLayout.getFlatOptions();
        setKeywords(kwList);

        questionData.questionInfo.scoreType = scoreType;
        return true;
    }

    private void onAddOptionClick(View view) {
        optionLayout.addOption();
    }

    /**
     * 0 means scoring by reference answers and 1 means AI keyword scoring. It is loaded from
     * questionData in refreshQuestion and changed by the switch.
     */
    public int scoreType;

    public final void onAiScoreSwitchChanged(Switch switchView, boolean isChecked) {
        // Exactly one of the two columns is visible for either switch state.
        traditionAnswerColumn.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        aiAnswerKeyWordColumn.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        scoreType = isChecked ? 1 : 0;
    }

    private void openAiScoreGuide(View view) {
        if (TextUtils.isEmpty(aiScoreText)) {
            return;
        }
        ActivityNavigator.openWebUrlFlags(activity, aiScoreText, true, true);
    }

    public final void toggleAiScoreSwitch(View view) {
        // Editing an existing question: a dialog explains the mode cannot change, and the switch
        // stays as it is.
        if (!isCreate) {
            DialogHelper.showCancelable(activity, getString(R.string.ai_exam_score_cannot_edit_title), getString(R.string.ai_exam_score_cannot_edit_tip), "", getString(R.string.OK), false, null, null);
            return;
        }
        // Flipping the switch fires onAiScoreSwitchChanged, which swaps the columns and updates
        // scoreType.
        aiScoreSwitch.setChecked(!aiScoreSwitch.isChecked());
    }

    @Override
    public void refreshQuestion() {
        super.refreshQuestion();

        scoreType = questionData.questionInfo.scoreType;
        // The AI row is hidden only when the question is not AI-scored and the user is outside the
        // whitelist, so an AI-scored question always shows its mode.
        if (scoreType != 1 && !aiScoreConfig.isInWhiteList()) {
            aiScoreColumn.setVisibility(View.GONE);
        }

        UMULog.e("ExamQO", "showData : " + questionData.questionInfo.toString());
        UMULog.e("ExamQO", "isCreateState : " + isCreate);

        // The row's click listener is set on each refresh, replacing the previous one.
        aiScoreColumnLayout.setOnClickListener(this::toggleAiScoreSwitch);

        // Both the answer list and the keyword list are filled before the mode is applied, so
        // switching modes later finds both already populated.
        showAnswers();
        // 根据阅卷方式 显示阅卷信息
        if (scoreType == 1) {
            UMULog.e("ExamQO", "showData AI_KW");
            traditionAnswerColumn.setVisibility(View.GONE);
            // setChecked also fires the switch listener, which sets scoreType to 1, the same value
            // just read.
            aiScoreSwitch.setChecked(true);
            aiAnswerKeyWordColumn.setVisibility(View.VISIBLE);
        } else {
            UMULog.e("ExamQO", "showData TRADITION");
            traditionAnswerColumn.setVisibility(View.VISIBLE);
            aiScoreSwitch.setChecked(false);
            aiAnswerKeyWordColumn.setVisibility(View.GONE);
        }
    }

    public final void showAnswers() {
        padAnswers(1);
        // answerArr may be null here; the log then prints "null" instead of a size.
        List<AnswerInfo> answers = questionData.answerArr;
        UMULog.e("ExamQO", "showData answerArr : " + (answers == null ? "null" : answers.size()));
        // init the answer layout
        optionLayout.setupWithHints(getQuestionType(), answers, 10, 1, getString(R.string.content_question_answer_add_other), isCreate);

        // Keywords are rebuilt from setup.kw through the mapper, the same field that setKeywords
        // overwrites.
        keywordInputLayout.setOptions(getKeywordList());
    }

    @Override
    public String getAddOptionText() {
        return getString(R.string.content_question_answer_add);
    }

    /**
     * Reads the keywords back from the same setup.kw list that setKeywords writes.
     */
    public final ArrayList getKeywordList() {
        // A fresh mapper is created on each call, so no mapper state is shared between reads and
        // writes.
        ExamAiScoreParamsMapper mapper = new ExamAiScoreParamsMapper();
        return mapper.toKeywordBeans(questionData.questionInfo.setup.kw);
    }

    /**
     * Converts the beans from the keyword input into score parameters and replaces setup.kw
     * entirely rather than merging.
     */
    public final void setKeywords(ArrayList kw) {
        ExamAiScoreParamsMapper mapper = new ExamAiScoreParamsMapper();
        ArrayList result = mapper.toScoreParams(kw);
        questionData.questionInfo.setup.kw = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the root of the inflated XML are not
        // applied.
        return inflater.inflate(com.melsanor.R.layout.fragment_session_exam_q_open_right_create, null);
    }
}
