/*
 * Base question-settings fragment that adds a footer with a collapsible "more settings" panel and
 * a required switch. The switch maps inversely to setup.required: "0" shows as checked and "1" as
 * unchecked. A null value defaults to "0" in setDefaultValues, resetAnswers and when the panel is
 * expanded. Tapping the row toggles the switch, whose listener writes the value back and marks a
 * key-field change.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.AnimationUtils;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.type.QuestionnaireChildSuperFragment;

import app.exam.util.ElementInUseEditHelper;

/**
 * Desc:问题设置-父类
 */
public abstract class QuestionSetCreateFragment extends QuestionnaireChildSuperFragment {

    // 更多设置
    private View preferenceLayout;
    private View arrowView;
    // 是否展开更多设置
    private boolean expanded;
    private LinearLayout detailLayout;
    // 是否必答布局
    private RelativeLayout requiredLayout;
    // 是否必答
    private Switch requiredSwitch;

    @Override
    public int getFootLayoutId() {
        return R.layout.include_questionnaire_preference;
    }

    @Override
    public void initFootViews(View v) {
        ((TextView) v.findViewById(R.id.more_settings)).setText(getString(com.melsanor.i18n.R.string.advanced_more_settings));
        ((TextView) v.findViewById(R.id.questionnaire_required)).setText(getString(com.melsanor.i18n.R.string.required));
        ((TextView) v.findViewById(R.id.option_count_limit)).setText(getString(com.melsanor.i18n.R.string.option_count_limit));
        ((TextView) v.findViewById(R.id.atLeast)).setText(getString(com.melsanor.i18n.R.string.atLeast));
        ((TextView) v.findViewById(R.id.atMost)).setText(getString(com.melsanor.i18n.R.string.atMost));
        ((TextView) v.findViewById(R.id.questionnaire_order)).setText(getString(com.melsanor.i18n.R.string.questionnaire_order_desc));
        ((TextView) v.findViewById(R.id.session_question_data_default)).setText(getString(com.melsanor.i18n.R.string.session_question_data_default));

        preferenceLayout = v.findViewById(R.id.rl_preference);
        arrowView = v.findViewById(R.id.iv_arrow);
        detailLayout = v.findViewById(R.id.ll_detail);
        requiredLayout = v.findViewById(R.id.rl_required);
        requiredSwitch = v.findViewById(R.id.switch_required);
    }

    @Override
    public void bindFootClick() {
        // When not creating, the preference row only gets ElementInUseEditHelper styling and
        // cannot expand the panel. The required row below stays clickable in both cases.
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(sessionType, preferenceLayout);
        } else {
            preferenceLayout.setOnClickListener(this);
        }
        requiredLayout.setOnClickListener(this);
        requiredSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean isChecked) {
                // Checked writes "0" and unchecked writes "1", the reverse of the boolean.
                setup.required = isChecked ? "0" : "1";
                markKeyFieldsChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_preference) {
            // Each tap flips the state. Only on expanding is the switch re-synced from setup,
            // defaulting a null value to "0", which shows as checked.
            expanded = !expanded;
            // The detail panel and the arrow are animated to the new state.
            AnimationUtils.expandAnimation(detailLayout, arrowView, null, expanded, true, true);
            if (expanded) {
                if (setup.required == null) {
                    setup.required = "0";
                }
                requiredSwitch.setChecked(!"1".equals(setup.required));
            }
        } else if (id == R.id.rl_required) {
            // Toggling here fires the switch listener, which updates setup.required.
            requiredSwitch.setChecked(!requiredSwitch.isChecked());
        }
    }

    @Override
    public void setDefaultValues() {
        super.setDefaultValues();
        if (setup.required == null) {
            // "0" makes refreshData and the panel show the switch as checked.
            setup.required = "0";
        }
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();
        if (setup.required == null) {
            setup.required = "0";
        }
    }

    @Override
    public void refreshData() {
        requiredLayout.setVisibility(View.VISIBLE);
        // Does not call super. Any value from getRequired other than "1" shows the switch as
        // checked.
        requiredSwitch.setChecked(!"1".equals(setup.getRequired()));
    }
}
