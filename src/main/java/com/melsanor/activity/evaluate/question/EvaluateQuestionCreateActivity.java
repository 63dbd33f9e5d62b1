/*
 * Drives an Android screen for editing an evaluation standard, which is a title plus an ordered
 * list of question and paragraph items. onCreate builds the presenter and parses the intent, and
 * the presenter pushes state back through the view callbacks (title, questions, editable,
 * from-template). Items are added on a separate edit screen and return through onActivityResult
 * under request code 5. Reordering opens a sort screen, and the result comes back as an
 * IndexedList EventBus event matched by sortRequestId. The submit menu item shows only when the
 * title is non-blank and at least one question is marked required; submitting either opens a show
 * screen or posts the result on EventBus.
 */
package com.melsanor.activity.evaluate.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.adapter.EvaluateQuestionAdapter;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SortInfo;
import com.melsanor.model.template.TemplateData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.EvaluateIntentHolder;
import app.event.IndexedList;
import app.event.QuestionSortEvent;

import app.dialog3.DialogHelper;
import app.exam.util.ElementInUseEditHelper;
import app.callback3.Trigger;
import app.util.screen.ScreenUtil;
import question.stats.QuestionStats;

import questioncreate.QuestionCreatePresenter;
import questioncreate.QuestionCreateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc ：规范编辑
 */
public class EvaluateQuestionCreateActivity extends BaseActivity implements QuestionCreateView {
    /**
     * Created and attached in onCreate and detached in onDestroy, so it exists for the whole
     * lifetime of the views.
     */
    public QuestionCreatePresenter presenter;
    public EvaluateQuestionAdapter adapter;
    /**
     * Title as delivered by the presenter; hasChanges compares the trimmed edit text against it.
     */
    public String titleText = "";
    public EditText titleEdit;
    public RecyclerView recyclerView;
    public View headerView;
    public View bodyView;
    public View emptyView;
    public UmuButton leftButton;
    public UmuButton rightButton;
    public boolean fromTemplate;
    public MenuItem menuSubmit;
    /**
     * Set whenever the edit screen returns a list and never cleared, so confirmExit asks before
     * leaving even if the returned list matches the original.
     */
    public boolean dataChanged;
    /**
     * Timestamp string of the latest sort request; IndexedList events carrying any other text are
     * ignored.
     */
    public String sortRequestId;
    public TextView orderActionView;
    /**
     * Forwarded to the adapter and to every question edit screen this activity opens.
     */
    public boolean editable;
    public TextView statisticsView; // 问题类型数量，如 2项总结 4项问答
    /**
     * Working list shown by the adapter; edit results and sorting replace this reference rather
     * than mutating the old list.
     */
    public List questions;
    /**
     * Deep copy taken in setQuestions and used as the baseline for hasChanges; later edits never
     * touch it.
     */
    public List originalQuestions;

    @Override
    public void setEditable(boolean set) {
        this.editable = set;
        // The adapter only exists after initData, so an earlier call just records the flag.
        if (adapter != null) {
            adapter.setEditable(set);
        }
        // In read-only mode both add buttons are restyled through the shared helper under code
        // 2001, the left with false and the right with true.
        if (!set) {
            // 添加提示、添加问题 只读模式
            ElementInUseEditHelper.applyButtonStyle(2001, false, leftButton);
            ElementInUseEditHelper.applyButtonStyle(2001, true, rightButton);
        }
    }

    @Override
    public void setFromTemplate(boolean fromTemplate) {
        this.fromTemplate = fromTemplate;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setTitleText(final String tile) {
        // Stored even when empty so hasChanges has a baseline, but the edit box is filled only for
        // a non-empty title, with the cursor placed at its end.
        this.titleText = tile;
        // titleEdit is null until initView has run, in which case only the field is updated.
        if (titleEdit != null) {
            EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
            if (!TextUtils.isEmpty(tile)) {
                titleEdit.setText(tile);
                titleEdit.setSelection(titleEdit.length());
            }
        }
    }

    /**
     * 处理问题列表
     */
    @Override
    public void setQuestions(final List data) {
        this.questions = data;
        // 保存原始数据，用于对比
        originalQuestions = (List) TeacherUtil.deepCopy(data);
        if (adapter != null) {
            adapter.setItems(questions);
        }
        // The body stays hidden until the first question list arrives.
        if (bodyView != null) {
            bodyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        adapter = new EvaluateQuestionAdapter(this, recyclerView);
        adapter.setReadOnly(false);
        // Runs whenever the adapter's items change and keeps the header statistics, the empty
        // view, the order action and the submit item in step with the list.
        adapter.setChangeListener(new Trigger() {
            @Override
            public void fire() {
                if (statisticsView != null) {
                    // countTypes returns two strings, passed as the first and second arguments of
                    // the statistics text.
                    String[] items = QuestionStats.countTypes(adapter.getItems());
                    statisticsView.setText(TemplateData.getStatisticsString(activity, items[0], items[1]));
                }
                int questionCount = adapter.getItems().size();
                if (emptyView != null) {
                    emptyView.setVisibility(questionCount == 0 ? View.VISIBLE : View.GONE);
                }
                if (orderActionView != null) {
                    // Reordering is offered only with two or more items, because zero or one item
                    // has nothing to reorder.
                    orderActionView.setVisibility(questionCount <= 1 ? View.GONE : View.VISIBLE);
                }
                refreshSubmitState();
            }
        });


        // The header holds the title edit, statistics and empty view, so it scrolls with the list;
        // initView must already have created it.
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // refreshSubmitState has no visible effect until onCreateOptionsMenu has set menuSubmit;
        // this delayed second pass re-evaluates the submit state 50 ms later.
        getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshSubmitState();
                    }
                }, 50
        );

        leftButton.setText(getString(com.melsanor.i18n.R.string.add_description));
        rightButton.setText(getString(com.melsanor.i18n.R.string.add_question));

        // The adapter and its listener are in place before loading starts, so questions delivered
        // to setQuestions can reach the adapter.
        presenter.loadData();
    }

    @Override
    public void initListener() {
        // Both buttons open the same edit screen with the current list and request code 5; the
        // left passes 2 and the right passes 1 as the item kind.
        leftButton.setOnClickListener(view -> {
            ActivityNavigator.goQuestionEdit(activity,
                    questions, null,
                    2001,
                    2,
                    editable,
                    5
            );
        });

        rightButton.setOnClickListener(view -> {
            ActivityNavigator.goQuestionEdit(activity,
                    questions, null,
                    2001,
                    1,
                    editable,
                    5
            );
        });

        orderActionView.setOnClickListener(this);

        // 增加表单完整性提示
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank title disables both add buttons, and any title text re-enables them; the
                // submit state is re-checked on every edit.
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(false);
                } else {
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(true);
                }
                refreshSubmitState();
            }
        });

        // The hardware back key goes through the same unsaved-changes check as the toolbar home
        // button.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                confirmExit();
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.homework_evaluation_standard_edit));
        actionBar.setDisplayHomeAsUpEnabled(true);//显示左上角返回键
        bodyView = findViewById(R.id.l_body);
        Filled2ButtonGroup bg = findViewById(R.id.button_group);
        leftButton = bg.getLeftButton();
        rightButton = bg.getRightButton();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that item changes do not alter its own dimensions.
        recyclerView.setHasFixedSize(true);

        headerView = LayoutInflater.from(activity).inflate(R.layout.include_evaluate_template_item_head_create,
                recyclerView, false);
        TextView promptTitleView = headerView.findViewById(R.id.tv_prompt_title);
        promptTitleView.setText(getString(com.melsanor.i18n.R.string.title_prompt_name));
        headerView.findViewById(R.id.iv_session).setVisibility(View.GONE);
        titleEdit = headerView.findViewById(R.id.et_session_title);
        titleEdit.setHint(getString(com.melsanor.i18n.R.string.hint_input_name));
        statisticsView = headerView.findViewById(R.id.tv_statistical);
        orderActionView = headerView.findViewById(R.id.tv_order_action);
        orderActionView.setText(getString(com.melsanor.i18n.R.string.group_change_order));

        // The stub is sized to half the screen height before inflation, so the empty-state block
        // inside the header fills that area.
        ViewStub viewStub = headerView.findViewById(R.id.view_stub);
        ViewGroup.LayoutParams l = viewStub.getLayoutParams();
        l.height = ScreenUtil.getScreenHeight(activity) / 2;
        viewStub.setLayoutParams(l);

        // Inflation replaces the stub, and the empty-state views are looked up in the inflated
        // layout.
        View stubView = viewStub.inflate();
        emptyView = stubView.findViewById(R.id.ll_empty);
        emptyView.setBackgroundColor(Color.WHITE);//不透明背景
        ImageView iv = stubView.findViewById(R.id.iv_empty);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_homework_list_empty);
        }

        TextView tv = stubView.findViewById(R.id.tv_empty);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(com.melsanor.i18n.R.string.evaluate_template_question_empty));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 5 that carry data are handled; a cancelled edit with no
        // data leaves everything unchanged.
        if (5 == requestCode && data != null) {
            List list = (List) data.getSerializableExtra("questionArray");
            if (list != null) {
                dataChanged = true;
                // Sizes are compared before the list is replaced; for example, going from 3 to 4
                // items scrolls to the last adapter position, while an edit that keeps 3 items
                // does not scroll.
                boolean isQuestionChanged = questions != null && questions.size() != list.size();
                this.questions = list;
                refreshSubmitState();
                adapter.setItems(list);
                // 题目数量变化时才滚动
                if (isQuestionChanged) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_order_action) {
            // Nothing opens for an empty list, although the order action is already hidden below
            // two items.
            List list = adapter.getItems();
            if (list == null || list.isEmpty()) {
                return;
            }

            List<SortInfo> sortInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                QuestionData questionData = (QuestionData) list.get(i);
                if (questionData == null) {
                    continue;
                }
                QuestionInfo questionInfo = questionData.questionInfo;
                if (questionInfo == null) {
                    continue;
                }
                SortInfo sortInfo = new SortInfo();
                // Each item gets the current time plus its position as a sort id, e.g. T, T+1,
                // T+2, so ids within one pass are distinct; the id is written onto the live
                // QuestionInfo so the returned order can be mapped back.
                questionInfo.localId4Sort = String.valueOf(System.currentTimeMillis() + i);
                sortInfo.id = questionInfo.localId4Sort;
                sortInfo.isFixed = questionData.isUnClickState;

                // Paragraph items are titled by their description and carry no number label;
                // questions show their title and a formatted index.
                if ("paragraph".equals(questionInfo.domType)) {
                    sortInfo.title = questionInfo.desc;
                } else {
                    sortInfo.title = questionInfo.questionTitle;
                    sortInfo.index = getString(com.melsanor.i18n.R.string.title_order, questionInfo.questionIndex);
                }
                sortInfoList.add(sortInfo);
            }
            // A new request id for each sort, so a late event from an earlier sort cannot reorder
            // the list.
            sortRequestId = String.valueOf(System.currentTimeMillis());
            ActivityNavigator.goSort(activity, 2, sortRequestId, sortInfoList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new QuestionCreatePresenter();
        presenter.attachView(this);
        // The intent is parsed before the layout is set, so presenter state exists before any
        // views are created.
        presenter.parseIntent(getIntent());
        setContentView(R.layout.activity_evaluate_question_create);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        // Registered so the sort result can arrive as an IndexedList event; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.submit_icon, menu);
        menuSubmit = menu.findItem(R.id.menu_submit);
        menuSubmit.setTitle(getString(com.melsanor.i18n.R.string.Submit));
        // Hidden at creation; refreshSubmitState shows it once the title and a required question
        // are present.
        menuSubmit.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IndexedList event) {
        // Accepts only events with index 2 whose text equals the pending sortRequestId.
        if (event.index == 2
                && sortRequestId != null && sortRequestId.equals(event.text)) {
            List list = event.items;
            List tmpList = new ArrayList();
            List questions = this.questions;
            int index = 1;
            for (Object o : list) {
                SortInfo sortInfo = (SortInfo) o;
                if (sortInfo == null) {
                    continue;
                }
                // A probe carrying only the sort id is looked up with indexOf, so finding the
                // original depends on how QuestionData equality is defined.
                QuestionData temp = new QuestionData();
                temp.questionInfo = new QuestionInfo();
                temp.questionInfo.localId4Sort = sortInfo.id;
                int oriIndex = questions.indexOf(temp);
                if (oriIndex != -1) {
                    QuestionData oriQuestion = (QuestionData) questions.get(oriIndex);
                    if (oriQuestion != null) {
                        QuestionInfo oriQuestionInfo = oriQuestion.questionInfo;
                        // Questions are renumbered from 1 in the new order while paragraphs keep
                        // no number; for example, the order question, paragraph, question gives 1,
                        // none, 2.
                        if (oriQuestionInfo != null && !"paragraph".equals(oriQuestionInfo.domType)) {
                            oriQuestionInfo.questionIndex = index;
                            index++;
                        }
                        tmpList.add(oriQuestion);
                    }
                }
            }
            // 数量相同代表无新增
            if (questions.size() == tmpList.size()) {
                this.questions = tmpList;
                adapter.setItems(tmpList);
                // Announces the applied sort with the same index and request text, plus 2.
                EventBus.getDefault().post(new QuestionSortEvent(event.index, event.text, 2));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button goes through the same unsaved-changes check as the back key.
        if (itemId == android.R.id.home) {
            confirmExit();
        } else if (itemId == R.id.menu_submit) {
            // Invalid input shows a toast inside validateInput and keeps the screen open while
            // still consuming the click.
            if (!validateInput()) {
                return true;
            }
            IntentEvaluateA intentEvaluateA = new IntentEvaluateA();
            intentEvaluateA.title = titleEdit.getText().toString().trim();
            intentEvaluateA.list = questions;
            // The result reports a change when the title or list differs from the baseline, or
            // when any edit result has come back.
            intentEvaluateA.isDataChange = hasChanges() || dataChanged;
            // A template-based edit opens the show screen directly; otherwise the result is handed
            // over on EventBus. The activity finishes in both cases.
            if (fromTemplate) {
                intentEvaluateA.isFromTemplate = true;
                ActivityNavigator.goEvaluateQuestionShow(activity, intentEvaluateA, "");
            } else {
                EventBus.getDefault().post(new EvaluateIntentHolder(intentEvaluateA));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 填写是否完整
     */
    public final boolean validateInput() {
        // Before the views exist, validation simply fails, without a toast.
        if (titleEdit == null) {
            return false;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields));
            return false;
        }

        if (questions == null || questions.isEmpty()) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.exam_question_hint_message));
            return false;
        }

        // At least one item must have setup.required equal to "1"; a list whose items are all
        // non-required fails with the same message as an empty list.
        boolean validQuestion = false;
        for (Object object : questions) {
            if (object == null) {
                continue;
            }
            QuestionInfo questionInfo = ((QuestionData) object).questionInfo;
            if (questionInfo == null) {
                continue;
            }
            QuestionSetupBean setup = questionInfo.setup;
            if (setup != null && "1".equals(setup.required)) {
                validQuestion = true;
                break;
            }
        }
        if (!validQuestion) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.exam_question_hint_message));
            return false;
        }
        return true;
    }

    /**
     * 是否有数据变更
     */
    public final boolean hasChanges() {
        // Without a title edit the title is not counted as changed; the list is compared against
        // the deep-copied baseline.
        final boolean isStringChanged = titleEdit != null && TeacherUtil.isStringChanged(titleText, titleEdit.getText().toString().trim());
        final boolean isListChanged = TeacherUtil.isListChanged(originalQuestions, questions);
        return isStringChanged || isListChanged;
    }

    public void confirmExit() {
        // 判断是否有变更
        if (hasChanges() || dataChanged) {
            DialogHelper.showTwoButtonDialog(activity,
                    getString(com.melsanor.i18n.R.string.dialog_title_give_up),
                    getString(com.melsanor.i18n.R.string.Your_changes_have_not_been_saved_Discard_changes_survey),
                    getString(com.melsanor.i18n.R.string.Discard),
                    getString(com.melsanor.i18n.R.string.Continue_Editing),
                    (dialog, which) -> {
                        finish();
                    },
                    (dialog, which) -> {
                        onSubmitClick(dialog, which);
                    });
            return;
        }
        finish();
    }

    public final void onSubmitClick(final DialogInterface dialog, final int which) {
        // If the options menu has not been created yet, there is no submit item and nothing
        // happens.
        if (menuSubmit == null) {
            return;
        }
        onOptionsItemSelected(menuSubmit);
    }

    public final void refreshSubmitState() {
        // Uses the same title and required-question rules as validateInput, but only toggles
        // visibility and shows no toasts.
        boolean hasTitle = titleEdit != null && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean hasRequired = false;
        if (questions != null && questions.size() > 0) {
            for (Object questionData : questions) {
                if (questionData != null && ((QuestionData) questionData).questionInfo != null && ((QuestionData) questionData).questionInfo.setup != null && "1".equals(((QuestionData) questionData).questionInfo.setup.required)) {
                    hasRequired = true;
                    break;
                }
            }
        }
        boolean canSubmit = hasTitle && hasRequired;
        setSubmitVisible(canSubmit);
    }

    public final void setSubmitVisible(boolean visible) {
        // Safe to call before onCreateOptionsMenu; the call is simply skipped until the menu item
        // exists.
        if (menuSubmit != null) {
            menuSubmit.setVisible(visible);
        }
    }
}
