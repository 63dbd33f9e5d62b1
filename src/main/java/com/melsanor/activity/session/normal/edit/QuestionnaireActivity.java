/*
 * Drives the screen for editing a questionnaire session: its title, type name, description,
 * submission time window and ordered question list, which is finally saved through SessionSaver.
 * The shared sessionData object is the working copy. syncFormToSession copies the header fields
 * into it before the question editor is opened and before a save, so both see the current form.
 * Results return through onActivityResult: code 5 replaces the question list and code 608 sets the
 * submission window. EventBus sort events reorder and renumber the questions. The toolbar save
 * item is rebuilt on every menu invalidation and enabled only while canSubmit holds, and the
 * submitting flag blocks overlapping saves.
 */
package com.melsanor.activity.session.normal.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.DialogHelper;
import app.event.IndexedList;
import app.event.QuestionSortEvent;
import app.event.SessionChangedEvent;
import app.exam.util.ElementInUseEditHelper;
import app.exam.util.SaveResult;
import app.exam.util.SessionSaver;
import app.navigation2.UmuButtonItem;
import app.params.ElementTimeParams;
import app.router3.RouterHelper;

import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.adapter.ElementQuestionnaireAdapter;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SortInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionnaireActivity extends SessionActivity {
    public RecyclerView recyclerView;
    public UmuButton leftButton,rightButton;

    public ElementQuestionnaireAdapter adapter;
    /**
     * Baselines for hasUnsavedChanges, captured in bindHeader from the loaded session before the
     * header fields are filled in.
     */
    public String originalTitle = "";
    public String originalDesc = "";
    /**
     * Deep copy taken in showBody before the adapter is built, then passed to the adapter through
     * setGroupAndSession alongside the live sessionData.
     */
    public SessionData sessionBackup;
    /**
     * Holds the running save so a back press on the progress dialog can cancel it; submitting is
     * set in submit and cleared in handleSubmitResult or onProgressDialogHide4BackPressed.
     */
    public Disposable submitDisposable;
    public boolean submitting = false;
    /**
     * Filled from the time-setting result (request 608); a timestamp of 0 is what
     * openSubmitTimeSetting treats as not set.
     */
    public final SubmissionTimeBean submissionTime = new SubmissionTimeBean();

    /**
     * Repeats submit's checks without toasts, so the save item is only enabled when a save could
     * go through. A question counts only if its setup exists and required is not "1"; for example,
     * two questions both marked required "1" give false.
     */
    private boolean canSubmit() {
        boolean titleReady = titleEdit != null
                && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean typeNameReady = typeNameView != null && !typeNameView.isNameOverLimit();
        boolean hasNonRequiredQuestion = false;
        if (sessionData != null && sessionData.questionArr != null && sessionData.questionArr.size() > 0) {
            for(QuestionData questionData : sessionData.questionArr){
                if(questionData != null && questionData.questionInfo != null
                        && questionData.questionInfo.setup != null
                        && !"1".equals(questionData.questionInfo.setup.required)) {
                    hasNonRequiredQuestion = true;
                    break;
                }
            }
        }
        return titleReady && typeNameReady && hasNonRequiredQuestion;
    }

    /**
     * Must run before the question editor is launched or a save starts, since both read
     * sessionData rather than the views. Each view is skipped when null, so a missing header
     * leaves the stored values untouched.
     */
    private void syncFormToSession() {
        if (titleEdit != null) {
            sessionData.sessionInfo.sessionTitle = titleEdit.getText().toString().trim();
        }
        if (descLayout != null) {
            sessionData.sessionInfo.desc = descLayout.getDesc();
            sessionData.sessionInfo.multiMediaType = descLayout.getMultiMediaType();
        }
        fillSubmissionData();
        sessionData.sessionInfo.initSetup();
        if (typeNameView != null) {
            sessionData.sessionInfo.setup.type_name = typeNameView.getTypeName();
        }
    }

    /**
     * With no submission data, the existing setup times are kept as they are. A null setup is
     * created here and logged as an error, since it is not expected at this point.
     */
    private void fillSubmissionData() {
        if (!submissionTime.isDataAvailable()) {
            return;
        }
        if (sessionData.sessionInfo.setup == null) {
            sessionData.sessionInfo.setup = new SessionSetupBean();
            UMULog.e("Questionnaire", "fillSubmissionData setup == null");
        }
        sessionData.sessionInfo.setup.accept_submission_time = submissionTime.accept_submission_time;
        sessionData.sessionInfo.setup.refuse_submission_time = submissionTime.refuse_submission_time;
    }

    /**
     * Compares the trimmed title and the description against the bind-time baselines and asks the
     * type-name view for its own change flag; question edits and submission times are not part of
     * this check.
     */
    private boolean hasUnsavedChanges() {
        return (titleEdit != null
                && TeacherUtil.isStringChanged(originalTitle, titleEdit.getText().toString().trim()))
                || (typeNameView != null && typeNameView.isTypeNameChanged())
                || (descLayout != null
                && TeacherUtil.isStringChanged(originalDesc, descLayout.getDesc()));
    }

    /**
     * 获取访问权限
     */
    public final int getAccessPermission() {
        if (groupData != null && groupData.groupInfo != null) {
            return NumberUtil.parseInt(groupData.groupInfo.access_permission);
        } else {
            return 1;
        }
    }

    /**
     * A session with no elementId yet uses style 0 and passes the locally held times, each only if
     * nonzero. For example, accept 0 and refuse 5000 send only the end timestamp. A saved element
     * uses style 1 and passes its id instead. The 608 here is the request code that
     * onActivityResult reads back.
     */
    public void openSubmitTimeSetting() {
        ElementTimeParams params;
        if (TextUtils.isEmpty(elementId)) {
            params = new ElementTimeParams().setStyle(0);
            if (submissionTime.accept_submission_time != 0) {
                params.setStartTimestamp(String.valueOf(submissionTime.accept_submission_time));
            }
            if (submissionTime.refuse_submission_time != 0) {
                params.setEndTimestamp(String.valueOf(submissionTime.refuse_submission_time));
            }
        } else {
            params = new ElementTimeParams().setElementId(elementId).setStyle(1);
        }
        RouterHelper.dispatchUriWithProviderCode(activity,
                "umu://session/submit-time/setting", params, 608);
    }

    public final boolean isDemoGroup() {
        return groupData != null && groupData.isDemo();
    }

    /**
     * True only when both lists exist and their sizes differ, for example 3 old and 4 new.
     * onActivityResult uses it to decide whether to scroll to the bottom.
     */
    public final boolean isQuestionCountChanged(List<QuestionData> questionArr) {
        return sessionData.questionArr != null
                && questionArr != null
                && sessionData.questionArr.size() != questionArr.size();
    }

    /**
     * GivenUp closes the screen without clearing submitting. Success opens the group detail and
     * posts SessionChangedEvent. Any other status only clears the flag, so the user can save
     * again.
     */
    public final void handleSubmitResult(SaveResult result) {
        switch (result.getStatus()) {
            case GivenUp: {
                finish();
                return;
            }
            case Success: {
                ActivityNavigator.goGroupDetail(activity, groupData.groupInfo.groupId);
                EventBus.getDefault().post(new SessionChangedEvent());
                break;
            }
            default:
                break;
        }
        submitting = false;
    }

    /**
     * The flag is ignored; rebuilding the menu makes canSubmit run again against the adapter's
     * changes.
     */
    public final void onMenuInvalidateRequested(boolean displayFriendly) {
        supportInvalidateOptionsMenu();
    }

    public final void onSyncRequested() {
        syncFormToSession();
    }

    /**
     * Syncs first so the create screen receives the current header. It differs from the left
     * button's launch only in the sixth argument (1 here, 2 there); both use request code 5.
     */
    public final void onAddQuestionClick(View v) {
        syncFormToSession();
        QuestionnaireCreateActivity.start(activity,
                sessionData,
                groupData,
                sessionData.questionArr,
                null,
                1,
                1,
                sessionData.sessionInfo.isCreateState(),
                true,
                5);
    }

    public final void onBackRequested() {
        confirmExit();
    }

    /**
     * With nothing changed it finishes at once. Otherwise "Discard" posts the session update and
     * finishes, while "Continue Editing" only dismisses the dialog.
     */
    public void confirmExit() {
        if (!hasUnsavedChanges()) {
            finish();
            return;
        }
        QuestionnaireActivity self = this;
        DialogHelper.showTwoButtonDialog(this.activity,
                getString(R.string.dialog_title_give_up),
                getString(R.string.Your_changes_have_not_been_saved_Discard_changes_survey),
                getString(R.string.Discard),
                getString(R.string.Continue_Editing),
                (dialog, which) -> self.onGiveUpConfirmed(dialog, which),
                (dialog, which) -> self.onKeepEditingClicked(dialog, which));
    }

    /**
     * Returning true marks the menu click as handled.
     */
    private boolean onDoneItemClick(MenuItem mi) {
        submit();
        return true;
    }

    @Override
    public void initHeadView(View headView) {
        // titleEdit and typeNameView are dereferenced below without null checks, so they must
        // exist once super.initHeadView returns.
        super.initHeadView(headView);

        loadRthTips();

        // 过长错误信号 - 字数超限时禁用提交按钮
        typeNameView.setOnOverflowStateChangeListener(new SessionTypeNameEditView
                .OnOverflowStateChangeListener() {
            @Override
            public void onOverflowStateChanged(boolean isOverflow) {
                supportInvalidateOptionsMenu();
            }
        });
        // 标题输入变化 - 只负责校验标题和按钮状态
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both bottom buttons follow the trimmed title: blank disables them, any text
                // enables them. Invalidating the menu then re-evaluates canSubmit for the save
                // item.
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(false);
                } else {
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(true);
                }
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void initListener() {
        QuestionnaireActivity self = this;
        // Same launch as adding a question, with 2 in the sixth argument; showBody labels this
        // button "add description".
        leftButton.setOnClickListener(v -> {
            syncFormToSession();
            QuestionnaireCreateActivity.start(activity,
                    sessionData,
                    groupData,
                    sessionData.questionArr,
                    null,
                    1,
                    2,
                    sessionData.sessionInfo.isCreateState(),
                    true,
                    5);
        });
        rightButton.setOnClickListener(v -> self.onAddQuestionClick(v));
        // The hardware back key goes through the same unsaved-changes prompt as the toolbar arrow.
        onKeyBack(() -> self.onBackRequested());
    }

    @Override
    public void initView() {
        // 初始化 header
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.Survey));
        bodyView = findViewById(com.melsanor.R.id.l_body);
        // leftButton and rightButton come from the two-button group and are used by initListener,
        // initHeadView and showBody, so this must run first.
        recyclerView = findViewById(com.melsanor.R.id.recycler_view);
        Filled2ButtonGroup group2 = findViewById(com.melsanor.R.id.button_group);
        leftButton = group2.getLeftButton();
        rightButton = group2.getRightButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                if (data != null) {
                    // The new list arrives as a serializable extra named "questionArray"; a
                    // missing extra leaves the current list in place.
                    List<QuestionData> questionArr = (List<QuestionData>) data.getSerializableExtra("questionArray");
                    if (questionArr != null) {
                        // Computed before the assignment below, because afterwards both sides
                        // would be the same list and the sizes could never differ.
                        boolean needScrollBottom = isQuestionCountChanged(questionArr);
                        sessionData.questionArr = questionArr;
                        supportInvalidateOptionsMenu();
                        if (adapter != null) {
                            adapter.setSession(sessionData);
                            if (needScrollBottom) {
                                // Scrolls to the adapter's last position so a newly added question
                                // is visible; for example, going from 3 to 4 questions shows the
                                // new last row.
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }
                    }
                }
                break;
            case 608:
                if (data != null) {
                    // Missing extras default to 0, which the setting screen's caller treats as no
                    // time.
                    submissionTime.setAccept_submission_time(data.getLongExtra("startTimestamp", 0));
                    submissionTime.setRefuse_submission_time(data.getLongExtra("endTimestamp", 0));
                    UMULog.e("Questionnaire", "FlutterSubmission : " + submissionTime.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.melsanor.R.layout.activity_session_questionnaire);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt from scratch on every invalidation, so the save item's enabled state always
        // reflects canSubmit at that moment.
        toolbarBuilder.setMenu(menu).clearMenu();
        QuestionnaireActivity self = this;
        UmuButtonItem save = new UmuButtonItem(getString(R.string.done_save),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                item -> self.onDoneItemClick(item));
        toolbarBuilder.addItem(save).setNavigationClickListener(v -> self.onToolbarBackClick(v)).apply();
        enableMenuItem(save.getMenuItem(), canSubmit(), true);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexedList event) {
        // Only index-2 events whose text parses to the same integer as this session's id are
        // handled.
        if (2 == event.index) {
            if (NumberUtil.parseInt(event.text) == NumberUtil.parseInt(getSessionId())) {
                List<SortInfo> finalQuestionArr = event.items;
                List<QuestionData> newQuestionArr = new ArrayList<>();
                List<QuestionData> oldQuestionArr = sessionData.questionArr;
                int orderIndex = 1;
                for (SortInfo sortInfo : finalQuestionArr) {
                    if (sortInfo == null) {
                        continue;
                    }
                    // A probe carrying only localId4Sort is passed to indexOf, so the lookup
                    // depends on QuestionData.equals matching on that id.
                    QuestionData questionData = new QuestionData();
                    questionData.questionInfo = new QuestionInfo();
                    questionData.questionInfo.localId4Sort = sortInfo.id;
                    int index = oldQuestionArr.indexOf(questionData);
                    if (index != -1) {
                        questionData = oldQuestionArr.get(index);
                        if (questionData != null) {
                            if (questionData.questionInfo != null
                                    && !"paragraph".equals(questionData.questionInfo.domType)) {
                                // Paragraph items keep their place but take no number. For
                                // example, the order question, paragraph, question numbers them 1,
                                // unchanged, 2.
                                questionData.questionInfo.questionIndex = orderIndex;
                                orderIndex++;
                            }
                            newQuestionArr.add(questionData);
                        }
                    }
                }
                // The new order is applied only if every old question was matched; otherwise the
                // event is dropped and no QuestionSortEvent is posted.
                if (oldQuestionArr.size() == newQuestionArr.size()) {
                    sessionData.questionArr = newQuestionArr;
                    adapter.setSession(sessionData);
                    EventBus.getDefault().post(new QuestionSortEvent(event.index, event.text, 2));
                }
            }
        }
    }

    private void onToolbarBackClick(View v) {
        confirmExit();
    }

    private void onGiveUpConfirmed(DialogInterface dialog, int which) {
        // postSessionUpdate comes from the base class and runs before the screen closes, even
        // though the edits are discarded.
        postSessionUpdate();
        finish();
    }

    private void onKeepEditingClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        // Cancelling the dialog mid-save disposes the save and clears the flag, so a later submit
        // is not blocked.
        if (submitting && submitDisposable != null) {
            submitDisposable.dispose();
            submitting = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared static edit-state flag each time the screen comes back to the
        // foreground.
        AppInfo.isJPushEditState = true;
    }

    public void loadRthTips() {
        List<RthBean> listMainThread = RthCache.getCards("011");
        if (listMainThread == null || listMainThread.isEmpty()) {
            return;
        }

        RthBean questionnaire = null;
        for (RthBean rthBean : listMainThread) {
            // For a demo group every card is skipped, so no guide is shown.
            if (isDemoGroup()) {
                continue;
            }

            // Takes the first card whose target_id is "0110001"; later matches are ignored.
            if (rthBean.target_id.equals("0110001")) {
                questionnaire = rthBean;
                break;
            }
        }

        if (questionnaire != null) {
            publicGuideView.setVisibility(View.VISIBLE);
            publicGuideView.setData(questionnaire);
            publicGuideView.show();
        }
    }

    private void fillDescContent(SessionInfo sessionInfo) {
        // Does nothing if either the layout or the info is missing.
        if (descLayout != null) {
            if (sessionInfo != null) {
                descLayout.setContent(sessionInfo);
            }
        }
    }

    private void setTitleText(String title) {
        if (titleEdit != null) {
            // The keyboard opens even when the title is empty; only a non-empty title is written,
            // with the cursor placed at its end.
            EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                titleEdit.setSelection(titleEdit.length());
            }
        }
    }

    /**
     * The guards run in order: a save already in progress, header views missing, blank title, type
     * name over its limit (which also focuses the field), and no list or only required questions.
     * Only after all pass are the form synced and the flag set.
     */
    private void submit() {
        UMULog.d("COS", "submit: " + submitting);
        if (submitting) {
            return;
        }
        if (titleEdit == null || typeNameView == null) {
            UMULog.e("Questionnaire", "submit: head view not ready");
            return;
        }

        String titleText = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(titleText)) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return;
        }

        if (typeNameView.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameView.focusAndShowInput();
            return;
        }

        boolean isQuestionNumOk = false;
        if (sessionData == null || sessionData.questionArr == null || sessionData.questionArr.isEmpty()) {
            ToastUtil.showText(getString(R.string.exam_question_hint_message));
            return;
        } else {
            for (QuestionData questionData : sessionData.questionArr) {
                if (questionData != null && questionData.questionInfo != null && questionData.questionInfo.setup != null &&
                        !"1".equals(questionData.questionInfo.setup.required)) {
                    isQuestionNumOk = true;
                    break;
                }
            }
            if (!isQuestionNumOk) {
                ToastUtil.showText(getString(R.string.exam_question_hint_message));
                return;
            }
        }

        syncFormToSession();

        submitting = true;
        doSubmit();
    }

    /**
     * bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, and each
     * emitted result goes to handleSubmitResult.
     */
    public final void doSubmit() {
        submitDisposable = new SessionSaver(this, sessionData.questionArr, sessionData, groupData, 1).
                createObservable().
                compose(bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(this::handleSubmitResult);
    }

    @Override
    public void showBody() {
        super.showBody();

        leftButton.setText(getString(R.string.add_description));
        rightButton.setText(getString(R.string.add_question));

        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The copy is taken before the adapter exists, so it reflects the session as loaded.
        sessionBackup = (SessionData) TeacherUtil.deepCopy(this.sessionData);
        QuestionnaireActivity self = this;
        adapter = new ElementQuestionnaireAdapter(this,
                recyclerView,
                sessionData,
                1,
                sessionData.sessionInfo.isCreateState(),
                invalidate -> self.onMenuInvalidateRequested(invalidate),
                () -> self.onSyncRequested());
        adapter.setGroupAndSession(groupData, sessionBackup);
        recyclerView.setAdapter(adapter);

        // Sessions that already exist get the in-use button styling from ElementInUseEditHelper;
        // new ones keep the default.
        if (!sessionData.sessionInfo.isCreateState()) {
            ElementInUseEditHelper.applyButtonStyle(1, false, leftButton);
            ElementInUseEditHelper.applyButtonStyle(1, true, rightButton);
        }

        // Refreshes the menu 50 ms later so the save item's state takes account of the newly
        // attached adapter.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
            }
        }, 50);
    }

    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();
        // Type 0 is treated as a questionnaire (1). For type 1, a loaded sectionArr replaces
        // questionArr and is cleared. For example, three sections become three questions, then the
        // list and setup are guaranteed non-null before initQuestionnaireParam.
        if (this.sessionData.sessionInfo.sessionType == 0) {
            this.sessionData.sessionInfo.sessionType = 1;
        }
        if (this.sessionData.sessionInfo.sessionType == 1) {
            if (this.sessionData.sectionArr != null) {
                this.sessionData.questionArr = this.sessionData.sectionArr;
                this.sessionData.sectionArr = null;
            }
            if (this.sessionData.questionArr == null) {
                this.sessionData.questionArr = new ArrayList<>();
            }
            if (this.sessionData.sessionInfo.setup == null) {
                this.sessionData.sessionInfo.setup = new SessionSetupBean();
            }
            this.sessionData.sessionInfo.setup.initQuestionnaireParam(getAccessPermission());
        }
    }

    @Override
    public void bindHeader() {
        if (sessionData != null && sessionData.sessionInfo != null) {
            setTypeName(1, this.sessionData.getTypeName());
            // Baselines are stored before setTitleText writes the same value, so filling the
            // header does not count as an unsaved change.
            originalTitle = this.sessionData.sessionInfo.sessionTitle;
            originalDesc = this.sessionData.sessionInfo.desc;
            setTitleText(originalTitle);
            fillDescContent(this.sessionData.sessionInfo);
        }
    }
}
