/*
 * Lets the user drag the layout around the screen by touch. Each move repositions it with
 * `layout()`, clamped to the screen width and to the screen height minus the status bar.
 * `onMeasure` refreshes the size and bounds that the touch handler reads.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.screen.ScreenUtil;

public class DragLineLayout extends LinearLayout{

    /**
     * Touch point relative to this view at ACTION_DOWN. Because the view moves with the finger,
     * later event coordinates stay relative to the moved view, so the difference is the offset
     * from this grab point.
     */
    public float touchDownX;
    public float touchDownY;
    public int width;
    public int height;

    /**
     * Right and bottom limits in pixels, recomputed on every measure.
     */
    public int maxRight;
    public int maxBottom;

    /**
     * Becomes true once a move passes the 10px threshold; ACTION_DOWN resets it.
     */
    public boolean dragged = false;

    public void setLocationListener(LocationListener listener){
    }

    public interface LocationListener{
    }

    public DragLineLayout(Context context) {
        super(context);
    }

    public DragLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        Point screenSize = ScreenUtil.getRealScreenSize(getContext());
        maxRight = screenSize.x;
        maxBottom = screenSize.y - ScreenUtil.getStatusBarHeight(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The LinearLayout handling still runs first, so press and click behaviour are kept.
        super.onTouchEvent(event);
        //是否支持触摸事件的开关
        if(isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distanceX = event.getX() - touchDownX;
                    float distanceY = event.getY() - touchDownY;
                    // Movements of 10px or less on both axes are ignored, so a small jitter in a
                    // tap does not move the view.
                    if (Math.abs(distanceX) > 10 || Math.abs(distanceY) > 10) {
                        dragged = true;
                        int newLeft = (int) (getLeft() +distanceX);
                        int newRight = newLeft + width;
                        int newTop = (int) (getTop() +distanceY);
                        int newBottom = newTop + height;

                        // Example with width 200 and `maxRight` 1080: a `newLeft` of 950 gives a
                        // `newRight` of 1150, which is clamped to 1080, so `newLeft` becomes 880.
                        if (newLeft < 0){
                            newLeft = 0;
                            newRight = width;
                        } else if (newRight > maxRight){
                            newRight = maxRight;
                            newLeft = newRight - width;
                        }
                        if (newTop < 0){
                            newTop = 0;
                            newBottom = height;
                        } else if (newBottom > maxBottom){
                            newBottom = maxBottom;
                            newTop = newBottom - height;
                        }
                        layout(newLeft, newTop, newRight, newBottom);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Consuming the event while enabled keeps the following move events coming; when
            // disabled the gesture passes on.
            return true;
        }else {
            return false;
        }
    }
}
