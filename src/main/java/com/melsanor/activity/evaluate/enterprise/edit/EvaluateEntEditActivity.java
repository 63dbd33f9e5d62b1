/*
 * Hosts the editor for an evaluation template: a list of questions drawn by EvaluateEntEditAdapter
 * under a header that shows the question count and an optional description. The screen opens with
 * either the data itself, parked in LargeDataStorage, or only an id, and the EvaluateActivity
 * presenter is given that intent. The data is loaded through the presenter and bound in
 * showEvaluate. Edits reported by the adapter set the changed flag, which decides whether leaving
 * asks for confirmation. Saving checks the questions, then posts the edited data with a summary
 * TemplateData on the EventBus and closes.
 */
package com.melsanor.activity.evaluate.enterprise.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Iterables;
import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.enterprise.edit.adapter.EvaluateEntEditAdapter;
import com.melsanor.model.template.TemplateData;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;

import app.dialog3.DialogHelper;
import evaluate.EvaluateActivity;
import evaluate.EvaluateView;
import org.greenrobot.eventbus.EventBus;
import app.account.api.EvaluateData;
import app.intent.BundleRoute;
import app.intent.LargeDataStorage;
import app.event.TemplateChoice;
import util.ListUtil;

/**
 * The annotation names the same extra key that start() fills with the stored data.
 */
@BundleRoute("intent_evaluate_data")
public class EvaluateEntEditActivity extends BaseActivity implements EvaluateView {

    public EvaluateEntEditAdapter adapter;
    public EvaluateActivity presenter;
    /**
     * Set by showEvaluate and null until then; save() does nothing while it is null or has no
     * questions.
     */
    public EvaluateData evaluateData;
    public TextView headerTitleView;
    public TextView headerDescView;
    public RecyclerView recyclerView;
    public UmuButton saveButton;
    /**
     * Keeps the last name given to setTitle2, even an empty one; save() copies it into
     * TemplateData.title.
     */
    public String title;
    /**
     * Set to true by the adapter's onChanged callback and never reset in this class; confirmExit
     * asks before leaving only when it is true.
     */
    public boolean changed;

    /**
     * With no edits it finishes at once. Otherwise the dialog's first button discards and
     * finishes, and its second runs save(), which keeps the screen open if validation fails.
     */
    private void confirmExit() {
        if (!changed) {
            finish();
            return;
        }
        //不保存 / 保存
        DialogHelper.showTwoButtonDialog(activity, "", getString(com.melsanor.i18n.R.string.your_changes_have_not_been_saved_Discard_changes_homework_template), getString(com.melsanor.i18n.R.string.discard_and_back),
                getString(com.melsanor.i18n.R.string.select_use), this::onDiscardConfirmed, this::onStayConfirmed);
    }

    /**
     * Only the value returned by LargeDataStorage.add goes into the intent, not the data object
     * itself.
     */
    public static void start(Activity activity, EvaluateData data, String title) {
        Intent intent = new Intent(activity, EvaluateEntEditActivity.class);
        intent.putExtra("intent_evaluate_data", LargeDataStorage.INSTANCE.add(data));
        intent.putExtra("intent_evaluate_title", title);
        activity.startActivity(intent);
    }

    /**
     * Variant that passes an id instead of the data, under its own extra key, with the same title
     * extra.
     */
    public static void startWithId(Activity activity, String id, String title) {
        Intent intent = new Intent(activity, EvaluateEntEditActivity.class);
        intent.putExtra("intent_evaluate_id", id);
        intent.putExtra("intent_evaluate_title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached and handed the intent before the layout is set.
        presenter = new EvaluateActivity();
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        setContentView(R.layout.activity_evaluate_ent_edit);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Always stores the name, because save() reads title. The action bar is updated only when it
     * exists and the name is non-empty.
     */
    @Override
    public void setTitle2(String name) {
        title = name;
        ActionBar bar = getSupportActionBar();
        if (bar == null || TextUtils.isEmpty(name)) {
            return;
        }
        bar.setTitle(name);
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, wires the save button, and routes
     * the back key through confirmExit so that unsaved edits prompt before leaving.
     */
    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        saveButton = findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this::onSaveClicked);
        onKeyBack(this::confirmExit);
    }

    /**
     * Stays on screen with a hint toast if any question has options whose first option's linked
     * question is empty. Null questions and questions without options are not checked.
     */
    public final void save() {
        if (evaluateData == null || ListUtil.isEmpty(evaluateData.list)) {
            return;
        }
        int index = Iterables.indexOf(evaluateData.list, it -> it != null && ListUtil.isNotEmpty(it.list) && ListUtil.isEmpty(it.list.get(0).getLinkedQuestion()));
        if (index >= 0) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.homework_evaluation_input_question));
            return;
        }
        // createTs is whole seconds since the epoch, as a string; for example, 1234567890123 ms
        // gives "1234567890".
        evaluateData.createTs = String.valueOf(System.currentTimeMillis() / 1000);
        TemplateData data = new TemplateData();
        data.type = "1";
        data.title = title;
        // question_num is the question count, so three questions give "3".
        data.question_num = String.valueOf(evaluateData.list.size());
        // Hands the summary and the edited data to EventBus subscribers, then shows a toast and
        // closes.
        EventBus.getDefault().post(new TemplateChoice(null, data, true, evaluateData));
        ToastUtil.showText(getString(com.melsanor.i18n.R.string.use_s));
        finish();
    }


    /**
     * This can run before initData has built the adapter and header, and then only evaluateData is
     * stored. A null or empty list leaves the adapter's items untouched and shows a count of 0.
     */
    @Override
    public void showEvaluate(EvaluateData data) {
        evaluateData = data;
        if (adapter != null && data != null && ListUtil.isNotEmpty(data.list)) {
            adapter.setItems(data.list);
        }
        updateQuestionCount((data != null && !ListUtil.isEmpty(data.list)) ? data.list.size() : 0);

        if (headerDescView == null) {
            return;
        }
        // The description line shows only for a non-empty desc, prefixed with a localized label;
        // otherwise it is removed from the layout.
        if (data != null && ListUtil.isNotEmpty(data.desc)) {
            headerDescView.setVisibility(View.VISIBLE);
            headerDescView.setText(getString(com.melsanor.i18n.R.string.homework_evaluation_desc_colon) + StringUtil.parseNonNullString(data.desc));
        } else {
            headerDescView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The listener sends count changes to the header and every edit to the changed flag.
        adapter = new EvaluateEntEditAdapter(this, recyclerView, new EvaluateEntEditAdapter.OnQuestionChangeListener() {
            @Override
            public void onCountChanged(int count) {
                updateQuestionCount(count);
            }

            @Override
            public void onChanged() {
                changed =true;
            }
        });

        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_evaluate_ent_edit_head, null);
        headerTitleView = headerView.findViewById(R.id.tv_header_title);
        headerDescView = headerView.findViewById(R.id.tv_header_desc);
        adapter.setHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Loading is requested only after the adapter and header views exist, because showEvaluate
        // skips binding while they are null.
        presenter.loadData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        // The save item's title is the localized done/save text in upper case.
        menu.findItem(com.melsanor.support.ui.R.id.menu_save).setTitle(StringUtil.toUpperCase(getString(com.melsanor.i18n.R.string.done_save)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home arrow goes through confirmExit like the back key does, and the save item runs
        // save(). Both still fall through to the base handler.
        if (id == android.R.id.home) {
            confirmExit();
        } else if (id == com.melsanor.support.ui.R.id.menu_save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The count both selects the plural form and fills its format argument. The call is skipped
     * until the header has been inflated.
     */
    public final void updateQuestionCount(int count) {
        if (headerTitleView != null) {

            headerTitleView.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.homework_evaluation_question_count_tips, count, count));
        }
    }

    /**
     * Targets of method references: the save button, the two buttons of the exit dialog.
     */
    public final void onSaveClicked(View view) {save();
    }
    public final void onDiscardConfirmed(DialogInterface dialog, int which) {finish();
    }
    public final void onStayConfirmed(DialogInterface dialog, int which) {save();
    }
}
