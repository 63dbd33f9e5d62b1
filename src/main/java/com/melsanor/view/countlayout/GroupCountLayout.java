/*
 * Shows three equal-width tiles for a group's participants, course rating and likes, inflated on
 * the first setData() call. initViews() puts placeholder descriptions on the tiles. setData() then
 * overwrites the counts and two of the descriptions from the group's count and stat objects, using
 * zero or empty values where either object is missing.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupWeikeStat;

import app.util.screen.DensityUtils;

public class GroupCountLayout extends LinearLayout {

    public TextView participateCountText;
    public TextView courseDescText;
    public TextView participateDescText;
    public TextView likeCountText;
    public TextView likeDescText;
    public TextView avgStarText;

    public GroupCountLayout(Context context) {
        super(context);
    }

    public GroupCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Safe to call repeatedly: the child-count check returns once tiles exist, and the
     * synchronized block keeps two callers from both passing it. Descriptions start with plural
     * quantity 0.
     */
    public final void initViews() {
        synchronized (this) {
            if (getChildCount() != 0) return;
            Context context = getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            setBaselineAligned(false);
            setMinimumHeight(DensityUtils.dpToPx(context, 100));

            LinearLayout.LayoutParams params;
            // 参与人数
            View item = inflater.inflate(R.layout.widget_count_item_group, null);
            participateCountText = (TextView) item.findViewById(R.id.tv_count);
            participateDescText = (TextView) item.findViewById(R.id.tv_desc);
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(item, params);

            // 课堂评分
            item = inflater.inflate(R.layout.widget_count_item_group, null);
            avgStarText = (TextView) item.findViewById(R.id.tv_count);
            courseDescText = (TextView) item.findViewById(R.id.tv_desc);
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(item, params);

            // 点赞数
            item = inflater.inflate(R.layout.widget_count_item_group, null);
            likeCountText = (TextView) item.findViewById(R.id.tv_count);
            likeDescText = (TextView) item.findViewById(R.id.tv_desc);
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(item, params);

            participateDescText.setText(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.tiny_count_participate, 0, 0));
            courseDescText.setText(context.getString(com.melsanor.i18n.R.string.course_content_judge));
            likeDescText.setText(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.count_like, 0, 0));
        }
    }

    /**
     * A null info returns before initViews(), so no tiles are created and any earlier values stay.
     * The participant description becomes the plain Participated string, not the plural that
     * initViews() set. The course description stays as initViews() left it.
     */
    public void setData(GroupInfo info) {
        if (info == null) {
            return;
        }
        initViews();
        GroupCount groupCount = info.group_count;
        GroupWeikeStat stat = info.weikeStat;

        // A missing group_count becomes 0 before parsing.
        Object participateNum = groupCount == null ? 0 : groupCount.participate_num;
        int num = NumberUtil.parseInt(participateNum);
        participateCountText.setText(NumberUtil.formatNumber(num, LanguageUtil.isLanguageChina()));
        participateDescText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Participated));
        // A missing stat gives an empty string. An average that parses to exactly 0 shows the
        // has_no text; any other value is formatted with 2 as the digit argument.
        String participateStar = stat == null ? "" : stat.averageStar;
        float m = NumberUtil.parseFloat(participateStar);
        if (m == 0) {
            avgStarText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.has_no));
        } else {
            avgStarText.setText(NumberUtil.floatToFractionDigits(participateStar, 2));
        }
        String likeNum = stat == null ? "" : stat.like;
        int num3 = NumberUtil.parseInt(likeNum);
        likeCountText.setText(NumberUtil.formatNumber(num3, LanguageUtil.isLanguageChina()));
        // The parsed like count picks the plural form, so the description agrees with the number
        // shown.
        likeDescText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.count_like, num3, num3));
    }
}
