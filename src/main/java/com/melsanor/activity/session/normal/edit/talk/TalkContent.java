/*
 * Edits the title text of talk questions inside a session and hands the possibly changed session
 * back to the caller. onIntentEvent takes the session from CacheHolder by id and either uses the
 * question passed in the intent or creates a new one. initView builds the toolbar, the template
 * phrases and the submit label, and initData binds the question and deep-copies the session as the
 * baseline for change detection. The bottom button saves the current question and moves to the
 * next one, creating a question when none follows, while the Save menu item validates, fills a
 * default answer, saves and finishes. finish always returns the session through CacheHolder under
 * a new id, and leaving with changes asks whether to discard them.
 */
package com.melsanor.activity.session.normal.edit.talk;

import app.session.host.CacheHolder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.LinearLayoutArray;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.dialog3.DialogHelper;
import app.exam.util.ElementInUseEditHelper;
import app.navigation2.UmuButtonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发言题
 */
public class TalkContent extends BaseActivity {

    /**
     * Holds the question title being edited; template taps append to it and every change restyles
     * the submit button.
     */
    public EditText contentEdit;
    public UmuButton submitButton;
    public View bottomView;
    public TextView subjectText;
    // 提示内容
    public String hintText;
    public String titleText;
    // 是不是"内容选择"状态
    public boolean selectContentMode;
    public SessionData session;// 课程数据
    public QuestionData question;// 一道题数据
    public QuestionData originalQuestion; // 题目的原始数据
    /**
     * Deep copy taken in initData; hasUnsavedChanges compares against it and onDiscardConfirmed
     * puts it back as the session.
     */
    public SessionData originalSession; // 原始的课程数据
    /**
     * Latest keyboard visibility from the insets listener, checked again by the delayed restore so
     * that a keyboard reopening within 200 ms keeps the bottom bar hidden.
     */
    private boolean imeVisible;

    @Override
    public void initData() {
        toolbarBuilder.setTitle(titleText);
        bindQuestion();
        // 原始会话，用于退出时，判断会话是否已修改
        backupSession();

        // For sessions that are not being created, the submit button gets the in-use style for the
        // session type.
        if (session != null && session.sessionInfo != null && !session.sessionInfo.isCreateState()) {
            ElementInUseEditHelper.applyButtonStyle(session.sessionInfo.sessionType, true, submitButton);
        }
    }

    @Override
    public void initListener() {
        // The hardware back key goes through the same discard check as the toolbar close icon.
        onKeyBack(new OnKeyBackListener() {
            @Override
            public void onBack() {
                confirmExit();
            }
        });

        submitButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the button turns grey as soon as the field becomes
                // empty.
                updateSubmitStyle();
            }
        });
    }

    @Override
    public void initText() {
        super.initText();
        // The same hint text is later shown as a toast when validation fails.
        contentEdit.setHint(hintText);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setNavigationIcon(UmuIconFont.NavClose);
        subjectText = findViewById(R.id.tv_subject);
        contentEdit = findViewById(R.id.content);
        submitButton = findViewById(R.id.tv_submit);
        bottomView = findViewById(R.id.ll_bottom);

        setupTemplateArray();

        // 更新确认按钮文字
        updateSubmitText(!isLastQuestion());
        updateSubmitStyle();
    }

    /**
     * 更新确认按钮文字
     *
     * @param showNextOption true 显示编辑下一题 false 显示添加下一题
     */
    private void updateSubmitText(boolean showNextOption) {
        String nextTopicText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.edit_next_topic);
        String addNextTopic = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.add_next_topic);
        String buttonText = showNextOption ? nextTopicText : addNextTopic;
        submitButton.setText(buttonText);
    }

    public final void setupTemplateArray() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 模板
        List<String> arr = new ArrayList<>();
        if (selectContentMode) {
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_talk_content_1));
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_talk_content_2));
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_talk_content_3));
        } else {
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.common_speech_talk_first));
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.common_speech_talk_second));
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.common_speech_talk_third));
            arr.add(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.common_speech_talk_fourth));
        }

        LinearLayoutArray array = findViewById(R.id.session_questionnaire_array);
        // A tapped template's tag, cast to String, is appended to the current text and the cursor
        // moves to the end.
        array.showTalkTexts(arr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setText(contentEdit.getText().toString() + (String) v.getTag());
                EditTextUtil.setSelectionEnd(contentEdit);
            }
        });
    }

    /**
     * 物理返回键和toolbar返回键都调用此方法
     */
    public final void confirmExit() {
        // The title is synced first so that the comparison sees text typed but not yet saved.
        syncTitleFromInput();

        // With changes, Discard leads to onDiscardConfirmed; with none, the screen finishes at
        // once.
        if (hasUnsavedChanges()) {
            // 发生了更改
            DialogHelper.showTwoButtonDialog(
                    activity,
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Confirm_discard_changes),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Your_changes_have_not_been_saved_Discard_changes_qustion),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Discard),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Continue_Editing),
                    this::onDiscardConfirmed,
                    null
            );
        } else {
            finish();
        }
    }

    /**
     * 备份原始题目
     */
    public final void backupQuestion(QuestionData questionData) {
        // A deep copy, so later edits to the live question leave the baseline unchanged.
        this.originalQuestion = (QuestionData) TeacherUtil.deepCopy(questionData);
    }

    public final void backupSession() {
        originalSession = (SessionData) TeacherUtil.deepCopy(session);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on every call, holding only the Save button and the
        // navigation listener.
        toolbarBuilder.attachMenu(menu).clearItems();

        // 右上角
        toolbarBuilder.addItem(
                        new UmuButtonItem(
                                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Save),
                                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                                this::onSaveMenuClick
                        )
                )
                .setNavigationListener(this::onNavigationClick)
                .commit();
        return true;
    }

    /**
     * 确定是否显示下一项
     */
    private boolean isLastQuestion() {
        // Returns false only when the question is in the list and not at its final index. With
        // three questions and the current one at index 1, 1 < 2 gives false; a new question not
        // yet in the list has index -1 and gives true.
        if (session != null && session.questionArr != null && session.questionArr.indexOf(question) != -1 && session.questionArr.indexOf(question) < session.questionArr.size() - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存
     */
    private boolean onSaveMenuClick(MenuItem item) {
        prepareAnswerAndSave();
        return true;
    }

    /**
     * 下一题（保存+下一题）
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            // validateInput returns true when the input is invalid, so a true result stops the
            // click here.
            if (validateInput()) return;
            // 进入下一题
            goToNextQuestion();

            // After advancing, the label switches to add-next once the new current question is the
            // last one.
            if (isLastQuestion()) {
                updateSubmitText(false);
            }
        }
    }

    /**
     * Creates the session and its list when they are missing; the new question is not added to the
     * list until saveQuestionToSession runs.
     */
    public final QuestionData createNewQuestion() {
        if (session == null) {
            session = new SessionData();
        }

        if (session.questionArr == null) {
            session.questionArr = new ArrayList<>();
        }

        QuestionData newQuestion = new QuestionData();
        newQuestion.questionInfo = new QuestionInfo();
        // Numbered one past the current count, e.g. two existing questions give Q3.
        newQuestion.questionInfo.questionIndex = session.questionArr.size() + 1;
        newQuestion.questionInfo.domType = "textarea";
        backupQuestion(newQuestion);

        return newQuestion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_tq_content);
        // Root insets drive applyWindowInsets, which moves the layout above the keyboard.
        PadLayoutUtil.adjustRootLightWithListener(findViewById(R.id.root), this::applyWindowInsets);
    }

    /**
     * With the keyboard shown, the root is padded by the navigation and IME bottom inset and the
     * bottom bar is hidden. With it hidden, both are restored 200 ms later if the keyboard is
     * still down. The insets are returned unconsumed.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        imeVisible = WindowInsetsUtil.isImeVisible(insets);
        if (imeVisible) {
            view.setPadding(0, 0, 0, WindowInsetsUtil.getNavigationImeBottom(insets));
            bottomView.setVisibility(View.GONE);
        } else {
            // 键盘收起后延迟恢复底部栏
            OS.delayRun(() -> {
                if (!imeVisible) restoreBottomLayout(view);
            }, 200);
        }
        return insets;
    }

    private void restoreBottomLayout(View view) {
        view.setPadding(0, 0, 0, 0);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 创建或恢复数据
     */
    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        hintText = intent.getStringExtra("HitContent");
        titleText = intent.getStringExtra("TitleContent");
        selectContentMode = intent.getBooleanExtra("isSelectContentState", false);

        // The session comes from CacheHolder by the id in the intent, with 0 when the extra is
        // absent.
        int sessionDataId = intent.getIntExtra("large_data_id", 0);
        session = CacheHolder.getInstance().takeSessionData(sessionDataId);

        // No question in the intent means a new question is being added.
        QuestionData q = (QuestionData) intent.getSerializableExtra("QuestionData");
        if (q == null) {
            // 新建题目
            this.question = createNewQuestion();  // 里面有备份
        } else {
            backupQuestion(q); // 备份
            question = q;
        }
    }

    @Override
    public void finish() {
        // Runs on every exit path, discard included; the caller reads the session from CacheHolder
        // under large_data_id, and the result code is 1.
        Intent intent = new Intent();
        int dataId = CacheHolder.nextId();
        intent.putExtra("large_data_id", dataId);
        CacheHolder.getInstance().putSessionData(dataId, session);
        setResult(1, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change the session is put back under the id the intent carries, the
        // same id onIntentEvent reads.
        if (isChangingConfigurations()) {
            int dataId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putSessionData(dataId, session);
        }
    }

    // 保存并清空
    private void prepareAnswerAndSave() {
        if (validateInput()) return;

        // 创建默认的答案选项
        if (question.answerArr == null || question.answerArr.isEmpty()) {
            question.answerArr = new ArrayList<>();
            AnswerInfo answerInfo = new AnswerInfo();
            answerInfo.answerId = "";
            answerInfo.answerContent = "";
            question.answerArr.add(answerInfo);
        }

        // 获取或创建第一个答案
        AnswerInfo answer = question.answerArr.get(0);

        // 设置默认答案内容
        if (TextUtils.isEmpty(answer.answerContent)) {
            // A localized placeholder is chosen by version type: 1 and 3 give two Chinese
            // variants, 4 gives Japanese and any other value gives English.
            switch (VersionTypeHelper.getVersionType()) {
                case 1: // 简体
                    answer.answerContent = "请输入内容，最多不超过2000字";
                    break;
                case 3:
                    answer.answerContent = "請輸入內容，最多不超過2000字";
                    break;
                case 4: // 日语
                    answer.answerContent = "内容を入力（2000字以内）";
                    break;
                default: // 英语
                    answer.answerContent = "Please input here, limit 2000 characters";
                    break;
            }
        }

        // 保存到session并关闭页面
        saveQuestionToSession();
        finish();
    }

    /**
     * 保存当前题目并切换到下一题，没有下一题时新建题目
     */
    public final void goToNextQuestion() {
        // 保存当前数据
        saveQuestionToSession();

        // 获取下一题
        int currentIndex = session.questionArr.indexOf(question);
        // Loads the following question when one exists; otherwise, as for a question not in the
        // list, a new one is created.
        if (currentIndex != -1 && currentIndex < session.questionArr.size() - 1) {
            // 如果存在下一题，加载下一题
            question = session.questionArr.get(currentIndex + 1);
            backupQuestion(null);
        } else {
            // 创建新题目
            question = createNewQuestion();
        }

        // Refreshes the number label and the editor for whichever question is now current.
        bindQuestion();
    }

    /**
     * Needs a non-null session. A question not in the list, judged by contains, is appended; one
     * already there is written back at its index. Nothing is saved when the list is null.
     */
    public final void saveQuestionToSession() {
        // 保存数据
        if (session.questionArr != null) {
            if (!session.questionArr.contains(question)) {  // 不包括自己就加进去
                session.questionArr.add(question);
            } else {
                int index = session.questionArr.indexOf(question);
                session.questionArr.set(index, question);
            }
        }
    }

    // 设置显示题
    public final void bindQuestion() {
        // Questions with index 0 or below leave the number label unchanged.
        if (question.questionInfo.questionIndex > 0) {
            subjectText.setText("Q" + question.questionInfo.questionIndex + ".");
        }

        // An empty title clears the field so text from the previous question does not remain.
        if (!TextUtils.isEmpty(question.questionInfo.questionTitle)) {
            contentEdit.setText(question.questionInfo.questionTitle);
            EditTextUtil.setSelectionEnd(contentEdit);
        } else {
            contentEdit.setText("");
        }
    }

    /**
     * 返回箭头点击事件
     */
    public final void onNavigationClick(View v) {
        confirmExit();
    }

    /**
     * Copies the trimmed editor text into the title; a null question or question info is skipped.
     */
    public final void syncTitleFromInput() {
        if (question != null && question.questionInfo != null) {
            question.questionInfo.questionTitle = contentEdit.getText().toString().trim();
        }
    }

    /**
     * 检查是否有未保存的更改
     * 通过深度比较，判断是编辑/新增课程时 是否更改题目/答案
     */
    private boolean hasUnsavedChanges() {
        // The checks run in order: a null on only one side, a changed list, any changed title by
        // position, then the editor text against the backed-up current question.
        if (TeacherUtil.isNullMismatch(session, originalSession)) {
            return true;
        }

        boolean isQuestionNumberChanged = session != null && originalSession != null && TeacherUtil.isListChanged(session.questionArr, originalSession.questionArr);
        if (isQuestionNumberChanged) {
            return true;
        }

        // 再检查每个问题的详细内容
        boolean isQuestionModified = false;
        if (session != null && originalSession != null && session.questionArr != null && originalSession.questionArr != null) {
            // Titles are compared pairwise by index, and the first difference ends the loop.
            for (int i = 0, size = session.questionArr.size(); i < size; i++) {
                QuestionData originalQuestion = originalSession.questionArr.get(i);
                boolean isTitleModified = TeacherUtil.isStringChanged(session.questionArr.get(i).questionInfo.questionTitle,
                        originalQuestion.questionInfo.questionTitle);

                if (isTitleModified) {
                    isQuestionModified = true;
                    break;
                }
            }
        }

        if (isQuestionModified) {
            return true;
        }

        // Catches typing in a new question that is not in the list yet, whose title the list
        // comparison cannot see.
        if (this.originalQuestion != null && this.originalQuestion.questionInfo != null) {
            String editContent = contentEdit.getText().toString().trim();
            return TeacherUtil.isStringChanged(this.originalQuestion.questionInfo.questionTitle, editContent);
        }

        return false;
    }

    /**
     * 放弃修改并退出
     */
    public final void onDiscardConfirmed(DialogInterface di, int whichButton) {
        // The baseline copy replaces the edited session, so finish hands back the data as it was
        // on opening.
        session = originalSession;
        finish();
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Returns true, meaning invalid, when the trimmed title is empty, e.g. input of only
        // spaces, and shows the hint as a toast.
        syncTitleFromInput();

        if (TextUtils.isEmpty(question.questionInfo.questionTitle)) {
            ToastUtil.showText(hintText);
            return true;
        }

        return false;
    }

    public final void updateSubmitStyle() {
        // Grey style for empty text, brand style otherwise.
        submitButton.setStyle(TextUtils.isEmpty(contentEdit.getText()) ? com.melsanor.support.ui.R.style.INTERNAL_ContainedButtonBottomGrey : com.melsanor.support.ui.R.style.INTERNAL_ContainedButtonBottomBrand);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared app flag to true each time this screen resumes.
        AppInfo.isJPushEditState = true;
    }
}
