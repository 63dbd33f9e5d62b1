/*
 * A settings row that shows whether the AI guide is on or off for one element type and lets the
 * user change it. init must run first. When Teacher gives no default, init hides the row and
 * inflates nothing. Otherwise it inflates the layout, sets the label and wires the click. A tap
 * opens a two-option single-choice page with request code 19001, and the host passes the activity
 * result to onSettingResult to apply the pick. getValue and setValue carry the state as 1 or 0.
 */
package com.melsanor.element.aiguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.dao.Teacher;

import java.util.Map;

import intentutil.ActivityResultHelper;

import app.router3.RouterHelper;

import routeparam.SingleChoiceParams;

public class AiGuideSettings extends LinearLayout implements View.OnClickListener {

    /**
     * Null means the switch does not apply to this element type; true or false is the current
     * choice.
     */
    public Boolean enabled;

    public AiGuideSettings(Context context) {
        super(context);
    }

    public AiGuideSettings(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public AiGuideSettings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void init(int elementType) {
        enabled = Teacher.aiGuideSwitchDefaultOpen(elementType);
        if (enabled == null) {
            setVisibility(GONE);
            return;
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(com.melsanor.R.layout.partial_ai_summary_settings, this, true);
        contentView = findViewById(com.melsanor.R.id.tv_ai_guide_content);
        refreshLabel();
        findViewById(com.melsanor.R.id.rl_ai_guide).setOnClickListener(this);

    }

    public void onSettingResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            Object result = ActivityResultHelper.getActivityResult(data);
            if (result instanceof Map) {
                // The on option is added first, so position 0 means on; for example, position 1
                // sets enabled to false.
                this.enabled = NumberUtil.parseInt(((Map<?, ?>) result).get("position")) == 0;
                refreshLabel();
            }
        }
    }

    public TextView contentView;

    public final void refreshLabel(){
        contentView.setText(XApplication.getTopContext().getString(enabled != null && enabled ? R.string.turn_on : R.string.turn_off));
    }

    public final void showChoiceDialog() {
        SingleChoiceParams dialog = new SingleChoiceParams().setTitle(XApplication.getTopContext().getString(R.string.ai_guide));
        SingleChoiceParams.Option turnOn = new SingleChoiceParams.Option();
        turnOn.text = XApplication.getTopContext().getString(R.string.turn_on);
        dialog.addOption(turnOn);

        SingleChoiceParams.Option turnOff = new SingleChoiceParams.Option();
        turnOff.text = XApplication.getTopContext().getString(R.string.turn_off);
        dialog.addOption(turnOff);

        dialog.setSelectedIndex(enabled ? 0: 1);
        dialog.setContent(XApplication.getTopContext().getString(R.string.enable_ai_guide_hint));
        RouterHelper.dispatchUriWithProviderCode(getContext(), "umu://common/single-choice", dialog, 19001);
    }

    public int getValue() {
        // A null state, as on a hidden row, reports 0.
        return enabled != null && enabled ? 1 : 0;
    }

    public void setValue(Integer value) {
//        0：关闭 1：开启
        if (getVisibility() == GONE || value == null) {
            return;
        }
        this.enabled = value == 1;
        refreshLabel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melsanor.R.id.rl_ai_guide) {
            showChoiceDialog();
        }
    }
}
