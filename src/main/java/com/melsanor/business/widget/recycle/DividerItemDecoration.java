/*
 * Draws flat-colored divider bars between a RecyclerView's attached children and reserves room for
 * them. getItemOffsets adds dividerSize after every item: below it in orientation 1 (vertical) or
 * to its right in orientation 0 (horizontal). onDraw then picks drawVertical or drawHorizontal to
 * paint a rectangle into that gap. The public fields startOffset, endOffset, firstChildIndex and
 * footerCount are read on each draw and trim the bar's span and which children get one.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Index into the currently attached children, not an adapter position, of the first child that
	 * gets a painted divider.
	 */
	public int firstChildIndex = 0;

	/**
	 * Number of trailing attached children that get no painted divider; getItemOffsets still
	 * reserves their gap.
	 */
	public int footerCount = 0;

	public int orientation;

	public int dividerSize;

	public Paint dividerPaint;

	public int endOffset;

	public int startOffset;

	/**
	 * Defaults to vertical orientation, a 1 dp divider and the R.color.line color.
	 */
	public DividerItemDecoration(final Context context) {
		this(context, 1);
	}

	/**
	 * 分割线末尾偏移
	 */
	public void setEndOffset(final int endOffset) {
		this.endOffset = endOffset;
	}

	/**
	 * 分割线开头偏移
	 * @param startOffset
	 */
	public void setStartOffset(final int startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * 底部不画分割线的count
	 */
	public void setFooterCount(final int footerCount) {
		this.footerCount = footerCount;
	}

	public DividerItemDecoration(final Context context, final int orientation) {
		this(context, orientation, 1);
	}

	public DividerItemDecoration(final Context context, final int orientation, final int dividerSize) {
		this(context, orientation, dividerSize, context.getResources().getColor(R.color.line));
	}

	public final void drawHorizontal(final Canvas c, final RecyclerView parent) {
		final int top = parent.getPaddingTop() + startOffset;
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - endOffset;
		// Counts attached children: with 10 children and footerCount 2, bars are painted for
		// indexes firstChildIndex through 7.
		final int childCount = parent.getChildCount() - footerCount;
		for (int i = firstChildIndex; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The bar starts just after the child's end margin, filling the gap that
			// getItemOffsets reserved on the right.
			final int left = child.getRight() + params.getMarginEnd();
			final int right = left + dividerSize;
			c.drawRect(left, top, right, bottom, dividerPaint);
		}
	}

	public final void drawVertical(final Canvas c, final RecyclerView parent) {
		final int left = parent.getPaddingStart() + startOffset;
		final int right = parent.getMeasuredWidth() - parent.getPaddingEnd() - endOffset;
		final int childCount = parent.getChildCount() - footerCount;
		for (int i = firstChildIndex; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Example: a child bottom of 200 px, bottomMargin 8 and dividerSize 3 give a bar from
			// y 208 to 211.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			c.drawRect(left, top, right, bottom, dividerPaint);
		}
	}

	public DividerItemDecoration(final Context context, final int orientation, final int size, final int color) {
		this.orientation = orientation;
		// 1 为竖直方向，0 为水平方向
		if (orientation != 1 && orientation != 0) {
			throw new IllegalArgumentException("请传入正确的参数");
		}

		// Converts dp to pixels and truncates: size 1 at density 1.5 gives 1.5, stored as 1 px.
		dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources()
		    .getDisplayMetrics());
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(color);
		dividerPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final android.view.View view, final RecyclerView parent, final RecyclerView.State state) {
		if (orientation == 1) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}

	@Override
	public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {

		if (orientation == 1) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}

	}
}
