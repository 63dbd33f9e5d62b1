/*
 * Shows as many short text tags as fit on one horizontal line, with a divider drawable between
 * them. setData filters the session tags down to non-empty strings and calls refreshTags, which
 * also runs from onMeasure whenever the measured width changes. refreshTags sums the measured text
 * widths to decide how many tags fit, then reuses, creates or hides child TextViews to match.
 * Before the first measurement lastWidth is 0, so data set early is only stored, and it is shown
 * once onMeasure reports a width.
 */
package com.melsanor.widget.flowlayout;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsanor.model.SessionTag;
import com.melsanor.support.ui.R;
import com.melsanor.widget.atomic.UmuLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

/**
 * 单行文本布局
 */
public class SingleLineTextLayout extends UmuLinearLayout {

    public List<String> tagTexts;      // 原始文本数据
    /**
     * Width from the last measure pass; 0 means not yet measured and stops refreshTags.
     */
    public int lastWidth;
    public TextPaint textPaint;

    public int tagPaddingH;
    /**
     * Gap counted between tags in the fit calculation.
     */
    public int tagSpacing;
    public int tagHeight;

    public SingleLineTextLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public SingleLineTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SingleLineTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    private TextPaint getTextPaint() {
        if (this.textPaint == null) {
            // The paint comes from a tag view built by createTagView, which also adds that view to
            // this layout, so measurements use the same text size as the tags on screen.
            this.textPaint = createTagView().getPaint();
        }
        return this.textPaint;
    }

    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);

        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_divider_vertical_dp10));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        this.tagPaddingH = DensityUtils.dpToPx(context, 6.0F);
        this.tagSpacing = DensityUtils.dpToPx(context, 10.0F);
        this.tagHeight = DensityUtils.dpToPx(context, 20.0F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int currentWidth = getMeasuredWidth();

        // Only a width change triggers a refresh, so repeated measure passes at the same width do
        // not rebuild the tags.
        if (this.lastWidth != currentWidth) {
            // 宽度变化时重新计算
            this.lastWidth = currentWidth;
            refreshTags();
        }
    }

    // <editor-fold desc="Tags">

    /**
     * 设置sessionTags数据
     */
    public void setData(ArrayList<SessionTag> sessionTags) {
        // 转化为需要的数据
        this.tagTexts = new ArrayList<>();

        // A null list, null entries and empty strings are dropped; an empty result hides this
        // layout on refresh.
        if (sessionTags != null) {
            for (SessionTag tag : sessionTags) {
                if (tag == null) {
                    continue;
                }

                String text = tag.tag;

                if (!TextUtils.isEmpty(text)) {
                    this.tagTexts.add(text);
                }
            }
        }

        refreshTags();
    }

    public final TextView createTagView() {
        final Context context = getContext();

        TextView tagView = new TextView(context);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.font_size_12));
        tagView.setTextColor(ContextCompat.getColor(context, R.color.Text2));
        tagView.setBackgroundResource(com.melsanor.R.drawable.shape_grey_eeeeee);
        tagView.setPaddingRelative(this.tagPaddingH, 0, this.tagPaddingH, 0);
        tagView.setSingleLine();
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        // Each tag has wrap-content width and the fixed 20dp height, and is added at the end of
        // this layout.
        addView(tagView, new UmuLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                this.tagHeight));

        return tagView;
    }

    public final void refreshTags() {

        if (this.tagTexts == null || this.lastWidth == 0) {
            return;
        }

        final List<String> tags = this.tagTexts;

        // An empty list hides the whole layout instead of leaving empty children.
        if (tags.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        final int tagCount = tags.size();
        int totalWidth = 0; // 总共宽度
        int visibleCount = 0; // 可展示的数目

        // Fit example with lastWidth 100, spacing 10 and padding 6 on each side: tags 40 and 30
        // wide give 0 + 40 + 12 = 52, then 52 + 10 + 30 + 12 = 104 > 100, so only one tag fits.
        for (int i = 0; i < tagCount; i++) {
            if (i != 0) {
                int tempWidth = totalWidth + this.tagSpacing;
                if (tempWidth > this.lastWidth) {
                    // 跳出循环
                    break;
                }
                totalWidth = tempWidth;
            }

            final String content = tags.get(i);
            if (!TextUtils.isEmpty(content)) {
                float textWidth = getTextPaint().measureText(content);
                int temp = (int) (totalWidth + (textWidth + this.tagPaddingH * 2));
                if (temp > this.lastWidth) {
                    // 跳出循环
                    break;
                }

                totalWidth = temp;
            }

            visibleCount++;

        }

        // The first tag is shown even when it alone is wider than the line, and its end ellipsis
        // can shorten it.
        if (visibleCount <= 0) {
            visibleCount = 1;
        }

        final int visibleTags = visibleCount;

        // Read after the fit loop, so a view that getTextPaint created there is counted and reused
        // rather than duplicated.
        final int childCount = getChildCount();
        // Loops to the larger count so that old extra views get hidden and missing ones get
        // created.
        int maxCount = Math.max(childCount, visibleTags);

        for (int i = 0; i < maxCount; i++) {

            if (visibleTags > i) {

                // 展示更新，对应位置没有 View 时新建
                String content = tags.get(i);

                if (childCount <= i) {
                    TextView tagView = createTagView();
                    tagView.setText(content);
                } else {
                    TextView tagView = (TextView) getChildAt(i);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(content);
                }

            } else {
                // 隐藏View
                if (childCount > i) {
                    // Surplus views are set to GONE, not removed, so they can be reused when the
                    // width grows or new data arrives.
                    getChildAt(i).setVisibility(View.GONE);
                }
            }

        }

    }

    // </editor-fold>

}
