/*
 * Shows a read-only preview of a multi-round evaluation template and lets the user open it for
 * editing, save it under a name, or apply it. A CourseLockUtil presenter, attached in onCreate,
 * reads the launch intent and loads data. It then calls back into the SubmitView methods
 * (setQuestions, setTitle3, onEditableChanged and others), which fill the list, the header
 * statistics and the buttons. Results leave through EventBus: a TemplateChoice when the template
 * is applied and a TemplateHolder after a successful save, while edited content returns as an
 * EvaluateIntentHolder. An IntHolder(1) posted in onCreate closes any earlier instance of this
 * screen.
 */
package com.melsanor.activity.evaluate.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.evaluate.question.adapter.EvaluateQuestionAdapter;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.i18n.R;
import com.melsanor.model.template.TemplateData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;

import app.event.EvaluateIntentHolder;
import app.event.IntHolder;
import app.event.TemplateChoice;
import app.event.TemplateHolder;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import app.callback3.Transformer2;
import app.callback3.ValueResultCallback;

import app.dialog3.DialogHelper;

import question.stats.QuestionStats;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evaluation.CourseLockUtil;
import evaluation.SubmitView;

/**
 * 多轮评价 模板展示(预览)
 */
public class EvaluateQuestionShowActivity extends BaseActivity implements SubmitView {
    public String title;
    public RecyclerView recyclerView;
    public UmuButton leftButton;
    public UmuButton rightButton;
    public TextView statisticsView;
    public String sourceId;
    /**
     * Created in initData and null until then, which setQuestions, useTemplate and the
     * EvaluateIntentHolder handler each check for.
     */
    public EvaluateQuestionAdapter adapter;
    public String allowTeacherScore;

    /**
     * Set by onEditableChanged; it chooses the button styling and whether a successful save goes
     * on to the template list.
     */
    public boolean isEditable;
    /**
     * Set through setDataChanged; when true, leaving by the back key or the Up arrow asks before
     * discarding.
     */
    public boolean isDataChanged;
    /**
     * Passed on to the edit screen and, together with isEditable, decides whether the link to
     * other templates is shown.
     */
    public boolean hasNotUsed;
    /**
     * Raw list last given to setQuestions; the Edit button hands this same list to the edit
     * screen.
     */
    public List questions;
    /**
     * Filled only when the launch extra is flagged isUmuTemplate; otherwise the TemplateChoice
     * carries null here.
     */
    public String templateId;
    public CourseLockUtil presenter;
    public TextView addOtherTemplateView;

    /**
     * 使用模板到作业中
     */
    private void useTemplate() {
        // Builds a summary from the adapter's current items, posts it as a TemplateChoice and
        // closes the screen; with a null adapter only type, title and timestamp are set, and the
        // toast and finish still run.
        TemplateData templateData = new TemplateData();
        templateData.type = "1";
        templateData.title = title;
        // Timestamp in whole seconds by integer division, so 5,250 ms becomes "5".
        templateData.create_ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (adapter != null) {
            List list = adapter.getItems();
            // countTypes returns two strings: the first is stored as the paragraph count and the
            // second as the question count.
            String [] result = QuestionStats.countTypes(list);
            templateData.paragraph_num = result[0];
            templateData.question_num = result[1];
            templateData.toTemplateData(true, list);
        }
        TemplateChoice previewEvent = new TemplateChoice(templateId, templateData, false, null);
        EventBus.getDefault().post(previewEvent);
        ToastUtil.showText(getString(R.string.use_s));
        finish();
    }

    private void confirmExit() {
        // Unchanged content closes at once; otherwise the dialog offers to discard, which only
        // finishes, or to apply, which goes through useTemplate and also finishes.
        if (!isDataChanged) {
            finish();
            return;
        }

        DialogHelper.showTwoButtonDialog(activity, "",
                getString(R.string.your_changes_have_not_been_saved_Discard_changes_homework_template),
                getString(R.string.discard_and_back), getString(R.string.select_use),
                this::onDiscardConfirmed,
                this::onUseConfirmed);
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onUseConfirmed(DialogInterface dialog, int which) {
        useTemplate();
    }

    public final void showSaveDialog() {
        // 保存模板
        ActivityNavigator.showInputDialogSimple(activity,
                getString(R.string.Templates_Name), "", getString(R.string.OK), getString(R.string.Cancel), getString(R.string.input_title_prompt_name), title, new Transformer2() {
                    @Override
                    public Object callback(Object value) {
                        // The value typed into the input dialog, prefilled with the current title,
                        // is cast to String and becomes the template name.
                        String name = (String) value;
                        presenter.saveTemplate(activity, name, adapter.getItems(), new ValueResultCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                ToastUtil.showText(getString(R.string.saved_template));

                                // 存模板
                                TemplateData templateData = new TemplateData();
                                templateData.type = "1";
                                // The id handed back by the presenter's save identifies the stored
                                // template in the TemplateHolder event.
                                templateData.id = value;
                                templateData.title = name;
                                templateData.create_ts = String.valueOf(System.currentTimeMillis() / 1000);
                                if (adapter != null) {
                                    String [] result = QuestionStats.countTypes(adapter.getItems());
                                    templateData.paragraph_num = result[0];
                                    templateData.question_num = result[1];
                                }
                                EventBus.getDefault().post(new TemplateHolder(templateData));

                                // Only editable mode moves on to the template list after saving.
                                if (isEditable) {
                                    ActivityNavigator.goHomeworkTemplateList(activity, allowTeacherScore);
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        return true;
                    }
                });
    }

    @Override
    public void onEditableChanged(boolean editable) {
        isEditable = editable;
        // "添加多轮评价模板"引导语: 可编辑或 hasNotUsed 为 false 时不展示
        boolean showAddOtherTemplate = editable || !hasNotUsed;
        // For example, editable=false with hasNotUsed=true gives showAddOtherTemplate=false, so
        // the view is made VISIBLE and filled with the link text; every other combination hides
        // it.
        addOtherTemplateView.setVisibility(showAddOtherTemplate? View.GONE : View.VISIBLE);
        if (!showAddOtherTemplate) {
            // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
            addOtherTemplateView.setMovementMethod(LinkMovementMethod.getInstance());
            NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
            builder.append(getString(R.string.prompt_template_standard));
            builder.append(" ");
            String other = getString(R.string.prompt_template_other);
            NullSafeSpannableString spannableString = new NullSafeSpannableString(other);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 跳转-> 多轮评价模板
                    ActivityNavigator.goHomeworkTemplateList(activity, allowTeacherScore);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Because super is not called, the link is drawn in SubColor without
                    // ClickableSpan's default underline.
                    ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                }
            };
            // The span covers the whole second string, so any tap on it opens the template list,
            // while the leading standard text stays plain.
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            addOtherTemplateView.setText(builder);
        }

        // 按钮样式
        if (editable) {
            // Editable mode shows both buttons with Edit outlined; read-only mode hides Use and
            // turns Edit into the filled primary button with white text.
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_OutlinedButtonBottomBrand);
        } else {
            rightButton.setVisibility(View.GONE);
            leftButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_ContainedButtonBottomBrand);
            leftButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void setSourceId(String id) {
        sourceId = id;
    }

    @Override
    public void setHasNotUsed(boolean has) {
        hasNotUsed = has;
    }

    @Override
    public void setQuestions(List list) {
        // Keeps the list for the Edit button, gives it to the adapter, then recomputes the header
        // statistics from the adapter's items; before initData both adapter and header are null,
        // so only this field is updated.
        questions = list;
        if (adapter != null) {
            adapter.setItems(list);
        }

        // init statistical
        if (statisticsView != null) {
            if (adapter != null) {
                List items = adapter.getItems();
                String [] result = QuestionStats.countTypes(items);
                statisticsView.setText(TemplateData.getStatisticsString(activity, result[0], result[1]));
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setTitle3(String title) {
        this.title = title;
        ActionBar actionBar = getSupportActionBar();
        // A null or empty title is still stored but leaves the toolbar title unchanged.
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void initData() {
        leftButton.setText(getString(R.string.Edit));
        rightButton.setText(getString(R.string.select_use));
        // Adapter and header are set up before loadData so that presenter callbacks such as
        // setQuestions find them non-null.
        adapter = new EvaluateQuestionAdapter(this, recyclerView);
        adapter.setReadOnly(true);
        // This header holds the statistics line that setQuestions rewrites on each new list.
        View headView = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.include_evaluate_template_preview_head, null);
        statisticsView = headView.findViewById(com.melsanor.R.id.tv_statistical);
        adapter.setHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        presenter.loadData();
    }

    @Override
    public void initListener() {
        leftButton.setOnClickListener(view -> {
            // 编辑模板
            IntentEvaluateA evaluateA = new IntentEvaluateA();
            evaluateA.hasNotUsed = hasNotUsed;
            evaluateA.isFromTemplate = false;
            evaluateA.title = title;
            evaluateA.list = questions;
            ActivityNavigator.goEvaluateQuestionCreate(activity, evaluateA);
        });

        // 使用模板
        rightButton.setOnClickListener(view -> useTemplate());

        // 返回键监听
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                // The hardware back key runs the same unsaved-changes check as the toolbar Up
                // arrow.
                confirmExit();
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolBar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(com.melsanor.R.id.recycler_view);
        leftButton = findViewById(com.melsanor.R.id.filled_2_button_group_left);
        rightButton = findViewById(com.melsanor.R.id.filled_2_button_group_right);
        addOtherTemplateView = findViewById(com.melsanor.R.id.tv_add_other_template);
    }

    @Override
    public void setDataChanged(boolean changed) {
        isDataChanged = changed;

        // Only a change to true touches the UI: it shows the Use button, outlines Edit and hides
        // the other-template link; passing false clears the flag but leaves the views as they are.
        if (changed) {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_OutlinedButtonBottomBrand);
            addOtherTemplateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached and handed the launch intent before the layout is set.
        presenter = new CourseLockUtil();
        presenter.attachView(this);
        presenter.handleIntent(getIntent());

        setContentView(com.melsanor.R.layout.activity_evaluate_question_show);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        // 关闭已打开的同类页面
        IntHolder temp = new IntHolder(1);
        // Posted before this instance registers, so only instances that were already open receive
        // it and close themselves in the IntHolder handler.
        EventBus.getDefault().post(temp);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        MenuItem item = menu.findItem(com.melsanor.support.ui.R.id.menu_save);
        // The menu title is upper-cased by StringUtil before display.
        item.setTitle(StringUtil.toUpperCase(getString(R.string.toolbar_title_save_template)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter and unregistering from EventBus pair with the setup done in
        // onCreate.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvaluateIntentHolder holder) {
        IntentEvaluateA intentEvaluateA = holder.intent;
        // Ignored until initData has created the adapter.
        if (intentEvaluateA != null && adapter != null) {
            setTitle3(intentEvaluateA.title);
            // Title, change flag and question list all come from the edit screen's result.
            setDataChanged(intentEvaluateA.isDataChange);

            List questions = intentEvaluateA.list;
            setQuestions(questions);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The template block is read from the activity's current intent under the key
        // evaluate_block_a.
        IntentEvaluateA intentEvaluateA = (IntentEvaluateA) getIntent().getSerializableExtra("evaluate_block_a");
        if (intentEvaluateA.isUmuTemplate) {
            // 记录templateId
            templateId = intentEvaluateA.id;
        }
        // This value is passed to the template list each time the screen navigates there.
        allowTeacherScore = intent.getStringExtra("allow_teacher_score_when_multi_eval");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Whichever branch runs, the item is still passed on to the superclass.
        if (itemId == android.R.id.home) {
            confirmExit();
        } else if (itemId == com.melsanor.support.ui.R.id.menu_save) {
            showSaveDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder temp) {
        // Any IntHolder with count 1, including one posted by a newer instance of this screen,
        // closes this one.
        if(temp.count == 1) {
            finish();
        }
    }
}
