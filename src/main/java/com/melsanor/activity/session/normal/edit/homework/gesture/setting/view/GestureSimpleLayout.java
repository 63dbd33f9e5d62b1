/*
 * Compact strip that shows at most three gesture cover images with no names or click handling;
 * when there are more gestures, the third image also shows a "+N" count of the ones not displayed.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.source.AuthGatewayFactory;
import imageload.ImageLoadRequestBuilder;

import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

public class GestureSimpleLayout extends GestureLayout {

    public GestureSimpleLayout(Context context) {
        super(context);
    }

    public GestureSimpleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureSimpleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(GestureData gestureData, View itemView, int position) {
        ImageView ivGesture = itemView.findViewById(R.id.iv_gesture_img);
        AuthGatewayFactory.create().loadImage(
                new ImageLoadRequestBuilder()
                        .setContext(getContext())
                        .setUrl(gestureData.getChiefCoverUrl())
                        .setTarget(ivGesture));
        // 第三个item显示剩余的数量
        int leftCount = getData().size() - getLimitCount();
        // Only the last visible row gets the badge; for example, 5 gestures give leftCount 2, so
        // the row at position 2 shows "+2", and with 3 or fewer no badge is set.
        if (position == getLimitCount() - 1 && leftCount > 0) {
            TextView tvCount = itemView.findViewById(R.id.tv_gestures_count);
            tvCount.setText("+" + leftCount);
            tvCount.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gesture_simple;
    }

    @Override
    public int getLimitCount() {
        // Lowers the base limit, so setData binds at most three rows and the badge arithmetic
        // above uses 3.
        return 3;
    }
}
