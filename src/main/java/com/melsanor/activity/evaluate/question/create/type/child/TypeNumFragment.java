/*
 * Edits a numeric-scale question. The head lets the user pick a minimum (0 to 9) and a maximum (up
 * to 10) in number-picker dialogs, and set two end labels; the foot shows a default answer taken
 * from that range. Picker callbacks go through updateRange, which keeps the maximum above the
 * minimum, writes any corrected maximum into extend, and passes both texts to applyRange.
 * applyRange caches the range texts that the default-value picker later reads, and keeps
 * setup.defaultValue inside the range. Label edits are copied straight into extend.minDesc and
 * extend.maxDesc.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.constants.Views;
import com.melsanor.model.QuestionData;
import com.melsanor.view.INumberPicker;

import app.dialog3.DialogHelper;

import app.util.screen.DensityUtils;

public class TypeNumFragment extends TypeSetFragment {

    /**
     * Last range texts passed to applyRange. The default-value picker reads them when it opens,
     * and an empty one counts as 0.
     */
    public String minValueText;

    public String maxValueText;

    public RelativeLayout dataLayout;

    public TextView dataView;

    public TextView minView;

    public TextView maxView;

    public EditText minLabelEdit;

    public EditText maxLabelEdit;

    /**
     * A null argument leaves that bound's shown text as it is. The range is then re-read from both
     * views, so the check always compares the two current values.
     */
    public final void updateRange(String min, String max) {

        if (min != null) {

            minView.setText(min);
        }

        if (max != null) {

            maxView.setText(max);
        }

        int maxValue = NumberUtil.parseInt(maxView.getText().toString().trim());

        int minValue = NumberUtil.parseInt(minView.getText().toString().trim());

        // A minimum of 10 or more is treated as 9 so that a larger maximum still fits on the 0 to
        // 10 scale. Only this local copy is clamped; minView keeps its text.
        minValue = minValue >= 10 ? 9 : minValue;

        // Keep the maximum above the minimum, capped at 10
        if (maxValue <= minValue) {

            // Worked example: min 9 and max 5 give maxValue 10, while min 3 and max 3 give 4.
            maxValue = ++minValue > 10 ? 10 : minValue;

            extend.max = maxValue;

            // Reassigning the parameter makes applyRange receive the corrected maximum. Without a
            // correction, a null max stays null and applyRange keeps its cached maximum.
            max = String.valueOf(maxValue);

            maxView.setText(max);
        }

        applyRange(min, max);
    }

    @Override
    public void bindHeadView(View view) {

        minView = view.findViewById(R.id.et_min);

        maxView = view.findViewById(R.id.et_max);

        minLabelEdit = view.findViewById(R.id.et_min_label);

        maxLabelEdit = view.findViewById(R.id.et_max_label);

        // The stored extend bounds are turned into text and pushed through updateRange, so a
        // stored range that is out of order is corrected on first display. applyRange skips the
        // default display while dataView is not yet bound.
        updateRange(String.valueOf(NumberUtil.parseInt(extend.min)),
                String.valueOf(NumberUtil.parseInt(extend.max)));

        minLabelEdit.setHint(getString(com.melsanor.i18n.R.string.num_hint_label));

        minLabelEdit.setText(extend.minDesc);

        maxLabelEdit.setHint(getString(com.melsanor.i18n.R.string.num_hint_label));

        maxLabelEdit.setText(extend.maxDesc);

        TextView from = view.findViewById(R.id.tv_from);

        from.setText(getString(com.melsanor.i18n.R.string.num_from));

        TextView to = view.findViewById(R.id.tv_to);

        to.setText(getString(com.melsanor.i18n.R.string.num_to));

        Views.equalizeWidths(from, to);
    }

    @Override
    public void initHeadData() {

    }

    @Override
    public void initHeadListener() {

        // Both views send taps to onClick, which opens the matching picker dialog.
        minView.setOnClickListener(this);

        maxView.setOnClickListener(this);

        minLabelEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit is stored at once, so extend always holds the label as typed.
                extend.minDesc = s.toString();
            }
        });

        maxLabelEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                extend.maxDesc = s.toString();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The parent's click handling runs first, and the ids below add this type's pickers.
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.et_min) {

            NumberPicker numberPicker = new INumberPicker(activity);

            numberPicker.setMinValue(0);

            numberPicker.setMaxValue(9);

            // The picker starts at the stored minimum, and its 0 to 9 range matches the clamp in
            // updateRange.
            numberPicker.setValue(NumberUtil.parseInt(extend.min));

            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // updateRange runs before extend.min is assigned. This works because it reads
                    // the views, and the new minimum is already in minView when the maximum is
                    // checked.
                    updateRange(String.valueOf(newVal), null);

                    extend.min = newVal;
                }
            });

            RelativeLayout rl = new RelativeLayout(activity);

            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

            rl.addView(numberPicker, rllp);

            DialogHelper.showViewDialog(activity, rl);

        } else if (id == R.id.et_max) {

            NumberPicker numberPicker = new INumberPicker(activity);

            // The maximum picker starts one above the shown minimum, so min 4 allows 5 to 10 and
            // min 9 offers only 10. A null minView counts as 0, giving 1 to 10.
            int minValue = minView != null ? NumberUtil.parseInt(minView.getText().toString().trim()) : 0;

            minValue = ++minValue > 10 ? 10 : minValue;

            numberPicker.setMinValue(minValue);

            numberPicker.setMaxValue(10);

            numberPicker.setValue(extend.max);

            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // A null minimum leaves minView untouched, so only the maximum is re-checked.
                    updateRange(null, String.valueOf(newVal));

                    extend.max = newVal;
                }
            });

            RelativeLayout rl = new RelativeLayout(activity);

            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

            rl.addView(numberPicker, rllp);

            DialogHelper.showViewDialog(activity, rl);

        } else if (id == R.id.rl_data) {

            // The range comes from the texts cached by applyRange, not from extend.
            int minValue = TextUtils.isEmpty(minValueText) ? 0 : NumberUtil.parseInt(minValueText);

            int maxValue = TextUtils.isEmpty(maxValueText) ? 0 : NumberUtil.parseInt(maxValueText);

            // A negative stored default means none is set, so the picker starts at the maximum.
            int defaultValue = setup != null && setup.defaultValue > -1 ? setup.defaultValue : maxValue;

            NumberPicker numberPicker = new INumberPicker(activity);

            numberPicker.setMinValue(minValue);

            numberPicker.setMaxValue(maxValue);

            numberPicker.setValue(defaultValue);

            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // Only the default and its display change here; the range stays as it is.
                    if (setup != null) {

                        setup.defaultValue = newVal;
                    }

                    dataView.setText(String.valueOf(newVal));
                }
            });

            RelativeLayout rl = new RelativeLayout(activity);

            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

            rl.addView(numberPicker, rllp);

            DialogHelper.showResourceDialog(activity, -1, -1, -1, -1, null,
                    null, null, null, rl);
        }
    }

    @Override
    public void setupDefaults() {

        super.setupDefaults();

        // A new number question starts with a 1 to 10 scale.
        extend.min = 1;

        extend.max = 10;

        if (setup.screenOrderType == null) {

            setup.screenOrderType = "0";
        }
    }

    @Override
    public void resetLimits() {

        super.resetLimits();

        // Answer options and option-count limits are cleared, and screenOrderType becomes "1",
        // unlike the "0" that setupDefaults fills in.
        questionData.answerArr = null;

        setup.limitOptionsMin = null;

        setup.limitOptionsMax = null;

        setup.limitOptionsCount = false;

        setup.screenOrderType = "1";
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_session_questionnaire_num;
    }

    @Override
    public String getDomType() {
        return "number";
    }

    public static TypeNumFragment newInstance(QuestionData data, int type, boolean isCreate) {

        Bundle bundle = new Bundle();

        // The question is stored as a Serializable, next to the session type and the create flag.
        bundle.putSerializable("question", data);

        bundle.putInt("sessionType", type);

        bundle.putBoolean("element_is_create", isCreate);

        TypeNumFragment typeNumFragment = new TypeNumFragment();

        typeNumFragment.setArguments(bundle);

        return typeNumFragment;
    }

    /**
     * A null argument keeps the text cached earlier for that bound.
     */
    public void applyRange(String minNum, String maxNum) {

        if (minNum != null) {

            minValueText = minNum;
        }

        if (maxNum != null) {

            maxValueText = maxNum;
        }

        // Once dataView shows text, any later range change falls through and resets the default to
        // the minimum. For example, a default of 7 with a new range of 2 to 10 becomes 2.
        if (dataView != null) {

            // Nothing shown yet and the stored default fits the range: show it
            if (TextUtils.isEmpty(dataView.getText()) && setup != null
                    && setup.defaultValue >= NumberUtil.parseInt(minValueText)
                    && setup.defaultValue <= NumberUtil.parseInt(maxValueText)) {

                dataView.setText(String.valueOf(setup.defaultValue));

                return;
            }

            if (setup != null) {

                // The stored default snaps to the parsed minimum whenever it was out of range or a
                // value was already shown.
                setup.defaultValue = NumberUtil.parseInt(minValueText);
            }

            dataView.setText(minValueText);
        }
    }

    @Override
    public void initFootData() {

        super.initFootData();

        dataLayout.setVisibility(View.VISIBLE);

        // The stored range fills the default display once the foot is visible; without extend,
        // nothing is shown.
        if (extend != null) {

            applyRange(String.valueOf(NumberUtil.parseInt(extend.min)),
                    String.valueOf(NumberUtil.parseInt(extend.max)));
        }
    }

    @Override
    public void bindFootView(View view) {

        super.bindFootView(view);

        dataLayout = view.findViewById(R.id.rl_data);

        dataView = view.findViewById(R.id.tv_data);
    }

    @Override
    public void initFootListener() {

        super.initFootListener();

        // A tap opens the default-value picker in the rl_data branch of onClick.
        dataLayout.setOnClickListener(this);
    }
}
