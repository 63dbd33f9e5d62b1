/*
 * Lists per-gesture score rows: setData adds inflated rows until there is one per entry, binds
 * each entry to the row at the same index, and hides extra rows left from a longer earlier list
 * instead of removing them. Each row shows the gesture image, a numbered name, and either a
 * skipped label or the pass label and the duration.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melsanor.R;
import com.melsanor.bean.homework.GestureScoreDetail;

import imageload.ImageLoadRequestBuilder;

import java.util.List;

import app.source.AuthGatewayFactory;

import util.AiSubtitleCheck;

/**
 * description: 展示手势分数的明细
 */
public class GestureScoreDetailLayout extends LinearLayout {

    public GestureScoreDetailLayout(Context context) {
        super(context);
    }

    public GestureScoreDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureScoreDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only appends: for each index without a child, inflating with attachToRoot true adds one row
     * at the end. With 2 existing children and size 4, rows for indexes 2 and 3 are added; with
     * size 1 nothing is.
     */
    public final void ensureItemViews(int size) {
        for (int i = 0; i < size; i++) {
            View item = getChildAt(i);
            if (item == null) {
                LayoutInflater.from(getContext()).inflate(R.layout.item_gesture_detail, this, true);
            }
        }
    }

    @UiThread
    public final void setData(@Nullable List<GestureScoreDetail> data) {
        // Null or empty hides the whole layout and leaves the existing rows as they are.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int dataSize = data.size();
        ensureItemViews(dataSize);
        // Looping to getChildCount rather than dataSize reaches the rows beyond the data so they
        // can be hidden; with 5 rows and 3 entries, rows 3 and 4 become GONE.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < dataSize) {
                child.setVisibility(VISIBLE);
                bindItem(getContext(), data.get(i), child, i);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    public final void bindItem(Context context, GestureScoreDetail scoreDetail, View child, int i) {
        ImageView gestureImage = child.findViewById(R.id.iv_gesture_img);
        TextView gestureNameText = child.findViewById(R.id.tv_gesture_name);
        TextView gestureSkipText = child.findViewById(R.id.tv_gesture_skip);
        TextView gesturePassText = child.findViewById(R.id.tv_gesture_pass);
        TextView gestureTimeText = child.findViewById(R.id.tv_gesture_duration);

        ImageLoadRequestBuilder requestBuilder = new ImageLoadRequestBuilder()
                .setContext(context)
                .setUrl(scoreDetail.getImgUrl())
                .setTarget(gestureImage);
        // The request targets this row's image view and is sent through the gateway from
        // AuthGatewayFactory.create().
        AuthGatewayFactory.create().loadImage(requestBuilder);
        // Numbering is 1-based, so index 0 with the name Fist shows "1.Fist".
        gestureNameText.setText((i + 1) + "." + scoreDetail.getName());

        // 处理是否需要跳过
        if (AiSubtitleCheck.isTrue(scoreDetail.getSkip())) {
            // Rows are reused, so both branches set the visibility of all three labels rather than
            // relying on what a previous entry left.
            gestureTimeText.setVisibility(GONE);
            gesturePassText.setVisibility(GONE);
            gestureSkipText.setVisibility(VISIBLE);
        } else {
            // The pass label follows getPass, and the duration text is the raw duration with the
            // localized seconds suffix appended.
            gestureSkipText.setVisibility(GONE);
            gesturePassText.setVisibility(AiSubtitleCheck.isTrue(scoreDetail.getPass()) ? VISIBLE : GONE);
            gestureTimeText.setVisibility(VISIBLE);
            gestureTimeText.setText(scoreDetail.getDuration() + context.getString(com.melsanor.i18n.R.string.left_time_second));
        }
    }
}
