/*
 * Full-size child view of a PreviewTimeline that draws its play pointer layer and passes touches
 * to a PreviewTouchHandler. The timeline invalidates only this view on play position changes, so
 * the pointer can move without repainting the comment layer.
 */
package com.melsanor.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import timeline.PlayPointerLayer;

import app.timeline.touch.PreviewTouchHandler;

/**
 * Play pointer drawn over a {@link PreviewTimeline}; touches go to its touch handler.
 */
public class PreviewPointer extends View {

    public final PreviewTimeline timeline;
    public PlayPointerLayer pointerDrawer;
    public PreviewTouchHandler pointerTouchHandler;


    public PreviewPointer(Context context, PreviewTimeline timeline) {
        super(context);
        this.timeline = timeline;
        pointerDrawer = new PlayPointerLayer(timeline);
        pointerTouchHandler = new PreviewTouchHandler(timeline, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pointerDrawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Touches are only handled once the timeline has data; otherwise false is returned and the
        // gesture is not consumed.
        if (pointerTouchHandler != null && timeline.data != null) {
            return pointerTouchHandler.onTouch(this, event);
        }
        return false;
    }

    public void setPointerFocused(boolean focused) {
        pointerDrawer.setFocused(focused);
    }

}
