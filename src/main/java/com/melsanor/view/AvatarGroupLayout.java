/*
 * Shows up to three member avatars overlapping one another, pinned to the right edge. Avatar views
 * are created lazily and reused across setMember calls: missing ones are added, surplus ones are
 * hidden, never removed. View i sits (avatarSize + avatarOverlap) * i from the end, so view 0 is
 * rightmost.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.foundation.framework.R;
import com.melsanor.model.CooperateMember;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

public class AvatarGroupLayout extends RelativeLayout {

    public int avatarSize;
    public int avatarOverlap;

    public AvatarLayout[] avatarViews;

    public AvatarGroupLayout(Context context) {
        super(context);
        setup(context);
    }

    public AvatarGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AvatarGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public void setup(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_circle_size_40);
        // Negative so that neighbouring avatars are pulled closer and overlap by 12dp.
        avatarOverlap = -DensityUtils.dpToPx(context, 12.0F);
        avatarViews = new AvatarLayout[3];
    }

    /**
     * Only the first three members are used; a null list hides every avatar.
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
                // Views are created in index order from 0, so the array is always filled without
                // gaps; the hide loop below can stop at the first null.
                avatarViews[i] = new AvatarLayout(getContext());
                LayoutParams mUserParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mUserParams.addRule(ALIGN_PARENT_END);
                mUserParams.setMarginEnd((avatarSize + avatarOverlap) * i);
                addView(avatarViews[i], mUserParams);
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
        // Members are assigned in reverse, so the first member lands on the leftmost view. With
        // three members, view 2 gets member 0 and view 0 (rightmost) gets member 2; with two, view
        // 1 gets member 0.
        for (int i = usedCount - 1; i >= 0; i--) {
            CooperateMember member = memberList.get(usedCount - i - 1);
            avatarViews[i].setAvatarWithDefault(member.getImageUrl(), member.getMedalRId(), member.isShowAchievement());
        }
    }
}
