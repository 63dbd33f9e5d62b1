/*
 * Vertical variant of the avatar layout that binds the avatar and name bar views from its own
 * layout resource.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.R;

/**
 * 纵向
 */

public class PhotoManageVerticalLayout extends PhotoManageLayout {

    public PhotoManageVerticalLayout(Context context) {
        super(context);
    }

    public PhotoManageVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_photo_manage_vertical_layout;
    }

    @Override
    public void initView() {
        // Calls the base hook first, then finds the avatar and name bar by ID; these fields stay
        // null if the inflated layout lacks those IDs.
        super.initView();
        avatarLayout = findViewById(R.id.avatar_layout);
        nameLayout = findViewById(R.id.avatar_bar_layout);
    }

}
