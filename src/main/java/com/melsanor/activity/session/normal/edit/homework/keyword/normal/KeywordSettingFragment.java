/*
 * Edits the keyword scoring rules for a homework: the keyword match mode, two keyword lists
 * (accurate and intelligent matching), the full mark and a minimum score. A ScoreLimitPresenter
 * built from the host activity's intent drives the screen, and this fragment is its view, filled
 * through showData, showBean, showRate and the other callbacks. Edits to either keyword list, to
 * the full-mark text or to the mode all funnel through populationListener into
 * presenter.updateRate. The minimum-score page is opened with request code 8005, and its returned
 * bean goes back to presenter.setBean. getCheckResult merges the tags of both lists and hands
 * everything to presenter.submit.
 */
package com.melsanor.activity.session.normal.edit.homework.keyword.normal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.library.base.BaseFragment;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.RegExUtils;
import com.library.util.StableUrl;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.edit.homework.keyword.AIKeywordSettingActivity2;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.exception.UnreachableException;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.listInput.InputListLayout;

import java.util.List;

import app.keyword.KeywordModeAdapter;

import app.dialog3.ClickThrottle;

import homework.HomeworkKeywordSetupBean;

import homework.scorelimit.ScoreLimitFactory;
import homework.scorelimit.ScoreLimitPresenter;
import homework.scorelimit.ScoreLimitView;

import app.router3.RouterHelper;

import app.exam.util.KeywordTagMerger;

import app.teacher.config.HomeworkKeywordLimit;

/**
 * 设置Homework的关键词得分规则
 */
public class KeywordSettingFragment extends BaseFragment implements ScoreLimitView {
    public ListView keywordTypeList;
    public InputListLayout intelligenceLayout;
    public InputListLayout accurateLayout;
    public TextView fullMarkTitle;
    public EditText fullMarkInput;
    public TextView minimumScoreTitle;

    public TextView minimumScoreResult;
    public TextView keywordCount;
    public TextView groupScore;
    public TextView hitTips;
    public TextView submitLimitTips;
    public TextView keywordTips;
    public TextView settingTitle;
    public KeywordModeAdapter keywordAdapter;
    public View guideLayout;

    /**
     * One listener instance is shared by both keyword layouts, the full-mark watcher, mode changes
     * and onViewCreated, so each of them recomputes the rate in the same way.
     */
    public final InputListLayout.PopulationChangeListener populationListener = KeywordSettingFragment.this::onPopulationChanged;

    public ScoreLimitPresenter presenter;

    /**
     * This only ever disables the widgets and never re-enables them, so when the presenter says
     * the rules are editable the widgets keep their layout defaults.
     */
    private void updateEditableState() {
        if (!presenter.isEditable()) {
            fullMarkInput.setEnabled(false);
            fullMarkInput.setFocusable(false);
            intelligenceLayout.setParentEditable(false);
            accurateLayout.setParentEditable(false);
        }
    }

    private void setFullMarkText(@NonNull String text) {
        fullMarkInput.setText(text);
    }

    /**
     * Recomputes the rate first, then swaps the visible list. Mode "1" shows only the accurate
     * list; mode "2" shows the intelligent list with hit tips and the guide link. Any other mode
     * hides both lists but leaves the tips and the guide as they were.
     */
    private void onKeywordTypeChanged(String type) {
        populationListener.onPopulationChanged();
        switch (type) {
            case "1":
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.VISIBLE);
                hitTips.setVisibility(View.GONE);
                keywordTips.setText(getString(R.string.ai_homework_keywords_accurate_describe));
                guideLayout.setVisibility(View.GONE);
                break;
            case "2":
                intelligenceLayout.setVisibility(View.VISIBLE);
                accurateLayout.setVisibility(View.GONE);
                hitTips.setVisibility(View.VISIBLE);
                keywordTips.setText(getString(R.string.ai_homework_recognize_synonym_describe));
                guideLayout.setVisibility(View.VISIBLE);
                break;
            default:
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call replaces the adapter. Until the first call, getKeywordType falls back to the
     * presenter's match mode.
     */
    private void setupAdapter(List modes, String mode) {
        keywordAdapter = new KeywordModeAdapter(activity, modes, mode);
        keywordAdapter.setListener(KeywordSettingFragment.this::onKeywordTypeChanged);
        keywordTypeList.setAdapter(keywordAdapter);
        if (!presenter.isEditable()) {
            keywordAdapter.setEditable(false);
        }
    }

    /**
     * Both lists are filled whenever the mode is "1" or "2", not only the visible one, so
     * switching modes later still shows the other list's keywords. For any other mode both layouts
     * are left untouched.
     */
    private void populateOptions(HomeworkKeywordSetupBean bean) {
        switch (bean.getMode()) {
            case "2":
            case "1":
                KeywordTagMerger mergeHelper = new KeywordTagMerger();
                intelligenceLayout.setOptions(mergeHelper.toKeywordBeans(bean.getIntelligenceKeywords()));
                accurateLayout.setOptions(mergeHelper.toKeywordBeans(bean.getAccurateKeywords()));
                break;
            default:
                break;
        }
    }

    /**
     * When the presenter reports a presentation, every label switches to its "overall" wording.
     */
    private void refreshTitles() {
        boolean showOverall = presenter.isPresentation();

        fullMarkTitle.setText(getString(showOverall ? R.string.ai_homework_keywords_full_score_overall : R.string.ai_homework_keywords_full_score));
        minimumScoreTitle.setText(getString(showOverall ? R.string.ai_homework_keywords_min_score_title_overall : R.string.ai_homework_keywords_min_score_title));
        submitLimitTips.setText(getString(showOverall ? R.string.homework_ai_keywords_score_below_minimum_overall : R.string.homework_ai_keywords_score_below_minimum));
        settingTitle.setText(getString(showOverall ? R.string.ai_homework_keywords_set_title_overall : R.string.ai_homework_keywords_set_title));
        hitTips.setText(getString(showOverall ? R.string.ai_homework_keywords_hit_tips_overall : R.string.ai_homework_keywords_hit_tips));
    }

    /**
     * The full mark typed so far must be accepted by the presenter before navigating. If it is
     * rejected, a forbidden-edit toast is shown and the page stays closed.
     */
    private void onLimitScoreClick(View view) {
        if (!ClickThrottle.allowClick()) return;
        if (!presenter.updateFullMark(getFullMarkScore())) {
            ToastUtil.showText(getString(R.string.ai_homework_edit_forbidden_tip));
            return;
        }
        openScoreLimitPage(presenter.getBean());
    }

    private void onGuideClick(View view) {
        if (!ClickThrottle.allowClick()) return;
        RouterHelper.openUri(getActivity(), StableUrl.getHomeworkAiKeywordGuideUrl());
    }

    /**
     * Both list sizes are always passed, whichever mode is active; the presenter decides which one
     * counts.
     */
    private void onPopulationChanged() {
        presenter.updateRate(
                getKeywordType(),
                getFullMarkScore(),
                intelligenceLayout.getFlatOptions().size(),
                accurateLayout.getFlatOptions().size()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout comes from the app's own R, not from the i18n R imported for strings.
        return inflater.inflate(com.melsanor.R.layout.fragment_homework_keyword_setting, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws if the fragment is not attached. Building the presenter here
        // means it exists before any view callback below uses it.
        Intent intent = requireActivity().getIntent();
        presenter = new ScoreLimitPresenter(ScoreLimitFactory.fromIntent(intent));
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.refreshView();
        // After the presenter refreshes the view, the rate is recomputed once, so the keyword
        // count and per-group score appear before any edit.
        populationListener.onPopulationChanged();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        keywordTypeList = view.findViewById(com.melsanor.R.id.lv_keyword_type);

        intelligenceLayout = view.findViewById(com.melsanor.R.id.ai_kw_intelligence_layout);
        // Both layouts get the same input pattern and the same maximum count from
        // HomeworkKeywordLimit.
        intelligenceLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        intelligenceLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        accurateLayout = view.findViewById(com.melsanor.R.id.ai_kw_accurate_layout);
        accurateLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        accurateLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        intelligenceLayout.setPopulationChangeListener(populationListener);
        accurateLayout.setPopulationChangeListener(populationListener);

        fullMarkInput = view.findViewById(com.melsanor.R.id.et_ai_keyword_full_mark);
        fullMarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher also fires when the text is set in code, through setFullMarkText or
                // setScoreText, so those calls also reach onScoreInput and a rate update.
                presenter.onScoreInput(s.toString());
                populationListener.onPopulationChanged();
            }
        });
        minimumScoreResult = view.findViewById(com.melsanor.R.id.tv_keyword_minimum_score_result);

        View scoreLimit = view.findViewById(com.melsanor.R.id.rl_homework_keyword_limit_score);
        scoreLimit.setOnClickListener(this::onLimitScoreClick);

        keywordCount = view.findViewById(com.melsanor.R.id.tv_keyword_count);
        groupScore = view.findViewById(com.melsanor.R.id.tv_keyword_group_score);
        hitTips = view.findViewById(com.melsanor.R.id.tv_keyword_hit_tips);
        keywordTips = view.findViewById(com.melsanor.R.id.tv_setting_keyword_tips);
        fullMarkTitle = view.findViewById(com.melsanor.R.id.tv_ai_keyword_full_mark);
        minimumScoreTitle = view.findViewById(com.melsanor.R.id.tv_keyword_minimum_score_text);
        submitLimitTips = view.findViewById(com.melsanor.R.id.tv_keyword_submit_limit_tips);
        settingTitle = view.findViewById(com.melsanor.R.id.tv_setting_keyword);
        // Every text view that refreshTitles writes to, including hitTips, must already be looked
        // up, so this call has to stay after those findViewById lines.
        refreshTitles();

        guideLayout = view.findViewById(com.melsanor.R.id.ll_guide_ai_keyword);
        guideLayout.setOnClickListener(this::onGuideClick);

        // The minimum-score section is shown only when the speaker mode is 0.
        boolean isProfessionalMode = presenter.getSpeakerMode() == 0;
        view.findViewById(com.melsanor.R.id.ll_lowest_part).setVisibility(isProfessionalMode ? View.VISIBLE : View.GONE);

        // Runs last because it touches fullMarkInput and both keyword layouts, which are assigned
        // above.
        updateEditableState();
    }

    /**
     * Flattened options from each layout are merged back into keyword tags. The int result is
     * whatever presenter.submit returns for this full mark, mode and pair of lists.
     */
    public int getCheckResult() {
        KeywordTagMerger mergeHelper = new KeywordTagMerger();
        List intelligence = mergeHelper.mergeKeywordTags(intelligenceLayout.getFlatOptions());
        List accurate = mergeHelper.mergeKeywordTags(accurateLayout.getFlatOptions());
        return presenter.submit(
                getFullMarkScore(),
                getKeywordType(),
                intelligence,
                accurate
        );
    }

    /**
     * Before showData has created the adapter, the presenter's stored match mode is used;
     * afterwards the user's current choice is used.
     */
    private String getKeywordType() {
        if (null == keywordAdapter) {
            return presenter.getMatchMode();
        } else {
            return keywordAdapter.getSelectedValue();
        }
    }

    public int getFullMarkScore() {
        // Parsing of the trimmed text, including empty or non-numeric input, is left to the
        // presenter.
        return presenter.parseScore(fullMarkInput.getText().toString().trim());
    }

    private void openScoreLimitPage(HomeworkScoreLimitBean bean) {
        // Request code 8005 must match the check in onActivityResult, or the returned bean is
        // ignored.
        NavigationUtil.goHomeworkScoreLimit(activity, bean, presenter.isPresentation(), 8005);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, for example when the page is left with no result set, nothing
        // changes. The result code itself is not checked.
        if (null == data) {
            return;
        }
        if (requestCode == 8005) {
            // The extra key must match the one AILimitDraleViaActivity.showScoreLimit uses when it
            // returns the bean.
            HomeworkScoreLimitBean bean = (HomeworkScoreLimitBean) data.getSerializableExtra("homework_ai_limit_score_setup_back");
            presenter.setBean(bean);
        }
    }

    @Override
    public void showBean(HomeworkScoreLimitBean bo) {
        // update minimum score
        int score = bo.getLowestScore();
        // Any score of zero or below shows "not set"; a score of 60 shows "60" followed by the
        // cent unit string.
        String mScore = score <= 0 ? getString(R.string.not_set) : score + getString(R.string.exam_unit_cent);
        minimumScoreResult.setText(mScore);
        UMULog.d("ScoreLimitChange", bo.toString());

    }

    @Override
    public void setScoreText(String text) {
        // setText fires the full-mark watcher, so the presenter receives this text again through
        // onScoreInput. The cursor is then moved to the end.
        fullMarkInput.setText(text);
        EditTextUtil.setSelectionEnd(fullMarkInput);
    }

    @Override
    public void showData(List mData, String matchMode, HomeworkKeywordSetupBean keywordSetupBean, HomeworkScoreLimitBean scoreBean) {
        // The adapter is set before the full-mark text because that setText fires the watcher, and
        // the rate update then reads the mode from the adapter.
        setupAdapter(mData, matchMode);
        populateOptions(keywordSetupBean);
        showBean(scoreBean);
        setFullMarkText(String.valueOf(scoreBean.getFullMarkScore()));
    }

    @Override
    public void showSetup(HomeworkKeywordSetupBean bean) {
        // The setup is forwarded only when the host is AIKeywordSettingActivity2; any other host
        // silently drops it.
        FragmentActivity activity = getActivity();
        if (activity instanceof AIKeywordSettingActivity2) {
            ((AIKeywordSettingActivity2) activity).setKeywordSetupData(bean);
        }
    }

    @Override
    public void showFullMark(int state) {
        // State 0 means valid and stays silent, 1 shows the allowed-range tip, and 2 shows the
        // exceeds-full-mark tip. Any other value throws.
        switch (state) {
            case 1:
                ToastUtil.showText(getString(R.string.ai_homework_score_setting_rule_tips_0_100));
                break;
            case 0:
                break;
            case 2:
                ToastUtil.showText(getString(presenter.isPresentation() ? R.string.ai_homework_keyword_score_set_cross_full_mark_overall : R.string.ai_homework_keyword_score_set_cross_full_mark));
                break;
            default:
                throw new UnreachableException();
        }
    }

    @Override
    public void showRate(int groupSize, float score) {
        // The float score is turned into text with String.valueOf and then passed through
        // NumberUtil.subZeroAndDot before it fills the per-group template.
        keywordCount.setText(String.format(getString(R.string.ai_homework_keywords_count), groupSize));
        groupScore.setText(String.format(getString(R.string.ai_homework_keywords_score_per_group), NumberUtil.subZeroAndDot(String.valueOf(score))));
    }
}
