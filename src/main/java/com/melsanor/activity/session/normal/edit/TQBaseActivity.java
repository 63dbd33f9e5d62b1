/*
 * Editing screen for a session made of a title, a type name, a description and an ordered question
 * list shown in a RecyclerView. showBody snapshots the session and builds the adapter, and
 * bindHeader records the original title and description; hasUnsavedChanges compares the current
 * state against these, and confirmExit uses it to decide between closing and asking to discard.
 * Title edits, type-name overflow and adapter callbacks all call supportInvalidateOptionsMenu,
 * which reruns isSubmittable to enable or disable the save item. Saving writes the header fields
 * into sessionInfo and hands the session to GroupSessionHelper, while question-editor results and
 * reorder events replace the question list.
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

import app.callback3.BooleanListener;
import app.dialog3.DialogHelper;
import app.event.IndexedList;
import app.event.QuestionSortEvent;
import app.event.SessionChangedEvent;
import app.exam.util.ElementInUseEditHelper;
import app.navigation2.UmuButtonItem;
import app.session.host.CacheHolder;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.adapter.ElementTalkAdapter;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SortInfo;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程编辑页基类：提供标题、说明和题目列表的编辑，子类提供工具栏标题、放弃修改提示和底部按钮操作。
 */
public abstract class TQBaseActivity extends SessionActivity {
    /**
     * Created anew in each showBody call and bound to the current sessionData; later list changes
     * reach it through setSession.
     */
    public ElementTalkAdapter talkAdapter;
    public RecyclerView recyclerView;
    public UmuButton submitButton;
    public int elementType;
    /**
     * Deep copy taken in showBody and used only as the baseline for hasUnsavedChanges.
     */
    public SessionData originalSession;
    /**
     * Baselines filled by bindHeader; they stay empty strings until it runs with a session.
     */
    public String originalTitle = "";
    public String originalDesc = "";

    public abstract String getToolbarTitle();

    public abstract String getDiscardHint();

    /**
     * 头部视图初始化完成后调用，供子类扩展。
     */
    public void onHeadViewReady() {
    }

    /**
     * Same three checks as submit but without toasts: a trimmed non-empty title, a type name
     * within its limit and at least one question. A missing view or session counts as not
     * submittable.
     */
    private boolean isSubmittable() {
        boolean titleOk = titleEdit != null && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean typeNameOk = typeNameView != null && !typeNameView.isNameOverLimit();
        boolean hasQuestions = sessionData != null && sessionData.questionArr != null && sessionData.questionArr.size() > 0;
        return titleOk && typeNameOk && hasQuestions;
    }

    /**
     * Checks title, type name, description, then the session pair through
     * TeacherUtil.isNullMismatch, and finally the question lists; the first difference found
     * returns true.
     */
    private boolean hasUnsavedChanges() {
        if (titleEdit != null && TeacherUtil.isStringChanged(originalTitle, titleEdit.getText().toString().trim())) {
            return true;
        }
        if (typeNameView != null && typeNameView.isTypeNameChanged()) {
            return true;
        }
        if (descLayout != null && TeacherUtil.isStringChanged(originalDesc, descLayout.getDesc())) {
            return true;
        }
        if (TeacherUtil.isNullMismatch(originalSession, sessionData)) {
            return true;
        }
        return originalSession != null && sessionData != null && TeacherUtil.isQuestionListChanged(originalSession.questionArr, sessionData.questionArr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every invalidate, so a new save item is created each
        // time.
        toolbarBuilder.setMenu(menu).clearMenu();

        UmuButtonItem btnDone = new UmuButtonItem(
                getString(R.string.done_save),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                item -> { onSaveMenuItem(item); return true; });

        // Toolbar navigation runs the same discard check as the back key set up in initListener.
        toolbarBuilder.addMenuItem(btnDone)
                .setNavigationOnClickListener(v -> onDoneClick(v))
                .build();

        // Each supportInvalidateOptionsMenu call reruns isSubmittable here, which is how the save
        // item follows title, type-name and question changes.
        enableMenuItem(btnDone.getMenuItem(), isSubmittable(), true);
        return true;
    }

    private boolean onSaveMenuItem(MenuItem item) {
        submit();
        return true;
    }

    private void onDoneClick(View v) {
        confirmExit();
    }

    public void confirmExit() {
        if (!hasUnsavedChanges()) {
            finish();
            return;
        }
        // Choosing to continue editing keeps the user on the screen; confirming the discard goes
        // through onDiscardConfirmed.
        DialogHelper.showTwoButtonDialog(activity,
                getString(R.string.Confirm_discard_changes),
                getDiscardHint(),
                getString(R.string.Discard),
                getString(R.string.Continue_Editing),
                (dialog, which) -> onDiscardConfirmed(dialog, which),
                null);
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        // The session counter is posted before closing even on discard; postSessionUpdate skips it
        // for a session without an id.
        postSessionUpdate();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 carries a large_data_id whose session, taken from CacheHolder, replaces
        // the current one; a missing cache entry leaves everything as it was.
        if (data == null || 5 != requestCode) return;
        int id = data.getIntExtra("large_data_id", 0);
        SessionData sessionData = CacheHolder.getInstance().takeSessionData(id);
        if (sessionData == null) return;

        // When the question count differs, for example 3 before and 4 after, the list scrolls to
        // its last item so the newly added question is visible.
        boolean needScrollBottom = false;
        if (this.sessionData.questionArr != null && sessionData.questionArr != null) {
            if (this.sessionData.questionArr.size() != sessionData.questionArr.size()) {
                needScrollBottom = true;
            }
        }

        this.sessionData = sessionData;
        talkAdapter.setSession(sessionData);
        supportInvalidateOptionsMenu();
        if (needScrollBottom) {
            recyclerView.scrollToPosition(talkAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_tq);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
    }

    @Override
    public void initHeadView(View headView) {
        super.initHeadView(headView);

        // onHeadViewReady runs after the base class has found the header views and before
        // listeners are attached to typeNameView and titleEdit, both of which must exist here.
        onHeadViewReady();

        typeNameView.setOnOverflowStateChangeListener(isOverflow -> supportInvalidateOptionsMenu());
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is copied into the session on every change and trimmed only at
                // submit; sessionData must already hold sessionInfo once typing starts.
                sessionData.sessionInfo.sessionTitle = s.toString();
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void initListener() {
        // The footer button's action is left to the subclass.
        submitButton.setOnClickListener(v -> onFooterButtonClick());
        onKeyBack(new BaseActivity.OnBackListener() {
            @Override
            public void onBack() {
                confirmExit();
            }
        });
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getToolbarTitle());

        bodyView = findViewById(com.melsanor.R.id.l_body);
        recyclerView = findViewById(com.melsanor.R.id.recycler_view);
        // These views must be found here because SessionActivity.showBody and initData use
        // bodyView.
        submitButton = findViewById(com.melsanor.R.id.tv_submit);
    }

    public abstract void onFooterButtonClick();

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared AppInfo edit-state flag on every resume.
        AppInfo.isJPushEditState = true;
    }

    @Override
    public void showBody() {
        super.showBody();
        if (sessionData == null) {
            finish();
            return;
        }
        // The footer button is relabelled as add-question; for a session not in create state its
        // style is then set by ElementInUseEditHelper below.
        submitButton.setText(getString(R.string.add_question));
        // The snapshot is taken after ensureSessionInfo has filled defaults, so those defaults
        // alone do not count as unsaved changes.
        originalSession = (SessionData) TeacherUtil.deepCopy(sessionData);
        // The adapter's listener refreshes the menu whenever it reports a change, keeping the save
        // item in step with the list.
        talkAdapter = new ElementTalkAdapter(activity, sessionData, elementType, getString(R.string.Discussion),
                getString(R.string.Please_enter_Discussion_Topic), false, sessionData.sessionInfo.isCreateState(), new BooleanListener() {
            @Override
            public void accept(boolean tag) {
                supportInvalidateOptionsMenu();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(talkAdapter);

        if (!sessionData.sessionInfo.isCreateState()) {
            ElementInUseEditHelper.applyButtonStyle(elementType, true, submitButton);
        }

        // A further menu refresh is posted 50 ms later, after the adapter has been attached.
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
        sessionData.questionArr = sessionData.sectionArr;
        sessionData.sectionArr = null;
    }

    @Override
    public void bindHeader() {
        super.bindHeader();
        // The type name is set even without a session, in which case a null name is passed.
        setTypeName(elementType, sessionData == null ? null : sessionData.getTypeName());
        if (sessionData == null || sessionData.sessionInfo == null) {
            return;
        }
        // The baselines are read before fillTitle writes to titleEdit, so the watcher copying the
        // text back into the session does not alter them.
        originalTitle = sessionData.sessionInfo.sessionTitle;
        originalDesc = sessionData.sessionInfo.desc;
        fillTitle(originalTitle);
        bindSessionInfo(sessionData.sessionInfo);
    }

    private void bindSessionInfo(SessionInfo sessionInfo) {
        if (descLayout == null || sessionInfo == null) {
            return;
        }
        descLayout.setContent(sessionInfo);
    }

    private void fillTitle(String sessionTitle) {
        if (titleEdit == null) {
            return;
        }
        // The soft keyboard is requested even when there is no title to fill; a non-empty title is
        // set with the cursor placed at its end.
        EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
        if (!TextUtils.isEmpty(sessionTitle)) {
            titleEdit.setText(sessionTitle);
            titleEdit.setSelection(titleEdit.length());
        }
    }

    /**
     * Validation stops at the first failure with a toast, and an over-long type name also moves
     * focus and the keyboard to that field.
     */
    public void submit() {
        if (titleEdit == null || typeNameView == null) {
            return;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return;
        }
        if (typeNameView.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameView.focusAndShowInput();
            return;
        }
        if (sessionData == null || sessionData.questionArr == null || sessionData.questionArr.size() == 0) {
            ToastUtil.showText(getString(R.string.account_you_missed_some_required_fields));
            return;
        }

        // Header values are written into sessionInfo only after validation, so a rejected submit
        // leaves the session as it was.
        SessionInfo sessionInfo = sessionData.sessionInfo;
        if (titleEdit != null) {
            sessionInfo.sessionTitle = titleEdit.getText().toString().trim();
        }
        if (sessionInfo.setup == null) {
            sessionInfo.setup = new SessionSetupBean();
        }
        sessionInfo.setup.type_name = typeNameView.getTypeName();

        if (descLayout != null) {
            sessionInfo.desc = descLayout.getDesc();
            sessionInfo.multiMediaType = descLayout.getMultiMediaType();
        }
        // onSessionSaved runs once GroupSessionHelper has saved the session.
        GroupSessionHelper.saveSessionThenRun(activity,
                groupData,
                sessionData,
                () -> onSessionSaved());
    }

    /**
     * Opens the group detail and posts SessionChangedEvent, which the subscriber in
     * SessionActivity answers by finishing this editor.
     */
    public final void onSessionSaved() {
        NavigationUtil.goGroupDetail(activity, groupData.groupInfo.groupId);
        EventBus.getDefault().post(new SessionChangedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexedList event) {
        // Only sort events with index 2 whose text parses to the same number as this session's id
        // are handled.
        if (event.index != 2) {
            return;
        }

        if (NumberUtil.parseInt(event.text) != NumberUtil.parseInt(getSessionId())) {
            return;
        }

        ArrayList dataList = event.items;
        List<QuestionData> newList = new ArrayList<>();
        List<QuestionData> list = sessionData.questionArr;
        int index = 1;
        // Each SortInfo id is looked up with indexOf on a probe QuestionData carrying only
        // localId4Sort, so matching depends on QuestionData.equals. Paragraph items keep their
        // number and the others are renumbered from 1 in the new order: for ids B, P, C with P a
        // paragraph, B gets 1 and C gets 2.
        for (Object item : dataList) {
            SortInfo info = (SortInfo) item;
            if (info == null) {
                continue;
            }
            QuestionData data = new QuestionData();
            data.questionInfo = new QuestionInfo();
            data.questionInfo.localId4Sort = info.id;
            int location = list.indexOf(data);
            if (location != -1) {
                data = list.get(location);
                if (data != null) {
                    if (data.questionInfo != null && !"paragraph".equals(data.questionInfo.domType)) {
                        data.questionInfo.questionIndex = (index++);
                    }
                    newList.add(data);
                }
            }
        }

        // The new order is applied only when every question was matched; otherwise the list stays
        // as it was and no reply is posted. The reply carries the event's index and text back with
        // 2.
        if (list.size() == newList.size()) {
            sessionData.questionArr = newList;
            talkAdapter.setSession(sessionData);
            //把事件再传回去
            EventBus.getDefault().post(new QuestionSortEvent(event.index, event.text, 2));
        }
    }
}
