/*
 * Drives the attendance (check-in) session editor. It first fills gaps in the loaded SessionData:
 * type 6, a default title, default questions and locked leading questions. It then binds the
 * header form and two settings switches, and lists the questions through ElementInAdapter.
 * syncFormToSession copies form values into sessionData.sessionInfo before the add-content screen
 * opens and before saving, so every later step reads the same object. Questions that are added or
 * reordered come back through onActivityResult (request code 5) and an IndexedList event, and both
 * replace sessionData.questionArr and push it to the adapter. Saving runs through
 * validateBeforeSave, SessionSaver and onSubmitResult, guarded by isSubmitting, and leaving
 * compares the form against the title and description captured in bindHeader.
 */
package com.melsanor.activity.session.normal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.constants.ElementType;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.rey.material.widget.Switch;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.adapter.ElementInAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SortInfo;
import com.melsanor.support.ui.widget.UMUEditText;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.IndexedList;
import app.event.QuestionSortEvent;
import app.event.SessionChangedEvent;

import app.dialog3.DialogHelper;
import app.exam.util.ElementInUseEditHelper;
import app.exam.util.SaveResult;
import app.exam.util.SessionSaver;
import app.navigation2.UmuButtonItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 签到编辑、创建Activity
 */
public class InActivity extends SessionActivity {
    public RecyclerView recyclerView;
    /**
     * Built in showBody and null until then, which is why the advance-switch listener checks it
     * before use.
     */
    public ElementInAdapter elementAdapter;

    /**
     * Both buttons come from buttonGroup in initView; addQuestionButton is enabled only while the
     * title holds non-blank text.
     */
    public UmuButton addDescButton, addQuestionButton;
    public Filled2ButtonGroup buttonGroup;
    /**
     * Each switch mirrors a string flag in the session setup, mini_program_switch and advance,
     * stored as "1" or "0".
     */
    public Switch miniProgramSwitch;
    public Switch selectInfoSwitch;

    public View selectInfoOpenRow;
    public View miniProgramCheckInRow;
    /**
     * Visible only while the advance switch is off; its bottom margin follows the window insets.
     */
    public View closeInfoView;

    // 记录原始值，判断是否发生变化
    public String sessionTitle = "";  // 标题
    public String sessionDesc = "";  // 描述
    /**
     * Deep copy of sessionData made in showBody and handed to the adapter as a separate object, so
     * later edits to sessionData do not reach it.
     */
    public SessionData sessionData2; // 子问题等内容

    /**
     * Read only by the continue-editing button of the discard dialog, which re-dispatches it when
     * it is non-null.
     */
    public MenuItem doneMenuItem;

    // 是否正在提交
    public boolean isSubmitting = false;

    @Override
    public void initFootView(View view) {
        super.initFootView(view);
    }

    @Override
    public void initHeadView(View headerView) {
        super.initHeadView(headerView);

        initRthTip();

        if(descLayout != null) {
            descLayout.setHint(getString(R.string.create_session_desc_hint_1));
            descLayout.setTitle(getString(R.string.session_explain_1));
        }


        ((TextView)headerView.findViewById(com.melsanor.R.id.tv_title_small_program_check_in)).setText(getString(R.string.tv_title_small_program_check_in));
        ((TextView)headerView.findViewById(com.melsanor.R.id.tv_title_session_in)).setText(getString(R.string.tv_title_session_in));
        ((TextView)headerView.findViewById(com.melsanor.R.id.more_settings_tv)).setText(getString(R.string.more_settings));
        ((TextView)headerView.findViewById(com.melsanor.R.id.session_submit_time_setting_tv)).setText(getString(R.string.session_submit_time_setting));
        ((TextView)headerView.findViewById(com.melsanor.R.id.tv_prompt_title)).setText(getString(R.string.session_title_label));

        ((UMUEditText)headerView.findViewById(com.melsanor.R.id.et_session_title)).setHint(getString(R.string.session_title_hint));

        // 总开关
        miniProgramCheckInRow = headerView.findViewById(com.melsanor.R.id.rl_mini_program_check_in);
        selectInfoOpenRow = headerView.findViewById(com.melsanor.R.id.rl_select_info_open);
        miniProgramSwitch = headerView.findViewById(com.melsanor.R.id.switch_mini_program_check_in);
        selectInfoSwitch = headerView.findViewById(com.melsanor.R.id.switch_select_info_open);

        closeInfoView = headerView.findViewById(com.melsanor.R.id.tv_close_info);
        ((TextView)closeInfoView).setText(getString(R.string.hint_in_close_info));
        // applyCloseInfoInsets re-applies the bottom margin each time new insets arrive.
        WindowInsetsUtil.setInsetsListener(closeInfoView, this::applyCloseInfoInsets);



        // 更多设置
        headerView.findViewById(com.melsanor.R.id.ll_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the base class's session info editor, and only when the hosting activity
                // is a SessionActivity.
                if (activity instanceof SessionActivity) {
                    ((SessionActivity) activity).openSessionInfoEditor();
                }
            }
        });

        // 为 titleEdit 添加文本变化监听器
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
            @Override
            public void afterTextChanged(final Editable s) {
                // 过滤掉前后空字符串
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    // A title of only spaces counts as empty, so "   " disables adding questions;
                    // the menu is also rebuilt so the done button can reflect the change.
                    addQuestionButton.setEnabled(false);
                } else {
                    addQuestionButton.setEnabled(true);
                }

                // 刷新 控制 发布按钮处
                invalidateOptionsMenu();
            }
        });

        // Both check-in rows are shown and clickable only in the CN build; elsewhere they are
        // hidden and get no click handler, so onClick never sees their ids.
        if (VersionTypeHelper.isCn()) {
            miniProgramCheckInRow.setVisibility(View.VISIBLE);
            selectInfoOpenRow.setVisibility(View.VISIBLE);

            miniProgramCheckInRow.setOnClickListener(this);
            selectInfoOpenRow.setOnClickListener(this);
        } else {
            miniProgramCheckInRow.setVisibility(View.GONE);
            selectInfoOpenRow.setVisibility(View.GONE);
        }
    }

    /**
     * Looks in the "061" card group for target id "0610001" and shows the first match in
     * publicGuideView; with no cards or no match the guide view is left untouched.
     */
    public void initRthTip() {
        List<RthBean> rthBeans = RthCache.getCards("061");
        if (rthBeans != null && !rthBeans.isEmpty()) {
            RthBean rthBean = null;

            for (RthBean temp : rthBeans) {
                // Comparing from the literal side means a card with a null target_id just fails to
                // match.
                if ("0610001".equals(temp.target_id)) {
                    rthBean = temp;
                    break;
                }
            }

            if (rthBean != null) {
                publicGuideView.setVisibility(View.VISIBLE);
                publicGuideView.setData(rthBean);
                publicGuideView.show();
            }
        }
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so installDefaultToolbar must run
        // first.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.Attendance));

        recyclerView = findViewById(com.melsanor.R.id.recycler_view);
        bodyView = findViewById(com.melsanor.R.id.l_body);
        buttonGroup = findViewById(com.melsanor.R.id.button_group);
        addDescButton = buttonGroup.getLeftButton();  // 第一个按钮是描述
        addQuestionButton = buttonGroup.getRightButton(); // 第二个按钮是添加题目按钮
    }

    @Override
    public void initListener() {
        // 添加描述
        addDescButton.setOnClickListener(view -> {
            // Syncs the form first so the create screen gets the current title, description and
            // switch values. The two listeners differ only in the sixth argument (2 here, 1 for
            // questions), and request code 5 routes the result back to onActivityResult.
            syncFormToSession();
            QuestionnaireCreateActivity.start(activity, sessionData, groupData,
                    sessionData.questionArr, null, 6, 2,
                    sessionData.sessionInfo.isCreateState(), true, 5);
        });

        // 添加题目
        addQuestionButton.setOnClickListener(view -> {
            syncFormToSession();
            QuestionnaireCreateActivity.start(activity, sessionData, groupData,
                    sessionData.questionArr, null, 6, 1,
                    sessionData.sessionInfo.isCreateState(), true, 5);
        });

        // Back presses and the toolbar navigation both end in confirmExit.
        onKeyBack(this::handleBackPress);
    }

    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();

        SessionInfo sessionInfo = sessionData.sessionInfo;
        // Type 0 means unset and becomes 6, the same type SessionSaver is given when saving.
        if (sessionInfo.sessionType == 0) {
            sessionInfo.sessionType = 6;
        }
        // 如果标题为空 设置默认标题
        if (TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            sessionData.sessionInfo.sessionTitle = ElementType.typeToTitle(activity, sessionData.sessionInfo.sessionType);
        }

        // For type 6 the content may arrive in sectionArr; it is moved into questionArr and
        // sectionArr is cleared, so only one list remains.
        if (sessionData.sessionInfo.sessionType == 6) {
            if (sessionData.sectionArr != null) {
                sessionData.questionArr = sessionData.sectionArr;
                sessionData.sectionArr = null;
            }
        }
        // 当题目为空时 添加默认的题目
        if (sessionData.questionArr == null || sessionData.questionArr.isEmpty()) {
            sessionData.questionArr = createDefaultQuestions();
        }
        // initSetup runs before markBasicQuestions, which reads and may write basicQuestionCount
        // through getSessionSetup().
        sessionData.sessionInfo.initSetup();
        markBasicQuestions(sessionData.questionArr);
    }

    @Override
    public void showBody() {
        super.showBody();

        addDescButton.setText(getString(R.string.add_description));
        addQuestionButton.setText(getString(R.string.add_question));

        // The copy is made before the adapter is built, so it records the content as first shown.
        sessionData2 = (SessionData) TeacherUtil.deepCopy(sessionData);
        // The adapter receives the live sessionData plus two callbacks: edit-state changes rebuild
        // the menu, and its save request only syncs the form into sessionData.
        elementAdapter = new ElementInAdapter(this, sessionData, 6,
                sessionData.sessionInfo.isCreateState(), isAdvanceEnabled(), InActivity.this::onEditStateChanged, InActivity.this::saveSession);


        elementAdapter.setGroupAndSession(groupData, sessionData2);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(elementAdapter);

        // For an existing session both add buttons are restyled through ElementInUseEditHelper,
        // with false for the description button and true for the question button; new sessions
        // keep the default style.
        if (!sessionData.sessionInfo.isCreateState()) {
            ElementInUseEditHelper.applyButtonStyle(6, false, addDescButton);
            ElementInUseEditHelper.applyButtonStyle(6, true, addQuestionButton);
        }
    }

    @Override
    public void bindHeader() {

        // Uses type 6 with the session's own type name, or null when there is no sessionData.
        setTypeName(6, sessionData == null? null : sessionData.getTypeName());

        // 签到信息开关是否打开
        boolean isSwitchChecked = isAdvanceEnabled();

        updateSwitchVisibility(isSwitchChecked);

        SessionSetupBean setup = getSessionSetup();
        // [Session小程序签到] 默认可用
        //    "0"：关闭
        //    "1"：打开
        boolean switchOn = true;
        // Mini program check-in defaults to on, and the setup decides only when it holds a value:
        // "1" turns it on, and anything else, such as "0" or "", turns it off.
        if (setup != null && setup.mini_program_switch != null) {
            switchOn = "1".equals(setup.mini_program_switch);
        }

        // The checked state is set before this listener is attached, so the listener does not
        // write the initial value back.
        miniProgramSwitch.setChecked(switchOn);
        miniProgramSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch v, boolean checked) {
                getSessionSetup().mini_program_switch = checked ? "1" : "0";
            }
        });

        // 精进签到（添加"选择当前场次信息开关"）的显隐情况
        selectInfoSwitch.setChecked(isSwitchChecked);
        // Toggling rebuilds the menu, swaps closeInfoView with the button group, toggles the
        // adapter header and stores "1" or "0" in setup.advance.
        selectInfoSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch v, boolean checked) {
                invalidateOptionsMenu();
                updateSwitchVisibility(checked);

                if (elementAdapter != null) {
                    elementAdapter.setShowHeader(checked);
                }

                getSessionSetup().advance = checked ? "1" : "0";
            }
        });

        // These values become the baseline for hasUnsavedChanges, so they are captured before the
        // title is written into titleEdit.
        if (sessionData != null) {
            SessionInfo sessionInfo = sessionData.sessionInfo;
            if (sessionInfo != null) {
                sessionTitle = sessionInfo.sessionTitle;
                sessionDesc = sessionInfo.desc;

                focusTitleInput(sessionTitle);
                bindDescContent(sessionData.sessionInfo);
            }
        }
    }

    /**
     * 默认题目：姓名、性别（com/em版本除外）、邮箱、电话
     */
    public final List<QuestionData> createDefaultQuestions() {
        // Builds new objects on every call. Each question has setup.required "0" and one
        // placeholder answer, except the radio question, which has two options. questionIndex
        // numbers them in order: name 1, sex 2, email 3, phone 4, or in com/em builds name 1,
        // email 2, phone 3.
        List<QuestionData> questionDataList = new ArrayList<>();
        // 第一题
        QuestionData questionData0 = new QuestionData();
        QuestionInfo questionInfo0 = new QuestionInfo();
        questionData0.questionInfo = questionInfo0;
        questionInfo0.questionIndex = 1;
        questionInfo0.domType = "textarea";
        questionInfo0.questionTitle = getString(R.string.question_session_in_name);
        questionData0.questionInfo.setup = new QuestionSetupBean();
        // 默认问题不是必填项
        questionData0.questionInfo.setup.required = "0";
        questionData0.answerArr = new ArrayList<>();
        questionData0.answerArr.add(new AnswerInfo(getString(R.string.answer_session_in_name)));
        // 添加到列表
        questionDataList.add(questionData0);

        // com/em版本不添加性别题目
        int questionIndex = 2;
        if (!VersionTypeHelper.isCom() && !VersionTypeHelper.isEm()) {
            // 第二题
            QuestionData questionData1 = new QuestionData();
            QuestionInfo questionInfo1 = new QuestionInfo();
            questionData1.questionInfo = questionInfo1;
            questionInfo1.questionIndex = questionIndex ++;
            questionInfo1.domType = "radio";
            questionInfo1.questionTitle = getString(R.string.question_session_in_sex);
            questionData1.questionInfo.setup = new QuestionSetupBean();
            questionData1.questionInfo.setup.required = "0";
            questionData1.answerArr = new ArrayList<>();
            questionData1.answerArr.add(new AnswerInfo(getString(R.string.answer_session_in_sex_women)));
            questionData1.answerArr.add(new AnswerInfo(getString(R.string.answer_session_in_sex_men)));
            questionDataList.add(questionData1);
        }


        // 邮箱题
        QuestionData questionData2 = new QuestionData();
        QuestionInfo questionInfo2 = new QuestionInfo();
        questionData2.questionInfo = questionInfo2;
        questionInfo2.questionIndex = questionIndex ++;
        questionInfo2.domType = "textarea";
        questionInfo2.questionTitle = getString(R.string.question_session_in_mail);
        questionData2.questionInfo.setup = new QuestionSetupBean();
        questionData2.questionInfo.setup.required = "0";
        questionData2.answerArr = new ArrayList<>();
        questionData2.answerArr.add(new AnswerInfo(getString(R.string.answer_session_in_other)));
        questionDataList.add(questionData2);

        // 电话题
        QuestionData questionData3 = new QuestionData();
        QuestionInfo questionInfo3 = new QuestionInfo();
        questionData3.questionInfo = questionInfo3;
        questionInfo3.questionIndex = questionIndex ++;
        questionInfo3.domType = "textarea";
        questionInfo3.questionTitle = getString(R.string.question_session_in_phone);
        questionData3.questionInfo.setup = new QuestionSetupBean();
        questionData3.questionInfo.setup.required = "0";
        questionData3.answerArr = new ArrayList<>();
        questionData3.answerArr.add(new AnswerInfo(getString(R.string.answer_session_in_other)));
        questionDataList.add(questionData3);

        return questionDataList;
    }

    /**
     * 同步编辑表单到 SessionData
     */
    public final void syncFormToSession() {
        if (titleEdit != null) {
            // The title is trimmed, so " Day 1 " is stored as "Day 1"; a null titleEdit leaves the
            // stored title untouched.
            sessionData.sessionInfo.sessionTitle = titleEdit.getText().toString().trim();
        }
        if (descLayout != null) {
            sessionData.sessionInfo.desc = descLayout.getDesc();
            sessionData.sessionInfo.multiMediaType = descLayout.getMultiMediaType();
        }

        // 确保 setup 非 null
        if (sessionData.sessionInfo.setup == null) {
            sessionData.sessionInfo.setup = new SessionSetupBean();
        }
        // 默认结果页文案
        if (TextUtils.isEmpty(sessionData.sessionInfo.setup.resultPrompt)) {
            // Only an empty prompt is replaced, so a custom result text survives repeated syncs.
            sessionData.sessionInfo.setup.resultPrompt = getString(R.string.thank_participate);
        }
        // 类型名
        sessionData.sessionInfo.setup.type_name = typeNameView.getTypeName();
        // 精进签到开关
        sessionData.sessionInfo.setup.advance = (selectInfoSwitch != null && selectInfoSwitch.isChecked()) ? "1" : "0";
        // 小程序签到开关
        sessionData.sessionInfo.setup.mini_program_switch = (miniProgramSwitch != null && miniProgramSwitch.isChecked()) ? "1" : "0";
    }

    /**
     * 精进签到开关是否可用
     */
    public final boolean isAdvanceEnabled() {
        // Examples: no setup, a null advance or "1" all give true, while "0" or "" gives false; a
        // null value therefore counts as enabled.
        SessionSetupBean setup = getSessionSetup();
        if (setup == null) return true;
        // null 兼容历史数据（未写入）
        if (setup.advance != null && !"1".equals(setup.advance)) return false;
        return true;
    }

    /* ========================= 事件回调 ========================= */

    public final void onEditStateChanged(boolean isEditing) {
        // Edit-state changes from the adapter only rebuild the options menu.
        invalidateOptionsMenu();
    }

    public final void saveSession() {
        // Only copies form values into sessionData; persisting happens in validateBeforeSave.
        syncFormToSession();
    }

    public final void applyCloseInfoInsets(WindowInsetsCompat wic) {
        WindowInsetsUtil.applyBottomInsetsMargin(closeInfoView, wic);
    }

    /* ========================= 菜单 ========================= */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu and adds one done button wired to validateBeforeSave, while the
        // navigation click goes to handleBackPress.
        toolbarBuilder.setMenu(menu).clear();
        toolbarBuilder.addButtonItem(
                new UmuButtonItem(getString(R.string.done_save),
                        com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, InActivity.this::onDoneMenuItemClick)
        ).setNavigationClickListener(this::onSaveViewClick).build();

        return true;
    }

    private boolean onDoneMenuItemClick(MenuItem item) {
        // validateBeforeSave always returns true, so the click counts as handled whatever the
        // outcome.
        return validateBeforeSave();
    }

    private void onSaveViewClick(View button) {
        handleBackPress();
    }

    private boolean hasUnsavedChanges() {
        // With no title field there is nothing to compare. A changed type name, a trimmed title
        // that differs from sessionTitle, or a description that differs from sessionDesc each
        // count as unsaved; question edits are not compared here.
        if (titleEdit == null) return false;
        if (typeNameView.isTypeNameChanged()) {
            return true;
        }

        return TeacherUtil.isStringChanged(sessionTitle, titleEdit.getText().toString().trim())
                || TeacherUtil.isStringChanged(sessionDesc, descLayout.getDesc());
    }

    private void handleBackPress() {
        confirmExit();
    }

    /**
     * 保存前校验：标题、类型名、题目
     * @return true 表示已处理，不需要继续保存
     */
    public final boolean validateBeforeSave() {
        // While a save is in flight, further presses do nothing until onSubmitResult clears the
        // flag.
        if (isSubmitting) {
            return true;
        }
        // Checks run in order: blank title, over-long type name (which also focuses that field),
        // then an empty or missing question list; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return true;
        }
        if (typeNameView.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameView.focusAndShowInput();
            return true;
        }
        if (sessionData == null || sessionData.questionArr == null || sessionData.questionArr.size() == 0) {
            ToastUtil.showText(getString(R.string.exam_question_hint_message));
            return true;
        }

        boolean isHaveRequired = false;
        for (QuestionData questionData : sessionData.questionArr) {
            if (questionData == null || questionData.questionInfo == null || questionData.questionInfo.setup == null) continue;
            if (!"1".equals(questionData.questionInfo.setup.required)) {
                isHaveRequired = true;
                break;
            }
        }
        if (!isHaveRequired) {
            ToastUtil.showText(getString(R.string.exam_question_hint_message));
            return true;
        }
        // The form is synced only after every check passes, and the flag is set before
        // subscribing, so a second tap during the save is ignored.
        syncFormToSession();
        // 设置状态，防止重复提交
        isSubmitting = true;
        // 保存
        new SessionSaver(this, sessionData.questionArr, sessionData, groupData,
            6).createObservable()
            .subscribe(res -> onSubmitResult((SaveResult) res));
        return true;
    }

    public final void onSubmitResult(SaveResult res) {
        // 提交结果
        switch (res.getStatus()) {
            // Success opens the group detail page and posts SessionChangedEvent. GivenUp finishes
            // and returns without clearing isSubmitting. Any other status clears the flag so the
            // user can try again.
            case Success:
                ActivityNavigator.goGroupDetail(activity, groupData.groupInfo.groupId);
                EventBus.getDefault().post(new SessionChangedEvent());
                break;
            case GivenUp:
                finish();
                return;
            default:
                break;
        }
        isSubmitting = false;
    }

    public void confirmExit() {
        // With unsaved changes a two-button dialog appears: discard posts the session update and
        // finishes, and continue editing re-dispatches doneMenuItem when it is set. Without
        // changes the screen finishes at once.
        if (hasUnsavedChanges()) {
            DialogHelper.showTwoButtonDialog(activity,
                    getString(R.string.Confirm_discard_changes),
                    getString(R.string.Your_changes_have_not_been_saved_Discard_changes_attendance),
                    getString(R.string.Discard),
                    getString(R.string.Continue_Editing),
                    (dialog, which) -> {
                        postSessionUpdate();
                        finish();
                    },
                    (dialog, which) -> {
                        if (doneMenuItem != null) {
                            onOptionsItemSelected(doneMenuItem);
                        }
                    });
        } else {
            finish();
        }
    }

    /* ========================= 点击事件 ========================= */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Tapping a row flips its switch, so the whole row acts as the touch target.
        if (viewId == com.melsanor.R.id.rl_select_info_open) {
            // 精进开关
            selectInfoSwitch.setChecked(!selectInfoSwitch.isChecked());
        } else if (viewId == com.melsanor.R.id.rl_mini_program_check_in) {
            // "小程序签到"
            miniProgramSwitch.setChecked(!miniProgramSwitch.isChecked());
        }
    }

    /* ========================= Activity 生命周期 ========================= */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_in);
        PadLayoutUtil.adjustRootLight(bodyView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The global flag is set again on every resume, not only the first.
        AppInfo.isJPushEditState = true;
    }

    // 前 basicQuestionCount 个题目标记为不可点击
    public final void markBasicQuestions(List<QuestionData> questions) {
        // Counting starts at the first question and skips null entries without advancing index.
        // For example, a count of "2" with [name, null, sex, mail] marks name and sex as
        // unclickable. A value that parses to 0 is replaced by "1", in the setup as well.
        String basicQuestionCount = getSessionSetup().basicQuestionCount;
        // 默认值为1 需要转换
        if (NumberUtil.parseInt(basicQuestionCount) == 0) {
            getSessionSetup().basicQuestionCount = "1";
            basicQuestionCount = "1";
        }

        int index = 1;
        for (QuestionData questionData : questions) {
            if (questionData == null) {
                continue;
            }
            if (index <= NumberUtil.parseInt(basicQuestionCount)) {
                questionData.isUnClickState = true;
            }
            index++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 来自添加题目按钮 / 添加描述按钮
        if (5 == requestCode && data != null) {
            // Request code 5 is the one both add buttons pass. The returned list replaces
            // questionArr outright; if its size differs from the old one (for example 4 to 5 after
            // an add), the list scrolls to the last item, otherwise it only refreshes.
            List<QuestionData> questionArr = (List<QuestionData>) data.getSerializableExtra("questionArray");
            if (questionArr != null) {
                boolean isSendNeedDown = false;

                if (sessionData.questionArr != null && sessionData.questionArr.size() != questionArr.size()) {
                    isSendNeedDown = true;
                }

                // 设置题目数据
                sessionData.questionArr = questionArr;

                invalidateOptionsMenu();

                // 更新列表
                elementAdapter.setSession(sessionData);

                if (isSendNeedDown) {
                    recyclerView.scrollToPosition(elementAdapter.getItemCount() - 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexedList event) {
        // 拖动排序结果的消息id为：index = 2
        if (event.index == 2 && NumberUtil.parseInt(event.text) == NumberUtil.parseInt(getSessionId())) {
            List<SortInfo> resultSortArr = event.items;
            List<QuestionData> questionArr = new ArrayList<>();

            // Each sort id is looked up with indexOf and a probe QuestionData that carries only
            // localId4Sort, so matching depends on QuestionData's equals. Non-paragraph items are
            // renumbered from 1 in the new order: [paragraph, B, A] gives B 1 and A 2, and the
            // paragraph gets no number.
            List<QuestionData> copyQuestionArr = sessionData.questionArr;

            int index = 1;

            for (SortInfo sortInfo : resultSortArr) {
                if (sortInfo == null) {
                    continue;
                }
                QuestionData temp = new QuestionData();
                temp.questionInfo = new QuestionInfo();
                temp.questionInfo.localId4Sort = sortInfo.id;

                int indexTemp = copyQuestionArr.indexOf(temp);
                if (indexTemp == -1) {
                    continue;
                }
                QuestionData questionData = copyQuestionArr.get(indexTemp);
                if (questionData == null) {
                    continue;
                }

                QuestionInfo questionInfo = questionData.questionInfo;

                if (questionInfo != null && !"paragraph".equals(questionInfo.domType)) {
                    questionInfo.questionIndex = index++;
                }
                questionArr.add(questionData);
            }

            // The new order is applied only when every existing question was matched; a null or
            // unknown sort entry leaves questionArr as it was, though questionIndex values already
            // written to matched items remain.
            if (copyQuestionArr.size() == questionArr.size()) {
                // 处理重新排序
                sessionData.questionArr = questionArr;
                elementAdapter.setSession(sessionData);
                EventBus.getDefault().post(new QuestionSortEvent(event.index, event.text, 2));
            }
        }
    }

    // 根据是否显示精进签到，更新界面
    public final void updateSwitchVisibility(boolean checked) {
        // Advance on hides the close info and shows the add buttons; advance off does the reverse.
        setCloseInfoVisible(checked);
        setButtonGroupVisible(checked);
    }

    public final void setCloseInfoVisible(boolean checked) {
        if (closeInfoView != null) {
            closeInfoView.setVisibility(checked ? View.GONE : View.VISIBLE);
        }
    }

    public final void setButtonGroupVisible(boolean show) {
        buttonGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void bindDescContent(SessionInfo sessionInfo) {
        if (descLayout != null && sessionInfo != null) {
            descLayout.setContent(sessionInfo);
        }
    }

    public final void focusTitleInput(String title) {
        if (titleEdit != null) {
            // The soft keyboard is requested even with no title; a non-empty title is written and
            // the cursor moved to its end.
            EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                titleEdit.setSelection(titleEdit.length());
            }
        }
    }
}
