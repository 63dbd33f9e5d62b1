/*
 * Screen where the full mark, the lowest submit score and the AI feedback template are set for
 * expressive homework. It acts as the passive view of a HomeworkSetupPresenter. The screen passes
 * user input (typed score, taps, results from the score-limit page) to the presenter and displays
 * what the presenter sends back through the HomeworkSetupView callbacks. When the setup is
 * applied, showSetup returns the finished bean to the caller as the activity result and closes the
 * screen. The presenter's items are written back into the launching intent on configuration
 * changes, so a recreated screen rebuilds from the same data.
 */
package com.melsanor.activity.session.normal.edit.homework.expressive;

import app.homework.setup.HomeworkSetupIntents;
import app.homework.setup.HomeworkSetupPresenter;
import app.homework.setup.HomeworkSetupView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.exception.UnreachableException;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.HomeworkAiFeedbackView;

import java.util.List;

import app.dialog3.ClickThrottle;

public class AIExpressiveSettingActivity extends BaseActivity implements HomeworkSetupView {

    private TextView      submitButton;
    private TextView      lowestScoreResult;
    private EditText      fullMarkInput;
    private View          lowestSubmitView;

    private HomeworkAiFeedbackView feedbackView;

    private HomeworkSetupPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is built before any other setup, because initView reads it (isScoreLocked,
        // getFullMarkScore).
        presenter = new HomeworkSetupPresenter(HomeworkSetupIntents.fromIntent(getIntent()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_ai_expressive_setting);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        // The view is attached before refreshSummary, so the summary callbacks have a target.
        presenter.attachView(this);
        presenter.refreshSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The items go into the intent only when the activity is being recreated, for example on
        // rotation. The new instance reads them back through HomeworkSetupIntents.fromIntent. A
        // normal finish discards them.
        if (isChangingConfigurations()) {
            HomeworkSetupIntents.saveItems(getIntent(), presenter.getItems());
        }
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.ai_homework_expressive_set));
        actionBar.setDisplayHomeAsUpEnabled(true);

        feedbackView = findViewById(R.id.ll_ai_feedback_template);
        // Template editing is enabled by the same flag that applyEditPermission uses to keep the
        // full-mark input editable.
        feedbackView.setEnable(presenter.isScoreLocked());

        fullMarkInput = findViewById(R.id.et_expressive_full_mark);
        fullMarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including the programmatic setText calls in setFullMarkText and
                // showScoreError, is sent to the presenter for clamping. The raw text goes to the
                // feedback view.
                presenter.clampScore(editable.toString());
                feedbackView.setFullMarkScore(editable.toString());
            }
        });

        lowestScoreResult = findViewById(R.id.tv_expressive_score_limit_result);
        lowestSubmitView = findViewById(R.id.rl_expressive_lowest_submit_score);
        lowestSubmitView.setOnClickListener(this::onLowestScoreClick);
        // The lowest-score row is visible only while the presenter's full mark is exactly 0 when
        // the view is built. It is not re-evaluated later.
        findViewById(R.id.ll_lowest_part).setVisibility(
                presenter.getFullMarkScore() == 0 ? View.VISIBLE : View.GONE);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
        initTexts();
        applyEditPermission();
    }

    private void onSubmitClick(View view) {
        if (!ClickThrottle.canClick()) {
            return;
        }
        submitSetup();
    }

    /**
     * Makes the full mark read-only when editing is not allowed.
     */
    private void applyEditPermission() {
        // When isScoreLocked returns false, the input is both disabled and unfocusable, so the
        // keyboard cannot reach it.
        if (!presenter.isScoreLocked()) {
            fullMarkInput.setEnabled(false);
            fullMarkInput.setFocusable(false);
        }
    }

    private void submitSetup() {
        int inputScore = getInputScore();
        // Sends the parsed score with the feedback view's current template id and label. The
        // presenter decides whether to report an error or call showSetup.
        presenter.applySetup(inputScore, feedbackView.getSelectTemplateId(), feedbackView.getAiLabel());
    }

    /**
     * Parses the trimmed full-mark input into a score.
     */
    private int getInputScore() {
        return presenter.parseScore(fullMarkInput.getText().toString().trim());
    }

    private void initTexts() {
        ((TextView) findViewById(R.id.tv_expressive_full_marks))
                .setText(getString(com.melsanor.i18n.R.string.ai_homework_expressive_full_score));
        ((TextView) findViewById(R.id.tv_expressive_score_tips)).setText(getString(com.melsanor.i18n.R.string.exam_unit_cent));
        ((TextView) findViewById(R.id.tv_expressive_score_limit))
                .setText(getString(com.melsanor.i18n.R.string.ai_homework_expressive_min_score_title));
        ((TextView) findViewById(R.id.tv_expressive_score_limit_tips))
                .setText(getString(com.melsanor.i18n.R.string.ai_homework_expressive_score_limit_explain));
        submitButton.setText(getString(com.melsanor.i18n.R.string.OK));
    }

    private void onLowestScoreClick(View v) {
        if (!ClickThrottle.canClick()) {
            return;
        }
        int inputScore = getInputScore();
        // The score-limit page opens only if the current full mark passes the presenter's range
        // check. Otherwise a toast explains that editing is forbidden.
        if (!presenter.checkScoreRange(inputScore)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.ai_homework_edit_forbidden_tip));
            return;
        }
        openScoreLimitPage(presenter.getScoreLimit());
    }

    public final void openScoreLimitPage(HomeworkScoreLimitBean bean) {
        // Request code 8005 must match the check in onActivityResult, which passes the returned
        // limit back to the presenter.
        NavigationUtil.goHomeworkScoreLimit(activity, bean, false, 8005);
    }

    public final void setFullMarkText(String s) {
        fullMarkInput.setText(s);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showSetupSummary(List templateItems, String currentTemplateId, AiFeedbackTemplateItem currentFeedback,
                                 HomeworkScoreLimitBean limitBean, boolean speakerEnable, int speakerMode) {
        // A null template list skips only the template refresh. limitBean is dereferenced
        // unconditionally below, so it must not be null.
        if (templateItems != null) {
            applyTemplate(templateItems, currentTemplateId, currentFeedback, limitBean);
        }
        feedbackView.setVoiceCheckOpen(speakerEnable);
        feedbackView.setSpeakerMode(speakerMode);
        showScoreLimit(limitBean);
        // Setting the text fires the text watcher, so the presenter clamps this value as well.
        setFullMarkText(String.valueOf(limitBean.getFullMarkScore()));
    }

    @Override
    public void showScoreError(String showScore) {
        fullMarkInput.setText(showScore);
        // Moves the cursor to the end after replacing the text, so typing continues after the
        // corrected score.
        EditTextUtil.setSelectionEnd(fullMarkInput);
    }

    public final void applyTemplate(List templateItems, String currentTemplateId,
                                    AiFeedbackTemplateItem currentFeedback, HomeworkScoreLimitBean limitBean) {
        feedbackView.loadTemplates(templateItems, currentTemplateId, currentFeedback);
        feedbackView.setFullMarkScore(String.valueOf(limitBean.getFullMarkScore()));
        feedbackView.setLowestSubmitScore(String.valueOf(limitBean.getLowestScore()));
    }

    @Override
    public void showScoreLimit(HomeworkScoreLimitBean bean) {
        // A lowest score of 0 or below shows the "not set" text. A value such as 60 shows as "60"
        // followed by the localized unit.
        String lowCent = bean.getLowestScore() <= 0
                ? getString(com.melsanor.i18n.R.string.not_set)
                : bean.getLowestScore() + getString(com.melsanor.i18n.R.string.exam_unit_cent);

        lowestScoreResult.setText(lowCent);
        feedbackView.setLowestSubmitScore(String.valueOf(bean.getLowestScore()));
    }

    @Override
    public void showFullMarkScore(int outcome) {
        // Outcome codes from the presenter: 0 means no message, 1 and 2 each show their rule
        // toast, and any other value throws.
        switch (outcome) {
            case 1:
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.ai_homework_score_setting_rule_tips_5_100));
                return;
            case 2:
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.ai_homework_expressive_score_set_cross_full_mark));
                return;
            case 0:
                return;
            default:
                throw new UnreachableException();
        }
    }

    @Override
    public void showSetup(HomeworkExpressiveSetupBean bean) {
        Intent intent = new Intent();
        // The caller reads the result under this extra key.
        intent.putExtra("homework_ai_expressive_setup_back", bean);
        UMULog.e("AIExpressive","completeSetup : " + bean.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 8005 that carry data are handled. The extra is passed to the
        // presenter as read, even when it is absent and therefore null.
        if (data != null && requestCode == 8005) {
            HomeworkScoreLimitBean bean = (HomeworkScoreLimitBean)
                    data.getSerializableExtra("homework_ai_limit_score_setup_back");
            presenter.setScoreLimit(bean);
        }
    }

    // ================= Options MENU =================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        MenuItem saveMenu = menu.findItem(com.melsanor.support.ui.R.id.menu_save);
        // The save item is relabelled OK. Unlike the submit button, it calls submitSetup without
        // the click throttle.
        saveMenu.setTitle(getString(com.melsanor.i18n.R.string.OK));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == com.melsanor.support.ui.R.id.menu_save) {
            submitSetup();
        } else {
            // Any menu id other than home and save is treated as impossible and throws.
            throw new UnreachableException();
        }
        return super.onOptionsItemSelected(item);
    }
}
