/*
 * Shows three equal-width tiles for a group list entry: participants, course rating and session
 * count. Every constructor builds the tiles, so setData() can be called right away. setData()
 * walks from data to groupInfo, then to weikeStat and group_count, stopping at the first null, and
 * shows zeros for whatever it did not reach.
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
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupWeikeStat;

import app.util.screen.DensityUtils;

public class GroupListCountLayout extends LinearLayout {

    public TextView starText;
    public TextView participateCountText;
    public TextView sessionCountText;
    public TextView judgeDescText;
    public TextView participateDescText;
    public TextView sessionDescText;

    public GroupListCountLayout(Context context) {
        super(context);
        initViews();
    }

    public GroupListCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupListCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // The guard keeps a repeated call from adding a second set of tiles. The minimum height is
        // 76 dp, lower than the 100 dp used by the other count layouts here.
        if (getChildCount() != 0) return;
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        setBaselineAligned(false);
        setMinimumHeight(DensityUtils.dpToPx(context, 76));

        LinearLayout.LayoutParams params;
        // 参与人数
        View item = inflater.inflate(R.layout.widget_count_item, null);
        participateCountText = (TextView) item.findViewById(R.id.tv_count);
        participateDescText = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // 课堂评分
        item = inflater.inflate(R.layout.widget_count_item, null);
        starText = (TextView) item.findViewById(R.id.tv_count);
        judgeDescText = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // 场次数
        item = inflater.inflate(R.layout.widget_count_item, null);
        sessionCountText = (TextView) item.findViewById(R.id.tv_count);
        sessionDescText = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);
    }

    /**
     * Accepts null data and any null inner object; each affected tile then shows a count of 0.
     * Every description text is rewritten on each call.
     */
    public void setData(GroupData data) {
        GroupInfo info = null;
        GroupWeikeStat stat = null;
        GroupCount groupCount = null;
        int sessionCount = 0;
        // The assignment inside the condition stores groupInfo, so the nested fields are read only
        // when it is non-null.
        if (data != null && (info = data.groupInfo) != null) {
            stat = info.weikeStat;
            groupCount = info.group_count;
            if (groupCount != null) {
                 sessionCount = NumberUtil.parseInt(groupCount.session_count);
            }
        }


        Object participateNum = groupCount == null ? 0 : groupCount.participate_num;
        int num = NumberUtil.parseInt(participateNum);
        participateCountText.setText(NumberUtil.formatNumber(num, LanguageUtil.isLanguageChina()));
        participateDescText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.tiny_count_participate, num, num));
        // Boxed 0 when no stat exists. Unlike GroupCountLayout, a zero average is not replaced
        // with text; it goes through floatToBigDecimal with 2 as the digit argument, like any
        // other value.
        Object participateStar = stat == null ? (Object) 0 : stat.averageStar;
        starText.setText(NumberUtil.floatToBigDecimal(NumberUtil.parseFloat(participateStar), 2));
        judgeDescText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_data_course_judge));
        sessionCountText.setText(NumberUtil.formatNumber(sessionCount, LanguageUtil.isLanguageChina()));
        // The session count picks the plural form, as the participant count does above.
        sessionDescText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.tiny_group_list_session_count, sessionCount, sessionCount));
    }
}
