/*
 * Read-only gesture list: each row shows the cover image and a 1-based numbered name, and tapping
 * a row passes its gesture to the preview callback. There is no edit menu, and it uses the base
 * limit of 10 rows.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.dialog3.ClickThrottle;
import app.source.AuthGatewayFactory;
import gesture3.GestureCallback;
import imageload.ImageLoadRequestBuilder;

import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

/**
 * 预览用的手势界面
 *
 */
public class GesturePreviewLayout extends GestureLayout {

    /**
     * If this is null, row taps do nothing.
     */
    public GestureCallback gesturePreviewListener;

    public GesturePreviewLayout(Context context) {
        super(context);
    }

    public GesturePreviewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GesturePreviewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public void setGesturePreviewListener(@NonNull GestureCallback listener) {
        this.gesturePreviewListener = listener;
    }

    @Override
    public void bindItem(GestureData gestureData, View itemView, int position) {
        // The item_gesture_preview layout must provide both of these ids.
        ImageView ivGesture = itemView.findViewById(R.id.iv_gesture_img);
        TextView tvName     = itemView.findViewById(R.id.tv_gesture_name);
        AuthGatewayFactory.create().loadImage(
                new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(gestureData.getChiefCoverUrl())
                .setTarget(ivGesture));
        // Numbers from 1, so the third row reads "3." followed by the name.
        tvName.setText((position + 1) + "." + gestureData.getName());
        itemView.setOnClickListener(v -> onItemClick(gestureData, v));
    }

    private void onItemClick(GestureData gestureData, View v) {
        // The shared throttle drops rapid repeated taps, so one burst opens at most one preview.
        if (ClickThrottle.canClick()) {
            if (gesturePreviewListener != null) {
                gesturePreviewListener.onGesture(gestureData);
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        // Supplies the row layout that ensureChildViews inflates.
        return R.layout.item_gesture_preview;
    }
}
