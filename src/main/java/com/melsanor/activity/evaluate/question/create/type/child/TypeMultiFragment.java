/*
 * Multiple-choice panel that adds an option-count limit section to the inherited options editor
 * footer. A switch turns the limit on or off in setup.limitOptionsCount. The least and most rows
 * open number-picker dialogs that write setup.limitOptionsMin and limitOptionsMax and mark the
 * question as changed. Both bounds are kept as decimal strings and parsed on each use.
 * setupDefaults seeds them, resetLimits zeroes them when the limit is off, and initFootData turns
 * zeros back into usable defaults.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 做问卷的题目的 “多选题”
 *
 */
public class TypeMultiFragment extends TypeOptionsFragment {
    public LinearLayout limitLayout, limitDetailLayout;
    public RelativeLayout limitTitleLayout;
    public Switch limitSwitch;
    public RelativeLayout leastLayout;
    public TextView leastCountText;
    public RelativeLayout mostLayout;
    public TextView mostCountText;
    /**
     * Mirrors setup.limitOptionsCount for the footer, with null read as off.
     */
    public Boolean limitEnabled;

    /**
     * Default upper bound, also used as the lowest ceiling offered by the most picker.
     */
    public final int defaultOptionCount = 4;


    public TypeMultiFragment() {
        super();
    }

    /**
     * 默认最少选1项，最多选4项
     */
    @Override
    public void setupDefaults() {
        // Only null bounds are filled, so a stored min of "2" is kept while a missing max becomes
        // "4".
        super.setupDefaults();
        if (setup.limitOptionsMin == null) {
            setup.limitOptionsMin = "1";
        }
        if (setup.limitOptionsMax == null) {
            setup.limitOptionsMax = String.valueOf(defaultOptionCount);
        }
    }

    /**
     * 未开启选项数量限制时，清空上下限
     */
    @Override
    public void resetLimits() {
        super.resetLimits();
        // A null flag counts as off; both bounds then become "0", which initFootData maps back to
        // 1 and max(4, valid answers).
        if ((setup.limitOptionsCount == null) || !setup.limitOptionsCount) {
            setup.limitOptionsMin = String.valueOf(0);
            setup.limitOptionsMax = String.valueOf(0);
        }
    }

    public static TypeOptionsFragment newInstance(QuestionData questionData, int sessionType, boolean elementIsCreate) {
        Bundle args = new Bundle();
        args.putSerializable("question", questionData);
        args.putInt("sessionType", sessionType);
        args.putBoolean("element_is_create", elementIsCreate);

        TypeMultiFragment typeMultiFragment = new TypeMultiFragment();
        typeMultiFragment.setArguments(args);
        return typeMultiFragment;
    }

    /**
     * 获取当前选项的数量
     */
    public int getOptionTotal() {
        // Counts the option rows currently in the inherited options layout, whether or not they
        // are filled in.
        return optionsLayout.getOptionCount();
    }

    @Override
    public String getDomType() {
        return "checkbox";
    }

    @Override
    public void onOptionCountChanged(boolean isDetledOrAdded) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_option_count_limit_title) {// 限制选项数量
            // Tapping the title row flips the same switch instead of writing setup itself.
            limitSwitch.setChecked(!limitSwitch.isChecked());

        } else if (id == R.id.rl_least) {

            //编辑最少选项数量
            NumberPicker titleNumber = new INumberPicker(activity);
            // The least picker runs from 1 up to the current max; with min "1" and max "4" it
            // offers 1 to 4 and starts at 1.
            titleNumber.setMinValue(1);
            titleNumber.setMaxValue(Integer.parseInt(setup.limitOptionsMax));
            titleNumber.setValue(Integer.parseInt(setup.limitOptionsMin));

            titleNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Each scroll step is written to setup and the row text at once, with no
                    // confirm step.
                    setup.limitOptionsMin = String.valueOf(newVal);
                    leastCountText.setText(String.valueOf(newVal));
                    markChanged();
                }
            });

            RelativeLayout layoutDialog = new RelativeLayout(activity);

            // The picker is 80dp wide and centred in a wrapper layout that becomes the dialog's
            // content.
            int widthPixels = DensityUtils.dpToPx(activity, 80.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layoutDialog.addView(titleNumber, layoutParams);

            DialogHelper.showResourceDialog(activity, -1,-1,-1,-1,null,null,null,null, layoutDialog);

        } else if (id == R.id.rl_most) {

            //编辑最多选项数量
            NumberPicker optionsNumber = new INumberPicker(activity);
            // The most picker starts at the current min. Its top is the largest of 4, the option
            // count and the current max, so 6 options with min "2" and max "4" give a range of 2
            // to 6.
            optionsNumber.setMinValue(Integer.parseInt(setup.limitOptionsMin));

            optionsNumber.setMaxValue(Math.max(defaultOptionCount, Math.max(getOptionTotal(),
                    Integer.parseInt(setup.limitOptionsMax))));

            optionsNumber.setValue(Integer.parseInt(setup.limitOptionsMax));

            optionsNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Like the least picker, each change is stored, shown and marked at once.
                    setup.limitOptionsMax = String.valueOf(newVal);
                    mostCountText.setText(String.valueOf(newVal));
                    markChanged();
                }
            });

            RelativeLayout layoutDialog = new RelativeLayout(activity);

            int widthPixels = DensityUtils.dpToPx(activity, 80.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layoutDialog.addView(optionsNumber, layoutParams);

            DialogHelper.showResourceDialog(activity, -1,-1,-1,-1,null,null,null,null, layoutDialog);

        }
    }

    @Override
    public void initFootData() {
        super.initFootData();

        limitLayout.setVisibility(View.VISIBLE);

        // Only answers that pass AnswerInfo.isValid count; the count is used below as the fallback
        // max.
        int validCount = 0;
        if (questionData.answerArr != null) {

            for (AnswerInfo answer : questionData.answerArr) {
                if (AnswerInfo.isValid(answer)) {
                    validCount++;
                }
            }
        }

        // Null is read as off, which hides the detail rows and leaves the switch unchecked.
        limitEnabled = setup.limitOptionsCount != null && setup.limitOptionsCount;
        limitDetailLayout.setVisibility(limitEnabled ? View.VISIBLE : View.GONE);
        limitSwitch.setChecked(limitEnabled);
        // 选项数量限制操作

        setup.limitOptionsMin = String.valueOf(NumberUtil.parseInt(setup.limitOptionsMin) == 0 ? 1 : Math.max(0,
                NumberUtil.parseInt(setup.limitOptionsMin)));

        // The statement above maps a parsed min of 0, as resetLimits stores, to 1 and clamps any
        // other value at 0 or above, so "3" stays 3.
        leastCountText.setText(String.valueOf(setup.limitOptionsMin));

        setup.limitOptionsMax = String.valueOf(NumberUtil.parseInt(setup.limitOptionsMax) == 0 ? Math.max(defaultOptionCount,
                        validCount)
                : Math.max(0, NumberUtil.parseInt(setup.limitOptionsMax)));

        // The max is handled the same way: 0 becomes the larger of 4 and the valid-answer count,
        // so 6 valid answers give 6, and other values are clamped at 0 or above.
        mostCountText.setText(String.valueOf(setup.limitOptionsMax));
    }

    @Override
    public void bindFootView(View parent) {
        super.bindFootView(parent);
        // These lookups search inside the foot container that initView filled, so this must run
        // after the foot layout is inflated.
        limitLayout = (LinearLayout) parent.findViewById(R.id.ll_option_count_limit);

        limitTitleLayout = (RelativeLayout) parent.findViewById(R.id.rl_option_count_limit_title);
        limitSwitch = (Switch) parent.findViewById(R.id.switch_option_count_limit);

        limitDetailLayout = (LinearLayout) parent.findViewById(R.id.ll_option_count_limit_detail);

        leastLayout = (RelativeLayout) parent.findViewById(R.id.rl_least);
        mostLayout = (RelativeLayout) parent.findViewById(R.id.rl_most);
        leastCountText = (TextView) parent.findViewById(R.id.tv_count_least);
        mostCountText = (TextView) parent.findViewById(R.id.tv_count_most);

        // Shows the default until initFootData writes the stored max.
        mostCountText.setText(String.valueOf(defaultOptionCount));
    }

    @Override
    public void initFootListener() {
        super.initFootListener();
        // Title taps go to onClick, which flips the switch.
        limitTitleLayout.setOnClickListener(this);
        limitSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // The switch handler keeps limitEnabled and setup.limitOptionsCount in step with
                // the checked state.
                limitEnabled = checked;
                // The expand or collapse is only animated while limitLayout is on screen.
                AnimationUtils.expandAnimation(limitDetailLayout, null, null, limitEnabled, true, limitLayout.isShown());
                setup.limitOptionsCount = limitEnabled;
            }
        });
        // The least and most rows open their picker dialogs through onClick.
        leastLayout.setOnClickListener(this);
        mostLayout.setOnClickListener(this);
    }
}
