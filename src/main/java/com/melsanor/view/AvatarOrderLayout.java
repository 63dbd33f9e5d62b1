/*
 * Draws a round avatar with a small yellow circular badge holding a rank number at its bottom end
 * corner. init reads the avatar size from XML or falls back to 34dp, then builds both child views
 * in code. The badge is positioned relative to the avatar's generated id and sticks out past it by
 * avatarMargin, which the minimum width reserves room for. Later calls swap the image, change the
 * size or set the number.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.support.ui.VerticalCenterTextView;

import app.util.screen.DensityUtils;

import image.glide.GlideUtil;

/**
 * 带排名的用户头像控件
 * */
public class AvatarOrderLayout extends RelativeLayout {

    public int avatarSize;
    public int avatarMargin;
    public AvatarCircleImageView avatarView;
    public TextView orderView;
    public Drawable emptyDrawable;

    public AvatarOrderLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public AvatarOrderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AvatarOrderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Only avatar_size is read; a missing attribute or one that fails to read leaves the
            // size at 0, and the 34dp fallback below is used.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AvatarOrderLayout, defStyleAttr, 0);
            try {
                avatarSize = array.getDimensionPixelSize(R.styleable.AvatarOrderLayout_avatar_size, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                array.recycle();
            }
        }
        if (avatarSize == 0) {
            avatarSize = DensityUtils.dpToPx(context, 34.0F);
        }
        avatarMargin = DensityUtils.dpToPx(context, 1.0F);
        // Adds room for the 1dp that the badge overhangs the avatar's end edge; for example 34dp
        // becomes a 35dp minimum.
        setMinimumWidth(avatarSize + avatarMargin);

        avatarView = new AvatarCircleImageView(context);
        avatarView.setBorderColor(Color.TRANSPARENT);
        // The avatar needs an id because the badge's ALIGN_BOTTOM and ALIGN_END rules refer to it.
        int avatarId = TeacherUtil.newViewId();
        avatarView.setId(avatarId);
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        this.addView(avatarView, layoutParams);

        orderView = new VerticalCenterTextView(context);
        {
            // Gives the badge at least a 12sp square, so even a single digit gets a round
            // background.
            int order = DensityUtils.spToPx(context, 12.0F);
            orderView.setMinWidth(order);
            orderView.setMinHeight(order);
        }
        orderView.setIncludeFontPadding(false);
        orderView.setGravity(Gravity.CENTER);
        orderView.setTextColor(Color.WHITE);
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 10.0F));
        orderView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_yellow_circle));
        LayoutParams avatarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        avatarParams.addRule(ALIGN_BOTTOM, avatarId);
        avatarParams.addRule(ALIGN_END, avatarId);
        // A negative end margin pushes the badge out past the avatar's end edge by avatarMargin.
        avatarParams.setMarginEnd(-avatarMargin);
        this.addView(orderView, avatarParams);
    }

    public void showEmptyAvatar() {
        // Shows whatever setEmptyDrawable last stored; before that it is null, which clears the
        // image.
        avatarView.setImageDrawable(emptyDrawable);
        GlideUtil.clearImageUrlTag(avatarView);
    }

    public void setAvatar(String imageUrl) {
        avatarView.setAvatar(imageUrl);
    }

    /**
     * Keeps the minimum width in step with the new size and resizes the avatar, reusing its layout
     * params when they exist.
     */
    public void setAvatarSize(int size) {
        avatarSize = size;
        setMinimumWidth(avatarMargin + size);
        LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(size, size);
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        avatarView.setLayoutParams(layoutParams);
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    public void setOrder(int order) {
        orderView.setText(String.valueOf(order));
    }
}
