/*
 * A non-interactive overlay view that hands watermark setup and drawing to a WatermarkPainter
 * created in init. Each setter forwards one value to that painter and returns the view for
 * chaining, and onDraw asks the painter to draw on the canvas. attachWatermark passes the view
 * itself to the painter, and releaseRenderer asks the painter to free its resources. Both touch
 * methods return false, so touches fall through to the views underneath.
 */
package com.melsanor.support.ui.text.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.watermark2.WatermarkPainter;
import app.watermark2.WatermarkSpec;

/**
 * 文字水印
 */
public class TextWaterMarkView extends View {

    public WatermarkSpec renderer;

    /**
     * Set by enable() and reported by isWatermarkEnabled; onDraw does not consult it.
     */
    public boolean enabled;

    public TextWaterMarkView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextWaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextWaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Each constructor calls this once, so every view owns its own painter. Non-clickable and
     * unfocused keeps the overlay out of input handling.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setClickable(false);
        clearFocus();
        renderer = new WatermarkPainter();
    }

    public void attachWatermark() {
        renderer.applyToView(this);
    }

    public TextWaterMarkView enable() {
        enabled = true;
        return this;
    }

    public boolean isWatermarkEnabled() {
        return enabled;
    }

    // ---- watermark API ----
    public TextWaterMarkView setWatermarkAlpha(float alpha) {
        renderer.setAlpha(alpha);
        return this;
    }

    public TextWaterMarkView setGapX(int gapX) {
        renderer.setGapX(gapX);
        return this;
    }

    public TextWaterMarkView setRowOffset(float rowOffset) {
        renderer.setRowOffset(rowOffset);
        return this;
    }

    public TextWaterMarkView setTextSize(int textSize) {
        renderer.setTextSize(textSize);
        return this;
    }

    public TextWaterMarkView setViewWidth(int viewWidth) {
        renderer.setViewWidth(viewWidth);
        return this;
    }

    public TextWaterMarkView setColor(String color) {
        renderer.setColor(color);
        return this;
    }

    public TextWaterMarkView setAngle(float angle) {
        renderer.setAngle(angle);
        return this;
    }

    public TextWaterMarkView setText(String content) {
        renderer.setText(content);
        return this;
    }

    public TextWaterMarkView setViewHeight(int viewHeight) {
        renderer.setViewHeight(viewHeight);
        return this;
    }

    public TextWaterMarkView setGapY(int gapY) {
        renderer.setGapY(gapY);
        return this;
    }

    // ---- lifecycle ----
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The painter draws after the view's own content, so the watermark sits on top.
        renderer.draw(canvas);
    }

    /** 对外：释放资源 */
    public void releaseRenderer() {
        if (renderer != null) {
            renderer.release();
        }
    }

    // ---- touch no-op ----
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false here means neither this view nor any listener receives the event, and
        // the parent moves on to other children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
