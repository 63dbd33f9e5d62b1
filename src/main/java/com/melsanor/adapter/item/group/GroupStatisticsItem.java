/*
 * Binds the group statistics card: a counts layout filled from GroupInfo, plus either a U-score
 * badge or a data-analysis label. Whether U-score is enabled is checked once in initViews to pick
 * the label and badge, and again on each click to pick the destination screen. The layout itself
 * is chosen statically, before construction, from the text script and font size.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.course.uscore.UScoreActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.model.GroupInfo;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.countlayout.GroupCountLayout;

import app.util.screen.DensityUtils;

public class GroupStatisticsItem extends Item<GroupInfo> implements View.OnClickListener {

    public GroupCountLayout countLayout;
    public TextView uScoreText;

    public GroupStatisticsItem(ViewGroup parent) {
        super(getLayoutRes(), parent);
    }

    /**
     * Uses the compact layout only when text is ideographic and the font size is small; any other
     * combination gets the long layout.
     */
    public static int getLayoutRes() {
        if (LanguageUtil.isIdeographicText() && FontSizeManager.isSmallFontSize())
            return R.layout.adapter_group_statistics;
        return R.layout.adapter_group_statistics_long;
    }

    @Override
    public void bindListeners(Context context) {
        findViewById(R.id.cardView).setOnClickListener(this);
    }

    @Override
    public void initViews() {

        countLayout = findViewById(R.id.tinyGroupCourseCountLayout);
        TextView dataAnalysisText = findViewById(R.id.data_analysis);
        uScoreText = findViewById(R.id.u_score_score);
        if (Teacher.newInstance().isUScoreEnabled()) {
            uScoreText.setVisibility(View.VISIBLE);
            dataAnalysisText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.u_score_new));
        } else {
            uScoreText.setVisibility(View.GONE);
            dataAnalysisText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.data_analysis));
        }
    }

    @Override
    public void bindData(int p, GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        countLayout.setData(groupInfo);
    }

    /**
     * 设置uscore积分
     */
    public void setUScoreValue(int value) {
        uScoreText.setText(String.valueOf(value));
        int horizontalPadding = DensityUtils.dpToPx(4.0F);
        // Single-digit values get wider side padding, 6dp instead of 4dp; for example, 7 uses 6dp
        // and 42 uses 4dp, and negative values also count as below 10.
        if (value < 10) {
            horizontalPadding = DensityUtils.dpToPx(6.0F);
        }
        uScoreText.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any GroupInfo is bound are ignored, since both destinations need its
        // groupId.
        if (data == null) {
            return;
        }
        if (Teacher.newInstance().isUScoreEnabled()) {
            UScoreActivity.Launcher.start(activity, data.groupId, 1);
        } else {
            ActivityNavigator.goDataAnalysis(activity, data.groupId, 0);
        }
    }
}
