/*
 * Callbacks for fling, scroll and scale; BaseGestureDetector calls onFling and onScroll.
 */
package app.touch;

/**
 * 触摸接口
 */
public interface OnGestureListener {
	void onFling(float startX, float startY, float velocityX, float velocityY);
	void onScroll(float dx, float dy);
	void onScale(float dscale, float focusX, float focusY);
}
