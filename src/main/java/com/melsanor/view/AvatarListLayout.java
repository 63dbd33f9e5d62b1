/*
 * Lays out up to three member avatars in a horizontal row, each a square of avatarSize with a 4dp
 * start margin. setMember creates missing avatar views, reuses existing ones, and hides any beyond
 * the member count, so the views persist between calls.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.foundation.framework.R;
import com.melsanor.model.CooperateMember;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

/**
 * 功能描述：协作列表显示
 */
public class AvatarListLayout extends LinearLayout {

    public int avatarSize;
    public int avatarMargin;

    public AvatarLayout[] avatarViews;

    public AvatarListLayout(Context context) {
        super(context);
        setup(context);
    }

    public AvatarListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AvatarListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public void setup(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_circle_size_20);
        avatarMargin = DensityUtils.dpToPx(context, 4.0F);
        avatarViews = new AvatarLayout[3];
    }

    /**
     * Takes at most the first three members; a null list hides all avatars.
     */
    public void setMember(ArrayList<CooperateMember> model) {
        int maxCount = 3;   //控件最大显示个数
        List<CooperateMember> memberList = new ArrayList<>();
        if (model != null) {
            for (CooperateMember member : model) {
                if (memberList.size() >= maxCount) {
                    break;
                }
                memberList.add(member);
            }
        }
        int usedCount = memberList.size();//已填充头像数目
        for (int i = 0; i < usedCount; i++) {
            View view = avatarViews[i];
            if (view == null) {
                // Creation always proceeds from index 0 upward, so the array never has gaps and
                // the hide loop can stop at the first null entry.
                avatarViews[i] = new AvatarLayout(getContext());
                LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
                layoutParams.setMarginStart(avatarMargin);
                addView(avatarViews[i], layoutParams);
            } else {
                view.setVisibility(VISIBLE);
            }
        }
        if (maxCount - usedCount > 0) {
            for (int i = usedCount; i < maxCount; i++) {
                View view = avatarViews[i];
                if (view == null) {
                    break;
                }
                view.setVisibility(GONE);
            }
        }
        // View i gets member i, so the row follows the list order; going backwards does not change
        // which view gets which member.
        for (int i = usedCount - 1; i >= 0; i--) {
            CooperateMember member = memberList.get(i);
            avatarViews[i].setAvatarWithDefault(member.getImageUrl(), member.getMedalRId(), member.isShowAchievement());
        }
    }
}
