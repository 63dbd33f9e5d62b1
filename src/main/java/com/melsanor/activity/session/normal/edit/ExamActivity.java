/*
 * Screen for creating or editing an exam session: a title, a description and a list of questions
 * shown in a RecyclerView, with a toolbar save action that is enabled only while the title is not
 * blank and at least one item is not a paragraph. Questions are edited in a separate editor
 * started with request code 200. Results from that editor, from the submission-time page (608) and
 * from the knowledge-point picker (609) all come back through onActivityResult and update the
 * shared questions list, sessionData and submissionTime. Header values captured in bindHeader are
 * the baseline for the discard-changes prompt. Saving copies view values into sessionData and runs
 * one ExamSaveTask at a time, while a sort event on the bus reorders and renumbers the questions.
 */
package com.melsanor.activity.session.normal.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.session.normal.edit.exam.ExamCreateActivity;
import com.melsanor.adapter.ExamAdapter;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.knowledge_points.KnowledgePointsSettingActivity;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SortInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.session.host.CacheHolder;
import util.ListUtil;
import app.dialog3.DialogHelper;
import app.event.IndexedList;
import app.event.QuestionSortEvent;
import app.event.SessionChangedEvent;
import app.exam.session.ExamSaveTask;
import app.group2.GroupPermissions;
import app.exam.util.ElementInUseEditHelper;
import app.exam.util.ExamAiScoreWhiteList;
import app.exam.util.SaveResult;
import knowledge.points.KnowledgePointUtil;
import app.navigation2.UmuButtonItem;
import app.params.ElementTimeParams;
import app.router3.RouterHelper;
import app.scoring.ScoringUtil;
import app.intent.LargeDataStorage;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExamActivity extends SessionActivity {
    /**
     * After ensureSessionInfo this is the same list object as sessionData.sectionArr, so a change
     * made through either one is seen through the other. The sort event and the editor result
     * later replace it with a new list, which is why openSessionInfoEditor writes it back into
     * sectionArr.
     */
    public List questions;
    public ExamAdapter adapter;
    public RecyclerView recyclerView;

    public Filled2ButtonGroup buttonGroup;// 底部两个按钮的容器

    public UmuButton descButton, questionButton;//说明、题目、按钮
    public View orderPanelView;
    public TextView orderCountText;
    public TextView orderActionText;
    public View orderLayout;
    public View rootView;
    /**
     * Baseline title and description captured by bindHeader; hasUnsavedChanges compares the
     * current header against them.
     */
    public String sessionTitle = "" /*默认标题为空*/, sessionDesc = "";
    /**
     * True while a save is in flight, so submit will not start a second one. onSubmitResult clears
     * it on every status except GivenUp, and it is also cleared when the back-press progress
     * cancel disposes the save.
     */
    public boolean submitting = false;
    /**
     * Subscription of the running ExamSaveTask, kept so onProgressDialogHide4BackPressed can
     * cancel it.
     */
    public Disposable submitDisposable;
    /**
     * Start and end timestamps returned by the submission-time page, where zero means unset.
     * fillSubmissionData copies them into the setup only when isDataAvailable reports data.
     */
    public final SubmissionTimeBean submissionTime = new SubmissionTimeBean();
    /**
     * Deep copy of sessionData, taken again each time showBody runs.
     */
    public SessionData sessionCopy;
    // 知识点
    public List knowledgePoints = new ArrayList<>();

    /**
     * True while the last insets report the soft keyboard as visible; set in onApplyInsets and
     * read by updateBottomPadding.
     */
    public boolean hasBottomInsets;

    /**
     * Bottom inset from the last insets; it becomes the root's bottom padding while the button
     * group is hidden.
     */
    public int bottomInset;

    /**
     * Returns {question count, total score} as strings, skipping paragraphs and any entry without
     * a setup. For example, [paragraph, radio with score "5", checkbox with score "2.5"] gives
     * {"2", "7.5"}. A null or empty list gives {"0", "0"}, but a list of only paragraphs gives
     * {"0", "0.0"}, because String.valueOf(float) is used.
     */
    public static String[] computeScoreSummary(List questions) {
        String[] arr = new String[]{"0", "0"};
        if (questions != null && !questions.isEmpty()) {
            float fullScore = 0;
            int questionNum = 0;
            for (Object obj : questions) {
                QuestionData data = (QuestionData) obj;
                if (data != null && data.questionInfo != null && !data.questionInfo.domType.equals("paragraph")) {
                    if (data.questionInfo.setup == null) {
                        continue;
                    }
                    float score = NumberUtil.parseFloat(data.questionInfo.setup.score);
                    fullScore += score;
                    questionNum++;
                }
            }
            arr[0] = String.valueOf(questionNum);
            arr[1] = String.valueOf(fullScore);
        }
        return arr;
    }

    /**
     * Toolbar "done" callback; returning true marks the click as handled.
     */
    private boolean onSubmitClick(MenuItem item) {
        this.submit();
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 检测代码各区域
    ///////////////////////////////////////////////////////////////////////////////////
    private boolean isSubmittable() {
        // Silent form of validateInput, used to enable the save menu item. It needs a non-blank
        // title and at least one non-paragraph item, and it does not check the type-name length.
        boolean title = titleEdit != null && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean question = false;
        if (questions != null && !questions.isEmpty()) {
            for (Object obj : questions) {
                QuestionData data = (QuestionData) obj;
                if (data != null && data.questionInfo != null && !data.questionInfo.domType.equals("paragraph")) {
                    question = true;
                    break;
                }
            }
        }
        return title && question;
    }

    /**
     * Inverted result: returns true when input is invalid and shows a toast for the first problem
     * found. The checks run in order: blank title, over-long type name (which also focuses that
     * field), no items, then only paragraphs.
     */
    public final boolean validateInput() {
        if (titleEdit == null || TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showText(getString(R.string.session_title_hint));
            return true;
        }
        if (null != typeNameView && typeNameView.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameView.focusAndShowInput();
            return true;
        }
        if (questions == null || questions.isEmpty()) {
            ToastUtil.showText(getString(R.string.exam_question_hint_message));
            return true;
        }
        boolean question = false;
        for (Object obj : questions) {
            QuestionData data = (QuestionData) obj;
            if (data != null && data.questionInfo != null && !data.questionInfo.domType.equals("paragraph")) {
                question = true;
                break;
            }
        }
        if (!question) {
            ToastUtil.showText(getString(R.string.exam_question_hint_message));
        }
        return !question;
    }

    /**
     * Compares only the header (type name, trimmed title, description) against the baseline from
     * bindHeader. The description check returns its result directly, so it is the last test made.
     */
    private boolean hasUnsavedChanges() {
        if (typeNameView != null && typeNameView.isTypeNameChanged()) {
            return true;
        }
        if (titleEdit != null && titleEdit.getText() != null && titleEdit.getText().toString() != null) {
            String curTitle = titleEdit.getText().toString().trim();
            if (TeacherUtil.isStringChanged(sessionTitle, curTitle)) {
                return true;
            }
        }
        if (descLayout != null) {
            String curDesc = descLayout.getDesc();
            return TeacherUtil.isStringChanged(sessionDesc, curDesc);
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 页面变量参数输入(侵入式)
    ///////////////////////////////////////////////////////////////////////////////////

    public final void saveFormToSession() {
        // Trims the title before storing it, unlike syncSessionInfoFromViews. Unlike that method,
        // it also leaves the setup and the submission times untouched.
        if (sessionData != null && sessionData.sessionInfo != null) {
            if (titleEdit != null) {
                sessionData.sessionInfo.sessionTitle = titleEdit.getText().toString().trim();
            }
            if (descLayout != null) {
                sessionData.sessionInfo.desc = descLayout.getDesc();
                sessionData.sessionInfo.multiMediaType = descLayout.getMultiMediaType();
            }
        }
    }

    /**
     * Looks up cached guide cards under a fixed key and shows the first card whose target_id
     * matches a fixed id. Nothing is shown when the cache has no cards or no card matches.
     */
    public void showRthTipIfNeeded() {
        List<RthBean> cardList = RthCache.getCards("0101");
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        RthBean iosExamStyle = null;
        for (RthBean b : cardList) {
            if ("01010001".equals(b.target_id)) {
                iosExamStyle = b;
                break; //找到就退出循环，避免后续无效遍历
            }
        }
        if (iosExamStyle != null) {
            publicGuideView.setVisibility(View.VISIBLE);
            publicGuideView.setData(iosExamStyle);
            publicGuideView.show();
        }
    }

    /**
     * Runs after the base setup: it replaces a zero session type with 10, makes sure sectionArr
     * exists and aliases questions to it, then normalises the scoring rules before initSetup fills
     * the setup.
     */
    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();
        if (sessionData.sessionInfo.sessionType == 0) {
            sessionData.sessionInfo.sessionType = 10;
        }
        if (sessionData.sectionArr == null) {
            sessionData.sectionArr = new ArrayList();
        }
        questions = sessionData.sectionArr;
        // The checkbox rules are updated from the session setup, then any partial score is cleared
        // on questions that are not checkboxes, so only checkboxes keep one.
        ScoringUtil.updateCheckboxRules(sessionData.sessionInfo, questions);
        if (questions != null) {
            for (Object object : questions) {
                QuestionData data = (QuestionData) object;
                if (data.questionInfo == null) {
                    continue;
                }
                if (!"checkbox".equals(data.questionInfo.domType)) {
                    ScoringUtil.clearPartialScore(data);
                }
            }
        }
        sessionData.sessionInfo.initSetup();
    }

    /**
     * Captures the baseline title and description before filling the views. An empty stored title
     * puts the default examination label into the edit box; since that label is not empty, the
     * focus branch of setTitleOrFocus is not taken from here.
     */
    @Override
    public void bindHeader() {
        if (sessionData == null || sessionData.sessionInfo == null) {
            return;
        }
        sessionTitle = sessionData.sessionInfo.sessionTitle;
        sessionDesc = sessionData.sessionInfo.desc;
        if (TextUtils.isEmpty(sessionTitle)) {
            setTitleOrFocus(getString(R.string.examination));
        } else {
            setTitleOrFocus(sessionTitle);
        }
        if (TextUtils.isEmpty(sessionData.getTypeName())) {
            setTypeName(10, sessionData.getTypeName());
        }
        setDescContent(sessionData.sessionInfo);
    }

    public final void setDescContent(SessionInfo sessionInfo) {
        if (null != descLayout && sessionInfo != null) {
            descLayout.setContent(sessionInfo);
        }
    }

    /**
     * Writes the current questions, their count and the formatted full marks into sessionInfo
     * before the base class opens the info editor, so the editor sees the list as it is now rather
     * than a list that has since been replaced.
     */
    @Override
    public void openSessionInfoEditor() {
        if (sessionData != null && sessionData.sessionInfo != null) {
            sessionData.sessionInfo.isEditRout = true;
            sessionData.sectionArr = questions;
            String[] scoreSummary = computeScoreSummary(questions);
            sessionData.sessionInfo.question_num = scoreSummary[0];
            sessionData.sessionInfo.full_marks = NumberUtil.getExamScore(scoreSummary[1]);
        }
        super.openSessionInfoEditor();
    }

    /**
     * 如果title为空则请求焦点同时显示输入法，否则仅赋值。
     *
     * @param title String
     */
    public final void setTitleOrFocus(String title) {
        // Without an edit box there is nothing to set or focus.
        if (titleEdit == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
            // Moves the cursor to the end of the new text.
            titleEdit.setSelection(titleEdit.length());
        } else {
            // For an empty title, the keyboard is requested 100 ms later through the activity
            // handler rather than at once.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
                }
            }, 100);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 页面弹窗提示
    ///////////////////////////////////////////////////////////////////////////////////


    public void confirmExit() {
        // With no header change the screen closes at once; otherwise a dialog offers discard
        // (onDiscardConfirmed) or keep editing (onKeepEditingClick).
        if (!hasUnsavedChanges()) {
            finish();
            return;
        }
        DialogHelper.showTwoButtonDialog(activity, getString(R.string.Confirm_discard_changes), getString(R.string.Your_changes_have_not_been_saved_Discard_changes_exam), getString(R.string.Discard), getString(R.string.Continue_Editing), this::onDiscardConfirmed, this::onKeepEditingClick);
    }

    public void openKnowledgePointsSetting() {
        if (ListUtil.isEmpty(questions)) {
            ToastUtil.showText(getString(R.string.please_add_questions_first));
            return;
        }
        // The picker starts from the last selection, and the flag passed is the negation of
        // enterprise-owner permission. The result comes back under request code 609.
        KnowledgePointsSettingActivity.KnowledgePointLauncher.startKnowledgePointSelect(this, knowledgePoints, !GroupPermissions.isEnterpriseOwnerOfGroup(groupData), 609);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 页面方法提取
    ///////////////////////////////////////////////////////////////////////////////////

    public final void showButtonGroup() {
        // Clears any inset padding that updateBottomPadding applied while the group was hidden.
        rootView.setPadding(0, 0, 0, 0);
        buttonGroup.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // validateInput returns true for invalid input, so this exits on a save already running,
        // bad input or no group.
        if (submitting || validateInput() || groupData == null) {
            return;
        }
        submitting = true;
        // Copies header views into sessionData first, so the save task sends what is on screen.
        syncSessionInfoFromViews();
        // The subscription is bound to DESTROY, so it ends when the activity is destroyed; its
        // result is handled in onSubmitResult.
        submitDisposable = new ExamSaveTask(this, questions, sessionData, groupData).createObservable().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(result -> onSubmitResult((SaveResult) result));
    }

    public void openSubmitTimeSetting() {
        ElementTimeParams params = null;
        // A new element has no id yet, so the page is opened in style 0 and given any timestamps
        // already chosen, leaving out values still at zero. An existing element is identified by
        // its id in style 1 with the time-check flag set to "1".
        if (TextUtils.isEmpty(elementId)) {
            params = new ElementTimeParams().setStyle(0);
            if (submissionTime.accept_submission_time != 0) {
                params.setStartTimestamp(String.valueOf(submissionTime.accept_submission_time));
            }
            if (submissionTime.refuse_submission_time != 0) {
                params.setEndTimestamp(String.valueOf(submissionTime.refuse_submission_time));
            }
        } else {
            params = new ElementTimeParams().setElementId(elementId).setStyle(1).setTimeCheck(String.valueOf(1));
        }
        // The page replies under request code 608, which is stored into submissionTime.
        RouterHelper.dispatchUriWithProviderCode(activity, "umu://session/submit-time/setting", params, 608);
    }

    /**
     * Does nothing if there are no questions or no points. A question with no points gets its own
     * copy of the list, so later changes to one question's list do not affect the others; a
     * question that already has points gets a merge of its old and new points.
     */
    public final void addKnowledgePointsToAll(List knowledgePoints) {
        if (ListUtil.isEmpty(questions) || ListUtil.isEmpty(knowledgePoints)) {
            return;
        }
        ToastUtil.showText(getString(R.string.knowledge_point_added_for_all_questions));
        for (Object question : questions) {
            QuestionData data = (QuestionData) question;
            List<KnowledgePoint> originKp = data.questionInfo.knowledgePoints;
            if (originKp == null) {
                data.questionInfo.knowledgePoints = Lists.newArrayList(knowledgePoints);
            } else {
                data.questionInfo.knowledgePoints = KnowledgePointUtil.mergeKnowledgePoints(originKp, knowledgePoints);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 页面初始化
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the inset listener is attached to rootView; onApplyInsets then
        // keeps the bottom padding and the button group in step with the keyboard.
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_exam);
        PadLayoutUtil.adjustRootLightWithListener(rootView, this::onApplyInsets);
        ExamAiScoreWhiteList.initExamAiScoreConfig(false);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.session_create_title_examination));

        // find views
        rootView = findViewById(com.melsanor.R.id.root);
        ViewStub vsOrder = findViewById(com.melsanor.R.id.vs_order);
        // A ViewStub can be inflated only once, so the inflated panel is kept and reused if
        // initView runs again.
        if (orderPanelView == null) {
            orderPanelView = vsOrder.inflate();
        }
        orderLayout = orderPanelView.findViewById(com.melsanor.R.id.rl_session_layout);
        orderCountText = orderPanelView.findViewById(com.melsanor.R.id.tv_order_count);
        orderActionText = orderPanelView.findViewById(com.melsanor.R.id.tv_order_action);
        orderActionText.setText(getString(R.string.group_change_order));
        orderPanelView.findViewById(com.melsanor.R.id.tv_order_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.openSortPage();
                }
            }
        });
        // The floating order panel starts hidden; updateOrderPanelVisibility shows it only after
        // scrolling.
        orderLayout.setVisibility(View.GONE);
        bodyView = findViewById(com.melsanor.R.id.l_body);
        recyclerView = findViewById(com.melsanor.R.id.recycler_view);
        buttonGroup = findViewById(com.melsanor.R.id.button_group);
        descButton = buttonGroup.getLeftButton();
        questionButton = buttonGroup.getRightButton();

        // init
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list's size does not depend on its content, so the RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-evaluated on every scroll, so the floating order panel follows the list
                // position.
                updateOrderPanelVisibility();
            }
        });
    }

    /**
     * Uses the adapter set up in showBody. Once the first visible position is 2 or more, the
     * floating panel is shown and the adapter's in-list order row is hidden; at positions 0 or 1
     * it is the other way round. With no questions, or no visible item (position -1), the floating
     * panel is hidden.
     */
    private void updateOrderPanelVisibility() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (adapter.hasQuestions() && firstVisibleItemPosition >= 0) {
            if (firstVisibleItemPosition >= 2) {
                // The translation is reset only when the panel goes from hidden to shown, not on
                // every scroll.
                if (!orderLayout.isShown()) {
                    orderLayout.setVisibility(View.VISIBLE);
                    orderLayout.setTranslationY(0f);
                }
                adapter.setOrderVisible(false);
            } else {
                adapter.setOrderVisible(true);
                orderLayout.setVisibility(View.GONE);
            }
        } else {
            orderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initHeadView(View view) {
        super.initHeadView(view);

        TextView tvNotification = view.findViewById(com.melsanor.R.id.tv_prompt_title);
        tvNotification.setText(getString(R.string.session_title_label));

        descLayout.setTitle(getString(R.string.session_exam_description));
        descLayout.setHint(getString(R.string.create_session_desc_hint_1));

        // The guide card is set up with the header, after the description labels.
        showRthTipIfNeeded();

        titleEdit.setHint(getString(R.string.session_title_hint));
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bottom buttons are enabled only while the trimmed title is not empty.
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    descButton.setEnabled(false);
                    questionButton.setEnabled(false);
                } else {
                    descButton.setEnabled(true);
                    questionButton.setEnabled(true);
                }
                // Rebuilds the menu so isSubmittable sets the save item's enabled state from the
                // new title.
                supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * Adapter content callback; the flag is ignored and only the save item's state is refreshed.
     */
    public final void onContentChanged(boolean unsubmitted) {
        supportInvalidateOptionsMenu();
    }

    public final void refreshOptionsMenu() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Called on every invalidation: it clears and rebuilds the toolbar menu, then enables the save
     * item only when isSubmittable holds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.attachMenu(menu).clearMenu();
        UmuButtonItem item = new UmuButtonItem(getString(R.string.done_save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSubmitClick);
        toolbarBuilder.addMenuItem(item).setNavigationClickListener(this::onNavigationClick).apply();
        enableMenuItem(item.getMenuItem(), isSubmittable(), true);
        return true;
    }

    public final void onNavigationClick(View v) {
        confirmExit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexedList event) {
        // Only sort results with index 2 whose text equals this session's id, compared as
        // integers, are applied here.
        if (event.index == 2 && NumberUtil.parseInt(event.text) == NumberUtil.parseInt(getSessionId())) {
            ArrayList<SortInfo> sortInfolist = event.items;
            List sortQuestions = new ArrayList();
            List currentQuestions = questions;
            int questionIndex = 1;
            // Rebuilds the list in the sorted order and numbers the items that are not paragraphs
            // from 1. For example, current [P, A, B] sorted to ids [B, P, A] gives [B, P, A], with
            // B numbered 1, A numbered 2 and P left unnumbered.
            for (SortInfo info : sortInfolist) {
                if (info == null) {
                    continue;
                }
                QuestionData temp = new QuestionData();
                temp.questionInfo = new QuestionInfo();
                temp.questionInfo.localId4Sort = info.id;
                // indexOf compares with equals against a probe that has only localId4Sort set, so
                // a match depends on how QuestionData defines equality.
                int index = currentQuestions.indexOf(temp);
                if (index != -1) {
                    QuestionData data = (QuestionData) currentQuestions.get(index);
                    if (data != null) {
                        if (data.questionInfo != null && !"paragraph".equals(data.questionInfo.domType)) {
                            data.questionInfo.questionIndex = questionIndex;
                            questionIndex++;
                        }
                        sortQuestions.add(data);
                    }
                }
            }
            // The new order is used only when every current item was matched. If a sorted id is
            // not found, the list and the adapter stay as they were.
            if (currentQuestions.size() == sortQuestions.size()) {
                questions = sortQuestions;
                if (adapter != null) {
                    adapter.setQuestions(sortQuestions);
                }
                // Passes on the same index and text, so other listeners on the bus learn that the
                // sort was applied.
                EventBus.getDefault().post(new QuestionSortEvent(event.index, event.text, 2));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the question editor; the switch uses arrow cases, so each case runs
            // alone.
            case 200 -> {
                if (data != null) {
                    if (sessionData != null && sessionData.sessionInfo != null) {
                        // The shared scoring options are stored only if a setup already exists.
                        SessionSetupBean setupBean = sessionData.sessionInfo.setup;
                        if (setupBean != null) {
                            boolean isOpenShare = data.getBooleanExtra("shareScoringRule", false);
                            sessionData.sessionInfo.setup.setCheckboxShareScoringRule(isOpenShare);
                            String ratio = data.getStringExtra("shareScoringRatio");
                            sessionData.sessionInfo.setup.setCheckboxShareScoringRatio(ratio);
                        }
                    }
                    int largeId = data.getIntExtra("large_data_id", 0);
                    // The edited list is taken from CacheHolder by the id in the extras; with no
                    // id the lookup uses 0.
                    List sectionArr = (List) CacheHolder.getInstance().takeObject(largeId);

                    if (sessionData != null && sessionData.sessionInfo != null) {
                        // Full marks are recomputed even when the list is null or empty, in which
                        // case the summary gives "0".
                        String[] scoreSummary = computeScoreSummary(sectionArr);
                        sessionData.sessionInfo.full_marks = NumberUtil.getExamScore(scoreSummary[1]);
                    }

                    // Only a non-empty list replaces the questions, and the form and adapter are
                    // updated only once the adapter exists. Saving the form first keeps the header
                    // text in sessionData when the list is reset.
                    if (sectionArr != null && sectionArr.size() != 0) {
                        this.questions = sectionArr;
                        if (this.adapter != null) {
                            saveFormToSession();
                            this.adapter.setQuestions(sectionArr);
                            this.supportInvalidateOptionsMenu();
                        }

                    }
                }
            }
            case 608 -> {
                if (data != null) {
                    // A missing extra reads as 0, which submissionTime treats as unset.
                    submissionTime.setAccept_submission_time(data.getLongExtra("startTimestamp", 0));
                    submissionTime.setRefuse_submission_time(data.getLongExtra("endTimestamp", 0));
                    UMULog.e("ExamActivity", "FlutterSubmission : " + submissionTime);
                }
            }
            case 609 -> {
                // Without RESULT_OK the earlier knowledge-point selection is kept.
                if (resultCode == Activity.RESULT_OK) {
                    LargeDataStorage storage = LargeDataStorage.INSTANCE;
                    // The selection is taken out of LargeDataStorage by the id in the extras. It
                    // becomes the starting selection for the next time the picker opens, and it is
                    // merged into every question.
                    List list = (List) storage.pop(data.getIntExtra("resultSelectList", 0));
                    knowledgePoints = list;
                    addKnowledgePointsToAll(list);
                }
            }
        }
    }

    @Override
    public void initListener() {
        // Both buttons open the same editor under request code 200, after syncing the header so
        // the editor gets current values. The description button starts with a "paragraph" item,
        // the question button with a "radio" one, and both pass -1 as the position.
        descButton.setOnClickListener(view -> {
            syncSessionInfoFromViews();
            ExamCreateActivity.start(activity, sessionData, groupData, questions, "paragraph", -1, sessionData.sessionInfo.isCreateState(), 200);
        });
        questionButton.setOnClickListener(view -> {
            syncSessionInfoFromViews();
            ExamCreateActivity.start(activity, sessionData, groupData, questions, "radio", -1, sessionData.sessionInfo.isCreateState(), 200);
        });
        // Hardware back goes through the same unsaved-changes check as the toolbar navigation.
        onKeyBack(this::confirmExit);
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        // Cancelling the progress dialog with back disposes the save and clears the flag, so the
        // user can submit again.
        if (submitting && submitDisposable != null) {
            submitDisposable.dispose();
            submitting = false;
        }
    }

    public final void onDiscardConfirmed(DialogInterface dialog, int which) {
        // The session update is posted before the screen closes.
        postSessionUpdate();
        finish();
    }

    public final void onKeepEditingClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds the adapter after the base body is shown; it does nothing more without sessionData.
     */
    @Override
    public void showBody() {
        super.showBody();
        descButton.setText(getString(R.string.add_description));
        questionButton.setText(getString(R.string.add_question));
        if (sessionData == null) {
            return;
        }
        updateBottomPadding();
        // Snapshot taken before the adapter is attached, so it reflects the session as it was
        // loaded.
        sessionCopy = (SessionData) TeacherUtil.deepCopy(sessionData);
        // The adapter gets sessionData.sectionArr, which is the same list as questions at this
        // point. The count listener shows or hides the floating panel's sort action and sets its
        // count text, ignoring a null text.
        adapter = new ExamAdapter(this, sessionData.sessionInfo, sessionData.sectionArr, sessionData.sessionInfo.isCreateState(), this::onContentChanged, new ExamAdapter.QuestionCountListener() {
            @Override
            public void setSortEnabled(boolean enabled) {
                if (orderActionText != null) {
                    orderActionText.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void setCountText(String text) {
                if (text != null && orderCountText != null) {
                    orderCountText.setText(text);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A session that is not in the create state gets in-use styling on both buttons; the last
        // argument differs between the two buttons.
        if (!sessionData.sessionInfo.isCreateState()) {
            ElementInUseEditHelper.applyButtonStyle(10, false, descButton);
            ElementInUseEditHelper.applyButtonStyle(10, true, questionButton);
        }
        // The save item's state is refreshed 50 ms later rather than at once.
        getHandler().postDelayed(this::refreshOptionsMenu, 50);
    }

    /**
     * Records keyboard visibility and the bottom inset, then re-lays out the bottom area. The
     * insets are returned unchanged, so they are not consumed here.
     */
    private WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        hasBottomInsets = WindowInsetsUtil.isImeVisible(insets);
        bottomInset = WindowInsetsUtil.getNavigationImeBottom(insets);
        updateBottomPadding();
        return insets;
    }

    public final void updateBottomPadding() {
        // Returns early while the button group is not yet found.
        if (null == buttonGroup) {
            return;
        }
        // The buttons are hidden and replaced by inset padding while the keyboard is open or while
        // a random session is not in use. Otherwise the group is shown again after 200 ms, and
        // showButtonGroup clears the padding.
        if (hasBottomInsets || isRandomNotInUse()) {
            rootView.setPadding(0, 0, 0, bottomInset);
            buttonGroup.setVisibility(View.GONE);
        } else {
            OS.delayRun(this::showButtonGroup, 200);
        }
    }

    public final boolean isRandomNotInUse() {
        // True only for a session that is random and not in use, and false when any part is null.
        return sessionData != null && sessionData.sessionInfo != null && !sessionData.sessionInfo.isSessionInUse() && sessionData.sessionInfo.isRandom();
    }

    /**
     * 将页面上的标题、描述、类型名称及提交时间写回sessionData
     */
    public final void syncSessionInfoFromViews() {
        if (sessionData != null && sessionData.sessionInfo != null) {
            SessionInfo sessionInfo = sessionData.sessionInfo;
            // Stores the raw, untrimmed title, which is null without an edit box.
            sessionInfo.sessionTitle = getTitleText();
            if (descLayout != null) {
                sessionInfo.desc = descLayout.getDesc();
                sessionInfo.multiMediaType = descLayout.getMultiMediaType();
            }
            //补充部分空字段
            sessionInfo.initSetup();
            sessionInfo.setup.type_name = typeNameView.getTypeName();

            // Submission times are merged last, overwriting the setup's times only when a time was
            // chosen.
            fillSubmissionData();
        }
    }

    public final void fillSubmissionData() {
        // Without chosen times the setup keeps its existing timestamps.
        if (!submissionTime.isDataAvailable()) {
            return;
        }
        // A missing setup is created and logged before the times are copied into it.
        if (sessionData.sessionInfo.setup == null) {
            sessionData.sessionInfo.setup = new SessionSetupBean();
            UMULog.e("ExamActivity", "fillSubmissionData setup == null");
        }
        SessionSetupBean sessionSetupBean = sessionData.sessionInfo.setup;
        sessionSetupBean.accept_submission_time = submissionTime.accept_submission_time;
        sessionSetupBean.refuse_submission_time = submissionTime.refuse_submission_time;
    }

    public final String getTitleText() {
        if (titleEdit == null) {
            return null;
        }
        return titleEdit.getText().toString();
    }

    public final void onSubmitResult(SaveResult result) {
        // Success opens the group detail and posts SessionChangedEvent to the bus, then clears the
        // flag. GivenUp closes the screen and leaves the flag set. Any other status only clears
        // the flag, which allows a retry.
        switch (result.getStatus()) {
            case Success -> {
                ActivityNavigator.goGroupDetail(activity, groupData.groupInfo.groupId);
                EventBus.getDefault().post(new SessionChangedEvent());
            }
            case GivenUp -> {
                finish();
                return;
            }
            default -> {
            }
        }
        submitting = false;
    }
}
