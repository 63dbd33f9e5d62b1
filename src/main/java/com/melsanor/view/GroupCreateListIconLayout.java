/*
 * Shows either one full-size group icon or, when a cooperating member is given, a small icon at
 * the end edge plus that member's avatar at the default start position, both centred vertically.
 * init adds all three children once, and bindData only switches their visibility and passes along
 * theme data, so it can be called again for reused views.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.library.util.NumberUtil;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.model.CooperateMember;

import app.util.screen.DensityUtils;

public class GroupCreateListIconLayout extends RelativeLayout {

    public GroupCreateListIcon leftIcon;
    public GroupCreateListIcon rightIcon;
    public AvatarCircleImageView avatar;

    public GroupCreateListIconLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupCreateListIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupCreateListIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        leftIcon = new GroupCreateListIcon(context);
        addView(leftIcon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The same 26dp size is used for the small end icon and for the avatar.
        int size = DensityUtils.dpToPx(context, 26);
        rightIcon = new GroupCreateListIcon(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(rightIcon, layoutParams);

        avatar = new AvatarCircleImageView(context);
        avatar.setBorderWidth(0);
        layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(avatar, layoutParams);
    }

    public void bindData(String backgroundTheme, CooperateMember cooperateMember, boolean showCopied) {
        // With no member, only the full-size icon is shown and themed, and the other two children
        // are hidden.
        if (cooperateMember == null) {
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            leftIcon.updateTheme(backgroundTheme, showCopied);
        } else {
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            rightIcon.updateTheme(backgroundTheme, showCopied);
            // The member's teacherId is parsed with NumberUtil.parseInt and passed as the avatar
            // position, along with the image URL.
            avatar.setPositionAndAvatar(NumberUtil.parseInt(cooperateMember.teacherId), cooperateMember.getImageUrl());
        }
    }
}
