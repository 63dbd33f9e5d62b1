/*
 * Draws a round icon for the group creation list: two full-size ImageViews stacked in a
 * FrameLayout over an oval ShapeDrawable background. init builds this stack from every
 * constructor. updateTheme then picks which image shows and recolours the oval to match a group
 * theme.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melsanor.R;
import com.melsanor.model.GroupColor;
import com.melsanor.support.log.UMULog;

class GroupCreateListIcon extends FrameLayout {

    public ShapeDrawable background;
    public ImageView centerIcon;
    public ImageView normalIcon;

    public GroupCreateListIcon(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both images fill the frame, and normalIcon, added second, draws on top. Both stay visible
     * until updateTheme shows exactly one of them.
     */
    public final void init(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.ic_group_create_list_icon_center);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        centerIcon = imageView;

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.ic_group_create_list_icon_normal);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        normalIcon = imageView;

        // The ShapeDrawable is kept in a field so that updateTheme can recolour its paint without
        // replacing the background.
        background = new ShapeDrawable();
        background.setShape(new OvalShape());
        ViewCompat.setBackground(this, background);
    }

    public void updateTheme(String backgroundTheme, boolean showCopied) {
        // A white theme and the copied state both switch to the normal image on a transparent
        // background. Any other theme shows the centre image on an oval in the theme colour.
        boolean shouldHide = GroupColor.isWhiteTheme(backgroundTheme) || showCopied;
        UMULog.d("GroupCreateList", backgroundTheme + " *** " + showCopied);
        centerIcon.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        normalIcon.setVisibility(shouldHide ? View.VISIBLE : View.GONE);
        // In the copied state the normal image is swapped for the copied image, and otherwise the
        // normal image is restored.
        normalIcon.setImageResource(showCopied? R.drawable.ic_group_create_list_icon_copied : R.drawable.ic_group_create_list_icon_normal);

        int bgColor = Color.TRANSPARENT;
        if (!shouldHide) {
            // The theme string is turned into a colour index, then into a toolbar colour resource,
            // which is resolved to a colour.
            bgColor = ContextCompat.getColor(getContext(), GroupColor.getToolbarColorResId(GroupColor.getGroupColorIndex(backgroundTheme)));
        }
        background.getPaint().setColor(bgColor);
    }

    public GroupCreateListIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupCreateListIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
