/*
 * Shows the user's achievement badge. It inflates a layout and looks up its child views in
 * initView. refreshMedalDisplay then shows either a level label or a medal strip, depending on
 * TeacherUtil's medal-type list. refreshMedalDisplay uses the views found in initView, so initView
 * must have run first.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.UserMedal;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.support.ui.LevelTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

public class AchievementLayout extends IFrameLayout {
    public View medalLayout;
    public ImageContinuityLayout continuityLayout;
    public TextView medalCountText;
    public LevelTextView levelText;

    public AchievementLayout(Context context) {
        super(context);
    }

    public AchievementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        medalLayout = findViewById(R.id.ll_medal);
        continuityLayout = findViewById(R.id.iv_continuity);
        medalCountText = findViewById(R.id.tv_medal);
        levelText = findViewById(R.id.tv_level);
    }

    /**
     * No listeners or data loading here; the view's content is set only by refreshMedalDisplay.
     */
    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }

    /**
     * 刷新勋章展示样式
     */
    public void refreshMedalDisplay() {
        // With no medal types, only the level label shows, using the max-level string. Otherwise,
        // the medal strip and the count show instead.
        if (TeacherUtil.isMedalTypeListEmpty()) {
            levelText.setVisibility(VISIBLE);
            medalLayout.setVisibility(GONE);
            levelText.setLevel(TeacherUtil.getUserLevel(), getResources().getString(com.melsanor.i18n.R.string.read_daily_level_max));
        } else {
            medalLayout.setVisibility(VISIBLE);
            levelText.setVisibility(GONE);
            List<UserMedal> medalList = TeacherUtil.getMedalTypeList();
            // The list is fetched separately from the emptiness check and checked again. If it is
            // null or empty, the icons keep their previous images while the count still updates.
            if (medalList != null && !medalList.isEmpty()) {
                List<Integer> medalIcons = new ArrayList<>();
                for (UserMedal userMedal : medalList) {
                    medalIcons.add(ConstantDisplayUtil.getSmallMedalIconOf(userMedal));
                }
                // One small icon per medal, in list order, each sized at 20dp converted to pixels.
                continuityLayout.setImageResources(DensityUtils.dpToPx(getContext(), 20f), medalIcons);
            }
            int medalCount = TeacherUtil.getMedalCount();
            // medalCount both picks the plural form and fills the format argument. For example, 1
            // selects the singular form and shows 1.
            medalCountText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.medal_count_2, medalCount, medalCount));
        }
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_user_achievement_layout;
    }
}
