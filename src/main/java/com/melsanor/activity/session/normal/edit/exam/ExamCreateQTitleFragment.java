/*
 * Edits one exam question: a media title area, a three-row answer-type selector (single, multiple,
 * open) and an editable option list, all read from and written to the inherited questionData.
 * refreshQuestion binds the title layout and rebuilds the selector, which calls setDomType;
 * setDomType writes domType, applies the session's scoring rule, and either pads and binds the
 * options or hides them for the open type. When the inherited isCreate flag is false, the add
 * button and type rows get a locked style instead of click handlers. checkValid requires a title,
 * then either defers to the superclass for open types or filters and checks the options. Media,
 * option-list and add-option changes all reach one DataChangedListener; video changes go to a
 * separate listener.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.EditTextUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.view.SubjectOptionCreateLinearLayout;
import com.melsanor.view.countlayout.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import app.exam.util.ElementInUseEditHelper;
import app.scoring.ScoringUtil;

public class ExamCreateQTitleFragment extends ExamCreateQFragment {

    public QuestionMediaTitleLayout mediaTitleLayout;
    public LinearLayout addLayout;

    public SubjectOptionCreateLinearLayout optionsLayout;
    public TextView addOptionText;
    public VerticalLayout verticalLayout;
    public View addQuestionView;

    /**
     * Receives media changes, option-list changes and add-option clicks alike; may be null, and
     * every call site checks for that.
     */
    public DataChangedListener dataChangedListener;
    public QuestionMediaTitleLayout.OnVideoChangedListener videoChangedListener;

    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * The flag is only stored in the arguments bundle here; this class itself reads the inherited
     * isCreate field.
     */
    public static ExamCreateQTitleFragment newInstance(boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("element_is_create", isCreate);
        ExamCreateQTitleFragment fragment = new ExamCreateQTitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same body as notifyOptionDataChanged: both forward to one listener, so the receiver cannot
     * tell whether the title media or the option list changed.
     */
    private void notifyMediaDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    private void notifyOptionDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    private void notifyVideoChanged() {
        if (videoChangedListener != null) {
            videoChangedListener.onVideoChanged();
        }
    }

    /**
     * 设置数据变化监听器
     *
     * @param listener 监听器
     */
    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * 设置视频变化监听器
     *
     * @param listener 监听器
     */
    public void setVideoChangedListener(QuestionMediaTitleLayout.OnVideoChangedListener listener) {
        this.videoChangedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_session_exam_q_title_create, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        verticalLayout = view.findViewById(R.id.ml_vertical);
        mediaTitleLayout = view.findViewById(R.id.mtl_widget);
        if (mediaTitleLayout != null) {
            // The media layout is registered here and released in onDestroyView, so each view creation
            // pairs with one release.
            mediaTitleLayout.registerEventBus();
            mediaTitleLayout.setActivity(activity);
            mediaTitleLayout.setOnDataChangedListener(this::notifyMediaDataChanged);
            mediaTitleLayout.setOnVideoChangedListener(this::notifyVideoChanged);
        }

        addLayout = view.findViewById(R.id.ll_add);
        optionsLayout = view.findViewById(R.id.ll_options);
        addQuestionView = view.findViewById(R.id.ll_question_add);
        addOptionText = view.findViewById(R.id.tv_question_add);
        // Default label; initData replaces it when getAddOptionText returns non-empty text.
        addOptionText.setText(getString(com.melsanor.i18n.R.string.question_add_option));
    }

    @Override
    public void initListener() {
        super.initListener();
        // In edit mode the add button only gets the locked style and no click listener, so the
        // option count cannot grow.
        if (!isCreate) {
            //不允许编辑处理
            ElementInUseEditHelper.applyViewStyle(10, addQuestionView);
        } else {
            if (addQuestionView != null) {
                addQuestionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsLayout.addOption();
                        // Adding an option changes the option count, so it counts as a key-field
                        // change.
                        questionData.hasKeyFieldsChanged = true;
                        if (dataChangedListener != null) {
                            dataChangedListener.onDataChanged();
                        }
                    }
                });
            }
        }

        // 备选项列表变化时触发数据变化通知
        optionsLayout.setOnDataChangedListener(this::notifyOptionDataChanged);
    }

    @Override
    public void initData() {
        super.initData();
        //设置话文案
        String addText = getAddOptionText();
        if (addOptionText != null && !TextUtils.isEmpty(addText)) {
            addOptionText.setText(addText);
        }
    }

    @Override
    public void refreshQuestion() {
        super.refreshQuestion();

        if (mediaTitleLayout != null) {
            mediaTitleLayout.bindQuestion(10, questionData);
        }

        // Runs after bindQuestion; setupTypeSelector ends in setDomType, which rewrites domType
        // and rebinds the option list on every refresh.
        setupTypeSelector();
    }

    private void setupTypeSelector() {
        //默认值
        int domTypeIndex = 0;
        // Unknown domType strings keep index 0; "textarea" and "input" both map to 2, and since
        // setDomType(2) writes "input", a stored "textarea" becomes "input" on refresh.
        switch (questionData.questionInfo.domType) {
            case "radio":
                domTypeIndex = 0;
                break;
            case "checkbox": {
                domTypeIndex = 1;
            }
            break;
            case "textarea":
            case "input": {
                domTypeIndex = 2;
            }
            break;
        }
        setDomType(domTypeIndex);

        if (verticalLayout != null) {
            // Cleared first so repeated refreshes do not stack extra type rows.
            verticalLayout.removeAllViews();

            final int layoutId = R.layout.include_session_question_type_layout;
            final int selectedIndex = domTypeIndex;
            // Three rows whose indexes 0, 1, 2 match the indexes setDomType understands.
            verticalLayout.setUniformChildren(layoutId, 3, new VerticalLayout.ChildInflatedListener() {
                @Override
                public void onChildInflated(int index, View childView) {
                    ImageView iv = childView.findViewById(R.id.iv_type);
                    TextView tv = childView.findViewById(R.id.tv_type);
                    if (selectedIndex == index) {
                        iv.setImageResource(R.drawable.icon_radio_down);
                        // A TRUE tag marks the selected row; onTypeSelected uses it to ignore
                        // clicks on the type already chosen.
                        childView.setTag(Boolean.TRUE);
                    } else {
                        iv.setImageResource(R.drawable.icon_radio_up);
                    }
                    iv.setTag(index);

                    switch (index) {
                        case 0:
                            tv.setText(getString(com.melsanor.i18n.R.string.Single_Answer));
                            break;
                        case 1:
                            tv.setText(getString(com.melsanor.i18n.R.string.Multiple_Answer));
                            break;
                        case 2:
                            tv.setText(getString(com.melsanor.i18n.R.string.exam_domtype_open));
                            break;
                    }

                    // Locked rows get the edit-mode style and no click listener, so the type
                    // cannot change.
                    if (!isCreate) {
                        ElementInUseEditHelper.applyViewStyle(10, childView);
                    } else {
                        childView.setOnClickListener(v -> onTypeSelected(iv, index, v));
                    }
                }

                private void onTypeSelected(ImageView iv, int index, View v) {
                    EditTextUtil.hideSoftInputFromWindow(activity);
                    // A null tag (never selected) or FALSE lets the switch proceed; clicking the
                    // current type does nothing, so its answers are not wiped.
                    if (v.getTag() == null || !(Boolean) v.getTag()) {
                        // Every row is reset to unchecked before the clicked one is marked,
                        // keeping exactly one row selected.
                        for (int i = 0; i < verticalLayout.getChildCount(); i++) {
                            View childView = verticalLayout.getChildAt(i);
                            childView.setTag(Boolean.FALSE);
                            ImageView unCheckIv = childView.findViewById(R.id.iv_type);
                            unCheckIv.setImageResource(R.drawable.icon_radio_up);
                        }

                        iv.setImageResource(R.drawable.icon_radio_down);
                        v.setTag(Boolean.TRUE);
                        if (index == 2) {
                            // The open type has no choices, so the whole option list is dropped.
                            questionData.answerArr = null;
                        } else {
                            List<AnswerInfo> answerInfos = questionData.answerArr;
                            if (answerInfos != null) {
                                for (AnswerInfo answerInfo :
                                        answerInfos) {
                                    // Switching between single and multiple keeps the option texts
                                    // but clears every right-answer mark, so correct answers must
                                    // be picked again.
                                    answerInfo.isRight = null;
                                }
                            }
                        }

                        // Index 0 or 1 here re-pads the list and rebinds the options layout with
                        // the new question type.
                        setDomType(index);
                        //设置组件发生变化
                        questionData.hasKeyFieldsChanged = true;
                    }
                }
            });
        }
    }

    @Override
    public boolean checkValid() {
        // The title is required for every type and is checked before the options.
        if (TextUtils.isEmpty(questionData.questionInfo.questionTitle)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.Please_enter_your_question));
            return false;
        }

        boolean checked;
        // Open questions have no choices, so only the superclass checks apply.
        if ("input".equals(getQuestionType()) || "textarea".equals(getQuestionType())) {
            //开放问题的校验
            checked = super.checkValid();
        } else {
            checked = validateAnswerChoices(activity, questionData, optionsLayout);
        }
        return checked;
    }

    /**
     * Maps 0 to radio, 1 to checkbox, 2 to input, and any other index to radio; the open type
     * hides the option area, other types show it.
     */
    public final void setDomType(int index) {
        switch (index) {
            case 0:
                questionData.questionInfo.domType = "radio";
                break;
            case 1:
                questionData.questionInfo.domType = "checkbox";
                break;
            case 2:
                questionData.questionInfo.domType = "input";
                break;
            default:
                questionData.questionInfo.domType = "radio";
                break;
        }

        // The cast requires the host activity to be an ExamCreateActivity; any other host throws
        // ClassCastException here.
        ScoringUtil.applyScoringRule(((ExamCreateActivity) activity).getSessionInfo(), questionData);

        if (index == 2) {
            addLayout.setVisibility(View.GONE);
        } else {
            // The inherited padAnswers(4) runs before setOptions, so the layout receives the
            // padded list.
            padAnswers(4);

            //设置option
            optionsLayout.setOptions(getQuestionType(), questionData.answerArr, 10, 2, isCreate);
            // Re-registered on each setDomType call, replacing any earlier listener.
            optionsLayout.setOnOptionChangedListener(this::onOptionInfoChanged);
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选项信息变化时，标记关键字段已修改。
     */
    public final void onOptionInfoChanged(AnswerInfo optionInfo) {
        // Any option edit marks key fields changed; which option changed is not used.
        questionData.hasKeyFieldsChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaTitleLayout != null) {
            // Media playback follows the fragment lifecycle: resumed here, paused in onPause.
            mediaTitleLayout.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaTitleLayout != null) {
            mediaTitleLayout.pausePlayback();
        }
    }

    @Override
    public void onDestroyView() {
        if (mediaTitleLayout != null) {
            mediaTitleLayout.release();
            // Nulling the field makes the check in onDestroy skip a second release once the view
            // is gone.
            mediaTitleLayout = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mediaTitleLayout != null) {
            // Reached only while the field is still set, meaning onDestroyView did not already
            // release it.
            mediaTitleLayout.release();
        }
        super.onDestroy();
    }

    /**
     * 校验备选项列表是否合法。
     * <p>
     * 验证逻辑：
     * 1. 至少 2 个有效选项
     * 2. 每个有效选项必须有文案（否则提示并 focus 对应选项）
     * 3. 有效选项文案不允许重复
     *
     * @param context   上下文，用于获取字符串资源
     * @param data      题目数据实体，通过 {@code answerArr} 读写选项列表
     * @param optionsLayout 选项组件，校验失败时用于 focus/提示；可为 {@code null}
     * @return true-校验通过；false-校验失败（已弹 Toast 提示）
     */
    public static boolean validateAnswerChoices(Context context, QuestionData data, SubjectOptionCreateLinearLayout optionsLayout) {
        // data.answerArr must not be null; only entries passing AnswerInfo.isValid are kept, in
        // their original order, and padded blank slots fall out here.
        List<AnswerInfo> answers = new ArrayList<>();
        for (AnswerInfo option : data.answerArr) {
            if (AnswerInfo.isValid(option)) {
                answers.add(option);
            }
        }

        // Example: four padded slots with one valid entry leaves a size of 1 and fails here.
        if (answers.size() < 2) {
            ToastUtil.showText(context.getString(com.melsanor.i18n.R.string.please_create_at_least_two_answer_choices));
            return false;
        }

        int count = answers.size();
        for (int i = 0; i < count; ++i) {
            AnswerInfo a = answers.get(i);
            if (TextUtils.isEmpty(a.answerContent)) {
                ToastUtil.showText(context.getString(com.melsanor.i18n.R.string.answer_choice_with_image_no_text));
                // 在原始列表中定位该选项索引并 focus
                int globalIndex = data.answerArr.indexOf(a);
                if (globalIndex != -1 && optionsLayout != null) {
                    optionsLayout.focusItem(globalIndex);
                }
                return false;
            }
        }

        // Pairwise comparison with exact equals, so case and spaces count: "A" and "A " are not
        // duplicates, while two "A" entries fail.
        for (int i = 0; i < count; ++i) {
            String sideF = answers.get(i).answerContent;
            if (TextUtils.isEmpty(sideF)) continue;
            for (int j = i + 1; j < count; ++j) {
                // 答案文案重复校验
                if (sideF.equals(answers.get(j).answerContent)) {
                    ToastUtil.showText(context.getString(com.melsanor.i18n.R.string.Answer_choices_repeat));
                    if (optionsLayout != null) {
                        optionsLayout.highlightDuplicates();
                    }
                    return false;
                }
            }
        }

        // 校验通过后将过滤后的有效选项写回 data
        data.answerArr = answers;
        // On success answerArr shrinks to the valid entries; four slots with three filled leaves
        // three.
        return true;
    }
}
