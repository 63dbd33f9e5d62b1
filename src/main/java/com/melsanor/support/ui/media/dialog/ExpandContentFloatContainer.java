/*
 * A vertical layout that switches between a tappable title and an expanded list panel. Tapping the
 * title shows the ExpandContentView and hides the title. The panel's close hint routes back
 * through the panel's callback to hide the panel and show the title again. After each switch, the
 * ExpandListener, if one is set, receives the clicked view. The adapter, close text and title text
 * calls are simply forwarded to the two inflated children.
 */
package com.melsanor.support.ui.media.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;

import expand.ExpandListener;

/**
 * 展示列表
 *
 */
public class ExpandContentFloatContainer extends LinearLayout {

    private final ExpandContentView expandContentView;
    private final TextView titleView;

    public ExpandContentFloatContainer(Context context) {
        this(context, null);
    }

    public ExpandContentFloatContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandContentFloatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandContentFloatContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        LayoutInflater.from(context)
                .inflate(R.layout.ui_expand_content_container_child_layout, this);
        // Both ids must exist in the inflated layout, because the two listeners set just below are
        // the only links between the collapsed and expanded states.
        expandContentView = findViewById(R.id.expand_content_view);
        titleView = findViewById(R.id.tv_homework_hint_expand);
        titleView.setOnClickListener(this::expand);
        // Collapsing is triggered from inside the panel: its close hint click arrives here through
        // the panel's single callback.
        expandContentView.setCallback(this::collapse);
    }

    /**
     * The view passed on to the listener is the title view that was tapped; the title text itself
     * is left unchanged.
     */
    private void expand(View v) {
        expandContentView.setVisibility(VISIBLE);
        // 标题展开隐藏
        titleView.setVisibility(GONE);


        if (expandListener != null) {
            expandListener.onExpand(v);
        }
    }

    /**
     * Here v is the panel's close hint, which ExpandContentView.dispatchClick forwards.
     */
    private void collapse(View v) {
        expandContentView.setVisibility(GONE);
        // 列表收起，显示标题
        titleView.setVisibility(VISIBLE);

        if (expandListener != null) {
            expandListener.onCollapse(v);
        }
    }

    /**
     * Null until setIExpandContent is called, and both transitions skip notification while it is
     * null.
     */
    private ExpandListener expandListener;

    public View getExpandContentView() {
        return expandContentView;
    }

    /**
     * 设置列表的Adapter
     *
     * @param adapter adapter
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        expandContentView.setAdapter(adapter);
    }

    /**
     * 设置底部‘收起’文本
     *
     * @param text text
     */
    public void setHintCloseText( String text) {
        expandContentView.setHintCloseText(text);
    }

    /**
     * 设置标题文字
     *
     * @param text text
     */
    public void setHitExpandTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setIExpandContent(ExpandListener iExpandContent) {
        this.expandListener = iExpandContent;
    }
}
