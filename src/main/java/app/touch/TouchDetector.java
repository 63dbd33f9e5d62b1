package app.touch;

import android.view.MotionEvent;

/**
 * 手势管理工具
 */
public interface TouchDetector {
    // 设置触摸监听
    void setListener(OnGestureListener listener);

    // 拖动滑动
    boolean onTouchEvent(MotionEvent ev);

    // 滚动
    boolean isDragging();

    // 缩放
    boolean isScaling();
}
