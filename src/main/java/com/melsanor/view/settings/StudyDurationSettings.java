/*
 * Shows two tappable settings rows in a vertical layout: a minimum course duration and a cap on
 * counted study time. Tapping a row builds a map with title, hint, on/off flag and current value,
 * then routes to a shared switch-input page. Each row sends its own request code. setVltMin and
 * setVltMax store a value and show it either as a formatted duration or as "not set" text. An
 * optional default-duration supplier fills the value sent to the input page when the stored value
 * is missing or not positive.
 */
package com.melsanor.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback3.Supplier2;
import app.common.TimeFormat;
import app.router3.RouterHelper;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import java.util.HashMap;

/**
 * 学习时长设置
 * <p>
 * 包含最低课程时长设置 / 已学习时长统计封顶 两项设置
 */
public class StudyDurationSettings extends LinearLayout implements View.OnClickListener {

    /**
     * The two rows use different request codes with the same route, so their results can be told
     * apart.
     */
    private static final int REQUEST_CODE_MIN = 18_001;

    private static final int REQUEST_CODE_MAX = 18_002;

    public TextView minDurationView;

    public TextView ceilingDurationView;

    /**
     * Null, zero or negative means "not set": the open flag, the row text and getDisplayValue all
     * treat it that way.
     */
    public Integer vltMin;

    public Integer vltMax;

    public boolean canPlay;

    /**
     * getDisplayValue casts its callback() result to Integer, so any other result type throws
     * ClassCastException.
     */
    public Supplier2 defaultDurationCallback;

    public StudyDurationSettings(Context context) {
        super(context);
        initView(context);
    }

    public StudyDurationSettings(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyDurationSettings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Attaches the inflated rows as children of this layout. The findViewById calls below
        // depend on this having run first.
        LayoutInflater.from(context).inflate(com.melsanor.R.layout.partial_study_duration_settings, this, true);

        ((TextView) findViewById(com.melsanor.R.id.tv_min_study_duration)).setText(context.getString(R.string.min_study_duration));
        ((TextView) findViewById(com.melsanor.R.id.tv_study_duration_statistics_ceiling)).setText(context.getString(R.string.study_duration_statistics_ceiling));

        minDurationView = findViewById(com.melsanor.R.id.tv_min_study_duration_content);
        ceilingDurationView = findViewById(com.melsanor.R.id.tv_study_duration_statistics_ceiling_content);

        // Both rows share this listener, and onClick tells them apart by view id.
        findViewById(com.melsanor.R.id.rl_min_study_duration).setOnClickListener(this);
        findViewById(com.melsanor.R.id.rl_study_duration_statistics_ceiling).setOnClickListener(this);
    }

    /**
     * 获取 “已学习时长统计封顶时长”
     */
    public Integer getVltMax() {
        return vltMax;
    }

    /**
     * 获取 “最低课程时长设置”
     */
    public Integer getVltMin() {
        return vltMin;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melsanor.R.id.rl_min_study_duration) {
            HashMap data = new HashMap<>();
            data.put("title", XApplication.getTopContext().getString(R.string.min_study_duration));
            data.put("switchTitle", XApplication.getTopContext().getString(R.string.min_study_duration));
            data.put("valueTitle", XApplication.getTopContext().getString(R.string.set_as));
            // canPlay only chooses which hint text the input page shows for the minimum-duration
            // row.
            data.put("bottomHint", XApplication.getTopContext().getString(canPlay ? R.string.min_study_player_duration_hint : R.string.min_study_duration_hint));
            // Sends 1 only for a positive value; null, zero and negative values all send 0, so the
            // switch starts off.
            data.put("open", vltMin != null && vltMin > 0 ? 1 : 0);
            data.put("value", getDisplayValue(vltMin));
            RouterHelper.dispatchUri(getContext(), "umu://common/switch-input", data, REQUEST_CODE_MIN);
        } else if (id == com.melsanor.R.id.rl_study_duration_statistics_ceiling) {
            HashMap data = new HashMap<>();
            data.put("title", XApplication.getTopContext().getString(R.string.study_duration_statistics_ceiling));
            data.put("switchTitle", XApplication.getTopContext().getString(R.string.study_duration_statistics_ceiling));
            data.put("valueTitle", XApplication.getTopContext().getString(R.string.set_as));
            data.put("bottomHint", XApplication.getTopContext().getString(R.string.study_duration_statistics_ceiling_hint));
            data.put("open", vltMax != null && vltMax > 0 ? 1 : 0);
            data.put("value", getDisplayValue(vltMax));
            RouterHelper.dispatchUri(getContext(), "umu://common/switch-input", data, REQUEST_CODE_MAX);
        }
    }

    /**
     * 返回传给输入页的时长数值：优先使用传入值，否则使用默认时长，均无效时为 0。
     */
    public final String getDisplayValue(Integer valueInMinutes) {
        // Example: null or 0 falls through to the supplier. If it returns 30 the result is "30";
        // if it returns null or 0 the result is "0". A stored 45 gives "45" without calling the
        // supplier.
        int minutes = valueInMinutes != null && valueInMinutes > 0 ? valueInMinutes : 0;
        if (minutes <= 0 && defaultDurationCallback != null) {
            Integer def = (Integer) defaultDurationCallback.callback();
            minutes = def != null && def > 0 ? def : 0;
        }
        return String.valueOf(minutes);
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setDefaultDurationCallback(Supplier2 callback) {
        this.defaultDurationCallback = callback;
    }

    /**
     * 设置 “已学习时长统计封顶时长" 初始值
     */
    public void setVltMax(Integer vltMax) {
        this.vltMax = vltMax;
        // The text falls back to "not set" whenever the parsed value is not positive; the raw
        // value is stored either way.
        int max = NumberUtil.parseInt(vltMax);
        ceilingDurationView.setText(max > 0 ? TimeFormat.formatDurationHms(vltMax): XApplication.getTopContext().getString(R.string.not_set));
    }

    /**
     * 设置 “最低课程时长设置” 初始值
     */
    public void setVltMin(Integer vltMin) {
        this.vltMin = vltMin;
        int min = NumberUtil.parseInt(vltMin);
        minDurationView.setText(min > 0 ? TimeFormat.formatDurationHms(vltMin): XApplication.getTopContext().getString(R.string.not_set));
    }
}
