/*
 * Makes the base drag logic follow one tracked finger. The active pointer id is set on press and
 * handed to another finger when that finger lifts. Before each event it is turned into an index
 * that the base class uses to read coordinates.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;

import app.view.ViewUtils;

/**
 * 多指触摸处理
 */
public abstract class MultiPointerGestureDetector extends BaseGestureDetector {
	public int activePointerId = -1;
	public int activePointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	public float getPointerX(MotionEvent ev) {
		// If reading at the active index throws, the X of the event's first pointer is used
		// instead.
		try {
			return ev.getX(activePointerIndex);
		} catch(Exception e) {
			return ev.getX();
		}
	}

	@Override
	public float getPointerY(MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch(Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 松开一个指头时启用
			int pointerIndex = ViewUtils.getGreenValue(ev.getAction());
			int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// 修改相应数值，切换到另一个手指
				int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
				// The remaining finger is picked by index: lifting index 0 selects index 1, and
				// lifting any other index selects 0. lastX and lastY move to that finger so the
				// next scroll does not leap.
				activePointerId = ev.getPointerId(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
			}
			break;
		}
		// 数据越界处理
		activePointerIndex = ev.findPointerIndex((activePointerId != -1 ) ? activePointerId : 0);
		// An IllegalArgumentException from the base handling is swallowed, and the event still
		// counts as consumed.
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return true;
		}
	}
}
