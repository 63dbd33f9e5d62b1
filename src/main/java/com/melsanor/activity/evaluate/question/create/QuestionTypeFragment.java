/*
 * Base editor for one question. initView finds the views and makes sure a question exists,
 * building a default single-choice one if needed. initData indexes the answers by type, marks the
 * selected type in a four-row selector and binds the title layout, then asks the subclass to
 * refresh its child fragment. Tapping a row sets the question's domType and calls onTypeSelected,
 * which maps the row index to a FragmentType for showTypeFragment. loadQuestion moves to another
 * question only after saveIfValid has accepted and saved the current one. isQuestionModified
 * compares the question and list field by field against their baselines.
 */
package com.melsanor.activity.evaluate.question.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.exam.util.ElementInUseEditHelper;

import com.library.constants.EnumConst.FragmentType;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.create.type.TypeChildSuperFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.view.countlayout.VerticalLayout;
import com.melsanor.view.rth.RthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common question type editor fragment.
 * Handles the shared media/title/type selector UI and the childFragment framework.
 */
public abstract class QuestionTypeFragment extends QuestionSuperFragment {

    /**
     * Holds the four type rows built by initTypeViews. The click handler walks its children to
     * reset their icons.
     */
    public VerticalLayout typeLayout;
    public QuestionMediaTitleLayout mediaTitleLayout;

    public RthView guideView;

    /**
     * Child fragment of the current question type.
     */
    public TypeChildSuperFragment childFragment;
    public FragmentType fragmentType;
    public FragmentManager fragmentManager;
    /**
     * Maps a key to an answer list. radio and checkbox share the key "options", and any other type
     * uses its domType. It is replaced on every initData call, so lists kept for an earlier
     * question are dropped.
     */
    public Map answersByType;

    // ==== Abstract Methods ====

    /**
     * Show the specific question type fragment.
     */
    public abstract void showTypeFragment(FragmentType type);

    /**
     * Refresh the current childFragment.
     */
    public abstract void refreshChildFragment();


    // ==== Template Methods ====

    /**
     * Load a question into this fragment.
     * If question is null, creates a new default question.
     *
     */
    public boolean loadQuestion(QuestionData question) {
        // The question being left must pass validation and be written back first. If not, the
        // current question stays loaded and false tells the caller not to switch.
        if (!saveIfValid()) {
            return false;
        }
        // A new default question gets a baseline snapshot. An existing question passes null to
        // setOriginalQuestion instead.
        if (question == null) {
            this.question = createDefaultQuestion();
            updateOriginalQuestion(true);
        } else {
            this.question = question;
            updateOriginalQuestion(false);
        }
        // Rebuilds the answer map, type rows, title and child fragment for the newly set question.
        initData();
        return true;
    }

    /**
     * Save current data via childFragment if it exists.
     *
     * @return true if should proceed, false if validation failed or not editable
     */
    public boolean saveIfValid() {
        // Returns false before any child fragment exists, so loadQuestion refuses to switch until
        // one is shown.
        if (childFragment == null || question == null) {
            return false;
        }
        // The title is checked first and shows its own toast. isEditable is only asked when the
        // title passes.
        if (!isTitleValid() || !childFragment.isEditable()) {
            return false;
        }
        // resetLimits runs on the child before the question is written into questionList.
        childFragment.resetLimits();
        saveQuestion();
        return true;
    }

    /**
     * Called when the user taps a question type in the vertical layout.
     *
     * @param type index of the selected type, 0 to 3
     */
    public void onTypeSelected(final int type) {
        // Indexes match the row positions in initTypeViews: 0 radio, 1 checkbox, 2 textarea, 3
        // number. Any other value does nothing.
        switch (type) {
            case 0:
                showTypeFragment(FragmentType.TYPE_RADIO);
                break;
            case 1:
                showTypeFragment(FragmentType.TYPE_MULTI);
                break;
            case 2:
                showTypeFragment(FragmentType.TYPE_OPEN);
                break;
            case 3:
                showTypeFragment(FragmentType.TYPE_NUMBER);
                break;
        }
    }

    /**
     * Validate the question title.
     */
    public boolean isTitleValid() {
        // Requires question and its questionInfo to be non-null. An empty or null title fails.
        // When sessionType is 6, a different prompt is shown.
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

    @Override
    public void initData() {
        answersByType = new HashMap();
        // The 'options' key is used by both checkbox and radio types.
        String domType =  question.questionInfo.domType;
        // Example: domType "checkbox" gives key "options", and "number" gives key "number". The
        // question's answerArr is stored under that key.
        String key = "radio".equals(domType) || "checkbox".equals(domType) ? "options" : domType;
        answersByType.put(key, question.answerArr);
        // The child fragment is refreshed last, so it sees the new answer map, type rows and title
        // binding.
        initTypeViews();
        if (mediaTitleLayout != null) {
            mediaTitleLayout.bindQuestion(sessionType, question);
        }
        refreshChildFragment();
    }

    @Override
    public void initListener() {}

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Any of these views may be missing from the layout, which is why later uses check for
        // null.
        guideView = rootView.findViewById(com.melsanor.foundation.framework.R.id.public_guide);
        typeLayout = rootView.findViewById(R.id.ml_vertical);
        mediaTitleLayout = rootView.findViewById(R.id.mtl_widget);
        if (mediaTitleLayout != null) {
            mediaTitleLayout.registerEventBus();
            mediaTitleLayout.setActivity(activity);
            mediaTitleLayout.setAudioShowState(false);
            mediaTitleLayout.setVideoShowState(false);
        }
        // A question passed in the arguments is kept. Either way, the baseline is snapshotted
        // here.
        if (question == null) {
            question = createDefaultQuestion();
        }
        this.updateOriginalQuestion(true);
    }

    /**
     * 新增提问：创建一道单项选择题，序号排在列表中非段落题之后。
     */
    public QuestionData createDefaultQuestion() {
        if (questionList == null) {
            // Creates the list when it is absent, so saveQuestion can later append to it.
            questionList = new ArrayList<QuestionData>();
        }
        // Numbering starts at 1 and adds one for each non-paragraph entry; null entries are
        // skipped. Example: [radio, paragraph, checkbox] gives index 3.
        int questionIndex = 1;
        for (Object o : questionList) {
            QuestionData data = (QuestionData) o;
            if (data == null || data.questionInfo == null) {
                continue;
            }
            if (!"paragraph".equals(data.questionInfo.domType)) {
                questionIndex++;
            }
        }
        QuestionData question = new QuestionData();
        question.questionInfo = new QuestionInfo();
        question.questionInfo.questionIndex = questionIndex;
        question.questionInfo.domType = "radio";
        return question;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout is not attached here.
        return inflater.inflate(R.layout.activity_session_questionnaire_create, null);
    }

    @Override
    public void onDestroy() {
        // The title layout is released before the fragment itself is torn down.
        if (mediaTitleLayout != null) {
            mediaTitleLayout.release();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mediaTitleLayout != null) {
            // Playback in the title layout is paused and resumed with the fragment's own pause and
            // resume.
            mediaTitleLayout.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaTitleLayout != null) {
            mediaTitleLayout.resumePlayback();
        }
    }

    /**
     * Get or create answer list by type.
     */
    public List getOrCreateAnswers(String type, int defaultCount) {
        // Returns null when the count is below 1 or the type is empty, so callers must handle
        // null. initData must have run first so the map exists.
        if (defaultCount < 1 || TextUtils.isEmpty(type)) {
            return null;
        }
        List answers = (List) answersByType.get(type);
        // Only a missing or empty list is replaced. Example: type "options" with count 2 and
        // nothing stored yields two blank AnswerInfo entries, which are stored and returned again
        // on later calls. An existing non-empty list is returned as-is, even if it is shorter than
        // defaultCount.
        if (answers == null || answers.isEmpty()) {
            answers = new ArrayList<>();
            for (int i = 0; i < defaultCount; i++) {
                answers.add(new AnswerInfo());
            }
            answersByType.put(type, answers);
        }
        return answers;
    }

    /**
     * 根据当前问题的题型类型，选中对应的题型选项
     */
    public final void initTypeViews() {
        final int selectedType;
        String domType = question.questionInfo.domType;
        // domType must not be null here, because a switch on a null String throws. Unknown values
        // fall through to row 0.
        switch (domType) {
            case "checkbox":
                selectedType = 1;
                break;
            case "textarea":
                selectedType = 2;
                break;
            case "number":
                selectedType = 3;
                break;
            case "radio":
            default:
                selectedType = 0;
                break;
        }
        if (typeLayout != null) {
            // Clears the rows from any earlier call before four new ones are built.
            typeLayout.removeAllViews();
            typeLayout.setUniformChildren(R.layout.include_session_question_type_layout, 4,
                new VerticalLayout.ChildInflatedListener() {
                    @Override
                    public void onChildInflated(final int position, final View children) {
                        final ImageView imageView = children.findViewById(R.id.iv_type);
                        TextView typeTv = children.findViewById(R.id.tv_type);
                        // Defaults to "radio", then is set per position below. The click handler
                        // writes this value into domType.
                        String type = "radio";
                        // Only the row matching the question's current type starts highlighted.
                        if (selectedType == position) {
                            imageView.setImageResource(R.drawable.icon_radio_down);
                        } else {
                            imageView.setImageResource(R.drawable.icon_radio_up);
                        }
                        switch (position) {
                            case 0:
                                typeTv.setText(getString(com.melsanor.i18n.R.string.question_single));
                                type = "radio";
                                break;
                            case 1:
                                typeTv.setText(getString(com.melsanor.i18n.R.string.question_multiple));
                                type = "checkbox";
                                break;
                            case 2:
                                typeTv.setText(getString(com.melsanor.i18n.R.string.question_open));
                                type = "textarea";
                                break;
                            case 3:
                                typeTv.setText(getString(com.melsanor.i18n.R.string.question_num));
                                type = "number";
                                break;
                        }
                        // Rows respond to taps only while the element is being created. Otherwise
                        // ElementInUseEditHelper styles them instead.
                        if (elementCreate) {
                            // type is reassigned above, so the anonymous listener captures this
                            // final copy.
                            final String typeCopy = type;
                            children.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditTextUtil.hideSoftInputFromWindow(activity);
                                    // domType is updated before onTypeSelected, so the subclass
                                    // shows its fragment for the new type. All icons are reset
                                    // first so only the tapped row ends up highlighted.
                                    question.questionInfo.domType = typeCopy;
                                    for (int i = 0; i < typeLayout.getChildCount(); i++) {
                                        ImageView iv = typeLayout.getChildAt(i).findViewById(R.id.iv_type);
                                        iv.setImageResource(R.drawable.icon_radio_up);
                                    }
                                    // Highlight the selected option
                                    imageView.setImageResource(R.drawable.icon_radio_down);
                                    onTypeSelected(position);
                                }
                            });
                        } else {
                            ElementInUseEditHelper.applyViewStyle(sessionType, children);
                        }
                    }
                });
        }
    }

    /**
     * true snapshots the current question as the baseline. false passes null instead.
     */
    public final void updateOriginalQuestion(boolean createBackup) {
        if (createBackup) {
            setOriginalQuestion(question);
            return;
        }
        setOriginalQuestion(null);
    }

    /**
     * 判断当前 Fragment 中的问题或列表是否发生变化
     */
    public boolean isQuestionModified() {
        QuestionData temp = question;
        // The single-question check runs only when a baseline exists. The list checks follow.
        if (temp != null && originalQuestion != null && isQuestionChanged(temp, originalQuestion)) {
            return true;
        }
        if (originalQuestions != null && questionList != null) {
            if (TeacherUtil.isListChanged(originalQuestions, questionList)) {
                return true;
            }
            if (originalQuestions != null && questionList != null) {
                // Compares entries pairwise by index, bounded by the baseline list's size.
                for (int i = 0, size = originalQuestions.size(); i < size; i++) {
                    if (isQuestionChanged((QuestionData) questionList.get(i), (QuestionData) originalQuestions.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isQuestionChanged(QuestionData question, QuestionData originQuestion) {
        // After the mismatch check, a null remaining on either side counts as unchanged, and so
        // does a missing questionInfo.
        if (TeacherUtil.isNullMismatch(question, originQuestion)) {
            return true;
        }
        if (question == null || originQuestion == null) {
            return false;
        }
        if (question.questionInfo == null || originQuestion.questionInfo == null) {
            return false;
        }
        if (TeacherUtil.isStringChanged(question.questionInfo.questionTitle, originQuestion.questionInfo.questionTitle)) {
            return true;
        }
        if (TeacherUtil.isStringChanged(question.questionInfo.domType, originQuestion.questionInfo.domType)) {
            return true;
        }
        QuestionSetupBean setup = question.questionInfo.setup;
        QuestionSetupBean oSetup = originQuestion.questionInfo.setup;
        if (TeacherUtil.isNullMismatch(setup, oSetup)) {
            return true;
        }
        if (setup != null && oSetup != null) {
            if (TeacherUtil.isStringChanged(setup.required, oSetup.required)) {
                return true;
            }

            if (TeacherUtil.isStringChanged(setup.screenOrderType, oSetup.screenOrderType)) {
                return true;
            }
            if (TeacherUtil.isStringChanged(setup.limitOptionsMax, oSetup.limitOptionsMax)
                    || TeacherUtil.isStringChanged(setup.limitOptionsMin, oSetup.limitOptionsMin)) {
                return true;
            }
            // Compared through String.valueOf, so two null defaults both become "null" and count
            // as equal.
            if (TeacherUtil.isStringChanged(String.valueOf(setup.defaultValue), String.valueOf(oSetup.defaultValue))) {
                return true;
            }

            // score is compared only when sessionType is 10.
            if (sessionType == 10 && TeacherUtil.isStringChanged(setup.score, oSetup.score)) {
                return true;
            }
        }
        ExtendBean e = question.questionInfo.extend;
        ExtendBean oE = originQuestion.questionInfo.extend;
        if (TeacherUtil.isNullMismatch(e, oE)) {
            return true;
        }
        if (e != null && oE != null) {
            // Compared after NumberUtil.parseInt, so texts that parse to the same number count as
            // equal.
            if (NumberUtil.parseInt(e.max) != NumberUtil.parseInt(oE.max)
                    || NumberUtil.parseInt(e.min) != NumberUtil.parseInt(oE.min)) {
                return true;
            }
            if (TeacherUtil.isStringChanged(e.maxDesc, oE.maxDesc)
                    || TeacherUtil.isStringChanged(e.minDesc, oE.minDesc)) {
                return true;
            }
        }
        if (TeacherUtil.isListChanged(question.answerArr, originQuestion.answerArr)) {
            return true;
        }
        if (question.answerArr != null && originQuestion.answerArr != null) {
            // Walks the current answers by index after the list-level check; pairs with a null
            // entry on either side are skipped.
            for (int i = 0, size = question.answerArr.size(); i < size; i++) {
                AnswerInfo a = (AnswerInfo) question.answerArr.get(i);
                AnswerInfo oA = (AnswerInfo) originQuestion.answerArr.get(i);
                if (a == null || oA == null) {
                    continue;
                }
                if (TeacherUtil.isStringChanged(a.answerContent, oA.answerContent)) {
                    return true;
                }
                boolean have = a.isHavePhoto();
                boolean oHave = oA.isHavePhoto();
                // Counts as a change when one side has a photo and the other lacks one, or when
                // both have photos and their first picUrl entries differ. Only the first image is
                // compared.
                if ((have && !oHave)
                        || (!have && oHave)
                        || (have && oHave && !a.extend.picUrl.get(0).equals(oA.extend.picUrl.get(0)))) {
                    return true;
                }
                // isRight is compared only when sessionType is 10.
                if (sessionType == 10
                        && TeacherUtil.isStringChanged(a.isRight, oA.isRight)) {
                    return true;
                }
            }
        }
        return false;
    }
}
