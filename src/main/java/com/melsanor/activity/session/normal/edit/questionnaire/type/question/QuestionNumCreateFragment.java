/*
 * Edits a numeric-scale question. The user picks a lower bound from 0 to 9 and an upper bound up
 * to 10 in number-picker dialogs, types a label for each end, and picks a default answer inside
 * the range. Each picked bound goes through applyRange, which keeps the upper bound above the
 * lower one and writes extend.max. applyRange then calls applyDataRange, which caches both bounds
 * as strings and keeps setup.defaultValue and its display inside them. Head views are set up by
 * initViews and bindListeners, and the default-value row by initFootViews and bindFootClick.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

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

import app.util.screen.DensityUtils;

import app.exam.util.ElementInUseEditHelper;

import app.dialog3.DialogHelper;

public class QuestionNumCreateFragment extends QuestionSetCreateFragment {

    private TextView minView;
    private TextView maxView;
    private RelativeLayout dataLayout;
    private TextView dataView;
    /**
     * minValue and maxValue are the string copies of the bounds last passed to applyDataRange, and
     * the default-value picker reads its range from them.
     */
    private String minValue;//默认值拖动数字 最小
    private String maxValue;//默认值拖动数字 最大
    private EditText minLabelEdit;
    private EditText maxLabelEdit;

    /**
     * The question travels in the arguments Bundle through putSerializable, so QuestionData has to
     * be Serializable for this to work.
     */
    public static QuestionNumCreateFragment newInstance(QuestionData questionData, int sessionType,
                                                        boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", questionData);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);
        QuestionNumCreateFragment fragment = new QuestionNumCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_session_questionnaire_num;
    }

    @Override
    public String getDomType() {
        return "number";
    }

    @Override
    public void initViews(View rootView) {
        minView = (TextView) rootView.findViewById(R.id.et_min);
        maxView = (TextView) rootView.findViewById(R.id.et_max);
        minLabelEdit = rootView.findViewById(R.id.et_min_label);
        minLabelEdit.setHint(getString(com.melsanor.i18n.R.string.num_hint_label));
        maxLabelEdit = rootView.findViewById(R.id.et_max_label);
        maxLabelEdit.setHint(getString(com.melsanor.i18n.R.string.num_hint_label));
        // Seeding the bounds through applyRange corrects a stored pair whose max is not above its
        // min, e.g. min 9 and max 9 end up shown and stored as max 10.
        applyRange(String.valueOf(NumberUtil.parseInt(extend.min)),
                String.valueOf(NumberUtil.parseInt(extend.max)));
        minLabelEdit.setText(extend.minDesc);
        maxLabelEdit.setText(extend.maxDesc);
        TextView fromView = rootView.findViewById(R.id.tv_from);
        fromView.setText(getString(com.melsanor.i18n.R.string.num_from));
        TextView toView = rootView.findViewById(R.id.tv_to);
        toView.setText(getString(com.melsanor.i18n.R.string.num_to));
        Views.equalizeWidths(fromView, toView);
    }

    @Override
    public void restoreContent() {
        // Nothing to restore for number questions
    }

    @Override
    public void bindListeners() {
        // Both bound views open a picker only when isCreate is set. Otherwise they get the
        // in-use style and no click listener.
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(sessionType, minView);
        } else {
            minView.setOnClickListener(this);
        }
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(sessionType, maxView);
        } else {
            maxView.setOnClickListener(this);
        }

        minLabelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Label text is written straight into extend on every edit. There is no
                // separate save step for it.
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
    public void setDefaultValues() {
        super.setDefaultValues();
        // A new number question starts as a 1 to 10 scale.
        extend.min = 1;
        extend.max = 10;
        // Screen order is filled in only when unset, so a value already on the question is kept.
        if (setup.screenOrderType == null) {
            setup.screenOrderType = "0";
        }
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();
        // Resetting drops all answers and option limits, and sets screen order to "1"
        // unconditionally.
        question.answerArr = null;
        setup.limitOptionsMin = null;
        setup.limitOptionsMax = null;
        setup.limitOptionsCount = false;
        setup.screenOrderType = "1";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.et_min) {
            INumberPicker numberPicker = new INumberPicker(activity);
            // The lower bound stops at 9 so the upper bound, capped at 10, can always be at least
            // one higher.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(9);
            numberPicker.setValue(NumberUtil.parseInt(extend.min));
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // applyRange runs first because it may raise extend.max and reset the
                    // default before the new min is stored.
                    applyRange(String.valueOf(newVal), null);

                    extend.min = newVal;
                    markKeyFieldsChanged();
                }
            });
            // Each picker sits centred in an 80dp-wide RelativeLayout that is shown as the
            // dialog's content.
            ViewGroup container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(numberPicker, params);
            DialogHelper.showViewDialog(activity, container);
        } else if (id == R.id.et_max) {
            INumberPicker numberPicker = new INumberPicker(activity);
            // The upper-bound picker starts one above the shown min, capped at 10: a min of 4
            // gives 5 to 10, and a min of 10 gives only 10.
            int min = minView != null ? NumberUtil.parseInt(minView.getText().toString().trim()) : 0;

            numberPicker.setMinValue(min + 1 > 10 ? 10 : min + 1);
            numberPicker.setMaxValue(10);
            numberPicker.setValue(extend.max);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    applyRange(null, String.valueOf(newVal));

                    extend.max = newVal;
                    markKeyFieldsChanged();
                }
            });
            ViewGroup container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(numberPicker, params);
            DialogHelper.showViewDialog(activity, container);
        } else if (id == R.id.rl_data) {
            // An empty cached bound counts as 0. The picker opens on setup.defaultValue when it is
            // 0 or more, otherwise on the upper bound.
            int min = TextUtils.isEmpty(minValue) ? 0 : NumberUtil.parseInt(minValue);
            int max = TextUtils.isEmpty(maxValue) ? 0 : NumberUtil.parseInt(maxValue);
            int value = (setup != null && setup.defaultValue > -1) ? setup.defaultValue : max;

            INumberPicker numberPicker = new INumberPicker(activity);
            numberPicker.setMinValue(min);
            numberPicker.setMaxValue(max);
            numberPicker.setValue(value);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Each scroll writes the default straight into setup and the display, with no
                    // confirm step.
                    if (setup != null) {
                        setup.defaultValue = newVal;
                    }
                    dataView.setText(String.valueOf(newVal));
                }
            });
            ViewGroup container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 80F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(numberPicker, params);
            DialogHelper.showViewDialog(activity, container);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Refreshing shows the default-value row and re-runs the range check against extend, which
        // may reset the default.
        dataLayout.setVisibility(View.VISIBLE);
        if (extend != null) {
            applyDataRange(String.valueOf(NumberUtil.parseInt(extend.min)),
                    String.valueOf(NumberUtil.parseInt(extend.max)));
        }
    }

    @Override
    public void initFootViews(View rootView) {
        super.initFootViews(rootView);
        dataLayout = rootView.findViewById(R.id.rl_data);
        dataView = rootView.findViewById(R.id.tv_data);
    }

    @Override
    public void bindFootClick() {
        super.bindFootClick();
        dataLayout.setOnClickListener(this);
    }

    /**
     * A null argument leaves that view's text as it is, and both bounds are then re-read from the
     * views, so one side can change without the other.
     */
    private void applyRange(String min, String max) {
        if (min != null) {
            minView.setText(min);
        }
        if (max != null) {
            maxView.setText(max);
        }

        int maxInt = NumberUtil.parseInt(maxView.getText().toString().trim());
        int minInt = NumberUtil.parseInt(minView.getText().toString().trim());
        // A min of 10 or more is treated as 9 here, so the raised max computed below never goes
        // past 10.
        if (minInt >= 10) {
            minInt = 9;
        }
        // Example: with min 7 and max 5, 5 is not above 7, so max becomes 8 in extend, in maxView
        // and in the value passed on.
        if (maxInt <= minInt) {
            minInt += 1;
            int itemValue = minInt > 10 ? 10 : minInt;

            extend.max = itemValue;
            String maxItemValue = String.valueOf(itemValue);
            maxView.setText(maxItemValue);
            max = maxItemValue;
        }
        // max may have been replaced above, so applyDataRange sees the corrected upper bound.
        applyDataRange(min, max);
    }

    /**
     * Null arguments keep the cached bound. While dataView is unset, which is until initFootViews
     * runs, only the cache is updated.
     */
    public void applyDataRange(String min, String max) {
        if (min != null) {
            minValue = min;
        }
        if (max != null) {
            maxValue = max;
        }
        if (dataView != null) {
            // The stored default is kept only while the display is still empty and the default
            // lies in range. For a 1 to 10 range, a default of 5 is shown at first.
            boolean keepCurrentData = TextUtils.isEmpty(dataView.getText()) && setup != null
                    && setup.defaultValue >= NumberUtil.parseInt(minValue)
                    && setup.defaultValue <= NumberUtil.parseInt(maxValue);
            if (keepCurrentData) {
                dataView.setText(String.valueOf(setup.defaultValue));
            } else {
                // Once the display holds text, any later range change resets the default to the
                // lower bound. Moving min to 2 sets the default to 2.
                String value = minValue;
                if (setup != null) {
                    setup.defaultValue = NumberUtil.parseInt(value);
                }
                dataView.setText(value);
            }
        }
    }
}
