/*
 * Edits the block-word settings of a homework in the same way as the keyword screen. A presenter
 * built from the host activity's intent answers loadModeOptions through showModes, which fills the
 * mode list, both word lists and the deduction field. Changes to either list or to the mode call
 * currentLimit, which asks the presenter for the count text shown by showLimit. Deduction edits go
 * to clampValue, which may reply through onValueCorrected or showRangeError. calculateDeduction
 * submits the values with a given total score, and onDataReady hands the result to the host
 * activity.
 */
package com.melsanor.activity.session.normal.edit.homework.keyword.block;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.library.util.EditTextUtil;
import com.library.util.RegExUtils;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.keyword.AIKeywordSettingActivity2;
import com.melsanor.exception.UnreachableException;
import com.melsanor.view.listInput.InputListLayout;

import app.homework.blockword.BlockWordIntentParser;
import app.homework.blockword.BlockWordPresenter;
import app.homework.blockword.BlockWordView;
import app.homework.word.HomeworkBlockWordSetup;
import app.keyword.KeywordModeAdapter;
import app.teacher.config.HomeworkKeywordLimit;
import app.exam.util.KeywordTagMerger;

import java.util.List;

public class BlockWordSettingFragment extends BaseFragment implements BlockWordView {
    /**
     * One listener instance is shared by both lists and also called directly after loading and on
     * mode changes; it forwards to currentLimit.
     */
    public final InputListLayout.PopulationChangeListener populationListener = this::currentLimit;
    public BlockWordPresenter presenter;
    public ListView typeList;
    public TextView countText, tipsText;
    public KeywordModeAdapter adapter;
    public InputListLayout intelligenceLayout, accurateLayout;
    public EditText deductPointsEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built in onCreate, before any view exists, from the host activity's
        // intent. requireActivity throws if the fragment is not attached.
        BlockWordPresenter p = new BlockWordPresenter(BlockWordIntentParser.parseFromIntent(requireActivity().getIntent()));
        this.presenter = p;
        p.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment machinery adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_homework_blockword_setting, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        typeList = view.findViewById(R.id.lv_block_word_type);

        intelligenceLayout = view.findViewById(R.id.ai_bw_intelligence_layout);
        intelligenceLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        intelligenceLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        accurateLayout = view.findViewById(R.id.ai_bw_accurate_layout);
        accurateLayout.setRegex(RegExUtils.getDefaultInputRegexString());
        accurateLayout.setParentMaxCount(HomeworkKeywordLimit.getHomeworkKeywordsMaxNumber());

        //observe list changes
        intelligenceLayout.setPopulationChangeListener(populationListener);
        accurateLayout.setPopulationChangeListener(populationListener);

        deductPointsEdit = view.findViewById(R.id.et_ai_block_word_deduct_points);
        deductPointsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change is sent for clamping. onValueCorrected's setText fires this
                // watcher again, so a corrected value has to pass unchanged to stop the loop.
                presenter.clampValue(s.toString());
            }
        });

        countText = view.findViewById(R.id.tv_block_word_count);

        tipsText = view.findViewById(R.id.tv_setting_block_word_tips);

        refreshEditable();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs only after the view and widgets exist, followed by one forced limit refresh
        // so the count text matches the loaded lists.
        presenter.loadModeOptions();
        populationListener.onPopulationChanged();
    }

    private void setupAdapter(List data, String selectedType) {
        adapter = new KeywordModeAdapter(
                activity,
                data,
                selectedType
        );
        adapter.setListener(this::onTypeChanged);
        typeList.setAdapter(adapter);

        if (!presenter.isEditable()) {
            adapter.setEditable(false);
        }
    }

    /**
     * @return 选择的敏感设置方案
     */
    private String getSetupType() {
        // adapter is null until showModes builds it, so earlier calls use the presenter's current
        // mode.
        if (adapter == null) {
            return presenter.currentMode();
        }
        return adapter.getSelectedValue();
    }

    private void currentLimit() {
        // Only the flat entry count of each list is sent, not the words themselves.
        presenter.showLimitForMode(getSetupType(), intelligenceLayout.getFlatOptions().size(), accurateLayout.getFlatOptions().size());
    }

    /**
     * totalScore comes from the caller and is passed through unchanged. The returned int is
     * whatever saveBlockWords reports, with both lists merged into tag groups first.
     */
    public int calculateDeduction(final int totalScore) {
        KeywordTagMerger merger = new KeywordTagMerger();
        return presenter.saveBlockWords(
                getDeductPointsValue(),
                totalScore,
                getSetupType(),
                merger.mergeKeywordTags(intelligenceLayout.getFlatOptions()),
                merger.mergeKeywordTags(accurateLayout.getFlatOptions())
        );
    }

    /**
     * 获取输入的扣分
     */
    public final int getDeductPointsValue() {
        // Trimmed text is parsed by the presenter, so surrounding spaces never reach it.
        return presenter.parseCount(deductPointsEdit.getText().toString().trim());
    }

    /**
     * 这个方法包括选择的内容发生变化，重新计算配置
     */
    private void onTypeChanged(String type) {
        populationListener.onPopulationChanged();
        // Types other than "1" and "2" hide both lists. "1" shows the accurate list and "2" the
        // intelligence list, and both set the same tip text.
        switch (type) {
            default:
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.GONE);
                break;
            case "1":
                intelligenceLayout.setVisibility(View.GONE);
                accurateLayout.setVisibility(View.VISIBLE);

                tipsText.setText(getString(com.melsanor.i18n.R.string.homework_ai_block_words_use_tips));
                break;
            case "2":
                intelligenceLayout.setVisibility(View.VISIBLE);
                accurateLayout.setVisibility(View.GONE);

                tipsText.setText(getString(com.melsanor.i18n.R.string.homework_ai_block_words_use_tips));
                break;
        }
    }

    @Override
    public void showModes(List data, String selectedType, HomeworkBlockWordSetup model) {
        setupAdapter(data, selectedType);

        applyOptions(model);

        // This setText fires the deduction watcher, so the loaded value also goes through
        // clampValue.
        deductPointsEdit.setText(String.valueOf(model.getDeductScore()));
    }

    @Override
    public void showLimit(int limit) {
        countText.setText(getString(com.melsanor.i18n.R.string.homework_ai_block_words_num_tips, limit));
    }

    @Override
    public void onDataReady(HomeworkBlockWordSetup data) {
        // The result is delivered only when the host is AIKeywordSettingActivity2. Under any other
        // host it is dropped without notice.
        if (getActivity() instanceof AIKeywordSettingActivity2) {
            ((AIKeywordSettingActivity2) getActivity()).setBlockWordSetupData(data);
        }
    }

    @Override
    public void onValueCorrected(String corrected) {
        deductPointsEdit.setText(corrected);
        EditTextUtil.setSelectionEnd(deductPointsEdit);
    }

    @Override
    public void showRangeError(int errorCode) {
        // Code 0 means the value is in range and does nothing, and 1 shows the range tip. Any
        // other code throws.
        switch (errorCode) {
            case 0: {
                //still in range
                break;
            }
            case 1: {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.ai_homework_score_setting_rule_tips_0_100));
                //show range tips
                break;
            }
            default: {
                throw new UnreachableException();
            }
        }
    }

    private void refreshEditable() {
        // Only ever disables. Nothing here enables the field or lists again.
        if (!presenter.isEditable()) {
            deductPointsEdit.setEnabled(false);
            deductPointsEdit.setFocusable(false);

            intelligenceLayout.setParentEditable(false);
            accurateLayout.setParentEditable(false);
        }
    }

    public final void applyOptions(HomeworkBlockWordSetup model) {
        // For mode "1" or "2", both lists are filled whichever one is visible. Other modes leave
        // the lists untouched.
        switch (model.getMode()) {
            case "1":
            case "2":
                KeywordTagMerger merger = new KeywordTagMerger();

                // 放入智能联想
                intelligenceLayout.setOptions(merger.toKeywordBeans(model.getIntelligenceKeywords()));

                // 放入精准匹配
                accurateLayout.setOptions(merger.toKeywordBeans(model.getAccurateKeywords()));
                break;
            default:
                break;
        }
    }
}
