package com.melsanor.widget.dragList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be moved: a long press on a row picks it up, the row's float view (from the
 * FloatViewCallback; by default a FloatViewManager snapshot of the row) follows the finger, and on
 * release the DropListener gets drop(from, to) in adapter positions (headers not counted); the
 * listener reorders the data itself. A release outside the rows drops on the nearest end.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface FloatViewCallback {
        View createFloatView(int position);

        /** The float view moved: location is its top-left, touch the finger, both in list coordinates. */
        void onDragFloatView(View floatView, Point location, Point touch);

        void destroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private FloatViewCallback floatViewCallback;
    private final GestureDetector longPress;
    private View floatView;
    private int from = -1;
    private int floatTop;
    private int grabOffset;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatViewCallback = new FloatViewManager(this) {
            @Override
            public void onDragFloatView(View floatView, Point location, Point touch) {
            }
        };
        longPress = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setFloatViewManager(FloatViewCallback callback) {
        this.floatViewCallback = callback;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y) - getHeaderViewsCount();
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return;
        }
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        View view = floatViewCallback.createFloatView(position);
        if (row == null || view == null) {
            return;
        }
        from = position;
        floatView = view;
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        floatTop = row.getTop();
        grabOffset = y - row.getTop();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        longPress.onTouchEvent(ev);
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            longPress.onTouchEvent(ev);
            return isDragging() || super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - grabOffset;
                floatViewCallback.onDragFloatView(floatView, new Point(0, floatTop), new Point(x, y));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = dropPosition(x, y);
                int start = from;
                stopDrag();
                if (dropListener != null) {
                    dropListener.drop(start, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** The row under the finger; above the first row the first, below the last the last. */
    private int dropPosition(int x, int y) {
        int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            View first = getChildAt(0);
            position = first != null && y < first.getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return Math.max(0, Math.min(count - 1, position - getHeaderViewsCount()));
    }

    private void stopDrag() {
        View view = floatView;
        floatView = null;
        from = -1;
        floatViewCallback.destroyFloatView(view);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(0, floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
