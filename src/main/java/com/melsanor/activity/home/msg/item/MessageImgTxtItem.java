package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.support.ui.CollapseTextView;

import app.common.ImageLoader;

/**
 * Message row with a collapsible text (tv_content, its arrow iv_content_arrow) and, when the
 * message has one, a picture (iv_photo). Subclasses handling their own buttons call onClick of
 * this class first, which toggles the text.
 */
public abstract class MessageImgTxtItem extends MessageBaseItem implements View.OnClickListener {

    public CollapseTextView contentView;
    public ImageView arrowView;
    public ImageView photoView;

    public MessageImgTxtItem(@LayoutRes int resource, ViewGroup parent) {
        super(resource, parent);
    }

    @Override
    public void initViews() {
        super.initViews();
        contentView = findViewById(R.id.tv_content);
        arrowView = findViewById(R.id.iv_content_arrow);
        photoView = findViewById(R.id.iv_photo);
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
        if (contentView != null && arrowView != null) {
            // The text view decides when the arrow is needed; the icon follows its state.
            contentView.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
                @Override
                public void onCollapsedChanged(boolean isCollapsed) {
                    arrowView.setImageResource(isCollapsed ? R.drawable.ic_comment_arrow_down : R.drawable.ic_comment_arrow_up);
                }

                @Override
                public void onArrowVisibilityChanged(boolean isShow) {
                    arrowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            });
            arrowView.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        if (data == null) {
            return;
        }
        if (contentView != null) {
            CharSequence text = data.getContent(activity);
            if (TextUtils.isEmpty(text)) {
                contentView.setVisibility(View.GONE);
                if (arrowView != null) {
                    arrowView.setVisibility(View.GONE);
                }
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(text);
            }
        }
        if (photoView != null) {
            String url = data.getPhotoUrl();
            if (TextUtils.isEmpty(url)) {
                photoView.setVisibility(View.GONE);
            } else {
                photoView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(photoView, url);
            }
        }
    }

    /** Whether the text is shown folded (its arrow shown and pointing down). */
    public boolean isCollapsed() {
        return contentView != null && arrowView != null && arrowView.getVisibility() == View.VISIBLE
                && contentView.isCollapsed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_content_arrow && contentView != null) {
            contentView.setCollapsed(!contentView.isCollapsed());
        }
    }
}
