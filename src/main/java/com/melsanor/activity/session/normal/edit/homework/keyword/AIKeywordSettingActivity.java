/*
 * Edits the AI keyword scoring setup of a homework. A presenter built from the launching intent
 * loads the saved setup and pushes it back through the view callbacks (showSetup,
 * showKeywordStats, showLowestScore, showSubmitError, finishWithSetup). The mode list decides
 * which of two keyword input lists is visible. Any change to either list, to the full-mark field
 * or to the mode sends the current mode, full mark and list sizes to the presenter again so it can
 * refresh the count and per-group score. The lowest-score limit is edited on a separate screen
 * opened with request code 8005 and read back in onActivityResult, and saving merges both lists'
 * tags before handing everything to the presenter.
 */
package com.melsanor.activity.session.normal.edit.homework.keyword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.RegExUtils;
import com.library.util.StableUrl;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.exception.UnreachableException;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.listInput.InputListLayout;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;
import app.keyword.KeywordModeAdapter;
import app.teacher.config.HomeworkKeywordLimit;
import homework.HomeworkKeywordSetupBean;
import keywordsetup.AIKeywordSettingIntentParser;
import keywordsetup.AIKeywordSettingPresenter;
import keywordsetup.AIKeywordSettingView;
import app.exam.util.KeywordTagMerger;
import app.router3.RouterHelper;
import app.dialog3.ClickThrottle;

import java.util.List;

@BundleRoute("homework_ai_keyword_setup_data")
public class AIKeywordSettingActivity extends BaseActivity implements AIKeywordSettingView {

    /**
     * Kept as one field so the same listener instance is registered on both lists and can also be
     * called directly after full-mark edits, after loading and after mode changes; it forwards to
     * onPopulationChanged.
     */
    public final InputListLayout.PopulationChangeListener populationListener = this::onPopulationChanged;
    public AIKeywordSettingPresenter presenter;

    // 视图控件
    public ListView keywordTypeList;
    public InputListLayout intelligenceLayout, accurateLayout;
    public EditText fullMarkEdit;
    public TextView minimumScoreResult, keywordCount, groupScore, hitTips,
            settingTips, fullMarkText, minimumScoreText, submitLimitTips, settingKeyword;
    public View guideView;
    public KeywordModeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate and before the layout is set, so presenter is non-null for
        // any base-class lifecycle hook, such as initView, which dereferences it.
        presenter = new AIKeywordSettingPresenter(AIKeywordSettingIntentParser.parseFromIntent(getIntent()));
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_homework_ai_key_word_setting);
        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.scrollView));

        // attachView must come before init, because loadSetup answers through the view callbacks,
        // which touch the widgets found in initView.
        presenter.attachView(this);
        init();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        menu.findItem(com.melsanor.support.ui.R.id.menu_save).setTitle(getString(R.string.OK));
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
            // Only home and save are handled, so any new menu item needs its own branch here or it
            // throws.
            throw new UnreachableException();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        final Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Like every label in refreshTexts, the title uses the overall or standard string
        // depending on presenter.isOverall().
        actionBar.setTitle(getString(presenter.isOverall() ? R.string.ai_homework_keywords_set_overall : R.string.ai_homework_keywords_set));
        actionBar.setDisplayHomeAsUpEnabled(true);

        keywordTypeList = findViewById(com.melsanor.R.id.lv_keyword_type);

        intelligenceLayout = findViewById(com.melsanor.R.id.ai_kw_intelligence_layout);
        // Both lists share the same input regex and the same maximum entry count from
        // HomeworkKeywordLimit.
        intelligenceLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        intelligenceLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        accurateLayout = findViewById(com.melsanor.R.id.ai_kw_accurate_layout);
        accurateLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        accurateLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        //observe list changes
        intelligenceLayout.setPopulationChangeListener(populationListener);
        accurateLayout.setPopulationChangeListener(populationListener);

        TextView submitBtn = findViewById(com.melsanor.R.id.tv_submit);
        submitBtn.setOnClickListener(this::onSubmitClick);

        fullMarkEdit = findViewById(com.melsanor.R.id.et_ai_keyword_full_mark);
        fullMarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raw text goes to the presenter, which may answer with showFullMark; that setText
                // fires this watcher again, so a corrected value has to be one the presenter
                // leaves unchanged or the edit keeps looping.
                presenter.onFullMarkChanged(s.toString());
                // The full mark is one of the inputs to updateKeywordStats, so the stats are
                // recomputed after every edit.
                populationListener.onPopulationChanged();
            }
        });

        minimumScoreResult = findViewById(com.melsanor.R.id.tv_keyword_minimum_score_result);

        View limitScoreView = findViewById(com.melsanor.R.id.rl_homework_keyword_limit_score);
        limitScoreView.setOnClickListener(this::onLimitScoreClick);

        keywordCount = findViewById(com.melsanor.R.id.tv_keyword_count);
        groupScore = findViewById(com.melsanor.R.id.tv_keyword_group_score);
        hitTips = findViewById(com.melsanor.R.id.tv_keyword_hit_tips);
        settingTips = findViewById(com.melsanor.R.id.tv_setting_keyword_tips);
        fullMarkText = findViewById(com.melsanor.R.id.tv_ai_keyword_full_mark);
        minimumScoreText = findViewById(com.melsanor.R.id.tv_keyword_minimum_score_text);
        submitLimitTips = findViewById(com.melsanor.R.id.tv_keyword_submit_limit_tips);
        settingKeyword = findViewById(com.melsanor.R.id.tv_setting_keyword);

        refreshTexts();

        guideView = findViewById(com.melsanor.R.id.ll_guide_ai_keyword);
        guideView.setOnClickListener(this::onGuideClick);

        refreshEditable();
    }

    private void onSubmitClick(View view) {
        // Drops rapid repeat taps. The menu save path in onOptionsItemSelected calls submitSetup
        // without this throttle.
        if (!ClickThrottle.allowClick()) return;
        submitSetup();
    }

    private void onLimitScoreClick(View view) {
        if (!ClickThrottle.allowClick()) return;
        // The limit screen opens only when the presenter accepts the currently parsed full mark;
        // otherwise a forbidden tip is shown.
        if (presenter.canSetScoreLimit(getFullMarkValue())) {
            openScoreLimit(presenter.getScoreLimit());
        } else {
            ToastUtil.showText(getString(R.string.ai_homework_edit_forbidden_tip));
        }
    }

    private void onGuideClick(View view) {
        if (!ClickThrottle.allowClick()) return;
        RouterHelper.openUri(this, StableUrl.getHomeworkAiKeywordGuideUrl());
    }

    private void openScoreLimit(HomeworkScoreLimitBean limitBean) {
        // Request code 8005 must match the check in onActivityResult, or the returned limit is
        // ignored.
        ActivityNavigator.goHomeworkScoreLimit(
                activity,
                limitBean,
                presenter.isOverall(),
                8005
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, for example when the user backs out, leaves the score limit
        // unchanged.
        if (data == null) return;
        if (requestCode == 8005) {
            // The extra key must match what the score-limit screen writes. If the key is absent,
            // null is passed to updateScoreLimit.
            HomeworkScoreLimitBean limitBean = (HomeworkScoreLimitBean) data.getSerializableExtra("homework_ai_limit_score_setup_back");
            presenter.updateScoreLimit(limitBean);
        }
    }

    private void submitSetup() {
        // Each list's flat entries are merged into keyword tag groups. Mode, full mark and both
        // merged lists are read at the moment of saving.
        KeywordTagMerger merger = new KeywordTagMerger();

        presenter.submit(
                getFullMarkValue(),
                getSetupType(),
                merger.mergeKeywordTags(intelligenceLayout.getFlatOptions()),
                merger.mergeKeywordTags(accurateLayout.getFlatOptions())
        );
    }

    private int getFullMarkValue() {
        // Text is trimmed before parsing, so " 10 " is parsed as "10". Parsing rules belong to the
        // presenter.
        return presenter.parseFullMark(fullMarkEdit.getText().toString().trim());
    }

    private String getSetupType() {
        // adapter stays null until showSetup builds it, so earlier calls fall back to the
        // presenter's current mode.
        if (adapter == null) {
            return presenter.currentMode();
        }
        return adapter.getSelectedValue();
    }

    private void refreshEditable() {
        // Only ever disables. Nothing here enables the field or lists again.
        if (!presenter.isEditable()) {
            fullMarkEdit.setEnabled(false);
            fullMarkEdit.setFocusable(false);

            intelligenceLayout.setParentEditable(false);
            accurateLayout.setParentEditable(false);
        }
    }

    private void setFullMarkText(String text) {
        fullMarkEdit.setText(text);
    }

    private void init() {
        presenter.loadSetup();
        // After loading, one forced refresh makes the count and per-group score reflect the loaded
        // setup even if no list or text listener fired.
        populationListener.onPopulationChanged();
    }

    /**
     * The counts are the flat entry counts of each list, not the merged tag groups built at submit
     * time.
     */
    public final void onPopulationChanged() {
        presenter.updateKeywordStats(
                getSetupType(),
                getFullMarkValue(),
                intelligenceLayout.getFlatOptions().size(),
                accurateLayout.getFlatOptions().size()
        );
    }

    /**
     * 1. 初始化规则
     * 2. 初始化内容
     * 3. 展示规则
     */
    @Override
    public void showSetup(List models, String mode, HomeworkKeywordSetupBean bean, HomeworkScoreLimitBean scoreLimitBean) {

        // The adapter is built first so getSetupType returns the loaded mode during the later
        // steps. The full mark is set last; its setText fires the full-mark watcher, which
        // recomputes the stats with the lists already filled.
        setupAdapter(models, mode);

        applyOptions(bean);

        showLowestScore(scoreLimitBean);

        // scoreLimitBean is dereferenced both here and in showLowestScore, so it must not be null.
        setFullMarkText(String.valueOf(scoreLimitBean.getFullMarkScore()));
    }

    @Override
    public void showKeywordsEmptyTip() {
        ToastUtil.showText(getString(R.string.ai_homework_keywords_to_input));
    }

    @Override
    public void showFullMark(String full) {
        fullMarkEdit.setText(full);
        EditTextUtil.setSelectionEnd(fullMarkEdit);
    }

    @Override
    public void showKeywordStats(int count, float perScore) {
        keywordCount.setText(String.format(getString(R.string.ai_homework_keywords_count), count));
        // perScore is turned into text with String.valueOf and then passed through
        // NumberUtil.subZeroAndDot before formatting.
        groupScore.setText(String.format(getString(R.string.ai_homework_keywords_score_per_group), NumberUtil.subZeroAndDot(String.valueOf(perScore))));
    }

    @Override
    public void showLowestScore(HomeworkScoreLimitBean bean) {
        int lowestScore = bean.getLowestScore();
        // A lowest score of 0 or below shows "not set". For 60, the text is "60" followed by the
        // unit string.
        minimumScoreResult.setText(lowestScore <= 0 ? getString(R.string.not_set) : lowestScore + getString(R.string.exam_unit_cent));
        UMULog.e("ScoreLimitChange", bean.toString());
    }

    @Override
    public void showSubmitError(int code) {
        // Code 2 shows the crossing-full-mark tip in its overall or standard form, 1 shows the
        // score range rule tip, and 0 shows nothing. Any other code throws.
        switch (code) {
            case 2: {
                final boolean isOverall = presenter.isOverall();
                ToastUtil.showText(getString(isOverall
                        ? R.string.ai_homework_keyword_score_set_cross_full_mark_overall
                        : R.string.ai_homework_keyword_score_set_cross_full_mark));
                break;
            }
            case 1: {
                ToastUtil.showText(getString(R.string.ai_homework_score_setting_rule_tips_0_100));
                break;
            }
            case 0:
                break;
            default:
                throw new UnreachableException();
        }
    }

    @Override
    public void finishWithSetup(HomeworkKeywordSetupBean model) {
        Intent intent = new Intent();
        intent.putExtra(
                "homework_ai_keyword_setup_data_back",
                LargeDataStorage.INSTANCE.add(model)
        );
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 这个方法包括选择的内容发生变化，重新计算配置
     */
    public final void updateTypeVisibility(String type) {
        // Stats are recomputed before the visibility switch, using the adapter's selected value.
        populationListener.onPopulationChanged();
        switch (type) {
            // Although listed first, default matches only types other than "1" and "2". It hides
            // both lists and leaves the tips and guide as they were.
            default:
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.GONE);
                break;
            // Mode "1" shows only the accurate list and hides the hit tips and the guide link.
            case "1":
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.VISIBLE);

                hitTips.setVisibility(View.GONE);
                settingTips.setText(getString(R.string.ai_homework_keywords_accurate_describe));
                guideView.setVisibility(View.GONE);
                break;
            // Mode "2" shows only the intelligence list, the hit tips and the guide link.
            case "2":
                intelligenceLayout.setVisibility(View.VISIBLE);
                accurateLayout.setVisibility(View.GONE);

                hitTips.setVisibility(View.VISIBLE);
                settingTips.setText(getString(R.string.ai_homework_recognize_synonym_describe));
                guideView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void onSetupTypeChanged(String type) {
        updateTypeVisibility(type);
    }

    public final void setupAdapter(List models, String mode) {
        // A new adapter is built on every showSetup. Its selection callback goes through
        // onSetupTypeChanged to updateTypeVisibility.
        adapter = new KeywordModeAdapter(
                activity,
                models,
                mode
        );
        adapter.setListener(this::onSetupTypeChanged);
        keywordTypeList.setAdapter(adapter);

        if (!presenter.isEditable()) {
            adapter.setEditable(false);
        }
    }

    public final void applyOptions(HomeworkKeywordSetupBean bean) {
        // For mode "1" or "2", both lists are filled whichever one is visible, so switching mode
        // later still shows the other list's saved keywords. Other modes leave the lists
        // untouched.
        switch (bean.getMode()) {
            case "1":
            case "2":
                KeywordTagMerger merger = new KeywordTagMerger();

                // 放入智能联想
                intelligenceLayout.setOptions(merger.toKeywordBeans(bean.getIntelligenceKeywords()));

                // 放入精准匹配
                accurateLayout.setOptions(merger.toKeywordBeans(bean.getAccurateKeywords()));
                break;
            default:
                break;
        }
    }

    public final void refreshTexts() {
        boolean isOverall = presenter.isOverall();
        fullMarkText.setText(getString(isOverall
                ? R.string.ai_homework_keywords_full_score_overall
                : R.string.ai_homework_keywords_full_score));
        minimumScoreText.setText(getString(isOverall
                ? R.string.ai_homework_keywords_min_score_title_overall
                : R.string.ai_homework_keywords_min_score_title));
        submitLimitTips.setText(getString(isOverall
                ? R.string.homework_ai_keywords_score_below_minimum_overall
                : R.string.homework_ai_keywords_score_below_minimum));
        settingKeyword.setText(getString(isOverall
                ? R.string.ai_homework_keywords_set_title_overall
                : R.string.ai_homework_keywords_set_title));
        hitTips.setText(getString(isOverall
                ? R.string.ai_homework_keywords_hit_tips_overall
                : R.string.ai_homework_keywords_hit_tips));
    }
}
