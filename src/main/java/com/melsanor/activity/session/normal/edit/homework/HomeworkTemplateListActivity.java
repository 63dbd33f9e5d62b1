/*
 * Shows a refreshable list of homework evaluation templates built from three template-list
 * requests (types 1, 3 and 4), plus a switch whose state is broadcast over EventBus.
 * requestTemplates clears three loaded flags and fires the requests in parallel; each success
 * stores its list and calls mergeTemplates, which fills the adapter only once all three flags are
 * set. The screen also listens on EventBus: a TemplateChoice or an IntHolder with count 2 closes
 * it, and a TemplateHolder appends a newly made template to the type-1 list and the adapter.
 */
package com.melsanor.activity.session.normal.edit.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.adapter.HomeworkTemplateAdapter;
import com.melsanor.http.api.body.template.ApiTemplateListGet;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import app.event.IntHolder;
import app.event.StringHolderW;
import app.event.TemplateChoice;
import app.event.TemplateHolder;

import util.AiSubtitleCheck;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkTemplateListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public String elementId;
    public String allowTeacherScore;
    public RecyclerView recyclerView;
    public HomeworkTemplateAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public Switch scoreSwitch;

    /**
     * Latest results per template type; they are merged in the order type 1, 3, 4.
     */
    public List type1Moulds;
    public List type3Moulds;
    public List type4Moulds;

    /**
     * Set only on a successful response and reset at the start of every request round, so
     * mergeTemplates can tell when all three have arrived.
     */
    public boolean type1Loaded;
    public boolean type3Loaded;
    public boolean type4Loaded;

    @Override
    public void initData() {
        super.initData();
        requestTemplates(true);
        // The switch state comes only from the intent extra; templates loaded later do not change
        // it.
        scoreSwitch.setChecked(AiSubtitleCheck.isEnabledFlag(allowTeacherScore));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Routes the submit view's clicks to onClick below.
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // Every change to the switch is broadcast as "1" or "0" through a StringHolderW.
        scoreSwitch.setOnCheckedChangeListener((switchView, isChecked) ->
                EventBus.getDefault().post(new StringHolderW(isChecked ? "1" : "0")));
    }

    @Override
    public void initView() {
        super.initView();
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.ai_homework_multi_evaluate_title));

        TextView textView = findViewById(R.id.homework_create_hint_template_bottom);
        textView.setText(getString(com.melsanor.i18n.R.string.homework_evaluation_review_feedback));

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The cast assumes the base class's activity reference is this screen, since the adapter
        // is built for this type.
        adapter = new HomeworkTemplateAdapter((HomeworkTemplateListActivity) activity);
        recyclerView.setAdapter(adapter);

        scoreSwitch = findViewById(R.id.sw_evaluate_relation_score);

        initTexts();
    }

    public final void initTexts() {
        ((TextView) findViewById(R.id.tv_evaluate_relation_score)).setText(getString(com.melsanor.i18n.R.string.ai_homework_multi_evaluate_switch_text));
        ((TextView) findViewById(R.id.tv_evaluate_relation_score_tips)).setText(getString(com.melsanor.i18n.R.string.ai_homework_multi_evaluate_switch_intro));
        ((TextView) findViewById(R.id.tv_homework_evaluate_standard)).setText(getString(com.melsanor.i18n.R.string.ai_homework_evaluate_standard_set));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            NavigationUtil.goEvaluateQuestionCreateFromTemplate(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before register, so an already open instance of this screen receives it and
        // finishes through onEventMainThread, while this new one is not yet subscribed and stays
        // open.
        EventBus.getDefault().post(new IntHolder(2));
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_homework_template_list);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        ((TextView) findViewById(R.id.tv_submit)).setText(getString(com.melsanor.i18n.R.string.new_homework_evaluation));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
        allowTeacherScore = intent.getStringExtra("allow_teacher_score_when_multi_eval");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the progress bar and relies on the swipe indicator,
        // which finishLoading later stops.
        requestTemplates(false);
    }

    /**
     * showProgress is true only for the first load from initData.
     */
    private void requestTemplates(boolean showProgress) {
        // Clearing all three flags first makes mergeTemplates wait for fresh successes; the lists
        // themselves keep their previous values until each success replaces them.
        type1Loaded = false;
        type3Loaded = false;
        type4Loaded = false;
        if (showProgress) {
            activity.showProgressBar();
        }
        ApiTemplateListGet type1Get = new ApiTemplateListGet();
        type1Get.type = 1;
        ApiAgent.request(type1Get.buildApiObj(), new ApiCallback(){
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                // Skips storing results once the activity is finishing, so a closing screen gets
                // no adapter update.
                if (activity.isFinishing()) {
                    return;
                }
                type1Loaded = true;
                type1Moulds = type1Get.moulds;
                mergeTemplates();
            }

            @Override
            public void failure(String code, String msg, String failureInfo) {
                // A failure only stops the indicators: its flag stays false, so mergeTemplates
                // never passes its check this round and the adapter keeps its previous contents.
                finishLoading();
            }
        });
        ApiTemplateListGet type3Get = new ApiTemplateListGet();
        type3Get.type = 3;
        ApiAgent.request(type3Get.buildApiObj(), new ApiCallback(){
            @Override
            public void start() {

            }

            @Override
            public void end() {
                // Hides the progress bar when this request ends, whatever the state of the other
                // two; the type-1 callback's end() does nothing.
                activity.hideProgressBar();
            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }
                type3Loaded = true;
                type3Moulds = type3Get.moulds;
                mergeTemplates();
            }

            @Override
            public void failure(String code, String msg, String failureInfo) {
                finishLoading();
            }
        });
        ApiTemplateListGet type4Get = new ApiTemplateListGet();
        type4Get.type = 4;
        ApiAgent.request(type4Get.buildApiObj(), new ApiCallback(){
            @Override
            public void start() {

            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }
                type4Loaded = true;
                type4Moulds = type4Get.moulds;
                mergeTemplates();
            }

            @Override
            public void failure(String code, String msg, String failureInfo) {
                finishLoading();
            }
        });
    }

    public void finishLoading() {
        activity.hideProgressBar();
        refreshLayout.setRefreshing(false);
    }


    /**
     * Example: 2 type-1 templates, a null type-3 list and 3 type-4 templates give a list of 5,
     * with the two type-1 entries first.
     */
    public final void mergeTemplates() {
        // 三种模板都加载完成后再合并显示
        if (!type1Loaded || !type3Loaded || !type4Loaded) {
            return;
        }
        // Stops the swipe-refresh indicator here, only after all three successes.
        finishLoading();
        List<TemplateData> total = new ArrayList<>();
        if (type1Moulds != null) {
            total.addAll(type1Moulds);
        }
        if (type3Moulds != null) {
            total.addAll( type3Moulds);
        }
        if (type4Moulds != null) {
            total.addAll( type4Moulds);
        }
        adapter.setTemplates(total);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps the subscriber methods from running on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateUse(TemplateChoice choice) {
        // Any template choice posted on the bus closes this list.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder holder) {
        if (holder.count == 2) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateAdd(TemplateHolder holder) {
        TemplateData t = holder.template;
        if (t == null) {
            return;
        }
        // The type-1 list may still be null if that request has not succeeded yet.
        if (type1Moulds == null) {
            type1Moulds = new ArrayList<>();
        }
        // Kept in the type-1 list so that a merge running before the next type-1 response includes
        // it; a successful type-1 response overwrites the list.
        type1Moulds.add(t);
        if(adapter != null){
            // adapter is null only before initView has run.
            adapter.addMyTemplate(t);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home still falls through to super, returning its result after finish.
        return super.onOptionsItemSelected(item);
    }
}
