/*
 * Draws a vertical wheel of strings in which the entry at index currentItem sits in the centre,
 * and entries above and below shrink and fade with distance. Dragging adds to offset. Once offset
 * passes half a row, the list rotates by one entry, so the selection keeps the same index while
 * the content moves. On release, a Timer fires a ScrollTask every 10 ms, and scrollHandler steps
 * offset back toward zero. onMeasure must run before drawing, because it derives the text sizes
 * and the row height from the view height.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    /**
     * Raw list of String entries, cast when read. It is rotated in place rather than re-indexed,
     * so currentItem keeps pointing at the middle slot chosen by setData or setSelected.
     */
    public List items;
    public Paint mTextPaint;
    public Timer timer;

    // 文字最大和最小字号
    public float minTextSize = 40;
    public float maxTextSize = 80;

    // 文字最大和最小透明度
    public float minAlyph = 120;
    public float maxAlyph = 255;

    public int textColor = 0x333333;

    // 当前的位置
    public int currentItem;
    // 滑动偏移量
    public float offset = 0;
    // 首次绘制判断
    public boolean firstDraw = false;

    public float lastDownY;

    /**
     * 滑动处理器
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Settles once offset is within 2 px. For example, from offset -65 it takes 32 steps
            // to reach -1, then it snaps to 0 and the task is stopped.
            if (Math.abs(offset) < 2) {
                offset = 0;
                if (task != null) {
                    task.cancel();
                    task = null;
                    onScrollFinished();
                }
            } else {
                // offset / |offset| is the sign of offset, so this subtracts 2 when offset is
                // positive and adds 2 when it is negative.
                offset -= (offset / Math.abs(offset)) * 2;
            }
            invalidate();
        }
    };

    /**
     * The number of visible rows. onMeasure divides the view height by it.
     */
    public float itemCount = 4;

    public int width;
    public int height;
    public ScrollTask task;

    /**
     * 选中接口
     */
    public interface OnSelectListener {
    }

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 设置数据
     */
    public void setData(List<String> items) {
        this.items = items;
        currentItem = items.size() / 2;
        invalidate();
    }

    /**
     * 选中回调
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
    }

    /**
     * 滚到选中值
     */
    public void setSelected(int index) {
        currentItem = index;
        // Rotates the list until the requested entry sits at index size/2, which leaves
        // currentItem there. For example, with [a,b,c,d,e] and index 4, change is 2 - 4 = -2. Two
        // first-to-end rotations give [c,d,e,a,b], and currentItem drops from 4 to 2, which holds
        // e.
        int change = items.size() / 2 - currentItem;
        if (change < 0) {
            for (int i = 0; i < -change; i++) {
                rotateFirstToEnd();
                currentItem--;
            }
        } else if (change > 0) {
            for (int i = 0; i < change; i++) {
                rotateLastToFront();
                currentItem++;
            }
        }
        invalidate();
    }

    public void setSelected(String string){
        for(int i=0;i<items.size();i++){
            if(items.get(i).equals(string)){
                setSelected(i);
                break;
            }
        }
    }



    /**
     * 初始化
     */
    public final void init() {
        timer = new Timer();
        items = new ArrayList<>();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the timer and drops it, and a cancelled Timer cannot
        // schedule again, so a fresh one is made on re-attach.
        if (timer == null) {
            timer = new Timer();
        }
        if (offset != 0 && task == null) {
            task = new ScrollTask(scrollHandler);
            timer.schedule(task, 0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void rotateFirstToEnd() {
        String first = (String) items.get(0);
        items.remove(0);
        items.add(first);
    }

    public final void rotateLastToFront() {
        String last = (String) items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!firstDraw) {
            return;
        }
        drawItems(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // The largest text fills one row of height/itemCount and the smallest is half of that. For
        // example, height 400 with 4 rows gives 100 and 50, and a row spacing of 50 × 2.8 = 140.
        minTextSize = maxTextSize = height/itemCount;
        minTextSize = minTextSize / 2;
        firstDraw = true;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    public final void onTouchDown(MotionEvent event) {
        if (task != null) {
            task.cancel();
            task = null;
        }
        lastDownY = event.getY();
    }

    public final void onTouchMove(MotionEvent event) {
        offset += event.getY() - lastDownY;
        // Past half a row, the list rotates one entry and offset jumps by a full row, so the same
        // text stays under the finger. For example, with a 140 px row, offset 75 rotates the last
        // entry to the front and becomes -65.
        if (offset > minTextSize * 2.8F / 2) {
            rotateLastToFront();
            offset -= minTextSize * 2.8F;
        } else if (offset < -minTextSize * 2.8F / 2) {
            rotateFirstToEnd();
            offset += minTextSize * 2.8F;
        }
        lastDownY = event.getY();
        invalidate();
    }

    public final void onTouchUp(MotionEvent event) {
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new ScrollTask(scrollHandler);
        timer.schedule(task, 0, 10);
    }

    public final void onScrollFinished() {
    }

    public final void drawItems(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // The radius is a quarter of the height, so scale falls from 1 at the centre to 0 a
        // quarter-height away. From there on, text is at minTextSize and alpha is 120.
        float scale = computeScale(height / 4.0F, offset);
        mTextPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        mTextPaint.setAlpha((int) (minAlyph + (maxAlyph - minAlyph) * scale));

        float x = (float) (width / 2.0);
        float y = (float) (height / 2.0 + offset);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Subtracting the midpoint of the top and bottom font metrics centres the glyphs
        // vertically on y, instead of resting their baseline on it.
        float baseline = (float) (y - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0));
        canvas.drawText((String) items.get(currentItem), x, baseline, mTextPaint);
        for (int i = 1; (currentItem - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (currentItem + i) < items.size(); i++) {
            drawItem(canvas, i, +1);
        }
    }

    public final void drawItem(Canvas canvas, int position, int direct) {
        float itemHeight = minTextSize * 2.8F;
        // Gives the distance from the centre for the row that is position steps away in direction
        // direct (-1 up, +1 down). offset is multiplied by direct, so a downward drag brings rows
        // above closer and pushes rows below further away.
        float y = itemHeight * position + direct * offset;
        float scale = computeScale(height / 4.0F, y);
        mTextPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        mTextPaint.setAlpha((int) (minAlyph + (maxAlyph - minAlyph) * scale));
        float x = (float) (width / 2.0);
        float itemY = (float) (height / 2.0 + direct * y);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        float baseline = (float) (itemY - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0));
        canvas.drawText((String) items.get(currentItem + direct * position), x, baseline, mTextPaint);
    }

    public final float computeScale(float radius, float coordinate) {
        // Parabolic falloff clamped at 0. For example, radius 100 and coordinate 50 give 1 - 0.25
        // = 0.75, so with sizes 50 and 100 the text is 87.5 and alpha is 120 + 135 × 0.75 = 221.
        float scale = (float) (1.0f - Math.pow(coordinate / radius, 2));
        return scale < 0 ? 0 : scale;
    }

    public void setItemCount(int count) {
        // Only onMeasure reads this value, so it applies from the next measure pass.
        this.itemCount = count;
    }

    /**
     * Runs on the Timer's thread and only posts a message, so the changes to offset and the
     * redraws happen in scrollHandler.
     */
    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

}
