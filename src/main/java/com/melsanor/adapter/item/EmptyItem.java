/*
 * Empty-state view holder showing an optional image, title and content text. Its three
 * constructors choose layout and sizing: a fixed-height container with custom image and title
 * bottom margins, a wrap-content container with equal top and bottom margins, or the plain default
 * layout. Setters then adjust text, image, size and visibility after construction. Most setters
 * skip silently when the inflated layout lacks the view, because initViews results may be null.
 */
package com.melsanor.adapter.item;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.util.screen.DensityUtils;

import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.widget.atomic.EmptyViewType;

/**
 * 空数据自定义
 */
public class EmptyItem extends Item<Object> {

    public LinearLayout layoutContainer;
    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;

    public EmptyViewType viewType;

    /**
     * 控制高度
     *
     * @param containerHeight   容器高度
     * @param imageBottomMargin 图片底部间距
     * @param titleBottomMargin 标题底部间距
     */
    public EmptyItem(@NonNull ViewGroup parent, int containerHeight, int imageBottomMargin, int titleBottomMargin) {
        super(com.melsanor.support.ui.R.layout.include_empty, parent);
        // Relies on initViews having run during super; any looked-up view may be absent, hence the
        // null checks and the early return when the image or title is missing.
        if (layoutContainer != null) {
            ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
            if (params != null) {
                params.height = containerHeight;
                layoutContainer.setLayoutParams(params);
            }
        }
        if (imageView == null || titleView == null) return;
        // The cast assumes the image and title sit directly inside a LinearLayout.
        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (imageLayout != null) {
            imageLayout.bottomMargin = imageBottomMargin;
            imageView.setLayoutParams(imageLayout);
        }
        LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if (titleLayout != null) {
            titleLayout.bottomMargin = titleBottomMargin;
            titleView.setLayoutParams(titleLayout);
        }
    }

    /**
     * 高度包裹内容，设置上下边距
     */
    public EmptyItem(@NonNull ViewGroup parent, int containerHeight) {
        super(R.layout.include_empty_wrap, parent);
        LinearLayout layout = findViewById(R.id.ll_empty);
        // containerHeight is used as both top and bottom margin in pixels, not as a height; e.g.
        // 40 gives 40px above and below a wrap-content container. The cast requires params that
        // support margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.bottomMargin = containerHeight;
            params.topMargin = containerHeight;
            layout.setLayoutParams(params);
        }
    }

    public EmptyItem(@NonNull ViewGroup parent) {
        super(com.melsanor.support.ui.R.layout.include_empty, parent);
    }

    @Override
    public void bindListeners(Context context) {
    }

    @Override
    public void initViews() {
        // Lookups return null when the inflated layout lacks the id, which the guarded setters
        // tolerate.
        layoutContainer = findViewById(R.id.ll_empty);
        imageView = findViewById(R.id.iv_empty);
        titleView = findViewById(R.id.tv_empty);
        contentView = findViewById(R.id.tv_empty_content);
    }

    @Override
    public void bindData(int position, Object data) {
    }

    public void setContainerBackgroundColor(int color) {
        if (layoutContainer != null) {
            layoutContainer.setBackgroundColor(color);
        }
    }

    /**
     * 设置空白页图片的大小
     * @param imageSize .width -> height, .height -> width
     */
    public void setImageSize(@NonNull Size imageSize) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // e.g. Size(120, 80) yields a 120dp height and an 80dp width, converted to pixels;
        // FIT_CENTER keeps the drawable's aspect ratio inside that box.
        params.height = DensityUtils.dpToPx(imageView.getContext(), imageSize.getWidth());
        params.width = DensityUtils.dpToPx(imageView.getContext(), imageSize.getHeight());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(params);
    }

    public void setContentText(@NonNull String string) {
        if (contentView != null) contentView.setText(string);
    }

    public void setImageResource(@DrawableRes int resId) {
        if (imageView != null) imageView.setImageResource(resId);
    }

    public void setTitleText(@NonNull String string) {
        if (titleView != null) titleView.setText(string);
    }

    public void setViewType(@NonNull EmptyViewType type) {
        viewType = type;
        // The image resource is set before the type limits the view size.
        setImageResource(type.getImageId());
        type.limitImageViewSize(imageView);
    }

    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageVisible(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
