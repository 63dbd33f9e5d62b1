/*
 * Edits one questionnaire question: a title with media, a four-way type selector (single choice,
 * multiple choice, open-ended, number) and a child fragment for the type, supplied by subclasses
 * through setupChildFragment and showFragment. initView binds the views, makes sure a question
 * exists and backs it up. initData then caches the current answers by type, shows a guide card,
 * builds the selector, binds the media and sets up the child fragment. applyQuestion validates and
 * saves the current question before moving to another, and hasUnsavedChanges compares the live
 * question and list with their backups field by field.
 */
package com.melsanor.activity.session.normal.edit.questionnaire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.library.base.BaseActivity;
import com.library.constants.EnumConst;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.type.QuestionnaireChildSuperFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.view.countlayout.VerticalLayout;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exam.util.ElementInUseEditHelper;

/**
 * 创建、编辑时选择类型的Fragment
 */
public abstract class QuestionnaireTypeFragment extends QuestionnaireSuperFragment {

    /**
     * 子Fragment管理器
     */
    public FragmentManager fragmentManager;
    /**
     * 子内容
     */
    public QuestionnaireChildSuperFragment childFragment;
    /**
     * This is never assigned here; subclasses can use it to track which child type is showing.
     */
    public EnumConst.FragmentType fragmentType;
    /**
     * 新手卡引导view
     */
    public RthView guideView;
    /**
     * 类型容器
     */
    public VerticalLayout typeContainer;
    /**
     * 多媒体
     */
    public QuestionMediaTitleLayout mediaLayout;

    /**
     * This listener is set by the host through setMediaListener; notifyVideoChanged forwards media
     * changes to it.
     */
    public QuestionMediaTitleLayout.OnVideoChangedListener mediaListener;

    /**
     * Answer lists keyed by question type, so switching type and back can restore answers already
     * entered (see getAnswers).
     */
    public Map answerMap;


    @Override
    public void initListener() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        guideView = contentView.findViewById(com.melsanor.foundation.framework.R.id.public_guide);
        typeContainer = contentView.findViewById(R.id.ml_vertical);
        mediaLayout = contentView.findViewById(R.id.mtl_widget);
        if (mediaLayout != null) {
            mediaLayout.registerEventBus();
            mediaLayout.setActivity(activity);
            mediaLayout.setOnVideoChangedListener(this::notifyVideoChanged);
            // For session type 6, audio and video are hidden in the media layout, so only the
            // remaining media kinds can be attached.
            if (sessionType == 6) {
                mediaLayout.setAudioShowState(false);
                mediaLayout.setVideoShowState(false);
            }
        }
        if (question == null) {
            question = createDefaultQuestion();
        }
        // Backs up the question, which by now is non-null, so hasUnsavedChanges has a baseline.
        updateOriginal(true);
    }

    public void setMediaListener(QuestionMediaTitleLayout.OnVideoChangedListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 添加新手卡
     */
    public void initGuide() {
        // The card set depends on the session type; any type other than 1, 6 or 10 leaves this
        // null, and no guide is shown.
        List<RthBean> rthBeans = null;
        switch (sessionType) {
            case 1:
                rthBeans = RthCache.getCards("011");
                break;
            case 6:
                rthBeans = RthCache.getCards("061");
                break;
            case 10:
                rthBeans = RthCache.getCards("01011");
                break;
        }
        if (rthBeans == null || rthBeans.isEmpty()) {
            return;
        }
        RthBean guideData = null;
        // Only the first card whose target_id is one of the three listed ids is shown.
        for (RthBean rthBean : rthBeans) {
            if ("0110002".equals(rthBean.target_id)
                    || "010110001".equals(rthBean.target_id) || "06110001".equals(rthBean.target_id)) {
                guideData = rthBean;
                break;
            }
        }
        if (guideData == null) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        guideView.addCard(guideData);
        guideView.addFirstCard();
    }

    @Override
    public void initData() {
        // A new map on each initData means answers cached for the previous question do not leak
        // into the next one.
        answerMap = new HashMap();
        // 按当前题目类型缓存答案
        String type = question.questionInfo.domType;
        // Radio and checkbox share the key "options", so changing between single and multiple
        // choice keeps the same answer list.
        type = "radio".equals(type) || "checkbox".equals(type)
                ? "options" : type;
        answerMap.put(type, question.answerArr);
        initGuide();
        // 设置Fragment切换控件
        setupTypeSelector();
        // 绑定多媒体
        if (mediaLayout != null) {
            mediaLayout.bindQuestion(sessionType, question);
        }
        // 子类初始化子Fragment
        setupChildFragment();
    }

    /**
     * 子类实现：初始化子Fragment并显示
     */
    public abstract void setupChildFragment();

    /**
     * 子类实现：根据类型切换到对应Fragment
     */
    public abstract void showFragment(EnumConst.FragmentType type);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_session_questionnaire_create, null);
    }

    @Override
    public void onDestroy() {
        if (mediaLayout != null) {
            mediaLayout.release();
        }
        super.onDestroy();
    }

    /**
     * 设置题目类型选择控件
     */
    private void setupTypeSelector() {
        // Works out which selector entry starts checked. Any type not listed, such as "paragraph",
        // falls back to index 0 (single choice).
        String type = question.questionInfo.domType;
        int index = 0;
        switch (type) {
            case "radio":
                index = 0;
                break;
            case "checkbox":
                index = 1;
                break;
            case "input":
            case "textarea":
                index = 2;
                break;
            case "number":
                index = 3;
                break;

        }
        VerticalLayout horizontalLayout = typeContainer;
        if (horizontalLayout == null) {
            return;
        }
        horizontalLayout.removeAllViews();
        int selected = index;

        // Inflates four entries; the listener sets each entry's label, its type string and whether
        // it is checked.
        horizontalLayout.setUniformChildren(R.layout.include_session_question_type_layout, 4, new VerticalLayout.ChildInflatedListener() {
            @Override
            public void onChildInflated(int position, View child) {
                ImageView imageView = child.findViewById(R.id.iv_type);
                TextView textView = child.findViewById(R.id.tv_type);
                if (selected == position) {
                    imageView.setImageResource(R.drawable.icon_radio_down);
                } else {
                    imageView.setImageResource(R.drawable.icon_radio_up);
                }
                String selectedType = "radio";
                switch (position) {
                    case 0:
                        textView.setText(getString(com.melsanor.i18n.R.string.Single_Answer));
                        selectedType = "radio";
                        break;
                    case 1:
                        textView.setText(getString(com.melsanor.i18n.R.string.Multiple_Answer));
                        selectedType = "checkbox";
                        break;
                    case 2:
                        textView.setText(getString(com.melsanor.i18n.R.string.Open_ended));
                        selectedType = "input";
                        break;
                    case 3:
                        // The number entry is still inflated for session type 10 but is hidden.
                        if (sessionType == 10) {
                            child.setVisibility(View.GONE);
                        }
                        textView.setText(getString(com.melsanor.i18n.R.string.num));
                        selectedType = "number";
                        break;
                }
                // When editing an existing question, the entries get no click listener and
                // ElementInUseEditHelper styles them instead, so the type cannot be changed.
                if (!isCreate) {
                    ElementInUseEditHelper.applyViewStyle(sessionType, child);
                } else {
                    String finalType = selectedType;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditTextUtil.hideSoftInputFromWindow(getHostActivity(QuestionnaireTypeFragment.this));
                            // Choosing a different type sets hasKeyFieldsChanged; choosing the
                            // current type again does not.
                            if (!finalType.equals(question.questionInfo.domType)) {
                                markKeyFieldsChanged();
                            }

                            question.questionInfo.domType = finalType;

                            // Unchecks every entry and then checks the one tapped, so exactly one
                            // entry looks selected.
                            for (int i = 0; i < getTypeContainer(QuestionnaireTypeFragment.this).getChildCount(); i++) {
                                View itemView = getTypeContainer(QuestionnaireTypeFragment.this).getChildAt(i);
                                ImageView img = itemView.findViewById(R.id.iv_type);
                                img.setImageResource(R.drawable.icon_radio_up);
                            }
                            imageView.setImageResource(R.drawable.icon_radio_down);
                            switchFragmentType(position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a selector position to the child fragment type. Position 2 (stored as "input") shows
     * the TEXTAREA fragment, and positions outside 0 to 3 do nothing.
     */
    public void switchFragmentType(int index) {
        switch (index) {
            case 0:
                showFragment(EnumConst.FragmentType.RADIO);
                break;
            case 1:
                showFragment(EnumConst.FragmentType.CHECKBOX);
                break;
            case 2:
                showFragment(EnumConst.FragmentType.TEXTAREA);
                break;
            case 3:
                showFragment(EnumConst.FragmentType.NUMBER);
                break;
        }
    }

    private void notifyVideoChanged() {
        if (mediaListener != null) {
            mediaListener.onVideoChanged();
        }
    }

    /**
     * Only checks that the title is non-empty. Session type 6 gets its own toast text.
     */
    public boolean checkTitle() {
        if (TextUtils.isEmpty(question.questionInfo.questionTitle)) {
            if (sessionType == 6) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.Please_enter_Attendance_question));
            } else {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.Please_enter_your_question));
            }
            return false;
        }
        return true;
    }

    /**
     * Numbers the new question after the existing non-paragraph questions. For example, a list of
     * radio, paragraph and checkbox gives index 1 + 2 = 3. The new question starts as "radio" and
     * is marked as having key fields changed.
     */
    public QuestionData createDefaultQuestion() {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        int index = 1;
        for (Object obj : questionList) {
            QuestionData data = (QuestionData) obj;
            if (data == null || data.questionInfo == null || data.questionInfo.domType.equals("paragraph")) {
                continue;
            }
            index++;
        }
        QuestionData questionData = new QuestionData();
        QuestionInfo questionInfo = new QuestionInfo();
        questionInfo.questionIndex = index;
        questionInfo.domType = "radio";
        questionData.questionInfo = questionInfo;
        questionData.hasKeyFieldsChanged = true;
        return questionData;
    }

    /**
     * 获取指定类型的答案列表，不存在时创建 minCount 个空答案并缓存
     *
     * @param key      题目类型
     * @param minCount 新建时的答案个数
     * @return 答案列表，参数无效时返回 null
     */
    public List getAnswers(String key, int minCount) {
        // Returns null when minCount is below 1 or the key is empty, so callers must handle a null
        // list.
        if (minCount < 1 || TextUtils.isEmpty(key)) {
            return null;
        }
        // A cached list is returned only if it is non-empty. For example, getAnswers("options", 2)
        // with nothing cached stores and returns two blank AnswerInfo objects.
        List list = (List) answerMap.get(key);
        if (list != null && !list.isEmpty()) {
            return list;
        }
        list = new ArrayList();
        for (int i = 0; i < minCount; i++) {
            list.add(new AnswerInfo());
        }
        answerMap.put(key, list);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Media playback follows the fragment's lifecycle: it resumes here and pauses in onPause.
        if (mediaLayout != null) {
            mediaLayout.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaLayout != null) {
            mediaLayout.pausePlayback();
        }
    }

    /**
     * 更新原始数据依据值
     */
    private void updateOriginal(boolean isRefresh) {
        // true backs up the current question; false stores null as the backup, which skips the
        // question check at the start of hasUnsavedChanges.
        if (isRefresh) {
            backupQuestion(question);
        } else {
            backupQuestion(null);
        }
    }

    /**
     * 实时检测数据是否有变化
     */
    public boolean hasUnsavedChanges() {
        // Checks the question being edited against its own backup first, then the whole list
        // against originalList.
        if (question != null && originalQuestion != null
                && isQuestionChanged(question, originalQuestion)) {
            return true;
        }

        if (originalList != null && questionList != null) {
            // TeacherUtil.isListChanged compares the two lists as a whole; after that, each entry
            // is compared by position over the length of originalList.
            if (TeacherUtil.isListChanged(originalList, questionList)) {
                return true;
            }
            if (originalList != null && questionList != null) {
                int size = originalList.size();
                for (int i = 0; i < size; i++) {
                    if (isQuestionChanged((QuestionData) questionList.get(i), (QuestionData) originalList.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存当前题目并切换到新题目，新题目为空时创建默认题目
     */
    public boolean applyQuestion(QuestionData newQuestion) {
        // If the current question fails validation, nothing moves and false is returned, so the
        // caller stays on the current question.
        if (!validateAndSave()) {
            return false;
        }
        // A new default question gets a backup of itself. A supplied question gets a null backup,
        // so for it only the list comparison can report changes.
        if (newQuestion == null) {
            question = createDefaultQuestion();
            updateOriginal(true);
        } else {
            question = newQuestion;
            updateOriginal(false);
        }
        initData();
        return true;
    }

    /**
     * 标记当前题目关键字段已变化
     */
    public void markKeyFieldsChanged() {
        if (question != null) {
            question.hasKeyFieldsChanged = true;
        }
    }

    /**
     * 校验标题和子Fragment内容，通过后保存到题目列表
     */
    public boolean validateAndSave() {
        // Returns false without a message when there is no child fragment yet. Otherwise the title
        // is checked before the child's content, and answers are reset only after both checks
        // pass.
        if (childFragment != null && question != null) {
            if (!checkTitle()) {
                return false;
            }
            if (!childFragment.isValid()) {
                return false;
            }
            childFragment.resetAnswers();
            syncQuestionList();
            return true;
        }
        return false;
    }

    /**
     * 检测指定的 QuestionData 是否发生变化
     *
     * @param data1 当前编辑的 QuestionData
     * @param data2 原始备份的 QuestionData
     * @return 如果变化返回 true，否则返回 false
     */
    private boolean isQuestionChanged(QuestionData data1, QuestionData data2) {
        // Compares, in order, the title, the type, the setup fields, the extend range fields and
        // then each answer, and returns true at the first difference. Score and isRight are
        // compared only for session type 10.
        if (TeacherUtil.isNullMismatch(data1, data2)) {
            return true;
        }
        if (data1 != null && data2 != null) {
            if (data1.questionInfo != null && data2.questionInfo != null) {
                if (TeacherUtil.isStringChanged(data1.questionInfo.questionTitle, data2.questionInfo.questionTitle)) {
                    return true;
                }
                if (TeacherUtil.isStringChanged(data1.questionInfo.domType, data2.questionInfo.domType)) {
                    return true;
                }
                QuestionSetupBean setup1 = data1.questionInfo.setup;
                QuestionSetupBean setup2 = data2.questionInfo.setup;
                if (TeacherUtil.isNullMismatch(setup1, setup2)) {
                    return true;
                }
                if (setup1 != null && setup2 != null) {
                    if (TeacherUtil.isStringChanged(setup1.required, setup2.required)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(setup1.screenOrderType, setup2.screenOrderType)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(setup1.limitOptionsMax, setup2.limitOptionsMax)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(setup1.limitOptionsMin, setup2.limitOptionsMin)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(String.valueOf(setup1.defaultValue), String.valueOf(setup2.defaultValue))) {
                        return true;
                    }
                    if (sessionType == 10) {
                        if (TeacherUtil.isStringChanged(setup1.score, setup2.score)) {
                            return true;
                        }
                    }
                }
                ExtendBean ext1 = data1.questionInfo.extend;
                ExtendBean ext2 = data2.questionInfo.extend;
                if (TeacherUtil.isNullMismatch(ext1, ext2)) {
                    return true;
                }
                if (ext1 != null && ext2 != null) {
                    // Max and min are compared as parsed numbers, not as strings, while the max
                    // and min descriptions are compared as strings.
                    if (NumberUtil.parseInt(ext1.max) != NumberUtil.parseInt(ext2.max)) {
                        return true;
                    }
                    if (NumberUtil.parseInt(ext1.min) != NumberUtil.parseInt(ext2.min)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(ext1.maxDesc, ext2.maxDesc)) {
                        return true;
                    }
                    if (TeacherUtil.isStringChanged(ext1.minDesc, ext2.minDesc)) {
                        return true;
                    }
                }
                if (TeacherUtil.isListChanged(data1.answerArr, data2.answerArr)) {
                    return true;
                }

                // Walks the answers pairwise by position over data1's length. A pair in which
                // either answer is null is skipped.
                if (data1.answerArr != null && data2.answerArr != null) {
                    int size = data1.answerArr.size();
                    for (int i = 0; i < size; i++) {
                        AnswerInfo answer1 = data1.answerArr.get(i);
                        AnswerInfo answer2 = data2.answerArr.get(i);

                        if (answer1 != null && answer2 != null) {
                            if (TeacherUtil.isStringChanged(answer1.answerContent, answer2.answerContent)) {
                                return true;
                            }

                            // Adding or removing a photo counts as a change; when both answers
                            // have photos, only the first picture URL is compared.
                            boolean hasPhoto1 = answer1.isHavePhoto();
                            boolean hasPhoto2 = answer2.isHavePhoto();
                            if (hasPhoto1 && !hasPhoto2) {
                                return true;
                            }
                            if (!hasPhoto1 && hasPhoto2) {
                                return true;
                            }
                            if (hasPhoto1 && hasPhoto2) {
                                if (!answer1.extend.picUrl.get(0).equals(answer2.extend.picUrl.get(0))) {
                                    return true;
                                }
                            }
                            if (sessionType == 10) {
                                if (TeacherUtil.isStringChanged(answer1.isRight, answer2.isRight)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }

        }
        return false;
    }

    /**
     * 获取容器view
     */
    public static VerticalLayout getTypeContainer(QuestionnaireTypeFragment question) {
        // These static accessors give the anonymous click listener in setupTypeSelector the
        // container and the host activity.
        return question.typeContainer;
    }

    public static BaseActivity getHostActivity(QuestionnaireTypeFragment questionnaireSuperFragment) {
        return questionnaireSuperFragment.activity;
    }
}
