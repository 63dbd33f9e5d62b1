/*
 * Shows one toggleable scoring row for a feedback dimension: a title, a switch, a 1–10 score
 * stepper, and a hint that replaces both controls when the row is marked invalid. setScore stores
 * the score and refreshState turns it into visibility, text, arrow state and the switch position,
 * with zero meaning the dimension is off. Switch changes and arrow clicks both go back through
 * setScore and then report to the two optional listeners. The score text doubles as memory of the
 * last non-zero score, because turning the switch off leaves that text untouched and turning it
 * back on reads it again.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.support.ui.USwitch;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.widget.atomic.UmuLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAiFeedbackTemplateItemView extends FrameLayout implements View.OnClickListener, Switch.OnCheckedChangeListener {
    public OnCheckedChangeListener checkedChangeListener;
    public OnInnerChangeListener innerChangeListener;
    public boolean enabled = true;
    /**
     * When true, refreshState hides the switch and the stepper and shows the hint instead.
     */
    public boolean invalid;
    /**
     * Zero means off (stepper hidden, switch unchecked); the arrows keep values set through them
     * within 1 to 10.
     */
    public int score;
    /**
     * Key passed to setDimension and reported to both listeners.
     */
    public String dimension;
    public USwitch switchView;
    public UmuLinearLayout scoreLayout;
    public ImageView increaseButton;
    public ImageView decreaseButton;
    public TextView scoreView;
    public TextView speechCloseHintView;
    public TextView titleView;


    /**
     * Set by the first setScore call, so switch changes made before that call never reach
     * onCheckedChanged.
     */
    public boolean listenerAttached;

    public HomeworkAiFeedbackTemplateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkAiFeedbackTemplateItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkAiFeedbackTemplateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Attaching the layout to this view lets the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.include_homework_ai_feedback_template_item, this, true);
        titleView = findViewById(R.id.tv_ai_feedback_template_item_title);
        speechCloseHintView = findViewById(R.id.tv_ai_feedback_template_item_speech_close_hint);
        speechCloseHintView.setText(context.getString(com.melsanor.i18n.R.string.ai_appreciation_open_tip));
        switchView = findViewById(R.id.st_ai_feedback_template_item);
        scoreLayout = findViewById(R.id.ll_ai_feedback_template_score);
        decreaseButton = findViewById(R.id.iv_ai_feedback_template_score_decrease);
        increaseButton = findViewById(R.id.iv_ai_feedback_template_score_increase);
        scoreView = findViewById(R.id.tv_ai_feedback_template_score);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        alignScoreLayout();
    }


    /**
     * When the score is zero the score text is left as it was, so the last visible score survives
     * the switch being turned off.
     */
    private void refreshState() {
        if (invalid) {
            speechCloseHintView.setVisibility(VISIBLE);
            switchView.setVisibility(GONE);
            scoreLayout.setVisibility(GONE);
        } else {
            speechCloseHintView.setVisibility(GONE);
            if (score == 0) {
                this.scoreLayout.setVisibility(GONE);
            } else {
                scoreLayout.setVisibility(VISIBLE);
                scoreView.setText(String.valueOf(score));
                refreshArrows();
            }
            switchView.setVisibility(VISIBLE);
            // After the listener is attached, this setChecked can lead back into onCheckedChanged.
            switchView.setChecked(score > 0);
        }
    }

    /**
     * Reads the displayed number instead of the field. Anything outside 1 to 10 becomes 10; for
     * example, "11" gives 10 and "0" gives 10.
     */
    private int getInnerScore() {
        int score = NumberUtil.parseInt(scoreView.getText().toString());
        if (score <= 0 || score > 10) score = 10;
        return score;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Turning the switch on restores the remembered score; for example, a row switched off at
        // 7 comes back at 7.
        final int score = getInnerScore();
        if (checked) {
            setScore(score);
        } else {
            setScore(0);
        }
        if (checkedChangeListener != null) {
            // Called on every switch change, whether it comes from the user or from code.
            checkedChangeListener.onChecked(dimension, checked);
        }
        // Only a change the user makes on the switch reaches the inner listener, with fromSwitch
        // true. When unchecked, the score it gets is still the remembered one.
        if (switchView.isCalledByUser()) {
            if (innerChangeListener != null) {
                // 开关手动触发(未通过执行定义按钮触发)
                innerChangeListener.onInnerChanged(dimension, true, checked, getInnerScore());
            }

        }
    }

    /**
     * Maps the dimension key to a localized title. An unknown key leaves the title unchanged, and
     * a null key throws, as a Java switch on a null String does. Returns this so calls can be
     * chained.
     */
    public HomeworkAiFeedbackTemplateItemView setDimension(String dimension) {
        this.dimension = dimension;
        switch (dimension) {
            case "smooth":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_smooth));
                break;
            case "volume":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_volume));
                break;
            case "speed":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_speed));
                break;
            case "gesture":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_gesture));
                break;
            case "sight":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_sight));
                break;
            case "smile":
                titleView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_feedback_dimension_smile));
                break;
        }
        return this;
    }

    /**
     * Decrease is enabled only above 1 and increase only below 10, so the buttons alone can't
     * reach 0 or go past 10. Both are off while the row isn't interactive.
     */
    public final void refreshArrows() {
        if (decreaseButton != null) {
            decreaseButton.setEnabled(enabled && score > 1);
        }
        if (increaseButton != null) {
            increaseButton.setEnabled(enabled && score < 10);
        }
    }

    /**
     * Keeps its own enabled flag instead of View.setEnabled, so the arrows and switch are disabled
     * while the row itself stays enabled.
     */
    public void setInteractive(boolean enabled) {
        this.enabled = enabled;
        refreshArrows();
        switchView.setEnabled(enabled);
        if (this.enabled) {
            ViewStyleUtil.enableSwitch(switchView);
        } else {
            ViewStyleUtil.disableSwitch(switchView);
        }
    }

    /**
     * Every row measures the widest of all six localized titles, not just its own, so the steppers
     * line up across rows. Example: a 1080px screen at density 3 with a widest title of 120px
     * gives (1080 − 540 − 120) × 2/5 = 168, and a margin of 168 + 72 + 120 = 360px.
     */
    public final void alignScoreLayout() {
        Activity activity = MiscUtil.getActivity(getContext());
        float maxTextWidth = 0;
        List<String> dimensions = new ArrayList<>();
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_smile));
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_sight));
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_gesture));
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_volume));
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_speed));
        dimensions.add(activity.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_smooth));

        for (String dimension : dimensions) {
            final float measureTextWidth = titleView.getPaint().measureText(dimension);

            if (maxTextWidth < measureTextWidth) {
                maxTextWidth = measureTextWidth;
            }
        }

        float initMarginStart = DensityUtils.dpToPx(activity, 24) + maxTextWidth;

        // Two fifths of the horizontal space left after 180dp and the widest title.
        final float width = (ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 180) - maxTextWidth) * 2 / 5F;
        MarginLayoutParams params = (MarginLayoutParams) scoreLayout.getLayoutParams();
        params.setMarginStart((int) (width + initMarginStart));
        scoreLayout.setLayoutParams(params);
    }

    public int getScore() {
        return this.score;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_ai_feedback_template_score_decrease) {
            // Steps from the displayed value, clamped to 0..10, then applies it through setScore.
            // The listener gets fromSwitch false and the new score.
            final int score = Math.max(0, Math.min(10, getInnerScore() - 1));
            setScore(score);
            if (this.innerChangeListener != null) {
                // 执行定义按钮触发
                innerChangeListener.onInnerChanged(dimension, false, this.switchView.isChecked(), score);
            }
        } else if (id == R.id.iv_ai_feedback_template_score_increase) {
            // Same as decrease; from 10, 11 is clamped back to 10.
            final int score = Math.max(0, Math.min(10, getInnerScore() + 1));
            setScore(score);
            if (this.innerChangeListener != null) {
                // 执行定义按钮触发
                innerChangeListener.onInnerChanged(dimension, false, this.switchView.isChecked(), score);
            }
        }
    }

    /**
     * Changes only the switch. The score follows through onCheckedChanged once setScore has
     * attached the listener.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setInvalid(boolean invalid) {
        // Refreshes only when the flag actually changes.
        if (this.invalid != invalid) {
            this.invalid = invalid;
            refreshState();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    public void setOnInnerChangeListener(OnInnerChangeListener onInnerChangeListener) {
        this.innerChangeListener = onInnerChangeListener;
    }

    /**
     * Does nothing; the listener is ignored.
     */
    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {

    }

    /**
     * The first call attaches the switch listener only after refreshState, so its initial
     * setChecked is not reported to any listener.
     */
    public void setScore(int score) {
        this.score = score;
        refreshState();
        if (!listenerAttached) {
            listenerAttached = true;
            switchView.setOnCheckedChangeListener(this);
        }
    }

    // Switch开关(被setChecked改变)有回调

    /**
     * 开关状态改变(被setChecked改变)有回调
     * 可接口， onChecked如果判断为calledByUser则手动触发
     */
    public interface OnCheckedChangeListener {
        /**
         * feedbackObj is the row's dimension key; checked is the switch's new state.
         */
        void onChecked(String feedbackObj, boolean checked);
    }

    /**
     * 内部状态(score、Switch、Button)改变有回调
     */
    public interface OnInnerChangeListener {
        /**
         * 内部状态(score、Switch、Button)改变有回调
         *
         * @param selectFeedbackObj 对象
         * @param fromSwitch        等于true：由 用户手动触发，有动画改变开关状态值，数字为按键前状态，checked为变化后的状态。
         *                          等于false：用户通过调用setScore，不触发开关状态，score为设置的值，Checked为当前状态
         * @param score             分数。
         *                          注意当checked等于false时数字为按键前状态；checked等于true时数字为按键后状态。
         */
        void onInnerChanged(String selectFeedbackObj, boolean fromSwitch, boolean checked, int score);
    }

    /**
     * Declares no methods and is only taken by the no-op setter.
     */
    public interface OnScoreChangeListener {
    }
}
