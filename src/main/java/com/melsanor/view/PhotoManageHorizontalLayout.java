/*
 * Horizontal variant of the avatar layout that also exposes a content text view.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melsanor.R;

/**
 * 横向
 */

public class PhotoManageHorizontalLayout extends PhotoManageLayout {

    public TextView contentView;

    public PhotoManageHorizontalLayout(Context context) {
        super(context);
    }

    public PhotoManageHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateLayoutId() {
        // Layout resource for the horizontal arrangement.
        return R.layout.include_photo_manage_horizontal_layout;
    }

    @Override
    public void initView() {
        // The base hook runs first, then the avatar, name bar and content views are found by ID;
        // each field stays null if the inflated layout lacks that ID.
        super.initView();
        avatarLayout = findViewById(R.id.avatar_layout);
        nameLayout = findViewById(R.id.avatar_bar_layout);
        contentView = findViewById(R.id.tv_content);
    }
}
