/*
 * A layout that pairs a text label with a SwitchView, both inflated from its child layout. The
 * listener wrapper forwards each toggle to the caller's listener first, then sets the switch's
 * checked state to match the direction of the toggle. The remaining methods read or set the switch
 * state directly, each guarded against a missing switch.
 */
package com.melsanor.support.ui.media.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.SwitchView;

/**
 * AI开关组件
 *
 * @noinspection unused
 */
public class SwitchContainer extends LinearLayout {

    private final TextView textView;
    private final SwitchView switchView;

    private SwitchView.SwitchStateListener stateListener;

    public SwitchContainer(Context context) {
        this(context, null);
    }

    public SwitchContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SwitchContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.ui_ai_switch_child_layout, this);
        textView = findViewById(R.id.switch_text);
        switchView = findViewById(R.id.switch_ai_enabled);
    }


    /**
     * Each call installs a new wrapper on the SwitchView and replaces the previous one; a null
     * listener still installs a wrapper that keeps the checked state in step.
     */
    public void setOnStateChangedListener(SwitchView.SwitchStateListener listener) {
        this.stateListener = listener;
        switchView.setOnStateChangedListener(new SwitchView.SwitchStateListener() {

            @Override
            public void toggleToOff(SwitchView switchView) {
                if (listener != null) {
                    listener.toggleToOff(switchView);
                }
                // The container's field is used here, because the parameter shadows it. The
                // checked state is set only after the caller's listener returns.
                SwitchContainer.this.switchView.setChecked(false);
            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                if (listener != null) {
                    listener.toggleToOn(switchView);
                }
                // Same order as toggleToOff: the caller is notified first, then the switch is set
                // to checked.
                SwitchContainer.this.switchView.setChecked(true);
            }
        });
    }

    public void setText(@Nullable String strHint) {
        if (textView != null) {
            textView.setText(strHint);
        }
    }

    public SwitchView getSwitchView() {
        return switchView;
    }

    public void turnOn() {
        if (switchView != null) {
            switchView.setChecked(true);
        }
    }

    public void turnOff() {
        if (switchView != null) {
            switchView.setChecked(false);
        }
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Returns false when the switch is missing as well as when it is off.
     */
    public boolean isChecked() {
        return switchView != null && switchView.isChecked();
    }
}
