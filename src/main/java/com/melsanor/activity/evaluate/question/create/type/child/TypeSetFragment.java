/*
 * Footer base for question-type editors: a collapsible "more settings" area and a required switch
 * kept in sync with setup.required as "1" or "0". setup.required defaults to "1" in setupDefaults,
 * resetLimits, initFootData and whenever the area expands. bindFootView assigns the views that
 * initFootListener, initFootData and onClick rely on.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.AnimationUtils;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.create.type.TypeChildSuperFragment;

import app.exam.util.ElementInUseEditHelper;

public abstract class TypeSetFragment extends TypeChildSuperFragment implements View.OnClickListener{

    public View preferenceLayout;

    public View arrowView;
    public LinearLayout detailLayout;
    public RelativeLayout requiredLayout;
    public Switch requiredSwitch;

    /**
     * Starts false, so the first preference click expands the detail area; each later click flips
     * it.
     */
    public boolean expanded;

    @Override
    public int getFootLayoutId() {
        return R.layout.include_questionnaire_preference;
    }

    @Override
    public void setupDefaults() {
        super.setupDefaults();
        if (setup.required == null) setup.required = "1"; // 默认必填
    }

    @Override
    public void resetLimits() {
        super.resetLimits();
        if (setup.required == null) setup.required = "1"; // 默认必填
    }

    @Override
    public void bindFootView(View footView) {
        ((TextView) footView.findViewById(R.id.more_settings)).setText(getString(com.melsanor.i18n.R.string.more_settings));
        ((TextView) footView.findViewById(R.id.questionnaire_required)).setText(getString(com.melsanor.i18n.R.string.required));
        ((TextView) footView.findViewById(R.id.option_count_limit)).setText(getString(com.melsanor.i18n.R.string.option_count_limit));
        ((TextView) footView.findViewById(R.id.atLeast)).setText(getString(com.melsanor.i18n.R.string.atLeast));
        ((TextView) footView.findViewById(R.id.atMost)).setText(getString(com.melsanor.i18n.R.string.atMost));
        ((TextView) footView.findViewById(R.id.questionnaire_order)).setText(getString(com.melsanor.i18n.R.string.questionnaire_order_desc));
        ((TextView) footView.findViewById(R.id.session_question_data_default)).setText(getString(com.melsanor.i18n.R.string.session_question_data_default));
        preferenceLayout = footView.findViewById(R.id.rl_preference);
        arrowView = footView.findViewById(R.id.iv_arrow);
        detailLayout = footView.findViewById(R.id.ll_detail);
        requiredLayout = footView.findViewById(R.id.rl_required);
        requiredSwitch = footView.findViewById(R.id.switch_required);
    }

    @Override
    public void initFootListener() {
        // For existing elements the preference row gets the helper's style and no listener, so it
        // cannot be expanded, while the required row stays clickable.
        if (!this.elementIsCreate) {
            ElementInUseEditHelper.applyViewStyle(sessionType, preferenceLayout);
        } else {
            preferenceLayout.setOnClickListener(this);
        }
        requiredLayout.setOnClickListener(this);
        // The switch is the only place setup.required is written from the UI; row clicks work by
        // toggling it.
        requiredSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                setup.required = checked ? "1" : "0";
            }
        });
    }

    @Override
    public void initFootData() {
        requiredLayout.setVisibility(View.VISIBLE);

        if (setup.required == null) setup.required = "1"; // 默认必填
        // Any stored value other than "1" shows the switch as off.
        requiredSwitch.setChecked("1".equals(setup.required));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_preference) {
            expanded = !expanded;
            AnimationUtils.expandAnimation(detailLayout, arrowView, null, expanded, true, true);
            // Re-syncing on each expand shows the current setup.required even if it changed while
            // the area was collapsed.
            if (expanded) {
                if (setup.required == null) setup.required = "1"; // 默认必填
                requiredSwitch.setChecked("1".equals(setup.required));
            }
        } else if (id == R.id.rl_required) { // 必填
            requiredSwitch.setChecked(!requiredSwitch.isChecked());
        }
    }
}
