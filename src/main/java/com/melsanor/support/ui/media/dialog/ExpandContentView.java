/*
 * A padded, rounded vertical panel that holds a RecyclerView list and a close hint, with its
 * height capped at 240dp. onMeasure rewrites the parent's height constraint so the panel never
 * grows past the cap, and the list scrolls inside that space. Clicks on the close hint go to a
 * single callback, which the owning container uses to collapse the panel.
 */
package com.melsanor.support.ui.media.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;

import com.melsanor.support.ui.R;

public class ExpandContentView extends LinearLayout {

    private final RecyclerView recyclerView;
    private final TextView closeHintView;

    /**
     * 240dp is converted to pixels once, in the constructor; at a density of 2.0 that is 480px.
     */
    private final int maxHeight;

    private View.OnClickListener callback;

    public ExpandContentView(Context context) {
        this(context, null);
    }

    public ExpandContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        maxHeight = DensityUtils.dpToPx(context, 240f);
        LayoutInflater.from(context)
                .inflate(R.layout.ui_expand_content_child_layout, this);
        setBackgroundResource(R.drawable.homework_video_bg_radius_2);
        setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_10_dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_10_dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_10_dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_10_dp));
        recyclerView = findViewById(R.id.recycler_view);
        // A vertical linear layout manager is set here, so adapters only need to supply item
        // views.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        closeHintView = findViewById(R.id.tv_homework_hint_close);
        closeHintView.setOnClickListener(this::dispatchClick);
    }

    /**
     * If no callback is set, the click is dropped.
     */
    private void dispatchClick(View v) {
        if (callback != null) {
            callback.onClick(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED, or any limit above the cap, becomes AT_MOST maxHeight, while smaller limits
        // pass through unchanged. With maxHeight 480: AT_MOST 1000 becomes AT_MOST 480, EXACTLY
        // 300 stays EXACTLY 300, and EXACTLY 1000 becomes AT_MOST 480, so the panel may end up
        // shorter than the parent asked.
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightLimit = MeasureSpec.getSize(heightMeasureSpec);
        int measureSpec = heightMeasureSpec;
        if (heightSpec == MeasureSpec.UNSPECIFIED || heightLimit > maxHeight) {
            // 处理UNSPECIFIED，没有大小需要限制
            measureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setCallback(@Nullable View.OnClickListener callback) {
        this.callback = callback;
    }

    public void setHintCloseText(String text) {
        if (closeHintView != null) {
            closeHintView.setText(text);
        }
    }

}
