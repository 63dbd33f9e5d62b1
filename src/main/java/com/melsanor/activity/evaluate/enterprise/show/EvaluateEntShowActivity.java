/*
 * Shows an enterprise multi-dimension evaluation as a read-only list, opened either with the full
 * EvaluateData (held in LargeDataStorage) or with just an id, plus a title and the teacher-score
 * flag as extras. onCreate creates the EvaluateActivity presenter, attaches this view and hands it
 * the intent; the presenter then reports back through showTitle and showData. initData builds the
 * adapter and its header view and asks the presenter to load. showData keeps the data, passes the
 * questions to the adapter and fills the header count and description. The edit button reuses the
 * kept data, the template link opens the template list, and a TemplateChoice event from EventBus
 * closes the screen.
 */
package com.melsanor.activity.evaluate.enterprise.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.enterprise.edit.EvaluateEntEditActivity;
import com.melsanor.activity.evaluate.enterprise.show.adapter.EvaluateEntShowAdapter;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.atomic.button.UmuButton;

import app.event.TemplateChoice;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import org.greenrobot.eventbus.ThreadMode;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.evaluate.EvaluateView;
import app.evaluate.EvaluateActivity;
import app.account.api.EvaluateData;
import util.ListUtil;

/**
 * 企业版多维评价
 *
 */
@BundleRoute("intent_evaluate_data")
public class EvaluateEntShowActivity extends BaseActivity implements EvaluateView {

    /**
     * The two header views live inside the header layout inflated in initData, not in the activity
     * layout, so they stay null until then; showData checks for that.
     */
    public TextView headerTitleView;
    public TextView headerDescView;
    public RecyclerView recyclerView;
    public TextView addTemplateView;
    public UmuButton editButton;

    /**
     * Created in onCreate and detached in onDestroy, so it is only valid between those two calls.
     */
    public EvaluateActivity presenter;
    /**
     * Last value given to showData, stored even when null; openEditPage does nothing while it is
     * null.
     */
    public EvaluateData evaluateData;

    // 老师能否填写学员的多维评分
    public String allowTeacherScore;

    /**
     * Created in initData; showData skips setting items while it is still null.
     */
    public EvaluateEntShowAdapter adapter;

    //=============================
    //  外部跳转接口
    //=============================

    /**
     * 从外部获取数据
     *
     * @param evaluateData 评价数据
     */
    public static void startWithData(Activity activity, EvaluateData evaluateData, String title, String allowTeacherScore) {
        // The extra carries the value returned by LargeDataStorage.add under the same key named in
        // @BundleRoute, rather than the data object itself.
        Intent intent = new Intent(activity, EvaluateEntShowActivity.class);
        intent.putExtra("intent_evaluate_data", LargeDataStorage.INSTANCE.add(evaluateData));
        intent.putExtra("intent_evaluate_title", title);
        intent.putExtra("allow_teacher_score_when_multi_eval", allowTeacherScore);
        activity.startActivity(intent);
    }

    /**
     * 通过id获取
     */
    public static void startWithId(Activity activity, String id, String title, String allowTeacherScore) {
        // Sends only the id under its own key; the title and flag extras use the same keys as
        // startWithData.
        Intent intent = new Intent(activity, EvaluateEntShowActivity.class);
        intent.putExtra("intent_evaluate_id", id);
        intent.putExtra("intent_evaluate_title", title);
        intent.putExtra("allow_teacher_score_when_multi_eval", allowTeacherScore);
        activity.startActivity(intent);
    }

    //=============================
    //  生命周期
    //=============================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached and given the intent before the layout is set.
        presenter = new EvaluateActivity();
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        setContentView(R.layout.activity_evaluate_ent_show);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        // Needed for onTemplateUse to receive events; the matching unregister in onDestroy keeps
        // EventBus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        // The presenter is detached and EventBus unregistered before super.onDestroy.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //=============================
    //  创建视图相关
    //=============================

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because a toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        editButton = findViewById(R.id.bt_edit);
        editButton.setOnClickListener(this::onEditClick);
        addTemplateView = findViewById(R.id.tv_add_other_template);
        // Must run after addTemplateView is assigned, because it writes straight into that view.
        bindOtherTemplateLink();
        onKeyBack(this::finish);
    }

    @Override
    public void showTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // An empty title keeps whatever title the action bar already shows.
        if (actionBar == null || TextUtils.isEmpty(title)) {
            return;
        }
        actionBar.setTitle(title);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The click handler in bindOtherTemplateLink reads this field when the link is tapped, so
        // the value held at tap time is what gets passed on.
        allowTeacherScore = intent.getStringExtra("allow_teacher_score_when_multi_eval");
    }

    public final void openEditPage() {
        // Does nothing until showData has delivered data; the edit screen gets the same object and
        // its title.
        if (evaluateData == null) {
            return;
        }
        EvaluateEntEditActivity.start(activity, evaluateData, evaluateData.title);
    }

    private void onEditClick(View v) {
        openEditPage();
    }

    @Override
    public void initData() {
        adapter = new EvaluateEntShowAdapter(this, recyclerView);
        // With a null parent, the root's layout params from the XML are not applied to the header
        // view.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_evaluate_ent_show_head, null);
        headerTitleView = headerView.findViewById(R.id.tv_header_title);
        headerDescView = headerView.findViewById(R.id.tv_header_desc);
        adapter.setHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Called last, once the adapter and header views exist, so that the data arriving in
        // showData finds them ready.
        presenter.loadEvaluation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        MenuItem menuItem = menu.findItem(com.melsanor.support.ui.R.id.menu_save);
        // The save item shows the done-save text in upper case.
        menuItem.setTitle(StringUtil.toUpperCase(getString(com.melsanor.i18n.R.string.done_save)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and save both just close the screen; the event is still passed to super.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.melsanor.support.ui.R.id.menu_save) {
            // 点击menu图标处理
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateUse(TemplateChoice event) {
        // Skips finish if the activity is already finishing, so a repeated event does nothing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 模版样板
     */
    public final void bindOtherTemplateLink() {
        // LinkMovementMethod is required for the ClickableSpan below to receive taps.
        addTemplateView.setMovementMethod(LinkMovementMethod.getInstance());
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(getString(com.melsanor.i18n.R.string.prompt_template_standard));
        builder.append(" ");
        // The span covers the whole "other template" text; the standard-template prompt and the
        // space before it are not clickable.
        SpannableString str = new NullSafeSpannableString(getString(com.melsanor.i18n.R.string.prompt_template_other));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.goHomeworkTemplateList(activity, allowTeacherScore);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and super is not called, so the default link underline is
                // not drawn.
                ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
            }
        };
        str.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(str);
        addTemplateView.setText(builder);
    }

    @Override
    public void showData(EvaluateData data) {
        evaluateData = data;
        // An empty or missing question list leaves the adapter's previous items in place.
        if (adapter != null && data != null && ListUtil.isNotEmpty(data.list)) {
            adapter.setItems(data.list);
        }
        if (headerTitleView != null && headerDescView != null) {
            // Null data hides both header lines.
            if (data == null) {
                headerTitleView.setVisibility(View.GONE);
                headerDescView.setVisibility(View.GONE);
                return;
            }
            headerTitleView.setVisibility(View.VISIBLE);
            if (ListUtil.isEmpty(data.list)) {
                // An empty list still shows a count, with quantity 0 and argument 0.
                headerTitleView.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.homework_evaluation_question_count, 0, 0));
            } else {
                int size = data.list.size();
                // For example, 3 questions select the plural form for 3 and format it with 3.
                headerTitleView.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.homework_evaluation_question_count, size, size));
            }

            // The description line appears only when desc is non-empty, prefixed with the
            // description label.
            if (ListUtil.isNotEmpty(data.desc)) {
                headerDescView.setVisibility(View.VISIBLE);
                headerDescView.setText(getString(com.melsanor.i18n.R.string.homework_evaluation_desc_colon) + StringUtil.parseNonNullString(data.desc));
            } else {
                headerDescView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Returns the activity field inherited from BaseActivity.
        return activity;
    }

}
