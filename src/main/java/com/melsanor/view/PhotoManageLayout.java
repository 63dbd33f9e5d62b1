/*
 * Abstract base for layouts that show an avatar and a name bar, built on IFrameLayout with empty
 * initData, initListener and initView hooks for subclasses to override. Subclasses fill
 * avatarLayout and nameLayout, and setShowData is a shortcut into applyShowData with only the
 * avatar given.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.support.ui.IFrameLayout;

/**
 * 含有头像的布局
 */

public abstract class PhotoManageLayout extends IFrameLayout {

    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;

    public PhotoManageLayout(Context context) {
        super(context);
    }

    public PhotoManageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoManageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
    }

    /**
     * The base implementation does nothing, so setShowData has no visible effect unless a subclass
     * overrides this.
     */
    public void applyShowData(String avatar, String topName, String userName, boolean topNameVisible) {
    }

    public void setShowData(String avatar) {
        // Both names are passed as null and the top name is flagged hidden.
        applyShowData(avatar, null, null, false);
    }

}
