/*
 * Multiple-choice editor that adds a limit on how many options a respondent may pick to the shared
 * option editor. The limit lives in setup as an on/off flag plus a minimum and a maximum stored as
 * strings. setDefaultValues fills the bounds with 1 and 2 when absent, refreshData normalises them
 * and shows them in the footer, and each change of the option count resets them to 1 and the
 * larger of the option count and 2. Tapping the minimum or maximum row opens a number picker
 * dialog whose changes go into setup at once, and the footer switch turns the limit on or off.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.AnimationUtils;
import com.library.util.NumberUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.view.INumberPicker;

import app.dialog3.DialogHelper;

import app.util.screen.DensityUtils;

public class QuestionMultiCreateFragment extends QuestionOptionsCreateFragment {

    public LinearLayout limitLayout;
    public RelativeLayout limitTitleLayout;
    public LinearLayout limitDetailLayout;
    public RelativeLayout leastLayout;
    public RelativeLayout mostLayout;
    public TextView leastText;
    public TextView mostText;
    public Switch limitSwitch;
    /**
     * Mirrors setup.limitOptionsCount, with a null flag in setup read as off.
     */
    public Boolean limitEnabled;


    /**
     * Smallest maximum ever offered, used whenever the option count is below two.
     */
    public final int defaultMax = 2;

    public static QuestionOptionsCreateFragment newInstance(QuestionData question, int sessionType, boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);
        QuestionMultiCreateFragment fg = new QuestionMultiCreateFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void setDefaultValues() {
        super.setDefaultValues();
        // Runs from the base onCreate after setup is cached, so only bounds absent from the stored
        // question get these defaults.
        if (setup.limitOptionsMin == null) {
            setup.limitOptionsMin = "1";
        }
        if (setup.limitOptionsMax == null) {
            setup.limitOptionsMax = String.valueOf(defaultMax);
        }
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();
        // With the limit off, both bounds become 0; refreshData later maps a 0 minimum to 1 and a
        // 0 maximum to the larger of 2 and the valid option count.
        if (setup.limitOptionsCount == null || !setup.limitOptionsCount) {
            setup.limitOptionsMin = "0";
            setup.limitOptionsMax = "0";
        }
    }

    @Override
    public String getDomType() {
        return "checkbox";
    }


    @Override
    public void onOptionCountChanged(boolean needMark) {
        // Any change of the option count resets the limit: 5 options give bounds 1 and 5, and 1
        // option gives 1 and 2.
        setup.limitOptionsMin = "1";
        // 补充默认值问题。当集合小于两个时，默认为两个
        setup.limitOptionsMax = String.valueOf(Math.max(optionsLayout.getOptionCount(), defaultMax));
        leastText.setText(setup.limitOptionsMin);
        mostText.setText(setup.limitOptionsMax);
    }

    public int getOptionCount() {
        return optionsLayout.getOptionCount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_option_count_limit_title) {
            limitSwitch.setChecked(!limitSwitch.isChecked());
        } else if (id == R.id.rl_least) {
            // 滚轮内容滚动并设置
            final NumberPicker picker = new INumberPicker(activity);
            // The minimum picker runs from 1 up to the current maximum, so a minimum above the
            // maximum cannot be chosen; both bounds must hold integer strings here, as the writes
            // in refreshData and onOptionCountChanged produce.
            picker.setMinValue(1);
            picker.setMaxValue(Integer.parseInt(setup.limitOptionsMax));
            picker.setValue(Integer.parseInt(setup.limitOptionsMin));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Each scroll step is written to setup and to the label immediately.
                    setup.limitOptionsMin = String.valueOf(newVal);
                    leastText.setText(String.valueOf(newVal));
                }
            });

            // 弹窗内容布局
            RelativeLayout layout = new RelativeLayout(activity);
            // The picker is 80dp wide and centred in a wrapper that becomes the dialog's content.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(activity, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(picker, lp);
            DialogHelper.showViewDialog(activity, layout);

        } else if (id == R.id.rl_most) {
            // 滚轮内容滚动并设置
            final NumberPicker picker = new INumberPicker(activity);
            picker.setMinValue(Integer.parseInt(setup.limitOptionsMin));
            // The upper end is the largest of 2, the option count and the stored maximum, so a
            // maximum kept from a longer list stays selectable; with minimum 1, 3 options and
            // stored maximum 5 the range is 1 to 5.
            picker.setMaxValue(Math.max(defaultMax, Math.max(getOptionCount(), Integer.parseInt(setup.limitOptionsMax))));
            picker.setValue(Integer.parseInt(setup.limitOptionsMax));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setup.limitOptionsMax = String.valueOf(newVal);
                    mostText.setText(String.valueOf(newVal));
                }
            });
            RelativeLayout layout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(activity, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(picker, lp);
            DialogHelper.showViewDialog(activity, layout);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // 选择数量限制
        limitLayout.setVisibility(View.VISIBLE);
        int length;
        if (question.answerArr != null) {
            // 统计有效选项数量
            length = 0;
            for (AnswerInfo info : question.answerArr) {
                // Only answers that AnswerInfo.isValid accepts count; this number seeds the
                // maximum when the stored one is 0.
                if (AnswerInfo.isValid(info)) {
                    length++;
                }
            }
        } else {
            length = 0;
        }
        limitEnabled = setup.limitOptionsCount != null && setup.limitOptionsCount;
        limitDetailLayout.setVisibility(limitEnabled ? View.VISIBLE : View.GONE);
        limitSwitch.setChecked(limitEnabled);
        // A parsed minimum of 0 becomes 1 and a negative one becomes 0, so "0" gives "1" and "-3"
        // gives "0".
        setup.limitOptionsMin = String.valueOf(NumberUtil.parseInt(setup.limitOptionsMin) == 0 ? 1 : Math.max(0, NumberUtil.parseInt(setup.limitOptionsMin)));
        leastText.setText(String.valueOf(setup.limitOptionsMin));
        // A parsed maximum of 0 becomes the larger of 2 and the valid count, so 3 valid options
        // give "3" and 1 gives "2"; negatives become 0.
        setup.limitOptionsMax = String.valueOf(NumberUtil.parseInt(setup.limitOptionsMax) == 0 ? Math.max(defaultMax, length) : Math.max(0, NumberUtil.parseInt(setup.limitOptionsMax)));
        mostText.setText(String.valueOf(setup.limitOptionsMax));

    }

    @Override
    public void initFootViews(View footView) {
        super.initFootViews(footView);
        // 选择数量
        limitLayout = footView.findViewById(R.id.ll_option_count_limit);
        limitTitleLayout = footView.findViewById(R.id.rl_option_count_limit_title);
        limitSwitch = footView.findViewById(R.id.switch_option_count_limit);
        limitDetailLayout = footView.findViewById(R.id.ll_option_count_limit_detail);
        leastLayout = footView.findViewById(R.id.rl_least);
        mostLayout = footView.findViewById(R.id.rl_most);
        leastText = footView.findViewById(R.id.tv_count_least);
        mostText = footView.findViewById(R.id.tv_count_most);
        // The label shows the default maximum until refreshData writes the stored value.
        mostText.setText(String.valueOf(defaultMax));

    }

    @Override
    public void bindFootClick() {
        super.bindFootClick();
        // The title row shares this fragment's onClick, where it flips the switch.
        limitTitleLayout.setOnClickListener(this);
        limitSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                limitEnabled = checked;
                AnimationUtils.expandAnimation(limitDetailLayout, null, null, limitEnabled, true, limitLayout.isShown());
                // The flag goes into setup at once, animating the detail rows open or closed
                // first.
                setup.limitOptionsCount = limitEnabled;
            }
        });
        leastLayout.setOnClickListener(this);
        mostLayout.setOnClickListener(this);
    }
}
