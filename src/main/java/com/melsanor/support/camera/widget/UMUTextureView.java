/*
 * A TextureView that builds a gesture detector in its constructor and sorts drags and flings by
 * direction. A drag counts as vertical when its horizontal distance is under 1.5 times its
 * vertical distance. A fling counts as horizontal when its horizontal speed is over 1.5 times its
 * vertical speed. A confirmed single tap stores its coordinates in lastTouchX and lastTouchY.
 * Touch events get TextureView's default handling.
 */
package com.melsanor.support.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.core.view.GestureDetectorCompat;

public class UMUTextureView extends TextureView {
    ;
    /**
     * View-local coordinates of the latest confirmed single tap. They stay 0 until the first tap
     * and are public so other code can read them directly.
     */
    public float lastTouchX = 0;
    public float lastTouchY = 0;
    /**
     * The one- and two-argument constructors delegate with null attributes and style 0. Only the
     * three-argument constructor sets up the detector, so it runs once for each instance.
     */
    public UMUTextureView(Context context) {
        this(context, null);
    }

    public UMUTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMUTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGestureDetector(context);
    }

    /**
     * 初始化手势监听
     */
    public final void initGestureDetector(Context context) {
        setClickable(false);
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Example: distanceX 10 and distanceY 8 give 10 < 12, so the drag is treated as
                // vertical. Distances are the previous position minus the current one.
                if (Math.abs(distanceX) < Math.abs(distanceY) * 1.5) {
                    // This maps the drag's starting x into a 0–20 band across the width. For
                    // example, x 270 on a view 1080 wide gives 0.25 × 20 = 5, truncated to an int.
                    int triggerWidth = (int) (e1.getX() / getWidth() * 20);
                    // A positive distanceY means the finger moved up since the last scroll event.
                    if (distanceY > 0) {
                        if (mSwipeListener != null) {
                        }
                    } else {
                        if (mSwipeListener != null) {
                        }
                    }
                }
                // Returning true reports every scroll as consumed, whichever direction it went.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Example: velocityX −3000 and velocityY 1000 give 3000 > 1500, so the fling is
                // horizontal. A negative velocityX means it went left.
                if (Math.abs(velocityX) > Math.abs(velocityY) * 1.5) {
                    if (velocityX < 0) {
                        if (mSwipeListener != null) {
                        }
                    } else {
                        if (mSwipeListener != null) {
                        }
                    }
                }
                // Returning false reports the fling as not consumed, even when a direction was
                // recognised.
                return false;
            }
        });
        // Field initializers run right after super() and before the constructor body calls this
        // method, so doubleTapListener is already non-null here.
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }

    /**
     * With this listener attached, single taps are confirmed only after the double-tap timeout
     * passes without a second tap.
     */
    public final GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The coordinates are recorded before the tap listener is checked, so they are updated
            // even when no listener is set.
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            if (mTapListener != null){
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 在这里可以执行双击事件的逻辑
            if (mTapListener != null){
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Returning true consumes every event that arrives inside a double-tap gesture.
            return true;
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }


    /**
     * Both listener fields start as null, and each gesture callback checks for null before using
     * them.
     */
    private TapListener mTapListener;
    private SwipeListener mSwipeListener;

    public interface TapListener {

    }

    public interface SwipeListener {

    }
}
